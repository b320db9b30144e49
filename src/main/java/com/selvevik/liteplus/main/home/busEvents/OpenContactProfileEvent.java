/*
 * Event object holding a single Contact, handed back unchanged by getContact when a subscriber
 * receives it.
 */
package com.selvevik.liteplus.main.home.busEvents;

import com.selvevik.liteplus.persistance.entities.Contact;

public class OpenContactProfileEvent {
    private Contact contact;

    public OpenContactProfileEvent(Contact contact){
        this.contact = contact;
    }

    public Contact getContact() {
        return contact;
    }
}
