/*
 * Represents a DBFlow model of one row in the ContactProfile table, keyed by pid, with a getter
 * and setter for each column. Game wins are kept in three int counters changed by increment
 * helpers; the withMe helper also bumps the general counter. Music and game likes are stored as
 * MusicLike and GameLike rows and fetched by pid each time they are requested. convertToProfile
 * assembles a REST Profile from the stored fields plus those two queries.
 */
package com.selvevik.liteplus.persistance.entities;

import com.selvevik.liteplus.rest.JSON.Age;
import com.selvevik.liteplus.rest.JSON.GameLikeJSON;
import com.selvevik.liteplus.rest.JSON.Games;
import com.selvevik.liteplus.rest.JSON.Gender;
import com.selvevik.liteplus.rest.JSON.LikeValue;
import com.selvevik.liteplus.rest.JSON.Likes;
import com.selvevik.liteplus.rest.JSON.MusicLikeJSON;
import com.selvevik.liteplus.rest.JSON.Profile;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ContactProfile extends BaseModel {

    /**
     * Primary key and caching id; also the profile_id value that MusicLike and GameLike rows are
     * looked up by.
     */
    String pid;

    String displayName;

    String profilePicture;
    String otherPicture1;

    String otherPicture2;
    String otherPicture3;

    /**
     * Primitive ints default to 0, and 0 is what gets stored when they are never set, because the
     * adapter binds them without a null check.
     */
    int age;

    String gender;

    String location;

    int gamesWon_againstHim;
    int gamesWon_withMe;
    int gamesWon_general;

    String shout;

    String about;

    String contact_id;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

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

    public void setOtherPicture1(String otherPicture1) {
        this.otherPicture1 = otherPicture1;
    }

    public String getOtherPicture1() {
        return otherPicture1;
    }

    public void setOtherPicture2(String otherPicture2) {
        this.otherPicture2 = otherPicture2;
    }

    public String getOtherPicture2() {
        return otherPicture2;
    }

    public void setOtherPicture3(String otherPicture3) {
        this.otherPicture3 = otherPicture3;
    }

    public String getOtherPicture3() {
        return otherPicture3;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getGamesWon_withMe() {
        return gamesWon_withMe;
    }

    public int getGamesWon_general() {
        return gamesWon_general;
    }

    public void setGamesWon_general(int gamesWon_general) {
        this.gamesWon_general = gamesWon_general;
    }

    /**
     * Adds one to the general total only; gamesWon_withMe and gamesWon_againstHim are untouched.
     */
    public void incrementeGamesWonGeneral(){ this.gamesWon_general++;}

    /**
     * Bumps withMe and then general, so both move together: withMe 2 and general 5 become 3 and 6.
     * The change stays in memory until the model is saved.
     */
    public void incrementeGamesWonWithMe(){ this.gamesWon_withMe++; this.incrementeGamesWonGeneral();}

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

    public void setGamesWon_withMe(int gamesWon_withMe) {
        this.gamesWon_withMe = gamesWon_withMe;
    }

    public int getGamesWon_againstHim() {
        return gamesWon_againstHim;
    }

    public void setGamesWon_againstHim(int gamesWon_againstHim) {
        this.gamesWon_againstHim = gamesWon_againstHim;
    }

    /**
     * Counts only againstHim; unlike the withMe helper, it leaves gamesWon_general unchanged.
     */
    public void incrementeGamesWonGainstHim(){ this.gamesWon_againstHim++;}

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    /**
     * Runs a fresh query on every call for MusicLike rows whose profile_id equals this pid;
     * nothing is kept on the model.
     */
    public List<MusicLike> getMusicLikes() {
        return new Select().from(MusicLike.class).where(Condition.column("profile_id").is(pid)).queryList();
    }

    public List<GameLike> getGameLikes() {
        return new Select().from(GameLike.class).where(Condition.column("profile_id").is(pid)).queryList();
    }

    /**
     * Builds a new Profile from this row. pid and contact_id are not copied, age and gender are
     * wrapped in Age and Gender objects, and only gamesWon_general goes into Games as the won
     * count. Each like query hits the database and every returned like is converted, so the lists
     * are empty rather than null when no likes exist.
     */
    public Profile convertToProfile() {
        Profile profile = new Profile();
        profile.setDisplayName(displayName);
        profile.setProfilePicture(profilePicture);
        profile.setOtherPicture1(otherPicture1);
        profile.setOtherPicture2(otherPicture2);
        profile.setOtherPicture3(otherPicture3);
        Age ageTemp = new Age();
        ageTemp.setValue(age);
        profile.setAge(ageTemp);
        Gender genderTemp = new Gender();
        genderTemp.setValue(gender);
        profile.setGender(genderTemp);
        profile.setLocation(location);
        Games games = new Games();
        games.setWon(gamesWon_general);
        profile.setGames(games);
        profile.setShout(shout);
        profile.setAbout(about);
        Likes likes = new Likes();
        LikeValue likeValues = new LikeValue();
        ArrayList<GameLikeJSON> gameLikeJSONSTempToBind = new ArrayList<>();
        List<GameLike> gameLikesTemp = this.getGameLikes();
        // When the query yields null, the loop is skipped and an empty list is still set on
        // likeValues.
        if (gameLikesTemp != null) {
            for (GameLike gameLiketemp : gameLikesTemp) {
                gameLikeJSONSTempToBind.add(gameLiketemp.convertToGameLikeJSON());
            }
        }
        likeValues.setGames(gameLikeJSONSTempToBind);
        ArrayList<MusicLikeJSON> musicLikeJSONSTempToBind = new ArrayList<>();
        List<MusicLike> musicLikesTemp = this.getMusicLikes();
        if (musicLikesTemp != null) {
            for (MusicLike musicLiketemp : musicLikesTemp) {
                musicLikeJSONSTempToBind.add(musicLiketemp.convertToMusicLikeJSON());
            }
        }
        likeValues.setMusic(musicLikeJSONSTempToBind);
        likes.setValue(likeValues);
        profile.setLikes(likes);
        return profile;
    }
}
