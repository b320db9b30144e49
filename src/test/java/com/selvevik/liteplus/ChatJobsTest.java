/*
 * Tests the chat with a contact end to end, with Bob as a Peer: a socket.io client subscribed to
 * named events that records each received event as a line of event name, a space, then JSON.
 * home() creates fresh accounts for each call, signs Ann in and waits for Bob's contact row, and
 * openChat taps it and returns the new ChatContainer. Bob's outgoing messages are built by
 * message(), which gives each distinct data a random msgid and a senderts a second later than the
 * last, counted from an hour before the test. Helpers then parse the peer's received lines to find
 * Ann's messages and the statuses reported for Bob's. closePeer runs after each test to close the
 * peer and restore the time zone a test may have changed.
 */
package com.selvevik.liteplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvevik.liteplus.main.chat.ChatContainer;
import com.selvevik.liteplus.main.chat.ChatFragment;
import com.selvevik.liteplus.main.chat.ImageContainer;
import com.selvevik.liteplus.main.chat.MessageAdapter;
import com.selvevik.liteplus.main.chat.StickerAdapter;
import com.selvevik.liteplus.main.chat.StickerSetBase;
import com.selvevik.liteplus.main.chat.StickersFragment;
import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.persistance.entities.Message;

import com.rockerhieu.emojicon.emoji.Emojicon;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import stubserver.Account;

/** Jobs 14 to 21: the chat with a contact, Bob played through a plain socket.io client. */
public class ChatJobsTest extends AppHost {

    /**
     * Set by home() for each test; room stays null when home is called without a chatroom.
     */
    private Account ann, bob;
    private String room;
    private Peer peer;
    /**
     * Maps each message's data to its msgid. Sending the same data again replaces the id and
     * leaves the map size unchanged, so that senderts repeats.
     */
    private final Map<String, String> mids = new HashMap<>();
    /**
     * Base time for the senderts of Bob's messages, an hour in the past so that none of them is
     * later than now.
     */
    private final DateTime start = new DateTime(DateTimeZone.UTC).minusHours(1);
    /**
     * The default zone at construction, restored after each test because one test switches to Oslo
     * time.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void closePeer() {
        // The peer's socket would otherwise stay open into the next test.
        if (peer != null) peer.close();
        TimeZone.setDefault(zone);
        // Joda keeps its own default zone, so it is reset alongside the JDK's.
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    /** Ann, signed in, friends with Bob (online as a peer); Home is up with Bob on its contacts page. */
    private Activity home(boolean withChatroom) throws Exception {
        // The nanoTime suffix keeps emails unique per call, so accounts on the shared server never
        // collide between tests.
        String run = Long.toString(System.nanoTime());
        ann = server.createUser("Ann", "ann" + run + "@example.com", "secret");
        bob = server.createUser("Bob", "bob" + run + "@example.com", "secret");
        server.makeFriends(ann.uid, bob.uid);
        if (withChatroom) room = server.createChatroom(ann.uid, bob.uid);
        // The peer must be listening before Ann signs in, so it catches everything the app sends
        // Bob from the start.
        peer = new Peer(app.getString(R.string.domain), bob, "chat message", "chat typing", "chatroom getAll");
        signIn(ann, "ann" + run + "@example.com", "secret");
        Activity home = launch();
        // Waiting for Bob's row, not just the activity, ensures the contacts list is loaded before
        // openChat clicks it.
        waitFor("Bob on the contacts page", () -> contactRow(home.getWindow().getDecorView(), "Bob") != null);
        return home;
    }

    /** Taps Bob on Home's contacts page. */
    private ChatContainer openChat(Activity home) {
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(HomeContainer.CONTACTS_INDEX);
        // Remembering the activity in front lets the wait require a different activity, so a stale
        // ChatContainer cannot satisfy it.
        Activity before = current;
        contactRow(home.getWindow().getDecorView(), "Bob").performClick();
        // follow() is called in the condition so `current` is updated before its type is checked.
        waitFor("the chat", () -> follow() != before && current instanceof ChatContainer);
        return (ChatContainer) current;
    }

