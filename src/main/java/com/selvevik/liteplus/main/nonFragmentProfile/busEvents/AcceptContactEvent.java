/*
 * Event object holding one contact ID, fixed at construction and exposed read-only.
 */
package com.selvevik.liteplus.main.nonFragmentProfile.busEvents;

public class AcceptContactEvent {

    private String contactID;

    public AcceptContactEvent(String contactID) {
        this.contactID = contactID;
    }

    public String getContactID() {
        return contactID;
    }
}
