package com.selvevik.liteplus.sockets.socketEvnets;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.chat.busEvents.ImageUpdateEvent;
import com.selvevik.liteplus.main.chat.busEvents.MessageEvent;
import com.selvevik.liteplus.main.chat.busEvents.MessageUpdateEvent;
import com.selvevik.liteplus.main.chat.busEvents.TypingEvent;
import com.selvevik.liteplus.main.home.busEvents.ContactEvent;
import com.selvevik.liteplus.main.home.helpers.ContactInfo;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.Message;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.sockets.EventListenerDuo;
import com.selvevik.liteplus.sockets.MessengerSocket;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.busEvents.NotificationPendingEvent;
import com.selvevik.liteplus.sockets.busEvents.RequestPermissionEvent;
import com.selvevik.liteplus.sockets.socketTasks.ConfirmMessageReceivedTask;
import com.selvevik.liteplus.sockets.socketTasks.SendMessageUpdateTask;
import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONObject;

/**
 * Defines the socket events for chat messages and how to handle them.
 *
 * @see EventListenerDuo
 */
public class MessageEvents {

    /*========================== Properties ===========================*/

    private String myID;
    /**
     * Socket whose URI keys the task that handles each incoming chat message; the follow-up tasks
     * below run on uri instead.
     */
    private MessengerSocket messengerSocket;
    private Context context;
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;
    @Inject
    AppUtils appUtils;
    @Inject
    NotificationHelper notificationHelper;
    /**
     * Domain from AppUtils, read once in the constructor; receipt confirmations and message
     * updates are sent on this URI.
     */
    private String uri;



    /*========================== Double Listener Properties ===========================*/

