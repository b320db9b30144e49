/*
 * Robolectric tests that drive the contacts page, contact deletion and reporting, user search and
 * friend requests against a stub server held in the inherited server field. Each test creates
 * accounts on that server, signs one of them in, launches the app and then acts on views of the
 * inherited current activity, polling with waitFor until the expected state shows. Peer objects
 * open socket connections as other accounts, either to emit events or to record what the server
 * pushes under a named event. The private helpers at the end read contact rows and search results
 * out of the recycler views, so every check goes through what the screen or adapter holds.
 */
package com.selvevik.liteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.selvevik.liteplus.main.ReportDialog;
import com.selvevik.liteplus.main.chat.ChatContainer;
import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.main.nonFragmentProfile.ProfileContainer;
import com.selvevik.liteplus.main.search.SearchAdapter;
import com.selvevik.liteplus.main.search.SearchContainer;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.sockets.SocketManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import io.socket.client.Ack;

import stubserver.Account;

/** Jobs 8 to 13: contacts list, delete, report, user search, friend requests. */
public class ContactJobsTest extends AppHost {

    /**
     * Ann is friends with Bob and Cleo but shares a chatroom only with Bob, so only Bob's row can
     * receive a last message.
     */
    @Test
    public void contactsPageShowsPushedContactsWithStatusLastMessageAndFilter() throws Exception {
        Account ann = server.createUser("Ann", "ann8@example.com", "secret");
        Account bob = server.createUser("Bob", "bob8@example.com", "secret");
        Account cleo = server.createUser("Cleo", "cleo8@example.com", "secret");
        server.makeFriends(ann.uid, bob.uid);
        server.makeFriends(ann.uid, cleo.uid);
        String room = server.createChatroom(ann.uid, bob.uid);
        signIn(ann, "ann8@example.com", "secret");
        launch();
        showContacts();

        // The contacts arrive pushed after sign-in, so the rows are polled for rather than
        // expected right after the page is shown.
        waitFor("pushed contacts", () -> row("Bob") != null && row("Cleo") != null);
        String online = app.getString(R.string.online), offline = app.getString(R.string.offline);
        assertEquals(offline, text(row("Bob"), R.id.tv_onlineStatus));

        // Opening a socket as Bob is what turns his row to online, and closing it at the end turns
        // the row back to offline.
        Peer peer = new Peer(app.getString(R.string.domain), bob);
        waitFor("Bob online", () -> online.equals(text(row("Bob"), R.id.tv_onlineStatus)));
        // The chat payload carries the room id, a fresh message id and a nested msg object holding
        // type and data.
        peer.emit("chat message", new JSONObject().put("idchat", room).put("msgid", UUID.randomUUID().toString())
                .put("msg", new JSONObject().put("type", "text").put("data", "Hi Ann")));
        waitFor("last message", () -> "Hi Ann".equals(text(row("Bob"), R.id.tv_lastMsg)));
        TextView name = row("Bob").findViewById(R.id.tv_displayName);
        // An unread last message shows the contact's name in bold.
        assertEquals(Typeface.BOLD, name.getTypeface().getStyle());
        peer.close();
        waitFor("Bob offline", () -> offline.equals(text(row("Bob"), R.id.tv_onlineStatus)));

        ((EditText) current.findViewById(R.id.et_searchContact)).setText("cle");
        // The filter text "cle" matches Cleo only, so Bob's row must leave the list.
        waitFor("filtered list", () -> row("Bob") == null && row("Cleo") != null);
    }

