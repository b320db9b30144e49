/*
 * Base for socket.io acknowledgement callbacks. The socket client calls call, which runs the
 * subclass's checkStatus and, only if that returns true, runs doAck with the same arguments. The
 * constructor fills context and the two helpers from the application's dependency component before
 * any callback can arrive.
 */
package com.selvevik.liteplus.sockets.socketTasks.acks;

import android.content.Context;

import com.joshdholtz.sentry.Sentry;
import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.persistance.entities.ResendAction;
import com.selvevik.liteplus.tracking.SentryHelper;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import io.socket.client.Ack;

import javax.inject.Inject;

import org.json.JSONException;

public abstract class SocketTaskAck implements Ack {

    protected ResendAction resendAction;
    protected Context context;
    @Inject
    protected SharedPreferencesHelper sharedPreferencesHelper;
    @Inject
    protected NotificationHelper notificationHelper;

    public SocketTaskAck(ResendAction resendAction) {
        this.resendAction = resendAction;
        Messenger application = Messenger.getInstance();
        // When the application instance is null, context and both helpers stay null, and only a
        // Sentry error is logged.
        if (application != null) {
            context = application.getApplicationContext();
            application.getDependencyComponent().inject(this);
        } else {
            SentryHelper.logEvent("Messenger instance from provider was null", Sentry.SentryEventBuilder.SentryEventLevel.ERROR, null, null, false);
        }
    }

    @Override
    public void call(Object... args) {
        try {
            if (checkStatus(args))
                doAck(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    abstract boolean checkStatus(Object... args) throws JSONException;

    abstract void doAck(Object... args) throws JSONException;

}
