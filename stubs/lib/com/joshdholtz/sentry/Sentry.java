// Stand-in for the Sentry client com.joshdholtz.sentry (sentry-android 1.x), which can't be had
// here: only what the app calls. It runs the capture listener and logs each event with
// android.util.Log; it sends nothing.
package com.joshdholtz.sentry;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class Sentry {

    private static final String TAG = "Sentry";

    private static SentryEventCaptureListener captureListener;

    /**
     * Nothing to set up: events are only logged.
     */
    public static void init(Context context, String baseUrl, String dsn) {
    }

    public static void setCaptureListener(SentryEventCaptureListener listener) {
        captureListener = listener;
    }

    public static void captureException(Throwable t) {
        captureEvent(new SentryEventBuilder()
                .setMessage(t.getMessage())
                .setLevel(SentryEventBuilder.SentryEventLevel.ERROR)
                .setException(t));
    }

    /**
     * Passes the event through the capture listener (a null result drops it), then logs it.
     */
    public static void captureEvent(SentryEventBuilder builder) {
        if (captureListener != null) {
            builder = captureListener.beforeCapture(builder);
            if (builder == null) {
                return;
            }
        }
        String text = builder.message + " tags=" + builder.tags + " extra=" + builder.extra
                + " server=" + builder.serverName + " timestamp=" + builder.timestamp;
        if (builder.level == SentryEventBuilder.SentryEventLevel.ERROR) {
            Log.e(TAG, text, builder.exception);
        } else {
            Log.w(TAG, text, builder.exception);
        }
    }

    public interface SentryEventCaptureListener {
        SentryEventBuilder beforeCapture(SentryEventBuilder builder);
    }

    public static class SentryEventBuilder {

        public enum SentryEventLevel {
            ERROR,
            WARNING
        }

        private String message;
        private SentryEventLevel level;
        private Map<String, String> tags;
        private final JSONObject extra = new JSONObject();
        private Throwable exception;
        /**
         * This stays 0 unless it is set, whereas the real builder stamps the current time when it
         * is made.
         */
        private long timestamp;
        private String serverName;

        public SentryEventBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public SentryEventBuilder setLevel(SentryEventLevel level) {
            this.level = level;
            return this;
        }

        public SentryEventBuilder setTags(Map<String, String> tags) {
            this.tags = tags;
            return this;
        }

        /**
         * Adds the entries to the extra object.
         */
        public SentryEventBuilder setExtra(Map<String, String> extra) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                try {
                    this.extra.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    // Only a null key throws; that entry is left out.
                }
            }
            return this;
        }

        /**
         * The live extra object; what is put into it goes with the event.
         */
        public JSONObject getExtra() {
            return extra;
        }

        public SentryEventBuilder setException(Throwable exception) {
            this.exception = exception;
            return this;
        }

        public SentryEventBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public SentryEventBuilder setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }
    }
}
