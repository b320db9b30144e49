// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), which can't be had
// here: only what the app calls. There is no remote source: a fetch completes successfully at
// once with no values, so the active values are the in-app defaults.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Nothing to configure without a remote source.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /**
     * Reads the defaults from an XML resource of the form
     * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}, from the
     * running application's resources (the real library gets its context from FirebaseApp).
     */
    public void setDefaults(int resourceId) {
        XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key.trim(), value == null ? "" : value.trim());
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Cannot read the defaults", e);
        } finally {
            parser.close();
        }
    }

    /**
     * Completes successfully at once; there is nothing to fetch.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return new Task<Void>() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public Task<Void> addOnCompleteListener(OnCompleteListener<Void> listener) {
                listener.onComplete(this);
                return this;
            }
        };
    }

    /**
     * A fetch brings no values, so there is never anything to activate.
     */
    public boolean activateFetched() {
        return false;
    }

    /**
     * The default for the key; false if it has none.
     */
    public boolean getBoolean(String key) {
        // Here only "true", in any case, counts as true; the real library also takes values such
        // as "1" or "yes".
        return Boolean.parseBoolean(defaults.get(key));
    }
}
