package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for AppLovin MAX's interstitial (outside library), written from ads.mediation.MaxMediator.
 * loadAd reports loaded (or failed while AppLovinSdk.failLoads is set); showAd reports displayed,
 * then hidden. Callbacks arrive on the main thread.
 */
public class MaxInterstitialAd {

    public final String adUnitId;
    public MaxAdListener listener;
    public volatile boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        AppLovinSdk.runOnMain(() -> {
            if (AppLovinSdk.failLoads) {
                listener.onAdLoadFailed(adUnitId, new MaxError());
            } else {
                ready = true;
                listener.onAdLoaded(new MaxAd());
            }
        });
    }

    public void showAd() {
        AppLovinSdk.runOnMain(() -> {
            if (!ready) {
                listener.onAdDisplayFailed(new MaxAd(), new MaxError());
                return;
            }
            ready = false;
            MaxAd ad = new MaxAd();
            listener.onAdDisplayed(ad);
            watched(ad);
            listener.onAdHidden(ad);
        });
    }

    /** What happens between displayed and hidden: nothing for an interstitial. */
    protected void watched(MaxAd ad) {
    }
}
