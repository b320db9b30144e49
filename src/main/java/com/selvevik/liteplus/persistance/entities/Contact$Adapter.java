/*
 * Maps Contact objects to and from the twelve-column Contact table for DBFlow's ModelAdapter.
 * bindToStatement fills the positional insert statement, the two ContentValues methods fill values
 * keyed by column name, and loadFromCursor copies a query row back into a model. Each nullable
 * field is written as SQL NULL when it is null, and the two ints are always written as numbers.
 * The three Date fields go through the converter FlowManager registers for Date and are stored as
 * INTEGER. Rows are keyed and cached by id, which exists, getPrimaryModelWhere and the caching
 * methods all use.
 */
package com.selvevik.liteplus.persistance.entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

public final class Contact$Adapter extends ModelAdapter<Contact> {

  public Contact$Adapter() {
  }

  public final Class<Contact> getModelClass() {
    return Contact.class;
  }

  public final String getTableName() {
    return "Contact";
  }

  /**
   * bindToStatement fills these twelve placeholders by position, so adding or reordering a column
   * means changing both. SQLite compares column names without regard to case, so `ID` here is the
   * `id` column that getCreationQuery creates.
   */
  protected final String getInsertStatementQuery() {
    return "INSERT INTO `Contact` (`ID`, `CID`, `DISPLAYNAME`, `APPVERSION`, `RELATION`, `ONLINESTATUS`, `DECORATION`, `LASTUPDATED`, `LASTMSG`, `LASTMSGTIME`, `LASTSEEN`, `USER_ACCOUNT_ID`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Binds each field to its 1-based placeholder in insert-query order, for example displayName to
   * 3 and user_account_id to 12. A null reference is bound with bindNull, because bindString does
   * not accept null.
   */
  public final void bindToStatement(SQLiteStatement statement, Contact model) {
    if (model.id != null) {
      statement.bindString(1, model.id);
    } else {
      statement.bindNull(1);
    }

    if (model.cid != null) {
      statement.bindString(2, model.cid);
    } else {
      statement.bindNull(2);
    }

    if (model.displayName != null) {
      statement.bindString(3, model.displayName);
    } else {
      statement.bindNull(3);
    }

    // appVersion and relation are primitives, so they are never bound as NULL; an unset relation
    // stores 0.
    statement.bindLong(4, (long)model.appVersion);
    statement.bindLong(5, (long)model.relation);
    if (model.onlineStatus != null) {
      statement.bindString(6, model.onlineStatus);
    } else {
      statement.bindNull(6);
    }

    if (model.decoration != null) {
      statement.bindString(7, model.decoration);
    } else {
      statement.bindNull(7);
    }

    // The registered Date converter produces the Long stored in the INTEGER column; when it yields
    // null, the column is bound NULL.
    Long modellastUpdated = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.lastUpdated);
    if (modellastUpdated != null) {
      statement.bindLong(8, modellastUpdated.longValue());
    } else {
      statement.bindNull(8);
    }

    if (model.lastMsg != null) {
      statement.bindString(9, model.lastMsg);
    } else {
      statement.bindNull(9);
    }

    Long modellastMsgTime = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.lastMsgTime);
    if (modellastMsgTime != null) {
      statement.bindLong(10, modellastMsgTime.longValue());
    } else {
      statement.bindNull(10);
    }

