package com.selvevik.liteplus.persistance.entities;

/**
 * Represents column names for {@link MusicLike}
 */
public final class MusicLike$Table {
  /**
   * Table name
   */
  public static final String TABLE_NAME = "MusicLike";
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
   * Column name: genre
   */
  public static final String GENRE = "genre";
  /**
   * Column name: profile_id
   */
  public static final String PROFILE_ID = "profile_id";
}
