/*
 * Maps ContactProfile objects to and from the ContactProfile SQLite table through DBFlow's
 * ModelAdapter. Writes take one of two paths. bindToStatement fills the positional parameters of
 * the insert query, while bindToContentValues and bindToInsertValues fill a ContentValues keyed by
 * column name. Reads go through loadFromCursor, which copies whichever known columns a cursor
 * holds into a model that newInstance supplies. The pid column serves as both the primary key,
 * used by getPrimaryModelWhere and exists, and the caching id. The column list of the insert query
 * and the bind indices in bindToStatement must stay in the same order whenever a column is added
 * or moved.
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
 * Adapter for the fifteen-column ContactProfile table, with pid as primary key.
 */
public final class ContactProfile$Adapter extends ModelAdapter<ContactProfile> {
  public ContactProfile$Adapter() {
  }

  public Class<ContactProfile> getModelClass() {
    return ContactProfile.class;
  }

  /**
   * Must match the table name used in getInsertStatementQuery and getCreationQuery.
   */
  public String getTableName() {
    return "ContactProfile";
  }

  /**
   * Column names are upper case here, while getCreationQuery declares them in camel case. SQLite
   * matches column names without regard to case, so PID addresses pid. The fifteen placeholders
   * are filled by bindToStatement, from index 1 for PID through 15 for CONTACT_ID.
   */
  protected final String getInsertStatementQuery() {
    return "INSERT INTO `ContactProfile` (`PID`, `DISPLAYNAME`, `PROFILEPICTURE`, `OTHERPICTURE1`, `OTHERPICTURE2`, `OTHERPICTURE3`, `AGE`, `GENDER`, `LOCATION`, `GAMESWON_AGAINSTHIM`, `GAMESWON_WITHME`, `GAMESWON_GENERAL`, `SHOUT`, `ABOUT`, `CONTACT_ID`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Binds each field to the placeholder at the same position in getInsertStatementQuery, so
   * reordering either side writes values into the wrong columns. Each String field is null-checked
   * and becomes SQL NULL when unset. The four int fields have no null state and are always bound,
   * so an untouched age is stored as 0, not NULL.
   */
  public void bindToStatement(SQLiteStatement sqLiteStatement, ContactProfile model) {
    if(model.getPid() != null) {
      sqLiteStatement.bindString(1, model.getPid());
    } else {
      sqLiteStatement.bindNull(1);
    }

    if(model.getDisplayName() != null) {
      sqLiteStatement.bindString(2, model.getDisplayName());
    } else {
      sqLiteStatement.bindNull(2);
    }

    if(model.getProfilePicture() != null) {
      sqLiteStatement.bindString(3, model.getProfilePicture());
    } else {
      sqLiteStatement.bindNull(3);
    }

    if(model.getOtherPicture1() != null) {
      sqLiteStatement.bindString(4, model.getOtherPicture1());
    } else {
      sqLiteStatement.bindNull(4);
    }

    if(model.getOtherPicture2() != null) {
      sqLiteStatement.bindString(5, model.getOtherPicture2());
    } else {
      sqLiteStatement.bindNull(5);
    }

    if(model.getOtherPicture3() != null) {
      sqLiteStatement.bindString(6, model.getOtherPicture3());
    } else {
      sqLiteStatement.bindNull(6);
    }

    // age is a primitive int, widened to long because SQLiteStatement binds integers only as long.
    sqLiteStatement.bindLong(7, (long)model.getAge());
    if(model.getGender() != null) {
      sqLiteStatement.bindString(8, model.getGender());
    } else {
      sqLiteStatement.bindNull(8);
    }

    if(model.getLocation() != null) {
      sqLiteStatement.bindString(9, model.getLocation());
    } else {
      sqLiteStatement.bindNull(9);
    }

    // Indices 10 to 12 follow the GAMESWON_AGAINSTHIM, GAMESWON_WITHME, GAMESWON_GENERAL order of
    // the insert query.
    sqLiteStatement.bindLong(10, (long)model.getGamesWon_againstHim());
    sqLiteStatement.bindLong(11, (long)model.getGamesWon_withMe());
    sqLiteStatement.bindLong(12, (long)model.getGamesWon_general());
    if(model.getShout() != null) {
      sqLiteStatement.bindString(13, model.getShout());
    } else {
      sqLiteStatement.bindNull(13);
    }

    if(model.getAbout() != null) {
      sqLiteStatement.bindString(14, model.getAbout());
    } else {
      sqLiteStatement.bindNull(14);
    }

    if(model.getContact_id() != null) {
      sqLiteStatement.bindString(15, model.getContact_id());
    } else {
      sqLiteStatement.bindNull(15);
    }

  }

  /**
   * Fills values keyed by the camel-case column names of the creation query, including the primary
   * key pid. Every one of the fifteen columns gets an entry. Null strings get putNull, so the
   * matching column is set to NULL rather than left out.
   */
  public void bindToContentValues(ContentValues values, ContactProfile model) {
    if(model.getPid() != null) {
      values.put("pid", model.getPid());
    } else {
      values.putNull("pid");
    }

    if(model.getDisplayName() != null) {
      values.put("displayName", model.getDisplayName());
    } else {
      values.putNull("displayName");
    }

    if(model.getProfilePicture() != null) {
      values.put("profilePicture", model.getProfilePicture());
    } else {
      values.putNull("profilePicture");
    }

    if(model.getOtherPicture1() != null) {
      values.put("otherPicture1", model.getOtherPicture1());
    } else {
      values.putNull("otherPicture1");
    }

    if(model.getOtherPicture2() != null) {
      values.put("otherPicture2", model.getOtherPicture2());
    } else {
      values.putNull("otherPicture2");
    }

    if(model.getOtherPicture3() != null) {
      values.put("otherPicture3", model.getOtherPicture3());
    } else {
      values.putNull("otherPicture3");
    }

    // Integer.valueOf boxes the int so it reaches ContentValues.put(String, Integer).
    values.put("age", Integer.valueOf(model.getAge()));
    if(model.getGender() != null) {
      values.put("gender", model.getGender());
    } else {
      values.putNull("gender");
    }

    if(model.getLocation() != null) {
      values.put("location", model.getLocation());
    } else {
      values.putNull("location");
    }

    values.put("gamesWon_againstHim", Integer.valueOf(model.getGamesWon_againstHim()));
    values.put("gamesWon_withMe", Integer.valueOf(model.getGamesWon_withMe()));
    values.put("gamesWon_general", Integer.valueOf(model.getGamesWon_general()));
    if(model.getShout() != null) {
      values.put("shout", model.getShout());
    } else {
      values.putNull("shout");
    }

    if(model.getAbout() != null) {
      values.put("about", model.getAbout());
    } else {
      values.putNull("about");
    }

    if(model.getContact_id() != null) {
      values.put("contact_id", model.getContact_id());
    } else {
      values.putNull("contact_id");
    }

  }

  /**
   * Produces the same fifteen entries as bindToContentValues. pid is included here too, because
   * the creation query gives the TEXT key no generated value, so the model must supply it.
   */
  public void bindToInsertValues(ContentValues values, ContactProfile model) {
    if(model.getPid() != null) {
      values.put("pid", model.getPid());
    } else {
      values.putNull("pid");
    }

    if(model.getDisplayName() != null) {
      values.put("displayName", model.getDisplayName());
    } else {
      values.putNull("displayName");
    }

    if(model.getProfilePicture() != null) {
      values.put("profilePicture", model.getProfilePicture());
    } else {
      values.putNull("profilePicture");
    }

    if(model.getOtherPicture1() != null) {
      values.put("otherPicture1", model.getOtherPicture1());
    } else {
      values.putNull("otherPicture1");
    }

    if(model.getOtherPicture2() != null) {
      values.put("otherPicture2", model.getOtherPicture2());
    } else {
      values.putNull("otherPicture2");
    }

    if(model.getOtherPicture3() != null) {
      values.put("otherPicture3", model.getOtherPicture3());
    } else {
      values.putNull("otherPicture3");
    }

    values.put("age", Integer.valueOf(model.getAge()));
    if(model.getGender() != null) {
      values.put("gender", model.getGender());
    } else {
      values.putNull("gender");
    }

    if(model.getLocation() != null) {
      values.put("location", model.getLocation());
    } else {
      values.putNull("location");
    }

    values.put("gamesWon_againstHim", Integer.valueOf(model.getGamesWon_againstHim()));
    values.put("gamesWon_withMe", Integer.valueOf(model.getGamesWon_withMe()));
    values.put("gamesWon_general", Integer.valueOf(model.getGamesWon_general()));
    if(model.getShout() != null) {
      values.put("shout", model.getShout());
    } else {
      values.putNull("shout");
    }

    if(model.getAbout() != null) {
      values.put("about", model.getAbout());
    } else {
      values.putNull("about");
    }

    if(model.getContact_id() != null) {
      values.put("contact_id", model.getContact_id());
    } else {
      values.putNull("contact_id");
    }

  }

  /**
   * Runs a SELECT on ContactProfile filtered by this model's pid and reports whether any row came
   * back.
   */
  public boolean exists(ContactProfile model) {
    return new Select().from(ContactProfile.class).where(this.getPrimaryModelWhere(model)).hasData();
  }

  /**
   * Copies cursor columns into the model by name, so the cursor may hold any subset of columns in
   * any order. A column absent from the cursor (getColumnIndex returns -1) leaves that field as it
   * was. A present column holding NULL sets a String field to null.
   */
  public void loadFromCursor(Cursor cursor, ContactProfile model) {
    int index_pid = cursor.getColumnIndex("pid");
    if(index_pid != -1) {
      if(cursor.isNull(index_pid)) {
        model.setPid((String)null);
      } else {
        model.setPid(cursor.getString(index_pid));
      }
    }

    int index_displayName = cursor.getColumnIndex("displayName");
    if(index_displayName != -1) {
      if(cursor.isNull(index_displayName)) {
        model.setDisplayName((String)null);
      } else {
        model.setDisplayName(cursor.getString(index_displayName));
      }
    }

    int index_profilePicture = cursor.getColumnIndex("profilePicture");
    if(index_profilePicture != -1) {
      if(cursor.isNull(index_profilePicture)) {
        model.setProfilePicture((String)null);
      } else {
        model.setProfilePicture(cursor.getString(index_profilePicture));
      }
    }

    int index_otherPicture1 = cursor.getColumnIndex("otherPicture1");
    if(index_otherPicture1 != -1) {
      if(cursor.isNull(index_otherPicture1)) {
        model.setOtherPicture1((String)null);
      } else {
        model.setOtherPicture1(cursor.getString(index_otherPicture1));
      }
    }

    int index_otherPicture2 = cursor.getColumnIndex("otherPicture2");
    if(index_otherPicture2 != -1) {
      if(cursor.isNull(index_otherPicture2)) {
        model.setOtherPicture2((String)null);
      } else {
        model.setOtherPicture2(cursor.getString(index_otherPicture2));
      }
    }

    int index_otherPicture3 = cursor.getColumnIndex("otherPicture3");
    if(index_otherPicture3 != -1) {
      if(cursor.isNull(index_otherPicture3)) {
        model.setOtherPicture3((String)null);
      } else {
        model.setOtherPicture3(cursor.getString(index_otherPicture3));
      }
    }

    // Int columns skip the isNull check because the field cannot hold null; whatever getInt
    // returns for the cell is stored.
    int index_age = cursor.getColumnIndex("age");
    if(index_age != -1) {
      model.setAge(cursor.getInt(index_age));
    }

    int index_gender = cursor.getColumnIndex("gender");
    if(index_gender != -1) {
      if(cursor.isNull(index_gender)) {
        model.setGender((String)null);
      } else {
        model.setGender(cursor.getString(index_gender));
      }
    }

    int index_location = cursor.getColumnIndex("location");
    if(index_location != -1) {
      if(cursor.isNull(index_location)) {
        model.setLocation((String)null);
      } else {
        model.setLocation(cursor.getString(index_location));
      }
    }

    int index_gamesWon_againstHim = cursor.getColumnIndex("gamesWon_againstHim");
    if(index_gamesWon_againstHim != -1) {
      model.setGamesWon_againstHim(cursor.getInt(index_gamesWon_againstHim));
    }

    int index_gamesWon_withMe = cursor.getColumnIndex("gamesWon_withMe");
    if(index_gamesWon_withMe != -1) {
      model.setGamesWon_withMe(cursor.getInt(index_gamesWon_withMe));
    }

    int index_gamesWon_general = cursor.getColumnIndex("gamesWon_general");
    if(index_gamesWon_general != -1) {
      model.setGamesWon_general(cursor.getInt(index_gamesWon_general));
    }

    int index_shout = cursor.getColumnIndex("shout");
    if(index_shout != -1) {
      if(cursor.isNull(index_shout)) {
        model.setShout((String)null);
      } else {
        model.setShout(cursor.getString(index_shout));
      }
    }

    int index_about = cursor.getColumnIndex("about");
    if(index_about != -1) {
      if(cursor.isNull(index_about)) {
        model.setAbout((String)null);
      } else {
        model.setAbout(cursor.getString(index_about));
      }
    }

    int index_contact_id = cursor.getColumnIndex("contact_id");
    if(index_contact_id != -1) {
      if(cursor.isNull(index_contact_id)) {
        model.setContact_id((String)null);
      } else {
        model.setContact_id(cursor.getString(index_contact_id));
      }
    }

  }

  /**
   * Reports that models have a caching id. The next three methods give it as the model's pid, the
   * pid column name, and the string at a cursor index.
   */
  public boolean hasCachingId() {
    return true;
  }

  public Object getCachingId(ContactProfile model) {
    return model.getPid();
  }

  public String getCachingColumnName() {
    return "pid";
  }

  /**
   * index is expected to point at the pid column; reading it as a string keeps the id the same
   * type as getCachingId's.
   */
  public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
    return cursor.getString(index);
  }

