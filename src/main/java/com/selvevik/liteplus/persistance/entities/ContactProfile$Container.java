/*
 * Does the same table mapping as ContactProfile$Adapter, but for a DBFlow ModelContainer, which
 * holds column values by name, instead of a ContactProfile object. Every method reads or writes
 * values by camel-case column name and casts them to String or Integer. A container must therefore
 * hold those exact types under those keys, as listed in columnMap. Unlike the model, a container
 * can hold null for the int columns, and the bind methods then write SQL NULL. toModel turns a
 * container into a ContactProfile, and loadFromCursor fills a container from a query row. pid
 * again serves as the primary key and the caching id.
 */
package com.selvevik.liteplus.persistance.entities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Container-side adapter; all state is the read-only columnMap filled in the constructor.
 */
public final class ContactProfile$Container extends ModelContainerAdapter<ContactProfile> {
  /**
   * Maps each of the fifteen column names to its Java type. Integer.TYPE is the primitive int
   * class and marks the columns the ContactProfile model keeps as int.
   */
  private final Map<String, Class<?>> columnMap = new HashMap();

  public ContactProfile$Container() {
    this.columnMap.put("pid", String.class);
    this.columnMap.put("displayName", String.class);
    this.columnMap.put("profilePicture", String.class);
    this.columnMap.put("otherPicture1", String.class);
    this.columnMap.put("otherPicture2", String.class);
    this.columnMap.put("otherPicture3", String.class);
    this.columnMap.put("age", Integer.TYPE);
    this.columnMap.put("gender", String.class);
    this.columnMap.put("location", String.class);
    this.columnMap.put("gamesWon_againstHim", Integer.TYPE);
    this.columnMap.put("gamesWon_withMe", Integer.TYPE);
    this.columnMap.put("gamesWon_general", Integer.TYPE);
    this.columnMap.put("shout", String.class);
    this.columnMap.put("about", String.class);
    this.columnMap.put("contact_id", String.class);
  }

  /**
   * Looks the name up in columnMap. A name not in the table returns null, and so does one that
   * differs in case, such as "PID", because HashMap keys are case-sensitive.
   */
  public final Class<?> getClassForColumn(String s) {
    return (Class)this.columnMap.get(s);
  }

  /**
   * Model class and table name match ContactProfile$Adapter, so both adapters address the same
   * table.
   */
  public Class<ContactProfile> getModelClass() {
    return ContactProfile.class;
  }

  public String getTableName() {
    return "ContactProfile";
  }

