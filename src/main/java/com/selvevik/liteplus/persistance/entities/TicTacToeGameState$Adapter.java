/*
 * Maps TicTacToeGameState to its SQLite table for DBFlow. It supplies the table and insert SQL,
 * binds model fields into a prepared statement or ContentValues, and copies cursor columns back
 * onto a model. Rows are keyed by an autoincrement id that the database assigns on insert and
 * updateAutoIncrement writes back onto the model. exists treats any positive id as already saved.
 * Booleans and the timestamp pass through the type converters registered with FlowManager. Model
 * fields are read and written directly, which the shared package allows.
 */
package com.selvevik.liteplus.persistance.entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

public final class TicTacToeGameState$Adapter extends ModelAdapter<TicTacToeGameState> {
  public TicTacToeGameState$Adapter() {
  }

  public Class<TicTacToeGameState> getModelClass() {
    return TicTacToeGameState.class;
  }

  public String getTableName() {
    return "TicTacToeGameState";
  }

  /**
   * The id column is left out so SQLite assigns it. The upper-case column names still match the
   * camelCase columns of the creation query because SQLite compares identifiers
   * case-insensitively. bindToStatement fills the nine placeholders in this order.
   */
  protected final String getInsertStatementQuery() {
    return "INSERT INTO `TicTacToeGameState` (`CHATROOMID`, `OPPONENTID`, `VALUESSTRING`, `MOVECT`, `LASTMOVEINDEX`, `GAMEOVER`, `PLAYERMECROSS`, `MYTURN`, `TIMESTAMP`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Binds positions 1 to 9 in the same order as the insert column list. A null string or a null
   * converter result becomes SQL NULL rather than being skipped, so every placeholder is bound on
   * every call.
   */
  public void bindToStatement(SQLiteStatement sqLiteStatement, TicTacToeGameState model) {
    if(model.chatroomID != null) {
      sqLiteStatement.bindString(1, model.chatroomID);
    } else {
      sqLiteStatement.bindNull(1);
    }

    if(model.opponentID != null) {
      sqLiteStatement.bindString(2, model.opponentID);
    } else {
      sqLiteStatement.bindNull(2);
    }

    if(model.valuesString != null) {
      sqLiteStatement.bindString(3, model.valuesString);
    } else {
      sqLiteStatement.bindNull(3);
    }

    sqLiteStatement.bindLong(4, (long)model.moveCt);
    sqLiteStatement.bindLong(5, (long)model.lastMoveIndex);
    // Each boolean goes through FlowManager's Boolean converter, and its DB value is cast to
    // Integer. loadFromCursor uses the same converter to turn the stored integer back into a
    // boolean.
    Object modelGameOver = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(model.gameOver));
    if(modelGameOver != null) {
      sqLiteStatement.bindLong(6, ((Integer)modelGameOver).longValue());
    } else {
      sqLiteStatement.bindNull(6);
    }

    Object modelPlayerMeCross = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(model.playerMeCross));
    if(modelPlayerMeCross != null) {
      sqLiteStatement.bindLong(7, ((Integer)modelPlayerMeCross).longValue());
    } else {
      sqLiteStatement.bindNull(7);
    }

