/*
 * Holds a tracking action and label plus an onlySticky flag; all three are fixed after
 * construction.
 */
package com.selvevik.liteplus.sockets.busEvents;

public class RequestTrackingEvent {

    private String action;
    private String label;
    private boolean onlySticky;

    /**
     * Delegates to the two-argument constructor, which sets onlySticky to false, then overrides
     * the flag with the given value.
     */
    public RequestTrackingEvent(String action, String label, boolean onlySticky){
        this(action, label);
        this.onlySticky = onlySticky;
    }

    public RequestTrackingEvent(String action, String label){
        this.action = action;
        this.label = label;
        onlySticky = false;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public boolean getOnlySticky() {
        return onlySticky;
    }
}
