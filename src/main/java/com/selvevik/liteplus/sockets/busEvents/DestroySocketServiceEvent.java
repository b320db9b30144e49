/*
 * Carries no fields; receivers can act on its type alone.
 */
package com.selvevik.liteplus.sockets.busEvents;

public class DestroySocketServiceEvent {

    public DestroySocketServiceEvent(){

    }
}
