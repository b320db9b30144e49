// Stand-in for DBFlow 2.x (com.raizlabs.android.dbflow), which can't be had here: only what the
// app and its committed generated adapters call.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a model class to its table; the committed generated adapters fill in the abstract methods,
 * and save, insert, update and delete below use them.
 */
public abstract class ModelAdapter<M extends Model> {

    public abstract Class<M> getModelClass();

    public abstract String getTableName();

    /**
     * INSERT with one ? per column, bound by bindToStatement.
     */
    protected abstract String getInsertStatementQuery();

    public abstract void bindToStatement(SQLiteStatement statement, M model);

    public abstract void bindToContentValues(ContentValues contentValues, M model);

    public abstract void bindToInsertValues(ContentValues contentValues, M model);

    public abstract boolean exists(M model);

    public abstract void loadFromCursor(Cursor cursor, M model);

    public abstract ConditionQueryBuilder<M> getPrimaryModelWhere(M model);

    public abstract ConditionQueryBuilder<M> createPrimaryModelWhere();

    public abstract String getCreationQuery();

    public abstract M newInstance();

    /**
     * Overridden by models with an auto-increment key, to take the row id an insert gave.
     */
    public void updateAutoIncrement(M model, long id) {
    }

    public long getAutoIncrementingId(M model) {
        return 0;
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    /**
     * Updates the row if exists says it is stored and the update finds it; inserts it otherwise.
     */
    public void save(M model) {
        // Unlike DBFlow, this stub sends no change notification to content observers after a save,
        // insert, update or delete.
        if (!exists(model) || !update(model)) {
            insert(model);
        }
    }

    /**
     * Throws SQLiteConstraintException when a key or unique column is already taken.
     */
    public void insert(M model) {
        SQLiteStatement statement = getDatabase().compileStatement(getInsertStatementQuery());
        try {
            bindToStatement(statement, model);
            updateAutoIncrement(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    /**
     * Writes every column of the row with the model's primary key; false when there is no such row.
     */
    public boolean update(M model) {
        ContentValues contentValues = new ContentValues();
        bindToContentValues(contentValues, model);
        List<String> args = new ArrayList<>();
        String where = getPrimaryModelWhere(model).getQuery(args);
        return getDatabase().update(getTableName(), contentValues, where, args.toArray(new String[0])) > 0;
    }

    /**
     * Deletes the row with the model's primary key; an auto-increment key goes back to 0, so the
     * model counts as unsaved again.
     */
    public void delete(M model) {
        List<String> args = new ArrayList<>();
        String where = getPrimaryModelWhere(model).getQuery(args);
        getDatabase().delete(getTableName(), where, args.toArray(new String[0]));
        updateAutoIncrement(model, 0);
    }

    private SQLiteDatabase getDatabase() {
        return FlowManager.getDatabaseForTable(getModelClass()).getWritableDatabase();
    }
}
