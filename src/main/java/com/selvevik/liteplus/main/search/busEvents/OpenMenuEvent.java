/*
 * Pairs a User with an int position. Both values are set once in the constructor and, with no
 * setters, can only be read back through the getters.
 */
package com.selvevik.liteplus.main.search.busEvents;

import com.selvevik.liteplus.rest.JSON.User;

public class OpenMenuEvent {

    private User user;
    private int currentPosition;
    public OpenMenuEvent(User user, int currentPosition) {
        this.user = user;
        this.currentPosition = currentPosition;
    }

    public User getUser() {
        return user;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
