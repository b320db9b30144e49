/*
 * Static getters and setters for the package-private music and games lists of a LikeValue, giving
 * outside code field access by name without touching the fields directly.
 */
package com.selvevik.liteplus.rest.JSON;

import java.util.List;

// Field accessors for the Parceler-generated wrapper
public class LikeValue$$PackageHelper {
    public static List accessLikeValue$FG$games(LikeValue likeValue) {
        return likeValue.games;
    }

    public static List accessLikeValue$FG$music(LikeValue likeValue) {
        return likeValue.music;
    }

    public static void accessLikeValue$FS$games(LikeValue likeValue, List games) {
        likeValue.games = games;
    }

    public static void accessLikeValue$FS$music(LikeValue likeValue, List music) {
        likeValue.music = music;
    }
}
