/*
 * Mutable holder pairing a Contact with three flags, isNew, isUpdated and moveToTop. All are set
 * in the constructor and can be changed afterwards through setters.
 */
package com.selvevik.liteplus.main.home.helpers;

import com.selvevik.liteplus.persistance.entities.Contact;

public class ContactInfo {
    private boolean isNew;
    private boolean isUpdated;
    private boolean moveToTop;
    /**
     * May be replaced through setContact, and the three flags are not reset when that happens.
     */
    private Contact contact;

    public ContactInfo(boolean isNew, boolean isUpdated, boolean moveToTop, Contact contact){
        this.isNew = isNew;
        this.isUpdated = isUpdated;
        this.moveToTop = moveToTop;
        this.contact = contact;
    }

    /**
     * The getter is named getIsNew rather than isNew, so callers must use this name.
     */
    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(boolean updated) {
        isUpdated = updated;
    }

    public boolean isMoveToTop() {
        return moveToTop;
    }

    public void setMoveToTop(boolean moveToTop) {
        this.moveToTop = moveToTop;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }
}
