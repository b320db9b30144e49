/*
 * Wraps PremiumServices for an Android Parcel, writing the paid sticker list and then the ad flag,
 * and reading them back in that order. A -1 marks null for the wrapped object, for the list and
 * for the flag.
 */
package com.selvevik.liteplus.rest.JSON;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class PremiumServices$$Parcelable implements Parcelable, ParcelWrapper<PremiumServices> {
private PremiumServices premiumServices;

public PremiumServices$$Parcelable(Parcel parcel) {
    premiumServices = parcel.readInt() == -1 ? null : readPremiumServices(parcel);
}

public PremiumServices$$Parcelable(PremiumServices premiumServices) {
    this.premiumServices = premiumServices;
}

@Override
public void writeToParcel(Parcel dest, int flags) {
    if(premiumServices == null)
        dest.writeInt(-1);
    else {
        dest.writeInt(1);
        writePremiumServices(premiumServices, dest, flags);
    }
    }

    private PremiumServices readPremiumServices(Parcel in) {
    PremiumServices instance = new PremiumServices();
    // A negative size yields a null list and 0 an empty one. Elements have no per-element flags
    // because Parcel's writeString and readString already encode null strings.
    int paidStickersSize = in.readInt();
    instance.paidStickers = paidStickersSize < 0 ? null : new ArrayList<String>();
    for(int paidStickersIndex = 0; paidStickersIndex < paidStickersSize; ++paidStickersIndex)
    {
        instance.paidStickers.add(in.readString());
		}
    // The presence int comes first: a negative value leaves disableAds null; otherwise the next
    // int is 1 for true.
    int booleanValue = in.readInt();
    instance.disableAds = booleanValue < 0 ? null : in.readInt() == 1;
        return instance;
    }

    /**
     * Writes the sticker count and each string, then the flag as a presence int plus 0 or 1.
     * Example: ["a"] with true writes 1, "a", 1, 1.
     */
    private void writePremiumServices(PremiumServices instance, Parcel dest, int pareclableFlags) {
    if(instance.paidStickers == null) {
        dest.writeInt(-1);
    } else {
        dest.writeInt(instance.paidStickers.size());
        for(String element: instance.paidStickers) {
        dest.writeString(element);
		}
		}
    if(instance.disableAds == null) {
        dest.writeInt(-1);
		} else {
        dest.writeInt(1);
        dest.writeInt(instance.disableAds ? 1 : 0);
		}
		}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PremiumServices getParcel() {
        return premiumServices;
    }

    /**
     * Android reads this static field to recreate the wrapper from a Parcel.
     */
    public static final Parcelable.Creator<PremiumServices$$Parcelable> CREATOR = new Creator();

    private static final class Creator implements Parcelable.Creator<PremiumServices$$Parcelable> {
        @Override
        public PremiumServices$$Parcelable createFromParcel(Parcel source) {
            return new PremiumServices$$Parcelable(source);
        }

        @Override
        public PremiumServices$$Parcelable[] newArray(int size) {
            return new PremiumServices$$Parcelable[size];
        }
    }
}
