/*
 * Immutable event carrying one integer index, set once and read back unchanged.
 */
package com.selvevik.liteplus.main.login.busEvents;

public class LoginChangeIndexEvent {

    private final int index;

    public LoginChangeIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
