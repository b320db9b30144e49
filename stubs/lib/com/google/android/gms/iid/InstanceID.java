// Stand-in for com.google.android.gms.iid (play-services-gcm), which can't be had here: only what
// the app calls. It stands for the push service: the token is made for this install (a random
// UUID per sender and scope) and kept in the app's preferences, so it stays the same.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFERENCES_NAME = "com.google.android.gms.iid.InstanceID";

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /**
     * The token of this install for the sender and scope, made on first request.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        // This never throws and never uses the network, unlike the real call, which can fail with
        // IOException.
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String key = authorizedEntity + "|" + scope;
        String token = preferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(key, token).commit();
        }
        return token;
    }
}
