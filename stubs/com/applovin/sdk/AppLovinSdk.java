package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AppLovin MAX SDK entry point (outside library), written from its callers in
 * ads.mediation.MaxMediator. Initialization completes at once; ad callbacks are delivered on the
 * main thread. A run or test sets failLoads to make every ad load fail.
 */
public class AppLovinSdk {

    /** When true, every loadAd reports onAdLoadFailed instead of onAdLoaded. */
    public static volatile boolean failLoads = false;

    private static AppLovinSdk instance;

    public String mediationProvider;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        runOnMain(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    /** Runs r now when on the main thread, else posts it to the main thread. */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
