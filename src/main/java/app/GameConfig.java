package app;

import ads.events.AdEvents;
import app.game.ActionParams;
import app.game.GameApp;
import app.game2.GameScreen;
import app.game2.MainScene;
import app.game2.StartScene;
import app.level.BitPacker;
import app.level.BudgetTracker;
import app.level.PlayerState;
import app.level.UnlockManager;
import app.text.TextTable;
import app.util.TextureUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The game: registers the screens, shows the loading progress, then hands the save to its parts
 * and enters the board. Remote values, analytics and ads are answered through the AdEvents bridge
 * it is built with.
 */
public class GameConfig extends GameApp {
    /**
     * Set when the constructor runs; getAdManager and Settings.getInstance depend on it, and
     * getAdManager throws NullPointerException before then.
     */
    public static GameConfig instance;

    public AdManager adManager;

    /**
     * Made on the first onUpdate; changeScreen clears it from the stage.
     */
    public Image loadingBar;

    public GameConfig(boolean debugMode, float worldWidth, float worldHeight, float viewWidth, float viewHeight, String title, AdEvents adEvents) {
        super(debugMode, worldWidth, worldHeight, viewWidth, viewHeight, title);
        // Building the AdManager here also sets AdManager.instance, so both static accessors reach
        // the same bridge.
        adManager = new AdManager(adEvents);
        instance = this;
    }

    public static GameConfig getInstance() {
        return instance;
    }

    public static AdManager getAdManager() {
        return instance.adManager;
    }

    public int getInt(String name, int defaultValue) {
        return adManager.getInt(name, defaultValue);
    }

    public String getString(String name, String defaultValue) {
        return adManager.getString(name, defaultValue);
    }

    public String getLanguage() {
        return adManager.events.getLanguage();
    }

    public void log(String message) {
        adManager.log(message);
    }

    @Override
    public void setupScreens() {
        registerScreen("main", new MainScene());
        registerScreen("start", new StartScene());
        // the level editor
        registerScreen("editor", new GameScreen());
    }

    /**
     * A white bar across the middle of the stage grows with the progress, from 0 to the stage
     * width.
     */
    @Override
    public void onUpdate(float progress) {
        // Only the first call builds and adds the bar; later calls just resize it, so no second
        // bar is stacked.
        if (loadingBar == null) {
            loadingBar = new Image(TextureUtils.createSolidTexture(Color.WHITE));
            loadingBar.setPosition(0, stage.getHeight() / 2 - 10);
            stage.addActor(loadingBar);
        }
        // Height 20 pairs with the -10 offset above to centre the bar vertically; progress 0.5 on
        // a 720-wide stage gives a 360x20 bar.
        loadingBar.setSize(stage.getWidth() * progress, 20);
    }

    /**
     * The save read in create() is handed to each part before the first screen reads them.
     */
    @Override
    public void onReady() {
        PlayerState.getInstance().load(session);
        UnlockManager.getInstance().loadFrom(session);
        BudgetTracker.getInstance().load(session);
        BitPacker.getInstance().load(session);
        TextTable.load();
        // The screen change comes last, after every part and TextTable have loaded.
        changeScreen(ActionParams.reset(), "main");
    }

    /**
     * The name ThresholdRater reads the remote values by.
     */
    public interface Settings {
        static GameConfig getInstance() {
            return GameConfig.getInstance();
        }
    }
}
