/*
 * Immutable pair of a contact ID and a status string, fixed at construction and read back through
 * getters.
 */
package com.selvevik.liteplus.sockets.busEvents;

public class ContactStatusEvent {

    private String contactID;
    private String status;

    public ContactStatusEvent(String contactID, String status){
        this.contactID = contactID;
        this.status = status;
    }

    public String getContactID() {
        return contactID;
    }

    public String getStatus() {
        return status;
    }
}