    @Test
    public void tappingAFriendWithoutChatroomCreatesOneAndOpensTheChatPage() throws Exception {
        ChatContainer chat = openChat(home(false));
        // A tap on a contact opens the chat on pager item 1.
        assertEquals(1, ((ViewPager) chat.findViewById(R.id.chat_container)).getCurrentItem());
        assertTrue(visibleText(chat).contains("Bob"));
        // Creating the chatroom must notify Bob through a "chatroom getAll" event that mentions
        // Ann's uid.
        waitFor("Bob told of the new chatroom", () -> peer.received("chatroom getAll").stream().anyMatch(s -> s.contains(ann.uid)));
        assertFalse(chat.getChatroomID().isEmpty());
        // The chat must stay in front and not finish itself once the chatroom is created.
        assertTrue(follow() == chat && !chat.isFinishing());
    }

    @Test
    public void theFirstTextOfANewChatroomGoesToBobAndItsMarkMovesFromSentToReceivedToSeen() throws Exception {
        ChatContainer chat = openChat(home(false));
        // A slow phone: the app's work after queueing the message lasts until the server's ack is back.
        ReflectionHelpers.setField(chat, "outgoing_message_map", new HashMap<String, Message>() {
            // The put is delayed until Bob has the message, polling every 20 ms for at most one
            // second, then 300 ms more. The server's ack may therefore arrive before the message
            // is entered in the map.
            @Override public Message put(String mid, Message message) {
                try {
                    for (long end = System.currentTimeMillis() + 1000; sentToBob(message.getText()) == null
                            && System.currentTimeMillis() < end; ) Thread.sleep(20);
                    Thread.sleep(300);
                } catch (Exception e) {
                    // put cannot throw checked exceptions, so the interruption or JSON failure is
                    // rethrown unchecked.
                    throw new IllegalStateException(e);
                }
                return super.put(mid, message);
            }
        });
        send(chat, "Hello Bob");
        waitFor("Bob gets the text", () -> sentToBob("Hello Bob") != null);
        JSONObject sent = sentToBob("Hello Bob");
        // The first mark means the server accepted the message. Bob's statuses 2 and 3 then move
        // it to received and seen.
        waitFor("the sent mark", () -> statusOfLastRow(chat) == R.drawable.circle_server_received);
        assertTrue(visibleText(chat).contains("Hello Bob"));

        peer.emit("chat message", status(sent, 2));
        waitFor("the received mark", () -> statusOfLastRow(chat) == R.drawable.circle_recipient_received);
        peer.emit("chat message", status(sent, 3));
        waitFor("the seen mark", () -> statusOfLastRow(chat) == R.drawable.circle_recipient_seen);
    }

