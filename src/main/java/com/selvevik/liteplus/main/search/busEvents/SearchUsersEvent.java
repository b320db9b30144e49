/*
 * Carries a list of users, stored as the same reference the caller passed and returned unchanged
 * by getUserList.
 */
package com.selvevik.liteplus.main.search.busEvents;

import com.selvevik.liteplus.rest.JSON.User;

import java.util.List;

public class SearchUsersEvent {

    private List<User> userList;

    public SearchUsersEvent(List<User> userList) {
        this.userList = userList;
    }

    public List<User> getUserList() {
        return userList;
    }
}
