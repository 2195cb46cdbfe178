package app;

import ads.events.AdEvents;
import com.badlogic.gdx.Gdx;

/**
 * The game's side of the ads, analytics and remote config, answered through the AdEvents bridge
 * given to GameConfig. The pacing of fullscreen ads stays with its callers (AdTimer, Config).
 */
public class AdManager {
    /**
     * Set by the latest constructor, so a second AdManager replaces the first here; null until one
     * is built.
     */
    public static AdManager instance;

    public AdEvents events;

    public AdManager(AdEvents events) {
        this.events = events;
        instance = this;
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Remote value, unless AdEvents.setInt wrote the key in this run.
     */
    public int getInt(String name, int defaultValue) {
        return events.getInt(name, defaultValue);
    }

    public String getString(String name, String defaultValue) {
        return events.getRemoteString(name, defaultValue);
    }

    /**
     * Device language code, e.g. "en", sent with the event reports.
     */
    public String getLocale() {
        return events.getLanguage();
    }

    /**
     * The language is not stored; the device language is the one the Localizer starts with.
     */
    public String getSavedLanguage() {
        return events.getLanguage();
    }

    public void log(String message) {
        // The tag is always "GameConfig", whichever caller logs.
        Gdx.app.log("GameConfig", message);
    }

    public void logEvent(String eventName, int mode, int level, float timeSeconds) {
        events.logLevelEvent(eventName, mode, level, timeSeconds);
    }

    public void showBanner(boolean visible) {
        events.setBannerVisible(visible);
    }
    public void setShowBanner(boolean visible) {showBanner(visible);}

    /**
     * Shown at once; AdController skips it when no interstitial is loaded.
     */
    public void showInterstitial() {
        events.showInterstitial();
    }
    /**
     * showFullscreen and reloadAd both forward to showInterstitial; reloadAd calls no load method
     * of its own.
     */
    public void showFullscreen() {showInterstitial();}
    public void reloadAd() {showInterstitial();}

    public boolean isRewardedAvailable() {
        return events.isRewardedReady();
    }
    /**
     * All three names forward to isRewardedAvailable and only ask whether an ad is ready.
     */
    public boolean isReady() {return isRewardedAvailable();}
    public boolean isRewardLoaded() {return isRewardedAvailable();}
    public boolean isRewardReady() {return isRewardedAvailable();}

    /**
     * The callback gets true when the reward was granted and false when no ad could be shown or
     * the display failed; it is called at most once.
     */
    public void showRewarded(AdEvents.AdResultCallback callback) {
        events.showRewarded(callback);
    }
    /**
     * These aliases forward to showRewarded, so the single-call callback rule above holds for them
     * too.
     */
    public void showRewardedAd(AdEvents.AdResultCallback callback) {showRewarded(callback);}
    public void show(AdEvents.AdResultCallback callback) {showRewarded(callback);}
    public void showRewardVideo(AdEvents.AdResultCallback callback) {showRewarded(callback);}
}
