/*
 * Holds the table name and the fifteen column names of ContactProfile as string constants. Each
 * value matches the camel-case name in ContactProfile$Adapter's creation query and ContentValues
 * keys.
 */
package com.selvevik.liteplus.persistance.entities;

public final class ContactProfile$Table {
  public static final String TABLE_NAME = "ContactProfile";
  /**
   * Primary key column, also used as the caching id by both adapters.
   */
  public static final String PID = "pid";
  public static final String DISPLAYNAME = "displayName";
  public static final String PROFILEPICTURE = "profilePicture";
  public static final String OTHERPICTURE1 = "otherPicture1";
  public static final String OTHERPICTURE2 = "otherPicture2";
  public static final String OTHERPICTURE3 = "otherPicture3";
  public static final String AGE = "age";
  public static final String GENDER = "gender";
  public static final String LOCATION = "location";
  public static final String GAMESWON_AGAINSTHIM = "gamesWon_againstHim";
  public static final String GAMESWON_WITHME = "gamesWon_withMe";
  public static final String GAMESWON_GENERAL = "gamesWon_general";
  public static final String SHOUT = "shout";
  public static final String ABOUT = "about";
  public static final String CONTACT_ID = "contact_id";

  public ContactProfile$Table() {
  }
}
