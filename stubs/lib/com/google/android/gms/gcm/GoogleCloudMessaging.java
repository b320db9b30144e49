// Stand-in for com.google.android.gms.gcm (play-services-gcm), which can't be had here: only what
// the app calls.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    /**
     * The scope of a GCM token.
     */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
