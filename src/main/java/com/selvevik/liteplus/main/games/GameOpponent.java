package com.selvevik.liteplus.main.games;

import com.selvevik.liteplus.rest.JSON.Profile;

import org.parceler.Parcel;

/**
 * A player of a game: the user's uid and profile. Parceler uses the package-private fields
 * directly, so they must stay non-private.
 */
@Parcel
public class GameOpponent {

    String uid;
    Profile profile;

    /**
     * No-arg constructor needed by the parcel reader, which fills fields afterwards.
     */
    public GameOpponent() {
    }

    /**
     * Values are stored as given. A null uid or profile is still written and read back by the
     * parcel wrapper.
     */
    public GameOpponent(String _uid, Profile _profile) {
        uid = _uid;
        profile = _profile;
    }

    public String getUid() {
        return uid;
    }

    public Profile getProfile() {
        return profile;
    }
}
