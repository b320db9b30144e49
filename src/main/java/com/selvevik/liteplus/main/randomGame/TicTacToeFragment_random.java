/*
 * Runs a tic-tac-toe round against a randomly matched opponent on top of the shared tic-tac-toe
 * screen. newInstance packs the game properties, both players, an optional pending move and an
 * optional cached game state into the arguments bundle. onCreate keeps that bundle and sets the
 * tracking fields. The initGameProperties hook then reads the bundle to build both players, look
 * up the opponent among the user's contacts and seed the shared game instance, and setStartingUI
 * reads the fields it filled. Outgoing moves and wins go out as socket tasks, and
 * displayGameClosed asks the user how to continue when a running game for this chatroom is closed.
 */
package com.selvevik.liteplus.main.randomGame;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.OnClick;

import com.joshdholtz.sentry.Sentry;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.games.GameContainer;
import com.selvevik.liteplus.main.games.GameOpponent;
import com.selvevik.liteplus.main.games.GameProperties;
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

import java.util.Date;
import java.util.UUID;

import org.parceler.Parcels;

public class TicTacToeFragment_random extends TicTacToeFragment {

    /**
     * Screen name and category for tracking, copied into the inherited fields in onCreate.
     */
    private static final String SCREEN_NAME = "/randomGameTicTacToeScreen";
    private static final String CATEGORY = "gameContainerActivity";
    /**
     * Kept so onPause can dismiss it; it stays null until displayGameClosed builds a dialog.
     */
    private AlertDialog gameClosedDialog;
    /**
     * Captured in onCreate and used by every later argument read except the pending-move lookup,
     * which goes through getArguments on the same bundle.
     */
    private Bundle startingArguments;
    private GameOpponent me;
    private GameOpponent opponent;
    private Contact opponentAsContact;
    /**
     * Starts as UNKNOWN in onCreate and changes only when the opponent is found among the current
     * user's stored contacts; it is handed to the profile screen.
     */
    private Contact.ContactRelation contactRelation;
    /**
     * Non-null when a cached state was passed in; setStartingUI then draws the screen as a
     * finished round instead of a fresh turn prompt.
     */
    private TicTacToeGameState cachedGameState;

    /**
     * The keys must match those read in checkInitialParameters and initGameProperties. The message
     * and state are put only when non-null, so containsKey later tells whether they were supplied.
     */
    private static void setBundleArguments(Bundle bundle, GameProperties gameProperties, TicTacToeGameMessage gameMessage,
                                    GameOpponent opponent, GameOpponent me, TicTacToeGameState gameState) {
        if (gameMessage != null) bundle.putSerializable("game message", gameMessage);
        if (gameState != null) bundle.putSerializable("cached game state", gameState);
        bundle.putParcelable("game properties", Parcels.wrap(gameProperties));
        bundle.putParcelable("game opponent me", Parcels.wrap(me));
        bundle.putParcelable("game opponent opponent", Parcels.wrap(opponent));
    }

    /**
     * A static constructor to instantiate the fragment and properly set it up with arguments
     *
     * @param gameProperties includes the chatroom id and the uid of the first player
     * @param opponent       the game opponent
     * @param me             the game opponent representing the current user
     * @return the tictactoe fragment
     */
    public static TicTacToeFragment_random newInstance(GameProperties gameProperties,
                                               TicTacToeGameMessage gameMessage,
                                               GameOpponent opponent,
                                               GameOpponent me,
                                               TicTacToeGameState cachedGameState)

    {
        TicTacToeFragment_random tictactoeFragment = new TicTacToeFragment_random();
        Bundle bundle = new Bundle();
        setBundleArguments(bundle, gameProperties, gameMessage, opponent, me, cachedGameState);
        // Arguments set before attachment are kept by the framework when the fragment is
        // recreated.
        tictactoeFragment.setArguments(bundle);
        return tictactoeFragment;
    }

