/*
 * Scene2d group whose behavior comes from a Lua script run through LuaJ: runScript() exposes the
 * stage, assets, session and the actor itself as script globals, and the script can set
 * frameCallback and drawCallback, which act() and drawChildren() then call every frame. GameApp
 * runs the script of the actor stored under a pressed key code in GameStage.actors. The stage,
 * resources, session, scriptName and scriptEntry fields must be set before runScript(), since
 * their current values are handed to the script.
 */
package app.game;

import app.assets.AssetManager;
import app.game.listener.DrawListener;
import app.game.listener.FrameListener;
import app.save.SaveData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Actor with script runner
 */
public class ScriptActor extends Group {

    public Globals scriptEngine;

    public GameStage stage;

    public AssetManager resources;

    public SaveData session;

    public String scriptName;

    public String scriptEntry;

    public FrameListener frameCallback;

    public DrawListener drawCallback;

    public ScriptActor() {
        super();
        // Each actor gets its own Lua globals, so variables set by one script are not seen by
        // another.
        this.scriptEngine = JsePlatform.standardGlobals();
    }

    @Override
    public void drawChildren(Batch batch, float parentAlpha) {
        // Runs before the children are drawn, so what it draws lies beneath them.
        if (drawCallback != null) {
            drawCallback.onDraw(batch, parentAlpha);
        }
        super.drawChildren(batch, parentAlpha);
    }

    /**
     * Expose stage, assets, session and this actor to the script, then run it
     */
    public boolean runScript() {
        // clear() here clears both callbacks, so a script that is run again has to register them
        // anew.
        clear();

        try {
            scriptEngine.set("renderer", CoerceJavaToLua.coerce(stage));
            scriptEngine.set("asset", CoerceJavaToLua.coerce(resources));
            scriptEngine.set("session", CoerceJavaToLua.coerce(session));
            scriptEngine.set("me", CoerceJavaToLua.coerce(this));

            scriptEngine
                    .loadfile(scriptName)
                    .call(scriptEntry);
            return true;
        } catch (Exception e) {
            Gdx.app.error("script", e.getMessage());
            return false;
        }
    }

    /**
     * Base frame callback
     */
    @Override
    public void act(float delta) {
        if (frameCallback != null) {
            frameCallback.onFrame(delta);
        }

        super.act(delta);
    }

    @Override
    public void clear() {
        super.clear();
        frameCallback = null;
        drawCallback = null;
    }
}