    @Test
    public void bobsMessagesAreNotifiedOffTheChatThenShownInOrderAndAnsweredWithTheirStatus() throws Exception {
        // Ann's phone keeps Oslo time.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"));
        // The broadcast tells the app the zone changed, because changing the JDK default alone is
        // not announced.
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Europe/Oslo"));
        Activity home = home(true);
        // Sent while only Home is open, so the message must become a notification and not a chat
        // row.
        peer.emit("chat message", text("First from Bob"));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        waitFor("the notification", () -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "First from Bob".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT))));
        // The app reports status 2 for a message that is only notified; status 3 is sent only once
        // the chat is opened.
        waitFor("Bob told it was received", () -> statusFor("First from Bob").contains(2));
        // The status update carries the time Ann's phone received the message, in UTC.
        String update = peer.received("chat message").stream().filter(line -> line.contains("\"status\":2")).findFirst().get();
        // The event name and its space are cut off before the JSON is parsed, then senderts is
        // turned into epoch milliseconds.
        long received = new DateTime(new JSONObject(update.substring("chat message ".length())).getString("senderts")).getMillis();
        // Allowing a minute keeps the check stable on a slow run while still catching an offset of
        // a whole zone hour.
        assertTrue(update, Math.abs(System.currentTimeMillis() - received) < 60000);

        ChatContainer chat = openChat(home);
        waitFor("Bob told it was seen", () -> statusFor("First from Bob").contains(3));
        peer.emit("chat message", text("Second from Bob"));
        waitFor("the second message", () -> visibleText(chat).contains("Second from Bob"));
        // The first message must render above the second; their senderts are one second apart.
        assertTrue(visibleText(chat).indexOf("First from Bob") < visibleText(chat).indexOf("Second from Bob"));
        waitFor("Bob told the second was seen", () -> statusFor("Second from Bob").contains(3));
    }

    @Test
    public void typingShowsOnEachSideAndGoesAway() throws Exception {
        ChatContainer chat = openChat(home(true));
        View typing = chat.findViewById(R.id.typing);
        // Bob's typing event names the chatroom and a stay_on_time of 300, so the indicator
        // appears and then goes away on its own.
        peer.emit("chat typing", new JSONObject().put("idchat", room).put("stay_on_time", 300));
        waitFor("Bob typing", () -> typing.getVisibility() == View.VISIBLE);
        waitFor("Bob no longer typing", () -> typing.getVisibility() == View.GONE);

        ((TextView) chat.findViewById(R.id.text)).setText("H");
        waitFor("Bob sees Ann typing", () -> peer.received("chat typing").stream().anyMatch(s -> s.contains(room) && s.contains(ann.uid)));
    }

    @Test
    public void anEmojiFromTheKeyboardGoesIntoTheMessage() throws Exception {
        ChatContainer chat = openChat(home(true));
        chat.findViewById(R.id.ibtn_emoticons).performClick();
        View frame = chat.findViewById(R.id.emoticon_frame);
        waitFor("the emoji keyboard", () -> frame.isShown() && find(frame, GridView.class) != null);
        GridView grid = find(frame, GridView.class);
        // The first emoji is captured so its character can be looked for in what Bob receives.
        Emojicon emoji = (Emojicon) grid.getAdapter().getItem(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        chat.findViewById(R.id.ibtn_send).performClick();
        waitFor("Bob gets the emoji", () -> peer.received("chat message").stream().anyMatch(s -> s.contains(emoji.getEmoji())));
    }

    @Test
    public void aStickerGoesToBobAndShowsAndALockedSetUnlocksThroughItsDialog() throws Exception {
        ChatContainer chat = openChat(home(true));
        // ibtn_sticekrs is the view id as declared in the layout.
        chat.findViewById(R.id.ibtn_sticekrs).performClick();
        waitFor("the first sticker set", () -> stickerSet(chat, StickerAdapter.TITLES[0]) != null);
        // The set is used only once its grid has children (see stickerSet), so clicking child 0
        // hits a real sticker.
        find(stickerSet(chat, StickerAdapter.TITLES[0]).getView(), GridView.class).getChildAt(0).performClick();
        // The sticker travels as its file name; "cash.png" is expected for the first sticker of
        // the first set.
        waitFor("Bob gets the sticker", () -> peer.received("chat message").stream().anyMatch(s -> s.contains("cash.png")));
        assertTrue(lastRow(chat).findViewById(R.id.iv_sticker).isShown());

        ((ViewPager) chat.findViewById(R.id.vp_stickers)).setCurrentItem(2);
        waitFor("the locked set", () -> stickerSet(chat, StickerAdapter.TITLES[2]) != null);
        View locked = stickerSet(chat, StickerAdapter.TITLES[2]).getView();
        // In a locked set the stickers are disabled and a buy button is shown.
        assertFalse(find(locked, GridView.class).getChildAt(0).isEnabled());
        locked.findViewById(R.id.btn_buy_sticker_set).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the positive answer a further dialog is expected to be showing.
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertFalse(locked.findViewById(R.id.btn_buy_sticker_set).isShown());
        waitFor("the server keeps the unlocked set", () -> server.describeUser(ann.uid).contains(StickerAdapter.TITLES[2]));
        // The grid is looked up again, because the first sticker must now be enabled in the same
        // set view.
        View unicorn = find(locked, GridView.class).getChildAt(0);
        assertTrue(unicorn.isEnabled());
        unicorn.performClick();
        waitFor("Bob gets the unicorn", () -> peer.received("chat message").stream().anyMatch(s -> s.contains("baloon.png")));
    }

    @Test
    public void picturesGoOutAsBase64AndBobsIsSavedShownAndOpensTheSwipeGallery() throws Exception {
        // Both storage permissions are granted so that picking and saving pictures does not stop
        // at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatContainer chat = openChat(home(true));
        // With no gallery app yet, the image button leaves the chat usable.
        chat.findViewById(R.id.ibtn_image).performClick();
        idle();
        // With no app to pick images, the click must not leave a dialog showing over the chat.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        installGallery();

        // A picked picture that can no longer be read is not sent, and the user is told.
        chat.findViewById(R.id.ibtn_image).performClick();
        // The picked file does not exist, so reading it fails and the app must toast an error
        // instead of sending.
        returnTo(chat, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "deleted.jpg"))));
        assertEquals("The message could not be sent", ShadowToast.getTextOfLatestToast());

        chat.findViewById(R.id.ibtn_image).performClick();
        // The gallery request must use SELECT_PHOTO, the code the chat matches when the result
        // comes back.
        assertEquals(ChatFragment.SELECT_PHOTO, shadowOf(chat).peekNextStartedActivityForResult().requestCode);
        // A real 40 by 30 JPEG is written so encoding succeeds and the message reaches Bob.
        returnTo(chat, new Intent().setData(Uri.fromFile(jpeg(new File(app.getCacheDir(), "beach.jpg")))));
        waitFor("Bob gets the picture", () -> pictures().size() == 1);
        assertTrue(lastRow(chat).findViewById(R.id.iv_image).isShown());

        // Bob echoes the same Base64 data back as a jpg message from his side.
        peer.emit("chat message", message("jpg", pictures().get(0)));
        waitFor("Bob's picture", () -> lastRow(chat) != null && Message.Type.JPG.getDesc().equals(lastMessage(chat).getType())
                && lastMessage(chat).getSender().equals(bob.uid));
        // The received picture is stored as a file whose path is the message's text, and that file
        // must not be empty.
        assertTrue(new File(lastMessage(chat).getText()).length() > 0);
        lastRow(chat).findViewById(R.id.iv_image).performClick();
        Activity gallery = follow();
        assertTrue(gallery instanceof ImageContainer);
        ViewPager pages = (ViewPager) gallery.findViewById(R.id.vp_swipeGallery);
        // The gallery has one page, for the only received picture, and it is handed the same path.
        assertEquals(1, pages.getAdapter().getCount());
        assertArrayEquals(new String[]{lastMessage(chat).getText()}, gallery.getIntent().getStringArrayExtra("ImagePaths"));
    }

    @Test
    public void olderMessagesLoadOnScrollingUpWithMarksKeptOnTheirRowsAndClearingHistoryEmptiesTheChat() throws Exception {
        Activity home = home(true);
        // 121 messages are more than the chat shows on opening, so the oldest must come from
        // loading on scroll.
        for (int i = 1; i <= 121; i++) peer.emit("chat message", text("Bob " + i));
        waitFor("Bob's messages stored", () -> statusFor("Bob 121").contains(2));
        ChatContainer first = openChat(home);
        // Opening the chat marks Bob's messages seen. The reply and the exit make the second
        // opening start from the latest rows.
        send(first, "Reply");
        leave(first);

        // All of Bob's messages were seen: the chat opens on the last ones, and scrolling up brings the oldest.
        ChatContainer chat = openChat(home);
        // The newline after "Reply" ensures a whole row text matched, not a prefix of another.
        assertTrue(visibleText(chat).contains("Reply\n"));
        send(chat, "Mine");
        waitFor("the sent mark", () -> statusOfLastRow(chat) == R.drawable.circle_server_received);
        RecyclerView list = messages(chat);
        // Entries may be null in the adapter's data, so nulls are skipped before comparing texts.
        assertFalse(((MessageAdapter) list.getAdapter()).getData().stream().anyMatch(m -> m != null && "Bob 1".equals(m.getText())));
        // Scrolling to the top is what triggers loading older messages.
        list.smoothScrollToPosition(0);
        waitFor("the oldest message", () -> visibleText(chat).contains("Bob 1\n"));
        waitFor("Bob gets it", () -> sentToBob("Mine") != null);
        peer.emit("chat message", status(sentToBob("Mine"), 3));
        waitFor("the seen mark on the sent row", () -> {
            // Each poll scrolls back to the bottom, because the last row has a view holder only
            // while it is laid out.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return statusOfLastRow(chat) == R.drawable.circle_recipient_seen && "Mine".equals(lastMessage(chat).getText());
        });

        leave(chat);
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(HomeContainer.SETTINGS_INDEX);
        idle();
        // The clear is confirmed through its dialog and must end with a success message in the
        // following dialog.
        home.findViewById(R.id.btn_clearHistory).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.settings_clear_history_successful),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // After clearing, the reopened chat's adapter holds only 2 items, against well over a
        // hundred before.
        assertEquals(2, messages(openChat(home)).getAdapter().getItemCount());
    }

    @Test
    public void aLateMessageOfBobsGoesOnceBeforeHisMessagesLoadedFromHistoryForIt() throws Exception {
        Activity home = home(true);
        // With 125 stored messages, reopening the chat loads only the latest ones, leaving "Bob 1"
        // unloaded.
        for (int i = 1; i <= 125; i++) peer.emit("chat message", text("Bob " + i));
        waitFor("Bob's messages stored", () -> statusFor("Bob 125").contains(2));
        // The first opening marks everything seen, so the second opening starts at the newest
        // rows.
        leave(openChat(home));
        // Opened again, the chat holds Bob's last messages but not his first; the late one is older still.
        ChatContainer chat = openChat(home);
        assertFalse(texts(chat).contains("Bob 1"));
        // senderts is set to start itself, which is earlier than every earlier message. For
        // example, "Bob 1" has start plus one second.
        peer.emit("chat message", text("Late").put("senderts", start.toString()));
        // The late message must sort first, which makes the chat load the history before it.
        waitFor("the late message first", () -> "Late".equals(texts(chat).get(0)));
        // The set has the same size as the list only if no message was inserted twice by the late
        // arrival and the load.
        assertEquals(texts(chat).size(), new HashSet<>(texts(chat)).size());
        assertTrue(texts(chat).containsAll(Arrays.asList("Bob 1", "Bob 100", "Bob 125")));
    }

    // ------------------------------------------------------------------ helpers

    /** The texts of the chat's rows, top first. */
    private static List<String> texts(ChatContainer chat) {
        List<String> out = new ArrayList<>();
        // Entries may be null, as the code checks, so they are skipped; the result holds message
        // texts only.
        for (Message m : ((MessageAdapter) messages(chat).getAdapter()).getData()) if (m != null) out.add(m.getText());
        return out;
    }

    private static void send(ChatContainer chat, String text) {
        ((TextView) chat.findViewById(R.id.text)).setText(text);
        chat.findViewById(R.id.ibtn_send).performClick();
        // Lets the main looper run the send before the caller checks the rows.
        idle();
    }

    /** The picture data of Ann's image messages that reached Bob. */
    private List<String> pictures() throws Exception {
        List<String> out = new ArrayList<>();
        for (String line : peer.received("chat message")) {
            JSONObject msg = new JSONObject(line.substring("chat message ".length())).getJSONObject("msg");
            if (msg.getString("type").equals("jpg")) {
                // Decoding throws on malformed Base64, so a picture sent in some other encoding
                // fails the test here.
                Base64.getDecoder().decode(msg.getString("data"));
                out.add(msg.getString("data"));
            }
        }
        return out;
    }

    /** Back leaves the activity, which then pauses, stops and goes as Android has it. */
    private static void leave(Activity activity) {
        // The back press must finish the activity, so the chat is left by its own back handling
        // and not forced closed.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Robolectric's shadow keeps the activity's controller in a private field; reading it lets
        // the test run pause, stop and destroy in order.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.pause().stop().destroy();
    }

    /** A picture file, as the gallery has it. */
    private static File jpeg(File file) throws Exception {
        // The cache directory may not exist yet, and FileOutputStream would fail without it.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 gives a small valid JPEG that BitmapFactory can read back.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The sticker set with that title, once its page is built. */
    private static StickerSetBase stickerSet(ChatContainer chat, String title) {
        // Walks the sticker panels and their child fragments. A set is returned only when its view
        // is built and its grid has children, so callers can click at once.
        for (Fragment panel : chat.getSupportFragmentManager().getFragments())
            if (panel instanceof StickersFragment && panel.getChildFragmentManager().getFragments() != null)
                for (Fragment set : panel.getChildFragmentManager().getFragments())
                    if (set instanceof StickerSetBase && title.equals(((StickerSetBase) set).getTitle()) && set.getView() != null
                            && find(set.getView(), GridView.class).getChildCount() > 0)
                        return (StickerSetBase) set;
        // Null means not ready yet, which callers pass to waitFor to retry.
        return null;
    }

    private static Message lastMessage(ChatContainer chat) {
        RecyclerView list = messages(chat);
        // The item at count minus 2 is what this test treats as the newest message, so the last
        // adapter item is not taken as one.
        return ((MessageAdapter) list.getAdapter()).getItem(list.getAdapter().getItemCount() - 2);
    }

    private static View lastRow(Activity chat) {
        RecyclerView list = messages(chat);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 2);
        // Null when that row is not laid out, for example scrolled off screen.
        return row == null ? null : row.itemView;
    }

    /** A text message from Bob, as his app sends it. */
    private JSONObject text(String text) throws Exception {
        return message("text", text);
    }

    private JSONObject message(String type, String data) throws Exception {
        // A fresh random msgid is given each time, and is also the key statusFor uses to match
        // Bob's statuses later.
        mids.put(data, UUID.randomUUID().toString());
        // senderts is start plus the number of distinct data so far, in seconds. For example, the
        // third distinct text gets start plus 3 s, which keeps Bob's messages in send order.
        return new JSONObject().put("idchat", room).put("msgid", mids.get(data))
                .put("senderts", start.plusSeconds(mids.size()).toString())
                .put("msg", new JSONObject().put("type", type).put("data", data));
    }

    /** The statuses Ann's app reported to Bob for his message with that text. */
    private List<Integer> statusFor(String text) throws Exception {
        List<Integer> out = new ArrayList<>();
        for (String line : peer.received("chat message")) {
            JSONObject message = new JSONObject(line.substring("chat message ".length()));
            // Only status messages for that text's msgid count. Each report is kept, so a status
            // sent twice shows up twice.
            if (message.getString("msgid").equals(mids.get(text)) && message.getJSONObject("msg").getString("type").equals("status"))
                out.add(message.getJSONObject("msg").getJSONObject("data").getInt("status"));
        }
        return out;
    }

    /** Ann's message with that data as it reached Bob, or null. */
    private JSONObject sentToBob(String data) throws Exception {
        for (String line : peer.received("chat message")) {
            JSONObject message = new JSONObject(line.substring("chat message ".length()));
            // optString is used because status messages carry an object in data, which must be
            // skipped instead of throwing. The first match is returned.
            if (data.equals(message.getJSONObject("msg").optString("data"))) return message;
        }
        return null;
    }

    /** Bob's status update for a message of Ann's, as his app sends it. */
    private static JSONObject status(JSONObject message, int status) throws Exception {
        // The sender and senderts of Ann's message are echoed so the app can match the update to
        // its own row.
        return new JSONObject().put("idchat", message.getString("idchat")).put("msgid", message.getString("msgid"))
                .put("sender", message.getString("sender")).put("senderts", message.getString("senderts"))
                .put("msg", new JSONObject().put("type", "status").put("data", new JSONObject().put("status", status)));
    }

    private static RecyclerView messages(Activity chat) {
        return (RecyclerView) chat.findViewById(R.id.rv_messages);
    }

    /** The drawable of the status mark on the last message row; 0 when it shows none. */
    private static int statusOfLastRow(Activity chat) {
        View row = lastRow(chat);
        if (row == null) return 0;
        ImageView mark = (ImageView) row.findViewById(R.id.iv_messageStatus);
        // Robolectric's shadow keeps the resource id the drawable was created from, which tests
        // compare to R.drawable values. A hidden mark counts as 0.
        return mark == null || mark.getVisibility() != View.VISIBLE ? 0 : shadowOf(mark.getDrawable()).getCreatedFromResId();
    }

    /** The first view of that type within the given one. */
    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first, checking a view before its children, so the first match in
        // layout order wins.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