    /**
     * verifies that the required arguments are passed to the fragment
     *
     * @param bundle the bundle passed to the fragment upon instantiation
     * @return true when all the arguments are available, false otherwise
     */
    private boolean checkInitialParameters(Bundle bundle) {
        // The checks stop at the first missing item, so only one cause is logged. The optional
        // message and cached state are not checked. Only the null-bundle branch leaves
        // exitGracefully to the caller, initGameProperties, which calls it on any false result.
        boolean allParametersAreOk = true;

        if (bundle == null) {
            SentryHelper.logEvent(getClass().getName(),
                    Sentry.SentryEventBuilder.SentryEventLevel.ERROR,
                    null, "cause", TAG_VALUE_BUNDLE_NULL, true);
            allParametersAreOk = false;
        } else if (!bundle.containsKey("game properties")) {
            SentryHelper.logEvent(getClass().getName(),
                    Sentry.SentryEventBuilder.SentryEventLevel.ERROR,
                    null, "cause", TAG_VALUE_GAME_PROP_NULL, true);
            exitGracefully();
            allParametersAreOk = false;
        } else if (!bundle.containsKey("game opponent me")) {
            SentryHelper.logEvent(getClass().getName(),
                    Sentry.SentryEventBuilder.SentryEventLevel.ERROR,
                    null, "cause", TAG_VALUE_GAME_OPP_ME_NULL, true);
            exitGracefully();
            allParametersAreOk = false;
        } else if (!bundle.containsKey("game opponent opponent")) {
            SentryHelper.logEvent(getClass().getName(),
                    Sentry.SentryEventBuilder.SentryEventLevel.ERROR,
                    null, "cause", TAG_VALUE_GAME_OPP_OPP_NULL, true);
            exitGracefully();
            allParametersAreOk = false;
        }
        return allParametersAreOk;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments and tracking fields are assigned before delegating, so they are already
        // set when the parent's onCreate runs.
        startingArguments = getArguments();
        contactRelation = Contact.ContactRelation.UNKNOWN;
        shouldTrack = true;
        screenName = SCREEN_NAME;
        category = CATEGORY;
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onPause() {
        // A game-closed dialog is dismissed whenever the screen pauses; only a new
        // displayGameClosed call builds another one.
        if (gameClosedDialog != null) gameClosedDialog.dismiss();
        super.onPause();
    }

    /**
     * Initiates the game properties which are required by the game to determine who's turn it is
     * and who the opponent is.
     *
     * @return true when all the game properties are successfully initiated, false otherwise
     */
    @Override
    protected boolean initGameProperties() {
        // The checks are nested so they run in order: arguments, stored user info, user, own
        // profile. Each failure logs to Sentry and calls exitGracefully, and the method returns
        // false.
        boolean gameStarted = false;
        if (!checkInitialParameters(startingArguments)) {
            exitGracefully();
        } else {
            userInfo = sharedPreferencesHelper.getUserInfo();
            if (userInfo == null) {
                SentryHelper.logEvent(getClass().getName(),
                        Sentry.SentryEventBuilder.SentryEventLevel.ERROR,
                        null, "cause", TAG_VALUE_USER_INFO_NULL, true);
                exitGracefully();
            } else {
                User userMe = userInfo.getUser();
                if (userMe == null) {
                    SentryHelper.logEvent(getClass().getName(),
                            Sentry.SentryEventBuilder.SentryEventLevel.ERROR,
                            null, "cause", TAG_VALUE_USER_NULL, true);
                    exitGracefully();
                } else {
                    gameProperties = (GameProperties) Parcels.unwrap(startingArguments.getParcelable("game properties"));
                    // The first mover is found by comparing uids; for example, if the first-move
                    // uid and the user uid are both "u1", playerMe starts.
                    boolean myTurn = gameProperties.getFirstMoveUID().equals(userMe.getUid());
                    me = (GameOpponent) Parcels.unwrap(startingArguments.getParcelable("game opponent me"));
                    myProfile = userMe.getProfile();
                    if (myProfile == null) {
                        SentryHelper.logEvent(getClass().getName(),
                                Sentry.SentryEventBuilder.SentryEventLevel.ERROR,
                                null, "cause", TAG_VALUE_USER_PROFILE_NULL, true);
                        exitGracefully();
                    } else {
                        // A profile without games data gets an empty record with zero wins, so the
                        // getWon reads below have a value.
                        if (myProfile.getGames() == null) {
                            myProfile.setGames(new Games());
                            myProfile.getGames().setWon(0);
                        }
                        playerMe = new TicTacToePlayer(userMe.getUid(), userMe.getDisplayname(), gameProperties.getChatroomID(), myTurn);
                        playerMe.setPhotoURL(myProfile.getProfilePicture());

                        opponent = (GameOpponent) Parcels.unwrap(startingArguments.getParcelable("game opponent opponent"));
                        opponentProfile = opponent.getProfile();
                        // Unlike the user's own profile, a missing opponent profile does not stop
                        // the game; a placeholder named UNKNOWN is used instead.
                        if (opponentProfile == null) {
                            opponentProfile = new Profile();
                            opponentProfile.setDisplayName("UNKNOWN");
                        }
                        if (opponentProfile.getGames() == null) {
                            opponentProfile.setGames(new Games());
                            opponentProfile.getGames().setWon(0);
                        }
                        // The opponent's turn flag is first taken from its own uid match and is
                        // then overwritten from myTurn after the contact lookup.
                        playerOpponent = new TicTacToePlayer(opponent.getUid(), opponentProfile.getDisplayName(), gameProperties.getChatroomID(), gameProperties.getFirstMoveUID().equals(opponent.getUid()));
                        playerOpponent.setPhotoURL(opponentProfile.getProfilePicture());
                        // A lookup failure calls exitGracefully and reports false, so the game
                        // does not start while the screen is left.
                        try {
                            UserAccount receiver = SimpleCrudHelper.getByColumn(UserAccount.class, "uid", userMe.getUid());
                            opponentAsContact = receiver.getContact(playerOpponent.getUid());
                            if (opponentAsContact != null) contactRelation = opponentAsContact.getRelationValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                            exitGracefully();
                            return gameStarted;
                        }
                        // Setting both flags from myTurn makes exactly one player move first, even
                        // if both uid comparisons above matched.
                        playerMe.setMyTurn(myTurn);
                        playerOpponent.setMyTurn(!myTurn);
                        // Win counts are copied into the scoreboard fields, which setStartingUI
                        // prints.
                        gamesWonMe = myProfile.getGames().getWon();
                        gamesWonOpponent = opponentProfile.getGames().getWon();

                        // The fresh start state is a board of nine zero cells and a last-move
                        // index of -1, outside the 0 to 8 cell range.
                        TicTacToeGameState startParameters = new TicTacToeGameState();
                        startParameters.setChatroomID(gameProperties.getChatroomID());
                        startParameters.setPlayerMe(playerMe);
                        startParameters.setPlayerOpponent(playerOpponent);
                        startParameters.setValues(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0});
                        startParameters.setLastMoveIndex(-1);

                        // The game object is a shared instance, so setting start parameters
                        // replaces whatever state an earlier round left in it.
                        game = TicTacToeGame.getInstance();
                        game.setStartParameters(startParameters);
                        trackEvent("gameStarted", "randomGameTicTacToe");

                        // A cached state replaces the fresh start parameters. If the opponent won
                        // that round, its count is raised by one, so a stored 3 shows as 4. The
                        // user's own count is not adjusted here.
                        if (startingArguments.containsKey("cached game state")) {
                            cachedGameState = (TicTacToeGameState) startingArguments.getSerializable("cached game state");
                            game.setStartParameters(cachedGameState);
                            if (cachedGameState.getPlayerOpponent().getWonLastRound()) gamesWonOpponent++;
                        }

                        // Reached only when every check above passed and the contact lookup did
                        // not throw.
                        gameStarted = true;
                    }
                }
            }
        }
        return gameStarted;
    }

