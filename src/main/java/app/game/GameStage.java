package app.game;

import app.assets.AssetManager;
import app.save.SaveData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Stage of this game
 */
public class GameStage extends Stage {

    /**
     * Scripted actors, keyed by key code
     */
    public IntMap<ScriptActor> actors;

    public SaveData session;

    public GameScreen currentScreen;

    public AssetManager resources;

    /**
     * Actors are created empty and filled by key code. Only one ScriptActor is kept per key.
     */
    public GameStage(Viewport viewport) {
        super(viewport);
        actors = new IntMap<>();
    }

    /**
     * Place actor at the center of the stage and add it
     */
    public void centerActor(Actor actor) {
        // Places the actor so that its size is centred in the stage area.
        actor.setPosition((getWidth() - actor.getWidth()) / 2, (getHeight() - actor.getHeight()) / 2);
        addActor(actor);
    }
}
