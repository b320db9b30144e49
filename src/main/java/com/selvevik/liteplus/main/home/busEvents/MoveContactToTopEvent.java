/*
 * Event object holding the ID string of one contact, handed back unchanged by getContactID.
 */
package com.selvevik.liteplus.main.home.busEvents;

public class MoveContactToTopEvent {
    private String contactID;

    public MoveContactToTopEvent(String contactID){
        this.contactID = contactID;
    }

    public String getContactID() {
        return contactID;
    }
}