    @Override
    protected void setStartingUI() {
        //set opponent name on game
        tvPlayerOpponent.setText(opponentProfile.getDisplayName());
        tvPlayerYou.setText(getString(R.string.you));
        //set opponent information
        int opponentAge = opponentProfile.getAge() != null ? opponentProfile.getAge().getValue() : 0;
        tvOpponentInfoNameAge.setText(Html.fromHtml(String.format(getText(R.string.ticTacToe_opponentNameAge).toString(),
                opponentProfile.getDisplayName(), String.valueOf(opponentAge))));
        String opponentCountry = opponentProfile.getLocation();
        // A null or empty location hides the country view; INVISIBLE keeps its space in the
        // layout.
        if (opponentCountry != null && !opponentCountry.isEmpty()) {
            tvOpponentInfoCountry.setText(opponentCountry.toUpperCase());
        } else {
            tvOpponentInfoCountry.setVisibility(View.INVISIBLE);
        }
        // The user's own count comes first, as in "2 : 3".
        tvScore.setText(gamesWonMe + " : " + gamesWonOpponent);
        if (cachedGameState == null) {
            tvTitle.setText(getString(R.string.ticTacToe_title));
            setTurnInfo(playerMe.isMyTurn());
        } else {
            setUIFromGameState();
            setGameOverTurnValues();
            setGameOverCells();
            // The title shows the user's win, otherwise the opponent's win with their name,
            // otherwise the upper-cased game-over text.
            if (game.getCurrentGameState().getPlayerMe().getWonLastRound()) {
                tvTitle.setText(getString(R.string.ticTacToe_youWon));
            } else if (game.getCurrentGameState().getPlayerOpponent().getWonLastRound()) {
                tvTitle.setText(String.format(getString(R.string.ticTacToe_opponentWon),
                        opponentProfile.getDisplayName()));
            } else {
                tvTitle.setText(getString(R.string.ticTacToe_gameOver).toUpperCase());
            }
        }
        // A pending incoming move is applied only after the start state and the board are in
        // place, otherwise it would be overwritten.
        if (startingArguments.containsKey("game message")) {
            // Same bundle as startingArguments, read through getArguments.
            TicTacToeGameMessage initGameMessage = (TicTacToeGameMessage) getArguments().getSerializable("game message");
            makeRemoteMove(initGameMessage);
        }
    }

