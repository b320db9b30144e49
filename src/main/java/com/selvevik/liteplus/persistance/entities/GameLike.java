package com.selvevik.liteplus.persistance.entities;

import com.selvevik.liteplus.rest.JSON.GameLikeJSON;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Row for one game like, persisted through DBFlow; id is the auto-increment key assigned on
 * insert.
 */
public class GameLike extends BaseModel {
    long id;

    String facebookID;

    String name;

    String profile_id;

    public GameLike(){
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() { return id; }

    public String getFacebookID() {
        return facebookID;
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_id() {
        return profile_id;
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

    /**
     * Equality uses only facebookID, as for MusicLike, so ContactEvents finds a stored like by the
     * facebook id with indexOf; unlike MusicLike, a null facebookID does not throw.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GameLike)) {
            return false;
        }
        return facebookID == null ? ((GameLike) o).getFacebookID() == null : facebookID.equals(((GameLike) o).getFacebookID());
    }

    @Override
    public int hashCode() {
        return facebookID == null ? 0 : facebookID.hashCode();
    }
}
