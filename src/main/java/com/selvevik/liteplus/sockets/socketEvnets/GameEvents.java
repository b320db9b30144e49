/*
 * Receives three kinds of game events from the messenger socket and runs each one as a task
 * through SocketManager, keyed by the socket's uri. Each task parses the JSON payload with
 * ServerMessagesHelper and posts the result on the default EventBus. Tic tac toe moves in
 * non-random games do more: they update the opponent's Contact row and the win counters in
 * ContactProfile and the stored UserInfo. They then show either an in-app pending notification or
 * a system notification, and confirm receipt to the server. The listeners read the injected
 * helpers, context and messengerSocket only when fired, so the constructor must finish before the
 * socket delivers any event. Each task catches its own exceptions and reports them to Sentry under
 * its own tag.
 */
package com.selvevik.liteplus.sockets.socketEvnets;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.games.GameOpponent;
import com.selvevik.liteplus.main.games.GameProperties;
import com.selvevik.liteplus.main.games.busEvents.GameMessageEvent;
import com.selvevik.liteplus.main.games.ticTacToe.GameOverOutput;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToeGameMessage;
import com.selvevik.liteplus.main.home.busEvents.ContactEvent;
import com.selvevik.liteplus.main.home.helpers.ContactInfo;
import com.selvevik.liteplus.main.randomGame.BusEvents.EnterRandomGameEvent;
import com.selvevik.liteplus.main.randomGame.BusEvents.RandomGameClosedEvent;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.ContactProfile;
import com.selvevik.liteplus.persistance.entities.TicTacToeGameState;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.rest.JSON.UserInfo;
import com.selvevik.liteplus.sockets.EventListenerDuo;
import com.selvevik.liteplus.sockets.MessengerSocket;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.busEvents.NotificationPendingEvent;
import com.selvevik.liteplus.sockets.socketTasks.ConfirmMessageReceivedTask;
import com.selvevik.liteplus.tracking.SentryHelper;
import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.GameHelper;
import com.selvevik.liteplus.utils.NotificationHelper;
import com.selvevik.liteplus.utils.ServerMessagesHelper;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * This class holds all the events responsible for receiving game data
 *
 * When an error occurs, the enclosing exception is caught and reported to Sentry
 *
 */

public class GameEvents {

    /**
     * Supplies the user id, user info, win dedup dates, foreground state and the open chat, and
     * records chatrooms that have a pending game notification.
     */
    @Inject
    SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Used only for system notifications, when no activity is in the foreground or when another
     * screen is active.
     */
    @Inject
    NotificationHelper notificationHelper;

    /**
     * Read only in the constructor, to obtain the domain stored in uri.
     */
    @Inject
    AppUtils appUtils;

    /**
     * Its uri picks the SocketManager queue that runs all three listener tasks.
     */
    private MessengerSocket messengerSocket;

    /**
     * Domain used only for the ConfirmMessageReceivedTask, which is scheduled with this uri rather
     * than messengerSocket.getUri().
     */
    private String uri;

    private Context context;

    /**
     * Injection must run before getDomain() is called; in the other order appUtils would still be
     * null and the constructor would throw.
     */
    public GameEvents(MessengerSocket messengerSocket, Messenger application) {
        this.messengerSocket = messengerSocket;
        // Keeps the application context, so this object holds no activity.
        context = application.getApplicationContext();
        application.getDependencyComponent().inject(this);
        uri = appUtils.getDomain();
    }

