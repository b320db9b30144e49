package com.selvevik.liteplus.sockets.socketEvnets;

import android.content.Context;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.sockets.EventListenerDuo;
import com.selvevik.liteplus.sockets.MessengerSocket;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.busEvents.SocketEventMessage;
import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.ServerMessagesHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import io.socket.emitter.Emitter;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Defines the standard socket events and how to handle them.
 *
 * @see EventListenerDuo
 */
@SuppressWarnings("FieldCanBeLocal")
public class StandardEvents {

    /*========================== Properties ===========================*/

    private MessengerSocket messengerSocket;
    private Context context;
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;
    @Inject
    AppUtils appUtils;

    /*========================== Double Listener Properties ===========================*/

    /**
     * See {@link EventListenerDuo} for details.
     */
    public final EventListenerDuo CONNECT = new EventListenerDuo("connect", new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // A successful connect resets the counter, so the 20-attempt limit applies per outage.
            messengerSocket.resetReconAttempts();
            // Subscribers are told about the connection after the counter has been reset.
            EventBus.getDefault().post( new SocketEventMessage("connect") );
        }
    });

    /**
     * See {@link EventListenerDuo} for details.
     */
    public final EventListenerDuo CONNECT_ERROR = new EventListenerDuo("connect_error", new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            EventBus.getDefault().post( new SocketEventMessage("connect_error") );
        }
    });

    /**
     * See {@link EventListenerDuo} for details.
     */
    public final EventListenerDuo RECONNECT_ATTEMPT = new EventListenerDuo("reconnect_attempt", new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            messengerSocket.incrementReconAttempts();
            // The 20th consecutive attempt without a connect destroys the socket, which stops any
            // further reconnects.
            if(messengerSocket.getReconAttempts() >= SocketManager.MAX_RECONNECTION_ATTEMPTS) { //Give up!
                // Passing null as context relies on the SocketManager singleton already existing.
                SocketManager.getInstance(null).destroySocket(messengerSocket.getUri()); //Give up on keepalive! Stop trying to reconnect because you've done the maximum number of reconnects.
            }
        }
    });

    /**
     * See {@link EventListenerDuo} for details.
     */
    public final EventListenerDuo RECONNECT = new EventListenerDuo("reconnect", new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            //nada
        }
    });

    /**
     * See {@link EventListenerDuo} for details.
     */
    public final EventListenerDuo TIMEOUT = new EventListenerDuo("connect_timeout", new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            //nada
        }
    });

    /**
     * See {@link EventListenerDuo} for details.
     */
    public final EventListenerDuo DISCONNECT = new EventListenerDuo("disconnect", new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            //nada
        }
    });

    /**
     * See {@link EventListenerDuo} for details.
     */
    public final EventListenerDuo ERROR = new EventListenerDuo("error", new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            //nada
        }
    });

    /**
     * See {@link EventListenerDuo} for details.
     */
    public final EventListenerDuo MIN_VERSION_CHECK = new EventListenerDuo("meta compatible versions", new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try{
                JSONObject jsonObject = (JSONObject) args[0];
                // A parse failure is only logged and leaves the stored deprecation flag unchanged.
                int minVerCode = ServerMessagesHelper.JSONtoMinAppVer(jsonObject);
                int myAppVer = appUtils.getAppVersionCode();
                // Deprecated only when strictly lower, for example version 41 against a minimum of
                // 42; equal versions pass.
                sharedPreferencesHelper.storeIsAppVersionDeprecated(myAppVer < minVerCode);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    });

    /**
     * An array of your events, used to loop through and attach the listeners.
     */
    public EventListenerDuo[] eventArray = {
            CONNECT,
            CONNECT_ERROR,
            RECONNECT_ATTEMPT,
            RECONNECT,
            TIMEOUT,
            DISCONNECT,
            ERROR,
            MIN_VERSION_CHECK
    };

    /**
     * This is required to automatically populate the injected properties.
     * @param _messengerSocket A wrapper for a socket struct.
     * @param application The Messenger class. Injected into the MessengerSocket. Used here to get the context and perform injection.
     */
    public StandardEvents(MessengerSocket _messengerSocket, Messenger application) {
        this.messengerSocket = _messengerSocket;
        this.context = application.getApplicationContext();
        // Injection must run before any listener fires, since MIN_VERSION_CHECK uses the injected
        // fields.
        application.getDependencyComponent().inject(this);
    }

}
