/*
 * Holds one message string, set at construction and read through getMsg.
 */
package com.selvevik.liteplus.sockets.busEvents;

public class ForceLogoutEvent {

    private String msg;

    public ForceLogoutEvent(String msg){
            this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
