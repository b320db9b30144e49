/*
 * Describes one pending notification: a NotificationType plus optional chatroom ID, contact ID,
 * text, display name, avatar bitmap and date-time string. The short constructor sets only the type
 * and leaves every other field null. The long constructor delegates to it and then fills the rest.
 * No setters exist, so the values stay as constructed.
 */
package com.selvevik.liteplus.sockets.busEvents;

import android.graphics.Bitmap;

public class NotificationPendingEvent {

    private NotificationType notificationType;
    private String chatroomID;
    private String contactID;
    private String text;
    private String displayName;
    private Bitmap avatar;
    private String dateTime;

    public enum NotificationType {
        MESSAGE(0),
        GAME(1),
        CONTACT(2);

        private int id;

        NotificationType(int id) {
            this.id = id;
        }

        public int getId(){ return id; }

        /**
         * Searches values() linearly. It is declared as an instance method, so it must be called
         * on an existing constant: MESSAGE.getById(2) returns CONTACT, and an id such as 5 throws
         * IllegalArgumentException.
         */
        public NotificationType getById(int id) {
            for(NotificationType nt : values()) {
                if(id == nt.getId()) return nt;
            }
            throw new IllegalArgumentException("NotificationType not found!");
        }
    }

    public NotificationPendingEvent(NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * The parameter order puts displayName and avatar before text, unlike the field order, so
     * callers must follow this signature rather than the field layout.
     */
    public NotificationPendingEvent(NotificationType notificationType,
                                    String chatroomID,
                                    String contactID,
                                    String displayName,
                                    Bitmap avatar,
                                    String text,
                                    String dateTime) {
        this(notificationType);
        this.chatroomID = chatroomID;
        this.contactID = contactID;
        this.text = text;
        this.displayName = displayName;
        this.avatar = avatar;
        this.dateTime = dateTime;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public String getChatroomID() {
        return chatroomID;
    }

    public String getText() {
        return text;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getContactID() {
        return contactID;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public String getDateTime() {
        return dateTime;
    }
}
