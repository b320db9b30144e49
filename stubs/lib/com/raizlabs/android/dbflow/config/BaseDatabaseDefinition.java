// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One database: the generated subclass fills the maps below in its constructor. The SQLite file
 * is getDatabaseName() + ".db", opened through Android's SQLiteOpenHelper on first use.
 */
public abstract class BaseDatabaseDefinition {

    /**
     * Keyed by the version a migration brings the database to.
     */
    final Map<Integer, List<Migration>> migrationMap = new HashMap<>();

    final List<Class<? extends Model>> models = new ArrayList<>();

    final Map<String, Class<? extends Model>> modelTableNames = new HashMap<>();

    final Map<Class<? extends Model>, ModelAdapter> modelAdapters = new HashMap<>();

    final Map<Class<? extends Model>, ModelContainerAdapter> modelContainerAdapters = new HashMap<>();

    private SQLiteOpenHelper helper;

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public ModelAdapter getModelAdapterForTable(Class<?> table) {
        return modelAdapters.get(table);
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (helper == null) {
            // Whatever the flags say, foreign keys are never turned on and no consistency check or
            // backup is made here; DBFlow acts on these flags.
            helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // SQLiteOpenHelper runs this inside a transaction. A fresh database gets the
                    // current schema, so no migration runs.
                    createTables(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Tables new since oldVersion are created first (the creation queries are
                    // IF NOT EXISTS), then each version's migrations run in order.
                    createTables(db);
                    for (int version = oldVersion + 1; version <= newVersion; version++) {
                        List<Migration> migrations = migrationMap.get(version);
                        if (migrations != null) {
                            for (Migration migration : migrations) {
                                migration.onPreMigrate();
                                migration.migrate(db);
                                migration.onPostMigrate();
                            }
                        }
                    }
                }
            };
        }
        return helper.getWritableDatabase();
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    private void createTables(SQLiteDatabase db) {
        for (Class<? extends Model> model : models) {
            db.execSQL(modelAdapters.get(model).getCreationQuery());
        }
    }
}
