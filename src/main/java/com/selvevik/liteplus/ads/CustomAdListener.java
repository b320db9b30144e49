package com.selvevik.liteplus.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.selvevik.liteplus.utils.SharedPreferencesHelper;

/**
 * Custom AdListener used across all interstitial ads.
 */
public class CustomAdListener extends AdListener {
    /**
     * Holds the single interstitial this listener reloads; one listener per ad instance.
     */
    private InterstitialAd interstitialAd;
    private int waitAfterFail;
    private AdMobHelper adMobHelper;
    private SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Constructs a CustomAdListener
     *
     * @param interstitialAd    the interstitial ad this adlistener is assigned to
     * @param waitAfterFail     the time to wait after failed latent period
     */
    public CustomAdListener(InterstitialAd interstitialAd,
                            int waitAfterFail,
                            AdMobHelper adMobHelper,
                            SharedPreferencesHelper sharedPreferencesHelper) {
        this.interstitialAd = interstitialAd;
        this.waitAfterFail = waitAfterFail;
        this.adMobHelper = adMobHelper;
        this.sharedPreferencesHelper = sharedPreferencesHelper;
    }

    @Override
    public void onAdClosed() {
        // Reload after closing so the next displayAd call can show a fresh ad, subject to the cap
        // in requestNewInterstitial.
        adMobHelper.requestNewInterstitial(interstitialAd);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The retry is posted to the main thread after the wait, since the ads SDK accepts loadAd
        // only there; the listener callback does not block.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adMobHelper.requestNewInterstitial(interstitialAd);
            }
        }, waitAfterFail);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public void onAdOpened() {
        // The session count rises when an ad opens, not when it loads, so only ads actually shown
        // count toward ADS_PER_SESSION.
        sharedPreferencesHelper.incrementAdCtForSession();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }
}
