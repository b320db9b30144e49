/*
 * Holds a User together with an int index. Both are set once in the constructor and are exposed
 * only through getters.
 */
package com.selvevik.liteplus.main.search.busEvents;

import com.selvevik.liteplus.rest.JSON.User;

public class OpenProfileEvent {

    private User user;
    private int currentIndex;
    public OpenProfileEvent(User user, int currentIndex) {
        this.user = user;
        this.currentIndex = currentIndex;
    }

    public User getUser() {
        return user;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
