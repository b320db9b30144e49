/*
 * Holds one profile's display name, picture strings, text fields and nested Age, Gender, Games and
 * Likes objects. Gson maps JSON keys onto the fields, and Parceler's @Parcel marks the class for
 * Profile$$Parcelable. The fields are package-private, so Profile$$Parcelable and
 * Profile$$PackageHelper read and write them directly, alongside the getters and setters here.
 */
package com.selvevik.liteplus.rest.JSON;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

//Model for Profile show
@Parcel
public class Profile
{
    @SerializedName ("displayname")
    String displayName;
    @SerializedName ("profile_picture")
    String profilePicture;
    @SerializedName ("other_picture_1")
    String otherPicture1;
    @SerializedName ("other_picture_2")
    String otherPicture2;
    @SerializedName ("other_picture_3")
    String otherPicture3;
    /**
     * A field added here goes through a parcel only once writeprofile and readprofile in
     * Profile$$Parcelable both handle it, at the same position.
     */
    Age age;
    Gender gender;
    String location;
    Games games;
    String shout;
    String about;
    Likes likes;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getOtherPicture1() {
        return otherPicture1;
    }

    public void setOtherPicture1(String otherPicture1) {
        this.otherPicture1 = otherPicture1;
    }

    public String getOtherPicture2() {
        return otherPicture2;
    }

    public void setOtherPicture2(String otherPicture2) {
        this.otherPicture2 = otherPicture2;
    }

    public String getOtherPicture3() {
        return otherPicture3;
    }

    public void setOtherPicture3(String otherPicture3) {
        this.otherPicture3 = otherPicture3;
    }

    public Age getAge() {
        return age;
    }

    public void setAge(Age age) {
        this.age = age;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Games getGames() {
        return games;
    }

    public void setGames(Games games) {
        this.games = games;
    }

    public String getShout() {
        return shout;
    }

    public void setShout(String shout) {
        this.shout = shout;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public Likes getLikes() {
        return likes;
    }

    public void setLikes(Likes likes) {
        this.likes = likes;
    }

    /**
     * Creates a Games holding 0 wins when none exists, then adds one. A profile without games ends
     * with won = 1, and one with won = 4 ends with 5.
     */
    public void incrementGamesWon()
    {
        if (games == null)
        {
            games = new Games();
            games.setWon(0);
        }
        games.setWon(games.getWon() + 1);
    }

    /**
     * Includes only the display name; a null name yields "Display name: null" through string
     * concatenation.
     */
    public String getStringRepresentation()
    {
        return "Display name: " + displayName;
    }

}
