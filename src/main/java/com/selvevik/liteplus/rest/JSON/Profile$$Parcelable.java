/*
 * Wraps one Profile so Android can pass it through a Parcel, flattening the profile and its nested
 * Gender, Games, Age, Likes, LikeValue and like-entry objects into ints and strings. writeToParcel
 * goes down through the writeX methods, and the Parcel constructor, reached through CREATOR,
 * rebuilds the profile through the matching readX methods. The reads must take values in exactly
 * the order they were written, because a Parcel carries no field names. Each nested object, boxed
 * Boolean and list is preceded by an int: -1 for null, otherwise 1 or the list size.
 */
package com.selvevik.liteplus.rest.JSON;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class Profile$$Parcelable
    implements Parcelable, ParcelWrapper<com.selvevik.liteplus.rest.JSON.Profile>
{

    /**
     * The wrapped profile may be null; a null profile goes through a parcel as a single -1.
     */
    private com.selvevik.liteplus.rest.JSON.Profile profile$$0;
    /**
     * The platform finds this static field by the name CREATOR to rebuild the wrapper from a
     * parcel. newArray only allocates an empty array of the requested size.
     */
    public final static Creator<Profile$$Parcelable> CREATOR = new Creator<Profile$$Parcelable>() {


        @Override
        public Profile$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new Profile$$Parcelable(parcel$$0);
        }

        @Override
        public Profile$$Parcelable[] newArray(int size) {
            return new Profile$$Parcelable[size] ;
        }

    }
    ;

    public Profile$$Parcelable(Parcel parcel$$1) {
        com.selvevik.liteplus.rest.JSON.Profile profile$$2;
        // Only -1 means null here, so any other marker, 1 in practice, leads to reading the
        // profile body.
        if ((parcel$$1 .readInt()) == -1) {
            profile$$2 = null;
        } else {
            profile$$2 = readprofile(parcel$$1);
        }
        profile$$0 = profile$$2;
    }

    /**
     * Keeps the reference rather than copying it, so changes made to the profile before
     * writeToParcel show up in the parcel.
     */
    public Profile$$Parcelable(com.selvevik.liteplus.rest.JSON.Profile profile$$4) {
        profile$$0 = profile$$4;
    }

    @Override
    public void writeToParcel(Parcel parcel$$3, int flags) {
        // The marker lets the Parcel constructor tell a null profile from a present one before it
        // tries to read any fields.
        if (profile$$0 == null) {
            parcel$$3 .writeInt(-1);
        } else {
            parcel$$3 .writeInt(1);
            writeprofile(profile$$0, parcel$$3, flags);
        }
    }

    /**
     * Mirrors writeprofile step by step: strings come straight from readString, and each nested
     * object is read only when its marker is not -1. Reordering any read here without reordering
     * the matching write shifts every later read onto a value meant for another field.
     */
    private com.selvevik.liteplus.rest.JSON.Profile readprofile(Parcel parcel$$5) {
        com.selvevik.liteplus.rest.JSON.Gender gender$$1;
        com.selvevik.liteplus.rest.JSON.Games games$$1;
        com.selvevik.liteplus.rest.JSON.Age age$$1;
        com.selvevik.liteplus.rest.JSON.Likes likes$$1;
        com.selvevik.liteplus.rest.JSON.Profile profile$$6 = new com.selvevik.liteplus.rest.JSON.Profile();
        profile$$6 .profilePicture = parcel$$5 .readString();
        profile$$6 .otherPicture1 = parcel$$5 .readString();
        profile$$6 .otherPicture2 = parcel$$5 .readString();
        if ((parcel$$5 .readInt()) == -1) {
            gender$$1 = null;
        } else {
            gender$$1 = readgender(parcel$$5);
        }
        profile$$6 .gender = gender$$1;
        profile$$6 .otherPicture3 = parcel$$5 .readString();
        profile$$6 .displayName = parcel$$5 .readString();
        if ((parcel$$5 .readInt()) == -1) {
            games$$1 = null;
        } else {
            games$$1 = readGames(parcel$$5);
        }
        profile$$6 .games = games$$1;
        profile$$6 .about = parcel$$5 .readString();
        profile$$6 .location = parcel$$5 .readString();
        profile$$6 .shout = parcel$$5 .readString();
        if ((parcel$$5 .readInt()) == -1) {
            age$$1 = null;
        } else {
            age$$1 = readage(parcel$$5);
        }
        profile$$6 .age = age$$1;
        if ((parcel$$5 .readInt()) == -1) {
            likes$$1 = null;
        } else {
            likes$$1 = readLikes(parcel$$5);
        }
        profile$$6 .likes = likes$$1;
        return profile$$6;
    }

    private com.selvevik.liteplus.rest.JSON.Gender readgender(Parcel parcel$$6) {
        com.selvevik.liteplus.rest.JSON.Gender gender$$0 = new com.selvevik.liteplus.rest.JSON.Gender();
        // editable travels as 1 or 0, and anything other than 1 reads back as false.
        gender$$0 .editable = (parcel$$6 .readInt() == 1);
        gender$$0 .value = parcel$$6 .readString();
        return gender$$0;
    }

    private com.selvevik.liteplus.rest.JSON.Games readGames(Parcel parcel$$7) {
        com.selvevik.liteplus.rest.JSON.Games games$$0 = new com.selvevik.liteplus.rest.JSON.Games();
        // lost was written before won, so the reads keep that order.
        games$$0 .lost = parcel$$7 .readInt();
        games$$0 .won = parcel$$7 .readInt();
        return games$$0;
    }

    private com.selvevik.liteplus.rest.JSON.Age readage(Parcel parcel$$8) {
        com.selvevik.liteplus.rest.JSON.Age age$$0 = new com.selvevik.liteplus.rest.JSON.Age();
        age$$0 .editable = (parcel$$8 .readInt() == 1);
        age$$0 .value = parcel$$8 .readInt();
        return age$$0;
    }

    private com.selvevik.liteplus.rest.JSON.Likes readLikes(Parcel parcel$$9) {
        Boolean editable$$0;
        com.selvevik.liteplus.rest.JSON.LikeValue value$$0;
        com.selvevik.liteplus.rest.JSON.Likes likes$$0 = new com.selvevik.liteplus.rest.JSON.Likes();
        // Gives three states for the boxed Boolean: a negative marker gives null, otherwise the
        // next int gives true when it equals 1.
        int int$$0 = parcel$$9 .readInt();
        if (int$$0 < 0) {
            editable$$0 = null;
        } else {
            editable$$0 = (parcel$$9 .readInt() == 1);
        }
        likes$$0 .editable = editable$$0;
        if ((parcel$$9 .readInt()) == -1) {
            value$$0 = null;
        } else {
            value$$0 = readvalue(parcel$$9);
        }
        likes$$0 .value = value$$0;
        return likes$$0;
    }

    private com.selvevik.liteplus.rest.JSON.LikeValue readvalue(Parcel parcel$$10) {
        ArrayList<com.selvevik.liteplus.rest.JSON.GameLikeJSON> games$$3;
        ArrayList<com.selvevik.liteplus.rest.JSON.MusicLikeJSON> music$$0;
        com.selvevik.liteplus.rest.JSON.LikeValue value$$1 = new com.selvevik.liteplus.rest.JSON.LikeValue();
        // The leading int is the music list length, or negative for a null list. For a size of 0
        // the loop does not run, and an empty list, not null, is stored.
        int int$$1 = parcel$$10 .readInt();
        if (int$$1 < 0) {
            music$$0 = null;
        } else {
            music$$0 = new ArrayList<com.selvevik.liteplus.rest.JSON.MusicLikeJSON>();
            for (int int$$2 = 0; (int$$2 <int$$1); int$$2 ++) {
                com.selvevik.liteplus.rest.JSON.MusicLikeJSON musicLikeJSON$$1;
                // Each element carries its own marker, so null entries keep their place and the
                // rebuilt list has the length that was written.
                if ((parcel$$10 .readInt()) == -1) {
                    musicLikeJSON$$1 = null;
                } else {
                    musicLikeJSON$$1 = readMusicLikeJSON(parcel$$10);
                }
                music$$0 .add(musicLikeJSON$$1);
            }
        }
        value$$1 .music = music$$0;
        // The games list follows the music list and uses the same size-then-elements layout.
        int int$$3 = parcel$$10 .readInt();
        if (int$$3 < 0) {
            games$$3 = null;
        } else {
            games$$3 = new ArrayList<com.selvevik.liteplus.rest.JSON.GameLikeJSON>();
            for (int int$$4 = 0; (int$$4 <int$$3); int$$4 ++) {
                com.selvevik.liteplus.rest.JSON.GameLikeJSON gameLikeJSON$$1;
                if ((parcel$$10 .readInt()) == -1) {
                    gameLikeJSON$$1 = null;
                } else {
                    gameLikeJSON$$1 = readGameLikeJSON(parcel$$10);
                }
                games$$3 .add(gameLikeJSON$$1);
            }
        }
        value$$1 .games = games$$3;
        return value$$1;
    }

    /**
     * The order name, genre, id, category must match writeMusicLikeJSON.
     */
    private com.selvevik.liteplus.rest.JSON.MusicLikeJSON readMusicLikeJSON(Parcel parcel$$11) {
        com.selvevik.liteplus.rest.JSON.MusicLikeJSON musicLikeJSON$$0 = new com.selvevik.liteplus.rest.JSON.MusicLikeJSON();
        musicLikeJSON$$0 .name = parcel$$11 .readString();
        musicLikeJSON$$0 .genre = parcel$$11 .readString();
        musicLikeJSON$$0 .id = parcel$$11 .readString();
        musicLikeJSON$$0 .category = parcel$$11 .readString();
        return musicLikeJSON$$0;
    }

    /**
     * Reads three strings, name, id and category, in the order writeGameLikeJSON writes them.
     */
    private com.selvevik.liteplus.rest.JSON.GameLikeJSON readGameLikeJSON(Parcel parcel$$12) {
        com.selvevik.liteplus.rest.JSON.GameLikeJSON gameLikeJSON$$0 = new com.selvevik.liteplus.rest.JSON.GameLikeJSON();
        gameLikeJSON$$0 .name = parcel$$12 .readString();
        gameLikeJSON$$0 .id = parcel$$12 .readString();
        gameLikeJSON$$0 .category = parcel$$12 .readString();
        return gameLikeJSON$$0;
    }

    /**
     * Strings are written directly because writeString records null itself; only object fields get
     * the explicit -1 or 1 marker. The write order here sets the layout that readprofile replays.
     */
    private void writeprofile(com.selvevik.liteplus.rest.JSON.Profile profile$$7, Parcel parcel$$13, int flags$$0) {
        parcel$$13 .writeString(profile$$7 .profilePicture);
        parcel$$13 .writeString(profile$$7 .otherPicture1);
        parcel$$13 .writeString(profile$$7 .otherPicture2);
        if (profile$$7 .gender == null) {
            parcel$$13 .writeInt(-1);
        } else {
            parcel$$13 .writeInt(1);
            writegender(profile$$7 .gender, parcel$$13, flags$$0);
        }
        parcel$$13 .writeString(profile$$7 .otherPicture3);
        parcel$$13 .writeString(profile$$7 .displayName);
        if (profile$$7 .games == null) {
            parcel$$13 .writeInt(-1);
        } else {
            parcel$$13 .writeInt(1);
            writeGames(profile$$7 .games, parcel$$13, flags$$0);
        }
        parcel$$13 .writeString(profile$$7 .about);
        parcel$$13 .writeString(profile$$7 .location);
        parcel$$13 .writeString(profile$$7 .shout);
        if (profile$$7 .age == null) {
            parcel$$13 .writeInt(-1);
        } else {
            parcel$$13 .writeInt(1);
            writeage(profile$$7 .age, parcel$$13, flags$$0);
        }
        if (profile$$7 .likes == null) {
            parcel$$13 .writeInt(-1);
        } else {
            parcel$$13 .writeInt(1);
            writeLikes(profile$$7 .likes, parcel$$13, flags$$0);
        }
    }

    private void writegender(com.selvevik.liteplus.rest.JSON.Gender gender$$2, Parcel parcel$$14, int flags$$1) {
        parcel$$14 .writeInt((gender$$2 .editable? 1 : 0));
        parcel$$14 .writeString(gender$$2 .value);
    }

    private void writeGames(com.selvevik.liteplus.rest.JSON.Games games$$2, Parcel parcel$$15, int flags$$2) {
        parcel$$15 .writeInt(games$$2 .lost);
        parcel$$15 .writeInt(games$$2 .won);
    }

    private void writeage(com.selvevik.liteplus.rest.JSON.Age age$$2, Parcel parcel$$16, int flags$$3) {
        parcel$$16 .writeInt((age$$2 .editable? 1 : 0));
        parcel$$16 .writeInt(age$$2 .value);
    }

    private void writeLikes(com.selvevik.liteplus.rest.JSON.Likes likes$$3, Parcel parcel$$17, int flags$$4) {
        // Writes -1 for a null editable, or 1 followed by 1 or 0, so readLikes can bring back
        // null, true or false. For example, editable true and value null gives 1, 1, -1.
        if (likes$$3 .editable == null) {
            parcel$$17 .writeInt(-1);
        } else {
            parcel$$17 .writeInt(1);
            parcel$$17 .writeInt((likes$$3 .editable? 1 : 0));
        }
        if (likes$$3 .value == null) {
            parcel$$17 .writeInt(-1);
        } else {
            parcel$$17 .writeInt(1);
            writevalue(likes$$3 .value, parcel$$17, flags$$4);
        }
    }

    /**
     * For example, music holding two entries with the second null, and games null, writes 2, then
     * 1 with name, genre, id and category, then -1 for the null entry, then -1 for the missing
     * games list.
     */
    private void writevalue(com.selvevik.liteplus.rest.JSON.LikeValue value$$2, Parcel parcel$$18, int flags$$5) {
        if (value$$2 .music == null) {
            parcel$$18 .writeInt(-1);
        } else {
            // The size goes first so readvalue knows how many element slots to read. A list size
            // is never negative, so it cannot be mistaken for the -1 null marker.
            parcel$$18 .writeInt(value$$2 .music.size());
            for (com.selvevik.liteplus.rest.JSON.MusicLikeJSON musicLikeJSON$$2 : value$$2 .music) {
                if (musicLikeJSON$$2 == null) {
                    parcel$$18 .writeInt(-1);
                } else {
                    parcel$$18 .writeInt(1);
                    writeMusicLikeJSON(musicLikeJSON$$2, parcel$$18, flags$$5);
                }
            }
        }
        if (value$$2 .games == null) {
            parcel$$18 .writeInt(-1);
        } else {
            parcel$$18 .writeInt(value$$2 .games.size());
            for (com.selvevik.liteplus.rest.JSON.GameLikeJSON gameLikeJSON$$2 : value$$2 .games) {
                if (gameLikeJSON$$2 == null) {
                    parcel$$18 .writeInt(-1);
                } else {
                    parcel$$18 .writeInt(1);
                    writeGameLikeJSON(gameLikeJSON$$2, parcel$$18, flags$$5);
                }
            }
        }
    }

    private void writeMusicLikeJSON(com.selvevik.liteplus.rest.JSON.MusicLikeJSON musicLikeJSON$$2, Parcel parcel$$19, int flags$$6) {
        parcel$$19 .writeString(musicLikeJSON$$2 .name);
        parcel$$19 .writeString(musicLikeJSON$$2 .genre);
        parcel$$19 .writeString(musicLikeJSON$$2 .id);
        parcel$$19 .writeString(musicLikeJSON$$2 .category);
    }

    private void writeGameLikeJSON(com.selvevik.liteplus.rest.JSON.GameLikeJSON gameLikeJSON$$2, Parcel parcel$$20, int flags$$7) {
        parcel$$20 .writeString(gameLikeJSON$$2 .name);
        parcel$$20 .writeString(gameLikeJSON$$2 .id);
        parcel$$20 .writeString(gameLikeJSON$$2 .category);
    }

    /**
     * 0 reports that the flattened data holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return  0;
    }

    /**
     * Returns the profile passed to the constructor or rebuilt from the parcel, which may be null.
     */
    @Override
    public com.selvevik.liteplus.rest.JSON.Profile getParcel() {
        return profile$$0;
    }

}