  /**
   * Uses the same positional layout as ContactProfile$Adapter's insert query, from 1 for pid
   * through 15 for contact_id. A value stored under a key with the wrong type fails its cast with
   * ClassCastException. A null value is bound as NULL.
   */
  public void bindToStatement(SQLiteStatement sqLiteStatement, ModelContainer<ContactProfile, ?> modelContainer) {
    String pid = (String)modelContainer.getValue("pid");
    if(pid != null) {
      sqLiteStatement.bindString(1, pid);
    } else {
      sqLiteStatement.bindNull(1);
    }

    String displayName = (String)modelContainer.getValue("displayName");
    if(displayName != null) {
      sqLiteStatement.bindString(2, displayName);
    } else {
      sqLiteStatement.bindNull(2);
    }

    String profilePicture = (String)modelContainer.getValue("profilePicture");
    if(profilePicture != null) {
      sqLiteStatement.bindString(3, profilePicture);
    } else {
      sqLiteStatement.bindNull(3);
    }

    String otherPicture1 = (String)modelContainer.getValue("otherPicture1");
    if(otherPicture1 != null) {
      sqLiteStatement.bindString(4, otherPicture1);
    } else {
      sqLiteStatement.bindNull(4);
    }

    String otherPicture2 = (String)modelContainer.getValue("otherPicture2");
    if(otherPicture2 != null) {
      sqLiteStatement.bindString(5, otherPicture2);
    } else {
      sqLiteStatement.bindNull(5);
    }

    String otherPicture3 = (String)modelContainer.getValue("otherPicture3");
    if(otherPicture3 != null) {
      sqLiteStatement.bindString(6, otherPicture3);
    } else {
      sqLiteStatement.bindNull(6);
    }

    // Unlike the model path, age arrives boxed and may be null, so it gets its own null check
    // before being widened to long.
    Integer age = (Integer)modelContainer.getValue("age");
    if(age != null) {
      sqLiteStatement.bindLong(7, (long)age.intValue());
    } else {
      sqLiteStatement.bindNull(7);
    }

    String gender = (String)modelContainer.getValue("gender");
    if(gender != null) {
      sqLiteStatement.bindString(8, gender);
    } else {
      sqLiteStatement.bindNull(8);
    }

    String location = (String)modelContainer.getValue("location");
    if(location != null) {
      sqLiteStatement.bindString(9, location);
    } else {
      sqLiteStatement.bindNull(9);
    }

    Integer gamesWon_againstHim = (Integer)modelContainer.getValue("gamesWon_againstHim");
    if(gamesWon_againstHim != null) {
      sqLiteStatement.bindLong(10, (long)gamesWon_againstHim.intValue());
    } else {
      sqLiteStatement.bindNull(10);
    }

    // Indices 10 to 12 keep the againstHim, withMe, general order of the insert query.
    Integer gamesWon_withMe = (Integer)modelContainer.getValue("gamesWon_withMe");
    if(gamesWon_withMe != null) {
      sqLiteStatement.bindLong(11, (long)gamesWon_withMe.intValue());
    } else {
      sqLiteStatement.bindNull(11);
    }

    Integer gamesWon_general = (Integer)modelContainer.getValue("gamesWon_general");
    if(gamesWon_general != null) {
      sqLiteStatement.bindLong(12, (long)gamesWon_general.intValue());
    } else {
      sqLiteStatement.bindNull(12);
    }

    String shout = (String)modelContainer.getValue("shout");
    if(shout != null) {
      sqLiteStatement.bindString(13, shout);
    } else {
      sqLiteStatement.bindNull(13);
    }

    String about = (String)modelContainer.getValue("about");
    if(about != null) {
      sqLiteStatement.bindString(14, about);
    } else {
      sqLiteStatement.bindNull(14);
    }

    String contact_id = (String)modelContainer.getValue("contact_id");
    if(contact_id != null) {
      sqLiteStatement.bindString(15, contact_id);
    } else {
      sqLiteStatement.bindNull(15);
    }

  }

  /**
   * Writes all fifteen columns by name. Null values, including null Integers for the int columns,
   * become putNull entries, so those columns are set to NULL rather than left out.
   */
  public void bindToContentValues(ContentValues contentValues, ModelContainer<ContactProfile, ?> modelContainer) {
    String pid = (String)modelContainer.getValue("pid");
    if(pid != null) {
      contentValues.put("pid", pid);
    } else {
      contentValues.putNull("pid");
    }

    String displayName = (String)modelContainer.getValue("displayName");
    if(displayName != null) {
      contentValues.put("displayName", displayName);
    } else {
      contentValues.putNull("displayName");
    }

    String profilePicture = (String)modelContainer.getValue("profilePicture");
    if(profilePicture != null) {
      contentValues.put("profilePicture", profilePicture);
    } else {
      contentValues.putNull("profilePicture");
    }

    String otherPicture1 = (String)modelContainer.getValue("otherPicture1");
    if(otherPicture1 != null) {
      contentValues.put("otherPicture1", otherPicture1);
    } else {
      contentValues.putNull("otherPicture1");
    }

    String otherPicture2 = (String)modelContainer.getValue("otherPicture2");
    if(otherPicture2 != null) {
      contentValues.put("otherPicture2", otherPicture2);
    } else {
      contentValues.putNull("otherPicture2");
    }

    String otherPicture3 = (String)modelContainer.getValue("otherPicture3");
    if(otherPicture3 != null) {
      contentValues.put("otherPicture3", otherPicture3);
    } else {
      contentValues.putNull("otherPicture3");
    }

    // age is passed as an Integer, which selects ContentValues.put(String, Integer).
    Integer age = (Integer)modelContainer.getValue("age");
    if(age != null) {
      contentValues.put("age", age);
    } else {
      contentValues.putNull("age");
    }

    String gender = (String)modelContainer.getValue("gender");
    if(gender != null) {
      contentValues.put("gender", gender);
    } else {
      contentValues.putNull("gender");
    }

    String location = (String)modelContainer.getValue("location");
    if(location != null) {
      contentValues.put("location", location);
    } else {
      contentValues.putNull("location");
    }

    Integer gamesWon_againstHim = (Integer)modelContainer.getValue("gamesWon_againstHim");
    if(gamesWon_againstHim != null) {
      contentValues.put("gamesWon_againstHim", gamesWon_againstHim);
    } else {
      contentValues.putNull("gamesWon_againstHim");
    }

    Integer gamesWon_withMe = (Integer)modelContainer.getValue("gamesWon_withMe");
    if(gamesWon_withMe != null) {
      contentValues.put("gamesWon_withMe", gamesWon_withMe);
    } else {
      contentValues.putNull("gamesWon_withMe");
    }

    Integer gamesWon_general = (Integer)modelContainer.getValue("gamesWon_general");
    if(gamesWon_general != null) {
      contentValues.put("gamesWon_general", gamesWon_general);
    } else {
      contentValues.putNull("gamesWon_general");
    }

    String shout = (String)modelContainer.getValue("shout");
    if(shout != null) {
      contentValues.put("shout", shout);
    } else {
      contentValues.putNull("shout");
    }

    String about = (String)modelContainer.getValue("about");
    if(about != null) {
      contentValues.put("about", about);
    } else {
      contentValues.putNull("about");
    }

    String contact_id = (String)modelContainer.getValue("contact_id");
    if(contact_id != null) {
      contentValues.put("contact_id", contact_id);
    } else {
      contentValues.putNull("contact_id");
    }

  }