    Long modellastSeen = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.lastSeen);
    if (modellastSeen != null) {
      statement.bindLong(11, modellastSeen.longValue());
    } else {
      statement.bindNull(11);
    }

    if (model.user_account_id != null) {
      statement.bindString(12, model.user_account_id);
    } else {
      statement.bindNull(12);
    }

  }

  /**
   * Same mapping as bindToStatement, but keyed by the lower-case column names that
   * getCreationQuery declares rather than by position.
   */
  public final void bindToContentValues(ContentValues contentValues, Contact model) {
    if (model.id != null) {
      contentValues.put("id", model.id);
    } else {
      contentValues.putNull("id");
    }

    if (model.cid != null) {
      contentValues.put("cid", model.cid);
    } else {
      contentValues.putNull("cid");
    }

    if (model.displayName != null) {
      contentValues.put("displayName", model.displayName);
    } else {
      contentValues.putNull("displayName");
    }

    // Integer.valueOf boxes the primitives, because ContentValues stores objects.
    contentValues.put("appVersion", Integer.valueOf(model.appVersion));
    contentValues.put("relation", Integer.valueOf(model.relation));
    if (model.onlineStatus != null) {
      contentValues.put("onlineStatus", model.onlineStatus);
    } else {
      contentValues.putNull("onlineStatus");
    }

    if (model.decoration != null) {
      contentValues.put("decoration", model.decoration);
    } else {
      contentValues.putNull("decoration");
    }

    Long modellastUpdated = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.lastUpdated);
    if (modellastUpdated != null) {
      contentValues.put("lastUpdated", modellastUpdated);
    } else {
      contentValues.putNull("lastUpdated");
    }

    if (model.lastMsg != null) {
      contentValues.put("lastMsg", model.lastMsg);
    } else {
      contentValues.putNull("lastMsg");
    }

    Long modellastMsgTime = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.lastMsgTime);
    if (modellastMsgTime != null) {
      contentValues.put("lastMsgTime", modellastMsgTime);
    } else {
      contentValues.putNull("lastMsgTime");
    }

    Long modellastSeen = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.lastSeen);
    if (modellastSeen != null) {
      contentValues.put("lastSeen", modellastSeen);
    } else {
      contentValues.putNull("lastSeen");
    }

    if (model.user_account_id != null) {
      contentValues.put("user_account_id", model.user_account_id);
    } else {
      contentValues.putNull("user_account_id");
    }

  }

  /**
   * Produces the same keys and values as bindToContentValues, id included, so the primary key of
   * an inserted row comes from the model's own id field.
   */
  public final void bindToInsertValues(ContentValues contentValues, Contact model) {
    if (model.id != null) {
      contentValues.put("id", model.id);
    } else {
      contentValues.putNull("id");
    }

    if (model.cid != null) {
      contentValues.put("cid", model.cid);
    } else {
      contentValues.putNull("cid");
    }

    if (model.displayName != null) {
      contentValues.put("displayName", model.displayName);
    } else {
      contentValues.putNull("displayName");
    }

    contentValues.put("appVersion", Integer.valueOf(model.appVersion));
    contentValues.put("relation", Integer.valueOf(model.relation));
    if (model.onlineStatus != null) {
      contentValues.put("onlineStatus", model.onlineStatus);
    } else {
      contentValues.putNull("onlineStatus");
    }

    if (model.decoration != null) {
      contentValues.put("decoration", model.decoration);
    } else {
      contentValues.putNull("decoration");
    }

    Long modellastUpdated = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.lastUpdated);
    if (modellastUpdated != null) {
      contentValues.put("lastUpdated", modellastUpdated);
    } else {
      contentValues.putNull("lastUpdated");
    }

    if (model.lastMsg != null) {
      contentValues.put("lastMsg", model.lastMsg);
    } else {
      contentValues.putNull("lastMsg");
    }

    Long modellastMsgTime = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.lastMsgTime);
    if (modellastMsgTime != null) {
      contentValues.put("lastMsgTime", modellastMsgTime);
    } else {
      contentValues.putNull("lastMsgTime");
    }

    Long modellastSeen = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.lastSeen);
    if (modellastSeen != null) {
      contentValues.put("lastSeen", modellastSeen);
    } else {
      contentValues.putNull("lastSeen");
    }

    if (model.user_account_id != null) {
      contentValues.put("user_account_id", model.user_account_id);
    } else {
      contentValues.putNull("user_account_id");
    }

  }

  /**
   * Runs a SELECT filtered by getPrimaryModelWhere and reports whether any row came back, so it
   * matches by id only, not by cid as Contact.equals does.
   */
  public final boolean exists(Contact model) {
    return new Select()
        .from(Contact.class)
        .where(this.getPrimaryModelWhere(model))
        .hasData();
  }

  /**
   * Copies each column present in the cursor into the model. A column missing from the projection
   * (index -1) leaves that field as it was, so a partial query updates only some fields of an
   * existing model and keeps the rest. A NULL value becomes a null reference.
   */
  public final void loadFromCursor(Cursor cursor, Contact model) {
    int indexid = cursor.getColumnIndex("id");
    if(indexid != -1) {
      if(cursor.isNull(indexid)) {
        model.id = null;
      } else {
        model.id = cursor.getString(indexid);
      }
    }

    int indexcid = cursor.getColumnIndex("cid");
    if(indexcid != -1) {
      if(cursor.isNull(indexcid)) {
        model.cid = null;
      } else {
        model.cid = cursor.getString(indexcid);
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

    // The int columns are read through getInt with no isNull check, so a NULL in the database is
    // not kept distinct from a number.
    int indexappVersion = cursor.getColumnIndex("appVersion");
    if(indexappVersion != -1) {
      model.appVersion = cursor.getInt(indexappVersion);
    }

    int indexrelation = cursor.getColumnIndex("relation");
    if(indexrelation != -1) {
      model.relation = cursor.getInt(indexrelation);
    }

    int indexonlineStatus = cursor.getColumnIndex("onlineStatus");
    if(indexonlineStatus != -1) {
      if(cursor.isNull(indexonlineStatus)) {
        model.onlineStatus = null;
      } else {
        model.onlineStatus = cursor.getString(indexonlineStatus);
      }
    }

    int indexdecoration = cursor.getColumnIndex("decoration");
    if(indexdecoration != -1) {
      if(cursor.isNull(indexdecoration)) {
        model.decoration = null;
      } else {
        model.decoration = cursor.getString(indexdecoration);
      }
    }

    int indexlastUpdated = cursor.getColumnIndex("lastUpdated");
    if(indexlastUpdated != -1) {
      if(cursor.isNull(indexlastUpdated)) {
        model.lastUpdated = null;
      } else {
        // The stored long is turned back into a Date by the same registered converter used when
        // writing.
        model.lastUpdated = (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(indexlastUpdated));
      }
    }

    int indexlastMsg = cursor.getColumnIndex("lastMsg");
    if(indexlastMsg != -1) {
      if(cursor.isNull(indexlastMsg)) {
        model.lastMsg = null;
      } else {
        model.lastMsg = cursor.getString(indexlastMsg);
      }
    }

    int indexlastMsgTime = cursor.getColumnIndex("lastMsgTime");
    if(indexlastMsgTime != -1) {
      if(cursor.isNull(indexlastMsgTime)) {
        model.lastMsgTime = null;
      } else {
        model.lastMsgTime = (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(indexlastMsgTime));
      }
    }

    int indexlastSeen = cursor.getColumnIndex("lastSeen");
    if(indexlastSeen != -1) {
      if(cursor.isNull(indexlastSeen)) {
        model.lastSeen = null;
      } else {
        model.lastSeen = (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(indexlastSeen));
      }
    }

    int indexuser_account_id = cursor.getColumnIndex("user_account_id");
    if(indexuser_account_id != -1) {
      if(cursor.isNull(indexuser_account_id)) {
        model.user_account_id = null;
      } else {
        model.user_account_id = cursor.getString(indexuser_account_id);
      }
    }

  }

  /**
   * Caching is keyed on id, the primary key. getCachingId and getCachingIdFromCursorIndex both
   * return the id as a String, so a model and its row map to the same cache key.
   */
  public final boolean hasCachingId() {
    return true;
  }

  public final Object getCachingId(Contact model) {
    return model.id;
  }

  public final String getCachingColumnName() {
    return "id";
  }

  public final Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    return cursor.getString(index);
  }

  /**
   * Builds an id condition holding this model's id value; exists relies on it.
   */
  public final ConditionQueryBuilder<Contact> getPrimaryModelWhere(Contact model) {
    return new ConditionQueryBuilder<>(Contact.class, Condition.column("id").is(model.id));
  }

  /**
   * Builds the same id condition with the literal string "?" as its value instead of a model's id.
   */
  public final ConditionQueryBuilder<Contact> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(Contact.class, Condition.column("id").is("?"));
  }

  /**
   * Declares id as the only primary key, with the three Date fields as INTEGER columns to hold the
   * converter's Long. IF NOT EXISTS makes repeated creation a no-op, so editing this text does not
   * alter a table that already exists.
   */
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Contact`(`id` TEXT, `cid` TEXT, `displayName` TEXT, `appVersion` INTEGER, `relation` INTEGER, `onlineStatus` TEXT, `decoration` TEXT, `lastUpdated` INTEGER, `lastMsg` TEXT, `lastMsgTime` INTEGER, `lastSeen` INTEGER, `user_account_id` TEXT, PRIMARY KEY(`id`));";
  }

  /**
   * Fresh instance for loadFromCursor to fill. Fields the cursor lacks keep Contact's defaults:
   * null, or 0 for the ints.
   */
  public final Contact newInstance() {
    return new Contact();
  }
}
