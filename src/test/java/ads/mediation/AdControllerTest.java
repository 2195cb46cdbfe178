/*
 * Tests AdController over the MAX classes in the test build. init builds an activity with a
 * FrameLayout as its content, passes AdController an AdEvents proxy, and drains the main looper so
 * queued callbacks have run. resetStandIns clears the static switches before and after each test,
 * because they are static and would otherwise carry over between tests. The tests check that each
 * rewarded show reports one result, that shows which cannot finish report false, that failed loads
 * retry with a doubling delay, and that banner visibility follows the last showBanner request.
 */
package ads.mediation;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.events.AdEvents;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The ad bridge as AndroidLauncher wires it: AdController.init(activity, adEvents, frameLayout) over MAX. */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    /**
     * Set by init and read by the banner test, which reaches the banner through this frame's first
     * child.
     */
    FrameLayout frame;

    AdController init() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
        // The proxy answers every AdEvents call with null, so it only works for methods that
        // return void or an object. For a primitive return type the proxy would throw a
        // NullPointerException when unboxing.
        AdEvents events = (AdEvents) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdEvents.class}, (proxy, method, args) -> null);
        AdController ads = new AdController();
        ads.init(activity, events, frame);
        // Runs the tasks that init posted to the main looper, so the callbacks they queued have
        // fired before a test looks at any state.
        ShadowLooper.idleMainLooper();
        return ads;
    }

    @Before
    @After
    public void resetStandIns() {
        AppLovinSdk.failLoads = false;
        MaxRewardedAd.closedEarly = false;
        MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", null).ready = false;
    }

    @Test
    public void rewardedShowReportsSuccessExactlyOnce() {
        AdController ads = init();
        assertTrue(ads.isRewardedReady());
        List<Boolean> results = new ArrayList<>();
        ads.showRewarded(results::add);
        // The result only arrives once the looper runs. Comparing against List.of(true) checks
        // that exactly one callback fired, not two.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true), results);
    }

    @Test
    public void showsThatCannotFinishReportFailure() {
        List<Boolean> results = new ArrayList<>();
        // This mediator is never initialised, and no looper runs before the assert, so the false
        // result must be delivered synchronously.
        new MaxMediator().showInterstitial((success, replace) -> results.add(success));
        assertEquals("interstitial before SDK init", List.of(false), results);
        AdController ads = init();
        // closedEarly is set after init, so the load still succeeds and only the show fails. That
        // failure becomes the second false in the list.
        MaxRewardedAd.closedEarly = true;
        ads.showRewarded(results::add);
        ShadowLooper.idleMainLooper();
        assertEquals("rewarded closed before the reward", List.of(false, false), results);
    }

    @Test
    public void failedLoadsRetryAfter2To64SecondsUntilOneLoads() {
        AppLovinSdk.failLoads = true;
        AdController ads = init();
        MaxMediator max = (MaxMediator) ads.mediator;
        List<Boolean> results = new ArrayList<>();
        ads.showRewarded(results::add);
        // With every load failing, the show reports false at once, before any looper time passes.
        assertEquals("nothing loaded: one immediate failure", List.of(false), results);
        // The retry delay is 1000 << min(6, failures): 2000 ms after the first failure, then 4000,
        // 8000, up to 64000 at six, and still 64000 at seven. Idling delay - 1 ms shows the retry
        // has not fired yet, since both counts still equal failures. The extra 1 ms fires the
        // retry, which fails again and raises both counts by one.
        for (int failures = 1; failures <= 7; failures++) {
            long delay = 1000L << Math.min(6, failures);
            ShadowLooper.idleMainLooper(delay - 1, MILLISECONDS);
            assertEquals(failures, max.interstitialRetryCount);
            assertEquals(failures, max.rewardedRetryCount);
            ShadowLooper.idleMainLooper(1, MILLISECONDS);
        }
        AppLovinSdk.failLoads = false;
        // After seven passes both counts are 8. With loads allowed again, one capped 64000 ms wait
        // lets the next retry load both ads.
        ShadowLooper.idleMainLooper(64000, MILLISECONDS);
        assertEquals(0, max.interstitialRetryCount);
        assertTrue(ads.isRewardedReady());
        // A successful load resets the interstitial count but not the rewarded one. The rewarded
        // count only drops to 0 after the rewarded show below reports true.
        assertEquals("a plain load keeps the rewarded backoff", 8, max.rewardedRetryCount);
        ads.showRewarded(results::add);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(false, true), results);
        assertEquals(0, max.rewardedRetryCount);
    }

    @Test
    public void bannerIsShownOnlyWhileRequested() {
        AdController ads = init();
        // This path depends on the layout AdController builds: the frame's first child is a
        // ViewGroup whose first child is the MaxAdView.
        MaxAdView banner = (MaxAdView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        assertEquals("displayed before any request: hidden", View.GONE, banner.getVisibility());
        ads.showBanner(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ads.showBanner(false);
        assertEquals(View.GONE, banner.getVisibility());
        // Loading and then idling delivers a banner display after the hide. The banner must stay
        // GONE, because visibility follows the last request, not load events.
        banner.loadAd();
        ShadowLooper.idleMainLooper();
        assertEquals("a banner displayed after the hide stays hidden", View.GONE, banner.getVisibility());
    }
}
