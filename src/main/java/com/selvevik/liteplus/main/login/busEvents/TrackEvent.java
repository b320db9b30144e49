/*
 * Holds one tracking record for a subscriber: action, label, an exception flag and the throwable.
 */
package com.selvevik.liteplus.main.login.busEvents;

public class TrackEvent {

    private String action;
    private String label;
    /**
     * Set independently of excp, so nothing forces the flag and the throwable to agree.
     */
    private boolean isException;
    private Throwable excp;

    public TrackEvent(String action, String label, boolean isException, Throwable excp) {
        this.action = action;
        this.label = label;
        this.isException = isException;
        this.excp = excp;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public boolean isException() {
        return isException;
    }

    public Throwable getExcp() {
        return excp;
    }
}
