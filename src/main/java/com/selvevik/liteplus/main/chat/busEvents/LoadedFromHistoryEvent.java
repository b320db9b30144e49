/*
 * Immutable event reporting an int history size, set once in the constructor.
 */
package com.selvevik.liteplus.main.chat.busEvents;

public class LoadedFromHistoryEvent {
    private int historySize;

    public LoadedFromHistoryEvent(int historySize) {
        this.historySize = historySize;
    }

    public int getHistorySize() {
        return historySize;
    }
}
