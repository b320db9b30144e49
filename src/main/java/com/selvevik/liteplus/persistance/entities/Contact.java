/*
 * Models one row of the Contact table for DBFlow, holding identity (id, cid), display and status
 * fields, and Date stamps for the last update, the last message and the last sighting. The
 * relation is stored as an int that ContactRelation maps to a named state. Beyond plain accessors,
 * it queries related rows: the profile by id, chatroom memberships by cid and user_account_id, and
 * message lists for a chatroom. convertToUser builds a User from cid, displayName and the profile
 * when one exists. Equality and hashing use cid alone, not the id primary key.
 */
package com.selvevik.liteplus.persistance.entities;

import com.selvevik.liteplus.rest.JSON.User;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.List;

public class Contact extends BaseModel{

    /**
     * Named relation states with the int codes stored in the relation column. The codes are not
     * contiguous, so lookup goes through getById, not ordinal().
     */
    public enum ContactRelation {
        UNKNOWN(-100), REPORTED(-3), BLOCKED(-2), DELETED(-1), REQUESTED(0), FRIENDS(1);

        int id;

        ContactRelation(int _id) {
            id = _id;
        }

        public int getId() {
            return id;
        }

        /**
         * Linear scan over the six constants. Any code not listed, such as 5 or -4, throws
         * IllegalArgumentException instead of returning null.
         */
        static public ContactRelation getById(int id) {
            for(ContactRelation r : ContactRelation.values()) {
                if (id == r.getId())
                    return r;
            }
            throw new IllegalArgumentException("Relation not found!");
        }

    }

    //Server side constants
    public static final String SERVER_FB_FRIEND_FIELD = "fbfriend";

    /**
     * cid is the value used by equals, hashCode and convertToUser, and it is matched against the
     * sender and contact_id columns of messages and chatroom members; id is the table's primary
     * key.
     */
    String cid;

    /**
     * Raw relation code; a new Contact holds 0, which getRelationValue reads as REQUESTED.
     */
    int relation;

    String displayName;

    int appVersion;

    String onlineStatus;

    String decoration;

    Date lastUpdated;

    String lastMsg;

    Date lastMsgTime;

    Date lastSeen;

    /**
     * Primary key and cache key of the table; ContactProfile rows link to this value through their
     * pid column.
     */
    String id;

    String user_account_id;

    public Contact() {
    }

    public  String getId() {
        return id;
    }

    public void setId(String _id) {
        id = _id;
    }


    public void setCid(String _cid) {
        cid = _cid;
    }

    public  String getCid() {
        return cid;
    }

    public void setDisplayName(String _displayName) {
        displayName = _displayName;
    }

    public  String getDisplayName() {
        return displayName;
    }

    public void setAppVersion(int _appVersion) {
        appVersion = _appVersion;
    }

    public  int getAppVersion() {
        return appVersion;
    }

    public void setRelation(int _relation) {
        relation=_relation;
    }

    public  int getRelation() {
        return relation;
    }

    public void setRelationValue(ContactRelation relationValue) {
        relation = relationValue.getId();
    }

    /**
     * Throws IllegalArgumentException when the stored code is not one of the six known codes, for
     * example after setRelation(7).
     */
    public ContactRelation getRelationValue() {
        return ContactRelation.getById(relation);
    }

    public void setOnlineStatus(String _onlineStatus){
        onlineStatus=_onlineStatus;
    }

    public String getOnlineStatus(){
        return onlineStatus;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }


    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public Date getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(Date lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }


    public Date getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(Date lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setUser_account_id(String user_account_id) {
        this.user_account_id = user_account_id;
    }
    public String getUser_account_id() {
        return user_account_id;
    }

    /**
     * Fetches the single ContactProfile whose pid equals this contact's id, not its cid;
     * convertToUser treats a null result as no profile.
     */
    public ContactProfile getContactProfile() {
        return new Select()
                .from(ContactProfile.class)
                .where(Condition.column("pid").eq(id))
                .querySingle();
    }

    /**
     * Returns every message in the chatroom from any sender, sorted by localTime with ascending
     * set to false, so the newest come first.
     */
    public List<Message> getMessages(String chatroomID) {
        return new Select()
                .from(Message.class)
                .where(Condition.column("chatroom_id").is(chatroomID))
                .orderBy(false, "localTime")
                .queryList();
    }

    /**
     * Deletes every message in the chatroom, not only those this contact sent.
     */
    public void deleteMessages(String chatroomID) {
        new Delete()
                .from(Message.class)
                .where(Condition.column("chatroom_id").is(chatroomID))
                .query();
    }

    /**
     * Matches cid and user_account_id together, so rows for the same contact under another account
     * are excluded.
     */
    public List<ChatroomMember> getChatroomMembers() {
        return new Select()
                .from(ChatroomMember.class)
                .where(Condition.column("contact_id").is(cid))
                .and(Condition.column("user_account_id").is(user_account_id))
                .queryList();
    }

    /**
     * Pages backwards: returns up to count messages strictly older than startTime, newest first.
     * Passing the oldest localTime of the previous page gets the next older page without repeating
     * any message.
     */
    public List<Message> get_N_messages(String chatroomID, Date startTime, int count) {
        return new Select()
                .from(Message.class)
                .where(Condition.column("chatroom_id").is(chatroomID))
                .and(Condition.column("localTime").lessThan(startTime))
                .orderBy(false, "localTime")
                .limit(count)
                .queryList();

    }


    /**
     * Returns the count newest messages of the chatroom, newest first, with no time bound.
     */
    public List<Message> getLast_N_messages(String chatroomID, int count) {
        return new Select()
                .from(Message.class)
                .where(Condition.column("chatroom_id").is(chatroomID))
                .orderBy(false, "localTime")
                .limit(count)
                .queryList();
    }


    /**
     * Returns only messages this contact sent (sender equals cid) with localTime strictly after
     * fromTime, newest first; a message at exactly fromTime is left out.
     */
    public List<Message> getFromLastSeenMessage(String chatroomID, Date fromTime) {
        return new Select()
                .from(Message.class)
                .where(Condition.column("chatroom_id").is(chatroomID))
                .and(Condition.column("sender").is(cid))
                .and(Condition.column("localTime").greaterThan(fromTime))
                .orderBy(false, "localTime")
                .queryList();

    }


    /**
     * uid comes from cid, not id, and the profile lookup runs a database query on each call.
     */
    public User convertToUser() {
        User user = new User();
        user.setUid(cid);
        user.setDisplayname(displayName);
        ContactProfile profile = getContactProfile();
        if (profile != null) {
            user.setProfile(profile.convertToProfile());
        }
        return user;
    }

    /**
     * Ignores id and every other field, so two Contacts with the same cid but different primary
     * keys compare equal, for example in a set.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Contact)) {
            return false;
        }
        // Equal when the cids are equal (two null cids included); hashCode follows the cid.
        return cid == null ? ((Contact) o).getCid() == null : cid.equals(((Contact) o).getCid());

    }

    @Override
    public int hashCode() {
        return cid == null ? 0 : cid.hashCode();
    }
}
