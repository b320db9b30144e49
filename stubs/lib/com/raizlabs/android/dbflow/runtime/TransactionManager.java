// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.runtime;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

public class TransactionManager {

    /**
     * Runs the runnable on the calling thread inside one transaction of the named database; it is
     * rolled back if the runnable throws.
     */
    public static void transact(String databaseName, Runnable runnable) {
        SQLiteDatabase database = FlowManager.getDatabase(databaseName).getWritableDatabase();
        database.beginTransaction();
        try {
            runnable.run();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
