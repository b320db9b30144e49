/*
 * Holds one stop flag, fixed at construction and read through isStop.
 */
package com.selvevik.liteplus.sockets.busEvents;

public class RestartSocketEvent {

    private boolean stop;


    public RestartSocketEvent(boolean stop){
        this.stop = stop;
    }

    public boolean isStop() {
        return stop;
    }
}
