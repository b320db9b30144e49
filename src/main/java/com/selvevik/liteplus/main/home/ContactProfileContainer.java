/*
 * Shows one contact's profile, whose User arrives parcelled in the "ContactUser" intent extra, and
 * reacts to EventBus events on the main thread. Opening the gallery swaps a swipe image fragment
 * into the same profile_container, and back from the gallery swaps a new profile fragment in. A
 * profile action relaunches HomeContainer with a chat or game extra and closes this screen, while
 * pending notifications light the profile's icons. Both fragments are found again only by their
 * tags "profile_fragment" and "swipe_gallery_fragment", so those strings must match between each
 * replace and each lookup.
 */
package com.selvevik.liteplus.main.home;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.selvevik.liteplus.OpenSwipeGalleryEvent;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.SwipeImageContainerFragment;
import com.selvevik.liteplus.main.SocketActivity;
import com.selvevik.liteplus.main.chat.ChatProfileFragment;
import com.selvevik.liteplus.main.chat.busEvents.ContactProfileActionEvent;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.sockets.busEvents.ActivityStateEvent;
import com.selvevik.liteplus.sockets.busEvents.NotificationPendingEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

/* Hosts a contact's profile page and its swipe image gallery */
public class ContactProfileContainer extends SocketActivity {
    public final static String ACTIVITY_NAME = "CONTACT_PROFILE_CONTAINER";
    /**
     * Set in onCreate only when the "ContactUser" extra exists; the navigation and back handlers
     * read it afterwards.
     */
    private User user;

    @Override
    public void setActivityName() {
        this.activityName = ACTIVITY_NAME;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.profile_activity_container);
        ButterKnife.bind(this);
        // Portrait is forced for the profile page; only the gallery switches to sensor
        // orientation, and leaving it restores portrait. A recreated activity keeps the page it
        // restores, and that page's orientation.
        if (savedInstance == null) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        Bundle args = getIntent().getExtras();
        if (args != null && args.containsKey("ContactUser")) {
            user = Parcels.unwrap(args.getParcelable("ContactUser"));
            // On recreation the user is still unwrapped for the handlers, but the fragment manager
            // restores the shown fragment itself, so no new profile is added over it.
            if (savedInstance != null) return;

            Fragment profileFragment = ChatProfileFragment.newInstance(user);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The "profile_fragment" tag is what handleNotificationPending looks up to reach this
            // fragment.
            ft.replace(R.id.profile_container, profileFragment, "profile_fragment");
            ft.commit();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleProfileActionNavigation(ContactProfileActionEvent event) {
        Intent intent = new Intent(this, HomeContainer.class);
        // CLEAR_TOP brings an existing HomeContainer forward and drops activities above it;
        // finish() then closes this profile screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (event.isNavigateToChat()) {
            // Exactly one of the two extra keys is set, and either way it carries the contact's
            // uid.
            intent.putExtra("navigate to chat", user.getUid());
        } else {
            intent.putExtra("navigate to game", user.getUid());
        }
        startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openGallery(OpenSwipeGalleryEvent event) {
        // Sensor orientation lets the gallery rotate; onBackPressed puts portrait back when it
        // leaves.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        Fragment fragment = SwipeImageContainerFragment.newInstance(event.getPaths(), event.getPosition());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The gallery transaction is not added to the back stack, so back navigation is handled by
        // hand in onBackPressed.
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.profile_container, fragment, "swipe_gallery_fragment");
        ft.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNotificationPending(NotificationPendingEvent event) {
        // The lookup returns null while the gallery has replaced the profile, and the visibility
        // check skips a profile that isn't shown; notification types other than MESSAGE and GAME
        // change nothing.
        ChatProfileFragment profileFragment = (ChatProfileFragment) getSupportFragmentManager().findFragmentByTag("profile_fragment");
        if (profileFragment != null && profileFragment.isVisible()) {
            if (event.getNotificationType().equals(NotificationPendingEvent.NotificationType.MESSAGE)) {
                profileFragment.setChatIconActive(true);
            } else if (event.getNotificationType().equals(NotificationPendingEvent.NotificationType.GAME)) {
                profileFragment.setGameIconActive(true);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // If the gallery is showing, back builds a fresh profile fragment with mirrored slide
        // animations instead of leaving the activity; any other case falls through to normal back
        // handling.
        SwipeImageContainerFragment swipeGalleryFragment = (SwipeImageContainerFragment) getSupportFragmentManager().findFragmentByTag("swipe_gallery_fragment");
        if (swipeGalleryFragment != null && swipeGalleryFragment.isVisible()) {

            Fragment fragment = ChatProfileFragment.newInstance(user);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ft.replace(R.id.profile_container, fragment, "profile_fragment");
            ft.commit();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction an ActivityStateEvent with both values null is posted for subscribers
        // elsewhere.
        EventBus.getDefault().post(new ActivityStateEvent(null, null));
    }
}
