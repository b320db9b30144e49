// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The WHERE, ORDER BY and LIMIT of a Select or a Delete, and the methods that run it. Values,
 * the limit included, are passed as bind arguments.
 */
public class Where<M extends Model> {

    private final From<M> from;

    private final ConditionQueryBuilder<M> conditions;

    private final StringBuilder orderBy = new StringBuilder();

    private Object limit;

    Where(From<M> from, ConditionQueryBuilder<M> conditions) {
        this.from = from;
        this.conditions = conditions;
    }

    public Where<M> and(Condition condition) {
        conditions.and(condition);
        return this;
    }

    /**
     * orderBy(false, "localTime") sorts newest first.
     */
    public Where<M> orderBy(boolean ascending, String... columns) {
        for (String column : columns) {
            orderBy.append(orderBy.length() > 0 ? ", `" : " ORDER BY `").append(column).append(ascending ? "` ASC" : "` DESC");
        }
        return this;
    }

    public Where<M> limit(Object limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Runs the statement. A Select gives its cursor, which the caller closes; a Delete gives null.
     */
    public Cursor query() {
        ModelAdapter<M> adapter = FlowManager.getModelAdapter(from.table);
        List<String> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder(from.delete ? "DELETE FROM `" : "SELECT * FROM `").append(adapter.getTableName()).append('`');
        String where = conditions.getQuery(args);
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        sql.append(orderBy);
        if (limit != null) {
            sql.append(" LIMIT ?");
            args.add(String.valueOf(limit));
        }
        SQLiteDatabase database = FlowManager.getDatabaseForTable(from.table).getWritableDatabase();
        if (from.delete) {
            database.execSQL(sql.toString(), args.toArray());
            return null;
        }
        return database.rawQuery(sql.toString(), args.toArray(new String[0]));
    }

    /**
     * The matching rows as models; an empty list, never null, when none match.
     */
    public List<M> queryList() {
        return load(false);
    }

    /**
     * The first matching row, or null.
     */
    public M querySingle() {
        List<M> models = load(true);
        return models.isEmpty() ? null : models.get(0);
    }

    public boolean hasData() {
        Cursor cursor = query();
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private List<M> load(boolean single) {
        ModelAdapter<M> adapter = FlowManager.getModelAdapter(from.table);
        List<M> models = new ArrayList<>();
        Cursor cursor = query();
        try {
            while ((!single || models.isEmpty()) && cursor.moveToNext()) {
                M model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }
}
