package com.selvevik.liteplus.rest.JSON;

import org.parceler.Parcel;

/**
 * JSON {"value":"Female","editable":true}. A missing "editable" key reads as false.
 */
@Parcel
public class Gender {

    boolean editable;
    String value;

    public boolean getEditable() {
        return editable;
    }

    /**
     * The text as sent, for example "Female", or null when the key is missing.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
