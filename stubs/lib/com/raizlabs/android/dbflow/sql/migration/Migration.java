// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of a database upgrade; the three methods run in this order inside the upgrade's
 * transaction.
 */
public interface Migration {

    void onPreMigrate();

    void migrate(SQLiteDatabase database);

    void onPostMigrate();
}
