/*
 * Holds a user's liked music and games lists, both starting empty, with accessors and two methods
 * that join each list into one comma-separated string.
 */
package com.selvevik.liteplus.rest.JSON;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class LikeValue {

	List<MusicLikeJSON> music = new ArrayList<MusicLikeJSON>();

	List<GameLikeJSON> games = new ArrayList<GameLikeJSON>();

    public List<MusicLikeJSON> getMusic () {
        return music;
    }

    public void setMusic (List<MusicLikeJSON>music) {
        this.music = music;
    }

    /**
     * Appends every element except the last with a trailing ", ", then the last one alone. So [a,
     * b, c] gives "a, b, c" and an empty list gives an empty string.
     */
    public String musicToString () {
        String toReturn = "";
        for (int i = 0; i < music.size()-1;i++) {
            toReturn += music.get(i).toString() + ", ";
        }
        if (music.size() > 0) {
            toReturn += music.get(music.size()-1);
        }
        return toReturn;
    }

   public List<GameLikeJSON> getGames () {
        return games;
    }

   public void setGames (List<GameLikeJSON>games) {
        this.games = games;
    }

    public String gamesToString () {
        String toReturn = "";
        for (int i = 0; i < games.size()-1;i++) {
            toReturn += games.get(i).toString() + ", ";
        }
        if (games.size() > 0) {
            toReturn += games.get(games.size()-1);
        }
        return toReturn;
    }

}
