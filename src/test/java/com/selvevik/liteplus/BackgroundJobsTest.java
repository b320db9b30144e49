/*
 * Drives the signed-in or fresh app under Robolectric against the stub server to check pushed
 * notifications, the ad interstitial, the fetched remote config with its analytics, and the
 * reaction to network changes. A push is simulated by starting MessengerGcmListenerService with
 * the payload as an extra. Posted notifications are read back through the shadow
 * NotificationManager, and the socket through the SocketManager singleton. The notification tests
 * first let Home show the contacts and then pause and stop it with leave, so later pushes find the
 * app in the background. Log output captured by ShadowLog under a tag is the evidence for ads and
 * analytics.
 */
package com.selvevik.liteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.util.Log;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selvevik.liteplus.gcm.MessengerGcmListenerService;
import com.selvevik.liteplus.main.chat.ChatContainer;
import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.main.login.LoginContainer;
import com.selvevik.liteplus.main.nonFragmentProfile.ProfileContainer;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Instant;
import java.util.List;
import java.util.stream.Collectors;

import io.socket.client.Socket;
import stubserver.Account;

/** Jobs 28 to 31: push notifications, ads, remote config and tracking, connectivity. */
public class BackgroundJobsTest extends AppHost {

    /**
     * The app is started twice: once signed out so it stores a push token, then signed in so that
     * token must reach the server's user record.
     */
    @Test
    public void pushedMessageIsNotifiedAndItsTapOpensTheChat() throws Exception {
        Account ann = server.createUser("Ann", "ann1@example.com", "secret");
        Account bob = server.createUser("Bob", "bob1@example.com", "secret");
        server.makeFriends(ann.uid, bob.uid);
        String room = server.createChatroom(ann.uid, bob.uid);
        launch(); // the first start: the login screen asks for a push token
        // The token is read only after it is non-empty; reading it at once could race the login
        // screen's registration.
        waitFor("the push token", () -> !preferences().getString(SharedPreferencesHelper.GCM_REG_ID).isEmpty());
        String token = preferences().getString(SharedPreferencesHelper.GCM_REG_ID);
        signIn(ann, "ann1@example.com", "secret");
        Activity home = launch();
        // The signed-in start must upload exactly the token stored on the device, compared with
        // the server's gcmRegistrationId field.
        waitFor("the token at the server", () -> new JSONObject(server.describeUser(ann.uid)).getString("gcmRegistrationId").equals(token));
        waitFor("Bob on the contacts page", () -> visibleText(home).contains("Bob"));
        // Pausing and stopping Home without finishing it leaves no chat in the foreground, so the
        // next push has to become a notification.
        leave(home);

        // The payload is addressed to Ann with Bob as sender, so the notification must carry Bob's
        // name as title and the text as body.
        push("message", chatMessage(ann, bob, room, "m1", "Hello from Bob"));
        waitFor("the notification", () -> notifications().size() == 1);
        Notification notification = notifications().get(0);
        assertEquals("Bob", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello from Bob", notification.extras.getString(Notification.EXTRA_TEXT));

        // Tapping is replayed by launching the intent saved inside the notification's
        // PendingIntent.
        launch(shadowOf(notification.contentIntent).getSavedIntent());
        waitFor("the chat", () -> follow() instanceof ChatContainer);
        waitFor("the message in the chat", () -> visibleText(current).contains("Hello from Bob"));
        // Opening the chat must also clear the notification that led there.
        assertTrue(notifications().isEmpty());
        // With that chat open, the next push shows there and is not notified.
        push("message", chatMessage(ann, bob, room, "m2", "Are you there?"));
        // Only the chat's text can show the second push, since the notification list is still
        // empty afterwards.
        waitFor("the second message in the chat", () -> visibleText(current).contains("Are you there?"));
        assertTrue(notifications().isEmpty());
    }

    /**
     * With the socket closed by the screen-off broadcast, pushes are the only way news reaches the
     * app until the screen comes on.
     */
    @Test
    public void pushesWhileTheScreenIsOffOpenTheGamePageAndTheRequestersProfile() throws Exception {
        Account ann = server.createUser("Ann", "ann2@example.com", "secret");
        Account bob = server.createUser("Bob", "bob2@example.com", "secret");
        Account carol = server.createUser("Carol", "carol2@example.com", "secret");
        server.makeFriends(ann.uid, bob.uid);
        String room = server.createChatroom(ann.uid, bob.uid);
        signIn(ann, "ann2@example.com", "secret");
        Activity home = launch();
        waitFor("Bob on the contacts page", () -> visibleText(home).contains("Bob"));
        leave(home);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // This waits for the disconnect before pushing, so the notifications cannot come from
        // socket events.
        waitFor("the socket closed", () -> !socket().connected());

        // Meanwhile Bob moves in the game and Carol asks to be a contact.
        server.addRequest(carol.uid, ann.uid);
        // Carol's request is both stored on the server and pushed; the stored one is what the
        // reconnected socket fetches later.
        push("gameMessage", gameMove(ann, bob, room));
        JSONObject request = new JSONObject().put("uid", ann.uid)
                .put("user", new JSONObject(server.describeUser(carol.uid)).getJSONObject("user"));
        push("request", request);
        waitFor("two notifications", () -> notifications().size() == 2);
        // The two notifications are told apart by title, because their order in the manager's list
        // is not relied on.
        Notification game = notification("Bob"), friendRequest = notification("Carol");
        assertEquals(app.getString(R.string.newTicTacToeMove), game.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getString(R.string.contacts_contactFriendRequest), friendRequest.extras.getString(Notification.EXTRA_TEXT));

        // The screen comes on: the socket reconnects and brings Carol's request.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The contact row appears in the local database only through the reconnect, as no push
        // about Carol writes it here.
        waitFor("Carol's request", () -> SimpleCrudHelper.getByColumn(Contact.class, "cid", carol.uid) != null);

        launch(shadowOf(game.contentIntent).getSavedIntent());
        waitFor("the chat", () -> follow() instanceof ChatContainer);
        // A game notification opens the chat on pager item 2, whereas a contact tap opens item 1
        // (see ChatJobsTest).
        assertEquals(2, ((ViewPager) current.findViewById(R.id.chat_container)).getCurrentItem());
        launch(shadowOf(friendRequest.contentIntent).getSavedIntent());
        waitFor("Carol's profile", () -> follow() instanceof ProfileContainer);
        assertTrue(visibleText(current).contains("Carol"));
    }

    /**
     * Six contacts are created, but only the first three become friends with chatrooms; the other
     * three only send requests.
     */
    @Test
    public void notificationsOfOtherContactsStayWhenOnesAreOpenedAndNewContactsWrite() throws Exception {
        Account ann = server.createUser("Ann", "ann5@example.com", "secret");
        String[] names = {"Bob", "Carol", "Dave", "Eve", "Fay", "Gus"};
        Account[] others = new Account[6];
        String[] rooms = new String[3];
        for (int i = 0; i < 6; i++) others[i] = server.createUser(names[i], names[i] + "5@example.com", "secret");
        for (int i = 0; i < 3; i++) {
            server.makeFriends(ann.uid, others[i].uid);
            rooms[i] = server.createChatroom(ann.uid, others[i].uid);
        }
        signIn(ann, "ann5@example.com", "secret");
        Activity home = launch();
        waitFor("Dave on the contacts page", () -> visibleText(home).contains("Dave"));
        leave(home);

        // Bob and Carol write and move and Eve and Fay ask; then Bob's chat and Eve's request are
        // opened, and Dave writes and moves and Gus asks.
        for (int i = 0; i < 3; i++) {
            // Before the third round the first two rounds have posted six notifications: two each
            // for Bob and Carol, one each for Eve and Fay.
            if (i == 2) {
                waitFor("six notifications", () -> notifications().size() == 6);
                launch(shadowOf(notification("Bob").contentIntent).getSavedIntent());
                waitFor("Bob's chat", () -> follow() instanceof ChatContainer);
                leave(current);
                launch(shadowOf(notification("Eve").contentIntent).getSavedIntent());
                waitFor("Eve's profile", () -> follow() instanceof ProfileContainer);
                // Accepting Eve on her profile resolves her request before Dave and Gus arrive.
                current.findViewById(R.id.layout_profile_acceptContact).performClick();
                leave(current);
            }
            // Each round adds a chat message and a game move from contact i, and a request from
            // contact i + 3.
            push("message", chatMessage(ann, others[i], rooms[i], "m" + i, "Hello from " + names[i]));
            push("gameMessage", gameMove(ann, others[i], rooms[i]));
            server.addRequest(others[i + 3].uid, ann.uid);
        }
        // Sorting and joining the titles makes the check independent of order. Two Bob and one Eve
        // notifications are gone, leaving Carol twice, Dave twice, Fay and Gus.
        waitFor("the notifications of Carol, Dave, Fay and Gus", () -> notifications().size() == 6
                && notifications().stream().map(n -> n.extras.getString(Notification.EXTRA_TITLE)).sorted().collect(Collectors.joining(","))
                .equals("Carol,Carol,Dave,Dave,Fay,Gus"));
    }

    @Test
    public void withoutAnAdServiceTheInterstitialFailsIsRetriedAndHomeGoesOn() {
        Account ann = server.createUser("Ann", "ann3@example.com", "secret");
        signIn(ann, "ann3@example.com", "secret");
        Activity home = launch();
        ViewPager pages = (ViewPager) home.findViewById(R.id.home_view_pager);
        // Leaving the settings page shows the interstitial, or asks for one when none is loaded.
        pages.setCurrentItem(HomeContainer.SETTINGS_INDEX);
        idle();
        pages.setCurrentItem(HomeContainer.HOME_INDEX);
        // The ad SDK logs under the tag "Ads"; with no ad service reachable the load must fail
        // rather than hang.
        waitFor("a failed ad load", () -> adLogs().contains("Failed to load ad: 0"));
        // split yields one piece more than the occurrences, because each logged line ends in a
        // newline. For example, two logged requests give three pieces; a larger count later proves
        // one more request.
        int requests = adLogs().split("Starting ad request").length;
        waitFor("the retry", () -> adLogs().split("Starting ad request").length > requests);
        // The failed load must not count as an ad shown in this session.
        assertEquals(0, preferences().getAdCtForSession());
        // Home stays on the page the user chose, with the settings title still rendered, so the
        // failure does not block navigation.
        assertEquals(HomeContainer.HOME_INDEX, pages.getCurrentItem());
        assertTrue(visibleText(home).contains(app.getString(R.string.home_titleSettings)));
    }

    @Test
    public void theFetchedConfigMovesTheLoginScreenOnAndReachesPreferencesAndAnalytics() {
        // GAv4 messages are logged at debug level, which ShadowLog drops unless this tag is made
        // loggable first.
        ShadowLog.setLoggable("GAv4", Log.DEBUG);
        Activity login = launch();
        ViewPager pages = (ViewPager) login.findViewById(R.id.login_view_pager);
        // The login screen starts on its transition page and must move to the social page by
        // itself once the config is fetched.
        assertEquals(LoginContainer.TRANSITION_INDEX, pages.getCurrentItem());
        waitFor("the social page", () -> pages.getCurrentItem() == LoginContainer.SOCIAL_LOGIN_INDEX);

        SharedPreferencesHelper preferences = preferences();
        // These three values come from the fetched config and are stored in the shared
        // preferences.
        assertTrue(preferences.getBoolean("enable_notification_settings"));
        assertTrue(preferences.getBoolean("enable_login_banner"));
        assertFalse(preferences.getBoolean("enable_ssl"));
        assertTrue(login.findViewById(R.id.av_bottomBanner).isShown());
        // The stored values must also reach analytics, as a Firebase user property and as GA
        // custom dimensions cd1 to cd3.
        assertTrue(logs("FirebaseAnalytics").contains("user property enable_notif_settings=true"));
        waitFor("the values as analytics dimensions", () -> logs("GAv4").contains("cd1=true")
                && logs("GAv4").contains("cd2=true") && logs("GAv4").contains("cd3=false"));

        login.findViewById(R.id.tv_go_to_login).performClick();
        // (?s) lets .* run across the newlines that logs() puts between messages, since an event
        // may span several log lines.
        waitFor("the click event", () -> logs("FirebaseAnalytics").matches("(?s).*event click .*label=goToLogin.*")
                && logs("GAv4").matches("(?s).*ea=click, .*el=goToLogin.*"));
    }

    @Test
    public void offlineShowsTheSnackbarAndANetworkChangeRestartsTheSockets() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A mobile network is active before launch, so the first socket session starts online.
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        Account ann = server.createUser("Ann", "ann4@example.com", "secret");
        signIn(ann, "ann4@example.com", "secret");
        Activity home = launch();
        waitFor("the socket connected", () -> socket().connected());
        // The socket id identifies the session, so a changed id proves a real reconnect and not
        // just a still-open socket.
        String session = socket().id();
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        // Robolectric does not announce network changes, so the test broadcasts
        // CONNECTIVITY_ACTION itself after changing the shadow's active network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the socket connected again in a new session", () -> socket().connected() && !session.equals(socket().id()));

        // The user types in the contacts filter; the snackbar anchors on the focused view.
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(HomeContainer.CONTACTS_INDEX);
        idle();
        shadowOf(home).setCurrentFocus(home.findViewById(R.id.et_searchContact));
        // No active network means offline, which must bring up the no-connection snackbar.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the snackbar", () -> visibleText(home).contains(app.getString(R.string.no_connection)));
    }

