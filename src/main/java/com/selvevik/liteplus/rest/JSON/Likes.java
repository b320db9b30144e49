/*
 * Holds an editable flag and a LikeValue that Gson maps from the JSON key "value"; editable has a
 * getter but no setter.
 */
package com.selvevik.liteplus.rest.JSON;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Likes {

	@SerializedName("value")
	LikeValue value;

    Boolean editable;

    public LikeValue getValue () {
        return value;
    }

    public void setValue (LikeValue value) {
        this.value = value;
    }

    public Boolean getEditable () {
        return editable;
    }

}
