package com.selvevik.liteplus.main.chat.busEvents;

import java.util.Date;

/**
 * A new status (and the server time) of a sent message, identified by its mid.
 */
public class MessageUpdateEvent {
    private String mid;
    private int status;
    private Date serverTime;

    /**
     * Fields are set only here. Subscribers use mid to find which sent message the update applies
     * to.
     */
    public MessageUpdateEvent(String mid, int status, Date serverTime) {
        this.mid = mid;
        this.status = status;
        this.serverTime = serverTime;
    }

    public String getMid() {
        return mid;
    }

    public int getStatus() {
        return status;
    }

    public Date getServerTime() {
        return serverTime;
    }
}
