/*
 * Immutable snapshot of two flags, whether a connection exists and whether it is Wi-Fi, both fixed
 * at construction.
 */
package com.selvevik.liteplus.sockets.busEvents;

public class NetworkStateEvent {

    private boolean isConnected;
    private boolean isWiFi;

    public NetworkStateEvent(boolean isConnected, boolean isWiFi){
        this.isConnected = isConnected;
        this.isWiFi = isWiFi;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isWiFi() {
        return isWiFi;
    }
}
