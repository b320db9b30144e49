/*
 * Lets a GameProperties travel through an Android Parcel. writeToParcel writes a marker int, -1
 * for null or 1 otherwise, then the four fields; the Parcel constructor reads the marker and,
 * unless it is -1, reads the fields back in the same order. CREATOR lets Android rebuild the
 * wrapper from a parcel, and getParcel returns the wrapped object.
 */
package com.selvevik.liteplus.main.games;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Concrete implementation of {@link android.os.Parcelable} which saves/restore state of GameProperties.
 * The Parceler library looks this class up by name.
 */

public class GameProperties$$Parcelable implements Parcelable, ParcelWrapper<GameProperties> {

    private GameProperties gameProperties;

    public GameProperties$$Parcelable(GameProperties gameProperties) {
        this.gameProperties = gameProperties;
    }

    public GameProperties$$Parcelable(Parcel in) {
        // Only -1 means null; any other marker value leads to reading the four fields.
        gameProperties = (in.readInt() == -1) ? null : readGameProperties(in);
    }

    @Override
    public GameProperties getParcel() {
        return gameProperties;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (gameProperties == null) {
            parcel.writeInt(-1);
        }
        else {
            parcel.writeInt(1);
            writeGameProperties(gameProperties, parcel, flags);
        }
    }

    private GameProperties readGameProperties(Parcel in) {
        GameProperties gameProperties = new GameProperties();
        gameProperties.gameID = in.readInt();
        // Booleans travel as ints: 1 reads back as true and any other value as false.
        gameProperties.isRandom = in.readInt() == 1? true : false;
        gameProperties.firstMoveUID = in.readString();
        gameProperties.chatroomID = in.readString();
        return gameProperties;
    }

    /**
     * Write order must match readGameProperties exactly (gameID, isRandom, firstMoveUID,
     * chatroomID); changing one side alone shifts every later read and corrupts the restored
     * object.
     */
    private void writeGameProperties(GameProperties gameProperties, Parcel parcel, int flags) {
        parcel.writeInt(gameProperties.gameID);
        parcel.writeInt(gameProperties.isRandom ? 1 : 0);
        parcel.writeString(gameProperties.firstMoveUID);
        parcel.writeString(gameProperties.chatroomID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new Creator();

    private static final class Creator implements Parcelable.Creator<GameProperties$$Parcelable> {

        @Override
        public GameProperties$$Parcelable createFromParcel(Parcel source) {
            return new GameProperties$$Parcelable(source);
        }

        @Override
        public GameProperties$$Parcelable[] newArray(int size) {
            return new GameProperties$$Parcelable[size];
        }
    }
}
