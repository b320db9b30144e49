/*
 * Shared screen logic for a two-player tic-tac-toe round drawn on nine image cells. onCreate has
 * the subclass fill the game, players, profiles and properties through initGameProperties. Only
 * when that returns true are the turn texts built and, in onCreateView, the cells wired and the
 * starting UI set. A tap runs makeLocalMove, which writes the move into game, flips both players'
 * turn flags, checks for game over and then hands off to the subclass emit and track hooks. A
 * received message runs makeRemoteMove, which replaces the whole state and redraws the board. Both
 * paths read and update the same game, player objects and win counters.
 */
package com.selvevik.liteplus.main.games.ticTacToe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.joshdholtz.sentry.Sentry;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.BaseFragment;
import com.selvevik.liteplus.main.games.GameProperties;
import com.selvevik.liteplus.rest.JSON.Profile;
import com.selvevik.liteplus.rest.JSON.UserInfo;
import com.selvevik.liteplus.tracking.SentryHelper;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public abstract class TicTacToeFragment extends BaseFragment {
    /**
     * Values sent as the "cause" tag when an error event is logged; validateGame uses the
     * game-null and current-state-null texts.
     */
    protected static String TAG_VALUE_BUNDLE_NULL = "bundle null";
    protected static String TAG_VALUE_GAME_PROP_NULL = "game properties null";
    protected static String TAG_VALUE_CHATROOM_NULL = "chatroom empty or null";
    protected static String TAG_VALUE_GAME_OPP_ME_NULL = "game opponent me null";
    protected static String TAG_VALUE_GAME_OPP_OPP_NULL = "game opponent opponent null";
    protected static String TAG_VALUE_CONTACT_NULL = "contact null";
    protected static String TAG_VALUE_CONTACT_PROF_NULL = "contact profile null";
    protected static String TAG_VALUE_GAME_NULL = "game null";
    protected static String TAG_VALUE_CURRENT_STATE_NULL = "current state null";
    protected static String TAG_VALUE_USER_INFO_NULL = "user info null";
    protected static String TAG_VALUE_USER_NULL = "user null";
    protected static String TAG_VALUE_USER_PROFILE_NULL = "user profile null";

    protected TicTacToeGame game;
    /**
     * Index i holds the view with id cell_i, so the array lines up with the game's values array:
     * rows are 0-2, 3-5 and 6-8.
     */
    protected ImageView[] cells;
    protected TicTacToePlayer playerMe;
    protected TicTacToePlayer playerOpponent;

    @Bind(R.id.tv_ticTacToeTitle) protected TextView tvTitle;
    @Bind(R.id.tv_opponentInfoNameAge) protected TextView tvOpponentInfoNameAge;
    @Bind(R.id.tv_opponentInfoCountry) protected TextView tvOpponentInfoCountry;
    @Bind(R.id.tv_ticTacToeScore) protected TextView tvScore;
    @Bind(R.id.tv_ticTacToePlayerYou) protected TextView tvPlayerYou;
    @Bind(R.id.tv_ticTacToePlayerOpponent) protected TextView tvPlayerOpponent;
    @Bind(R.id.tv_ticTacToeTurnInfo) protected TextView tvTurnInfo;
    @Bind(R.id.row_controls) protected TableRow rowControls;
    @Bind(R.id.rl_next_game) protected LinearLayout llNextGame;
    @Bind(R.id.rl_view_profile) protected LinearLayout llOpenProfile;

    protected Profile myProfile;
    protected Profile opponentProfile;
    private String myTurnInfo;
    private String opponentTurnInfo;

    protected UserInfo userInfo;
    protected String uri;


    /**
     * Round tallies, shown in tvScore as "me : opponent". They change only in checkGameOver, and
     * only when a round was won and shouldIncrement is true.
     */
    protected int gamesWonMe;
    protected int gamesWonOpponent;
    /**
     * False means the subclass could not set up the game: the turn texts stay null and no cell
     * gets a click listener.
     */
    private boolean gameInitOK;
    protected GameProperties gameProperties;

    protected abstract boolean initGameProperties();
    protected abstract void setStartingUI();
    protected abstract void setGameOverCells();
    protected abstract void setGameOverTurnValues();
    protected abstract void incrementGameWonOpponent();
    protected abstract void trackGameDraw();
    protected abstract void trackGameWon();
    protected abstract void trackGameMove();
    protected abstract void emitGameWon();
    protected abstract void emitGameMessage();
    protected abstract void exitGracefully();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uri = appUtils.getDomain();
        // A true result must come with opponentProfile set, because the next lines call
        // getDisplayName on it.
        gameInitOK = initGameProperties();
        if(gameInitOK){
            myTurnInfo = getString(R.string.ticTacToe_myTurn);
            opponentTurnInfo = String.format(getString(R.string.ticTacToe_opponentTurn),opponentProfile.getDisplayName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_fragment_tic_tac_toe, container, false);
        ButterKnife.bind(this,view);
        if(gameInitOK){
            initGameCells(view);
            setStartingUI();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // ------------------------------
    // --------- LIFECYCLE ----------
    // ------------------------------

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // -------------------------------------
    // --------- UI INTERACTION ON ---------
    // -------------------------------------

    protected boolean isConnected(){
        boolean ok = true;
        if(!appUtils.isConnected()){
            ok = false;
            displayNotConnected();
        }
        return ok;
    }


    /**
     * Maps a tapped cell's id to its board index, for example cell_5 to 5. cell_0, and any id not
     * listed, falls through to the default of 0.
     */
    private int getImageIndex(View cell){
        int index = 0;
        switch (cell.getId()){
            case R.id.cell_1:{ index = 1; break;}
            case R.id.cell_2:{ index = 2; break;}
            case R.id.cell_3:{ index = 3; break;}
            case R.id.cell_4:{ index = 4; break;}
            case R.id.cell_5:{ index = 5; break;}
            case R.id.cell_6:{ index = 6; break;}
            case R.id.cell_7:{ index = 7; break;}
            case R.id.cell_8:{ index = 8; break;}
        }
        return index;
    }

    /**
     * Looks up the ids "cell_0" to "cell_8" by name at run time, so the layout must define all
     * nine, and every cell shares one listener.
     */
    protected void initGameCells(View view){
        cells = new ImageView[9];
        for(int i=0; i<cells.length; i++){
            String num = "cell_"+i;
            int resID = getResources().getIdentifier(num, "id", getActivity().getPackageName());
            cells[i] = (ImageView) view.findViewById(resID);
            cells[i].setOnClickListener(cellListener);
        }
    }

    /**
     * If the player has a non-empty photo URL, that picture is loaded. Otherwise the X or O
     * drawable is loaded. Both are cropped to a circle from Glide's bitmap pool.
     */
    private void setCellImage(int index, TicTacToePlayer player){
        BitmapPool pool = Glide.get(getActivity()).getBitmapPool();
        String pictureURL = player.getPhotoURL();
        if(pictureURL != null && !pictureURL.isEmpty()){
            Glide.with(getActivity()).load(pictureURL).bitmapTransform(new CropCircleTransformation(pool)).into(cells[index]);
        } else {
            Glide.with(getActivity()).load(player.isCross() ? R.drawable.mark_x : R.drawable.mark_circle).bitmapTransform(new CropCircleTransformation(pool)).into(cells[index]);
        }
    }

    /**
     * Taps are dropped while offline. Otherwise the cell's index goes to makeLocalMove, which
     * rejects illegal moves.
     */
    protected View.OnClickListener cellListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isConnected())
                makeLocalMove(getImageIndex(v));
        }
    };

    /**
     * Logs an error event and returns false when game or its current state is null. Callers then
     * skip reading the board.
     */
    public boolean validateGame(){
        boolean ok = true;
        if(game == null) {
            SentryHelper.logEvent(this.getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.ERROR,null, "cause", TAG_VALUE_GAME_NULL, true);
            ok = false;

        } else {
            if(game.getCurrentGameState() == null) {
                SentryHelper.logEvent(this.getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.ERROR, null, "cause", TAG_VALUE_CURRENT_STATE_NULL, true);
                ok = false;
            }
        }
        return ok;
    }

    /**
     * The mark hint, "X" or "O", is added only when my profile picture is null or empty. For
     * example, as cross with no picture the text is myTurnInfo plus markInfo formatted with "X".
     */
    protected void setTurnInfo(boolean isMyTurn){
        String myTurnText = myTurnInfo;
        if(myProfile.getProfilePicture() == null || myProfile.getProfilePicture().isEmpty()) {
            String markText = playerMe.isCross() ? "X" : "O";
            myTurnText += String.format(getString(R.string.ticTacToe_markInfo), markText);
        }
        tvTurnInfo.setText(isMyTurn ? myTurnText : opponentTurnInfo);
    }

    protected void setUIFromGameState(){
        if(validateGame()) {
            int[] values = game.getCurrentGameState().getValues();
            for (int i = 0; i < values.length; i++) {
                if (values[i] == TicTacToeGame.CIRCLE_VALUE && !playerMe.isCross()) {
                    setCellImage(i, playerMe);
                } else if (values[i] == TicTacToeGame.CROSS_VALUE &&  playerMe.isCross()) {
                    setCellImage(i, playerMe);
                } else if (values[i] == 0) {
                    cells[i].setImageDrawable(null);
                } else {
                    setCellImage(i, playerOpponent);
                }
            }
        }
    }

    /**
     * A win is credited to me when the winning value equals my mark. Otherwise the title names the
     * opponent. A round with no win shows the uppercased game-over text. The subclass then styles
     * the cells and turn values.
     */
    protected void setGameOverUI(GameOverOutput output){
        if(output.wasWon()) {
            if(output.getWiningMoveMark() == playerMe.getMark()){
                tvTitle.setText(getString(R.string.ticTacToe_youWon));
            } else {
                tvTitle.setText(String.format(getString(R.string.ticTacToe_opponentWon), opponentProfile.getDisplayName()));
            }
        } else tvTitle.setText(getString(R.string.ticTacToe_gameOver).toUpperCase());
        setGameOverCells();
        setGameOverTurnValues();
    }

    /**
     * Besides the screen tally, this marks me as last-round winner, adds one to the stored
     * profile's games-won count and saves userInfo. userInfo, its user and its profile must all be
     * non-null.
     */
    protected void incrementGameWonMe(){
        gamesWonMe++;
        game.getCurrentGameState().getPlayerMe().setWonLastRound(true);
        userInfo.getUser().getProfile().incrementGamesWon();
        sharedPreferencesHelper.storeUserInfo(userInfo);
    }

    /**
     * isLocal says the deciding move was made on this device; only then are the track hooks
     * called. shouldIncrement controls whether tallies and winner flags change. The score text is
     * refreshed on every game over, draws included.
     */
    protected GameOverOutput checkGameOver(boolean isLocal, boolean shouldIncrement){
        GameOverOutput output = game.checkGameOver();
        if(output.isGameOver()){
            // Both last-round flags are cleared before the winner's is set, so a winner from an
            // earlier round stays unmarked after a draw.
            game.getCurrentGameState().setGameOver(true);
            game.getCurrentGameState().getPlayerMe().setWonLastRound(false);
            game.getCurrentGameState().getPlayerOpponent().setWonLastRound(false);
            setGameOverUI(output);
            if(output.wasWon() && shouldIncrement){
                if(output.getWiningMoveMark() == playerMe.getMark()){
                    incrementGameWonMe();
                    emitGameWon();
                    if(isLocal) trackGameWon();
                } else {
                    gamesWonOpponent++;
                    game.getCurrentGameState().getPlayerOpponent().setWonLastRound(true);
                    incrementGameWonOpponent();
                }
            } else if(isLocal && shouldIncrement){
                trackGameDraw();
            }
            tvScore.setText(gamesWonMe+" : "+gamesWonOpponent);
        }
        return output;
    }

    /**
     * makeMove returns false for an illegal move (not my turn, taken cell, index out of range,
     * missing state), and then nothing changes. Any exception is printed and swallowed, so a
     * failure partway through can leave the UI and state out of step.
     */
    protected void makeLocalMove(int index){
        try {
            if (game.makeMove(index, playerMe)) {
                setCellImage(index, playerMe);
                // Turn flags flip before the game-over check and before emitting, so the players
                // written back below already show the opponent to move.
                playerMe.setMyTurn(false);
                playerOpponent.setMyTurn(true);
                setTurnInfo(false);
                checkGameOver(true, true);
                // Copies the local player objects, with their new flags, into the state that the
                // subclass then emits and tracks.
                game.getCurrentGameState().setPlayerMe(playerMe);
                game.getCurrentGameState().setPlayerOpponent(playerOpponent);
                emitGameMessage();
                trackGameMove();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The received state replaces game's state outright, and playerMe and playerOpponent are
     * re-pointed to its player objects. Turn flags are then set so that it is my move.
     */
    public void makeRemoteMove(TicTacToeGameMessage gameMessage){
        if(validateGame()) {
            game.setStartParameters(gameMessage.getGameState());
            playerMe = game.getCurrentGameState().getPlayerMe();
            playerOpponent = game.getCurrentGameState().getPlayerOpponent();
            setUIFromGameState();
            playerMe.setMyTurn(true);
            playerOpponent.setMyTurn(false);
            setTurnInfo(true);
            // check if opponent won
            checkGameOver(false, true);
        }
    }


    /**
     * Returns true when all nine values are 0. If the game is invalid, exitGracefully runs and
     * true is still returned.
     */
    protected boolean isNewGame(){
        boolean ok = true;
        if(validateGame()) {
            int[] values = game.getCurrentGameState().getValues();
            for (int i = 0; i < values.length; i++) {
                if (values[i] != 0) {
                    ok = false;
                    break;
                }
            }
        } else {
            exitGracefully();
        }
        return ok;
    }


}
