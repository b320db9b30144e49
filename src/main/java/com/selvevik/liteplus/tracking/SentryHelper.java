/*
 * Builds and sends Sentry events, either as messages with a chosen level or as errors carrying a
 * throwable. Both core methods add an is_ssl tag read from the UserData shared preferences, attach
 * optional extra data and the current timestamp, and catch any failure and print it. The overloads
 * wrap a single key and value into a new tag map, and logActivityNull, logChatroomNull and
 * logWrongChatroom set the cause tag to a fixed value.
 */
package com.selvevik.liteplus.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.joshdholtz.sentry.Sentry;
import com.joshdholtz.sentry.Sentry.SentryEventBuilder;
import com.selvevik.liteplus.Messenger;

import java.util.HashMap;
import java.util.Map;

public class SentryHelper {
    /**
     * The TAG_VALUE_ constants are values for the cause key, except TAG_VALUE_SSL, which the log
     * methods use as the key for the SSL flag.
     */
    public static final String TAG_KEY_CAUSE = "cause";
    public static final String TAG_VALUE_GSON_FROM_JSON = "gson from json";
    public static final String TAG_VALUE_CHATROOM_NULL = "chatroom null";
    public static final String TAG_VALUE_NULL_ACTIVITY = "null activity";
    public static final String TAG_VALUE_WRONG_CHATROOM = "wrong chatroom";
    public static final String TAG_VALUE_SSL = "is_ssl";
    public static final String TAG_VALUE_UNKNOWN = "unknown";

    public static void logEvent(String message, SentryEventBuilder.SentryEventLevel level, Map<String, String> extra, Map<String, String> tags, boolean fingerPrint) {
        try {
            SentryEventBuilder builder = new SentryEventBuilder();
            builder.setMessage(message);
            builder.setLevel(level);
            // A caller's non-null tags map is written into directly, so it holds the is_ssl entry
            // after the call.
            if (tags == null) {
                tags = new HashMap<>();
            }
            SharedPreferences sharedPreferences = Messenger.getInstance().getSharedPreferences("UserData", Context.MODE_PRIVATE);
            // An unset IS_USER_SSL preference counts as false; for example, logActivityNull with
            // null extra sends the tags cause=null activity and is_ssl=false.
            boolean isSsl = sharedPreferences.getBoolean("IS_USER_SSL", false);
            tags.put(TAG_VALUE_SSL, String.valueOf(isSsl));
            builder.setTags(tags);
            if (extra != null) {
                builder.setExtra(extra);
            }
            if (fingerPrint) {
                // A new Throwable attaches the stack trace of this call site, so events with
                // fingerPrint set carry where they were logged from.
                builder.setException(new Throwable());
            }
            builder.setTimestamp(System.currentTimeMillis());
            // Any failure, including a null Messenger instance at the preferences lookup, is
            // caught below and only printed.
            Sentry.captureEvent(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEvent(String message, SentryEventBuilder.SentryEventLevel level, Map<String, String> extra, String tagKey, String tagValue, boolean fingerPrint) {
        Map<String, String> tag = new HashMap<>();
        tag.put(tagKey, tagValue);
        logEvent(message, level, extra, tag, fingerPrint);
    }

    public static void logActivityNull(String message, SentryEventBuilder.SentryEventLevel level, Map<String, String> extra, boolean fingerPrint) {
        logEvent(message, level, extra, TAG_KEY_CAUSE, TAG_VALUE_NULL_ACTIVITY, fingerPrint);
    }

    public static void logChatroomNull(String message, SentryEventBuilder.SentryEventLevel level, Map<String, String> extra, boolean fingerPrint) {
        logEvent(message, level, extra, TAG_KEY_CAUSE, TAG_VALUE_CHATROOM_NULL, fingerPrint);
    }

    public static void logWrongChatroom(String message, SentryEventBuilder.SentryEventLevel level, Map<String, String> extra, boolean fingerPrint) {
        logEvent(message, level, extra, TAG_KEY_CAUSE, TAG_VALUE_WRONG_CHATROOM, fingerPrint);
    }

    public static void logException(String message, Throwable e, Map<String, String> extra, Map<String, String> tags) {
        try {
            SentryEventBuilder builder = new SentryEventBuilder();
            builder.setMessage(message);
            // Unlike logEvent, the level is always ERROR, and the given throwable is attached
            // instead of a new one.
            builder.setLevel(SentryEventBuilder.SentryEventLevel.ERROR);
            if (tags == null) {
                tags = new HashMap<>();
            }
            SharedPreferences sharedPreferences = Messenger.getInstance().getSharedPreferences("UserData", Context.MODE_PRIVATE);
            boolean isSsl = sharedPreferences.getBoolean("IS_USER_SSL", false);
            tags.put(TAG_VALUE_SSL, String.valueOf(isSsl));
            builder.setTags(tags);
            if (extra != null) {
                builder.setExtra(extra);
            }
            builder.setException(e);
            builder.setTimestamp(System.currentTimeMillis());
            Sentry.captureEvent(builder);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static void logException(String message, Throwable e, Map<String, String> extra, String tagKey, String tagValue) {
        Map<String, String> tags = new HashMap<>();
        tags.put(tagKey, tagValue);
        logException(message, e, extra, tags);
    }
}
