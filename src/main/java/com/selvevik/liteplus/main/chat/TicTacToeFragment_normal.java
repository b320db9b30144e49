/*
 * Runs a tic-tac-toe match between the current user and one chat contact, specializing the shared
 * TicTacToeFragment. newInstance stores the chatroom and opponent IDs, and onCreate keeps those
 * arguments and sets the tracking fields. initGameProperties then validates the IDs, loads the
 * user, contact and profiles, builds both players and hands an empty board to the instance
 * returned by TicTacToeGame.getInstance. onResume reloads any saved state for the chatroom from
 * the database to redraw the board and record when finished games ended. Moves and wins are sent
 * over the socket, and a move made after game over first resets the board.
 */
package com.selvevik.liteplus.main.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.joshdholtz.sentry.Sentry;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.games.GameOpponent;
import com.selvevik.liteplus.main.games.GameProperties;
import com.selvevik.liteplus.main.games.ticTacToe.GameOverOutput;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToeFragment;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToeGame;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToeGameMessage;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToePlayer;
import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.ContactProfile;
import com.selvevik.liteplus.persistance.entities.TicTacToeGameState;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.rest.JSON.Games;
import com.selvevik.liteplus.rest.JSON.Profile;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.socketTasks.SendGameMessageTask;
import com.selvevik.liteplus.sockets.socketTasks.SendGameWonTask;
import com.selvevik.liteplus.tracking.SentryHelper;
import com.selvevik.liteplus.utils.GameHelper;

import java.util.Date;
import java.util.UUID;

/**This class represents the UI Fragment for the multiplayer (intra-application)
 * Tic Tac Toe game
 *
 */
public class TicTacToeFragment_normal extends TicTacToeFragment {

    /**
     * me and opponent pair each user ID with a profile, while opponentAsContact is the stored
     * contact whose profile carries the running win counts.
     */
    private UserAccount userAccount;
    private String opponentID;
    private String chatroomID;
    private GameOpponent
            me,
            opponent;
    private Contact opponentAsContact;
    /**
     * Arguments are captured in onCreate and checked later by checkInitialParameters from
     * initGameProperties.
     */
    private Bundle startingArguments;

    private static final String
            SCREEN_NAME = "/ticTacToeScreen",
            CATEGORY = "ticTacToeActivity";

    /**
     * These keys are the ones checkInitialParameters reads back.
     */
    private static void setBundleArguments(Bundle srcBundle, String chatroomID, String opponentID) {

        srcBundle.putString("chatroomID", chatroomID);
        srcBundle.putString("opponentID", opponentID);

    }

