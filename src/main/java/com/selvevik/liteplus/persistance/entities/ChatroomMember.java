/*
 * Row model for a chatroom membership that links contact, chatroom and user account ids under an
 * auto-increment id, with queries for related messages and for a member by chatroom.
 */
package com.selvevik.liteplus.persistance.entities;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class ChatroomMember extends BaseModel {

    /**
     * Zero until the row is inserted, and the adapter treats a positive value as stored.
     */
    long id;

    String contact_id;

    String chatroom_id;

    String user_account_id;

    public ChatroomMember() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    public String getUser_account_id() {
        return user_account_id;
    }

    public void setUser_account_id(String user_account_id) {
        this.user_account_id = user_account_id;
    }

    /**
     * Loads every Message whose chatroom_id equals this member's, so all members of one chatroom
     * get the same list.
     */
    public List<Message> getMessages() {
        return new Select()
                .from(Message.class)
                .where(Condition.column("chatroom_id").is(chatroom_id))
                .queryList();
    }

    /**
     * Returns a single member for the chatroom even if several rows match.
     */
    public static ChatroomMember getMember(String chatroomID) {
        return new Select()
                .from(ChatroomMember.class)
                .where(Condition.column("chatroom_id").is(chatroomID))
                .querySingle();
    }
}
