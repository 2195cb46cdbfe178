/*
 * Drives AppLovin MAX ads for one activity. initialize sets the mediation provider; once the SDK
 * reports ready, it creates and loads the rewarded ad, the interstitial ad and, if requested, a
 * bottom banner inside the given container. Each show call stores the caller's callback in a
 * field, and the SDK listeners later report the outcome through it and clear it, so a show is
 * answered at most once. An ad that closes or fails to display is reloaded, and a failed load
 * retries after a growing delay. showBanner and the banner listener both read the banner state
 * from a shared flag on the UI thread.
 */
package ads.mediation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdSize;

import java.util.concurrent.TimeUnit;

import ads.events.AdEvents;
import jk.ballsort.R;

public class MaxMediator implements AdMediator
{
    public Activity activity;
    public MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive interstitial load failures and sets the retry delay. It goes back to 0
     * when a load succeeds.
     */
    public int interstitialRetryCount;
    public MaxRewardedAd rewardedAd;
    /**
     * Plays the same role for rewarded loads, but it is reset only when a video starts playing,
     * not when one loads.
     */
    public int rewardedRetryCount;
    public MaxAdView bannerAd;
    /**
     * Holds the last requested banner state. It can be set before the banner exists and is applied
     * when the banner first displays.
     */
    public boolean bannerVisible = false;
    public FrameLayout bannerContainer;

    /**
     * Holds the caller waiting on the current show. The listeners clear it once answered, so later
     * events from the same show cannot report a second result.
     */
    public AdCallback rewardCallback = null;
    public AdCallback interstitialCallback = null;

    /*
     * показывает MAXFullscreen, если он загружен
     */
    @Override
    public void showInterstitial(AdCallback onClose)
    {
        Log.d("ZenAds MAX", "MAXFullscreen show");
        // Before SDK init completes, interstitialAd is null; then, as when no ad is ready, the
        // caller gets an immediate failure.
        if( interstitialAd!=null && interstitialAd.isReady() ){
            // The callback is stored before showAd, so the listener events caused by this show can
            // find it.
            interstitialCallback = onClose;
            interstitialAd.showAd();
        } else {
            onClose.onResult(false, false);
        }
    }

    @Override
    public boolean isInterstitialReady() {
        if( interstitialAd!=null ) return interstitialAd.isReady();
        return false;
    }

    /*
     * показывает MAXVideo, если он загружен; иначе сразу сообщает о неудаче
     */
    @Override
    public void showRewarded(AdCallback result)
    {
        Log.d("ZenAds MAX", "MAXVideo show");
        if( rewardedAd!=null && rewardedAd.isReady() ) {
            // The first of these to fire while the callback is still set decides the result:
            // onUserRewarded reports true, while onAdHidden or onAdDisplayFailed reports false.
            rewardCallback = result;
            rewardedAd.showAd();
        } else {
            result.onResult(false, false);
        }
    }

    @Override
    public boolean isRewardedReady()
    {
        if( rewardedAd!=null ) return rewardedAd.isReady();
        return false;
    }

    /*
    * показ/сокрытие баннера
    */
    @Override
    @SuppressLint("ResourceAsColor")
    public void showBanner(boolean show)
    {
        Log.d("ZenAds MAX", "ShowBanner "+show);
        // The flag is stored even when bannerAd is null, either before the SDK is ready or when
        // banners are off. The banner listener applies it once an ad displays.
        bannerVisible = show;
        if(bannerAd!=null) {
            // View changes are posted to the UI thread whichever thread calls showBanner. They
            // read the flag at run time, so the latest request wins.
            activity.runOnUiThread(()->{
                if (bannerVisible) {
                    bannerAd.setVisibility(View.VISIBLE);
                    bannerAd.startAutoRefresh();
                    bannerAd.setBackgroundColor(activity.getResources().getColor(R.color.ic_background_color));
                } else {
                    bannerAd.setVisibility(View.GONE);
                    // Stopping auto refresh keeps new banner ads from loading while the banner is
                    // hidden. startAutoRefresh above resumes it.
                    bannerAd.stopAutoRefresh();
                    bannerAd.setBackgroundColor(Color.TRANSPARENT);
                }
            });
        }
    }