    @Override
    protected void setGameOverTurnValues() {
        // Game over hides the turn prompt and shows the row holding the next-game and profile
        // controls.
        tvTurnInfo.setVisibility(View.GONE);
        rowControls.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setGameOverCells() {
        // Every cell is disabled, so no further moves can be entered.
        for (ImageView cell : cells) {
            cell.setEnabled(false);
        }
    }

    @Override
    protected void emitGameMessage() {
        // Each message carries a fresh random id, the chatroom, the game label, a true flag, the
        // current time from Date.toString and the whole current game state.
        TicTacToeGameMessage gameMessage = new TicTacToeGameMessage(
                UUID.randomUUID().toString(),
                gameProperties.getChatroomID(),
                "tic tac toe",
                true,
                new Date().toString(),
                game.getCurrentGameState());

        // The inherited uri selects both the socket connection and the task's target.
        SocketManager.getInstance(getActivity()).executeSocketTask(uri, new SendGameMessageTask(uri, gameMessage));
    }

    @Override
    protected void emitGameWon() {
        // A win sends only the chatroom id.
        SocketManager.getInstance(getActivity()).executeSocketTask(uri, new SendGameWonTask(uri, gameProperties.getChatroomID()));
    }

    @Override
    protected void trackGameMove() {
    }

    @Override
    protected void trackGameWon() {
        trackEvent("gameWon", "randomGameTicTacToe");
    }

    @Override
    protected void trackGameDraw() {
        trackEvent("gameTie", "randomGameTicTacToe");
    }

    @Override
    protected void incrementGameWonOpponent() {
        // Only opponents saved as contacts with a stored profile have a local profile to update;
        // for the others the count is kept on screen only.
        if (opponentAsContact != null) {
            ContactProfile contactProfile = opponentAsContact.getContactProfile();
            if (contactProfile != null) {
                // The opponent's stored general win count is raised and persisted with update.
                contactProfile.incrementeGamesWonGeneral();
                contactProfile.update();
            }
        }
    }

    @Override
    protected void exitGracefully() {
        // Does nothing while detached. Otherwise it shows an error toast and starts the home
        // screen with CLEAR_TOP and NEW_TASK, which clears the activities above an existing home
        // instance. It does not finish the fragment itself.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), HomeContainer.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Toast.makeText(getActivity(), getString(R.string.ticTacToe_startError), Toast.LENGTH_LONG).show();
            startActivity(intent);
        }
    }


