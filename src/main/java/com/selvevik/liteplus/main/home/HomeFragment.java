/*
 * onCreate sets the fragment's tracking fields. onCreateView binds the views with ButterKnife and
 * then either loads a banner ad or hides it, depending on the premium flag stored for the current
 * user id. Each button click records a "click" event with its own label before it starts the
 * matching activity. The profile screen gets the isMyProfile extra set to true.
 */
package com.selvevik.liteplus.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.main.BaseFragment;
import com.selvevik.liteplus.main.nonFragmentProfile.ProfileContainer;
import com.selvevik.liteplus.main.randomGame.RandomGameContainer;
import com.selvevik.liteplus.main.search.SearchContainer;

/**
 * Middle page of the home screen: opens my profile, the user search and the random game, with a
 * banner at the bottom for non-premium users.
 */
public class HomeFragment extends BaseFragment {

    @Bind(R.id.av_homeBottomBanner)
    AdView bottomBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are assigned before super.onCreate, so they are already in place for anything
        // BaseFragment does in that call.
        screenName = "/homeScreen";
        category = "homeActivity";
        shouldTrack = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_home, container, false);
        // Binding must happen before loadAds, which uses bottomBanner; without it the field would
        // still be null there.
        ButterKnife.bind(this, view);

        loadAds();

        return view;
    }

    @OnClick(R.id.btn_home_myProfile)
    protected void openMyProfile() {
        trackEvent("click", "myProfile");
        Intent intent = new Intent(getActivity(), ProfileContainer.class);
        // This extra is the only data passed; the intent carries no user id.
        intent.putExtra("isMyProfile", true);
        startActivity(intent);
    }

    @OnClick(R.id.btn_home_search)
    protected void openSearch() {
        trackEvent("click", "searchUsers");
        startActivity(new Intent(getActivity(), SearchContainer.class));
    }

    @OnClick(R.id.btn_home_randomGame)
    protected void openRandomGame() {
        trackEvent("click", "randomGame");
        startActivity(new Intent(getActivity(), RandomGameContainer.class));
    }

    private void loadAds() {
        // The premium flag is looked up by the stored user id, so each user id on the device has
        // its own setting.
        if (!sharedPreferencesHelper.getIsPremiumUser(sharedPreferencesHelper.getUserID())) {
            bottomBanner.loadAd(adMobHelper.getAdRequest());
        } else {
            // GONE instead of INVISIBLE also removes the banner's space from the layout.
            bottomBanner.setVisibility(View.GONE);
        }
    }
}
