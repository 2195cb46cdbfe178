package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxAd (outside library); the callers only pass it along. */
public class MaxAd {
}
