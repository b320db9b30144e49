// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.structure;

/**
 * A row of a table, stored through its ModelAdapter.
 */
public interface Model {

    /**
     * Updates the row if it exists, else inserts it.
     */
    void save();

    void delete();

    void update();

    void insert();

    boolean exists();
}
