/*
 * Wraps a Likes object for an Android Parcel, writing its editable flag and nested LikeValue and
 * reading them back in the same order. The nested LikeValue uses the same layout
 * LikeValue$$Parcelable uses, so the music and games helpers here must stay in step with it. Each
 * nullable value is preceded by -1 when null. A boxed Boolean takes two ints: a presence flag,
 * then 0 or 1.
 */
package com.selvevik.liteplus.rest.JSON;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class Likes$$Parcelable implements Parcelable, ParcelWrapper<Likes> {
private Likes likes;

public Likes$$Parcelable(Parcel parcel) {
    // A -1 means the wrapped Likes was null.
    likes = parcel.readInt() == -1 ? null : readLikes(parcel);
}

public Likes$$Parcelable(Likes likes) {
    this.likes = likes;
}

@Override
public void writeToParcel(Parcel dest, int flags) {
    if(likes == null)
        dest.writeInt(-1);
    else {
        dest.writeInt(1);
        writeLikes(likes, dest, flags);
    }
    }

    private Likes readLikes(Parcel in) {
    Likes instance = new Likes();
    // The first int only signals presence: below zero leaves editable null, otherwise the next int
    // decides it. A 1 means true and anything else means false; for example, ints 1, 0 read as
    // false.
    int booleanValue = in.readInt();
    instance.editable = booleanValue < 0 ? null : in.readInt() == 1;
    // A -1 leaves value null; otherwise the LikeValue's music and games data follows directly.
    instance.value = ((in.readInt() == -1) ? null : readLikeValue(in));
        return instance;
    }

    private LikeValue readLikeValue(Parcel in) {
    LikeValue instance = new LikeValue();
    // A negative size restores a null list, while 0 restores an empty one.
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
     * Writes editable and then value, the order readLikes consumes them. A null editable costs one
     * int; a set one costs two.
     */
    private void writeLikes(Likes instance, Parcel dest, int pareclableFlags) {
    if(instance.editable == null) {
        dest.writeInt(-1);
    } else {
        dest.writeInt(1);
        dest.writeInt(instance.editable ? 1 : 0);
		}
    if(instance.value == null) {
        dest.writeInt(-1);
		} else {
        dest.writeInt(1);
        writeLikeValue(instance.value, dest, pareclableFlags);
		}
		}

    /**
     * Same layout that LikeValue$$Parcelable writes: a size or -1 per list, then a 1 or -1 flag
     * before each element.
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

    /**
     * Strings go in the order name, genre, id, category to match readMusicLikeJSON.
     */
    private void writeMusicLikeJSON(MusicLikeJSON instance, Parcel dest, int pareclableFlags) {
        dest.writeString(instance.name);
        dest.writeString(instance.genre);
        dest.writeString(instance.id);
        dest.writeString(instance.category);
    }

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
    public Likes getParcel() {
        return likes;
    }

    /**
     * Android uses this Creator to rebuild the wrapper; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Likes$$Parcelable> CREATOR = new Creator();

    private static final class Creator implements Parcelable.Creator<Likes$$Parcelable> {
        @Override
        public Likes$$Parcelable createFromParcel(Parcel source) {
            return new Likes$$Parcelable(source);
        }

        @Override
        public Likes$$Parcelable[] newArray(int size) {
            return new Likes$$Parcelable[size];
        }
    }
}
