/*
 * Fetches Firebase Remote Config values, activates them, and mirrors each boolean flag into shared
 * preferences, a Firebase Analytics user property and a tracker dimension. The constructor
 * installs defaults from an XML resource. fetchRemoteValues then starts an asynchronous fetch. On
 * success it activates the values, copies them out in setNewDefaultValues, and only then posts
 * RemoteConfigLoadedEvent, so subscribers run after the stored values are updated. On failure it
 * logs a warning and changes nothing.
 */
package com.selvevik.liteplus.utils.RemoteConfig;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.joshdholtz.sentry.Sentry;
import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.tracking.SentryHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import org.greenrobot.eventbus.EventBus;

public class RemoteConfigHelper implements RemoteConfigHelperInterface {

    public static final String NOTIF_SETTINGS_KEY = "enable_notification_settings";
    public static final String LOGIN_BANNER_KEY = "enable_login_banner";
    public static final String SSL_KEY = "enable_ssl";
    /**
     * Column 0 is the remote key, which also serves as the shared-preferences key and the switch
     * case. Column 1 is the analytics user property name, which differs from the key only for the
     * notification row.
     */
    public static final String[][] REMOTE_KEY_AND_USER_PROPERTY = {
        {NOTIF_SETTINGS_KEY, "enable_notif_settings"},
        {LOGIN_BANNER_KEY, LOGIN_BANNER_KEY},
        {SSL_KEY, SSL_KEY}
    };
    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Passed unchanged to fetch, whose Firebase parameter is the cache expiration in seconds.
     */
    private int cacheExpiration;
    private SharedPreferencesHelper sharedPreferencesHelper;

    public RemoteConfigHelper(int cacheExpiration, SharedPreferencesHelper sharedPreferencesHelper) {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        firebaseRemoteConfig.setConfigSettings(settings);
        // These defaults are what getBoolean returns for a key until a fetched value has been
        // activated.
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        this.cacheExpiration = cacheExpiration;
        this.sharedPreferencesHelper = sharedPreferencesHelper;
    }

    private void setNewDefaultValues() {
        if (REMOTE_KEY_AND_USER_PROPERTY.length > 0) {
            for (int i = 0; i < REMOTE_KEY_AND_USER_PROPERTY.length; i++) {
                String key = REMOTE_KEY_AND_USER_PROPERTY[i][0];
                String analyticsUserProperty = REMOTE_KEY_AND_USER_PROPERTY[i][1];
                // Reads the activated value, or the XML default if none was fetched.
                boolean value = firebaseRemoteConfig.getBoolean(key);

                // Update user property for Firebase Analytics
                if (sharedPreferencesHelper.storeBoolean(key, value)) {
                    if (analyticsUserProperty != null) {
                        FirebaseAnalytics.getInstance(Messenger.getInstance().getApplicationContext()).setUserProperty(analyticsUserProperty, String.valueOf(value));
                    }
                }

                // Update user property for custom SLL dimensions
                Resources resources = Messenger.getInstance().getApplicationContext().getResources();
                String valueString = String.valueOf(value);
                // A key added to the table without a matching case is still stored and sent to
                // analytics, but gets no tracker dimension.
                switch (key) {
                    case NOTIF_SETTINGS_KEY:
                        // Notification Settings
                        setDimensionParameter(resources.getString(R.string.notif_settings_shared_pref), valueString, resources.getInteger(R.integer.notif_settings_dimension_index));
                        break;
                    case LOGIN_BANNER_KEY:
                        // Login Banner
                         setDimensionParameter(resources.getString(R.string.login_banner_shared_pref), valueString, resources.getInteger(R.integer.login_banner_dimension_index));
                        break;
                    case SSL_KEY:
                        // SSL
                         setDimensionParameter(resources.getString(R.string.ssl_shared_pref), String.valueOf(value),resources.getInteger(R.integer.ssl_dimension_index));
                        break;
                }
            }
        }
    }

    private void setDimensionParameter(String sharedPreferenceKey, String value, int dimensionIndex) {
        // The "" default means a first run never matches "true" or "false", so the dimension is
        // sent once. For example, stored "" against "true" stores "true" and calls
        // setTrackerSllDimension.
        String sharedPrefValue = sharedPreferencesHelper.getString(sharedPreferenceKey, "");
        if (!sharedPrefValue.equals(value)) {
            sharedPreferencesHelper.storeString(sharedPreferenceKey, value);
            Messenger.getInstance().setTrackerSllDimension(dimensionIndex,value);
        }
    }

    @Override
    public void fetchRemoteValues() {
        // Runs asynchronously, so the callback fires later and callers must wait for
        // RemoteConfigLoadedEvent rather than read values right after this returns.
        firebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Activation must come before setNewDefaultValues, or getBoolean would
                            // still return the previously active values.
                            firebaseRemoteConfig.activateFetched();
                            setNewDefaultValues();
                            EventBus.getDefault().post(new RemoteConfigLoadedEvent());
                        } else {
                            // On failure the previously active values and the stored preferences
                            // stay as they were, and no event is posted.
                            SentryHelper.logEvent("Could not load from remote config", Sentry.SentryEventBuilder.SentryEventLevel.WARNING, null, null, false);
                        }
                    }
                });
    }



}
