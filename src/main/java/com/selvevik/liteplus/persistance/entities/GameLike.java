package com.selvevik.liteplus.persistance.entities;

import com.selvevik.liteplus.rest.JSON.GameLikeJSON;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Row for one game like, persisted through DBFlow; id is the auto-increment key assigned on
 * insert.
 */
public class GameLike extends BaseModel {
    /**
     * Stays 0 until the adapter writes back the inserted row id; exists() counts any positive
     * value as stored.
     */
    long id;

    String facebookID;

    String name;

    String profile_id;

    public GameLike(){
    }

    public String getFacebookID() {
        return facebookID;
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    /**
     * Copies facebookID into the JSON id; the local id and profile_id are not carried over.
     */
    public GameLikeJSON convertToGameLikeJSON() {
        GameLikeJSON gameLikeJSON = new GameLikeJSON();
        gameLikeJSON.setId(facebookID);
        gameLikeJSON.setName(name);
        return gameLikeJSON;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only facebookID, as for MusicLike, so ContactEvents finds a stored like by
        // the facebook id with indexOf; hashCode follows the facebookID.
        return o instanceof GameLike && (facebookID == null ? ((GameLike) o).getFacebookID() == null : facebookID.equals(((GameLike) o).getFacebookID()));
    }

    /**
     * Uses the same key as equals, so equal likes hash alike. A null facebookID hashes to 0.
     */
    @Override
    public int hashCode() {
        return facebookID == null ? 0 : facebookID.hashCode();
    }
}
