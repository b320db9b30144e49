package com.selvevik.liteplus.persistance.entities;

/**
 * Represents column names for {@link ResendAction}
 */
public final class ResendAction$Table {
  /**
   * Table name
   */
  public static final String TABLE_NAME = "ResendAction";
  /**
   * Column name: id
   */
  public static final String ID = "id";
  /**
   * Column name: url
   */
  public static final String URL = "url";
  /**
   * Column name: eventName
   */
  public static final String EVENTNAME = "eventName";
  /**
   * Column name: jsonString
   */
  public static final String JSONSTRING = "jsonString";
  /**
   * Column name: retryCt
   */
  public static final String RETRYCT = "retryCt";
  /**
   * Column name: ackType
   */
  public static final String ACKTYPE = "ackType";
  /**
   * Column name: failMessage
   */
  public static final String FAILMESSAGE = "failMessage";
  /**
   * Column name: created
   */
  public static final String CREATED = "created";
}
