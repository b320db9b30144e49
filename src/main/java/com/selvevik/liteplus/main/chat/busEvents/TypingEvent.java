/*
 * Mutable event describing typing in a chat room, holding the chat room ID, sender ID and an int
 * stay-on time; the constructor sets all three and setters can replace each afterwards.
 */
package com.selvevik.liteplus.main.chat.busEvents;

/**
 * to check if ths user are typing or not
 */
public class TypingEvent {
    private String chatroomID;
    private String senderID;
    /**
     * Stored and returned unchanged; this class applies no range check and fixes no unit for it.
     */
    private int stayOnTime;

    public TypingEvent(String chatroomID, String senderID, int stayOnTime) {
        this.chatroomID = chatroomID;
        this.senderID = senderID;
        this.stayOnTime = stayOnTime;
    }

    public String getChatroomID() {
        return chatroomID;
    }

    public void setChatroomID(String chatroomID) {
        this.chatroomID = chatroomID;
    }

    public int getStayOnTime() {
        return stayOnTime;
    }

    public void setStayOnTime(int stayOnTime) {
        this.stayOnTime = stayOnTime;
    }

    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }
}
