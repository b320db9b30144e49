package com.selvevik.liteplus.persistance.entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

/**
 * Maps Message to the Message table. The ten INSERT placeholders, bindToStatement's indexes and
 * the ContentValues keys must all follow the column list in getCreationQuery.
 */
public final class Message$Adapter extends ModelAdapter<Message> {
  /**
   * Retrieves the model class for this adapter
   */
  public final Class<Message> getModelClass() {
    return Message.class;
  }

  /**
   * Retrieves the table name for {@link Message}
   */
  public final String getTableName() {
    return "Message";
  }

  /**
   * Constructs WHERE statement with {@link Message}'s primary keys
   */
  public final ConditionQueryBuilder<Message> getPrimaryModelWhere(Message model) {
    // Rows are addressed by the local id, never by mid. An unsaved model has id 0, which matches
    // no AUTOINCREMENT row, because those start at 1.
    return new ConditionQueryBuilder<Message>(Message.class, Condition.column("id").is(model.id));
  }

  /**
   * Constructs a WHERE statement on {@link Message}'s primary key with a placeholder value
   */
  public final ConditionQueryBuilder<Message> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<Message>(Message.class, Condition.column("id").is("?"));
  }

  /**
   * Returns the INSERT statement query for {@link Message}
   */
  protected final String getInsertStatementQuery() {
    // id is left out so SQLite assigns it through AUTOINCREMENT, and updateAutoIncrement writes it
    // back.
    return "INSERT INTO `Message` (`MID`, `CHATROOM_ID`, `SENDER`, `RECEIVER`, `TYPE`, `TEXT`, `STATUS`, `SERVERTIME`, `LOCALTIME`, `SENDERTIME`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Binds the {@link Message} into a {@link SQLiteStatement}
   * @param sqLiteStatement The {@link SQLiteStatement} to bind to
   * @param model The model to bind
   */
  public final void bindToStatement(SQLiteStatement sqLiteStatement, Message model) {
    // Indexes 1-10 follow the INSERT column order. Changing either one alone shifts every later
    // value into the wrong column.
    if (model.mid != null) { sqLiteStatement.bindString(1, model.mid); } else { sqLiteStatement.bindNull(1); }
    if (model.chatroom_id != null) { sqLiteStatement.bindString(2, model.chatroom_id); } else { sqLiteStatement.bindNull(2); }
    if (model.sender != null) { sqLiteStatement.bindString(3, model.sender); } else { sqLiteStatement.bindNull(3); }
    if (model.receiver != null) { sqLiteStatement.bindString(4, model.receiver); } else { sqLiteStatement.bindNull(4); }
    if (model.type != null) { sqLiteStatement.bindString(5, model.type); } else { sqLiteStatement.bindNull(5); }
    if (model.text != null) { sqLiteStatement.bindString(6, model.text); } else { sqLiteStatement.bindNull(6); }
    // status is an int and is always bound, so an unsent message is stored as 0, never as NULL.
    sqLiteStatement.bindLong(7, (long)model.status);
    // Dates go through the registered Date converter and are bound as a Long.
    Long modelserverTime = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.serverTime);
    if (modelserverTime != null) { sqLiteStatement.bindLong(8, modelserverTime.longValue()); } else { sqLiteStatement.bindNull(8); }
    Long modellocalTime = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.localTime);
    if (modellocalTime != null) { sqLiteStatement.bindLong(9, modellocalTime.longValue()); } else { sqLiteStatement.bindNull(9); }
    Long modelsenderTime = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.senderTime);
    if (modelsenderTime != null) { sqLiteStatement.bindLong(10, modelsenderTime.longValue()); } else { sqLiteStatement.bindNull(10); }
  }

  /**
   * For database wrappers
   */
  public final void bindToContentValues(ContentValues contentValues, Message model) {
    // Unlike bindToInsertValues, this includes id so an update targets the existing row.
    contentValues.put("id", model.id);
    bindToInsertValues(contentValues, model);
  }

  /**
   * For database wrappers
   */
  public final void bindToInsertValues(ContentValues contentValues, Message model) {
    if (model.mid != null) {
      contentValues.put("mid", model.mid);
    } else {
      contentValues.putNull("mid");
    }
    if (model.chatroom_id != null) {
      contentValues.put("chatroom_id", model.chatroom_id);
    } else {
      contentValues.putNull("chatroom_id");
    }
    if (model.sender != null) {
      contentValues.put("sender", model.sender);
    } else {
      contentValues.putNull("sender");
    }
    if (model.receiver != null) {
      contentValues.put("receiver", model.receiver);
    } else {
      contentValues.putNull("receiver");
    }
    if (model.type != null) {
      contentValues.put("type", model.type);
    } else {
      contentValues.putNull("type");
    }
    if (model.text != null) {
      contentValues.put("text", model.text);
    } else {
      contentValues.putNull("text");
    }
    // status is never null here either; an unsent message writes 0.
    contentValues.put("status", model.status);
    // This is the same conversion as bindToStatement, so both write paths store the same Long for
    // a Date, and NULL for a null Date.
    Long modelserverTime = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.serverTime);
    if (modelserverTime != null) {
      contentValues.put("serverTime", modelserverTime);
    } else {
      contentValues.putNull("serverTime");
    }
    Long modellocalTime = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.localTime);
    if (modellocalTime != null) {
      contentValues.put("localTime", modellocalTime);
    } else {
      contentValues.putNull("localTime");
    }
    Long modelsenderTime = (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.senderTime);
    if (modelsenderTime != null) {
      contentValues.put("senderTime", modelsenderTime);
    } else {
      contentValues.putNull("senderTime");
    }
  }

  public final boolean exists(Message model) {
    // An unsaved model keeps id 0, so any positive id is taken as already stored; no query is
    // made.
    return model.id > 0;
  }

  /**
   * Converts a {@link Cursor} to a {@link Message}
   * @param cursor The {@link Cursor} to convert
   * @param model The model to set the values into
   */
  public final void loadFromCursor(Cursor cursor, Message model) {
    // A column missing from the cursor (index -1) leaves the field untouched, so a partial
    // projection keeps the model's values.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1) {
      model.id = cursor.getLong(index_id);
    }
    int index_mid = cursor.getColumnIndex("mid");
    if (index_mid != -1) {
      model.mid = cursor.isNull(index_mid) ? null : cursor.getString(index_mid);
    }
    int index_chatroom_id = cursor.getColumnIndex("chatroom_id");
    if (index_chatroom_id != -1) {
      model.chatroom_id = cursor.isNull(index_chatroom_id) ? null : cursor.getString(index_chatroom_id);
    }
    int index_sender = cursor.getColumnIndex("sender");
    if (index_sender != -1) {
      model.sender = cursor.isNull(index_sender) ? null : cursor.getString(index_sender);
    }
    int index_receiver = cursor.getColumnIndex("receiver");
    if (index_receiver != -1) {
      model.receiver = cursor.isNull(index_receiver) ? null : cursor.getString(index_receiver);
    }
    int index_type = cursor.getColumnIndex("type");
    if (index_type != -1) {
      model.type = cursor.isNull(index_type) ? null : cursor.getString(index_type);
    }
    int index_text = cursor.getColumnIndex("text");
    if (index_text != -1) {
      model.text = cursor.isNull(index_text) ? null : cursor.getString(index_text);
    }
    int index_status = cursor.getColumnIndex("status");
    if (index_status != -1) {
      model.status = cursor.getInt(index_status);
    }
    // After the upgrade from version 1, localTime and senderTime are TEXT columns holding the
    // digits of the Long; getLong reads them back all the same.
    int index_serverTime = cursor.getColumnIndex("serverTime");
    if (index_serverTime != -1) {
      // A NULL column stays a null Date and never passes through the converter.
      model.serverTime = cursor.isNull(index_serverTime) ? null : (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index_serverTime));
    }
    int index_localTime = cursor.getColumnIndex("localTime");
    if (index_localTime != -1) {
      model.localTime = cursor.isNull(index_localTime) ? null : (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index_localTime));
    }
    int index_senderTime = cursor.getColumnIndex("senderTime");
    if (index_senderTime != -1) {
      model.senderTime = cursor.isNull(index_senderTime) ? null : (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index_senderTime));
    }
  }

  /**
   * Receives the row id SQLite assigned. After this, exists() is true and updates target this row.
   */
  public final void updateAutoIncrement(Message model, long id) {
    model.id = id;
  }

  public final long getAutoIncrementingId(Message model) {
    return model.id;
  }

  /**
   * This must name the column that the INSERT leaves out and SQLite fills.
   */
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * Used to create the table
   */
  public final String getCreationQuery() {
    // mid is not unique: a message is looked up by mid, but the key is the local id.
    return "CREATE TABLE IF NOT EXISTS `Message`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `mid` TEXT, `chatroom_id` TEXT, `sender` TEXT, `receiver` TEXT, `type` TEXT, `text` TEXT, `status` INTEGER, `serverTime` INTEGER, `localTime` INTEGER, `senderTime` INTEGER);";
  }

  /**
   * @return A new instance of {@link Message}
   */
  public final Message newInstance() {
    return new Message();
  }
}
