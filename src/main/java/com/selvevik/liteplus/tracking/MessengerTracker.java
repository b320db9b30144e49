/*
 * Sends screen views, events and exceptions to a Google Analytics Tracker and mirrors events to
 * Firebase Analytics. The constructor binds the tracker and an activity name, which serves as the
 * default category and as the exception prefix. When a user id is given, it is set once on the
 * tracker for all later hits.
 */
package com.selvevik.liteplus.tracking;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvevik.liteplus.Messenger;

public class MessengerTracker {
    private Tracker tracker;
    private String activityName;

    public MessengerTracker(Tracker tracker, String activityName, String userID) {
        this.tracker = tracker;
        this.activityName = activityName;
        if (userID != null) {
            this.tracker.set("&uid", userID);
        }
    }

    public void trackView() {
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void logFirebaseEvent(String activityName, String action, String label) {
        Bundle bundle = new Bundle();
        // A null or empty category or action becomes the string undefined in the Firebase bundle,
        // but the label is put in as received.
        if (activityName == null || activityName.isEmpty()) {
            activityName = "undefined";
        }
        bundle.putString("category", activityName);
        if (action == null || action.isEmpty()) {
            action = "undefined";
        }
        bundle.putString("action", action);
        // The Firebase event name is the action when the label is non-empty, else undefined:
        // action login with label ok logs event login, while a null label logs event undefined
        // with a null label.
        String eventName = label == null || label.isEmpty() ? "undefined" : action;
        bundle.putString("label", label);
        FirebaseAnalytics.getInstance(Messenger.getInstance().getApplicationContext()).logEvent(eventName, bundle);
    }

    public void trackEvent(String action, String label) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(activityName)
                .setAction(action)
                .setLabel(label)
                .build());
        logFirebaseEvent(activityName, action, label);
    }

    public void trackEvent(String category, String action, String label) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
        logFirebaseEvent(category, action, label);
    }

    public void trackException(Throwable e, boolean fatal) {
        // The description is the exception's toString followed by each stack frame, each one
        // ending in a comma, with the activity name and a colon in front.
        String description = getStackTraceString(e);
        tracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(activityName + ":" + description)
                .setFatal(fatal)
                .build());
    }

    private String getStackTraceString(Throwable e) {
        StringBuilder result = new StringBuilder();
        result.append(e.toString());
        result.append(',');
        for (StackTraceElement element : e.getStackTrace()) {
            result.append(element.toString());
            result.append(",");
        }
        return result.toString();
    }
}
