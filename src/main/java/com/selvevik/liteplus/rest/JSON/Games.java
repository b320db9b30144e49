package com.selvevik.liteplus.rest.JSON;

import org.parceler.Parcel;

/**
 * Win and loss counts, JSON {"won":0,"lost":0}. Fields stay package-private for the parcel
 * wrapper.
 */
@Parcel
public class Games {

    /**
     * Either count is 0 when its key is missing, which is the int default.
     */
    int won;
    int lost;

    public int getWon() {
        return won;
    }

    public void setWon(int won) {
        this.won = won;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

}
