package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxError (outside library); the callers only pass it along. */
public class MaxError {
}
