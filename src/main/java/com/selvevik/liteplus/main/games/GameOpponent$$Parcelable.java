/*
 * Lets a GameOpponent travel inside an Android Parcel. writeToParcel writes a 1 or -1 presence
 * marker and then, for a present opponent, the uid string followed by the profile through
 * Profile$$Parcelable. The Parcel constructor reads the same sequence back in the same order, and
 * CREATOR lets the platform rebuild the wrapper from a Parcel. A Parcel carries no field names, so
 * the read side and the write side must stay in step field by field.
 */
package com.selvevik.liteplus.main.games;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvevik.liteplus.rest.JSON.Profile$$Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Concrete implementation of {@link android.os.Parcelable} which saves/restore state of GameOpponent.
 * The Parceler library looks this class up by name.
 */

public class GameOpponent$$Parcelable implements Parcelable, ParcelWrapper<GameOpponent> {

    private GameOpponent gameOpponent;

    public GameOpponent$$Parcelable(GameOpponent gameOpponent) {
        this.gameOpponent = gameOpponent;
    }

    /**
     * A leading -1 marks a null GameOpponent, matching writeToParcel.
     */
    public GameOpponent$$Parcelable(Parcel in) {
        // Any value other than -1 counts as present, so the 1 written by writeToParcel leads into
        // readGameOpponent.
        gameOpponent = (in.readInt() == -1) ? null : readGameOpponent(in);
    }

    @Override
    public GameOpponent getParcel() {
        return gameOpponent;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (gameOpponent == null) {
            parcel.writeInt(-1);
        }
        else {
            parcel.writeInt(1);
            writeGameOpponent(gameOpponent, parcel, flags);
        }
    }

    /**
     * Reads uid, then the profile, which Profile$$Parcelable writes behind its own null marker.
     */
    private GameOpponent readGameOpponent(Parcel in) {
        GameOpponent gameOpponent = new GameOpponent();
        gameOpponent.uid = in.readString();
        // The profile is read after uid because writeGameOpponent writes it after uid; swapping
        // either side alone would misread the stream.
        gameOpponent.profile = new Profile$$Parcelable(in).getParcel();
        return gameOpponent;
    }

    /**
     * The write order here, uid and then profile, defines the layout that readGameOpponent depends
     * on.
     */
    private void writeGameOpponent(GameOpponent gameOpponent, Parcel parcel, int flags) {
        parcel.writeString(gameOpponent.uid);
        new Profile$$Parcelable(gameOpponent.profile).writeToParcel(parcel, flags);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parceled contents hold no file descriptors.
        return 0;
    }

    /**
     * The Parcelable contract requires this static CREATOR field, which the platform uses to
     * rebuild the wrapper; it is declared with the raw Creator type.
     */
    public static final Parcelable.Creator CREATOR = new Creator();

    private static final class Creator implements Parcelable.Creator<GameOpponent$$Parcelable> {

        @Override
        public GameOpponent$$Parcelable createFromParcel(Parcel source) {
            return new GameOpponent$$Parcelable(source);
        }

        @Override
        public GameOpponent$$Parcelable[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Creator contract expects.
            return new GameOpponent$$Parcelable[size];
        }
    }
}
