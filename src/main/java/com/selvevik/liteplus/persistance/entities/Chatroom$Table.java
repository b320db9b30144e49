package com.selvevik.liteplus.persistance.entities;

/**
 * Column name constants for queries; each must match the names used in the adapter and the
 * creation query.
 */
public final class Chatroom$Table {
  public static final String TABLE_NAME = "Chatroom";
  /**
   * Primary key column, the server's chatroom id.
   */
  public static final String ID = "id";
  public static final String DISPLAYNAME = "displayName";
}
