/*
 * Routes exception reports and analytics events to whatever logger and MessengerTracker it holds,
 * and skips each sink that is null. Exceptions go to the tracker when one is set and, in debug
 * mode only, also to the logger and logcat. Plain log messages reach the logger only in debug
 * mode, and close() closes the logger.
 */
package com.selvevik.liteplus.tracking;

import android.util.Log;

// Holds an optional logger and an optional Google Analytics tracker. In debug mode the
// tracker passed to the constructor is dropped, and exceptions go to the logger and logcat instead.

public class EventHelper {
    private boolean isDebug;
    private String activityName;
    private Logger logger;
    private MessengerTracker messengerTracker;

    /**
     * This constructor leaves the logger, tracker and activity name null, so nothing is reported
     * until addLogger or addTracker supplies a sink.
     */
    public EventHelper(boolean _isDebug) {
        isDebug = _isDebug;
    }

    public EventHelper(Logger _logger, MessengerTracker _messengerTracker, boolean _isDebug, String _activityName) {
        logger = _logger;
        messengerTracker = _messengerTracker;
        isDebug = _isDebug;
        activityName = _activityName;
        if (isDebug) {
            messengerTracker = null;
        }
    }

    public void addLogger(Logger _logger) {
        logger = _logger;
    }

    /**
     * Unlike the four-argument constructor, this setter does not check isDebug, so a tracker added
     * here receives events and exceptions even in debug mode.
     */
    public void addTracker(MessengerTracker _messengerTracker) {
        messengerTracker = _messengerTracker;
    }

    private void reportException(String method, Throwable e, boolean fatal) {
        if (messengerTracker != null) {
            messengerTracker.trackException(e, fatal);
        }
        if (isDebug) {
            if (logger != null) {
                logger.log(e);
            }
            Log.e(activityName, method, e);
        }
    }

    public void reportNonFatalException(String method, Throwable e) {
        reportException(method, e, false);
    }

    public void reportFatalException(String method, Throwable e) {
        reportException(method, e, true);
    }

    public void trackEvent(String action, String label) {
        if (messengerTracker != null) {
            messengerTracker.trackEvent(action, label);
        }
    }

    public void trackEvent(String category, String action, String label) {
        if (messengerTracker != null) {
            messengerTracker.trackEvent(category, action, label);
        }
    }

    public void logEvent(String logMsg, boolean newLine) {
        if (isDebug && logger != null) {
            logger.log(logMsg, newLine);
        }
    }

    public void close() {
        if (logger != null) {
            logger.close();
        }
    }

}
