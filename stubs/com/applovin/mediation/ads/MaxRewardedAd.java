package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppLovin MAX's rewarded ad (outside library), written from ads.mediation.MaxMediator.
 * One shared instance per ad unit. loadAd reports loaded (or failed while AppLovinSdk.failLoads is
 * set); showAd reports displayed, video started, completed, the reward, then hidden. Callbacks
 * arrive on the main thread.
 */
public class MaxRewardedAd {

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    public final String adUnitId;
    public MaxRewardedAdListener listener;
    public volatile boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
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
            listener.onRewardedVideoStarted(ad);
            listener.onRewardedVideoCompleted(ad);
            listener.onUserRewarded(ad, new MaxReward());
            listener.onAdHidden(ad);
        });
    }
}
