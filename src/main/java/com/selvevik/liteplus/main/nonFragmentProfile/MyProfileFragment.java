/*
 * Shows the signed-in user's profile; tapping the edit row records a tracking event and posts an
 * EditProfileEvent so the hosting activity swaps in the edit screen.
 */
package com.selvevik.liteplus.main.nonFragmentProfile;

import android.os.Bundle;
import android.os.Parcelable;

import butterknife.OnClick;

import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.ProfileFragment;
import com.selvevik.liteplus.main.nonFragmentProfile.busEvents.EditProfileEvent;
import com.selvevik.liteplus.rest.JSON.User;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

/**
 * Display the profile of the current user.
 * The Profile page display the general information and it's pictures.
 *
 */
public class MyProfileFragment extends ProfileFragment {

    /**
     * With a null user no arguments are set, so the User, screen name and category entries are all
     * absent.
     */
    public static MyProfileFragment newInstance(User userProfile) {
        MyProfileFragment fragment = new MyProfileFragment();
        if (userProfile != null) {
            Bundle args = new Bundle();
            Parcelable parcelableUser = Parcels.wrap(userProfile);
            args.putParcelable("User", parcelableUser);
            args.putString("screenName", "/myProfileScreen");
            args.putString("category", "profileActivity");
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.layout_profile_editProfile)
    protected void onEditProfileRowClick() {
        eventHelper.trackEvent("click", "editProfile");

        // ProfileContainer handles this by opening the edit screen for the user read from shared
        // preferences, not for this fragment's user.
        EventBus.getDefault().post(new EditProfileEvent());
    }

}
