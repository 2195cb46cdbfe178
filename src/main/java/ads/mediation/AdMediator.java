/*
 * Contract for an ad backend: initialization, readiness checks, interstitial and rewarded shows
 * that report their outcome through AdCallback, banner toggling, and lifecycle hooks.
 */
package ads.mediation;

import android.app.Activity;
import android.widget.FrameLayout;

import ads.events.AdEvents;

public interface AdMediator
{
    /*
     * показ/сокрытие баннера
     */
    void showBanner(boolean show);

    void showInterstitial(AdCallback onClose);
    void showRewarded(AdCallback result);
    void initialize(Activity context, AdEvents listener, FrameLayout container, boolean bannerOn );
    boolean isInterstitialReady();

    boolean isRewardedReady();

    void onPause();

    void onResume();

    interface AdCallback {
        /**
         * The MaxMediator implementation passes false as the second argument in every call.
         */
        void onResult( boolean success, boolean replace );
    }
}
