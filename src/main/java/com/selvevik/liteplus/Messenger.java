/*
 * Application class that sets up process-wide services before any screen runs: a crash handler
 * chained to the previous default one, a configured default EventBus, the Dagger dependency
 * component, Sentry error reporting enriched with device and user context, and the Joda-Time and
 * DBFlow libraries. It also exposes a lazily created Google Analytics tracker and a static handle
 * to itself. The debug flag read in onCreate decides whether uncaught crashes are also written to
 * a local log file.
 */
package com.selvevik.liteplus;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.joshdholtz.sentry.Sentry;
import com.selvevik.liteplus.components.DaggerDependencyComponent;
import com.selvevik.liteplus.components.DependencyComponent;
import com.selvevik.liteplus.modules.AppModule;
import com.selvevik.liteplus.modules.DependencyModule;
import com.selvevik.liteplus.tracking.Logger;
import com.selvevik.liteplus.utils.FacebookHelper;
import com.raizlabs.android.dbflow.config.FlowManager;

import net.danlew.android.joda.JodaTimeAndroid;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class Messenger extends MultiDexApplication {

    public static final String SHARED_PREFERENCES_NAME = "UserData";
    public static final String MOCK_SHARED_PREFERENCES_NAME = "Mock_Messenger_SP";

    /**
     * Set only at the end of onCreate, so getInstance returns null before that.
     */
    protected static Messenger instance;

    /**
     * False until onCreate reads R.bool.debugMode, so a crash earlier in startup skips the log
     * file.
     */
    private boolean isDebugMode;

    /**
     * Writes the crash to a log file in debug mode only, then logs it and passes it on to the
     * previous default handler so the platform's normal crash behaviour still runs.
     */
    private Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {

        public void uncaughtException(Thread t, Throwable e) {
            try {
                if (isDebugMode) {
                    logger = new Logger("UnhandledExceptions_LOG.txt");
                    logger.log(e);
                    logger.close();
                }
            } catch (Exception exc) {
                if (!isDebugMode) {
                    Sentry.captureException(exc);
                }
                // A failure while writing the file is logged here and does not stop the crash from
                // being passed on below.
                Log.e("Messenger", "Exception while writing to log file", exc);
            }

            Log.e("Messenger", "Uncaught exception is: ", e);
            defaultUEH.uncaughtException(t, e);
        }
    };

    private Thread.UncaughtExceptionHandler defaultUEH;

    private Logger logger;

    private Tracker tracker;

    /**
     * Installed in the constructor, before onCreate, so crashes during the rest of startup are
     * caught too; the handler found at this point is kept for chaining.
     */
    public Messenger() {
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);
    }

    protected DependencyComponent mDependencyComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that the configured bus is installed before anything calls
        // EventBus.getDefault(), which would otherwise create a default bus with standard
        // settings.
        initEventBus();

        // Builds the component eagerly; the returned value is not needed here.
        getDependencyComponent();
        isDebugMode = getResources().getBoolean(R.bool.debugMode);

        initSentry();
        initFacebook();
        initJodaTime();
        initDB();


        instance = this;

    }


    /**
     * Registers a listener that adds context to every event Sentry captures, then initializes the
     * client with the URL and DSN from string resources.
     */
    protected void initSentry() {
        Sentry.setCaptureListener(new Sentry.SentryEventCaptureListener() {
            @Override
            public Sentry.SentryEventBuilder beforeCapture(Sentry.SentryEventBuilder builder) {
                try {
                    // Any of these puts can throw JSONException; the catch below then returns the
                    // builder with whatever extras were added before the failure.
                    builder.setServerName(getString(R.string.domain));
                    builder.getExtra().put("Device", Build.BRAND + " " + Build.MODEL);
                    DisplayMetrics metrics = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) Messenger.this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    builder.getExtra().put("Device display", metrics.widthPixels + "px , " + metrics.heightPixels + "px");
                    builder.getExtra().put("Android version", android.os.Build.VERSION.RELEASE);

                    String versionName;
                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionName = pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        // If the package lookup fails, the exception message is reported in place
                        // of the version name.
                        versionName = e.getLocalizedMessage();
                    }

                    builder.getExtra().put("App version name", versionName);

                    // Stays "disconnected" when no network is connected; a connected network that
                    // is neither Wi-Fi nor mobile is also reported this way.
                    String networkType = "disconnected";
                    ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                            networkType = "WI-FI";
                        else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                            networkType = "mobile";
                    }
                    builder.getExtra().put("Network type", networkType);

                    // Read from the "UserData" preferences; a missing or empty entry is sent as
                    // "_NULL" so the field is always present in the report.
                    String userID = getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getString("userid", "");
                    if (userID.isEmpty()) {
                        userID = "_NULL";
                    }
                    builder.getExtra().put("userID", userID);

                    String userName = getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getString("name", "");
                    if (userName.isEmpty()) {
                        userName = "_NULL";
                    }
                    builder.getExtra().put("userName", userName);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return builder;
            }
        });

        Sentry.init(this,
                getResources().getString(R.string.sentry_url),
                getResources().getString(R.string.sentry_dsn));
    }

    protected void initFacebook() {
        FacebookHelper.initFacebook(this);
    }

    protected void initJodaTime() {
        JodaTimeAndroid.init(this);
    }

    protected void initDB() {
        FlowManager.init(this);
    }

    /**
     * Built on the first call from an AppModule holding this application and a DependencyModule,
     * then the same instance is returned on every later call.
     */
    public DependencyComponent getDependencyComponent() {
        if (mDependencyComponent == null)
            mDependencyComponent = DaggerDependencyComponent.builder()
                    .appModule(new AppModule(this))
                    .dependencyModule(new DependencyModule())
                    .build();
        return mDependencyComponent;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Turns off logging and the NoSubscriberEvent for events nobody subscribes to, and keeps
     * exceptions thrown by subscribers from being rethrown to the poster.
     */
    private void initEventBus() {
        EventBus.builder()
                .logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false)
                .throwSubscriberException(false)
                .installDefaultEventBus();
    }

    /**
     * Synchronized so the tracker is created once even when called from several threads; its
     * property ID comes from R.string.googleAnalyticsID.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(getString(R.string.googleAnalyticsID));
        }
        return tracker;
    }

    /**
     * Sends one screen-view hit carrying the given custom dimension index and value, creating the
     * tracker first if needed.
     */
    public synchronized void setTrackerSllDimension(int index, String name) {
        if (tracker == null) {
            tracker = getTracker();
        }
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(index, name).build());
    }

    public static Messenger getInstance() {
        return instance;
    }
}
