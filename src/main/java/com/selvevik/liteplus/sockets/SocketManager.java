/*
 * Keeps one Socket.IO socket per URI and one single-thread executor per URI in static maps, which
 * the single shared instance reads and writes. Because each URI has one thread, tasks submitted
 * for a URI run one at a time in submission order. createSocket builds a socket once and
 * destroySocket disconnects it and forgets it, while the static connect and disconnect helpers act
 * on every stored socket. The resend runnable reads stored ResendAction rows and re-emits each one
 * on the socket mapped to its URL, with an ack object chosen by its ack type. It deletes a row
 * after repeated tries or on any error.
 */
package com.selvevik.liteplus.sockets;

import android.content.Context;

import com.selvevik.liteplus.persistance.entities.ResendAction;
import com.selvevik.liteplus.sockets.busEvents.SocketEventMessage;
import com.selvevik.liteplus.sockets.socketTasks.acks.ConfirmFriendRequestAck;
import com.selvevik.liteplus.sockets.socketTasks.acks.EmptySocketTaskAck;
import com.selvevik.liteplus.sockets.socketTasks.acks.SendFriendRequestAck;
import com.selvevik.liteplus.sockets.socketTasks.acks.SendMessageAck;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SocketManager {

    /**
     * Passed to the client as IO.Options.reconnectionAttempts when a socket is created.
     */
    public static final int MAX_RECONNECTION_ATTEMPTS = 20;
    /**
     * The retry count is incremented before this comparison. If the count starts at 0 and rises by
     * one per pass, an action is re-emitted on two passes and then dropped on the third pass, when
     * the count reaches 3.
     */
    private static final int MAX_RESEND_ATTEMPTS = 3;

    private static Context context;
    private static SocketManager instance = new SocketManager();
    private static Map<String, MessengerSocket> activeSockets = new HashMap<>();
    private static Map<String, Executor> activeExecutors = new HashMap<>();
    private static ScheduledExecutorService resendScheduler = Executors.newScheduledThreadPool(1);

    /**
     * Keys are the ack type numbers stored on a ResendAction. Each class must have a public
     * constructor taking (ResendAction, Context), because the resend task builds the ack by
     * reflection.
     */
    public static Map<Integer, Class> ackMap = new HashMap<>();

    /**
     * Only the first non-null context is kept, and it is kept as its application context. Later
     * calls cannot replace it, and a null argument just returns the instance.
     */
    public static SocketManager getInstance(Context newContext) {
        if (context == null && newContext != null) {
            context = newContext.getApplicationContext();
        }
        return instance;
    }

    /**
     * If the URI already has a wrapper, that wrapper is returned and the given token and other
     * parameters are ignored. A new socket is created here but is not connected.
     */
    public synchronized MessengerSocket createSocket(SocketParameters socketParameters) throws URISyntaxException {
        String uri = socketParameters.getUri();
        MessengerSocket messengerSocket = activeSockets.get(uri);
        if (messengerSocket == null) {
            IO.Options options = new IO.Options();

            options.query = socketParameters.createQuery();
            // Restricts the transport to websocket only. forceNew gives this socket its own
            // connection rather than sharing one with other sockets for the same host.
            options.transports = new String[]{"websocket"};
            options.forceNew = true;
            options.reconnectionAttempts = MAX_RECONNECTION_ATTEMPTS;

            Socket socket = IO.socket(uri, options);
            messengerSocket = new MessengerSocket(socket, uri);
            activeSockets.put(uri, messengerSocket);
            // The executor is created with the first socket for the URI; destroySocket removes only
            // the socket, so a later socket for the URI reuses the executor still mapped to it.
            if (activeExecutors.get(uri) == null) {
                activeExecutors.put(uri, Executors.newSingleThreadExecutor());
            }
        }
        return messengerSocket;
    }

    /**
     * Not synchronized. Returns null when no socket is stored for the URI.
     */
    public MessengerSocket getSocket(String uri) {
        return activeSockets.get(uri);
    }

    /**
     * Does nothing for an unknown URI. The URI's executor stays in activeExecutors.
     */
    public synchronized void destroySocket(String uri) {
        MessengerSocket messengerSocket = activeSockets.get(uri);
        if (messengerSocket != null) {
            messengerSocket.getSocket().disconnect();
            activeSockets.remove(uri);
        }
    }

    public synchronized void destroyAllSockets() {
        // Iterate over a copy, destroySocket removes entries from the map
        for (String uri : new ArrayList<>(activeSockets.keySet())) {
            destroySocket(uri);
        }
    }

    /**
     * A task for a URI with no stored socket is silently dropped. Otherwise it is queued behind
     * earlier tasks on that URI's single thread.
     */
    public void executeSocketTask(String uri, Runnable task) {
        if (activeSockets.get(uri) != null) {
            activeExecutors.get(uri).execute(task);
        }
    }

    /**
     * Static and unsynchronized, so it iterates the live map without holding the instance lock.
     */
    public static void connectSockets() {
        for (String uri : activeSockets.keySet()) {
            activeSockets.get(uri).getSocket().connect();
        }
    }

    public static void disconnectSockets() {
        for (String uri : activeSockets.keySet()) {
            activeSockets.get(uri).getSocket().disconnect();
        }
    }

    static {
        // Rows already stored with a given number resolve through these entries, so renumbering
        // them changes which ack class old rows get, or makes those rows be deleted.
        ackMap.put(0, ConfirmFriendRequestAck.class);
        ackMap.put(1, EmptySocketTaskAck.class);
        ackMap.put(2, SendFriendRequestAck.class);
        ackMap.put(3, SendMessageAck.class);
    }

    private Runnable executeResendTask = new Runnable() {
        @Override
        public void run() {
            // Each pass handles every stored action, one after another, on whatever thread runs
            // this runnable.
            List<ResendAction> resendActionList = ResendAction.getAll();
            for (ResendAction action : resendActionList) {
                try {
                    action.incrementRetryCt();
                    if (action.getRetryCt() >= MAX_RESEND_ATTEMPTS) {
                        // Once the limit is reached, the action's failure message is posted on the
                        // default EventBus and the row is deleted asynchronously, without sending
                        // again.
                        EventBus.getDefault().post(new SocketEventMessage(action.getFailMessage()));
                        action.async().delete();
                    } else {
                        JSONObject jsonObject = new JSONObject(action.getJsonString());
                        String url = action.getUrl();
                        String eventName = action.getEventName();
                        Class<?> actionClass = ackMap.get(action.getAckType());
                        // An ack type with no entry in ackMap cannot build an ack, so the row is
                        // deleted unsent.
                        if (actionClass == null) {
                            action.async().delete();
                        } else {
                            // If no socket is stored for the action's URL, getSocket returns null
                            // and the NullPointerException is caught below, which deletes the row.
                            instance.getSocket(url).getSocket().emit(
                                    eventName,
                                    jsonObject,
                                    actionClass.getConstructor(ResendAction.class, Context.class).newInstance(action, context));
                        }

                    }
                } catch (Exception e) {
                    // Any failure, such as bad JSON, a missing constructor or a null socket, drops
                    // the row so that it is not retried.
                    e.printStackTrace();
                    action.async().delete();
                }
            }
        }
    };
}
