/*
 * Hosts random-opponent games in one container, swapping in fragments that are found again by
 * their tags: the opponent search at start, the tic-tac-toe game once setTicTacToeFragment is
 * called, an opponent profile chosen from the stored contact relation, and an image gallery. Event
 * bus handlers on the main thread route incoming moves, closed-game notices, contact updates,
 * friend requests and profile actions to whichever of these is visible. Cached fields carry the
 * opponent, game properties and board state between screens, so the game can be rebuilt after the
 * profile; exitInGame clears most of them. The profile, gallery-back and home-navigation paths
 * read cachedOpponent, so they rely on a game having been set up first.
 */
package com.selvevik.liteplus.main.randomGame;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.OpenSwipeGalleryEvent;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.SwipeImageContainerFragment;
import com.selvevik.liteplus.main.ProfileFragment;
import com.selvevik.liteplus.main.SocketActivity;
import com.selvevik.liteplus.main.chat.ChatProfileFragment;
import com.selvevik.liteplus.main.chat.busEvents.ContactProfileActionEvent;
import com.selvevik.liteplus.main.games.GameContainer;
import com.selvevik.liteplus.main.games.GameMessage;
import com.selvevik.liteplus.main.games.GameOpponent;
import com.selvevik.liteplus.main.games.GameProperties;
import com.selvevik.liteplus.main.games.busEvents.GameMessageEvent;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToeFragment;
import com.selvevik.liteplus.main.games.ticTacToe.TicTacToeGameMessage;
import com.selvevik.liteplus.main.home.HomeContainer;
import com.selvevik.liteplus.main.home.busEvents.ContactEvent;
import com.selvevik.liteplus.main.home.helpers.ContactInfo;
import com.selvevik.liteplus.main.nonFragmentProfile.AcceptContactProfileFragment;
import com.selvevik.liteplus.main.nonFragmentProfile.busEvents.AcceptContactEvent;
import com.selvevik.liteplus.main.randomGame.BusEvents.RandomGameClosedEvent;
import com.selvevik.liteplus.main.search.SearchProfileFragment;
import com.selvevik.liteplus.main.search.busEvents.AddContactEvent;
import com.selvevik.liteplus.persistance.SimpleCrudHelper;
import com.selvevik.liteplus.persistance.entities.Contact;
import com.selvevik.liteplus.persistance.entities.TicTacToeGameState;
import com.selvevik.liteplus.persistance.entities.UserAccount;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.socketTasks.LeaveRandomGameQueueTask;
import com.selvevik.liteplus.sockets.socketTasks.SendFriendRequestTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RandomGameContainer extends SocketActivity implements GameContainer {

    @Bind(R.id.randomGame_container)
    protected FrameLayout container;
    @Bind(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Server domain from appUtils, passed both as the socket manager endpoint and to each socket
     * task.
     */
    private String uri;
    /**
     * Latest random-game message that found no visible game fragment; setTicTacToeFragment hands
     * it to the new game when the chatroom IDs match, and then clears it.
     */
    private GameMessage gameMessage;
    /**
     * Set to true by addContact, by acceptContact and by a FRIENDS lookup in
     * openSpecificUserProfileUI; nothing in this class ever resets it to false.
     */
    private boolean isFriendCache;
    private Contact.ContactRelation contactRelation;
    /**
     * The opponent as a User, filled in place by setProfileFragment and passed to the profile
     * fragments; handleContactEvent compares its uid.
     */
    private User userCache;
    /**
     * Set by setTicTacToeFragment; exitInGame clears cachedOpponent but keeps cachedMe.
     */
    private GameOpponent cachedOpponent, cachedMe;
    private GameProperties cachedGameProperties;
    /**
     * Board snapshot taken in setProfileFragment, so that navigateToGame can rebuild the game as
     * it was left.
     */
    private TicTacToeGameState cachedGameState;

    /**
     * Created on the main thread in onCreate, so the delayed runnable from handleGameClosed also
     * runs there.
     */
    private Handler handler;

    /**
     * Sets the activityName label inherited from SocketActivity for this screen.
     */
    @Override
    public void setActivityName() {
        activityName = "RANDOM_GAME_CONTAINER";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.random_game_activity_container);
        ButterKnife.bind(this);

        // Portrait is locked here; only openGallery switches to sensor orientation, and going back
        // from the gallery restores portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        uri = appUtils.getDomain();
        // Starts empty so that setProfileFragment can fill it in place.
        userCache = new User();

        handler = new Handler();

        toolbar.setNavigationIcon(R.drawable.ic_profile_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(getString(R.string.randomGame_toolBarTitle));

        // The first screen is the opponent search, registered under the tag that every later
        // lookup uses.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.randomGame_container, new SearchOpponentFragment(), "search_opponent_fragment");
        ft.commit();
    }

    @Override
    public void onPause() {
        // On pause, a visible game is left only if it validates and is not over; with no visible
        // game, a visible search leaves the queue with false.
        exitInGame(true);

        super.onPause();
    }

    /**
     * Back is handled in this order: leave a visible game, return from the profile to the game,
     * return from the gallery to the profile, otherwise leave the queue and close the activity.
     */
    @Override
    public void onBackPressed() {
        //a running game is left and the opponent search shown instead of closing the screen
        if(!exitInGame(false)) {
            // Back from the profile rebuilds the game from cached state instead of leaving the
            // activity.
            ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag("profile_fragment");
            if (profileFragment != null && profileFragment.isVisible()) {
                navigateToGame();
            } else {
                SwipeImageContainerFragment swipeGalleryFragment = (SwipeImageContainerFragment) getSupportFragmentManager().findFragmentByTag("swipe_gallery_fragment");
                if (swipeGalleryFragment != null && swipeGalleryFragment.isVisible()) {
                    // From the gallery, back rebuilds the profile screen matching the stored
                    // relation to the opponent; this reads cachedOpponent, so it must still be
                    // set. The profile is portrait again.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    UserAccount userAccount = SimpleCrudHelper.getByColumn(UserAccount.class,
                            "uid", sharedPreferencesHelper.getUserID());
                    Contact contact = userAccount.getContact(cachedOpponent.getUid());
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    if (contact != null && contact.getRelationValue() == Contact.ContactRelation.FRIENDS) {
                        ft.replace(R.id.randomGame_container, ChatProfileFragment.newInstance(userCache), "profile_fragment");
                    } else if (contact != null && contact.getRelationValue() == Contact.ContactRelation.REQUESTED) {
                        ft.replace(R.id.randomGame_container, AcceptContactProfileFragment.newInstance(userCache), "profile_fragment");
                    } else {
                        ft.replace(R.id.randomGame_container, SearchProfileFragment.newInstance(userCache, true), "profile_fragment");
                    }
                    ft.commit();
                } else {
                    // On this path exitInGame has already called leaveGameQueue(false) on the
                    // visible search, and it is then called again with true before the activity
                    // closes.
                    SearchOpponentFragment searchOpponentFragment =
                            (SearchOpponentFragment) getSupportFragmentManager().findFragmentByTag("search_opponent_fragment");
                    if (searchOpponentFragment != null && searchOpponentFragment.isVisible()){
                        searchOpponentFragment.leaveGameQueue(true);
                    }

                    super.onBackPressed();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void handleGameMessage(GameMessageEvent event) {
        // Only random-game messages are handled. The message is stored first so that, when no game
        // fragment is visible yet, setTicTacToeFragment can still pass it to the game it opens.
        if(event.getGameMessage().isRandom()){
            gameMessage = event.getGameMessage();
            switch (gameMessage.getGameType()){
                // Only the tic tac toe type is routed; a message of any other type just stays
                // stored.
                case "tic tac toe":
                    TicTacToeFragment ticTacToeFragment = (TicTacToeFragment_random)
                            getSupportFragmentManager().findFragmentByTag("ticTacToe_fragment");
                    if (ticTacToeFragment != null && ticTacToeFragment.isVisible()) {
                        ticTacToeFragment.makeRemoteMove((TicTacToeGameMessage) gameMessage);
                        // Cleared once delivered, so the same move is not replayed into a later
                        // game.
                        gameMessage = null;
                    }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addContact(final AddContactEvent event){
        isFriendCache = true;
        contactRelation = Contact.ContactRelation.FRIENDS;
        // Sends a friend request for the event's user over the socket after the cached relation is
        // marked as friends.
        SocketManager.getInstance(getApplicationContext())
                .executeSocketTask(uri, new SendFriendRequestTask((Messenger)getApplicationContext(), uri, event.getUser()));
        // With the profile showing, exitInGame finds no visible game and returns false, so this
        // back press rebuilds the game through navigateToGame.
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptContact(AcceptContactEvent event){
        // Accepting only updates the cached relation flags; no socket task is sent here.
        isFriendCache = true;
        contactRelation = Contact.ContactRelation.FRIENDS;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProfileNavigation(ContactProfileActionEvent event) {
        // Opens HomeContainer with the activities above it cleared, passes the opponent uid under
        // the key that selects chat or game, then finishes this activity; cachedOpponent must be
        // set.
        Intent intent = new Intent(this, HomeContainer.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        if(event.isNavigateToChat()) {
            intent.putExtra("navigate to chat", cachedOpponent.getUid());
        }else{
            intent.putExtra("navigate to game", cachedOpponent.getUid());
        }
        startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openGallery(OpenSwipeGalleryEvent event){
        // The gallery may rotate freely. The toolbar slides up over 120 ms and is set to GONE when
        // the animation ends; only navigateToGame brings it back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.randomGame_container,
                SwipeImageContainerFragment.newInstance(event.getPaths(), event.getPosition()),
                "swipe_gallery_fragment");
        ft.commit();

        if(toolbar.getVisibility() == View.VISIBLE){
            toolbar.animate()
                    .translationY(-toolbar.getHeight())
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(120)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            toolbar.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGameClosed(final RandomGameClosedEvent event){
        final SearchOpponentFragment searchOpponentFragment =
                (SearchOpponentFragment) getSupportFragmentManager().findFragmentByTag("search_opponent_fragment");
        if(searchOpponentFragment != null && searchOpponentFragment.isVisible()) {
            //while the opponent search is showing, the closed game is handled after a short delay
            //by whichever fragment is visible by then
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment captured before the delay is checked again, because within the
                    // 1000 ms a game may have replaced the search screen.
                    if (searchOpponentFragment.isVisible()) {
                        searchOpponentFragment.displayGameClosed(event.getChatroomID());
                    }else {
                        TicTacToeFragment_random ticTacToeFragment = (TicTacToeFragment_random)
                                getSupportFragmentManager().findFragmentByTag("ticTacToe_fragment");
                        if (ticTacToeFragment != null && ticTacToeFragment.isVisible()) {
                            ticTacToeFragment.displayGameClosed(event.getChatroomID());
                        }
                    }
                }
            }, 1000);
        }else{
            // Otherwise the notice goes straight to the visible game; when neither screen is
            // visible, it is dropped.
            TicTacToeFragment_random ticTacToeFragment = (TicTacToeFragment_random)
                    getSupportFragmentManager().findFragmentByTag("ticTacToe_fragment");
            if (ticTacToeFragment != null && ticTacToeFragment.isVisible()) {
                ticTacToeFragment.displayGameClosed(event.getChatroomID());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleContactEvent(ContactEvent event) {
        Fragment profileFragment = getSupportFragmentManager().findFragmentByTag("profile_fragment");
        // Reopens the profile only when a profile fragment exists and the update holds exactly one
        // contact whose ID matches the shown user and whose relation is REQUESTED. An empty list
        // or a list of two or more contacts never triggers it.
        if(profileFragment != null && userCache != null && event.getContacts().size() == 1 &&
                event.getContacts().get(0).getContact().getCid().equals(userCache.getUid()) &&
                event.getContacts().get(0).getContact().getRelation() == Contact.ContactRelation.REQUESTED.getId()) {
            openSpecificUserProfileUI();
        }
    }

    @Override
    public void setProfileFragment(GameOpponent opponent, Contact.ContactRelation contactRelation) {
        // Snapshots the board before the game fragment is replaced; this expects a game fragment
        // registered under the ticTacToe tag.
        cachedGameState = ((TicTacToeFragment_random)getSupportFragmentManager().findFragmentByTag("ticTacToe_fragment")).getGameState();

        toolbar.animate()
                .translationY(-toolbar.getHeight())
                .setInterpolator(new LinearInterpolator())
                .setDuration(120)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        toolbar.setVisibility(View.GONE);
                    }
                });

        // userCache is filled from the opponent argument, while openSpecificUserProfileUI looks up
        // the relation by cachedOpponent.
        userCache.setUid(opponent.getUid());
        userCache.setDisplayname(opponent.getProfile().getDisplayName());
        userCache.setProfile(opponent.getProfile());
        openSpecificUserProfileUI();
    }

    private void openSpecificUserProfileUI(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        // Chooses the profile from the relation stored for the opponent in the signed-in user's
        // account: FRIENDS gives the chat profile and sets isFriendCache, REQUESTED gives the
        // accept-contact profile, and no contact or any other relation gives the search profile.
        UserAccount userAccount = SimpleCrudHelper.getByColumn(UserAccount.class,
                "uid", sharedPreferencesHelper.getUserID());
        Contact contact = userAccount.getContact(cachedOpponent.getUid());
        if (contact != null && contact.getRelationValue() == Contact.ContactRelation.FRIENDS) {
            isFriendCache = true;
            ft.replace(R.id.randomGame_container, ChatProfileFragment.newInstance(userCache), "profile_fragment");
        } else if (contact != null && contact.getRelationValue() == Contact.ContactRelation.REQUESTED) {
            ft.replace(R.id.randomGame_container, AcceptContactProfileFragment.newInstance(userCache), "profile_fragment");
        } else {
            ft.replace(R.id.randomGame_container, SearchProfileFragment.newInstance(userCache, true), "profile_fragment");
        }
        ft.commit();
    }

    @Override
    public void playNextRandomGame() {
        // Replaces the finished game with a fresh search screen under the same tag, so that
        // exitInGame and handleGameClosed can find it.
        SearchOpponentFragment searchOpponentFragment = SearchOpponentFragment.newInstance(true);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        ft.replace(R.id.randomGame_container, searchOpponentFragment, "search_opponent_fragment");
        ft.commit();
    }

    public void setTicTacToeFragment(GameProperties gameProperties, TicTacToeGameMessage gameMessage,
                                     GameOpponent gameOpponent, GameOpponent me){
        // A move the opponent made while the game screen was opening is handed on to it.
        if (this.gameMessage != null && this.gameMessage.getChatroomID().equals(gameProperties.getChatroomID())) {
            // The parameter is replaced by the stored message when their chatrooms match; when
            // they do not match, the stored message is dropped by the next line.
            gameMessage = (TicTacToeGameMessage) this.gameMessage;
        }
        this.gameMessage = null;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        ft.replace(R.id.randomGame_container, TicTacToeFragment_random
                .newInstance(gameProperties, gameMessage, gameOpponent, me, null), "ticTacToe_fragment");
        // commitAllowingStateLoss lets this commit run even after the activity state has been
        // saved, where commit would throw.
        ft.commitAllowingStateLoss();

        // Cached for navigateToGame and the profile lookups, which run after the profile or
        // gallery has replaced the game.
        cachedGameProperties = gameProperties;
        cachedOpponent = gameOpponent;
        cachedMe = me;
    }

    private boolean exitInGame(boolean isPause){
        boolean isInGame = false;
        //leaves a running game and returns to the opponent search
        TicTacToeFragment_random ticTacToeFragment = (TicTacToeFragment_random)
                getSupportFragmentManager().findFragmentByTag("ticTacToe_fragment");
        if(ticTacToeFragment != null && ticTacToeFragment.isVisible()){
            // The && binds tighter than the ||, so back (isPause false) always leaves a visible
            // game, while a pause leaves it only when validateGame is true and getIsGameOver is
            // false. For example, a finished game is kept on pause but left on back.
            if(!isPause || ticTacToeFragment.validateGame() && !ticTacToeFragment.getIsGameOver()) {
                // The server is told which chatroom and opponent the player left before the search
                // screen replaces the game.
                SocketManager.getInstance(getApplicationContext())
                        .executeSocketTask(uri, new LeaveRandomGameQueueTask(uri, "tic tac toe",
                                ticTacToeFragment.getChatroomID(), ticTacToeFragment.getOpponentID()));
                isInGame = true;

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                ft.replace(R.id.randomGame_container, new SearchOpponentFragment(), "search_opponent_fragment");
                ft.commit();

                // Cleared so that no later screen reuses the data of the game just left.
                cachedOpponent = null;
                cachedGameState = null;
                cachedGameProperties = null;
            }
        }else {
            SearchOpponentFragment searchOpponentFragment =
                    (SearchOpponentFragment) getSupportFragmentManager().findFragmentByTag("search_opponent_fragment");
            if (searchOpponentFragment != null && searchOpponentFragment.isVisible()){
                searchOpponentFragment.leaveGameQueue(false);
            }
        }
        // True only when a game was left, which tells onBackPressed that the back press is
        // consumed.
        return isInGame;
    }

    private void navigateToGame() {
        // Slides the toolbar back to its resting position and shows it, undoing the hide done in
        // setProfileFragment or openGallery.
        toolbar.animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(120)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        toolbar.setVisibility(View.VISIBLE);
                    }
                });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        // The game is rebuilt with no pending message and with the board snapshot taken in
        // setProfileFragment.
        ft.replace(R.id.randomGame_container, TicTacToeFragment_random
                .newInstance(cachedGameProperties, null, cachedOpponent, cachedMe, cachedGameState), "ticTacToe_fragment");
        ft.commit();
    }

    public boolean getIsFriendCache(){
        return isFriendCache;
    }
}