    /**
     * This listener receives game messages from server
     * The message is broadcast; for non-random games the opponent contact and the stats are updated
     * and a notification is issued
     */
    public final static String TAG_VALUE_GAME_MSG_EXCP = "game message exception";
    /**
     * Handles the "game message" event: it acks, parses, broadcasts and confirms, and for
     * non-random games it also updates stats and notifies.
     */
    public final EventListenerDuo GAME_MESSAGE = new EventListenerDuo("game message", new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // The listener only schedules the work, and args is captured as final so the task can
            // read the payload later.
            SocketManager.getInstance(context).executeSocketTask(messengerSocket.getUri(), new Runnable() {
                @Override
                public void run() {
                    // Any failure here, such as a bad cast of args[0], a missing user account or a
                    // missing "ts" key, ends processing and is logged, so the confirmation task is
                    // not scheduled.
                    try {
                        //send acknowledgement to server
                        if(args[args.length - 1] instanceof Ack){
                            // A trailing Ack means the server asked for an acknowledgement; the
                            // reply echoes the payload's msgid.
                            Ack callback = (Ack) args[args.length - 1];
                            // This inner catch means a payload without msgid only skips the ack,
                            // and the game message is still processed.
                            try {
                                JSONObject payload = (JSONObject) args[0];
                                String mid = payload.getString("msgid");
                                callback.call("I got your package "  + mid);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // get game type from incoming json object
                        String gameType = getGameType((JSONObject) args[0]);
                        // Null comes from getGameType when "msg" or its "gameType" is absent, and
                        // the message is then dropped silently.
                        if (gameType != null) {

                            // process ONLY if valid game type
                            int gameID = GameHelper.getGameID(gameType);
                            // An id of -1 is treated as unsupported, so such messages get no
                            // broadcast and no confirmation.
                            if (gameID != -1) {

                                // current implementation is only tic tac toe
                                if (gameType.equals("tic tac toe")) {

                                    // Passed with the payload to the parser that builds the game
                                    // message and its game state.
                                    String myID = sharedPreferencesHelper.getUserID();

                                    //extract and assemble information from incoming json
                                    TicTacToeGameMessage ticTacToeGameMessage = ServerMessagesHelper.JSONtoTicTacToeGameMessage(myID, (JSONObject) args[0]);

                                    //broadcast the incoming game message
                                    EventBus.getDefault().post(new GameMessageEvent(ticTacToeGameMessage));

                                    // proceed to update DB if this is NOT a random game
                                    if (!ticTacToeGameMessage.isRandom()) {

                                        // get state of updated game
                                        TicTacToeGameState gameState = ticTacToeGameMessage.getGameState();

                                        // get user account
                                        UserAccount userAccount = SimpleCrudHelper.getByColumn(UserAccount.class, "uid", sharedPreferencesHelper.getUserID());

                                        // get contact that is the opponent
                                        Contact contact = userAccount.getContact(gameState.getOpponentID());
                                        // If the opponent is not among the account's contacts, the
                                        // database update and notification are skipped, but the
                                        // confirmation below is still sent.
                                        if (contact != null) {

                                            // update contact
                                            contact.setLastMsg(context.getString(R.string.newTicTacToeMove));
                                            // This literal decoration string is stored on the
                                            // contact together with the new last message text and
                                            // time.
                                            contact.setDecoration("BLUE,BOLD");
                                            contact.setLastMsgTime(gameState.getTimeStamp());
                                            contact.update();

                                            //update contact profile
                                            ContactProfile contactProfile = contact.getContactProfile();
                                            // Without a profile the counters are left alone, but
                                            // the contact broadcast and notification still happen.
                                            if (contactProfile != null) {

                                                //update stats accordingly
                                                GameOverOutput gameOverOutput = GameHelper.checkTicTacToeGameOver(gameState);
                                                // Only a finished game with a winner changes
                                                // counters; moves in progress and finished games
                                                // without a winner do not.
                                                if (gameOverOutput.isGameOver() && gameOverOutput.wasWon()) {

                                                    // The last recorded game date for the chatroom is
                                                    // compared with the new state's timestamp. A null
                                                    // date always counts, while an equal or older
                                                    // timestamp does not, so a redelivered final move
                                                    // does not count the result twice: the new date is
                                                    // stored once the result is counted.
                                                    Date lastRecorded = sharedPreferencesHelper.getLastGameDateForChatroom(ticTacToeGameMessage.getChatroomID());
                                                    if (lastRecorded == null || lastRecorded.before(ticTacToeGameMessage.getGameState().getTimeStamp())) {

                                                        // Comparing my mark with the mark of the winning
                                                        // move decides which side gets the win.
                                                        if (gameState.getPlayerMe().getMark() == gameOverOutput.getWiningMoveMark()) { // I won

                                                            // A win of mine raises two counters: the per-contact
                                                            // count in the profile and my own total in the
                                                            // stored UserInfo.
                                                            contactProfile.incrementeGamesWonGainstHim();

                                                            UserInfo userInfo = sharedPreferencesHelper.getUserInfo();
                                                            User user = userInfo.getUser();
                                                            user.getProfile().incrementGamesWon();
                                                            // The whole UserInfo is written back, because the
                                                            // increment changed only the object in memory.
                                                            sharedPreferencesHelper.storeUserInfo(userInfo);

                                                        } else {

                                                            // The opponent won, so only the per-contact counter
                                                            // of the opponent's wins rises.
                                                            contactProfile.incrementeGamesWonWithMe();
                                                        }
                                                        // The date is stored only after counting, so a later
                                                        // copy of the same final move compares equal and is
                                                        // skipped.
                                                        sharedPreferencesHelper.storeLastGameDateForChatroom(ticTacToeGameMessage.getChatroomID(), ticTacToeGameMessage.getGameState().getTimeStamp());
                                                    }
                                                // Runs for every won game, including a repeated one
                                                // whose counters were left unchanged.
                                                contactProfile.update();
                                              }
                                            }

                                          //broadcast the update
                                            ContactInfo contactInfo = new ContactInfo(false, true, true, contact);
                                            // A list of one entry, for the contact just changed.
                                            List<ContactInfo> contactInfoList = new ArrayList<>();
                                            contactInfoList.add(contactInfo);
                                            EventBus.getDefault().post(new ContactEvent(contactInfoList));

                                            //get miscellaneous information needed to issue a notification
                                            String chatroomID = ticTacToeGameMessage.getChatroomID();
                                            // Combined with the active activity name to find out
                                            // whether this contact's chat is the one open.
                                            String currentContact = sharedPreferencesHelper.getCurrentTalkingContact();
                                            // Stays null if there is no picture or the load
                                            // throws.
                                            Bitmap icon = null;
                                            try {
                                                // Glide is asked to load only when the profile has a
                                                // non-empty picture.
                                                if (contact.getContactProfile() != null &&
                                                        contact.getContactProfile().getProfilePicture() != null &&
                                                        !contact.getContactProfile().getProfilePicture().isEmpty()) {
                                                    // This is a blocking Glide load at 100x100, which is
                                                    // acceptable only because the code runs inside a
                                                    // socket task and not on the main thread. If the
                                                    // load fails, the icon stays null and the
                                                    // notification is shown without it.
                                                    icon = Glide.with(context)
                                                            .load(contact.getContactProfile().getProfilePicture())
                                                            .asBitmap()
                                                            .into(100, 100)
                                                            .get();
                                                }
                                            } catch (Exception e) {
                                                // Only printed, so a failed icon load never stops
                                                // the notification.
                                                e.printStackTrace();
                                            }

                                            // Both values come from stored preferences; a null
                                            // activity name counts as background.
                                            String activeActivity = sharedPreferencesHelper.getActiveActivityName();
                                            boolean anyActivityInForeground = sharedPreferencesHelper.getAnyActivityInForeground();

                                            // if app is in foreground (any activity is active), broadcast notification
                                            if(activeActivity != null && anyActivityInForeground){
                                                // On the home screen an in-app pending event is
                                                // posted instead of a system notification.
                                                if(activeActivity.equals("HOME_CONTAINER")){
                                                    EventBus.getDefault().post(new NotificationPendingEvent(NotificationPendingEvent.NotificationType.GAME,
                                                            chatroomID,
                                                            contact.getCid(),
                                                            contact.getDisplayName(),
                                                            icon,
                                                            "",
                                                            ticTacToeGameMessage.getTimestamp()));

                                                    // keep track of notification
                                                    sharedPreferencesHelper.storeChatroomGameActive(chatroomID, true);

                                                }else if(activeActivity.equals("CONTACT_PROFILE_CONTAINER")){
                                                    // On the contact profile screen it is handled the
                                                    // same way as on the home screen.
                                                    EventBus.getDefault().post(new NotificationPendingEvent(NotificationPendingEvent.NotificationType.GAME,
                                                            chatroomID,
                                                            contact.getCid(),
                                                            contact.getDisplayName(),
                                                            icon,
                                                            "",
                                                            ticTacToeGameMessage.getTimestamp()));

                                                    // keep track of notification
                                                    sharedPreferencesHelper.storeChatroomGameActive(chatroomID, true);

                                                }else if(!(activeActivity.equals("CHAT_CONTAINER_" + contact.getCid())
                                                        && currentContact.equals(contact.getCid()))) {

                                                    // Reached when some other screen is active. For
                                                    // example, with activity "CHAT_CONTAINER_42",
                                                    // current contact "42" and contact cid "42", the
                                                    // negated test is false: no notification is shown
                                                    // and the chatroom is not marked. The "ts" string is
                                                    // read from the raw payload, not from the parsed
                                                    // message.
                                                    notificationHelper.addGameMessageNotification(contact.getCid(), icon, contact.getDisplayName(), ((JSONObject) args[0]).getString("ts"));

                                                    // keep track of notification
                                                    sharedPreferencesHelper.storeChatroomGameActive(chatroomID, true);
                                                }
                                            // otherwise, show system notification
                                            } else {

                                                // In the background the system notification is
                                                // always shown and the chatroom is marked.
                                                notificationHelper.addGameMessageNotification(contact.getCid(), icon, contact.getDisplayName(), ((JSONObject) args[0]).getString("ts"));

                                                // keep track of notification
                                                sharedPreferencesHelper.storeChatroomGameActive(chatroomID, true);

                                            }
                                        }
                                    }

                                    // confirm reception of the message to the server
                                    SocketManager.getInstance(context).executeSocketTask(
                                            uri,
                                            new ConfirmMessageReceivedTask(uri, ticTacToeGameMessage.getId())
                                    );
                                }
                            }
                        }
                    } catch (Exception e) {
                        // The class name and the listener's tag go with the exception, so the
                        // three listeners can be told apart in reports.
                        SentryHelper.logException(
                                getClass().getName(),
                                e,
                                null,
                                "cause",
                                TAG_VALUE_GAME_MSG_EXCP
                        );
                    }
                }
            });
        }
    });


