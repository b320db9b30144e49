package com.selvevik.liteplus.persistance.entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps GameLike to the GameLike table. The INSERT column list, the bind indexes and the
 * ContentValues keys must stay in step with getCreationQuery.
 */
public final class GameLike$Adapter extends ModelAdapter<GameLike> {
  /**
   * Retrieves the model class for this adapter
   */
  public final Class<GameLike> getModelClass() {
    return GameLike.class;
  }

  /**
   * Retrieves the table name for {@link GameLike}
   */
  public final String getTableName() {
    return "GameLike";
  }

  /**
   * Constructs WHERE statement with {@link GameLike}'s primary keys
   */
  public final ConditionQueryBuilder<GameLike> getPrimaryModelWhere(GameLike model) {
    return new ConditionQueryBuilder<GameLike>(GameLike.class, Condition.column("id").is(model.id));
  }

  /**
   * Constructs a WHERE statement on {@link GameLike}'s primary key with a placeholder value
   */
  public final ConditionQueryBuilder<GameLike> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<GameLike>(GameLike.class, Condition.column("id").is("?"));
  }

  /**
   * Returns the INSERT statement query for {@link GameLike}
   */
  protected final String getInsertStatementQuery() {
    // id is left out so SQLite assigns it through AUTOINCREMENT, and updateAutoIncrement writes it
    // back.
    return "INSERT INTO `GameLike` (`FACEBOOKID`, `NAME`, `PROFILE_ID`) VALUES (?, ?, ?)";
  }

  /**
   * Binds the {@link GameLike} into a {@link SQLiteStatement}
   * @param sqLiteStatement The {@link SQLiteStatement} to bind to
   * @param model The model to bind
   */
  public final void bindToStatement(SQLiteStatement sqLiteStatement, GameLike model) {
    // Indexes 1-3 follow the column order of getInsertStatementQuery. Reordering either one alone
    // puts values into the wrong columns.
    if (model.facebookID != null) { sqLiteStatement.bindString(1, model.facebookID); } else { sqLiteStatement.bindNull(1); }
    if (model.name != null) { sqLiteStatement.bindString(2, model.name); } else { sqLiteStatement.bindNull(2); }
    if (model.profile_id != null) { sqLiteStatement.bindString(3, model.profile_id); } else { sqLiteStatement.bindNull(3); }
  }

  /**
   * For database wrappers
   */
  public final void bindToContentValues(ContentValues contentValues, GameLike model) {
    // Unlike bindToInsertValues, this includes id so an update targets the existing row.
    contentValues.put("id", model.id);
    bindToInsertValues(contentValues, model);
  }

  /**
   * For database wrappers
   */
  public final void bindToInsertValues(ContentValues contentValues, GameLike model) {
    if (model.facebookID != null) {
      contentValues.put("facebookID", model.facebookID);
    } else {
      contentValues.putNull("facebookID");
    }
    if (model.name != null) {
      contentValues.put("name", model.name);
    } else {
      contentValues.putNull("name");
    }
    if (model.profile_id != null) {
      contentValues.put("profile_id", model.profile_id);
    } else {
      contentValues.putNull("profile_id");
    }
  }

  public final boolean exists(GameLike model) {
    // An unsaved model keeps id 0, so any positive id is taken as already stored; no query is
    // made.
    return model.id > 0;
  }

  /**
   * Converts a {@link Cursor} to a {@link GameLike}
   * @param cursor The {@link Cursor} to convert
   * @param model The model to set the values into
   */
  public final void loadFromCursor(Cursor cursor, GameLike model) {
    // A column the cursor does not carry has index -1 and leaves the field as it was, so a partial
    // projection keeps the model's current values.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1) {
      model.id = cursor.getLong(index_id);
    }
    int index_facebookID = cursor.getColumnIndex("facebookID");
    if (index_facebookID != -1) {
      model.facebookID = cursor.isNull(index_facebookID) ? null : cursor.getString(index_facebookID);
    }
    int index_name = cursor.getColumnIndex("name");
    if (index_name != -1) {
      model.name = cursor.isNull(index_name) ? null : cursor.getString(index_name);
    }
    int index_profile_id = cursor.getColumnIndex("profile_id");
    if (index_profile_id != -1) {
      model.profile_id = cursor.isNull(index_profile_id) ? null : cursor.getString(index_profile_id);
    }
  }

  /**
   * Receives the row id SQLite assigned on insert. From then on, exists() is true and
   * getPrimaryModelWhere matches this row.
   */
  public final void updateAutoIncrement(GameLike model, long id) {
    model.id = id;
  }

  public final long getAutoIncrementingId(GameLike model) {
    return model.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * Used to create the table
   */
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op once the table is there. SQLite matches identifiers
    // case-insensitively, so the upper-case names in the INSERT reach these columns.
    return "CREATE TABLE IF NOT EXISTS `GameLike`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `facebookID` TEXT, `name` TEXT, `profile_id` TEXT);";
  }

  /**
   * @return A new instance of {@link GameLike}
   */
  public final GameLike newInstance() {
    return new GameLike();
  }
}
