package com.selvevik.liteplus.ads.busEvents;

/**
 * Bus event signalling that AdMob advertisements have loaded.
 */
public class AdMobLoadedEvent {
    /**
     * Carries no data; receivers react to the event type alone.
     */
    public AdMobLoadedEvent(){};
}
