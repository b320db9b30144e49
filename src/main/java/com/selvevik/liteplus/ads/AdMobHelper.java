/*
 * Loads and shows interstitial ads to users who are not premium, and caps how many are shown per
 * session using a count kept in SharedPreferencesHelper. Constructing the helper runs the banner
 * and interstitial setup at once, so the first interstitial loads start during construction. Each
 * interstitial gets a CustomAdListener. That listener calls requestNewInterstitial after the ad
 * closes, or after a delay when a load fails, and it raises the session count when an ad opens.
 * Callers fetch an ad through a getter and pass it to displayAd where it should appear.
 */
package com.selvevik.liteplus.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.selvevik.liteplus.R;
import com.selvevik.liteplus.utils.AppUtils;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

/**
 * Sets up the AdMob banners and interstitials and shows interstitials to non-premium users,
 * limited to {@link #ADS_PER_SESSION} per session.
 */
public class AdMobHelper {
    /**
     * Delay in milliseconds before CustomAdListener retries a failed load. Here 2 * 1000 gives two
     * seconds. Every failure schedules its own retry, so loading repeats every two seconds for as
     * long as requestNewInterstitial's conditions hold.
     */
    private static final int WAIT_AFTER_AD_FAIL_LOAD = 2 * 1000;
    /**
     * Checked with a strict less-than. With a count of 3 an ad can still show. Once that ad opens
     * and the count reaches 4, both showing and loading stop for the session.
     */
    public static final int ADS_PER_SESSION = 4;
    private SharedPreferencesHelper sharedPreferencesHelper;
    private InterstitialAd interAd_tabContainer;
    private InterstitialAd interAd_addContacts;
    private AppUtils appUtils;
    private Context context;


    /**
     * The fields are assigned before the init calls because initInterstitials calls
     * requestNewInterstitial, which reads appUtils and sharedPreferencesHelper.
     */
    public AdMobHelper(SharedPreferencesHelper sharedPreferencesHelper, AppUtils appUtils, Context context) {
        this.sharedPreferencesHelper = sharedPreferencesHelper;
        this.appUtils = appUtils;
        this.context = context;
        initBanners();
        initInterstitials();
    }

    /**
     * Initializes the ad unties of the various {@link com.google.android.gms.ads.AdView}s in the
     * {@link BaseFragment}s.
     */
    private void initBanners() {
        MobileAds.initialize(context, context.getString(R.string.social_login_fragment_bottom_banner));
        MobileAds.initialize(context, context.getString(R.string.home_fragment_bottom_banner));
        MobileAds.initialize(context, context.getString(R.string.settings_banner_ad_unit_id));
    }

    /**
     * Initializes the ad unit ids for all the Interstitial AdMob Instances. Update and add as many
     * interstitial instances as necessary.
     */
    private void initInterstitials() {
        interAd_tabContainer = new InterstitialAd(context);
        interAd_addContacts = new InterstitialAd(context);

        interAd_tabContainer.setAdUnitId(context.getString(R.string.tab_container_interstitial));
        interAd_addContacts.setAdUnitId(context.getString(R.string.add_contacts_interstitial));

        // Each ad gets its own listener bound to that ad, so a close or a failed load reloads only
        // the ad it came from.
        interAd_tabContainer.setAdListener(new CustomAdListener(interAd_tabContainer, WAIT_AFTER_AD_FAIL_LOAD,
                this, sharedPreferencesHelper));
        interAd_addContacts.setAdListener(new CustomAdListener(interAd_addContacts, WAIT_AFTER_AD_FAIL_LOAD,
                this, sharedPreferencesHelper));

        // Loading starts here so an ad can be ready by the first displayAd. With no connection, a
        // premium user or a used-up cap, nothing is loaded yet.
        requestNewInterstitial(interAd_tabContainer);
        requestNewInterstitial(interAd_addContacts);
    }

    /**
     * Builds an {@link AdRequest} for the {@link InterstitialAd}.
     *
     * @return the AdRequest to be loaded by {@link InterstitialAd} instances.
     */
    public AdRequest getAdRequest() {
        // Each listed id is registered as an AdMob test device, so those devices receive test ads.
        // A new request is built on every call.
        return new AdRequest.Builder()
                .addTestDevice("5B8BD8B8319B0EED5032B499B4472210")
                .addTestDevice("053B2967EFB16C7EA698C46397BFB177")
                .addTestDevice("6DFE210CF4D89013E0E9A5F8AF99F11C")
                .addTestDevice("AD2F0BFF56824FCC7C99C06E895223C8")
                .addTestDevice("21165FD9EB94AD10882AD3E38368545A")
                .addTestDevice("2A908A1C3F4FDD7D134481B5C3977819")
                .addTestDevice("C1A53AB99E5D81B4E3B3B6B197523C9D")
                .addTestDevice("0CC5DCAC8A5B61786BC31300B1E820D6")
                .addTestDevice("71CD61EFE6683B88D5CA7D2275761B7A")
                .addTestDevice("B17A00BD9C369C867F6CF90A0D08EE7B")
                .addTestDevice("FF4CF0C83902E7011916F734A0DB9816")
                .build();
    }

    /**
     * Displays the interstitial ad.
     */
    public void displayAd(InterstitialAd mInterstitialAd) {
        String userID = sharedPreferencesHelper.getUserID();
        if (!sharedPreferencesHelper.getIsPremiumUser(userID)) {
            // An ad shows only when all three checks pass. The session count is not raised here;
            // the listener raises it when the ad opens.
            if (mInterstitialAd != null
                    && sharedPreferencesHelper.getAdCtForSession() < ADS_PER_SESSION
                    && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

            // An ad that is not loaded yet is requested now so a later call can show it. Premium
            // users skip both the show and this request.
            if (mInterstitialAd != null && !mInterstitialAd.isLoaded()) {
                requestNewInterstitial(mInterstitialAd);
            }
        }
    }

    /**
     * Requests a new {@link InterstitialAd}.
     */
    public void requestNewInterstitial(InterstitialAd mInterstitialAd) {
        // A load needs a connection, a non-null ad and a count below the session cap. The premium
        // check is applied last, inside this block.
        if (appUtils.isConnected() && mInterstitialAd != null && sharedPreferencesHelper
                .getAdCtForSession() < ADS_PER_SESSION) {
            String userID = sharedPreferencesHelper.getUserID();
            if (!sharedPreferencesHelper.getIsPremiumUser(userID)) {
                mInterstitialAd.loadAd(getAdRequest());
            }
        }
    }

    public InterstitialAd getInterAd_tabContainer() {
        return interAd_tabContainer;
    }

    public InterstitialAd getInterAd_addContacts() {
        return interAd_addContacts;
    }



}