    @Test
    public void longPressDeleteRemovesTheContactHereAndOnTheServerAndKeepsTheRowsBelow() throws Exception {
        Account ann = server.createUser("Ann", "ann9@example.com", "secret");
        Map<String, Account> friends = new HashMap<>();
        for (String name : new String[]{"Dan", "Eli", "Fay"}) {
            friends.put(name, server.createUser(name, name.toLowerCase() + "9@example.com", "secret"));
            server.makeFriends(ann.uid, friends.get(name).uid);
        }
        signIn(ann, "ann9@example.com", "secret");
        launch();
        showContacts();
        // The order of the three rows is read from the screen, so the test holds whichever contact
        // lands on top.
        waitFor("three rows", () -> names().size() == 3);
        List<String> rows = names();

        // A long press opens a list dialog; item 1 deletes, and the confirm dialog's positive
        // button carries it out.
        row(rows.get(0)).performLongClick();
        chooseItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the top row gone", () -> row(rows.get(0)) == null);
        assertEquals(app.getString(R.string.contactDeleted), ShadowToast.getTextOfLatestToast());
        // pushedTo opens a new connection as Ann and reads the contact list the server pushes to
        // it, so this checks the server and not the app's copy.
        waitFor("the contact gone on the server", () -> !pushedTo(ann, "contact getAll").contains(friends.get(rows.get(0)).uid));

        // The next contact then comes online: its own row changes and the one below it stays.
        Peer peer = new Peer(app.getString(R.string.domain), friends.get(rows.get(1)));
        // Going online must change the row of the next contact itself, not a row shifted into the
        // deleted position.
        waitFor("online", () -> app.getString(R.string.online).equals(text(row(rows.get(1)), R.id.tv_onlineStatus)));
        // With rows [A, B, C] and A deleted, the list must read [B, C] in that order after B's
        // status change.
        waitFor("the rows " + rows.subList(1, 3), () -> names().equals(rows.subList(1, 3)));
        peer.close();
    }

    @Test
    public void messagesFromTwoContactsBelowTheTopEachMoveTheirOwnRowToTheTop() throws Exception {
        Account ann = server.createUser("Ann", "ann9m@example.com", "secret");
        Map<String, Account> friends = new HashMap<>();
        Map<String, String> rooms = new HashMap<>();
        for (String name : new String[]{"Gil", "Hux", "Ida"}) {
            friends.put(name, server.createUser(name, name.toLowerCase() + "9m@example.com", "secret"));
            server.makeFriends(ann.uid, friends.get(name).uid);
            rooms.put(name, server.createChatroom(ann.uid, friends.get(name).uid));
        }
        signIn(ann, "ann9m@example.com", "secret");
        launch();
        showContacts();
        waitFor("three rows", () -> names().size() == 3);
        List<String> rows = names();

        // While the screen is off the bottom contact writes, then the middle one; both go offline.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Waiting for the app's socket to close makes sure both messages reach the server while
        // the app is disconnected.
        waitFor("the socket closed", () -> !SocketManager.getInstance(app).getSocket(app.getString(R.string.domain)).getSocket().connected());
        // The bottom contact writes first and the middle one last, so the middle one holds the
        // newest message.
        for (String name : new String[]{rows.get(2), rows.get(1)}) {
            Peer peer = new Peer(app.getString(R.string.domain), friends.get(name));
            AtomicBoolean sent = new AtomicBoolean();
            // The ack fires once the server has taken the message, and the peer is closed only
            // after that.
            peer.socket.emit("chat message", new JSONObject().put("idchat", rooms.get(name)).put("msgid", UUID.randomUUID().toString())
                    .put("msg", new JSONObject().put("type", "text").put("data", "Hi from " + name)), (Ack) args -> sent.set(true));
            waitFor("the message on the server", sent::get);
            peer.close();
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // With rows [A, B, C], C writing and then B gives [B, C, A]: each writer moves to the top
        // in the order of its message, and B's row shows its own text.
        waitFor("the rows " + Arrays.asList(rows.get(1), rows.get(2), rows.get(0)), () -> names().equals(Arrays.asList(rows.get(1), rows.get(2), rows.get(0)))
                && ("Hi from " + rows.get(1)).equals(text(row(rows.get(1)), R.id.tv_lastMsg)));
        settle();
    }

    /**
     * Item 0 of the long-press dialog opens the report dialog, and the spam reason button sends
     * the report.
     */
    @Test
    public void reportFromContactsReachesTheServer() throws Exception {
        Account ann = server.createUser("Ann", "ann10@example.com", "secret");
        Account eve = server.createUser("Eve", "eve10@example.com", "secret");
        server.makeFriends(ann.uid, eve.uid);
        signIn(ann, "ann10@example.com", "secret");
        launch();
        showContacts();
        waitFor("Eve's row", () -> row("Eve") != null);

        row("Eve").performLongClick();
        chooseItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reason_spamProfile).performClick();
        // reports() holds one JSON string per report, and the last one is parsed for its fields.
        waitFor("the report on the server", () -> server.reports().toString().contains(eve.uid));
        JSONObject report = new JSONObject(server.reports().get(server.reports().size() - 1));
        assertEquals(eve.uid, report.getString("contactId"));
        assertEquals(ReportDialog.REASON_SPAM_ID, report.getInt("reasonId"));
        assertTrue(report.getBoolean("isContact"));
        // Reporting a contact also removes that contact's row.
        waitFor("Eve gone", () -> row("Eve") == null);
    }

