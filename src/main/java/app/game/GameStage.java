package app.game;

import app.assets.AssetManager;
import app.save.SaveData;
import e.d.a.a0.n;
import e.d.a.z.a.h_2;

/**
 * Stage of this game
 */
public class GameStage extends h_2 {

    /**
     * Scripted actors, keyed by key code
     */
    public n<ScriptActor> actors;

    public SaveData session;

    public GameScreen currentScreen;

    public AssetManager resources;

    /**
     * Actors are created empty and filled by key code. Only one ScriptActor is kept per key.
     */
    public GameStage(e.d.a.a0.t0.b viewport) {
        super(viewport);
        actors = new n<>();
    }

    /**
     * Place actor at the center of the stage and add it
     */
    public void centerActor(e.d.a.z.a.b actor) {
        // Places the actor so that its size is centred in the stage area.
        actor.k0((d0() - actor.L()) / 2, (a0() - actor.B()) / 2);
        N(actor);
    }
}
