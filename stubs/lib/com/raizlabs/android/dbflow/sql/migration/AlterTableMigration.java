// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Adds the columns queued with addColumn (usually in onPreMigrate) to the model's table.
 */
public class AlterTableMigration<M extends Model> implements Migration {

    private final Class<M> table;

    /**
     * Column name to its SQLite type, in the order queued.
     */
    private final Map<String, String> columns = new LinkedHashMap<>();

    public AlterTableMigration(Class<M> table) {
        this.table = table;
    }

    @Override
    public void onPreMigrate() {
    }

    /**
     * Queues the column: TEXT for a String, REAL for a float or double, INTEGER for anything else
     * (numbers, Boolean, Date).
     */
    protected AlterTableMigration<M> addColumn(Class<?> type, String columnName) {
        String sqlType;
        if (CharSequence.class.isAssignableFrom(type)) {
            sqlType = "TEXT";
        } else if (type == Float.class || type == Double.class || type == float.class || type == double.class) {
            sqlType = "REAL";
        } else {
            // A char, Character or byte[] also gets INTEGER here, where DBFlow's own type map
            // gives TEXT for the first two and BLOB for the last.
            sqlType = "INTEGER";
        }
        columns.put(columnName, sqlType);
        return this;
    }

    /**
     * Runs ALTER TABLE ... ADD COLUMN for each queued column. A column the table already has is
     * skipped, so a table the upgrade has just created with the current schema does not fail with
     * "duplicate column name".
     */
    @Override
    public void migrate(SQLiteDatabase database) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        Set<String> existing = new HashSet<>();
        Cursor cursor = database.rawQuery("PRAGMA table_info(`" + tableName + "`)", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Map.Entry<String, String> column : columns.entrySet()) {
            if (!existing.contains(column.getKey().toLowerCase())) {
                database.execSQL("ALTER TABLE `" + tableName + "` ADD COLUMN `" + column.getKey() + "` " + column.getValue());
            }
        }
    }

    /**
     * Clears the queue, so the columns are not queued twice if the migration runs again.
     */
    @Override
    public void onPostMigrate() {
        columns.clear();
    }
}