    @Test
    public void searchFromHubPagesInFiltersByLanguageAndOpensAProfile() throws Exception {
        // The 45 numbered users plus the German one make 46 matches for "Pagey", more than one
        // page of 40.
        for (int i = 0; i < 45; i++) server.createUser(String.format("Pagey %02d", i), "pagey" + i + "@example.com", "secret");
        Account german = server.createUser("Pagey Deutsch", "pagey.de@example.com", "secret");
        Peer peer = new Peer(app.getString(R.string.domain), german);
        AtomicBoolean saved = new AtomicBoolean();
        // The German user's language is stored through the socket event "send settings", and the
        // ack confirms the server saved it.
        peer.socket.emit("send settings", new JSONObject().put("language", "de"), (Ack) args -> saved.set(true));
        waitFor("German settings", saved::get);
        peer.close();
        Account ann = server.createUser("Ann", "ann11@example.com", "secret");
        signIn(ann, "ann11@example.com", "secret");
        launch();

        current.findViewById(R.id.btn_home_search).performClick();
        assertTrue(follow() instanceof SearchContainer);
        // Opening search lists users at once, one page of 40.
        waitFor("users listed", () -> results().size() == 40);
        search("Pagey");
        waitFor("first page", () -> results().size() == 40);
        ((UltimateRecyclerView) current.findViewById(R.id.rv_users)).scrollVerticallyToPosition(39);
        // Scrolling to the last loaded row fetches the rest: 40 plus 6 gives all 46 matches.
        waitFor("next page", () -> results().size() == 46);
        // Back from a result's profile, where it was added, the list pages on after the users it had.
        search("Pagey");
        // A fresh search starts paging over from the first 40.
        waitFor("first page again", () -> results().size() == 40 && resultRow(0) != null);
        resultRow(0).findViewById(R.id.rl_search_row).performClick();
        idle();
        current.findViewById(R.id.layout_profile_addContact).performClick();
        // The user added from the profile is dropped from the 40 loaded rows, leaving 39.
        waitFor("back on the list without the added user", () -> results().size() == 39);
        ((UltimateRecyclerView) current.findViewById(R.id.rv_users)).scrollVerticallyToPosition(38);
        // The next page then brings 6 more, 45 in all, and the distinct uid count proves no user
        // repeats across the page boundary.
        waitFor("next page after the profile", () -> results().size() == 45);
        assertEquals(45, results().stream().map(User::getUid).distinct().count());

        Spinner languages = current.findViewById(R.id.sp_languageFilter);
        // The spinner entry is picked by the German language name in the default locale, as the
        // adapter lists it.
        languages.setSelection(((ArrayAdapter<String>) languages.getAdapter()).getPosition(Locale.GERMAN.getDisplayLanguage()));
        search("Pagey");
        waitFor("German users", () -> results().size() == 1 && results().get(0).getDisplayname().equals("Pagey Deutsch"));

        search("Nobody like this");
        // No result must leave an empty list with no dialog still showing.
        waitFor("empty list", () -> results().isEmpty() && !ShadowDialog.getLatestDialog().isShowing());

        // After going back to the first spinner entry, "Pagey 07" matches exactly one user.
        languages.setSelection(0);
        search("Pagey 07");
        waitFor("one result", () -> results().size() == 1 && resultRow(0) != null);
        resultRow(0).findViewById(R.id.rl_search_row).performClick();
        idle();
        assertEquals("Pagey 07", text(current.findViewById(R.id.search_container), R.id.tv_profileName));
        // Added from its profile, the only result leaves the list empty: back searches its query again.
        current.findViewById(R.id.layout_profile_addContact).performClick();
        // The list is expected to hold that same user after returning from the profile.
        waitFor("the query's result again", () -> results().size() == 1 && "Pagey 07".equals(results().get(0).getDisplayname()));
        settle();
    }