  /**
   * Produces the same entries as bindToContentValues. pid comes from the container because the
   * table generates no key of its own.
   */
  public void bindToInsertValues(ContentValues contentValues, ModelContainer<ContactProfile, ?> modelContainer) {
    String pid = (String)modelContainer.getValue("pid");
    if(pid != null) {
      contentValues.put("pid", pid);
    } else {
      contentValues.putNull("pid");
    }

    String displayName = (String)modelContainer.getValue("displayName");
    if(displayName != null) {
      contentValues.put("displayName", displayName);
    } else {
      contentValues.putNull("displayName");
    }

    String profilePicture = (String)modelContainer.getValue("profilePicture");
    if(profilePicture != null) {
      contentValues.put("profilePicture", profilePicture);
    } else {
      contentValues.putNull("profilePicture");
    }

    String otherPicture1 = (String)modelContainer.getValue("otherPicture1");
    if(otherPicture1 != null) {
      contentValues.put("otherPicture1", otherPicture1);
    } else {
      contentValues.putNull("otherPicture1");
    }

    String otherPicture2 = (String)modelContainer.getValue("otherPicture2");
    if(otherPicture2 != null) {
      contentValues.put("otherPicture2", otherPicture2);
    } else {
      contentValues.putNull("otherPicture2");
    }

    String otherPicture3 = (String)modelContainer.getValue("otherPicture3");
    if(otherPicture3 != null) {
      contentValues.put("otherPicture3", otherPicture3);
    } else {
      contentValues.putNull("otherPicture3");
    }

    Integer age = (Integer)modelContainer.getValue("age");
    if(age != null) {
      contentValues.put("age", age);
    } else {
      contentValues.putNull("age");
    }

    String gender = (String)modelContainer.getValue("gender");
    if(gender != null) {
      contentValues.put("gender", gender);
    } else {
      contentValues.putNull("gender");
    }

    String location = (String)modelContainer.getValue("location");
    if(location != null) {
      contentValues.put("location", location);
    } else {
      contentValues.putNull("location");
    }

    Integer gamesWon_againstHim = (Integer)modelContainer.getValue("gamesWon_againstHim");
    if(gamesWon_againstHim != null) {
      contentValues.put("gamesWon_againstHim", gamesWon_againstHim);
    } else {
      contentValues.putNull("gamesWon_againstHim");
    }

    Integer gamesWon_withMe = (Integer)modelContainer.getValue("gamesWon_withMe");
    if(gamesWon_withMe != null) {
      contentValues.put("gamesWon_withMe", gamesWon_withMe);
    } else {
      contentValues.putNull("gamesWon_withMe");
    }

    Integer gamesWon_general = (Integer)modelContainer.getValue("gamesWon_general");
    if(gamesWon_general != null) {
      contentValues.put("gamesWon_general", gamesWon_general);
    } else {
      contentValues.putNull("gamesWon_general");
    }

    String shout = (String)modelContainer.getValue("shout");
    if(shout != null) {
      contentValues.put("shout", shout);
    } else {
      contentValues.putNull("shout");
    }

    String about = (String)modelContainer.getValue("about");
    if(about != null) {
      contentValues.put("about", about);
    } else {
      contentValues.putNull("about");
    }

    String contact_id = (String)modelContainer.getValue("contact_id");
    if(contact_id != null) {
      contentValues.put("contact_id", contact_id);
    } else {
      contentValues.putNull("contact_id");
    }

  }

