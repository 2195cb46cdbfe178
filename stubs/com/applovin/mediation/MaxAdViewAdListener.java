package com.applovin.mediation;

/** Stand-in for AppLovin MAX's banner listener (outside library), written from ads.mediation.MaxMediator. */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
