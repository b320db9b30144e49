/*
 * Immutable event value carrying whether a sticker purchase happened and a title string, both set
 * only through the constructor.
 */
package com.selvevik.liteplus.main.chat.busEvents;

public class BuyStickersEvent {

    private boolean hasPurchased;
    private String title;

    public BuyStickersEvent(boolean hasPurchased, String title) {
        this.hasPurchased = hasPurchased;
        this.title = title;
    }

    public boolean isHasPurchased() {
        return hasPurchased;
    }

    public String getTitle() {
        return title;
    }
}
