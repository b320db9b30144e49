/*
 * Holds one music-like row with a Facebook id, name, genre and owning profile id, and maps it to
 * the REST JSON form. The same-package adapter reads and writes these package-private fields
 * directly when it binds values to the MusicLike table or loads them from a cursor.
 */
package com.selvevik.liteplus.persistance.entities;

import com.selvevik.liteplus.rest.JSON.MusicLikeJSON;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class MusicLike extends BaseModel {
    /**
     * Zero until an insert stores the auto-incremented key; the adapter treats only values above
     * zero as existing rows.
     */
    long id;

    String facebookID;

    String name;

    String genre;

    String profile_id;

    public MusicLike(){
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

    public void setGenre(String _genre) {
        this.genre = _genre;
    }

    public String getGenre () {
        return genre;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    /**
     * Copies facebookID into the JSON id, plus name and genre. The local row id and profile_id are
     * not carried over.
     */
    public MusicLikeJSON convertToMusicLikeJSON() {
        MusicLikeJSON musicLikeJSON = new MusicLikeJSON();
        musicLikeJSON.setId(facebookID);
        musicLikeJSON.setName(name);
        musicLikeJSON.setGenre(genre);
        return musicLikeJSON;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only facebookID, so two rows with different ids but the same facebookID
        // are equal; two null facebookIDs are equal too, and hashCode follows the facebookID.
        return o instanceof MusicLike && (facebookID == null ? ((MusicLike) o).getFacebookID() == null : facebookID.equals(((MusicLike) o).getFacebookID()));
    }

    @Override
    public int hashCode() {
        return facebookID == null ? 0 : facebookID.hashCode();
    }
}