  /**
   * Builds the condition pid = model's pid, which exists uses to find this model's row.
   */
  public ConditionQueryBuilder<ContactProfile> getPrimaryModelWhere(ContactProfile model) {
    return new ConditionQueryBuilder<>(ContactProfile.class, Condition.column("pid").is(model.getPid()));
  }

  /**
   * Same pid condition as getPrimaryModelWhere, but with the string "?" passed in place of a
   * model's value.
   */
  public ConditionQueryBuilder<ContactProfile> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<>(ContactProfile.class, Condition.column("pid").is("?"));
  }

  /**
   * Declares pid as the primary key. Column order here need not match the insert query, because
   * that query names its columns.
   */
  public String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ContactProfile`(`pid` TEXT, `displayName` TEXT, `profilePicture` TEXT, `otherPicture1` TEXT, `otherPicture2` TEXT, `otherPicture3` TEXT, `age` INTEGER, `gender` TEXT, `location` TEXT, `gamesWon_againstHim` INTEGER, `gamesWon_withMe` INTEGER, `gamesWon_general` INTEGER, `shout` TEXT, `about` TEXT, `contact_id` TEXT, PRIMARY KEY(`pid`));";
  }

  /**
   * Gives callers such as loadFromCursor an empty model with null strings and zero ints.
   */
  public final ContactProfile newInstance() {
    return new ContactProfile();
  }
}
