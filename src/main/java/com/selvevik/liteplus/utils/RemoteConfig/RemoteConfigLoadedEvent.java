package com.selvevik.liteplus.utils.RemoteConfig;

/**
 * Used to trigger events across different parts of the app, used for Remote Config
 */
public class RemoteConfigLoadedEvent {
}
