package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for AppLovin MAX's banner view (outside library), written from ads.mediation.MaxMediator.
 * loadAd reports loaded, then displayed (a banner shows as soon as it loads), or failed while
 * AppLovinSdk.failLoads is set. Auto refresh is only a flag here. Callbacks arrive on the main
 * thread.
 */
public class MaxAdView extends RelativeLayout {

    public final String adUnitId;
    public MaxAdViewAdListener listener;
    public boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void loadAd() {
        AppLovinSdk.runOnMain(() -> {
            if (AppLovinSdk.failLoads) {
                listener.onAdLoadFailed(adUnitId, new MaxError());
                return;
            }
            MaxAd ad = new MaxAd();
            listener.onAdLoaded(ad);
            listener.onAdDisplayed(ad);
        });
    }
}
