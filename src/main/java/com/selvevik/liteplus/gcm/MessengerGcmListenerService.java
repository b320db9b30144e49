/*
 * Handles push messages delivered through Google Cloud Messaging for the signed-in user, once
 * onCreate has pulled the helpers from the application's dependency component. onMessageReceived
 * looks in the data bundle for a chat message, a game message or a contact request. It checks that
 * each one is addressed to the stored user ID and comes from a friend contact, then saves it,
 * forwards it or shows a notification. Chat messages are deduplicated against the preferences
 * helper and the Message table before they are saved. The preferences helper's record of the
 * foreground activity decides between posting a MessageEvent on EventBus and showing a
 * notification.
 */
package com.selvevik.liteplus.gcm;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.chat.busEvents.MessageEvent;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToeGameMessage;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.Message;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.rest.JSON.UserInfo;
import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.ServerMessagesHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * GMS listener that receives push messages for the Messenger account
 * When the message with a payload gets received, it will check if that is a message from contact and will store it in database
 */
public class MessengerGcmListenerService extends GcmListenerService {

    private static final String TAG = "MessengerGcmListenerService";

    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;

    @Inject
    NotificationHelper notificationHelper;

    @Inject
    AppUtils appUtils;

    /**
     * When the service gets created, inject dependencies from the application's dependency component
     */
    @Override
    public void onCreate() {

        // Inject dependency
        super.onCreate();
        Messenger messenger = (Messenger) getApplication();
        // Injection must happen here, after super.onCreate, because the @Inject fields stay null
        // until it runs and onMessageReceived reads them on every call.
        messenger.getDependencyComponent().inject(this);
    }

