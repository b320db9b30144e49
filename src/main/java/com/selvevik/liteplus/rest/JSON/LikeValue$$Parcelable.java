/*
 * Wraps a LikeValue so Android can pass it inside a Parcel. writeToParcel flattens it, and the
 * Parcel constructor, reached through CREATOR, rebuilds it. Because a Parcel carries no field
 * names, reads must consume values in exactly the order writes produce them: presence flag, music
 * list, then games list, with each element written field by field. Every nullable value is
 * preceded by -1 when null, and otherwise by a size or a 1.
 */
package com.selvevik.liteplus.rest.JSON;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class LikeValue$$Parcelable implements Parcelable, ParcelWrapper<LikeValue> {
private LikeValue likeValue;

public LikeValue$$Parcelable(Parcel parcel) {
    // A leading -1 means the wrapped object was null; any other value means a LikeValue follows.
    likeValue = parcel.readInt() == -1 ? null : readLikeValue(parcel);
}

public LikeValue$$Parcelable(LikeValue likeValue) {
    this.likeValue = likeValue;
}

@Override
public void writeToParcel(Parcel dest, int flags) {
    // This marker is what the constructor's first readInt consumes, keeping both sides aligned.
    if(likeValue == null)
        dest.writeInt(-1);
    else {
        dest.writeInt(1);
        writeLikeValue(likeValue, dest, flags);
    }
    }

    private LikeValue readLikeValue(Parcel in) {
    LikeValue instance = new LikeValue();
    // A negative size stands for a null list, and the loop then runs zero times. A size of 0
    // yields an empty list rather than null. Example: a stored 2 reads two elements, each preceded
    // by its own -1 or 1 flag.
    int musicSize = in.readInt();
    instance.music = musicSize < 0 ? null : new ArrayList<MusicLikeJSON>();
    for(int musicIndex = 0; musicIndex < musicSize; ++musicIndex)
    {
        instance.music.add(((in.readInt() == -1) ? null : readMusicLikeJSON(in)));
		}
    int gamesSize = in.readInt();
    instance.games = gamesSize < 0 ? null : new ArrayList<GameLikeJSON>();
    for(int gamesIndex = 0; gamesIndex < gamesSize; ++gamesIndex)
    {
        instance.games.add(((in.readInt() == -1) ? null : readGameLikeJSON(in)));
		}
        return instance;
    }

    /**
     * The read order name, genre, id, category must match writeMusicLikeJSON; swapping two reads
     * would silently put values into the wrong fields.
     */
    private MusicLikeJSON readMusicLikeJSON(Parcel in) {
        MusicLikeJSON instance = new MusicLikeJSON();
        instance.name = in.readString();
        instance.genre = in.readString();
        instance.id = in.readString();
        instance.category = in.readString();
        return instance;
    }

    private GameLikeJSON readGameLikeJSON(Parcel in) {
        GameLikeJSON instance = new GameLikeJSON();
        instance.name = in.readString();
        instance.id = in.readString();
        instance.category = in.readString();
        return instance;
    }

    /**
     * Writes music and then games, each as a size or -1 followed by per-element flags. Example:
     * music [m, null] writes 2, 1, m's four strings, -1.
     */
    private void writeLikeValue(LikeValue instance, Parcel dest, int pareclableFlags) {
    if(instance.music == null) {
        dest.writeInt(-1);
    } else {
        dest.writeInt(instance.music.size());
        for(MusicLikeJSON element: instance.music) {
        if(element == null) {
        dest.writeInt(-1);
		} else {
        dest.writeInt(1);
        writeMusicLikeJSON(element, dest, pareclableFlags);
		}
		}
		}
    if(instance.games == null) {
        dest.writeInt(-1);
		} else {
        dest.writeInt(instance.games.size());
        for(GameLikeJSON element: instance.games) {
        if(element == null) {
        dest.writeInt(-1);
		} else {
        dest.writeInt(1);
        writeGameLikeJSON(element, dest, pareclableFlags);
		}
		}
		}
		}

    private void writeMusicLikeJSON(MusicLikeJSON instance, Parcel dest, int pareclableFlags) {
        dest.writeString(instance.name);
        dest.writeString(instance.genre);
        dest.writeString(instance.id);
        dest.writeString(instance.category);
    }

    /**
     * Writes three strings with no genre, mirroring readGameLikeJSON.
     */
    private void writeGameLikeJSON(GameLikeJSON instance, Parcel dest, int pareclableFlags) {
        dest.writeString(instance.name);
        dest.writeString(instance.id);
        dest.writeString(instance.category);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public LikeValue getParcel() {
        return likeValue;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the wrapper from a Parcel.
     */
    public static final Parcelable.Creator<LikeValue$$Parcelable> CREATOR = new Creator();

    private static final class Creator implements Parcelable.Creator<LikeValue$$Parcelable> {
        @Override
        public LikeValue$$Parcelable createFromParcel(Parcel source) {
            return new LikeValue$$Parcelable(source);
        }

        @Override
        public LikeValue$$Parcelable[] newArray(int size) {
            return new LikeValue$$Parcelable[size];
        }
    }
}
