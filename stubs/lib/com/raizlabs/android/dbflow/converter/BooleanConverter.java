// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.converter;

/**
 * A Boolean is stored as 1 or 0; null stays null both ways.
 */
public class BooleanConverter extends TypeConverter<Integer, Boolean> {

    @Override
    public Integer getDBValue(Boolean model) {
        return model == null ? null : (model ? 1 : 0);
    }

    @Override
    public Boolean getModelValue(Integer data) {
        return data == null ? null : data == 1;
    }
}