    /**
     * See {@link EventListenerDuo} for details.
     */
    public final EventListenerDuo CHAT_MESSAGE = new EventListenerDuo("chat message", new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // The parsing and database work runs as a socket task for this socket's URI rather
            // than inline in the emitter callback.
            SocketManager.getInstance(context).executeSocketTask(messengerSocket.getUri(), new Runnable() {
                @Override
                public void run() {
                    try {

                        /* Acknowledge receipt when the server passed a callback. */
                        if( args[args.length-1] instanceof Ack) {
                            // The check looks at the last argument but the cast reads args[1], so
                            // this step assumes the payload is args[0] and the Ack is args[1].
                            Ack callback = (Ack) args[1];
                            try
                            {
                                // A failure while acknowledging is only logged, so processing of
                                // the message still goes ahead.
                                JSONObject payload = (JSONObject) args[0];
                                String mid = payload.getString("msgid");
                                callback.call("I got your package "+mid );
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        JSONObject jsonObject = (JSONObject) args[0];
                        String mid = jsonObject.getString("msgid");
                        String sender = jsonObject.getString("sender");
                        String serverTime = jsonObject.getString("ts");
                        // The server timestamp is parsed as UTC; a missing or unparseable "ts"
                        // throws and the whole message is dropped by the outer catch.
                        DateTime dateServerTime = new DateTime(serverTime, DateTimeZone.UTC);
                        // When "senderts" is missing, the server time stands in as the sender
                        // time.
                        String senderTime = jsonObject.optString("senderts", serverTime);
                        if(senderTime == null || senderTime.toUpperCase().equals("NULL")) senderTime = serverTime; //Handle cases where the server stores "null" as the "senderts" string instead of null.
                        DateTime dateSenderTime = new DateTime(senderTime, DateTimeZone.UTC);
                        JSONObject msg = jsonObject.getJSONObject("msg");
                        Message.Type type = Message.Type.getByDesc(msg.getString("type"));
                        String messageString = msg.getString("data");

                        boolean sendNoteToserver = false;

                        // The lookup by mid decides between a status update, a new insert, or a
                        // re-delivery of a known message.
                        Message message = SimpleCrudHelper.getByColumn(Message.class, "mid", mid);
                        // Status payloads carry an object under "data", whereas other message
                        // types carry a string.
                        if(type.equals(Message.Type.STATUS)){ //If this message is a status update, then we receive the status here, but we don't want an additional entry in the message database. So we'll update the existing message's status instead
                            JSONObject data = msg.getJSONObject("data");
                            int status = data.getInt("status");
                            // Status only moves forward. A stored 2 ignores an incoming 1 or 2 and
                            // accepts a 3; unknown mids are ignored, and then no receipt is
                            // confirmed.
                            if(message != null && message.getStatus() < status){
                                message.setStatus(status);
                                message.setServerTime(dateServerTime.toDate());
                                message.update();
                                sendNoteToserver = true;
                                EventBus.getDefault().post(new MessageUpdateEvent(mid, status, dateServerTime.toDate()));
                            }
                        }else{


                            //message doesn't exist so process the full message contents
                            boolean shouldInsert = false;
                            // Times are set only on first insert, so a re-delivered message keeps
                            // its original server, local and sender times.
                            if(message == null) {
                                message = new Message();
                                shouldInsert = true;
                                message.setServerTime(dateServerTime.toDate());
                                message.setLocalTime(new DateTime(DateTimeZone.UTC).toDate());
                                message.setSenderTime(dateSenderTime.toDate());
                            }
                            // Every non-status message is confirmed to the server, even when the
                            // sender is not a contact and nothing is saved.
                            sendNoteToserver = true;
                            message.setMid(mid);
                            message.setChatroom_id(jsonObject.getString("idchat"));
                            message.setSender(sender);
                            message.setReceiver(myID);
                            message.setType(type.getDesc());
                            message.setText(messageString);


                            UserAccount userAccount = SimpleCrudHelper.getByColumn(UserAccount.class, "uid", sharedPreferencesHelper.getUserID());
                            // Throws if no UserAccount exists for the stored user id; the message
                            // is then neither saved nor confirmed.
                            Contact contact = userAccount.getContact(sender);


                            // Messages from non-contacts are never stored.
                            if(contact != null) {
                                //We have the sender's contact information, so set the status to received by user.
                                // Although, if your talking to that contact, we can set the status to seen.
                                String currentContact = sharedPreferencesHelper.getCurrentTalkingContact();
                                String activeActivity = sharedPreferencesHelper.getActiveActivityName();
                                boolean isForeground = sharedPreferencesHelper.getAnyActivityInForeground();
                                // Marked seen if this contact's chat screen is in the foreground,
                                // or if it is the current talking contact; a null current contact
                                // throws here.
                                if((activeActivity != null && isForeground && activeActivity.equals("CHAT_CONTAINER_"+contact.getCid())) || currentContact.equals(contact.getCid())) {
                                    message.setStatus(Message.Status.RECIPIENT_SEEN.getId());
                                }else{
                                    message.setStatus(Message.Status.RECIPIENT_RECEIVED.getId());
                                }
                                // Decoration is a comma-separated style list, for example
                                // "BOLD,BLUE" for images and stickers.
                                String decoration = "BOLD";
                                String lastMsg = "";
                                if(type.equals(Message.Type.TEXT)) {
                                    lastMsg = messageString;
                                }else if(type.equals(Message.Type.JPG) || type.equals(Message.Type.PNG)){
                                    // Permission is only requested here; the image is written to
                                    // storage right after without waiting for the result.
                                    EventBus.getDefault().post(new RequestPermissionEvent(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                                    decoration += ",BLUE";
                                    lastMsg = context.getString(R.string.chat_newImage) + "!";
                                    String imageSdPath = appUtils.saveImageToSD(appUtils.decodeBase64(message.getText()), myID);
                                    // For images the stored text becomes the saved file path
                                    // instead of the base64 payload.
                                    message.setText(imageSdPath);
                                }else if(type.equals(Message.Type.STICKER)){
                                    decoration += ",BLUE";
                                    lastMsg = context.getString(R.string.chat_newSticker) + "!";
                                }


                                // Saving must happen after the image path replaces the payload, so
                                // the database never holds the base64 data.
                                if(shouldInsert)
                                    message.save();
                                else
                                    message.update();
                                // Pushes the stored status back to the server, so a seen or
                                // received state reaches the sender.
                                SocketManager.getInstance(context).executeSocketTask(uri, new SendMessageUpdateTask(uri, message));

                                //Update corresponding contact
                                contact.setLastMsg(lastMsg);
                                contact.setDecoration(decoration);
                                // Uses local receive time, which for re-delivered messages is the
                                // time of first receipt.
                                contact.setLastMsgTime(message.getLocalTime());
                                contact.setLastSeen(new Date()); //now!
                                contact.update();



                                // Re-deliveries stop here, before contact events and
                                // notifications, so a message never notifies twice.
                                if(!shouldInsert) {
                                    //This is an update for an existing message, so we don't have to handle contacts yet.
                                    if(message.getType().equals(Message.Type.JPG.getDesc()) || message.getType().equals(Message.Type.PNG.getDesc())) {

                                        EventBus.getDefault().post(new ImageUpdateEvent(message.getMid(), message.getText()));
                                    }
                                    // Returning also skips the receipt confirmation below, so
                                    // updated messages are not confirmed again.
                                    return; //and do not fire any contact events in this case because it will update the RV which is needlessly intensive when it hasn't changed. Just notify that the image updated
                                }



                                List<ContactInfo> contactInfoList = new ArrayList<>();
                                ContactInfo contactInfo = new ContactInfo(false, true, true, contact);
                                contactInfoList.add(contactInfo);
                                EventBus.getDefault().post(new ContactEvent(contactInfoList));

                                if(contact.getCid().equals(currentContact)) {
                                    // The open chat view receives the new message directly only
                                    // when this contact is the one being talked to.
                                    EventBus.getDefault().post(new MessageEvent(message));
                                }



                                Bitmap avatar = null;
                                try {
                                    if(contact.getContactProfile() != null && contact.getContactProfile().getProfilePicture() != null && (!contact.getContactProfile().getProfilePicture().isEmpty())) {
                                        // A blocking load of the avatar scaled to 100x100, allowed
                                        // because this runs off the emitter callback; a failure
                                        // leaves the avatar null and the notification goes on.
                                        avatar = Glide.with(context).load(contact.getContactProfile().getProfilePicture()).asBitmap().into(100,100).get();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                /*
                                Notification logic.
                                 */
                                if(activeActivity != null && isForeground) {
                                    if(activeActivity.equals("HOME_CONTAINER")) { //HomeFragment
                                        EventBus.getDefault().post( new NotificationPendingEvent(NotificationPendingEvent.NotificationType.MESSAGE, message.getChatroom_id(), contact.getCid(), contact.getDisplayName(), avatar, lastMsg, serverTime) );
                                    }else if(activeActivity.equals("CONTACT_PROFILE_CONTAINER")){ //ContactProfileFragment
                                        EventBus.getDefault().post( new NotificationPendingEvent(NotificationPendingEvent.NotificationType.MESSAGE, message.getChatroom_id(), contact.getCid(), contact.getDisplayName(), avatar, lastMsg, serverTime));
                                    }else if(activeActivity.equals("CHAT_CONTAINER_"+contact.getCid()) && currentContact.equals(contact.getCid())){ //ChatContainerFragment with the contact open
                                        if(currentContact.equals(contact.getCid())) { //if the user is engaged in a chat session with this contact when they receive the message, then don't notify them, just show it!
                                            EventBus.getDefault().post( new NotificationPendingEvent(NotificationPendingEvent.NotificationType.MESSAGE, message.getChatroom_id(), contact.getCid(), contact.getDisplayName(), avatar, lastMsg, serverTime) );
                                        }
                                    }else { //some other class
                                        notificationHelper.addMessageNotification(contact.getCid(), avatar, contact.getDisplayName(), lastMsg, serverTime);

                                        sharedPreferencesHelper.storeChatroomChatActive(message.getChatroom_id(), true);
                                    }
                                }else{ // The app is in background, so just throw a notification.
                                    //Build and throw up a notification
                                    notificationHelper.addMessageNotification(contact.getCid(), avatar, contact.getDisplayName(), lastMsg, serverTime);
                                    //Set this chat as active
                                    sharedPreferencesHelper.storeChatroomChatActive(message.getChatroom_id(), true);

                                }


                                /*
                                End Notification logic.
                                 */



                            }
                        }

                        if(sendNoteToserver) {

                            // Confirmation is the last step, so any exception earlier means the
                            // server receives no confirmation for this mid.
                            SocketManager.getInstance(context).executeSocketTask(uri, new ConfirmMessageReceivedTask(uri, mid)); //confirm with server we got this message
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    });



    /**
     * Typing events run inline on the callback thread, not as a socket task.
     */
    public final EventListenerDuo TYPING = new EventListenerDuo("chat typing", new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            try {
                JSONObject jObject = (JSONObject) args[0];
                String senderID = jObject.getString("sender");
                String chatroomID = jObject.getString("idchat");
                int stayOnTime = jObject.getInt("stay_on_time");
                String currentContact = sharedPreferencesHelper.getCurrentTalkingContact();
                // Typing from anyone except the current talking contact is dropped.
                if(senderID.equals(currentContact)) {
                    EventBus.getDefault().post(new TypingEvent(chatroomID, senderID, stayOnTime));
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    });

    /**
     * An array of your events, used to loop through and attach the listeners.
     */
    public EventListenerDuo[] eventArray = {CHAT_MESSAGE, TYPING};

    /**
     * This is required to automatically populate the injected properties.
     * @param messengerSocket A wrapper for a socket struct.
     * @param application The Messenger class. Injected into the MessengerSocket. Used here to get the context and perform injection.
     */
    public MessageEvents(MessengerSocket messengerSocket, Messenger application) {
        this.messengerSocket = messengerSocket;
        this.context = application.getApplicationContext();
        application.getDependencyComponent().inject(this);
        // Injection must finish before this line, because the user id and domain come from the
        // injected helpers.
        myID = sharedPreferencesHelper.getUserID();
        uri = appUtils.getDomain();
    }

}
