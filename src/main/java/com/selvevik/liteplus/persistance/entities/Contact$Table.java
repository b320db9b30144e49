/*
 * Column-name constants for the Contact table, spelled exactly like the keys that Contact$Adapter
 * uses for ContentValues and cursor lookups.
 */
package com.selvevik.liteplus.persistance.entities;

public final class Contact$Table {
  /**
   * Matches getTableName in the adapter.
   */
  public static final String TABLE_NAME = "Contact";
  public static final String ID = "id";
  public static final String CID = "cid";
  public static final String DISPLAYNAME = "displayName";
  public static final String APPVERSION = "appVersion";
  public static final String RELATION = "relation";
  public static final String ONLINESTATUS = "onlineStatus";
  public static final String DECORATION = "decoration";
  public static final String LASTUPDATED = "lastUpdated";
  public static final String LASTMSG = "lastMsg";
  public static final String LASTMSGTIME = "lastMsgTime";
  public static final String LASTSEEN = "lastSeen";
  public static final String USER_ACCOUNT_ID = "user_account_id";
}
