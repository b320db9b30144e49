package com.selvevik.liteplus.main.chat.busEvents;

/**
 * used with eventBus to trigger when the search should be hide.
 */
public class HideSearchEvent {
}
