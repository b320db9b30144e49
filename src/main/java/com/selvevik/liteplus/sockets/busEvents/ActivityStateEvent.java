/*
 * Mutable pairing of an activity class name with a SocketService.ActivityState value; the
 * constructor sets both fields, and the setters can replace either one later, so readers see
 * whatever was assigned last.
 */
package com.selvevik.liteplus.sockets.busEvents;

import com.selvevik.liteplus.sockets.SocketService;

public class ActivityStateEvent {

    private String activityClassName;
    private SocketService.ActivityState state;

    public ActivityStateEvent(String activityClassName, SocketService.ActivityState state){
        this.activityClassName = activityClassName;
        this.state = state;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public void setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public SocketService.ActivityState getState() {
        return state;
    }

    public void setState(SocketService.ActivityState state) {
        this.state = state;
    }
}
