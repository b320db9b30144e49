package com.selvevik.liteplus.sockets;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.sockets.busEvents.ActivityStateEvent;
import com.selvevik.liteplus.sockets.busEvents.DestroySocketServiceEvent;
import com.selvevik.liteplus.sockets.busEvents.NetworkStateEvent;
import com.selvevik.liteplus.sockets.busEvents.RestartSocketEvent;
import com.selvevik.liteplus.sockets.socketEvnets.ChatroomEvents;
import com.selvevik.liteplus.sockets.socketEvnets.ContactEvents;
import com.selvevik.liteplus.sockets.socketEvnets.GameEvents;
import com.selvevik.liteplus.sockets.socketEvnets.MessageEvents;
import com.selvevik.liteplus.sockets.socketEvnets.SettingsEvents;
import com.selvevik.liteplus.sockets.socketEvnets.StandardEvents;
import com.selvevik.liteplus.sockets.socketTasks.GetUserMeTask;
import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.NetworkReceiver;
import com.selvevik.liteplus.utils.ScreenReceiver;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An Android service that, on creation, reads credentials through SharedPreferencesHelper and
 * creates one socket per server URI through SocketManager. It attaches every event group's
 * listeners to each socket, connects it, and tears the sockets down again in onDestroy. While
 * running, it registers screen and connectivity broadcast receivers and handles EventBus events
 * for activity state, socket restarts, network changes and shutdown. The current activity's class
 * name and state live in static volatile fields so that other threads can read them. Injection
 * must happen first in onCreate, because every later step reads the injected helpers.
 */
public class SocketService extends Service {

    private IBinder mBinder;
    private boolean mAllowRebind;
    /**
     * START_STICKY lets the system recreate the service after killing it. The restart may call
     * onStartCommand with a null intent, which the null check there handles.
     */
    private int mStartMode = START_STICKY;
    private ScreenReceiver screenReceiver;
    private NetworkReceiver networkReceiver;
    /**
     * Written by onStartCommand and by handleActivityState on the main thread. Marked volatile so
     * that readers on other threads see the latest value.
     */
    public static volatile String currentActivityClassName;
    public static volatile ActivityState currentActivityState;
    private String language, userID, token, gcmID;
    private int appVersion;
    private List<String> serverList;
    /**
     * The last known network state. handleNetworkStatus compares each new event against these to
     * decide whether to restart the sockets.
     */
    private boolean isConnected, isWiFi;

    /**
     * Each constant carries a lowercase string form of its name, returned by getState.
     */
    public enum ActivityState {RESUMED("resumed"), PAUSED("paused");
        private String state;
        ActivityState(String arg) {
            state = arg;
        }
        public String getState(){
            return state;
        }
    }

    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;

    @Inject
    AppUtils appUtils;

    public SocketService() {}

