/*
 * Checked exception that carries only a message describing a database failure.
 */
package com.selvevik.liteplus.persistance;

public class DatabaseException extends Exception {
    public DatabaseException(String message){
        super(message);
    }
}
