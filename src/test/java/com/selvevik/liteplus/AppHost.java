package com.selvevik.liteplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.selvevik.liteplus.main.LoadingActivity;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.rest.MessengerLogin;
import com.selvevik.liteplus.rest.JSON.UserInfo;
import com.selvevik.liteplus.rest.ServiceGenerator;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.socket.thread.EventThread;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubserver.Account;
import stubserver.MessengerServer;

/**
 * The host's part for the app under Robolectric: the server replacement on the port of the app's
 * own {@code domain} setting, activities and services started as Android starts them, and the
 * end of the process between tests.
 */
@RunWith(AppHost.Runner.class)
public abstract class AppHost {

    /**
     * Shared by all tests of a class: the first bootHost starts it, and stopServer ends it after
     * the last test.
     */
    protected static MessengerServer server;
    protected Application app;
    protected Activity current;
    private final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final List<Activity> started = new ArrayList<>();

    @Before
    public void bootHost() {
        app = RuntimeEnvironment.getApplication();
        // Android grants the manifest's normal permissions at install.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        // This device has no Google Play services, so their service intents bind to nothing.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(app).declareComponentUnbindable(new ComponentName("com.google.android.gms", "com.google.android.gms.analytics.service.AnalyticsService"));
        if (server == null) {
            // Uri.getPort gives -1 when the domain names no port, so the domain setting must carry
            // one.
            server = MessengerServer.start(Uri.parse(app.getString(R.string.domain)).getPort());
        }
    }

    /** The process ends: its services stop, its sockets close and its singletons go. */
    @After
    public void endProcess() throws Exception {
        for (Activity activity : started) {
            if (!activity.isDestroyed()) activity.finish();
        }
        for (ServiceController<? extends Service> service : services.values()) service.destroy();
        // The sockets are destroyed before the event thread is drained below, so their closing
        // work is among what drains.
        SocketManager.getInstance(app).destroyAllSockets();
        // The Facebook SDK's signed-in user is held in memory too.
        if (FacebookSdk.isInitialized()) LoginManager.getInstance().logOut();
        // What the sockets still had in hand runs out before the next test's process starts.
        CountDownLatch quiet = new CountDownLatch(1);
        // nextTick queues after everything already pending on the socket event thread, so the
        // latch opens once that work has run. After 5 s teardown goes on either way.
        EventThread.nextTick(quiet::countDown);
        quiet.await(5, TimeUnit.SECONDS);
        // These private statics are reached by name; renaming activeExecutors or context in
        // SocketManager makes every test fail here with NoSuchFieldException.
        Map<?, ?> executors = (Map<?, ?>) getStatic(SocketManager.class, "activeExecutors");
        for (Object executor : executors.values()) {
            ((ExecutorService) executor).shutdown();
            ((ExecutorService) executor).awaitTermination(5, TimeUnit.SECONDS);
        }
        executors.clear();
        // The static context would otherwise outlive this test's application.
        setStatic(SocketManager.class, "context", null);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        // Cleared so the next test class's bootHost starts a new server.
        server = null;
    }

    /** Starts the app from its launcher, as Android does, and follows what it starts. */
    protected Activity launch() {
        return launch(new Intent(app, LoadingActivity.class));
    }

