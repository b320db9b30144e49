/*
 * Handles the server's "get settings" socket event by copying the user's settings into shared
 * preferences. The listener passes its work to SocketManager as a task for this socket's URI. The
 * task unwraps the payload with ServerMessagesHelper.checkWrapperStatus, then reads the premium,
 * search-visibility and notification options. It stores each option, keying the premium and search
 * values by the user ID, and finally posts SettingsReceivedEvent. The constructor injects
 * sharedPreferencesHelper before reading the user ID from it.
 */
package com.selvevik.liteplus.sockets.socketEvnets;

import android.content.Context;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.sockets.EventListenerDuo;
import com.selvevik.liteplus.sockets.MessengerSocket;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.busEvents.SettingsReceivedEvent;
import com.selvevik.liteplus.utils.ServerMessagesHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import io.socket.emitter.Emitter;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Defines the socket events for settings and how to handle them.
 *
 * @see EventListenerDuo
 */
public class SettingsEvents {

    /**
     * Captured once in the constructor, so settings stored later are keyed by the ID held at that
     * time, even if the stored ID changes afterwards.
     */
    private String myID;
    private MessengerSocket messengerSocket;
    private Context context;
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;



    /*========================== Double Listener Properties ===========================*/

    /**
     * See {@link EventListenerDuo} for details.
     */
    public final EventListenerDuo GET_SETTINGS = new EventListenerDuo("get settings", new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // The work is queued through SocketManager for this socket's URI instead of running
            // inside the listener call itself.
            SocketManager.getInstance(context).executeSocketTask(messengerSocket.getUri(), new Runnable() {
                @Override
                public void run() {
                    try {
                        // An exception from the wrapper check, the cast or any JSON read goes to
                        // the catch below. Values already stored stay stored, and
                        // SettingsReceivedEvent is not posted.
                        JSONObject wrapper = ServerMessagesHelper.checkWrapperStatus((JSONObject) args[0]);
                        JSONObject properties = wrapper.optJSONObject("properties");
                        // Without a "properties" object, no setting is changed and no event is
                        // posted.
                        if (properties != null) {
                            JSONObject premiumServices = properties.optJSONObject("premium_services");
                            if (premiumServices != null) {
                                // A missing key reads as false, so a payload without "disableAds"
                                // stores the user as not premium.
                                boolean disableAds = premiumServices.optBoolean("disableAds", false);
                                sharedPreferencesHelper.storeIsPremiumUser(myID, disableAds);
                                JSONArray array = premiumServices.optJSONArray("paid_stickers");
                                // Each array entry gets its own call; for example, an array of two
                                // sticker set names makes two storePaidStickerSet calls.
                                if(array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        sharedPreferencesHelper.storePaidStickerSet(myID, array.getString(i));
                                    }
                                }
                            }
                            // A missing flag defaults to false, which stores the user as visible
                            // in search.
                            boolean hiddenFromSearch = properties.optBoolean("hidden_from_search", false);
                            sharedPreferencesHelper.storeHideMeFromSearch(myID, hiddenFromSearch);

                            JSONObject notificationPreferences = properties.optJSONObject("notifications");
                            if(notificationPreferences != null) {
                                // These three flags default to true when their key is missing, but
                                // all three are left untouched if the whole "notifications" object
                                // is absent.
                                sharedPreferencesHelper.storeEnabledContactRequestNotifications(notificationPreferences.optBoolean("enabledContacts", true));
                                sharedPreferencesHelper.storeEnabledMessageNotifications(notificationPreferences.optBoolean("enabledMessages", true));
                                sharedPreferencesHelper.storeEnabledGameMessageNotifications(notificationPreferences.optBoolean("enabledGameMessages", true));
                            }

                            // Posted only after a properties object was processed, so subscribers
                            // can read the freshly stored values.
                            EventBus.getDefault().post( new SettingsReceivedEvent() );

                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    });

    /**
     * An array of your events, used to loop through and attach the listeners.
     */
    public EventListenerDuo[] eventArray = {GET_SETTINGS};

    /**
     * This is required to automatically populate the injected properties.
     * @param messengerSocket A wrapper for a socket struct.
     * @param application The Messenger class. Injected into the MessengerSocket. Used here to get the context and perform injection.
     */
    public SettingsEvents(MessengerSocket messengerSocket, Messenger application) {
        this.messengerSocket = messengerSocket;
        this.context = application.getApplicationContext();
        // Must run before the next line, which reads the injected sharedPreferencesHelper.
        application.getDependencyComponent().inject(this);
        myID = sharedPreferencesHelper.getUserID();
    }

}
