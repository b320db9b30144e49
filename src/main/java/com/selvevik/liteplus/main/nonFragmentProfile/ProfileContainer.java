/*
 * Activity that shows one profile-related fragment at a time in profile_container: a profile view,
 * the edit screen or an image gallery. onCreate picks the user's own profile or another user's
 * pending-request profile from the intent extras, finishing when the needed user is missing. Bus
 * events from fragments open the edit or gallery screens, and onBackPressed reverses those swaps
 * before falling back to normal back handling. Activity results are re-posted as sticky bus
 * events.
 */
package com.selvevik.liteplus.main.nonFragmentProfile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.selvevik.liteplus.OpenSwipeGalleryEvent;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.SwipeImageContainerFragment;
import com.selvevik.liteplus.main.ActivityResultEvent;
import com.selvevik.liteplus.main.SocketActivity;
import com.selvevik.liteplus.main.nonFragmentProfile.busEvents.EditProfileEvent;
import com.selvevik.liteplus.rest.JSON.Profile;
import com.selvevik.liteplus.rest.JSON.User;
import com.selvevik.liteplus.rest.JSON.UserInfo;
import com.selvevik.liteplus.rest.ServiceGenerator;
import com.selvevik.liteplus.rest.UploadPicture;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

/**
 * Activity that handle the fragment of the profile.
 *
 */
public class ProfileContainer extends SocketActivity {

    /**
     * Decides which profile fragment is rebuilt when the gallery closes.
     */
    private boolean isMyProfile;
    private User user;

    /**
     * Created in onCreate and handed to fragments through getUploadPictureService; stays null when
     * onCreate finishes early.
     */
    private UploadPicture uploadPictureService;

    @Override
    public void setActivityName() {
        activityName = "PROFILE_CONTAINER";
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.profile_activity_container);
        ButterKnife.bind(this);

        // Only the gallery switches to sensor orientation; back navigation restores portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Fragment profileFragment;
        Bundle b = getIntent().getExtras();

        // The assignment inside the condition records isMyProfile. Example: extras
        // {isMyProfile=false, OtherUser=u} open AcceptContactProfileFragment for u; the same
        // extras without OtherUser finish the activity; null extras or isMyProfile=true take the
        // own-profile branch.
        if (b != null && !(this.isMyProfile = b.getBoolean("isMyProfile", false))) {
            if (!b.containsKey("OtherUser")) { // A otheruser for the profileContainer must be set
                finish();
                return;
            }
            this.isMyProfile = false;
            this.user = Parcels.unwrap(b.getParcelable("OtherUser"));

            profileFragment = AcceptContactProfileFragment.newInstance(user);
        } else { //my Profile
            // The own profile comes from shared preferences; missing info or a missing user
            // finishes the activity before any fragment is added.
            UserInfo userInfo = sharedPreferencesHelper.getUserInfo();
            if (userInfo == null) {
                finish();
                return;
            }
            this.user = userInfo.getUser();
            if (user == null) {
                finish();
                return;
            }
            this.isMyProfile = true;

            profileFragment = MyProfileFragment.newInstance(user);
        }
        uploadPictureService = ServiceGenerator.createService(UploadPicture.class, appUtils.getDomain());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every profile swap reuses the tag "profile_fragment"; onBackPressed looks up the edit
        // and gallery fragments by their own tags.
        ft.replace(R.id.profile_container, profileFragment, "profile_fragment");
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        // Example: RESULT_CANCELED (0) posts nothing; RESULT_OK (-1) posts success with the
        // returned data URI or null; any other code posts failure without data. Sticky posting
        // keeps the last result for subscribers that register later.
        if (resultCode != RESULT_CANCELED) {
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().postSticky(new ActivityResultEvent(requestCode, true, returnedIntent != null ? returnedIntent.getData() : null));
            } else {
                EventBus.getDefault().postSticky(new ActivityResultEvent(requestCode, false, null));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Read up front; the edit branch dereferences it, and the gallery branch uses it for the
        // own profile.
        UserInfo userInfo = sharedPreferencesHelper.getUserInfo();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        EditProfileFragment editProfileFragment = (EditProfileFragment) getSupportFragmentManager().findFragmentByTag("editProfile_fragment");
        // Back from editing puts the backed-up pictures back on the stored profile and stores the
        // user info again before showing the profile.
        if (editProfileFragment != null && editProfileFragment.isVisible()) {
            if (userInfo.getUser() != null && userInfo.getUser().getProfile() != null) {
                Profile userProfile = userInfo.getUser().getProfile();
                userProfile.setProfilePicture(editProfileFragment.profileBck);
                userProfile.setOtherPicture1(editProfileFragment.other1Bck);
                userProfile.setOtherPicture2(editProfileFragment.other2Bck);
                userProfile.setOtherPicture3(editProfileFragment.other3Bck);

                // The freshly read user info got the restored pictures, and it is what is stored
                // and shown.
                sharedPreferencesHelper.storeUserInfo(userInfo);
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            ft.replace(R.id.profile_container, MyProfileFragment.newInstance(userInfo.getUser()), "profile_fragment");
            // Lets the swap proceed even after state has been saved, at the cost of losing it if
            // the activity is restored.
            ft.commitAllowingStateLoss();
        } else {
            SwipeImageContainerFragment swipeGalleryFragment = (SwipeImageContainerFragment) getSupportFragmentManager().findFragmentByTag("swipe_gallery_fragment");

            if (swipeGalleryFragment != null && swipeGalleryFragment.isVisible()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                // Closing the gallery rebuilds the profile the activity started with: the own one
                // from stored user info, another user's from the user field.
                if (isMyProfile) {
                    ft.replace(R.id.profile_container, MyProfileFragment.newInstance(userInfo.getUser()), "profile_fragment");
                } else {
                    ft.replace(R.id.profile_container, AcceptContactProfileFragment.newInstance(user), "profile_fragment");
                }
                ft.commit();
            } else {
                // Hides the keyboard of the focused view before leaving, so it does not stay open
                // over the previous screen.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                super.onBackPressed();
            }
        }
    }

    public UploadPicture getUploadPictureService() {
        return uploadPictureService;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEditProfile(EditProfileEvent event) {
        UserInfo userInfo = sharedPreferencesHelper.getUserInfo();
        if (userInfo != null && userInfo.getUser() != null) {
            user = userInfo.getUser();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            ft.replace(R.id.profile_container, EditProfileFragment.newInstance(user), "editProfile_fragment");
            ft.commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openGallery(OpenSwipeGalleryEvent event) {
        // Lets the gallery rotate with the device.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.profile_container, SwipeImageContainerFragment.newInstance(event.getPaths(), event.getPosition()), "swipe_gallery_fragment");
        ft.commit();
    }
}
