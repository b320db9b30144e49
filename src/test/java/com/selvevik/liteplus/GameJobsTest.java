/*
 * Plays tic-tac-toe through the app's screens against the stub server, with the opponent played by
 * a Peer socket client. The app's moves go through tap, which clicks a cell and waits for the new
 * state to reach the peer. The opponent's moves go through peerMoves, which builds the next full
 * state from the last one the peer received, emits it, and waits for the expected text on screen.
 * Results are read back from the peer's recorded lines (state, last, started) and from the
 * server's stored user (games). Each UI step waits or idles before reading views from the
 * inherited current activity. One test drives TicTacToeGame directly on a board built by board,
 * with no screen.
 */
package com.selvevik.liteplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvevik.liteplus.main.chat.ChatContainer;
import com.selvevik.liteplus.main.games.ticTacToe.GameOverOutput;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToeGame;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToePlayer;
import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.main.randomGame.RandomGameContainer;
import com.selvevik.liteplus.persistance.entities.TicTacToeGameState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.Account;

/** Jobs 22 and 23: tic-tac-toe with a contact on the chat's game page, and the random game. */
public class GameJobsTest extends AppHost {

    @Test
    public void ticTacToeWithAContactMovesBothWaysWinsDrawsAndCountsEachWinOnce() throws Exception {
        Account ann = server.createUser("Ann", "ann@games.example", "secret");
        Account bob = server.createUser("Bob", "bob@games.example", "secret");
        server.makeFriends(ann.uid, bob.uid);
        String room = server.createChatroom(ann.uid, bob.uid);
        // The peer records only "game message" events, which are the lines tap, last and peerMoves
        // read.
        Peer peer = new Peer(app.getString(R.string.domain), bob, "game message");
        signIn(ann, "ann@games.example", "secret");
        Activity home = openChatWithBob();
        ((Toolbar) current.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.btn_game, 0);
        idle();

        // The app's user opens the round, so every later peerMoves builds on a state the app has
        // already sent.
        tap(peer, 0);
        cell(5).performClick();                                   // not my turn: refused
        // The peer now holds cell 3. peerMoves gives it the opposite of the app's mark, so the
        // app's cells show as 2 and the peer's as 1 in the values asserted below.
        peerMoves(peer, room, false, ann.uid, 3, "Your turn");
        cell(3).performClick();                                   // taken: refused
        tap(peer, 1);
        List<String> sent = peer.received("game message");
        // Only the two taps made through tap were sent. The clicks on cell 5 and on the taken cell
        // 3 sent nothing, so the second state holds the app at cells 0 and 1 and the peer at cell
        // 3.
        assertEquals(2, sent.size());
        assertEquals("[2,2,0,1,0,0,0,0,0]", state(sent.get(1)).getJSONArray("values").toString());
        peerMoves(peer, room, false, ann.uid, 4, "Your turn");
        // With the peer on cells 3 and 4, this tap completes the top row 0, 1, 2 for the app's
        // user.
        tap(peer, 2);
        assertEquals("You won!", text(R.id.tv_ticTacToeTitle));
        assertEquals("1 : 0", text(R.id.tv_ticTacToeScore));
        // The marks may appear only after the UI settles, so each of the five marked cells is
        // polled rather than read once.
        for (int marked : new int[]{0, 1, 2, 3, 4}) {
            waitFor("the mark drawn on " + marked, () -> ((ImageView) cell(marked)).getDrawable() != null);
        }
        assertTrue(state(last(peer)).getBoolean("game over"));
        // The server stores the result on both profiles: a win for the app's user and a loss for
        // the peer.
        waitFor("the win on the server", () -> games(ann).getInt("won") == 1 && games(bob).getInt("lost") == 1);

        tap(peer, 0);                                             // the next tap starts a new round
        // A fresh board holding only the new tap shows that the finished board was cleared before
        // the move.
        assertEquals("[2,0,0,0,0,0,0,0,0]", state(last(peer)).getJSONArray("values").toString());
        assertEquals("Tic-tac-toe", text(R.id.tv_ticTacToeTitle));
        // Second round: the app takes 0, 1 and 8, and the peer takes 3, 4 and 5, completing the
        // middle row, so the score becomes one win each.
        peerMoves(peer, room, false, ann.uid, 3, "Your turn");
        tap(peer, 1);
        peerMoves(peer, room, false, ann.uid, 4, "Your turn");
        tap(peer, 8);
        peerMoves(peer, room, false, ann.uid, 5, "Bob won!");
        assertEquals("1 : 1", text(R.id.tv_ticTacToeScore));

        // The even positions are the app's taps (0, 2, 7, 3) and the odd ones the peer's answers
        // (1, 4, 5, 6). The final tap on 8 fills the ninth cell with no three in a line.
        int[] draw = {0, 1, 2, 4, 7, 5, 3, 6};                    // X O X / X O O / O X X
        for (int i = 0; i < draw.length; i += 2) {
            tap(peer, draw[i]);
            peerMoves(peer, room, false, ann.uid, draw[i + 1], "Your turn");
        }
        tap(peer, 8);
        // A full board with no winner shows the game-over title and leaves the score at one win
        // each.
        assertEquals("GAME OVER", text(R.id.tv_ticTacToeTitle));
        assertEquals("1 : 1", text(R.id.tv_ticTacToeScore));

        // Opened again, the chat reads the counts back: each win counted once.
        current.onBackPressed();
        // The second back leaves the chat, so the contact row is clicked again on the home screen
        // returned by openChatWithBob.
        current.onBackPressed();
        // The screen shown now is kept so the wait below can tell when a different one has opened.
        Activity first = current;
        contactRow(home.getWindow().getDecorView(), "Bob").performClick();
        waitFor("the chat again", () -> follow() != first);
        // Reopening reads the counts back from stored data, so a win counted twice would show here
        // as a different score.
        assertEquals("1 : 1", text(R.id.tv_ticTacToeScore));
        // The profile's games-won count agrees with the single win by the app's user.
        assertEquals("1", text(R.id.tv_profile_games_won));
        peer.close();
    }

