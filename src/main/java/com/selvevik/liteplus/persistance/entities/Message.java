package com.selvevik.liteplus.persistance.entities;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * One chat message, keyed locally by the auto-increment id; mid is the message id shared with the
 * server and the other side, and equality uses it.
 */
public class Message extends BaseModel {

    /**
     * Each desc must stay unique, because getByDesc returns the first constant that matches.
     */
    public enum Type {
        /**
         * The desc is the msg.type string on the wire and in the type column.
         */
        TEXT("text"), JPG("jpg"), PNG("png"), STICKER("sticker"), STATUS("status");

        String desc;

        Type(String _desc) {
            desc = _desc;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Null for a desc no constant has.
         */
        static public Type getByDesc(String desc) {
            // The constant's desc is the receiver of equals, so a null desc returns null instead
            // of throwing.
            for (Type t : Type.values()) {
                if (t.getDesc().equals(desc))
                    return t;
            }
            return null;
        }
    }

    public enum Status {
        /**
         * Ids only rise as a message gets further, so "status only moves forward" is a < check; an
         * unsent message has status 0, which no constant has.
         */
        SERVER_RECEIVED(1), RECIPIENT_RECEIVED(2), RECIPIENT_SEEN(3);

        int id;

        Status(int _id) {
            id = _id;
        }

        public int getId() {
            return id;
        }

        /**
         * Null for an id no constant has, 0 included.
         */
        static public Status getById(int id) {
            // Ids must stay unique, because the first match wins.
            for (Status s : Status.values()) {
                if (id == s.getId())
                    return s;
            }
            return null;
        }
    }

    /**
     * Stays 0 until the adapter writes back the AUTOINCREMENT id; exists() tests id > 0.
     */
    long id;

    String mid;

    String chatroom_id;

    String sender;

    String receiver;

    /**
     * A Type desc.
     */
    String type;

    String text;

    /**
     * A Status id, 0 until the server has the message.
     */
    int status;

    /**
     * The three dates are stored as Longs through the Date type converter, and a null Date is
     * stored as NULL.
     */
    Date serverTime;

    Date localTime;

    Date senderTime;

    public Message() {
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getServerTime() {
        return serverTime;
    }

    public void setServerTime(Date serverTime) {
        this.serverTime = serverTime;
    }

    public Date getLocalTime() {
        return localTime;
    }

    public void setLocalTime(Date localTime) {
        this.localTime = localTime;
    }

    public Date getSenderTime() {
        return senderTime;
    }

    public void setSenderTime(Date senderTime) {
        this.senderTime = senderTime;
    }

    /**
     * Copies every field but the local id, so saving the copy stores a new row.
     */
    public void copyTo(Message target) {
        target.mid = mid;
        target.chatroom_id = chatroom_id;
        target.sender = sender;
        target.receiver = receiver;
        target.type = type;
        target.text = text;
        target.status = status;
        target.serverTime = serverTime;
        target.localTime = localTime;
        target.senderTime = senderTime;
    }

    /**
     * Equal when the mids are equal (two null mids included); null and other classes are never
     * equal, so lists holding null placeholders can be searched.
     */
    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof and returns false here.
        if (!(o instanceof Message)) {
            return false;
        }
        return mid == null ? ((Message) o).getMid() == null : mid.equals(((Message) o).getMid());
    }
}
