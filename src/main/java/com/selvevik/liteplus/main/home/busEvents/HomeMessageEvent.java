/*
 * Event object holding a single message string, handed back unchanged by getMessage.
 */
package com.selvevik.liteplus.main.home.busEvents;

public class HomeMessageEvent {
    private String message;

    public HomeMessageEvent(String _message){
        message = _message;
    }

    public String getMessage() {
        return message;
    }
}
