/*
 * Hosts the search flow in one FrameLayout, swapping between a search list fragment, a profile
 * fragment and a swipe gallery fragment in response to EventBus events handled on the main thread.
 * Opening a profile saves the list fragment's users, tapped index, query, language filter and
 * search index into fields. Pressing back from a profile builds a fresh list fragment from those
 * saved values, passed through its arguments bundle. Adding a contact sends a friend request
 * through a socket task, drops that user from the saved list and counts additions to decide when
 * to show an interstitial ad.
 */
package com.selvevik.liteplus.main.search;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvevik.liteplus.Messenger;
import com.selvevik.liteplus.OpenSwipeGalleryEvent;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.SwipeImageContainerFragment;
import com.selvevik.liteplus.main.ProfileFragment;
import com.selvevik.liteplus.main.SocketActivity;
import com.selvevik.liteplus.main.search.busEvents.AddContactEvent;
import com.selvevik.liteplus.main.search.busEvents.OpenProfileEvent;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.sockets.SocketManager;
import com.selvevik.liteplus.sockets.socketTasks.SendFriendRequestTask;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public class SearchContainer extends SocketActivity {

    @Bind(R.id.search_container)
    protected FrameLayout container;

    /**
     * Saved list state is filled in openProfile; onBackPressed and removeUserFromBufferedList rely
     * on userList having been filled there first.
     */
    private List<User> userList;
    private int currentIndex;
    private String cachedQuery;
    private int cachedLanguage;
    private int cachedSearchIndex;
    /**
     * Display name of the last user added as a contact, handed to the rebuilt list as AddedUser
     * and then cleared.
     */
    private String addedUsername;

    private String uri;

    /**
     * Count of stored contact additions at which the next addition shows an interstitial instead
     * of incrementing.
     */
    public static final int NUM_OF_INVITES_TO_SHOW_ADD = 2;

    @Override
    public void setActivityName() {
        activityName = "SEARCH_CONTAINER";
    }

    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);
        setContentView(R.layout.search_activity_container);
        ButterKnife.bind(this);

        uri = appUtils.getDomain();

        // The screen starts locked to portrait; openGallery frees it to follow the sensor, and
        // onBackPressed locks it to portrait again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The search_fragment tag is how openProfile later finds this fragment to read its state.
        ft.replace(R.id.search_container, new SearchFragment(), "search_fragment");
        ft.commit();
    }

    @Override
    public void onBackPressed() {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag("profile_fragment");

        // Back from a profile builds a new list fragment instead of popping a back stack, since no
        // transaction here calls addToBackStack, so all of its state has to come from this bundle.
        if (profileFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SearchFragment searchFragment = new SearchFragment();
            Bundle b = new Bundle();
            b.putInt("ScrollPosition", currentIndex);

            //Hacky way to push user list inside of bundle
            Parcelable[] parcelables = new Parcelable[userList.size()];
            for (int i = 0; i < parcelables.length; i++) {
                parcelables[i] = Parcels.wrap(userList.get(i));
            }

            b.putParcelableArray("UserArray", parcelables);
            b.putString("AddedUser", addedUsername);
            b.putString("Query", cachedQuery);
            b.putInt("Language", cachedLanguage);
            b.putInt("SearchIndex", cachedSearchIndex);
            searchFragment.setArguments(b);

            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            ft.replace(R.id.search_container, searchFragment, "search_fragment");
            ft.commit();
            // Cleared so a later return to the list does not report the same added user again.
            addedUsername = "";
        }
        else {

            SwipeImageContainerFragment swipeImageContainerFragment = (SwipeImageContainerFragment) getSupportFragmentManager().findFragmentByTag("swipe_gallery_fragment");

            // Back from a visible gallery reopens the profile of the user at currentIndex in the
            // saved list.
            if (swipeImageContainerFragment != null && swipeImageContainerFragment.isVisible()) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                ft.replace(R.id.search_container, SearchProfileFragment.newInstance(userList.get(currentIndex), false), "profile_fragment");
                ft.commit();
            }
            else {

                super.onBackPressed();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openProfile(OpenProfileEvent event) {

        SearchFragment searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("search_fragment");

        // The saved state is refreshed only when the list fragment exists; otherwise the earlier
        // values are kept while the profile still opens.
        if (searchFragment != null) {
            userList = searchFragment.getUserList();
            currentIndex = event.getCurrentIndex();
            cachedQuery = searchFragment.getQuery();
            cachedLanguage = searchFragment.getLanguageFilter();
            cachedSearchIndex = searchFragment.getSearchIndex();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.search_container, SearchProfileFragment.newInstance(event.getUser(), false), "profile_fragment");
        ft.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openGallery(OpenSwipeGalleryEvent event) {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.search_container, SwipeImageContainerFragment.newInstance(event.getPaths(), event.getPosition()), "swipe_gallery_fragment");
        ft.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAddContact(AddContactEvent event) {

        // The friend request goes out before any screen change, whichever fragment is showing.
        SocketManager.getInstance(getApplicationContext()).executeSocketTask(uri, new SendFriendRequestTask((Messenger) getApplicationContext(), uri, event.getUser()));

        ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag("profile_fragment");

        // With a profile on screen, the user is removed from the saved list before onBackPressed,
        // so the rebuilt list leaves them out and receives their name as AddedUser.
        if (profileFragment != null && profileFragment.isVisible()) {
            removeUserFromBufferedList(event.getUser());
            onBackPressed();
        }

        // With a limit of 2, the stored count goes from 0 to 1, then to 2, and on the third
        // addition the ad shows and the count resets to 0.
        int addedCt = sharedPreferencesHelper.getNumAddedFriends();
        if (addedCt >= NUM_OF_INVITES_TO_SHOW_ADD) {
            addedCt = 0;
            adMobHelper.displayAd(adMobHelper.getInterAd_addContacts());
        } else
            addedCt++;

        sharedPreferencesHelper.storeNumAddedFriends(addedCt);
    }

    public void removeUserFromBufferedList(User user) {
        // List.remove drops the first element equal to the user; if none matches, the list is
        // unchanged but the name is still recorded.
        userList.remove(user);
        addedUsername = user.getDisplayname();
    }
}
