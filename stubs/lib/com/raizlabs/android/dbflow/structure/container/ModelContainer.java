// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.structure.Model;

/**
 * A model's column values held by name in some data object D (a map, JSON, ...).
 */
public interface ModelContainer<M extends Model, D> {

    Object getValue(String columnName);

    void put(String columnName, Object value);
}
