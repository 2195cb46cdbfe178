package ads.events;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridge from the game to the platform: device language, remote config, analytics and ads.
 * AndroidLauncher implements it; the game reads it through GameConfig and AdManager.
 */
public interface AdEvents {

    /**
     * Values written by setInt; they win over remote config in getInt until the process ends.
     */
    Map<String, Integer> localInts = new HashMap<>();

    String getLanguage();

    String getRemoteString(String name, String defaultValue);

    int getRemoteInt(String name, int defaultValue);

    void logEvent(String eventName);

    void logLevelEvent(String eventName, int mode, int level, float timeSeconds);

    void setBannerVisible(boolean visible);

    void showInterstitial();

    boolean isRewardedReady();

    void showRewarded(AdResultCallback resultCallback);

    /**
     * Fields in an interface are implicitly static, so this map is shared by every AdEvents
     * implementation and lives only in memory.
     */
    default void setInt(String name, int value) {
        localInts.put(name, value);
    }

    default int getInt(String name, int defaultValue) {
        // A key written by setInt is never asked of remote config again; a later setInt on the
        // same key replaces the value.
        Integer value = localInts.get(name);
        if (value != null) {
            return value;
        }
        return getRemoteInt(name, defaultValue);
    }

    /**
     * Receives the outcome of a rewarded ad once: true when the reward was granted.
     */
    interface AdResultCallback {
        void onResult(boolean success);
    }
}
