/*
 * Event object carrying a list of ContactInfo entries, each pairing a Contact with its new,
 * updated and move-to-top flags.
 */
package com.selvevik.liteplus.main.home.busEvents;

import com.selvevik.liteplus.main.home.helpers.ContactInfo;

import java.util.List;

public class ContactEvent {
    private List<ContactInfo> contacts;

    public ContactEvent(List<ContactInfo> contacts){
        this.contacts = contacts;
    }

    public List<ContactInfo> getContacts() {
        return contacts;
    }
}
