package com.selvevik.liteplus.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * This service gets notified when the GCM token gets refreshed, it is called by GMS
 */
public class MessengerInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MessengerInstanceIDListenerService";

    /**
     * When the token changes, start the registration service to obtain a new one
     */
    @Override
    public void onTokenRefresh() {
        // The refresh carries no token; the registration service is started to fetch and store the
        // new one.
        Intent intent = new Intent(this, GcmRegistrationIntentService.class);
        startService(intent);
    }
}
