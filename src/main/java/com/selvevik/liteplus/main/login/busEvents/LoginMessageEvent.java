/*
 * Immutable bus event wrapping one message string, stored exactly as given, null included.
 */
package com.selvevik.liteplus.main.login.busEvents;

/**
 * Events for login/register Fragments
 *
 */
public class LoginMessageEvent {

    private final String message;

    public LoginMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
