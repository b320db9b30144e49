/*
 * Wraps a User so it can be written to and rebuilt from an Android Parcel. The Parcel constructor
 * reads, writeToParcel writes, and CREATOR lets the platform rebuild instances. The private read
 * and write helpers walk User's fields and its Properties in one fixed sequence, and hand the
 * profile to its own wrapper.
 */
package com.selvevik.liteplus.rest.JSON;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Lets a User travel through an Android Parcel. Each nested object is preceded by a -1 (null) or
 * 1 (present) marker int; the profile is written by Profile$$Parcelable, which writes its own
 * marker. Read order must mirror write order exactly.
 */
public class User$$Parcelable implements Parcelable, ParcelWrapper<User> {

    private User user;

    public User$$Parcelable(Parcel parcel) {
        // The first int is the marker that writeToParcel puts down; -1 yields a null user without
        // reading anything further.
        user = parcel.readInt() == -1 ? null : readUser(parcel);
    }

    public User$$Parcelable(User user) {
        this.user = user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (user == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeUser(user, dest, flags);
        }
    }

    /**
     * Reads uid, displayname, lastUpdated, contact_uid, properties, then the profile, the order
     * writeUser writes them in.
     */
    private User readUser(Parcel in) {
        User instance = new User();
        instance.uid = in.readString();
        instance.displayname = in.readString();
        instance.lastUpdated = in.readString();
        instance.contact_uid = in.readString();
        // Properties carries its own -1/1 marker, matching writeUser; reading it before the
        // profile keeps the stream aligned.
        instance.properties = (in.readInt() == -1) ? null : readProperties(in);
        // No marker is read here because the profile wrapper's Parcel constructor reads its own.
        instance.profile = new Profile$$Parcelable(in).getParcel();
        return instance;
    }

    private User.Properties readProperties(Parcel in) {
        User.Properties instance = new User.Properties();
        instance.appVersion = in.readInt();
        return instance;
    }

    private void writeUser(User instance, Parcel dest, int flags) {
        dest.writeString(instance.uid);
        dest.writeString(instance.displayname);
        dest.writeString(instance.lastUpdated);
        dest.writeString(instance.contact_uid);
        if (instance.properties == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(1);
            writeProperties(instance.properties, dest, flags);
        }
        // Written last, after properties, so that readUser's final step reads it.
        new Profile$$Parcelable(instance.profile).writeToParcel(dest, flags);
    }

    private void writeProperties(User.Properties instance, Parcel dest, int flags) {
        dest.writeInt(instance.appVersion);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public User getParcel() {
        return user;
    }

    /**
     * Android finds this static CREATOR field by name when unparceling; createFromParcel calls the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<User$$Parcelable> CREATOR = new Creator();

    private static final class Creator implements Parcelable.Creator<User$$Parcelable> {
        @Override
        public User$$Parcelable createFromParcel(Parcel source) {
            return new User$$Parcelable(source);
        }

        @Override
        public User$$Parcelable[] newArray(int size) {
            return new User$$Parcelable[size];
        }
    }
}