    Object modelMyTurn = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(model.myTurn));
    if(modelMyTurn != null) {
      sqLiteStatement.bindLong(8, ((Integer)modelMyTurn).longValue());
    } else {
      sqLiteStatement.bindNull(8);
    }

    // The Date converter's DB value is cast to Long and stored as an integer. The same converter
    // rebuilds the Date in loadFromCursor.
    Object modelTimeStamp = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.timeStamp);
    if(modelTimeStamp != null) {
      sqLiteStatement.bindLong(9, ((Long)modelTimeStamp).longValue());
    } else {
      sqLiteStatement.bindNull(9);
    }

  }

  /**
   * Uses the same keys and conversions as bindToInsertValues, plus the id column.
   */
  public void bindToContentValues(ContentValues contentValues, TicTacToeGameState model) {
    contentValues.put("id", Long.valueOf(model.id));
    if(model.chatroomID != null) {
      contentValues.put("chatroomID", model.chatroomID);
    } else {
      contentValues.putNull("chatroomID");
    }

    if(model.opponentID != null) {
      contentValues.put("opponentID", model.opponentID);
    } else {
      contentValues.putNull("opponentID");
    }

    if(model.valuesString != null) {
      contentValues.put("valuesString", model.valuesString);
    } else {
      contentValues.putNull("valuesString");
    }

    contentValues.put("moveCt", Integer.valueOf(model.moveCt));
    contentValues.put("lastMoveIndex", Integer.valueOf(model.lastMoveIndex));
    Object modelGameOver = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(model.gameOver));
    if(modelGameOver != null) {
      contentValues.put("gameOver", (Integer)modelGameOver);
    } else {
      contentValues.putNull("gameOver");
    }

    Object modelPlayerMeCross = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(model.playerMeCross));
    if(modelPlayerMeCross != null) {
      contentValues.put("playerMeCross", (Integer)modelPlayerMeCross);
    } else {
      contentValues.putNull("playerMeCross");
    }

    Object modelMyTurn = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(model.myTurn));
    if(modelMyTurn != null) {
      contentValues.put("myTurn", (Integer)modelMyTurn);
    } else {
      contentValues.putNull("myTurn");
    }

    Object modelTimeStamp = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.timeStamp);
    if(modelTimeStamp != null) {
      contentValues.put("timeStamp", (Long)modelTimeStamp);
    } else {
      contentValues.putNull("timeStamp");
    }

  }

  /**
   * Leaves out id so that an insert through ContentValues lets the database assign the
   * autoincrement key.
   */
  public void bindToInsertValues(ContentValues contentValues, TicTacToeGameState model) {
    if(model.chatroomID != null) {
      contentValues.put("chatroomID", model.chatroomID);
    } else {
      contentValues.putNull("chatroomID");
    }

    if(model.opponentID != null) {
      contentValues.put("opponentID", model.opponentID);
    } else {
      contentValues.putNull("opponentID");
    }

    if(model.valuesString != null) {
      contentValues.put("valuesString", model.valuesString);
    } else {
      contentValues.putNull("valuesString");
    }

    contentValues.put("moveCt", Integer.valueOf(model.moveCt));
    contentValues.put("lastMoveIndex", Integer.valueOf(model.lastMoveIndex));
    Object modelGameOver = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(model.gameOver));
    if(modelGameOver != null) {
      contentValues.put("gameOver", (Integer)modelGameOver);
    } else {
      contentValues.putNull("gameOver");
    }

    Object modelPlayerMeCross = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(model.playerMeCross));
    if(modelPlayerMeCross != null) {
      contentValues.put("playerMeCross", (Integer)modelPlayerMeCross);
    } else {
      contentValues.putNull("playerMeCross");
    }

    Object modelMyTurn = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(model.myTurn));
    if(modelMyTurn != null) {
      contentValues.put("myTurn", (Integer)modelMyTurn);
    } else {
      contentValues.putNull("myTurn");
    }

    Object modelTimeStamp = FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.timeStamp);
    if(modelTimeStamp != null) {
      contentValues.put("timeStamp", (Long)modelTimeStamp);
    } else {
      contentValues.putNull("timeStamp");
    }

  }

  /**
   * A model that was never saved keeps id 0, the long default, so a positive id is taken to mean
   * the row exists and no query is run. Example: after an insert assigns id 7, updateAutoIncrement
   * sets it and exists returns true.
   */
  public boolean exists(TicTacToeGameState model) {
    return model.id > 0L;
  }

  /**
   * Each column is looked up by name. A column missing from the cursor (index -1) leaves that
   * field unchanged, so a cursor with only some columns fills only those fields. String and
   * timestamp columns map SQL NULL to null, while the counters and booleans are read directly as
   * int.
   */
  public void loadFromCursor(Cursor cursor, TicTacToeGameState model) {
    int index = cursor.getColumnIndex("id");
    if(index != -1) {
      model.id = cursor.getLong(index);
    }

    index = cursor.getColumnIndex("chatroomID");
    if(index != -1) {
      if(cursor.isNull(index)) {
        model.chatroomID = null;
      } else {
        model.chatroomID = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex("opponentID");
    if(index != -1) {
      if(cursor.isNull(index)) {
        model.opponentID = null;
      } else {
        model.opponentID = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex("valuesString");
    if(index != -1) {
      if(cursor.isNull(index)) {
        model.valuesString = null;
      } else {
        model.valuesString = cursor.getString(index);
      }
    }

    index = cursor.getColumnIndex("moveCt");
    if(index != -1) {
      model.moveCt = cursor.getInt(index);
    }

    index = cursor.getColumnIndex("lastMoveIndex");
    if(index != -1) {
      model.lastMoveIndex = cursor.getInt(index);
    }

    index = cursor.getColumnIndex("gameOver");
    if(index != -1) {
      // The stored integer is boxed and handed to the Boolean converter that the bind methods use,
      // and the result is unboxed into the field.
      model.gameOver = ((Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(index)))).booleanValue();
    }

    index = cursor.getColumnIndex("playerMeCross");
    if(index != -1) {
      model.playerMeCross = ((Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(index)))).booleanValue();
    }

    index = cursor.getColumnIndex("myTurn");
    if(index != -1) {
      model.myTurn = ((Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(index)))).booleanValue();
    }

    index = cursor.getColumnIndex("timeStamp");
    if(index != -1) {
      if(cursor.isNull(index)) {
        model.timeStamp = null;
      } else {
        model.timeStamp = (Date)FlowManager.getTypeConverterForClass(Date.class).getModelValue(Long.valueOf(cursor.getLong(index)));
      }
    }

  }

  /**
   * Stores the id the database assigned to the inserted row, which is what makes exists return
   * true afterwards.
   */
  public void updateAutoIncrement(TicTacToeGameState model, long id) {
    model.id = id;
  }

  public long getAutoIncrementingId(TicTacToeGameState model) {
    return model.id;
  }

  public String getAutoIncrementingColumnName() {
    return "id";
  }

  public ConditionQueryBuilder<TicTacToeGameState> getPrimaryModelWhere(TicTacToeGameState model) {
    // Builds WHERE id = model.id, which matches exactly this model's row.
    return new ConditionQueryBuilder<>(TicTacToeGameState.class, Condition.column("id").is(Long.valueOf(model.id)));
  }

  public ConditionQueryBuilder<TicTacToeGameState> createPrimaryModelWhere() {
    // The same condition with a ? placeholder in place of a concrete id.
    return new ConditionQueryBuilder<>(TicTacToeGameState.class, Condition.column("id").is("?"));
  }

  public String getCreationQuery() {
    // chatroomID is UNIQUE ON CONFLICT FAIL, so a second row with the same chatroom id fails the
    // statement. This allows one stored game per chatroom, although SQLite's UNIQUE rule still
    // permits several NULL chatroom ids. Booleans and the timestamp are stored as INTEGER.
    return "CREATE TABLE IF NOT EXISTS `TicTacToeGameState`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `chatroomID` TEXT UNIQUE ON CONFLICT FAIL, `opponentID` TEXT, `valuesString` TEXT, `moveCt` INTEGER, `lastMoveIndex` INTEGER, `gameOver` INTEGER, `playerMeCross` INTEGER, `myTurn` INTEGER, `timeStamp` INTEGER);";
  }

  public final TicTacToeGameState newInstance() {
    return new TicTacToeGameState();
  }
}
