package com.selvevik.liteplus.persistance.entities;

/**
 * Represents column names for {@link GameLike}
 */
public final class GameLike$Table {
  /**
   * Table name
   */
  public static final String TABLE_NAME = "GameLike";
  /**
   * Column name: id
   */
  public static final String ID = "id";
  /**
   * Column name: facebookID
   */
  public static final String FACEBOOKID = "facebookID";
  /**
   * Column name: name
   */
  public static final String NAME = "name";
  /**
   * Column name: profile_id
   */
  public static final String PROFILE_ID = "profile_id";
}