    @OnClick(R.id.rl_next_game)
    public void onNextGameClick() {
        // The host is cast to GameContainer; any exception, such as a null or different host, is
        // caught and only printed.
        try {
            trackEvent("click", "nextGame");
            ((GameContainer) getActivity()).playNextRandomGame();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rl_view_profile)
    public void onOpenProfileClick() {
        try {
            // Passes the opponent and the relation found during setup, UNKNOWN if the opponent is
            // not a contact.
            trackEvent("click", "viewProfileButton");
            ((GameContainer) getActivity()).setProfileFragment(opponent, contactRelation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayGameClosed(final String chatroomID) {
        // If the activity is gone, exitGracefully does nothing; if the activity exists but the
        // fragment is not added, it still returns home.
        if (!isAdded() || getActivity() == null) {
            SentryHelper.logActivityNull(getClass().getName(),
                    Sentry.SentryEventBuilder.SentryEventLevel.WARNING,
                    null, true);
            exitGracefully();
        } else {
            // Close notices for another chatroom, an invalid game or a round already over are
            // ignored.
            if ((validateGame() && gameProperties.getChatroomID().equals(chatroomID)) && !game.getCurrentGameState().isGameOver()) {
                // The dialog is built on the main thread, whichever thread calls this method.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gameClosedDialog = new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.randomGame_gameClosedTitle)
                                .setMessage(String.format(getString(R.string.randomGame_gameClosedMessage), opponentProfile.getDisplayName()))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    // OK moves to the next random game; if the activity is gone by
                                    // then, it logs and falls back to exitGracefully.
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (getActivity() != null) {
                                            ((GameContainer) getActivity()).playNextRandomGame();
                                        } else {
                                            SentryHelper.logActivityNull(getClass().getName(),
                                                    Sentry.SentryEventBuilder.SentryEventLevel.WARNING,
                                                    null, true);
                                            exitGracefully();
                                        }
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (getActivity() != null) {
                                            // Cancel behaves like pressing back.
                                            getActivity().onBackPressed();
                                        }
                                    }
                                })
                                .setCancelable(false)
                                .create();
                        // Together with setCancelable(false), this forces the user to pick one of
                        // the two buttons.
                        gameClosedDialog.setCanceledOnTouchOutside(false);
                        gameClosedDialog.show();
                    }
                });
                // Tracked right away, before the posted dialog code runs.
                trackEvent("gameDisbanded", "randomGameTicTacToe");
            }
        }
    }

    /**
     * These accessors read the current state of the shared game instance that initGameProperties
     * seeded.
     */
    public TicTacToeGameState getGameState() {
        return game.getCurrentGameState();
    }

    public boolean getIsGameOver() {
        return game.getCurrentGameState().isGameOver();
    }

    public String getChatroomID() {
        return game.getCurrentGameState().getChatroomID();
    }

    /**
     * Taken from the player built during setup.
     */
    public String getOpponentID() {
        return playerOpponent.getUid();
    }
}
