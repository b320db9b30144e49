/*
 * Carries a single User from whoever creates the event to whoever reads it through getUser.
 */
package com.selvevik.liteplus.main.search.busEvents;

import com.selvevik.liteplus.rest.JSON.User;

public class AddContactEvent {

    private User user;

    public AddContactEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
