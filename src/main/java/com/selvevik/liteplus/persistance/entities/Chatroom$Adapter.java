/*
 * Maps Chatroom to its SQLite table for DBFlow. bindToStatement fills the insert statement's
 * placeholders, bindToInsertValues and bindToContentValues fill ContentValues by column name, and
 * loadFromCursor copies columns back into a model. getPrimaryModelWhere builds the id match that
 * exists uses. id and displayName are handled the same way: a null field is written as SQL NULL.
 */
package com.selvevik.liteplus.persistance.entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps Chatroom fields to the Chatroom table columns and back.
 */
public final class Chatroom$Adapter extends ModelAdapter<Chatroom> {

  public Chatroom$Adapter() {
  }

  public final Class<Chatroom> getModelClass() {
    return Chatroom.class;
  }

  public final String getTableName() {
    return "Chatroom";
  }

  protected final String getInsertStatementQuery() {
    // The placeholder order, ID then DISPLAYNAME, must match indexes 1 and 2 in bindToStatement;
    // SQLite column names ignore case, so ID matches the id column.
    return "INSERT INTO `Chatroom` (`ID`, `DISPLAYNAME`) VALUES (?, ?)";
  }

  public final void bindToStatement(SQLiteStatement statement, Chatroom model) {
    if (model.id != null) {
      // SQLiteStatement bind indexes start at 1.
      statement.bindString(1, model.id);
    } else {
      // A separate bindNull is needed because bindString does not accept null.
      statement.bindNull(1);
    }

    if (model.displayName != null) {
      statement.bindString(2, model.displayName);
    } else {
      statement.bindNull(2);
    }

  }

  public final void bindToContentValues(ContentValues contentValues, Chatroom model) {
    // ContentValues reuse the insert mapping, so an update writes id as well as displayName.
    bindToInsertValues(contentValues, model);
  }

  public final void bindToInsertValues(ContentValues contentValues, Chatroom model) {
    if (model.id != null) {
      // These keys are the lower-case column names used in getCreationQuery.
      contentValues.put("id", model.id);
    } else {
      contentValues.putNull("id");
    }

    if (model.displayName != null) {
      contentValues.put("displayName", model.displayName);
    } else {
      contentValues.putNull("displayName");
    }

  }

  /**
   * The text key carries no "unsaved" marker, so this asks the database.
   */
  public final boolean exists(Chatroom model) {
    return new Select()
        .from(Chatroom.class)
        .where(this.getPrimaryModelWhere(model))
        .hasData();
  }

  public final void loadFromCursor(Cursor cursor, Chatroom model) {
    int indexid = cursor.getColumnIndex("id");
    // An index of -1 means the cursor lacks the column; the field then keeps its current value
    // instead of being set to null.
    if(indexid != -1) {
      if(cursor.isNull(indexid)) {
        model.id = null;
      } else {
        model.id = cursor.getString(indexid);
      }
    }

    int indexdisplayName = cursor.getColumnIndex("displayName");
    if(indexdisplayName != -1) {
      if(cursor.isNull(indexdisplayName)) {
        model.displayName = null;
      } else {
        model.displayName = cursor.getString(indexdisplayName);
      }
    }

  }

  public final ConditionQueryBuilder<Chatroom> getPrimaryModelWhere(Chatroom model) {
    return new ConditionQueryBuilder<>(Chatroom.class, Condition.column("id").is(model.id));
  }

  public final ConditionQueryBuilder<Chatroom> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(Chatroom.class, Condition.column("id").is("?"));
  }

  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation harmless. Because id is the primary key, a second row
    // with the same non-null id fails on the constraint.
    return "CREATE TABLE IF NOT EXISTS `Chatroom`(`id` TEXT, `displayName` TEXT, PRIMARY KEY(`id`));";
  }

  public final Chatroom newInstance() {
    // Returns an empty instance, which loadFromCursor fills afterwards.
    return new Chatroom();
  }
}