    /** The user leaves the app: its screen is paused and stopped. */
    private static void leave(Activity activity) {
        // Unlike ChatJobsTest.leave, the activity is not finished or destroyed, matching a user
        // who switches away from the app.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
    }

    /** GCM delivers a push: the host starts the listener service with the data as extras. */
    private void push(String key, JSONObject payload) {
        // The "from" extra is the app's configured sender id, as in a GCM delivery, and the key
        // names the kind of push.
        app.startService(new Intent(app, MessengerGcmListenerService.class)
                .putExtra("from", app.getString(R.string.gcm_defaultSenderId)).putExtra(key, payload.toString()));
        follow();
    }

    private static JSONObject chatMessage(Account to, Account from, String room, String id, String text) throws Exception {
        // ts is ISO-8601 UTC from Instant.toString; the message id is chosen by the caller so that
        // messages in one chatroom stay distinct.
        return new JSONObject().put("destination", to.uid).put("msgid", id).put("ts", Instant.now().toString())
                .put("sender", from.uid).put("idchat", room)
                .put("msg", new JSONObject().put("type", "text").put("data", text));
    }

    /** Bob's first cross in the middle; Ann's turn. */
    private static JSONObject gameMove(Account me, Account opponent, String room) throws Exception {
        // The opponent is player 1 and the cross, and the player to move is player 2. The move
        // count of 1 and last index 4 match the one filled cell.
        JSONObject state = new JSONObject().put("game chatroom id", room)
                .put("player 1", player(opponent, room, true, false)).put("player 2", player(me, room, false, true))
                .put("values", new JSONArray("[0,0,0,0,2,0,0,0,0]")).put("move ct", 1).put("last move index", 4)
                .put("game over", false);
        // Every move built here uses the same message id, "g1".
        return new JSONObject().put("msgid", "g1").put("idchat", room).put("ts", Instant.now().toString())
                .put("msg", new JSONObject().put("gameType", "tic tac toe").put("isGameRandom", false).put("gameState", state));
    }

    private static JSONObject player(Account account, String room, boolean cross, boolean myTurn) throws Exception {
        return new JSONObject().put("uid", account.uid).put("game chatroom id", room).put("is cross", cross).put("my turn", myTurn);
    }

    private List<Notification> notifications() {
        // Returns the notifications currently posted, so cancelled ones drop out of the list.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification notification(String title) {
        // The first notification with that title is returned when several match, as the earlier
        // test does for Bob.
        for (Notification notification : notifications())
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) return notification;
        // Throwing an AssertionError makes a missing notification fail the test with the title in
        // the message.
        throw new AssertionError("No notification from " + title);
    }

    private Socket socket() {
        // The socket is looked up by the domain string resource, the same key the app's
        // SocketManager is asked with.
        return SocketManager.getInstance(app).getSocket(app.getString(R.string.domain)).getSocket();
    }

    private static NetworkInfo network(int type) {
        // Builds a network that is connected and available, of the given type and subtype 0, for
        // the shadow ConnectivityManager.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    private static String adLogs() {
        return logs("Ads");
    }

    private static String logs(String tag) {
        // Joins every message logged under the tag, each followed by a newline, so contains and
        // regex checks see the whole history.
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) text.append(item.msg).append('\n');
        return text.toString();
    }
}
