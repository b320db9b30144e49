/*
 * String constants naming the ChatroomMember table and its four columns, matching the names the
 * adapter reads and writes.
 */
package com.selvevik.liteplus.persistance.entities;

public final class ChatroomMember$Table {
    public static final String ID = "id";
    public static final String CONTACT_ID = "contact_id";
    public static final String CHATROOM_ID = "chatroom_id";
    public static final String USER_ACCOUNT_ID = "user_account_id";
    public static final String TABLE_NAME = "ChatroomMember";
}
