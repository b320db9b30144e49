/*
 * Static getters and setters for the package-private editable flag and value of a Likes object,
 * giving outside code direct field access by name.
 */
package com.selvevik.liteplus.rest.JSON;

// Field accessors for the Parceler-generated wrapper
public class Likes$$PackageHelper {
    public static Boolean accessLikes$FG$editable(Likes likes) {
        return likes.editable;
    }

    public static LikeValue accessLikes$FG$value(Likes likes) {
        return likes.value;
    }

    public static void accessLikes$FS$editable(Likes likes, Boolean editable) {
        likes.editable = editable;
    }

    public static void accessLikes$FS$value(Likes likes, LikeValue value) {
        likes.value = value;
    }
}
