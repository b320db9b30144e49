package com.selvevik.liteplus.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import javax.inject.Inject;

/**
 * Gets a GCM registration token and stores it. Started when no token is stored and when the token
 * is refreshed; on failure nothing is stored, so the next request for the token starts it again.
 */
public class GcmRegistrationIntentService extends IntentService {

    /**
     * Also names the IntentService worker thread.
     */
    private static final String TAG = "GcmRegistrationIntentService";

    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;

    public GcmRegistrationIntentService() {
        super(TAG);
    }

    /**
     * When the service gets created, inject dependencies from the application's dependency component
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ((Messenger) getApplication()).getDependencyComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Runs on the IntentService worker thread, so this blocking call stays off the main
            // thread.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // Stored only after getToken returns, so a failed call leaves the stored value
            // unchanged.
            sharedPreferencesHelper.storeGcmRegToken(token);
        } catch (Exception e) {
            // Any failure is logged and swallowed, and the service ends without retrying.
            Log.e(TAG, "Failed to get the GCM token", e);
        }
    }
}
