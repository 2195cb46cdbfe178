package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxReward (outside library); the callers only pass it along. */
public class MaxReward {
}
