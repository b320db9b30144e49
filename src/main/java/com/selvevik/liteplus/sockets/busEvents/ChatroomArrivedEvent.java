/*
 * Immutable pair of a contact ID and a chatroom ID, both fixed at construction and exposed only
 * through getters.
 */
package com.selvevik.liteplus.sockets.busEvents;

public class ChatroomArrivedEvent {

    private String contactID;
    private String chatroomID;

    public ChatroomArrivedEvent(String contactID, String chatroomID) {
        this.contactID = contactID;
        this.chatroomID = chatroomID;
    }

    public String getContactID() {
        return contactID;
    }

    public String getChatroomID() {
        return chatroomID;
    }
}
