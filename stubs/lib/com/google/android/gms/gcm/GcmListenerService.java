// Stand-in for com.google.android.gms.gcm (play-services-gcm), which can't be had here: only what
// the app calls. Whoever delivers a push starts the service with an intent whose extras are the
// message data and whose "from" extra is the sender.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmListenerService extends Service {

    /**
     * Messages are handled one at a time off the main thread, as the real service does, so
     * onMessageReceived may block (the app's listener loads avatars with a blocking Glide get()).
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void onMessageReceived(String from, Bundle data) {
    }

    /**
     * Hands the intent's extras to onMessageReceived, then stops the service once the last started
     * message is handled.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (intent != null) {
                        Bundle extras = intent.getExtras();
                        onMessageReceived(intent.getStringExtra("from"), extras != null ? extras : new Bundle());
                    }
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Lets a message still being handled finish, then ends the worker thread.
     */
    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
