package com.selvevik.liteplus.rest.JSON;

import org.parceler.Parcel;

/**
 * A user as the server sends it: {"uid", "displayname", "lastUpdated" (ISO-8601),
 * "contact_uid", "properties":{"appVersion", ...}, "profile":{...}}. Fields stay package-private
 * so the parcel wrapper in this package can read and write them directly.
 */
@Parcel
public class User {

    String uid;
    String displayname;
    String lastUpdated;
    String contact_uid;
    Properties properties;
    Profile profile;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    /**
     * The ISO-8601 text as sent, or null when the server left it out.
     */
    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getContact_uid() {
        return contact_uid;
    }

    public Properties getProperties() {
        return properties;
    }

    /**
     * Reads properties.appVersion, so properties must be present.
     */
    public int getAppVersion() {
        return properties.appVersion;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * Two users are the same user when their uids match.
     */
    @Override
    public boolean equals(Object o) {
        // A user with a null uid equals no user, not even itself.
        return o instanceof User && uid != null && uid.equals(((User) o).uid);
    }

    /**
     * The user's "properties" object; only the app version is read, the other keys (email,
     * language) are ignored.
     */
    @Parcel
    public static class Properties {

        /**
         * 0 when the properties object has no appVersion key.
         */
        int appVersion;
    }

}