    @Test
    public void aMoveFromAFriendWhosePictureFailsToLoadIsStillNotified() throws Exception {
        Account ann = server.createUser("Ann", "ann@avatar.example", "secret");
        Account bob = server.createUser("Bob", "bob@avatar.example", "secret");
        server.makeFriends(ann.uid, bob.uid);
        String room = server.createChatroom(ann.uid, bob.uid);
        // No event names are given, so this peer records nothing and only sends.
        Peer peer = new Peer(app.getString(R.string.domain), bob);
        // Bob's picture is no longer on the server, so his avatar fails to load.
        peer.emit("profile update", new JSONObject().put("profile_picture", app.getString(R.string.domain) + "/images/gone"));
        // The app must sign in only after the broken picture is stored, so the contact arrives
        // with it.
        waitFor("the picture stored", () -> server.describeUser(bob.uid).contains("/images/gone"));
        signIn(ann, "ann@avatar.example", "secret");
        Activity home = launch();
        waitFor("Bob on the contacts page", () -> visibleText(home).contains("Bob"));

        // With nothing recorded, peerMoves starts from an empty board with the peer as cross, and
        // waits for the app to show the new-move text.
        peerMoves(peer, room, false, ann.uid, 4, app.getString(R.string.newTicTacToeMove));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The notification is matched by its title, which must be the sender's name even though
        // the avatar failed to load.
        waitFor("the notification", () -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Bob".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))));
        peer.close();
    }

    @Test
    public void randomGameMatchesPlaysAddsTheOpponentAndClosesBothWays() throws Exception {
        Account ann = server.createUser("Ann", "ann@random.example", "secret");
        Account cat = server.createUser("Cat", "cat@random.example", "secret");
        // These four events are recorded because the test reads each back: match starts, moves,
        // closed games and friend requests.
        Peer peer = new Peer(app.getString(R.string.domain), cat,
                "random game started", "game message", "random game closed", "contact getAllRequests");
        // A stored picture gives the opponent's profile something to show in the slider opened
        // later.
        String catsPicture = app.getString(R.string.domain) + "/images/cat1";
        peer.emit("profile update", new JSONObject().put("profile_picture", catsPicture));
        waitFor("Cat's picture stored", () -> server.describeUser(cat.uid).contains(catsPicture));
        signIn(ann, "ann@random.example", "secret");
        Activity home = launch();
        home.findViewById(R.id.btn_home_randomGame).performClick();
        assertTrue(follow() instanceof RandomGameContainer);

        // Cat waits in the queue, so Cat moves first, while Ann's game screen is still opening.
        enterQueue(peer);
        // The start button queues the app's user; the peer is already waiting, so a match follows.
        current.findViewById(R.id.ll_random_game_start).performClick();
        waitFor("the match", () -> peer.received("random game started").size() == 1);
        // The room id from the first match is where the peer's moves go.
        String room = started(peer, 0);
        // No move has reached the peer yet, so it moves first as cross on an empty board, flagged
        // as a random game.
        peerMoves(peer, room, true, ann.uid, 0, "Your turn");
        assertTrue(visibleText(current).contains("Cat"));
        // The peer takes 0, 1 and 8 while the app takes 3, 4 and 5, so the app completes the
        // middle row.
        tap(peer, 3);
        peerMoves(peer, room, true, ann.uid, 1, "Your turn");
        tap(peer, 4);
        peerMoves(peer, room, true, ann.uid, 8, "Your turn");
        tap(peer, 5);
        assertEquals("You won!", text(R.id.tv_ticTacToeTitle));
        assertEquals("1 : 0", text(R.id.tv_ticTacToeScore));
        waitFor("the win on the server", () -> games(ann).getInt("won") == 1);

        // The opponent's profile, its picture full screen and back, portrait again; a friend request
        // from it; back on the finished board.
        current.findViewById(R.id.rl_view_profile).performClick();
        idle();
        ((ViewPager) current.findViewById(R.id.vp_pictureSlider)).getChildAt(0).findViewById(R.id.iv_fullScreen).performClick();
        idle();
        current.onBackPressed();
        idle();
        // Leaving the full-screen picture must put the screen back in portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, current.getRequestedOrientation());
        current.findViewById(R.id.layout_profile_addContact).performClick();
        // The friend request reaches the peer as a "contact getAllRequests" event naming the app
        // user's uid.
        waitFor("the request at Cat", () -> peer.received("contact getAllRequests").toString().contains(ann.uid));
        waitFor("the board again", () -> "You won!".equals(text(R.id.tv_ticTacToeTitle)));

        // Next game; Cat leaves it, and Ann is told.
        current.findViewById(R.id.rl_next_game).performClick();
        // The app's user is queued again here, and the peer joins after.
        idle();
        // The peer re-enters the queue so the server can make a second match.
        enterQueue(peer);
        // Both the match event and the board view are awaited, so the leave below goes to a game
        // that is on screen.
        waitFor("the second game", () -> peer.received("random game started").size() == 2
                && current.findViewById(R.id.tv_ticTacToeTitle) != null);
        // The peer leaves the second game by its room id, taken from the second start event.
        peer.emit("leave random game", new JSONObject().put("game", new JSONObject().put("type", "tic tac toe"))
                .put("chatroomId", started(peer, 1)));
        // The leave shows a dialog with the opponent's name in its message.
        waitFor("the closed dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "Cat left the game. Play another one?".contentEquals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // OK searches again; Ann leaves the third game, and Cat is told.
        idle();
        // OK queued the app again, so only the peer has to re-enter for a third match.
        enterQueue(peer);
        waitFor("the third game", () -> peer.received("random game started").size() == 3
                && current.findViewById(R.id.tv_ticTacToeTitle) != null);
        // Back from the board leaves the third game.
        current.onBackPressed();
        // The closed event at the peer must name the room of the third game, not an earlier one.
        waitFor("the closed game at Cat", () -> peer.received("random game closed").toString().contains(started(peer, 2)));
        peer.close();
    }

    @Test
    public void boardWinsOnARowAColumnAndBothDiagonalsAndRefusesMovesOffItOrByAStranger() {
        // The game is a shared instance, so setStartParameters resets it at the start of each line
        // tried.
        TicTacToeGame game = TicTacToeGame.getInstance();
        TicTacToePlayer x = new TicTacToePlayer("x", "X", "r", true);
        TicTacToePlayer stranger = new TicTacToePlayer("z", "Z", "r", true);
        // Both players are given the turn, so a refused stranger move fails only because the
        // stranger is not on the board.
        x.setMyTurn(true);
        stranger.setMyTurn(true);
        // Middle row, right column and both diagonals: the line kinds not already won through the
        // UI tests.
        int[][] lines = {{3, 4, 5}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};
        for (int[] line : lines) {
            game.setStartParameters(board(x, new TicTacToePlayer("o", "O", "r", false)));
            // Index 9 past the last cell, index -1, and a move by a player missing from the state
            // must each return false. With ||, all three calls run only while the earlier ones
            // return false, which is the passing case.
            assertFalse(game.makeMove(9, x) || game.makeMove(-1, x) || game.makeMove(line[0], stranger));
            // The same player places all three cells of the line; the opponent never moves.
            for (int cell : line) assertTrue(game.makeMove(cell, x));
            GameOverOutput won = game.checkGameOver();
            assertTrue(won.isGameOver() && won.wasWon());
            // The winning mark reported must be the cross value, since only the cross player
            // moved.
            assertEquals(TicTacToeGame.CROSS_VALUE, won.getWiningMoveMark());
        }
    }

    /**
     * Chatroom "r" matches the room each player was created with. The nine zeros form an empty
     * board, the same empty value peerMoves counts as no move.
     */
    private static TicTacToeGameState board(TicTacToePlayer me, TicTacToePlayer opponent) {
        TicTacToeGameState state = new TicTacToeGameState();
        state.setChatroomID("r");
        state.setPlayerMe(me);
        state.setPlayerOpponent(opponent);
        state.setValues(new int[9]);
        return state;
    }

    /**
     * The pager is switched to contacts first, since the contact row is only found there. The home
     * activity is returned so the row can be clicked again later.
     */
    private Activity openChatWithBob() {
        Activity home = launch();
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(HomeContainer.CONTACTS_INDEX);
        waitFor("Bob on the contacts page", () -> contactRow(home.getWindow().getDecorView(), "Bob") != null);
        contactRow(home.getWindow().getDecorView(), "Bob").performClick();
        waitFor("the chat", () -> follow() instanceof ChatContainer);
        return home;
    }

    /** The app's player taps a cell; the move reaches the other player. */
    private void tap(Peer peer, int cell) {
        // The count is taken before the click, so the wait needs a message newer than any already
        // received.
        int before = peer.received("game message").size();
        cell(cell).performClick();
        waitFor("move " + cell + " at the other player", () -> peer.received("game message").size() > before);
    }

    /**
     * The other player marks a cell on the board the app sent last (an empty one at first) and
     * sends the whole state, as the app does; then the app shows the given text.
     */
    private void peerMoves(Peer peer, String room, boolean random, String appUid, int cell, String shown) throws Exception {
        List<String> got = peer.received("game message");
        // The peer builds on the last state the app sent; before any message there is none.
        JSONObject sent = got.isEmpty() ? null : state(got.get(got.size() - 1));
        // The app sends itself as "player 1", so the peer takes the opposite mark. With no state,
        // the peer is cross.
        boolean peerCross = sent == null || !sent.getJSONObject("player 1").getBoolean("is cross");
        JSONArray values = sent == null ? new JSONArray(new int[9]) : sent.getJSONArray("values");
        // The peer's mark is written at the chosen index; any earlier mark there is overwritten.
        values.put(cell, peerCross ? TicTacToeGame.CROSS_VALUE : TicTacToeGame.CIRCLE_VALUE);
        int moves = 0;
        // The move count is recounted from the non-zero cells. For example, values 2,2,0,1,1 and
        // four zeros give 4.
        for (int i = 0; i < 9; i++) if (values.getInt(i) != 0) moves++;
        // The peer's player is player 1 with its turn off and the app's is player 2 with its turn
        // on, mirroring how the app sends its own state.
        JSONObject state = new JSONObject().put("game chatroom id", room)
                .put("player 1", player(peer.account.uid, room, peerCross, false))
                .put("player 2", player(appUid, room, !peerCross, true))
                .put("values", values).put("move ct", moves).put("last move index", cell).put("game over", false);
        // A fresh message id each time, so no two moves share an id; isGameRandom marks a contact
        // game apart from a random one.
        peer.emit("game message", new JSONObject().put("msgid", UUID.randomUUID().toString()).put("idchat", room)
                .put("ts", new Date().toString())
                .put("msg", new JSONObject().put("gameType", "tic tac toe").put("isGameRandom", random).put("gameState", state)));
        // The wait succeeds only once the text appears anywhere on the current screen, such as the
        // turn prompt or a win title.
        waitFor("\"" + shown + "\" after the other player's move " + cell, () -> visibleText(current).contains(shown));
    }

    private static JSONObject player(String uid, String room, boolean cross, boolean turn) throws Exception {
        return new JSONObject().put("uid", uid).put("game chatroom id", room).put("is cross", cross).put("my turn", turn);
    }

    private void enterQueue(Peer peer) throws Exception {
        AtomicBoolean queued = new AtomicBoolean();
        // The server's acknowledgement is what shows the peer is queued; the empty player object
        // goes with the game type.
        peer.socket.emit("enter random game", new Object[]{new JSONObject().put("game", new JSONObject().put("type", "tic tac toe"))
                .put("player", new JSONObject())}, args -> queued.set(true));
        waitFor("Cat in the queue", queued::get);
    }

    private static String started(Peer peer, int game) throws Exception {
        String line = peer.received("random game started").get(game);
        // A recorded line is the event name, a space, then the payload. The search starts after
        // the name, so the space found is the one before the payload, whose chatroom cid is
        // returned.
        return new JSONObject(line.substring(line.indexOf(' ', "random game started".length()) + 1))
                .getJSONObject("chatroom").getString("cid");
    }

    private static String last(Peer peer) {
        List<String> got = peer.received("game message");
        // Throws if the peer has received no game message, so callers use it only after a tap.
        return got.get(got.size() - 1);
    }

    private static JSONObject state(String received) throws Exception {
        // Strips the event name and its space from a recorded line, then reads the game state
        // inside the message.
        return new JSONObject(received.substring("game message ".length())).getJSONObject("msg").getJSONObject("gameState");
    }

    private static JSONObject games(Account account) throws Exception {
        // The win and loss counts sit under the user's profile in the server's description of the
        // user.
        return new JSONObject(server.describeUser(account.uid)).getJSONObject("user").getJSONObject("profile").getJSONObject("games");
    }

    private View cell(int index) {
        // The nine cells are looked up by name, cell_0 to cell_8, and this is null when the
        // current screen has no board.
        return current.findViewById(app.getResources().getIdentifier("cell_" + index, "id", app.getPackageName()));
    }

    private String text(int id) {
        View view = current.findViewById(id);
        // It returns null rather than throwing, so waitFor conditions can poll before the screen
        // is built.
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
