package com.selvevik.liteplus.persistance.entities;

/**
 * Represents column names for {@link Message}
 */
public final class Message$Table {
  /**
   * Table name
   */
  public static final String TABLE_NAME = "Message";
  /**
   * Column name: id
   */
  public static final String ID = "id";
  /**
   * Column name: mid
   */
  public static final String MID = "mid";
  /**
   * Column name: chatroom_id
   */
  public static final String CHATROOM_ID = "chatroom_id";
  /**
   * Column name: sender
   */
  public static final String SENDER = "sender";
  /**
   * Column name: receiver
   */
  public static final String RECEIVER = "receiver";
  /**
   * Column name: type
   */
  public static final String TYPE = "type";
  /**
   * Column name: text
   */
  public static final String TEXT = "text";
  /**
   * Column name: status
   */
  public static final String STATUS = "status";
  /**
   * Column name: serverTime
   */
  public static final String SERVERTIME = "serverTime";
  /**
   * Column name: localTime
   */
  public static final String LOCALTIME = "localTime";
  /**
   * Column name: senderTime
   */
  public static final String SENDERTIME = "senderTime";
}
