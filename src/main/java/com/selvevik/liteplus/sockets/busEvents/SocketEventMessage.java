/*
 * Holds one message string assigned once in the constructor.
 */
package com.selvevik.liteplus.sockets.busEvents;

public class SocketEventMessage {

    private String message;

    public SocketEventMessage(String _message) {
        message = _message;
    }
}
