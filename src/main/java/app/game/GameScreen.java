package app.game;

import app.assets.AssetManager;
import app.save.SaveData;
import e.d.a.q;

/**
 * Base class for the game screens
 */
public abstract class GameScreen extends q {

    public SaveData session;

    public AssetManager resources;

    public GameStage stage;

    /**
     * This function will be invoked every time calling [changeScreen] function
     */
    public abstract void enter(ActionParams args);

    @Override
    public void a(float delta) {
        // Every screen draws the app's shared stage, which changeScreen assigns before enter().
        stage.L(delta);
        stage.V();
    }

    @Override
    public void c(int width, int height) {
        stage.c0().o(width, height);
    }
}