    /*
     * инициализация MAX
     */
    @Override
    public void initialize(Activity context, AdEvents listener, FrameLayout container, boolean bannerOn) {
        Log.d("ZenAds MAX", "InitMediation");

        activity = context;
        bannerContainer = container;

        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        // The ads are created only in the completion callback, so until it runs both ad fields are
        // null and the ready checks return false. The provider has to be set before initializeSdk
        // is called.
        AppLovinSdk.initializeSdk(activity, configuration -> {
            createRewarded();
            createInterstitial();
            if(bannerOn) createBanner();
        });
    }

    /*
     * создание AdView
     */
    @SuppressLint("ResourceAsColor")
    public void createBanner()
    {
        AdSize adSize = getBannerAdSize();

        RelativeLayout rootView = new RelativeLayout(activity);
        // An extra RelativeLayout inside the container holds the banner, so the banner can be
        // placed with relative rules.
        bannerContainer.addView(rootView);

        RelativeLayout.LayoutParams rlpBg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The banner sits at the bottom and is centred. Its WRAP_CONTENT height is replaced below
        // by the banner_height dimension.
        rlpBg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlpBg.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        bannerAd = new MaxAdView("YOUR_MAX_BANNER_AD_UNIT_ID", activity);
        bannerAd.setListener(new MaxAdViewAdListener() {

            @Override
            public void onAdLoaded(final MaxAd maxAd){}

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
                activity.runOnUiThread(()->{
                    // A hide requested before the first ad appeared is applied here, because
                    // showBanner skips view work while bannerAd is still null.
                    if (!bannerVisible) {
                        getBannerAd(MaxMediator.this).setVisibility(View.GONE);
                        getBannerAd(MaxMediator.this).stopAutoRefresh();
                        getBannerAd(MaxMediator.this).setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        getBannerAd(MaxMediator.this).setBackgroundColor(activity.getResources().getColor(R.color.ic_background_color));
                    }
                });
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {}

            @Override
            public void onAdClicked(final MaxAd maxAd) {}

            @Override
            public void onAdLoadFailed(final String s, final MaxError maxError)  {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {}

            @Override
            public void onAdExpanded(final MaxAd maxAd) {}

            @Override
            public void onAdCollapsed(final MaxAd maxAd) {
            }
        });
        // The banner stays transparent until an ad displays. Only then does it get the app
        // background colour.
        bannerAd.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int heightPx = activity.getResources().getDimensionPixelSize( R.dimen.banner_height);
        rlpBg.height =  heightPx;
        rootView.addView(bannerAd, rlpBg);
        bannerAd.loadAd();
    }

    /*
     * создает MAXFullscreen и загружает его; при ошибке загрузки повторяет с растущей задержкой
     */
    public void createInterstitial(){
        interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(com.applovin.mediation.MaxAd maxAd) {
                // The count resets on success, so a later failure starts again from a 2-second
                // wait.
                setInterstitialRetryCount(MaxMediator.this, 0);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd)
            {
                if( interstitialCallback!=null ){
                    // Success is reported when the interstitial appears, not when it closes.
                    interstitialCallback.onResult(true, false);
                    interstitialCallback = null ;
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError)
            {
                // An ad that failed to display is reloaded straight away, so the next show may
                // have one ready.
                getInterstitialAd(MaxMediator.this).loadAd();
                if( interstitialCallback!=null ){
                    interstitialCallback.onResult(false, false);
                    interstitialCallback = null ;
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd)
            {
                // A fresh interstitial is loaded after each close, so the next show does not have
                // to wait for a load.
                getInterstitialAd(MaxMediator.this).loadAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String requestId, com.applovin.mediation.MaxError errorCode) {
                incrementInterstitialRetryCount(MaxMediator.this);
                // The count is raised before it is read, so the first failure waits 2^1 = 2 s, the
                // second 4 s, and so on. From the sixth failure onward the exponent is capped at
                // 6, giving 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long)Math.pow(2, Math.min(6, getInterstitialRetryCount(MaxMediator.this))) );

                // A Handler built with no arguments posts to the looper of the current thread, and
                // the retry load runs there.
                new Handler().postDelayed(() -> {
                    getInterstitialAd(MaxMediator.this).loadAd();
                }, delayMillis);
            }
        });

        interstitialAd.loadAd();
    }

    /*
     * создает MAXVideo и загружает его; при ошибке загрузки повторяет с растущей задержкой
     */
    public void createRewarded(){
        rewardedAd = com.applovin.mediation.ads.MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd maxAd)
            {
                // The retry count resets only when a video starts. After a run of failures and
                // then a successful load, the next failure continues from the old count.
                setRewardedRetryCount(MaxMediator.this, 0);
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {

            }

            @Override
            public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward)
            {
                if( rewardCallback!=null ){
                    rewardCallback.onResult(true, false);
                }
                // Clearing the callback after a reward keeps the later onAdHidden from reporting
                // failure for the same show.
                rewardCallback = null ;
            }

            @Override
            public void onAdLoaded(final MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd)
            {
                // After the video closes, the next one is loaded so it is ready for the following
                // request. A video closed before the reward reports failure to a pending caller.
                getRewardedAd(MaxMediator.this).loadAd();
                if( rewardCallback!=null ) rewardCallback.onResult(false, false);
                rewardCallback = null ;
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(String requestId, com.applovin.mediation.MaxError errorCode) {
                incrementRewardedRetryCount(MaxMediator.this);
                // Uses the same delay formula as the interstitial: 2, 4, 8 s and so on, capped at
                // 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long)Math.pow(2, Math.min(6, getRewardedRetryCount(MaxMediator.this))) );
                new Handler().postDelayed(() -> {
                    getRewardedAd(MaxMediator.this).loadAd();
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // Reloads after a failed display and reports failure to any waiting caller.
                getRewardedAd(MaxMediator.this).loadAd();
                if( rewardCallback!=null ) rewardCallback.onResult(false, false);
                rewardCallback = null ;
            }
        });
        rewardedAd.loadAd();
    }

    /* Field accessors used by the ad listeners */
    public static MaxAdView getBannerAd(final MaxMediator activity) { return activity.bannerAd; }
    public static int getInterstitialRetryCount(final MaxMediator activity)
    {
        return activity.interstitialRetryCount;
    }
    public static int setInterstitialRetryCount(final MaxMediator activity, int val)
    {
        return activity.interstitialRetryCount = val;
    }
    /**
     * Post-increment returns the old value. The listeners ignore it and read the updated count on
     * the next line.
     */
    public static int incrementInterstitialRetryCount(final MaxMediator activity)
    {
        return activity.interstitialRetryCount++;
    }
    public static MaxInterstitialAd getInterstitialAd(final MaxMediator activity)
    {
        return activity.interstitialAd;
    }
    public static int getRewardedRetryCount(final MaxMediator activity)
    {
        return activity.rewardedRetryCount;
    }
    public static int setRewardedRetryCount(final MaxMediator activity, int val)
    {
        return activity.rewardedRetryCount = val;
    }
    public static int incrementRewardedRetryCount(final MaxMediator activity)
    {
        return activity.rewardedRetryCount++;
    }

    public static MaxRewardedAd getRewardedAd(final MaxMediator activity)
    {
        return activity.rewardedAd;
    }

    public AdSize getBannerAdSize()
    {
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to density-independent units, for example 1080 px
        // at density 3.0 gives 360, which is passed to AdSize.a.
        int adWidth = (int) ( widthPixels / density );
        return AdSize.a( activity, adWidth );
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