    public static TicTacToeFragment_normal newInstance(String chatroomID, String opponentID) {

        TicTacToeFragment_normal fragment = new TicTacToeFragment_normal();
        Bundle args = new Bundle();

        setBundleArguments(args, chatroomID, opponentID);

        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Returns false at the first missing or empty value and logs one error event with the matching
     * cause tag. chatroomID is assigned before opponentID is checked, so a false result can still
     * leave chatroomID set. On true, both fields hold non-empty strings.
     */
    private boolean checkInitialParameters(Bundle argv) {

        if (argv == null) {
            SentryHelper.logEvent(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.ERROR, null, "cause", TAG_VALUE_BUNDLE_NULL, true);
            return false;
        }


        // The key check and the null-or-empty check are separate: a key stored with a null value
        // passes the first check, fails the second, and is logged under the same cause.
        if (!argv.containsKey("chatroomID")) {
            SentryHelper.logEvent(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.ERROR, null, "cause", TAG_VALUE_CHATROOM_NULL, true);
            return false;
        }

        chatroomID = argv.getString("chatroomID");
        if (chatroomID == null || chatroomID.isEmpty()) {
            SentryHelper.logEvent(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.ERROR, null, "cause", TAG_VALUE_CHATROOM_NULL, true);
            return false;
        }


        if (!argv.containsKey("opponentID")) {
            SentryHelper.logEvent(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.ERROR, null, "cause", TAG_VALUE_CONTACT_NULL, true);
            return false;
        }

        opponentID = argv.getString("opponentID");
        if (opponentID == null || opponentID.isEmpty()) {
            SentryHelper.logEvent(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.ERROR, null, "cause", TAG_VALUE_CONTACT_NULL, true);
            return false;
        }

        return true;

    }

    @Override
    public void onCreate(Bundle savedInstance) {

        // Arguments and tracking fields are assigned before super.onCreate runs.
        startingArguments = getArguments();
        shouldTrack = true;
        screenName = SCREEN_NAME;
        category = CATEGORY;

        super.onCreate(savedInstance);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Needs initGameProperties to have run, because it reads gameProperties, playerMe and
     * playerOpponent. It returns null when no row exists for the chatroom and leaves the players
     * untouched. Otherwise the saved turn and symbol go to playerMe and the opponent takes the
     * opposite of each. For example, my turn with me as cross gives the opponent no turn and not
     * cross.
     */
    private TicTacToeGameState getStateFromDatabase() {

        TicTacToeGameState savedState = SimpleCrudHelper.getByColumn(TicTacToeGameState.class, "chatroomID", gameProperties.getChatroomID());

        if (savedState == null) return null;

        playerMe.setMyTurn(savedState.isMyTurn());
        playerMe.setCross(savedState.isPlayerMeCross());

        playerOpponent.setMyTurn(!playerMe.isMyTurn());
        playerOpponent.setCross(!playerMe.isCross());

        savedState.setPlayerMe(playerMe);
        savedState.setPlayerOpponent(playerOpponent);

        game.setStartParameters(savedState);

        return savedState;

    }

    /**
     * Each failed lookup logs one error, calls exitGracefully to return home and returns false. On
     * success, the profiles, both players, gameProperties and game are set for the UI and move
     * methods.
     */
    @Override
    protected boolean initGameProperties() {

        if (!checkInitialParameters(startingArguments)) {
            exitGracefully();
            return false;
        }

        userInfo = sharedPreferencesHelper.getUserInfo();
        if (userInfo == null) {
            SentryHelper.logEvent(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.ERROR, null, "cause", TAG_VALUE_USER_INFO_NULL, true);
            exitGracefully();
            return false;
        }

        User userMe = userInfo.getUser();
        if (userMe == null) {
            SentryHelper.logEvent(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.ERROR, null, "cause", TAG_VALUE_USER_NULL, true);
            exitGracefully();
            return false;
        }

        userAccount = SimpleCrudHelper.getByColumn(UserAccount.class, "uid", userMe.getUid());
        opponentAsContact = userAccount.getContact(opponentID);
        if (opponentAsContact == null) {
            SentryHelper.logEvent(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.ERROR, null, "cause", TAG_VALUE_CONTACT_NULL, true);
            exitGracefully();
            return false;
        }

        gameProperties = new GameProperties(GameHelper.getGameID("tic tac toe"), chatroomID, false);

        myProfile = userInfo.getUser().getProfile();
        if (myProfile == null) {
            SentryHelper.logEvent(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.ERROR, null, "cause", TAG_VALUE_USER_PROFILE_NULL, true);
            exitGracefully();
            return false;
        }

        // A profile without game stats gets a Games object with zero wins, so later reads of its
        // win count find an object.
        if (myProfile.getGames() == null) {
            myProfile.setGames(new Games());
            myProfile.getGames().setWon(0);
        }

        me = new GameOpponent(userMe.getUid(), myProfile);

        playerMe = new TicTacToePlayer(userMe.getUid(), userMe.getDisplayname(), chatroomID, true);
        playerMe.setPhotoURL(myProfile.getProfilePicture());

        // Scores default to 0 : 0 and are replaced by the contact profile's stored counts when one
        // exists. Note that gamesWon_againstHim feeds my wins and gamesWon_withMe feeds the
        // opponent's.
        gamesWonMe = 0;
        gamesWonOpponent = 0;

        // With no stored profile, a minimal Profile carrying only the contact's display name is
        // built.
        if (opponentAsContact.getContactProfile() == null) {
            opponentProfile = new Profile();
            opponentProfile.setDisplayName(opponentAsContact.getDisplayName());
        } else {
            opponentProfile = (opponentAsContact.getContactProfile().convertToProfile());
            gamesWonMe = opponentAsContact.getContactProfile().getGamesWon_againstHim();
            gamesWonOpponent = opponentAsContact.getContactProfile().getGamesWon_withMe();
        }
        if (opponentProfile.getGames() == null) {
            opponentProfile.setGames(new Games());
            opponentProfile.getGames().setWon(0);
        }
        opponent = new GameOpponent(opponentAsContact.getCid(), opponentProfile);

        playerOpponent = new TicTacToePlayer(opponent.getUid(), opponentAsContact.getDisplayName(), chatroomID, false);
        playerOpponent.setPhotoURL(opponentProfile.getProfilePicture());

        // A fresh match starts with the local player to move; saved state loaded in
        // getStateFromDatabase can override this later.
        playerMe.setMyTurn(true);
        playerOpponent.setMyTurn(false);

        TicTacToeGameState startParameters = new TicTacToeGameState();
        startParameters.setChatroomID(gameProperties.getChatroomID());
        startParameters.setPlayerMe(playerMe);
        startParameters.setPlayerOpponent(playerOpponent);
        // One zero for each of the nine cells, and lastMoveIndex -1 lies outside the 0 to 8 cell
        // range; resetGame writes the same values.
        startParameters.setValues(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0});
        startParameters.setLastMoveIndex(-1);

        game = TicTacToeGame.getInstance();
        game.setStartParameters(startParameters);

        return true;

    }

    @Override
    protected void setStartingUI() {

        tvPlayerOpponent.setText(opponent.getProfile().getDisplayName());
        tvPlayerYou.setText(getString(R.string.you));

        int age;

        // Age falls back to 0 when the profile has none, so the formatted line shows 0.
        if (opponentProfile.getAge()!=null) {
            age = opponentProfile.getAge().getValue();
        } else {
            age = 0;
        }
        // The resource text is formatted with name and age and then parsed as HTML, so any markup
        // in the resource is rendered.
        tvOpponentInfoNameAge.setText(Html.fromHtml(String.format(getText(R.string.ticTacToe_opponentNameAge).toString(), opponentProfile.getDisplayName(), String.valueOf(age))));

        String country = opponentProfile.getLocation();
        if (country == null || country.isEmpty()) {
            // INVISIBLE keeps the country line's space in the layout, unlike GONE.
            tvOpponentInfoCountry.setVisibility(View.INVISIBLE);
        } else {
            tvOpponentInfoCountry.setText(country.toUpperCase());
        }

        // For example, three wins for me and one for the opponent shows "3 : 1".
        tvScore.setText(gamesWonMe + " : " + gamesWonOpponent);

    }

    @Override
    protected void setGameOverTurnValues() {

        tvTurnInfo.setText(getString(R.string.ticTacToe_startByNewMove));

    }

    @Override
    protected void setGameOverCells() {

        // After a game ends every cell is enabled, so a tap on any cell can start the next round
        // through makeLocalMove.
        for (int i = 0; i < cells.length; i++) {
            cells[i].setEnabled(true);
        }

    }

    @Override
    protected void emitGameMessage() {

        // Each message carries a new random UUID and the full current game state, not only the
        // last move; the date is sent in Date.toString form.
        TicTacToeGameMessage gm = new TicTacToeGameMessage(UUID.randomUUID().toString(), gameProperties.getChatroomID(), "tic tac toe", false, new Date().toString(), game.getCurrentGameState());
        SocketManager.getInstance(getActivity()).executeSocketTask(uri, new SendGameMessageTask(uri, gm));

    }

    @Override
    protected void emitGameWon() {

        SocketManager.getInstance(getActivity()).executeSocketTask(uri, new SendGameWonTask(uri, gameProperties.getChatroomID()));

    }

    /**
     * Resets the turns, the win flags and the board in place on the game's current state object,
     * so the local player moves first in every new round.
     */
    private void resetGame() {

        playerMe.setMyTurn(true);
        playerMe.setWonLastRound(false);
        playerOpponent.setMyTurn(false);
        playerOpponent.setWonLastRound(false);

        tvTitle.setText(getString(R.string.ticTacToe_title));

        game.getCurrentGameState().setMoveCt(0);
        game.getCurrentGameState().setMyTurn(true);
        game.getCurrentGameState().setLastMoveIndex(-1);
        game.getCurrentGameState().setValues(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0});
        game.getCurrentGameState().setGameOver(false);
        game.getCurrentGameState().setPlayerMe(playerMe);
        game.getCurrentGameState().setPlayerOpponent(playerOpponent);

    }

