/*
 * Event with no data; its type alone signals the event.
 */
package com.selvevik.liteplus.main.nonFragmentProfile.busEvents;

public class EditProfileEvent {
    public EditProfileEvent(){

    }
}
