/*
 * Holds one permission string, set at construction and read through getPermission.
 */
package com.selvevik.liteplus.sockets.busEvents;

public class RequestPermissionEvent {

    private String permission;

    public RequestPermissionEvent(String permission){
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