    @Test
    public void chatMenuOpensSearch() throws Exception {
        Account ann = server.createUser("Ann", "ann11c@example.com", "secret");
        Account kim = server.createUser("Kim", "kim11c@example.com", "secret");
        server.makeFriends(ann.uid, kim.uid);
        server.createChatroom(ann.uid, kim.uid);
        signIn(ann, "ann11c@example.com", "secret");
        launch();
        showContacts();
        // Kim has a chatroom with Ann, so tapping the row leads to ChatContainer.
        waitFor("Kim's row", () -> row("Kim") != null);
        row("Kim").performClick();
        assertTrue(follow() instanceof ChatContainer);

        ((Toolbar) current.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.btn_searchUsers, 0);
        assertTrue(follow() instanceof SearchContainer);
        waitFor("users listed", () -> resultRow(0) != null);
        settle();
    }

    /**
     * Both names contain "Req", and the peers record what the server pushes to them under "contact
     * getAllRequests".
     */
    @Test
    public void friendRequestFromAResultAndFromItsProfileReachesTheOtherUser() throws Exception {
        Account ivy = server.createUser("Ivy Req", "ivy12@example.com", "secret");
        Account jay = server.createUser("Jay Req", "jay12@example.com", "secret");
        Peer ivyPeer = new Peer(app.getString(R.string.domain), ivy, "contact getAllRequests");
        Peer jayPeer = new Peer(app.getString(R.string.domain), jay, "contact getAllRequests");
        Account ann = server.createUser("Ann", "ann12@example.com", "secret");
        signIn(ann, "ann12@example.com", "secret");
        launch();
        current.findViewById(R.id.btn_home_search).performClick();
        follow();
        // The search waits until the loading dialog is gone, so the first listing cannot overwrite
        // its results.
        waitFor("users listed", () -> !ShadowDialog.getLatestDialog().isShowing());
        search("Req");
        waitFor("two results", () -> results().size() == 2 && resultRow(0) != null);

        // The first result is taken to be Ivy, as the checks that follow expect.
        resultRow(0).findViewById(R.id.rl_search_row).performClick();
        idle();
        current.findViewById(R.id.layout_profile_addContact).performClick();
        waitFor("Ivy's request", () -> ivyPeer.received("contact getAllRequests").toString().contains(ann.uid));
        // Returning from the profile drops Ivy from the list, leaving Jay alone.
        waitFor("back on the list without Ivy", () -> results().size() == 1 && resultRow(0) != null);

        // Item 1 of a result row's menu sends the request straight from the list and removes that
        // row.
        resultRow(0).findViewById(R.id.iv_menu).performClick();
        chooseItem(1);
        waitFor("Jay's request", () -> jayPeer.received("contact getAllRequests").toString().contains(ann.uid));
        assertTrue(results().isEmpty());
        settle();
        ivyPeer.close();
        jayPeer.close();
    }

