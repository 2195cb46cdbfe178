/*
 * Throttles fullscreen ads: each try method shows one only when its own configured interval has
 * passed since it last did, then records the time, and the two methods keep separate timestamps.
 */
package app.core;

import app.GameConfig;

public class AdTimer {
    public static AdTimer instance = new AdTimer();
    public long lastFullscreenTime;
    public long lastResetTime;

    public AdTimer() {
        lastFullscreenTime = 0;
        lastResetTime = 0;
        System.currentTimeMillis();
    }

    public static AdTimer getInstance() {
        return instance;
    }

    public void tryFullscreenAd() {
        long fullscreenTime = GameConfig.getAdManager().getInt("fullscreenTime", 30000);
        // Since the timestamp starts at 0, the first call shows an ad; with the default 30000 ms,
        // a call 20 s after the last one is skipped.
        if (System.currentTimeMillis() - lastFullscreenTime > fullscreenTime) {
            GameConfig.getAdManager().showFullscreen();
            lastFullscreenTime = System.currentTimeMillis();
        }
    }

    public void tryResetAd() {
        long resetFullScreenTime = GameConfig.getAdManager().getInt("resetFullScreenTime", 10000);
        if (System.currentTimeMillis() - lastResetTime > resetFullScreenTime) {
            GameConfig.getAdManager().showFullscreen();
            lastResetTime = System.currentTimeMillis();
        }
    }
}