    /**
     * This listener receives a random game event from server
     *
     */
    public final static String TAG_VALUE_ENTER_RAND_GAME_EXCP = "enter random game exception";
    /**
     * Handles "random game started" by broadcasting the opponent and game properties parsed from
     * the payload.
     */
    public final EventListenerDuo ENTER_RANDOM_GAME = new EventListenerDuo("random game started", new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            SocketManager.getInstance(context).executeSocketTask(messengerSocket.getUri(), new Runnable() {
                @Override
                public void run() {
                    try {
                        // extract and assemble information from incoming json
                        Object[] randomGame = ServerMessagesHelper.JSONtoRandomGame((JSONObject) args[0]);
                        // The parser's array is read by position: index 0 must be a GameOpponent
                        // and index 1 a GameProperties, otherwise the cast throws and the error is
                        // logged.
                        GameOpponent gameOpponent = (GameOpponent) randomGame[0];
                        GameProperties gameProperties = (GameProperties) randomGame[1];
                        //broadcast random game event
                        EventBus.getDefault().post(new EnterRandomGameEvent(gameOpponent, gameProperties));
                    } catch (Exception e) {
                        // Nothing is posted when parsing fails, so subscribers never see a partial
                        // random game.
                        SentryHelper.logException(
                                getClass().getName(),
                                e,
                                null,
                                "cause",
                                TAG_VALUE_ENTER_RAND_GAME_EXCP
                        );
                    }
                }
            });
        }
    });


    /**
    * This listener receives a "random game closed" event from server
    */
    public final static String TAG_VALUE_RANDOM_GAME_CLOSED_EXCP = "random game closed exception";
    /**
     * Handles "random game closed" by broadcasting the closed game's id and game type.
     */
    public final EventListenerDuo RANDOM_GAME_CLOSED = new EventListenerDuo("random game closed", new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            SocketManager.getInstance(context).executeSocketTask(messengerSocket.getUri(), new Runnable() {
                @Override
                public void run() {
                    try {
                        // extract and assemble information from incoming json and post in an array
                        String[] idAndGameType = ServerMessagesHelper.JSONtoRandomGameClosed((JSONObject) args[0]);
                        //broadcast game close event containing id and game type
                        EventBus.getDefault().post(new RandomGameClosedEvent(idAndGameType[0], idAndGameType[1]));

                    } catch (Exception e) {
                        // Logged under the random game closed tag; no event is posted.
                        SentryHelper.logException(
                                getClass().getName(),
                                e,
                                null,
                                "cause",
                                TAG_VALUE_RANDOM_GAME_CLOSED_EXCP
                        );
                    }
                }
            });
        }
    });


     /**
    * Array of this class's listeners that determines what happens when these events are triggered
    */
    public EventListenerDuo [] eventArray = { GAME_MESSAGE, ENTER_RANDOM_GAME, RANDOM_GAME_CLOSED};



    // ------------------------------- Miscellaneous methods -------------------------------------



    /**
    * @param jsonObject    holding a new message structure from the server
    * @return the type of the incoming game listed in the JSONObject
    */
    private String getGameType(JSONObject jsonObject) {
        // Stays null whenever the lookup fails, which the caller treats as "ignore this message".
        String gameType = null;
        try {
            // The type sits inside the nested "msg" object, not at the top level of the payload.
            gameType = jsonObject.getJSONObject("msg").getString("gameType");
        } catch (Exception e){
            // Printed and not rethrown, so a malformed payload gives null.
            e.printStackTrace();
        }
        return gameType;
    }

}
