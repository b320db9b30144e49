/*
 * Bundles a list of users with a scroll index. The list reference is kept exactly as passed, so
 * later changes to that list show through getUserList.
 */
package com.selvevik.liteplus.main.search.busEvents;

import com.selvevik.liteplus.rest.JSON.User;

import java.util.List;

public class SaveSearchStateEvent {

    private List<User> userList;
    private int scrollIndex;

    public SaveSearchStateEvent(List<User> userList, int scrollIndex) {
        this.userList = userList;
        this.scrollIndex = scrollIndex;
    }

    public List<User> getUserList() {
        return userList;
    }

    public int getScrollIndex() {
        return scrollIndex;
    }
}
