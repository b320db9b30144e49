/*
 * Parceler-annotated holder of an age number and its editable flag; only the number has accessors.
 */
package com.selvevik.liteplus.rest.JSON;

import org.parceler.Parcel;

/**
 * JSON {"value":25,"editable":true}.
 */
@Parcel
public class Age {

    boolean editable;
    int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
