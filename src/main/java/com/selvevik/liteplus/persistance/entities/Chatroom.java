package com.selvevik.liteplus.persistance.entities;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * Local row for one chatroom, keyed by the server's chatroom id (cid); its members are the
 * ChatroomMember rows with that chatroom_id.
 */
public class Chatroom extends BaseModel {

    /**
     * The cid, matched against ChatroomMember's chatroom_id, so it has to be set before
     * getChatroomMembers is called.
     */
    String id;

    String displayName;

    public Chatroom() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Members under every user account; an empty list when there are none.
     */
    public List<ChatroomMember> getChatroomMembers() {
        // This runs a new query on every call, and nothing is cached on the model.
        return new Select()
                .from(ChatroomMember.class)
                .where(Condition.column("chatroom_id").is(id))
                .queryList();
    }
}
