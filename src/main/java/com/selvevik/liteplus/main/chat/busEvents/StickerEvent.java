package com.selvevik.liteplus.main.chat.busEvents;

/**
 * A sticker picked to send: its URL (the message data) and its resource name (for tracking).
 */
public class StickerEvent {
    private String url;
    private String name;

    /**
     * Both values are kept as given, and neither is checked for null.
     */
    public StickerEvent(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