  /**
   * Queries for a row whose pid equals the container's pid value and returns whether any row was
   * found.
   */
  public boolean exists(ModelContainer<ContactProfile, ?> modelContainer) {
    return new Select().from(ContactProfile.class).where(this.getPrimaryModelWhere(modelContainer)).hasData();
  }

  /**
   * The pid value is passed as an Object without a cast, so whatever type the container holds
   * under "pid" is what gets compared.
   */
  public ConditionQueryBuilder<ContactProfile> getPrimaryModelWhere(ModelContainer<ContactProfile, ?> modelContainer) {
    return new ConditionQueryBuilder<>(ContactProfile.class, Condition.column("pid").is(modelContainer.getValue("pid")));
  }

  /**
   * Starts from a fresh ContactProfile and copies only non-null values, so an absent or null key
   * keeps the default: null for strings and 0 for ints. For example, a container holding only pid
   * "p1" and age 30 gives a model with pid "p1", age 30, every other string null and all three
   * game counters 0.
   */
  public ContactProfile toModel(ModelContainer<ContactProfile, ?> modelContainer) {
    ContactProfile contactProfile = new ContactProfile();
    Object pid = modelContainer.getValue("pid");
    if(pid != null) {
      contactProfile.setPid((String)pid);
    }

    Object displayName = modelContainer.getValue("displayName");
    if(displayName != null) {
      contactProfile.setDisplayName((String)displayName);
    }

    Object profilePicture = modelContainer.getValue("profilePicture");
    if(profilePicture != null) {
      contactProfile.setProfilePicture((String)profilePicture);
    }

    Object otherPicture1 = modelContainer.getValue("otherPicture1");
    if(otherPicture1 != null) {
      contactProfile.setOtherPicture1((String)otherPicture1);
    }

    Object otherPicture2 = modelContainer.getValue("otherPicture2");
    if(otherPicture2 != null) {
      contactProfile.setOtherPicture2((String)otherPicture2);
    }

    Object otherPicture3 = modelContainer.getValue("otherPicture3");
    if(otherPicture3 != null) {
      contactProfile.setOtherPicture3((String)otherPicture3);
    }

    // The Integer is unboxed before setAge; a value of any other type here throws
    // ClassCastException.
    Object age = modelContainer.getValue("age");
    if(age != null) {
      contactProfile.setAge(((Integer)age).intValue());
    }

    Object gender = modelContainer.getValue("gender");
    if(gender != null) {
      contactProfile.setGender((String)gender);
    }

    Object location = modelContainer.getValue("location");
    if(location != null) {
      contactProfile.setLocation((String)location);
    }

    // The three game counters follow the same unbox-if-present rule as age.
    Object gamesWon_againstHim = modelContainer.getValue("gamesWon_againstHim");
    if(gamesWon_againstHim != null) {
      contactProfile.setGamesWon_againstHim(((Integer)gamesWon_againstHim).intValue());
    }

    Object gamesWon_withMe = modelContainer.getValue("gamesWon_withMe");
    if(gamesWon_withMe != null) {
      contactProfile.setGamesWon_withMe(((Integer)gamesWon_withMe).intValue());
    }

    Object gamesWon_general = modelContainer.getValue("gamesWon_general");
    if(gamesWon_general != null) {
      contactProfile.setGamesWon_general(((Integer)gamesWon_general).intValue());
    }

    Object shout = modelContainer.getValue("shout");
    if(shout != null) {
      contactProfile.setShout((String)shout);
    }

    Object about = modelContainer.getValue("about");
    if(about != null) {
      contactProfile.setAbout((String)about);
    }

    Object contact_id = modelContainer.getValue("contact_id");
    if(contact_id != null) {
      contactProfile.setContact_id((String)contact_id);
    }

    return contactProfile;
  }