    /**
     * When the message gets received it must be stored in database if is from contact
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {

        // One outer try wraps everything, so any exception, including a ClassCastException or JSON
        // error from the request branches, is printed and dropped instead of ending the service.
        try
    {

        // Ignore messages when not logged in and instance ID system messages
        String myID = sharedPreferencesHelper.getUserID();
        String token = sharedPreferencesHelper.getToken();

        // Nothing is handled without a stored user ID and a non-empty token. Empty bundles are
        // also dropped, as are instance ID system messages, recognised by the google.com/iid
        // sender in either the from argument or the bundle's own from key.
        if ((myID == null) || (token == null) || (token.isEmpty()) || (from.equals("google.com/iid")) || (data.isEmpty()) || (data.getString("from", "").equals("google.com/iid"))) {
            return;
        }

        String message = data.getString("message", null);
        if (message != null) {

            try {

                JSONObject messageJSON = new JSONObject(message);
                // The payload must name this user as its destination and carry a msgid; for
                // example, destination "u2" while myID is "u1" ends handling here.
                if (!messageJSON.has("destination") ||  !myID.equals(messageJSON.getString("destination"))  || !messageJSON.has("msgid")) {
                    return;
                }

                String messageID = messageJSON.getString("msgid");
                // Duplicates are dropped twice over: first when checkLastMessageGcm returns true
                // for the id, then when a Message row with the same mid already exists.
                if (sharedPreferencesHelper.checkLastMessageGcm(messageID)) {
                    return;
                }
                Message messageObj = SimpleCrudHelper.getByColumn(Message.class, "mid", messageID);
                if (messageObj != null) {
                    return;
                }
                messageObj = ServerMessagesHelper.JSONtoMessage(messageJSON, myID);
                // The type is read once here and reused below; status messages are neither stored
                // nor shown.
                String type = messageObj.getType();
                if (type.equals(Message.Type.STATUS.getDesc())) {
                    return;
                }
                String contact_uid = messageObj.getSender();
                Contact contact = SimpleCrudHelper.getByColumn(Contact.class, "cid", contact_uid);
                // Only messages from contacts whose relation equals the FRIENDS id are saved;
                // unknown senders and contacts with other relations are ignored.
                if ((contact == null) || (contact.getRelation() != Contact.ContactRelation.FRIENDS.getId())) {
                    return;
                }
                if (messageObj.getType().equals(Message.Type.JPG.getDesc()) || messageObj.getType().equals(Message.Type.PNG.getDesc())) {
                    // Image messages are saved with empty text, and their notification uses the
                    // newImage string instead.
                    messageObj.setText("");
                }
                // The message is saved before the avatar load, the event or the notification, so
                // it stays stored even if one of those later fails.
                messageObj.save();


                // Types other than text, JPG, PNG and sticker leave the notification text empty.
                String notification = "";
                if (type.equals(Message.Type.TEXT.getDesc()))
                    notification = messageObj.getText();
                else if (type.equals(Message.Type.JPG.getDesc()) || type.equals(Message.Type.PNG.getDesc()))
                    notification = getString(R.string.newImage);
                else if (type.equals(Message.Type.STICKER.getDesc()))
                    notification = getString(R.string.newSticker);

                // Glide's get() blocks until a 100x100 bitmap is loaded; a load failure leaves the
                // avatar null, and the notification is shown without it.
                Bitmap avatar = null;
                try {
                    if ((contact.getContactProfile() != null) && (contact.getContactProfile().getProfilePicture() != null) && (!contact.getContactProfile().getProfilePicture().isEmpty()))
                        avatar = Glide.with(this).load(contact.getContactProfile().getProfilePicture()).asBitmap().into(100, 100).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String currentContact = sharedPreferencesHelper.getCurrentTalkingContact();
                String activeActivity = sharedPreferencesHelper.getActiveActivityName();
                boolean isForeground = sharedPreferencesHelper.getAnyActivityInForeground();
                // When an activity is in the foreground and a chat contact is recorded, no
                // notification is shown. The message is posted on EventBus only if the open chat
                // is this sender's, matched by both the current contact and the CHAT_CONTAINER_
                // activity name, so a message from another contact gets neither.
                if ((currentContact != null) && (activeActivity != null) && isForeground)
                {
                    if (currentContact.equals(messageObj.getSender()) && activeActivity.equals("CHAT_CONTAINER_" + contact.getCid())) {
                        EventBus.getDefault().post(new MessageEvent(messageObj));
                    }

                }
                else
                    notificationHelper.addMessageNotification(contact_uid, avatar, contact.getDisplayName(), notification, messageJSON.getString("ts"));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("gcm message", "GCM exception", e);
            }
            // Returning here means a bundle with a message key never reaches the game or request
            // handling.
            return;
        }

        String gameMessage = data.getString("gameMessage", null);
        if (gameMessage != null) {

            try {
                // Game messages are not deduplicated or stored; the opponent named in the parsed
                // game state must be a friend, and the notification is shown whatever activity is
                // in the foreground.
                JSONObject ticTacToeJSNON = new JSONObject(gameMessage);

                TicTacToeGameMessage ticTacToeGameMessage = ServerMessagesHelper.JSONtoTicTacToeGameMessage(myID, ticTacToeJSNON);


                Contact contact = SimpleCrudHelper.getByColumn(Contact.class, "cid", ticTacToeGameMessage.getGameState().getOpponentID());
                if ((contact == null) || (contact.getRelation() != Contact.ContactRelation.FRIENDS.getId()))
                    return;

                Bitmap avatar = null;
                try {
                    if ((contact.getContactProfile() != null) && (contact.getContactProfile().getProfilePicture() != null) && (!contact.getContactProfile().getProfilePicture().isEmpty()))
                        avatar = Glide.with(this).load(contact.getContactProfile().getProfilePicture()).asBitmap().into(100, 100).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                notificationHelper.addGameMessageNotification(contact.getCid(), avatar, contact.getDisplayName(), ticTacToeJSNON.getString("ts"));
            }
            catch (Exception e)
            {
                // This branch does not return, so after success or failure, handling continues
                // with the request keys below.
                e.printStackTrace();
            }
        }

        String request = (String)data.get("request");
        if (request != null) {
            // The request is parsed twice: once as JSON for the addressed uid, and once by Gson
            // into UserInfo for the sender's details shown in the notification.
            JSONObject requestJSON = new JSONObject(request);

            String uid = requestJSON.optString("uid");
            Gson gson = new Gson();
            UserInfo userInfo = gson.fromJson(request, UserInfo.class);
           User contact = userInfo.getUser();

            // A request addressed to another user is dropped before any avatar is loaded or
            // notification built.
            if ((uid == null) || !myID.equals(uid))
                return;

            Bitmap avatar = null;
            try {
                if ((contact.getProfile() != null) && (contact.getProfile().getProfilePicture() != null) && (!contact.getProfile().getProfilePicture().isEmpty()))
                    avatar = Glide.with(this).load(contact.getProfile().getProfilePicture()).asBitmap().into(100, 100).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            notificationHelper.addContRequestNotification(contact.getUid(), avatar, contact.getDisplayname());
        }
        else
        {
            String requestAccept = (String)data.get("request_accept");
            if (requestAccept != null) {
                JSONObject requestAcceptJSON = new JSONObject(requestAccept);

                String uid = requestAcceptJSON.optString("uid");
                if ((uid == null) || !myID.equals(uid))
                    return;

                String contact_uid = requestAcceptJSON.optString("contact_uid");
                if (contact_uid == null)
                    return;
                UserAccount userAccount = SimpleCrudHelper.getByColumn(UserAccount.class, "uid", myID);
                Contact contact = userAccount.getContact(contact_uid);
                if (contact == null)
                    return;
            }
        }
    }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
