/*
 * Event wrapping one Emojicon; the no-argument constructor leaves it null, so getEmojicon callers
 * must handle a null result.
 */
package com.selvevik.liteplus.main.chat.busEvents;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmoticonEvent {
    private Emojicon emojicon;

    public EmoticonEvent() {

    }

    public EmoticonEvent(Emojicon emojicon) {

        this.emojicon = emojicon;
    }

    public Emojicon getEmojicon() {
        return emojicon;
    }
}
