/*
 * An account row keyed by uid with a last-seen date. Its query helpers read Contact rows whose
 * user_account_id column equals this account's uid, either all of them or one matched by cid or by
 * id.
 */
package com.selvevik.liteplus.persistance.entities;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.List;

public class UserAccount extends BaseModel {
    private String uid;
    private Date lastSeen;

    public void setUid(String _uid)
    {
        this.uid = _uid;
    }

    public String getUid()
    {
        return this.uid;
    }

    public void setLastSeen(Date _lastSeen)
    {
        this.lastSeen = _lastSeen;
    }

    public Date getLastSeen()
    {
        return this.lastSeen;
    }

    public List<Contact> getContacts()
    {
        // Results are ordered on lastMsgTime. A null uid is passed into the condition unchanged.
        return new Select().from(Contact.class).where(Condition.column("user_account_id").is(this.uid)).orderBy(false, "lastMsgTime").queryList();
    }

    public Contact getContact(String contactUID)
    {
        return new Select().from(Contact.class).where(Condition.column("user_account_id").is(this.uid)).and(Condition.column("cid").is(contactUID)).querySingle();
    }

    public Contact getContactByID(String contactID)
    {
        return new Select().from(Contact.class).where(Condition.column("user_account_id").is(this.uid)).and(Condition.column("id").is(contactID)).querySingle();
    }
}
