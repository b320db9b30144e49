/*
 * Shows the player's own profile and lets them join or leave a matchmaking queue for "tic tac toe"
 * over the socket layer. A click on the circle or start row toggles between entering and leaving,
 * and the text of tv_enter_random_que serves as the queued/idle state. When an
 * EnterRandomGameEvent arrives, the opponent's side is filled in, and after a fixed delay the
 * hosting RandomGameContainer is asked to show the game. EventBus delivery is active only between
 * onStart and onStop. Loss of network leaves the queue, and a valid game-closed notice offers to
 * requeue.
 */
package com.selvevik.liteplus.main.randomGame;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.joshdholtz.sentry.Sentry;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.BaseFragment;
import com.selvevik.liteplus.main.games.GameOpponent;
import com.selvevik.liteplus.main.games.GameProperties;
import com.selvevik.liteplus.main.randomGame.BusEvents.EnterRandomGameEvent;
import com.selvevik.liteplus.rest.JSON.Games;
import com.selvevik.liteplus.rest.JSON.Profile;
import com.selvevik.liteplus.rest.JSON.UserInfo;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.busEvents.NetworkStateEvent;
import com.selvevik.liteplus.sockets.socketTasks.EnterRandomGameQueueTask;
import com.selvevik.liteplus.sockets.socketTasks.LeaveRandomGameQueueTask;
import com.selvevik.liteplus.tracking.SentryHelper;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchOpponentFragment extends BaseFragment {

    /**
     * Sentry "cause" tag values that displayGameClosed uses when it finds the match data missing.
     */
    private static final String TAG_VALUE_GAME_OPP_NULL = "GameOpponent null";
    private static final String TAG_VALUE_GAME_PROP_NULL = "GameProperties null";
    /**
     * Delay between showing the matched opponent and switching to the game screen.
     */
    private static final int TRANSITION_LENGTH_IN_MS = 1100;

    private UserInfo myInfo;
    private Profile myProfile;

    /**
     * Read from the arguments; when true, onCreateView joins the queue right after building the
     * UI.
     */
    private boolean startAndEnterQueue;
    /**
     * Set true by a match event and cleared by leaveGameQueue, setStartUI and displayGameClosed.
     * It is reported in Sentry extras, and while true it suppresses STOP tracking in
     * leaveGameQueue.
     */
    private boolean gameStarted;

    /**
     * chatroomID and opponentID are cleared on each enterGameQueue and filled from the match
     * event. They are sent with LeaveRandomGameQueueTask, and chatroomID also lets
     * displayGameClosed ignore notices for other rooms.
     */
    private String chatroomID;
    private String opponentID;
    private String uri;

    /**
     * Only read as a Sentry extra in displayGameClosed.
     */
    private boolean searchingOpponent;

    /**
     * gameOpponent and gameProperties are null until the first match event; displayGameClosed
     * returns early while either is null.
     */
    private GameOpponent gameOpponent;
    private GameProperties gameProperties;

    /**
     * Holds the delayed switch to the game screen so that leaveGameQueue can cancel it.
     */
    private Handler transitionHandler;


    @Bind(R.id.tv_title)
    protected TextView tv_title;
    @Bind(R.id.tv_subtitle)
    protected TextView tv_subtitle;
    @Bind(R.id.iv_random_game_circle)
    protected ImageView iv_random_circle;
    @Bind(R.id.iv_random_game_profile_me)
    protected ImageView iv_profile_me;
    @Bind(R.id.iv_random_game_profile_opponent)
    protected ImageView iv_profile_opponent;
    @Bind(R.id.ll_random_game_start)
    protected LinearLayout ll_start;

    @Bind(R.id.tv_random_game_name_tag_me)
    protected TextView tv_name_tag_me;
    @Bind(R.id.tv_random_game_name_tag_opponent)
    protected TextView tv_name_tag_opponent;
    @Bind(R.id.tv_random_game_games_won_me)
    protected TextView tv_games_won_me;
    @Bind(R.id.tv_random_game_games_won_opponent)
    protected TextView tv_games_won_opponent;

    /**
     * Its text is the start/stop state: START when idle, STOP while queued. Both searchControl and
     * leaveGameQueue compare it case-insensitively.
     */
    @Bind(R.id.tv_enter_random_que)
    protected TextView tv_enter_random_que;


    /**
     * Puts the flag into the arguments bundle, where onCreate reads it back under the same key.
     */
    public static SearchOpponentFragment newInstance(boolean startAndEnterQue) {
        SearchOpponentFragment searchOpponentFragment = new SearchOpponentFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("startAndEnterQue", startAndEnterQue);
        searchOpponentFragment.setArguments(bundle);
        return searchOpponentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.screenName = "/randomGameSearchScreen";
        super.category = "randomGameSearchActivity";
        super.shouldTrack = true;
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to false when the key is missing.
            startAndEnterQueue = bundle.getBoolean("startAndEnterQue", false);
        }
        uri = appUtils.getDomain();

        // Stored user info must exist here, because its user and profile are dereferenced without
        // checks and initUI relies on myProfile.
        myInfo = sharedPreferencesHelper.getUserInfo();
        myProfile = myInfo.getUser().getProfile();

        // Created in onCreate, so it posts to that thread's looper, the main thread.
        transitionHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.random_game_fragment_search_opponent, container, false);
        // Binding must come before initUI, which sizes and fills the bound views.
        ButterKnife.bind(this, view);

        initUI(view);

        // Done after initUI because enterGameQueue changes the bound views.
        if (startAndEnterQueue) {
            enterGameQueue();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Match and network events reach this fragment only while it is registered, from here
        // until onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only clears the flag; the queue itself is not left here.
        searchingOpponent = false;
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Sizes the three square images and two labels to one third of the screen width, e.g. 1080 px
     * wide gives 360 px. Picture loading goes through Glide.
     */
    private void initUI(View view) {
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        int profileImageWidth = width / 3;
        iv_profile_me.getLayoutParams().width = profileImageWidth;
        iv_profile_me.getLayoutParams().height = profileImageWidth;
        // A null or empty picture URL falls back to the grey placeholder; both paths crop the
        // image to a circle.
        if (myProfile.getProfilePicture() != null && !myProfile.getProfilePicture().isEmpty()) {
            BitmapPool mBitmapPool = Glide.get(getActivity()).getBitmapPool();
            Glide.with(getActivity())
                    .load(myProfile.getProfilePicture())
                    .bitmapTransform(new CropCircleTransformation(mBitmapPool))
                    .into(iv_profile_me);
        } else {
            BitmapPool mBitmapPool = Glide.get(getActivity()).getBitmapPool();
            Glide.with(getActivity())
                    .load(R.drawable.ic_user_grey)
                    .bitmapTransform(new CropCircleTransformation(mBitmapPool))
                    .into(iv_profile_me);
        }
        iv_profile_opponent.getLayoutParams().width = profileImageWidth;
        iv_profile_opponent.getLayoutParams().height = profileImageWidth;
        // The opponent slot shows the random-user image until a match arrives.
        Glide.with(getActivity()).load(R.drawable.user_random).into(iv_profile_opponent);

        iv_random_circle.getLayoutParams().width = profileImageWidth;
        iv_random_circle.getLayoutParams().height = profileImageWidth;
        // The circle and the start row share one listener.
        iv_random_circle.setOnClickListener(searchControl);
        ll_start.setOnClickListener(searchControl);

        tv_name_tag_me.getLayoutParams().width = profileImageWidth;
        tv_name_tag_me.setText(myInfo.getUser().getDisplayname());

        tv_games_won_me.getLayoutParams().width = profileImageWidth;
        Games games;
        // A profile without a games record gets 0 wins and 0 losses, written back to shared
        // preferences. setStartUI later re-reads that stored record and calls getWon on it
        // unchecked.
        if (myProfile.getGames() == null) {
            games = new Games();
            games.setWon(0);
            games.setLost(0);
            myProfile.setGames(games);
            sharedPreferencesHelper.storeUserInfo(myInfo);
        }
        games = myProfile.getGames();
        int wins = games.getWon();
        tv_games_won_me.setText(String.format(getString(R.string.randomGame_numWins), wins));
    }

    /**
     * Decides by the button text rather than a flag. START enters the queue if connected, or else
     * shows the not-connected message; any other text leaves the queue. The tracking label depends
     * on the view type: LinearLayout is the start row, ImageView the circle.
     */
    private View.OnClickListener searchControl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Both sides are uppercased, because setStartUI stores the text uppercased.
            if (tv_enter_random_que.getText().toString().toUpperCase().equals(getString(R.string.start).toUpperCase())) {
                if (appUtils.isConnected()) {
                    enterGameQueue();
                    // event tracking
                    if (v instanceof LinearLayout) {
                        eventHelper.trackEvent("click", "random game search START button");
                    } else if (v instanceof ImageView) {
                        eventHelper.trackEvent("click", "random game search START image");
                    }
                } else {
                    displayNotConnected();
                }
            } else {
                if (v instanceof LinearLayout) {
                    eventHelper.trackEvent("click", "random game search STOP button");
                } else if (v instanceof ImageView) {
                    eventHelper.trackEvent("click", "random game search STOP image");
                }
                leaveGameQueue(false);
            }
        }
    };

    /**
     * Fills the opponent side from the match. Without a picture URL, the random-user image stays.
     * The label widths copy the measured width of tv_name_tag_me. Hiding the start row and
     * disabling the circle blocks start/stop during the transition.
     */
    private void setTransition(GameOpponent gameOpponent) {

        String opponentProfilePictureURL = gameOpponent.getProfile().getProfilePicture();
        if (opponentProfilePictureURL != null && !opponentProfilePictureURL.isEmpty()) {
            // load the opponent picture cropped to a circle
            BitmapPool mBitmapPool = Glide.get(getActivity()).getBitmapPool();
            Glide.with(getActivity())
                    .load(opponentProfilePictureURL)
                    .bitmapTransform(new CropCircleTransformation(mBitmapPool))
                    .into(iv_profile_opponent);
        }
        tv_name_tag_opponent.setText(gameOpponent.getProfile().getDisplayName());
        tv_name_tag_opponent.getLayoutParams().width = tv_name_tag_me.getWidth();
        // An opponent without a games record is shown with 0 wins.
        int wins = 0;
        if (gameOpponent.getProfile().getGames() != null) {
            wins = gameOpponent.getProfile().getGames().getWon();
        }
        tv_games_won_opponent.setText(String.format(getString(R.string.randomGame_numWins), wins));
        tv_games_won_opponent.getLayoutParams().width = tv_name_tag_me.getWidth();

        tv_title.setText(getString(R.string.randomGame_startingTicTacToe).toUpperCase());

        ll_start.setVisibility(View.INVISIBLE);
        iv_random_circle.setEnabled(false);
    }

    /**
     * Each failed check logs a Sentry warning with the extras and returns without a dialog. The
     * checks are: a stored chatroomID that differs, a missing opponent or properties, properties
     * without a chatroom id, or properties for another chatroom.
     */
    public void displayGameClosed(String chatroomID) {

        Map<String, String> extras = new HashMap<>();
        extras.put("is searching", Boolean.toString(searchingOpponent));
        extras.put("game started", Boolean.toString(gameStarted));
        boolean tagRestart = true;

        // Skipped while this.chatroomID is null, e.g. after enterGameQueue cleared it; the
        // gameProperties check below then decides.
        if (this.chatroomID != null && !this.chatroomID.equals(chatroomID)) {
            SentryHelper.logWrongChatroom(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.WARNING, extras, tagRestart);
            return;
        }
        if (gameOpponent == null) {
            SentryHelper.logEvent(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.WARNING, extras, "cause", TAG_VALUE_GAME_OPP_NULL, tagRestart);
            return;
        }
        if (gameProperties == null) {
            SentryHelper.logEvent(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.WARNING, extras, "cause", TAG_VALUE_GAME_PROP_NULL, tagRestart);
            return;
        }
        if (gameProperties.getChatroomID() == null) {
            SentryHelper.logChatroomNull(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.WARNING, extras, tagRestart);
            return;
        }
        if (!gameProperties.getChatroomID().equals(chatroomID)) {
            SentryHelper.logWrongChatroom(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.WARNING, extras, tagRestart);
            return;
        }

        // The dialog is posted to the UI thread. Pressing OK resets the start UI and then
        // immediately rejoins the queue. gameStarted is cleared at once, not when OK is pressed.
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.randomGame_gameClosedTitle))
                            .setMessage(String.format(
                                    getString(R.string.randomGame_gameClosedMessage), gameOpponent.getProfile().getDisplayName()))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setStartUI();
                                    enterGameQueue();
                                }
                            })
                            .show();
                }
            });
            gameStarted = false;
        } else {
            SentryHelper.logActivityNull(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.WARNING, extras, tagRestart);
        }
    }


    /**
     * Runs on the main thread. Stores the match, marks the game started, shows the opponent, then
     * after TRANSITION_LENGTH_IN_MS hands both players to the host. The host activity must be a
     * RandomGameContainer for the cast to hold.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEnterRandomGame(EnterRandomGameEvent enterRandomGameEvent) {
        gameProperties = enterRandomGameEvent.getGameProperties();
        gameOpponent = enterRandomGameEvent.getGameOpponent();
        opponentID = gameOpponent.getUid();
        chatroomID = gameProperties.getChatroomID();

        gameStarted = true;

        // set up transition
        setTransition(gameOpponent);

        // switch to the game fragment once the transition time has passed
        transitionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable does nothing if the fragment has been detached in the
                // meantime.
                if (isAdded() && getActivity() != null) {
                    ((RandomGameContainer) getActivity()).setTicTacToeFragment(
                            gameProperties, null, gameOpponent,
                            new GameOpponent(myInfo.getUser().getUid(), myProfile));
                }
            }
        }, TRANSITION_LENGTH_IN_MS);
    }

    /**
     * Only disconnection is handled: the queue is left, which also cancels a pending transition,
     * and the not-connected message is shown. Reconnection does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNetworkStatusEven(NetworkStateEvent networkStateEvent) {
        if (!networkStateEvent.isConnected()) {
            leaveGameQueue(false);
            displayNotConnected();
        }
    }


    // Enter and exit game queue
    private void enterGameQueue() {
        // The UI switches to STOP before the request is sent, so a quick second click already
        // takes the leave path.
        setGameQueueUI();

        searchingOpponent = true;

        // clear old values for update
        chatroomID = null;
        // Clearing these makes a leave request sent before the next match carry no ids from an
        // earlier game.
        opponentID = null;

        // A resulting match arrives as an EnterRandomGameEvent, handled by handleEnterRandomGame.
        SocketManager.getInstance(getActivity()).executeSocketTask(uri,
                new EnterRandomGameQueueTask(uri, "tic tac toe", myProfile));
    }

    /**
     * fromBackButton only picks the tracking label. The pending game switch is cancelled first, so
     * it cannot fire after leaving. Tracking happens only while queued (text STOP) with no game
     * started. The leave task is sent every time, with chatroomID and opponentID, which stay null
     * until a match arrives.
     */
    public void leaveGameQueue(boolean fromBackButton) {
        if (transitionHandler != null) {
            transitionHandler.removeCallbacksAndMessages(null);
        }

        // event tracking
        if (!gameStarted && tv_enter_random_que.getText().toString().toUpperCase().
                equals(getString(R.string.stop).toUpperCase())) {
            if (fromBackButton) {
                eventHelper.trackEvent("click", "random game search STOP back");
            } else {
                trackEvent("click", "random game search STOP pause");
            }
        }

        SocketManager.getInstance(getActivity()).executeSocketTask(uri, new LeaveRandomGameQueueTask(
                uri, "tic tac toe", chatroomID, opponentID));
        searchingOpponent = false;
        gameStarted = false;
        setStartUI();
    }


    /**
     * Pending fragment transactions run first, then the reset is posted to the UI thread. User
     * info is re-read from shared preferences, so the win count reflects the stored record. When
     * the fragment is detached, only a Sentry warning is logged.
     */
    private void setStartUI() {
        if (getActivity() != null && isAdded()) {

            if (getFragmentManager() != null) {
                getFragmentManager().executePendingTransactions();
            }
            if (getChildFragmentManager() != null) {
                getChildFragmentManager().executePendingTransactions();
            }

            gameStarted = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myInfo = sharedPreferencesHelper.getUserInfo();
                    myProfile = myInfo.getUser().getProfile();
                    int wins = myProfile.getGames().getWon();
                    tv_games_won_me.setText(String.format(getString(R.string.randomGame_numWins), wins));

                    iv_random_circle.setEnabled(true);

                    tv_title.setText(getString(R.string.randomGame_title).toUpperCase());
                    tv_subtitle.setVisibility(View.VISIBLE);

                    ll_start.setVisibility(View.VISIBLE);
                    tv_enter_random_que.setText(getString(R.string.start).toUpperCase());

                    Glide.with(getActivity()).load(R.drawable.user_random).into(iv_profile_opponent);
                    tv_name_tag_opponent.setText("");
                    tv_games_won_opponent.setText("");
                }
            });
        } else {
            SentryHelper.logActivityNull(getClass().getName(), Sentry.SentryEventBuilder.SentryEventLevel.WARNING, null, true);
        }
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it shows the searching title, hides
     * the subtitle and sets the button text to STOP, the value that searchControl and
     * leaveGameQueue read.
     */
    private void setGameQueueUI() {
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_title.setText(getString(R.string.searching));
                    tv_subtitle.setVisibility(View.GONE);
                    tv_enter_random_que.setText(getString(R.string.stop).toUpperCase());
                }
            });
        }
    }
}
