/*
 * Abstraction for starting a remote config fetch, implemented by RemoteConfigHelper.
 */
package com.selvevik.liteplus.utils.RemoteConfig;

public interface RemoteConfigHelperInterface {
    public void fetchRemoteValues();
}