  /**
   * Mirrors ContactProfile$Adapter.loadFromCursor but stores into the container by column name. A
   * column missing from the cursor leaves any existing entry in place. A NULL string cell is
   * stored as a null value under its key.
   */
  public void loadFromCursor(Cursor cursor, ModelContainer<ContactProfile, ?> modelContainer) {
    int index_pid = cursor.getColumnIndex("pid");
    if(index_pid != -1) {
      if(cursor.isNull(index_pid)) {
        modelContainer.put("pid", (Object)null);
      } else {
        modelContainer.put("pid", cursor.getString(index_pid));
      }
    }

    int index_displayName = cursor.getColumnIndex("displayName");
    if(index_displayName != -1) {
      if(cursor.isNull(index_displayName)) {
        modelContainer.put("displayName", (Object)null);
      } else {
        modelContainer.put("displayName", cursor.getString(index_displayName));
      }
    }

    int index_profilePicture = cursor.getColumnIndex("profilePicture");
    if(index_profilePicture != -1) {
      if(cursor.isNull(index_profilePicture)) {
        modelContainer.put("profilePicture", (Object)null);
      } else {
        modelContainer.put("profilePicture", cursor.getString(index_profilePicture));
      }
    }

    int index_otherPicture1 = cursor.getColumnIndex("otherPicture1");
    if(index_otherPicture1 != -1) {
      if(cursor.isNull(index_otherPicture1)) {
        modelContainer.put("otherPicture1", (Object)null);
      } else {
        modelContainer.put("otherPicture1", cursor.getString(index_otherPicture1));
      }
    }

    int index_otherPicture2 = cursor.getColumnIndex("otherPicture2");
    if(index_otherPicture2 != -1) {
      if(cursor.isNull(index_otherPicture2)) {
        modelContainer.put("otherPicture2", (Object)null);
      } else {
        modelContainer.put("otherPicture2", cursor.getString(index_otherPicture2));
      }
    }

    int index_otherPicture3 = cursor.getColumnIndex("otherPicture3");
    if(index_otherPicture3 != -1) {
      if(cursor.isNull(index_otherPicture3)) {
        modelContainer.put("otherPicture3", (Object)null);
      } else {
        modelContainer.put("otherPicture3", cursor.getString(index_otherPicture3));
      }
    }

    // Int columns get no null check here. The int from getInt is stored, so reading a row never
    // puts a null age into the container, even though bindToStatement would accept one.
    int index_age = cursor.getColumnIndex("age");
    if(index_age != -1) {
      modelContainer.put("age", cursor.getInt(index_age));
    }

    int index_gender = cursor.getColumnIndex("gender");
    if(index_gender != -1) {
      if(cursor.isNull(index_gender)) {
        modelContainer.put("gender", (Object)null);
      } else {
        modelContainer.put("gender", cursor.getString(index_gender));
      }
    }

    int index_location = cursor.getColumnIndex("location");
    if(index_location != -1) {
      if(cursor.isNull(index_location)) {
        modelContainer.put("location", (Object)null);
      } else {
        modelContainer.put("location", cursor.getString(index_location));
      }
    }

    int index_gamesWon_againstHim = cursor.getColumnIndex("gamesWon_againstHim");
    if(index_gamesWon_againstHim != -1) {
      modelContainer.put("gamesWon_againstHim", cursor.getInt(index_gamesWon_againstHim));
    }

    int index_gamesWon_withMe = cursor.getColumnIndex("gamesWon_withMe");
    if(index_gamesWon_withMe != -1) {
      modelContainer.put("gamesWon_withMe", cursor.getInt(index_gamesWon_withMe));
    }

    int index_gamesWon_general = cursor.getColumnIndex("gamesWon_general");
    if(index_gamesWon_general != -1) {
      modelContainer.put("gamesWon_general", cursor.getInt(index_gamesWon_general));
    }

    int index_shout = cursor.getColumnIndex("shout");
    if(index_shout != -1) {
      if(cursor.isNull(index_shout)) {
        modelContainer.put("shout", (Object)null);
      } else {
        modelContainer.put("shout", cursor.getString(index_shout));
      }
    }

    int index_about = cursor.getColumnIndex("about");
    if(index_about != -1) {
      if(cursor.isNull(index_about)) {
        modelContainer.put("about", (Object)null);
      } else {
        modelContainer.put("about", cursor.getString(index_about));
      }
    }

    int index_contact_id = cursor.getColumnIndex("contact_id");
    if(index_contact_id != -1) {
      if(cursor.isNull(index_contact_id)) {
        modelContainer.put("contact_id", (Object)null);
      } else {
        modelContainer.put("contact_id", cursor.getString(index_contact_id));
      }
    }

  }

  /**
   * The container's caching id is its pid value, matching ContactProfile$Adapter.
   */
  public boolean hasCachingId() {
    return true;
  }

  /**
   * Returns the raw pid object from the container, without a cast, as the cache key.
   */
  public Object getCachingId(ModelContainer<ContactProfile, ?> modelContainer) {
    return modelContainer.getValue("pid");
  }
}
