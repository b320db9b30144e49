/*
 * Pairs a Socket.IO event name with the listener for it, so that SocketService can walk an event
 * group's array of these and hand both values to socket.on.
 */
package com.selvevik.liteplus.sockets;

import io.socket.emitter.Emitter;

public class EventListenerDuo {
    private String eventName;
    private Emitter.Listener listener;

    public EventListenerDuo(String _eventName, Emitter.Listener _listener){
        eventName = _eventName;
        listener = _listener;
    }

    public String getEventName() {
        return eventName;
    }

    public Emitter.Listener getListener() {
        return listener;
    }
}
