package app.game;

import app.assets.AssetManager;
import app.game.listener.DrawListener;
import app.game.listener.FrameListener;
import app.save.SaveData;
import e.d.a.g_2;
import i.a.a.f0.p.p;

/**
 * Actor with script runner
 */
public class ScriptActor extends e.d.a.z.a.e_2 {

    public i.a.a.b scriptEngine;

    public GameStage stage;

    public AssetManager resources;

    public SaveData session;

    public String scriptName;

    public String scriptEntry;

    public FrameListener frameCallback;

    public DrawListener drawCallback;

    public ScriptActor() {
        super();
        // Each actor gets its own script engine instance.
        this.scriptEngine = p.a();
    }

    @Override
    public void J0(e.d.a.v.s.a batch, float parentAlpha) {
        if (drawCallback != null) {
            drawCallback.onDraw(batch, parentAlpha);
        }
        super.J0(batch, parentAlpha);
    }

    /**
     * Expose stage, assets, session and this actor to the script, then run it
     */
    public boolean runScript() {
        // p() here clears both callbacks, so a script that is run again has to register them anew.
        p();

        try {
            // Bound again on every run so the script sees the current stage, resources and
            // session.
            scriptEngine.a2("renderer", i.a.a.f0.p.b.b(stage));
            scriptEngine.a2("asset", i.a.a.f0.p.b.b(resources));
            scriptEngine.a2("session", i.a.a.f0.p.b.b(session));
            scriptEngine.a2("me", i.a.a.f0.p.b.b(this));

            scriptEngine
                    .y3(scriptName)
                    .h0(scriptEntry);
            return true;
        } catch (Exception e) {
            g_2.a.error("script", e.getMessage());
            return false;
        }
    }

    /**
     * Base frame callback
     */
    @Override
    public void l(float delta) {
        if (frameCallback != null) {
            frameCallback.onFrame(delta);
        }

        super.l(delta);
    }

    @Override
    public void p() {
        super.p();
        frameCallback = null;
        drawCallback = null;
    }
}