    @SuppressWarnings("unchecked")
    protected Activity launch(Intent intent) {
        try {
            // The intent must name its component, so only explicit intents can be launched.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(type, intent).setup().get();
            started.add(current);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Picks up what the activity started while it was being set up.
        return follow();
    }

    /** Starts the services and the activity that the app asked for since the last call. */
    @SuppressWarnings("unchecked")
    protected Activity follow() {
        idle();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            // Services of other apps (Google Play services) are not on this device.
            if (service.getComponent() == null || !app.getPackageName().equals(service.getComponent().getPackageName())) continue;
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                // One controller per service class: a second start reuses the instance, so
                // onCreate runs once and onStartCommand on every start.
                ServiceController<? extends Service> controller = services.get(type);
                if (controller == null) {
                    controller = Robolectric.buildService(type, service).create();
                    services.put(type, controller);
                }
                controller.withIntent(service).startCommand(0, services.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // A service that stopped itself is destroyed.
        services.values().removeIf(controller -> shadowOf(controller.get()).isStoppedBySelf() && controller.destroy() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            // Only the next started activity is taken here. launch calls follow again, so a chain
            // of activities started one after another is followed to its end.
            return launch(next);
        }
        // With nothing newly started, the current activity stays.
        return current;
    }

    /** The shown contact row under the view whose name reads that text, or null. */
    protected static View contactRow(View view, String name) {
        // Depth first, returning the first shown match in child order. A hidden row is never
        // returned.
        if (view.getId() == R.id.rl_contact_row_main && view.isShown()
                && name.contentEquals(((TextView) view.findViewById(R.id.tv_displayName)).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = contactRow(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        return null;
    }

    /** A gallery app on the device, answering the app's image picks. */
    protected void installGallery() throws Exception {
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        // IfNotPresent keeps a second call from adding the gallery twice.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, filter);
    }

    /** The user comes back from the activity started for a result, as Android returns. */
    protected static void returnTo(Activity activity, Intent data) {
        // This takes the pending request out of the queue. The activity must have started one for
        // a result, or request is null here.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        // Android pauses and stops the caller while the other activity runs, then delivers the
        // result before restarting and resuming it.
        controller.pause().stop();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        controller.restart().resume();
        idle();
    }

    protected <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type);
        // Null for a service never started, or one dropped after stopping itself.
        return controller == null ? null : type.cast(controller.get());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, its clock keeping pace with the real one so
     * delayed work comes due; the sockets work on their own threads.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // Gives up after 15 s of real time.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                // A null from the condition counts as not yet.
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
                // Real time and the looper clock both move 25 ms per round, so a task posted 2 s
                // ahead comes due after about 80 rounds.
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through the REST service and keeps the session as the login screen does. */
    protected UserInfo signIn(Account account, String email, String password) {
        final AtomicReference<Object> result = new AtomicReference<>();
        MessengerLogin login = ServiceGenerator.createService(MessengerLogin.class, app.getString(R.string.domain));
        login.normalLogin(email, password, 0, "", new Callback<UserInfo>() {
            @Override public void success(UserInfo userInfo, Response response) { result.set(userInfo); }
            @Override public void failure(RetrofitError error) { result.set(error); }
        });
        waitFor("login reply", () -> result.get() != null);
        // A failed login leaves a RetrofitError in result, and this cast then throws
        // ClassCastException.
        UserInfo userInfo = (UserInfo) result.get();
        SharedPreferencesHelper preferences = preferences();
        preferences.storeToken(userInfo.getToken());
        preferences.storeUserID(userInfo.getUser().getUid());
        preferences.storeUserName(userInfo.getUser().getDisplayname());
        preferences.storeUserInfo(userInfo);
        // An existing row for the uid is reused, so signing the same account in twice keeps one
        // row.
        UserAccount userAccount = SimpleCrudHelper.getByColumn(UserAccount.class, "uid", account.uid);
        if (userAccount == null) {
            userAccount = new UserAccount();
            userAccount.setUid(account.uid);
        }
        userAccount.setLastSeen(new Date());
        userAccount.save();
        return userInfo;
    }

    protected SharedPreferencesHelper preferences() {
        return new SharedPreferencesHelper(app.getSharedPreferences(Messenger.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE));
    }

    /**
     * Waits until the server has answered everything the app's socket was asked to send so far and
     * the app has handled those answers, so that none arrives after the test.
     */
    protected void settle() {
        final String uri = app.getString(R.string.domain) + app.getString(R.string.ns);
        final AtomicReference<Object> answer = new AtomicReference<>();
        SocketManager.getInstance(app).executeSocketTask(uri, () -> SocketManager.getInstance(app).getSocket(uri).getSocket()
                .emit("get user info", preferences().getUserID(), (io.socket.client.Ack) args -> answer.set(args)));
        waitFor("the app's socket to settle", () -> answer.get() != null);
    }

    /** Every text shown on the activity's window, the pager pages beside the current one included. */
    protected static String visibleText(Activity activity) {
        return text(activity, false);
    }

    /** The texts within the screen's bounds. */
    protected static String onScreenText(Activity activity) {
        return text(activity, true);
    }

    private static String text(Activity activity, boolean onScreenOnly) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text, onScreenOnly);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text, boolean onScreenOnly) {
        // A hidden view skips its whole subtree. With onScreenOnly, views with no part inside the
        // window's bounds are skipped as well.
        if (!view.isShown() || (onScreenOnly && !view.getGlobalVisibleRect(new Rect()))) return;
        if (view instanceof TextView) {
            CharSequence value = ((TextView) view).getText();
            if (value != null && value.length() > 0) text.append(value).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), text, onScreenOnly);
        }
    }

    protected static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a view not yet laid out still gives a
        // 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file must name a parent directory, or getParentFile returns null here.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Each test is a new process: Messenger makes the event bus anew. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            // The app's EventBus class is the copy loaded by the sandbox's class loader, so the
            // field is looked up there and not on the runner's own class.
            Field bus = sandbox.getRobolectricClassLoader().loadClass(EventBus.class.getName()).getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With the default instance cleared, the next getDefault builds a new bus, so
            // subscribers from an earlier test get no events. This runs before the test's own
            // setup starts.
            bus.set(null, null);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
