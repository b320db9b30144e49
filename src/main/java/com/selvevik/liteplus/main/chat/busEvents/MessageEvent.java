package com.selvevik.liteplus.main.chat.busEvents;

import com.selvevik.liteplus.persistance.entities.Message;

/**
 * A new chat message, already stored, for the open chat.
 */
public class MessageEvent {
    /**
     * Set once in the constructor; there is no setter.
     */
    private Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
