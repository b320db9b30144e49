/*
 * Event with no data and no fields; posting it is itself the whole message.
 */
package com.selvevik.liteplus.main.home.busEvents;

public class RefreshContactsEvent {
    public RefreshContactsEvent(){

    }
}
