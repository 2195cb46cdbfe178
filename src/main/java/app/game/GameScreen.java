package app.game;

import app.assets.AssetManager;
import app.save.SaveData;
import com.badlogic.gdx.ScreenAdapter;

/**
 * Base class for the game screens
 */
public abstract class GameScreen extends ScreenAdapter {

    public SaveData session;

    public AssetManager resources;

    public GameStage stage;

    /**
     * This function will be invoked every time calling [changeScreen] function
     */
    public abstract void enter(ActionParams args);

    @Override
    public void render(float delta) {
        // Every screen draws the app's shared stage, which changeScreen assigns before enter().
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }
}
