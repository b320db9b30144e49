/*
 * Event handing one UserInfo reference from publisher to subscriber, stored and returned uncopied.
 */
package com.selvevik.liteplus.main.login.busEvents;

import com.selvevik.liteplus.rest.JSON.UserInfo;

public class LoginUserInfoEvent {

    private UserInfo userInfo;

    public LoginUserInfoEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
