/*
 * Exposes each of Profile's twelve package-private fields through a pair of public static methods,
 * so code outside the package can read and write the same fields that Profile's getters and
 * setters and Profile$$Parcelable use. An accessProfile$FG$ method returns one field as stored,
 * and an accessProfile$FS$ method assigns one. No method checks its arguments. A null profile
 * throws NullPointerException on the field access, and a null value is simply stored.
 */
package com.selvevik.liteplus.rest.JSON;

// Field accessors for package-private Profile fields
public class Profile$$PackageHelper {

    /**
     * Getters hand back the stored reference itself, so changing the returned Gender, Games, Age
     * or Likes object changes the profile that holds it.
     */
    public static Gender accessProfile$FG$gender(Profile profile) {
        return profile.gender;
    }

    public static String accessProfile$FG$displayName(Profile profile) {
        return profile.displayName;
    }

    public static String accessProfile$FG$otherPicture3(Profile profile) {
        return profile.otherPicture3;
    }

    public static String accessProfile$FG$location(Profile profile) {
        return profile.location;
    }

    public static String accessProfile$FG$otherPicture2(Profile profile) {
        return profile.otherPicture2;
    }

    public static Games accessProfile$FG$games(Profile profile) {
        return profile.games;
    }

    public static String accessProfile$FG$shout(Profile profile) {
        return profile.shout;
    }

    public static String accessProfile$FG$profilePicture(Profile profile) {
        return profile.profilePicture;
    }

    public static String accessProfile$FG$about(Profile profile) {
        return profile.about;
    }

    public static Age accessProfile$FG$age(Profile profile) {
        return profile.age;
    }

    public static Likes accessProfile$FG$likes(Profile profile) {
        return profile.likes;
    }

    public static String accessProfile$FG$otherPicture1(Profile profile) {
        return profile.otherPicture1;
    }

    /**
     * Setters assign without copying or validating, so the profile then shares the passed object
     * with the caller. Passing null clears the field, and Profile$$Parcelable later writes that as
     * a -1 marker.
     */
    public static void accessProfile$FS$gender(Profile profile, Gender value) {
        profile.gender = value;
    }

    public static void accessProfile$FS$displayName(Profile profile, String value) {
        profile.displayName = value;
    }

    public static void accessProfile$FS$otherPicture3(Profile profile, String value) {
        profile.otherPicture3 = value;
    }

    public static void accessProfile$FS$location(Profile profile, String value) {
        profile.location = value;
    }

    public static void accessProfile$FS$otherPicture2(Profile profile, String value) {
        profile.otherPicture2 = value;
    }

    /**
     * Setting games to null makes Profile.incrementGamesWon start again from a fresh Games, whose
     * won count then becomes 1.
     */
    public static void accessProfile$FS$games(Profile profile, Games value) {
        profile.games = value;
    }

    public static void accessProfile$FS$shout(Profile profile, String value) {
        profile.shout = value;
    }

    public static void accessProfile$FS$profilePicture(Profile profile, String value) {
        profile.profilePicture = value;
    }

    public static void accessProfile$FS$about(Profile profile, String value) {
        profile.about = value;
    }

    public static void accessProfile$FS$age(Profile profile, Age value) {
        profile.age = value;
    }

    public static void accessProfile$FS$likes(Profile profile, Likes value) {
        profile.likes = value;
    }

    public static void accessProfile$FS$otherPicture1(Profile profile, String value) {
        profile.otherPicture1 = value;
    }
}
