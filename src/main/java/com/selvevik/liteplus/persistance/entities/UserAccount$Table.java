package com.selvevik.liteplus.persistance.entities;

/**
 * Description: Holds the cached class members for generating SQL <br/>
 */
public final class UserAccount$Table {
  /**
   * Column names used in queries for UserAccount.
   */
  public static final String UID = "uid";

  public static final String LASTSEEN = "lastSeen";

  public static final String TABLE_NAME = "UserAccount";

}
