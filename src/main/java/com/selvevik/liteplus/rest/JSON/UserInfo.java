package com.selvevik.liteplus.rest.JSON;

/**
 * Login reply and stored session, JSON {"token":"...","user":{...}}. Contact entries
 * {"cid":..., "user":{...}, "contact_properties":{...}} are read with it too; their other keys are
 * ignored.
 */
public class UserInfo {

    /**
     * Null for contact entries, which have no token key.
     */
    String token;
    User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

}
