/*
 * Holds the database name and schema version number as constants.
 */
package com.selvevik.liteplus.persistance.databases;

public class MessengerDatabase {
    public static final String NAME = "MessengerDatabase";
    public static final int VERSION = 2;
}