    @Override
    protected void makeLocalMove(int pos) {

        // A tap after game over first clears and redraws the board, and the base logic then plays
        // that tap as the opening move of the new round.
        if (game.getCurrentGameState().isGameOver()) {
            resetGame();
            setUIFromGameState();
        }

        super.makeLocalMove(pos);

        game.getCurrentGameState().update();

    }

    @Override
    protected void incrementGameWonMe() {

        super.incrementGameWonMe();

        // A contact without a stored profile keeps the count on screen only.
        ContactProfile cp = opponentAsContact.getContactProfile();
        if (cp != null) {
            cp.incrementeGamesWonGainstHim();
            cp.update();
        }

    }

    @Override
    protected void incrementGameWonOpponent() {

        // GameEvents has already counted the opponent's win on the contact profile.

    }

    @Override
    protected void exitGracefully() {

        // Shows the start-error toast and opens HomeContainer. With CLEAR_TOP, any activities
        // above an existing HomeContainer in the task are closed instead of a new copy being
        // stacked.
        Intent intent = new Intent(getActivity(), HomeContainer.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Toast.makeText(getActivity(), getString(R.string.randomGame_startError), Toast.LENGTH_LONG).show();
        startActivity(intent);

    }

    @Override
    protected void trackGameMove() {

        // For example, moveCt 1 is tracked as the first move, 2 as the second, and any other count
        // as "any".
        int moveCt = game.getCurrentGameState().getMoveCt();

        if (moveCt == 1) {
            trackEvent("click", "ticTacToe move first");
        } else if (moveCt == 2) {
            trackEvent("click", "ticTacToe move second");
        } else {
            trackEvent("click", "ticTacToe move any");
        }

    }

    @Override
    protected void trackGameWon() {

        trackEvent("ticTacToe status", "ticTacToe game end WON");

    }

    @Override
    protected void trackGameDraw() {

        trackEvent("ticTacToe status", "ticTacToe game end DRAW");

    }

    private TicTacToeGameState checkLatestStateFromDB() {

        return getStateFromDatabase();

    }

    @Override
    public void onResume() {

        super.onResume();
        refreshView();

    }

    /**
     * Reloads the saved state, and when there is none only the title is set. Otherwise it marks
     * the chatroom's game as not active, redraws the board, refreshes the opponent's score from
     * the contact profile and reapplies the saved state before checking for game over.
     */
    public void refreshView() {

        try {
            TicTacToeGameState savedState = checkLatestStateFromDB();

            tvTitle.setText(getString(R.string.ticTacToe_title));

            if (savedState != null) {
                sharedPreferencesHelper.storeChatroomGameActive(chatroomID, false);
                setUIFromGameState();

                if (opponentAsContact.getContactProfile() != null) {
                    gamesWonOpponent = opponentAsContact.getContactProfile().getGamesWon_withMe();
                }

                myProfile = userInfo.getUser().getProfile();
                game.setStartParameters(savedState);

                GameOverOutput output = checkGameOver(false, false);
                if (output.isGameOver()) {

                    // For a finished game, the saved timestamp becomes the chatroom's last game
                    // date only if it is later than the recorded one, so an older state never
                    // moves that date back.
                    if (savedState.getTimeStamp() != null) {

                        Date lastRecorded = sharedPreferencesHelper.getLastGameDateForChatroom(savedState.getChatroomID());

                        if (lastRecorded == null || savedState.getTimeStamp().after(lastRecorded)) {
                            sharedPreferencesHelper.storeLastGameDateForChatroom(savedState.getChatroomID(), savedState.getTimeStamp());
                        }

                    }

                } else {

                    // isNewGame chooses between the start prompt and the normal whose-turn text,
                    // and a new game gives the turn to the local player.
                    if (isNewGame()) {
                        game.getCurrentGameState().getPlayerMe().setMyTurn(true);
                        tvTurnInfo.setText(getString(R.string.ticTacToe_startByNewMove));
                        tvTitle.setText(getString(R.string.ticTacToe_title));
                    } else {
                        setTurnInfo(game.getCurrentGameState().getPlayerMe().isMyTurn());
                        tvTitle.setText(getString(R.string.ticTacToe_title));
                    }

                }

            }

        } catch (Exception e) {
            // Any exception while restoring is printed and sends the user home through
            // exitGracefully.
            e.printStackTrace();
            exitGracefully();
        }

    }

}
