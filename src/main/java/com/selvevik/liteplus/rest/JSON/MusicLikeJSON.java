package com.selvevik.liteplus.rest.JSON;

import org.parceler.Parcel;

/**
 * A liked music page; id is the Facebook id.
 */
@Parcel
public class MusicLikeJSON {

    String name;
    /**
     * Null unless the JSON has a genre key. toString ignores it, so only the name is shown when
     * likes are joined.
     */
    String genre;
    String id;
    String category;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The name alone, as LikeValue joins the likes for display.
     */
    @Override
    public String toString() {
        return name;
    }

}
