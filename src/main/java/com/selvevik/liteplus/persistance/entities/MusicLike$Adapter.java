package com.selvevik.liteplus.persistance.entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class MusicLike$Adapter extends ModelAdapter<MusicLike> {
  /**
   * Retrieves the model class for this adapter
   */
  public final Class<MusicLike> getModelClass() {
    return MusicLike.class;
  }

  /**
   * Retrieves the table name for {@link MusicLike}
   */
  public final String getTableName() {
    return "MusicLike";
  }

  /**
   * Constructs WHERE statement with {@link MusicLike}'s primary keys
   */
  public final ConditionQueryBuilder<MusicLike> getPrimaryModelWhere(MusicLike model) {
    // The key value is taken straight from model.id, so a model with id 0 matches no stored row.
    return new ConditionQueryBuilder<MusicLike>(MusicLike.class, Condition.column("id").is(model.id));
  }

  /**
   * Constructs a WHERE statement on {@link MusicLike}'s primary key with a placeholder value
   */
  public final ConditionQueryBuilder<MusicLike> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<MusicLike>(MusicLike.class, Condition.column("id").is("?"));
  }

  /**
   * Returns the INSERT statement query for {@link MusicLike}
   */
  protected final String getInsertStatementQuery() {
    // id is left out so SQLite assigns it through AUTOINCREMENT, and updateAutoIncrement writes it
    // back.
    return "INSERT INTO `MusicLike` (`FACEBOOKID`, `NAME`, `GENRE`, `PROFILE_ID`) VALUES (?, ?, ?, ?)";
  }


  /**
   * Binds the {@link MusicLike} into a {@link SQLiteStatement}
   * @param sqLiteStatement The {@link SQLiteStatement} to bind to
   * @param model The model to bind
   */
  public final void bindToStatement(SQLiteStatement sqLiteStatement, MusicLike model) {
    // Bind order must match the column order in getInsertStatementQuery: 1 facebookID, 2 name, 3
    // genre, 4 profile_id.
    if (model.facebookID != null) { sqLiteStatement.bindString(1, model.facebookID); } else { sqLiteStatement.bindNull(1); }
    if (model.name != null) { sqLiteStatement.bindString(2, model.name); } else { sqLiteStatement.bindNull(2); }
    if (model.genre != null) { sqLiteStatement.bindString(3, model.genre); } else { sqLiteStatement.bindNull(3); }
    if (model.profile_id != null) { sqLiteStatement.bindString(4, model.profile_id); } else { sqLiteStatement.bindNull(4); }
  }

  /**
   * For database wrappers
   */
  public final void bindToContentValues(ContentValues contentValues, MusicLike model) {
    // Unlike bindToInsertValues, this includes id so an update targets the existing row.
    contentValues.put("id", model.id);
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
    if (model.genre != null) {
      contentValues.put("genre", model.genre);
    } else {
      contentValues.putNull("genre");
    }
    if (model.profile_id != null) {
      contentValues.put("profile_id", model.profile_id);
    } else {
      contentValues.putNull("profile_id");
    }
  }

  /**
   * For database wrappers
   */
  public final void bindToInsertValues(ContentValues contentValues, MusicLike model) {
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
    if (model.genre != null) {
      contentValues.put("genre", model.genre);
    } else {
      contentValues.putNull("genre");
    }
    if (model.profile_id != null) {
      contentValues.put("profile_id", model.profile_id);
    } else {
      contentValues.putNull("profile_id");
    }
  }

  public final boolean exists(MusicLike model) {
    // An unsaved model keeps id 0, so any positive id is taken as already stored; no query is
    // made.
    return model.id > 0;
  }

  /**
   * Converts a {@link Cursor} to a {@link MusicLike}
   * @param cursor The {@link Cursor} to convert
   * @param model The model to set the values into
   */
  public final void loadFromCursor(Cursor cursor, MusicLike model) {
    int index_id = cursor.getColumnIndex("id");
    // A column missing from the cursor (index -1) leaves the field as it was rather than clearing
    // it.
    if(index_id != -1) {
      model.id = cursor.getLong(index_id);
    }
    int index_facebookID = cursor.getColumnIndex("facebookID");
      if(index_facebookID != -1) {
      // A NULL column sets the field to null explicitly, so a reused model does not keep an older
      // value.
      if (cursor.isNull(index_facebookID)) {
      model.facebookID = null;
    } else {
      model.facebookID = cursor.getString(index_facebookID);
    }
    }
    int index_name = cursor.getColumnIndex("name");
      if(index_name != -1) {
      if (cursor.isNull(index_name)) {
      model.name = null;
    } else {
      model.name = cursor.getString(index_name);
    }
    }
    int index_genre = cursor.getColumnIndex("genre");
      if(index_genre != -1) {
      if (cursor.isNull(index_genre)) {
      model.genre = null;
    } else {
      model.genre = cursor.getString(index_genre);
    }
    }
    int index_profile_id = cursor.getColumnIndex("profile_id");
      if(index_profile_id != -1) {
      if (cursor.isNull(index_profile_id)) {
      model.profile_id = null;
    } else {
      model.profile_id = cursor.getString(index_profile_id);
    }
    }
  }

  public final void updateAutoIncrement(MusicLike model, long id) {
    // Called with the rowid returned by the insert, which makes exists() return true afterwards.
    model.id = id;
  }

  public final long getAutoIncrementingId(MusicLike model) {
    return model.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * Used to create the table
   */
  public final String getCreationQuery() {
    // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows; no column is unique besides id.
    return "CREATE TABLE IF NOT EXISTS `MusicLike`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `facebookID` TEXT, `name` TEXT, `genre` TEXT, `profile_id` TEXT);";
  }

  /**
   * @return A new instance of {@link MusicLike}
   */
  public final MusicLike newInstance() {
    return new MusicLike();
  }
}
