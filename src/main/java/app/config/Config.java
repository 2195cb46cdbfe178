/*
 * Holds game-wide constants read once, when the class is first initialized, from the GameConfig
 * singleton, each with a fallback default, plus screen sizes taken from Gdx.graphics. Because the
 * static fields run on first access, Config must not be touched before libGDX has set up its
 * graphics. Several keys are read in static blocks without keeping the value, and the three domain
 * getters read their key on every call instead of storing it.
 */
package app.config;

import app.GameConfig;
import com.badlogic.gdx.Gdx;

// Global config

public class Config {
    // Screen config
    public static final float SCREEN_WIDTH = Gdx.graphics.getWidth();
    /**
     * Both sizes are captured once, so ASPECT_RATIO below reflects the window at class load, not
     * later resizes; a 1080x1920 portrait screen gives (1920/1080)/(16/9) = 1.0.
     */
    public static final float SCREEN_HEIGHT = Gdx.graphics.getHeight();

    // Device aspect ratio relative to 16:9
    public static final float ASPECT_RATIO = (SCREEN_HEIGHT / SCREEN_WIDTH) / (16.0f / 9);

    /**
     * Also the default undo limit for a new profile and the upper bound that
     * PlayerProfile.validate() clamps to.
     */
    public static final int MAX_STEP_UNDO = GameConfig.getInstance().getInt("maxStepUndo", 5);

    // Animation config
    public static final float TIME_MOVE_DOWN = GameConfig.getInstance().getInt("timeMoveDown", 350);
    public static final float TIME_DELIVERY = GameConfig.getInstance().getInt("timeDelivery", 150);
    public static final float TIME_MOVE_UP = GameConfig.getInstance().getInt("timeMoveUp", 150);

    /**
     * Timings are configured in milliseconds and converted to seconds here, e.g. 350 becomes 0.35.
     */
    public static final float MOVE_DOWN_DURATION = TIME_MOVE_DOWN / 1000f;
    public static final float DELIVERY_DURATION = TIME_DELIVERY / 1000f;
    public static final float MOVE_UP_DURATION = TIME_MOVE_UP / 1000f;

    /**
     * Money config
     */
    public static final int MONEY_REWARD = GameConfig.getInstance().getInt("moneyReward", 100);
    public static final int MONEY_REWARD_WIN = GameConfig.getInstance().getInt("moneyRewardWin", 110);

    public static final int COIN_PACK_COST = GameConfig.getInstance().getInt("priceItem", 3000);

    /**
     * Random value between 10 and 40
     */
    public static int ROUND_TARGET = (int) Math.floor(Math.random() * 31 + 10);

    static {
        // Read without keeping the value
        GameConfig.getInstance().getInt("isShowBanner", 1);
    }

    public static int FULLSCREEN_ROUNDS = GameConfig.getInstance().getInt("amountRoundShowFullScreen", 1);

    /**
     * Mutable counter, not read from config, starting at zero.
     */
    public static int ROUNDS_PLAYED = 0;

    static {
        // Read without keeping the values
        GameConfig.getInstance().getInt("amountClickSettingShowFullScreen", 5);
        GameConfig.getInstance().getInt("amountClickResetShowFullScreen", 5);
    }

    public static int LEVEL_SHOW_BANNER = GameConfig.getInstance().getInt("levelShowBanner", 4);

    public static int VIBRATE_TIME = GameConfig.getInstance().getInt("timeVibrate", 40);

    public static int POS_GROUP_BOTTLE = GameConfig.getInstance().getInt("posGroupBottle", 60);
    public static int TOTAL_STAR = GameConfig.getInstance().getInt("totalStar", 15);

    public static int LEVEL_MIN_REWARD = GameConfig.getInstance().getInt("levelMinShowReward", 10);
    public static int FULLSCREEN_TO_REWARD = GameConfig.getInstance().getInt("amountFullscreenToReward", 5);

    static {
        // Read without keeping the values
        GameConfig.getInstance().getString("domainLdb", "https://ldb.puzzlemaker.example/bs");
        GameConfig.getInstance().getString("domainTrackEvent", "https://evt.puzzlemaker.example/bs/");
        GameConfig.getInstance().getString("HostLogEvent", "https://log.puzzlemaker.example/?");
    }


    /**
     * Looks the key up on each call rather than returning a cached field.
     */
    public static String getTrackEventDomain() {
        return GameConfig.getInstance().getString("domainTrackEvent", "https://evt.puzzlemaker.example/bs/");
    }

    public static String getLdbDomain() {
        return GameConfig.getInstance().getString("domainLdb", "https://ldb.puzzlemaker.example/bs");
    }

    public static String getLogHost() {
        return GameConfig.getInstance().getString("HostLogEvent", "https://log.puzzlemaker.example/?");
    }
}