    @Test
    public void acceptAndRejectFromTheRequestersProfile() throws Exception {
        Account ann = server.createUser("Ann", "ann13@example.com", "secret");
        Account gus = server.createUser("Gus", "gus13@example.com", "secret");
        Account hal = server.createUser("Hal", "hal13@example.com", "secret");
        // Both requests are seeded on the server before Ann signs in, so they arrive as pushed
        // requests.
        server.addRequest(gus.uid, ann.uid);
        server.addRequest(hal.uid, ann.uid);
        Peer gusPeer = new Peer(app.getString(R.string.domain), gus, "contact getAll");
        signIn(ann, "ann13@example.com", "secret");
        Activity home = launch();
        settle(); // the pushed requests are listed before the page is opened, which reloads the list
        idle();
        showContacts();
        String request = app.getString(R.string.contacts_contactFriendRequest);
        // A pending request shows the friend request text where a contact's last message would be.
        waitFor("requests listed", () -> request.equals(text(row("Gus"), R.id.tv_lastMsg)) && request.equals(text(row("Hal"), R.id.tv_lastMsg)));

        row("Gus").performClick();
        assertTrue(follow() instanceof ProfileContainer);
        current.findViewById(R.id.layout_profile_acceptContact).performClick();
        waitFor("Gus has Ann as a friend", () -> gusPeer.received("contact getAll").toString().contains(ann.uid));
        // The profile was opened as a followed activity, so current is set back to the home
        // activity to read its rows.
        current = home;
        // Once Gus is accepted, his row shows an empty last message like any friend without one.
        waitFor("Gus a friend here", () -> "".equals(text(row("Gus"), R.id.tv_lastMsg)));
        gusPeer.close();

        row("Hal").performClick();
        follow();
        current.findViewById(R.id.layout_profile_cancelContact).performClick();
        // The reject toast is formatted with the requester's display name.
        assertEquals(String.format(app.getString(R.string.contacts_rejected), "Hal"), ShadowToast.getTextOfLatestToast());
        waitFor("Hal's request gone on the server", () -> !pushedTo(ann, "contact getAllRequests").contains(hal.uid));
    }

    private void showContacts() {
        ((ViewPager) current.findViewById(R.id.home_view_pager)).setCurrentItem(HomeContainer.CONTACTS_INDEX);
    }

    /** Taps an item of the list dialog on screen. */
    private static void chooseItem(int index) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        // Running the main looper lets the item click handlers finish before the caller goes on.
        idle();
    }

    /** What the server pushes under that event to a new connection of the account. */
    private String pushedTo(Account account, String event) throws Exception {
        // A new connection is used so the answer comes from the server's push on connect and not
        // from the app's own state.
        Peer peer = new Peer(app.getString(R.string.domain), account, event);
        waitFor(event, () -> !peer.received(event).isEmpty());
        peer.close();
        // Only the first payload under the event is returned.
        return peer.received(event).get(0);
    }

    private void search(String query) {
        ((EditText) current.findViewById(R.id.et_searchBar)).setText(query);
        current.findViewById(R.id.btn_search).performClick();
    }

    private View resultRow(int position) {
        // The holder is null for a position that is not bound, which callers treat as not yet
        // shown.
        RecyclerView.ViewHolder holder = ((UltimateRecyclerView) current.findViewById(R.id.rv_users)).mRecyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private List<User> results() {
        // The adapter's list includes rows scrolled off screen, unlike resultRow, so its size
        // counts every loaded result.
        return ((SearchAdapter) ((UltimateRecyclerView) current.findViewById(R.id.rv_users)).getAdapter()).getData();
    }

    /** The names of the contact rows on screen, top first. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Only the attached child views are read, so names() lists the rows laid out on screen, in
        // child order.
        ViewGroup list = ((UltimateRecyclerView) current.findViewById(R.id.rv_contacts)).mRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tv_displayName));
        }
        return names;
    }

    /** The contact row on screen showing that name, or null. */
    private View row(String name) {
        // contactRow does the match by name inside the contacts recycler view.
        return contactRow(current.findViewById(R.id.rv_contacts), name);
    }

    private static String text(View view, int id) {
        // A null view gives null instead of failing, so waitFor conditions can run before a row
        // exists.
        return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }
}