    @Override
    public void onCreate() {
        try {
            ((Messenger) getApplication()).getDependencyComponent().inject(this);
            EventBus.getDefault().register(this);
            IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenReceiver = new ScreenReceiver();
            registerReceiver(screenReceiver, screenStateFilter);
            IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkReceiver();
            registerReceiver(networkReceiver, networkFilter);
            userID = sharedPreferencesHelper.getUserID();
            token = sharedPreferencesHelper.getToken();
            appVersion = appUtils.getAppVersionCode();
            gcmID = sharedPreferencesHelper.getGcmRegToken(this);
            language = sharedPreferencesHelper.getUserLanguage(userID);
            serverList = new ArrayList<>();
            serverList.add(appUtils.getDomain() + getString(R.string.ns));
            // The list holds a single entry, the domain with the ns string appended, which is the
            // same key handleRestartSockets rebuilds.
            for (String uri : serverList) {
                SocketManager.getInstance(this).createSocket(
                        new SocketParameters(uri, token, appVersion, gcmID, language)
                );
            }
            // Runs after createSocket because initSockets looks the sockets up again in
            // SocketManager by URI.
            initSockets();
            // Sets the baseline that the first NetworkStateEvent is compared against.
            isConnected = appUtils.isConnected();
            isWiFi = appUtils.isWiFiConnection();
        } catch (Exception e) {
            // Any failure is only logged, so the service keeps running with whatever was set up
            // before the exception.
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can pass a null intent, and an intent may carry no extras.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A "ClassName" extra marks that class as the current activity and treats it as
                // resumed.
                if (bundle.containsKey("ClassName")) {
                    currentActivityClassName = bundle.getString("ClassName");
                    currentActivityState = ActivityState.RESUMED;
                }
            }
        }
        return mStartMode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return mAllowRebind;
    }

    @Override
    public void onRebind(Intent intent) {

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Stops the service when its task is removed. onDestroy then disconnects the sockets and
        // unregisters the receivers.
        stopSelf();
    }

    /**
     * If onCreate failed partway, only what it had set up is torn down.
     */
    @Override
    public void onDestroy() {
        if (serverList != null) destroySockets();
        if (screenReceiver != null) unregisterReceiver(screenReceiver);
        if (networkReceiver != null) unregisterReceiver(networkReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registers every listener of each event group on the socket. Each group is constructed with
     * the wrapper and the application. Calling this twice on one socket would register each
     * listener twice.
     */
    private void addListeners(MessengerSocket messengerSocket) {
        Socket socket = messengerSocket.getSocket();
        StandardEvents standardEvents = new StandardEvents(messengerSocket, (Messenger) getApplication());
        for (EventListenerDuo duo : standardEvents.eventArray) {
            socket.on(duo.getEventName(), duo.getListener());
        }
        SettingsEvents settingsEvents = new SettingsEvents(messengerSocket, (Messenger) getApplication());
        for (EventListenerDuo duo : settingsEvents.eventArray) {
            socket.on(duo.getEventName(), duo.getListener());
        }
        ContactEvents contactEvents = new ContactEvents(messengerSocket, (Messenger) getApplication());
        for (EventListenerDuo duo : contactEvents.eventArray) {
            socket.on(duo.getEventName(), duo.getListener());
        }
        ChatroomEvents chatroomEvents = new ChatroomEvents(messengerSocket, (Messenger) getApplication());
        for (EventListenerDuo duo : chatroomEvents.eventArray) {
            socket.on(duo.getEventName(), duo.getListener());
        }
        MessageEvents messageEvents = new MessageEvents(messengerSocket, (Messenger) getApplication());
        for (EventListenerDuo duo : messageEvents.eventArray) {
            socket.on(duo.getEventName(), duo.getListener());
        }
        GameEvents gameEvents = new GameEvents(messengerSocket, (Messenger) getApplication());
        for (EventListenerDuo duo : gameEvents.eventArray) {
            socket.on(duo.getEventName(), duo.getListener());
        }

    }

    private void initSockets(){
        for (String serverURI : serverList) {
            MessengerSocket messengerSocket = SocketManager.getInstance(this).getSocket(serverURI);
            if (messengerSocket != null) {
                addListeners(messengerSocket);
                // Listeners are attached before connect so that events arriving as soon as the
                // socket connects already have handlers.
                messengerSocket.getSocket().connect();
            }
        }
    }

    private void removeListeners(MessengerSocket messengerSocket) {
        Socket socket = messengerSocket.getSocket();
        // off() with no arguments removes every listener on this socket, including any that were
        // added outside addListeners.
        socket.off();
    }

    private void destroySockets() {
        for (String serverURI : serverList) {
            MessengerSocket messengerSocket = SocketManager.getInstance(this).getSocket(serverURI);
            if (messengerSocket != null) {
                // Listeners are removed before destroySocket disconnects the socket, so the
                // disconnect is not delivered to the event handlers.
                removeListeners(messengerSocket);
                SocketManager.getInstance(this).destroySocket(serverURI);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleActivityState(ActivityStateEvent event) {
        currentActivityClassName = event.getActivityClassName();
        currentActivityState = event.getState();
    }

    /**
     * Reconnect also queues a fetch of the current user on that socket's executor, keyed like the
     * sockets by the domain with the namespace appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRestartSockets(RestartSocketEvent event) {
        if (event.isStop()) {
            // Stopping only disconnects. The sockets stay stored in SocketManager, so a later
            // connect reuses them with their listeners.
            SocketManager.disconnectSockets();
        } else {
            SocketManager.connectSockets();
            String uri = appUtils.getDomain() + getString(R.string.ns);
            // The task is dropped if no socket is stored under this URI. Otherwise it is queued on
            // that URI's executor after any earlier tasks.
            SocketManager.getInstance(SocketService.this).executeSocketTask(uri,
                    new GetUserMeTask(uri, userID, (Messenger) getApplication()));
        }
    }

    /**
     * Restarts only on offline-to-online or a switch between WiFi and mobile; going offline only
     * records it, so the next connection is seen as offline-to-online.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNetworkStatus(NetworkStateEvent event) {
        boolean restartSockets = false;
        if (!event.isConnected()) {
            isConnected = false;
        }
        else if(!isConnected && event.isConnected()) {
            restartSockets = true;
            isConnected = true;
            isWiFi = event.isWiFi();
        }
        else if (isConnected && isWiFi && !event.isWiFi()){
            restartSockets = true;
            isWiFi = false;
        }
        else if (isConnected && !isWiFi && event.isWiFi()) {
            restartSockets = true;
            isWiFi = true;
        }
        if (restartSockets) {
            // Disconnecting and then connecting forces every stored socket onto a fresh connection
            // over the new network.
            SocketManager.disconnectSockets();
            SocketManager.connectSockets();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroySockets(DestroySocketServiceEvent event) {
        // stopSelf leads to onDestroy, which removes the listeners and destroys the sockets.
        stopSelf();
    }
}
