// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

/**
 * A Date is stored as its milliseconds; null stays null both ways.
 */
public class DateConverter extends TypeConverter<Long, Date> {

    @Override
    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }

    @Override
    public Date getModelValue(Long data) {
        return data == null ? null : new Date(data);
    }
}
