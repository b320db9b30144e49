package com.selvevik.liteplus.main.login.busEvents;

/**
 * Result of a password reset request; error is null on success.
 */
public class ResetPasswordResultEvent {
    private final boolean success;
    private final String error;

    /**
     * Both fields are final, so a posted result cannot change while subscribers read it.
     */
    public ResetPasswordResultEvent(boolean success, String error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
