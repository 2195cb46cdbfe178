/*
 * Drives a started game through the harness to check scene switching, the main scene's fps label
 * and back key, key-bound scripts, and push-message delivery. The scene and script tests begin
 * from LevelEditorTest.started and act on the shared stage: they change its screen, send key
 * events through the Android view, or put actors into its key map and read globals from their
 * script engines. The push test swaps the static FcmMessageHandler.listener and clears it in
 * finally, so later tests start with no listener.
 */
package com.jk.ballsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import app.game.ActionParams;
import app.game.GameApp;
import app.game.ScriptActor;
import app.game2.MainScene;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.firebase.messaging.RemoteMessage;
import de.golfgl.gdxpushmessages.FcmMessageHandler;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** StartScene, MainScene's fps label and back key, key-bound Lua scripts, and the push message handler. */
@RunWith(RobolectricTestRunner.class)
public class ScenesScriptsPushTest {

    @Test
    public void startSceneShowsItsSprite() {
        GameHarness h = LevelEditorTest.started();
        GameApp.changeScreen(ActionParams.reset(), "start");
        // The failure message is evaluated first, after one frame, so a missing sprite reports the
        // whole described scene.
        assertTrue(h.frames(1).describe(), h.describe().contains("region=spin at 100,100"));
    }

    @Test
    public void mainSceneShowsFpsAndCatchesBack() {
        GameHarness h = LevelEditorTest.started();
        MainScene main = (MainScene) GameApp.getStage().currentScreen;
        // A fresh empty label means any text asserted next must have been written by the scene
        // during the following frame.
        main.fpsLabel = new Label("", new Label.LabelStyle(new BitmapFont(), null));
        h.frames(1);
        assertEquals("fps: " + Gdx.graphics.getFramesPerSecond(), main.fpsLabel.getText().toString());

        View view = h.graphics.getView();
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // The back handling is observed only through standard output, so System.out is swapped for
        // a buffer and restored in finally even if a dispatch throws.
        System.setOut(new PrintStream(seen, true));
        boolean caught;
        try {
            // Only the down event's result is kept; true means the view consumed the back key.
            caught = view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            h.frames(1);
            // A frame runs between press and release so the game handles the down event before it
            // sees the up event.
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            h.frames(1);
        } finally {
            System.setOut(out);
        }
        assertTrue(caught);
        assertTrue(seen.toString().contains("event exit back"));
    }

    @Test
    public void keyRunsItsScriptAndSurvivesAScriptError() throws Exception {
        GameHarness h = LevelEditorTest.started();
        ScriptActor broken = script("error('boom')");
        GameApp.getStage().actors.put(KeyEvent.KEYCODE_B, broken);
        h.key(KeyEvent.KEYCODE_B);
        // The Lua error text appears in the first "script" log entry, and the next key still runs
        // its script, so the failure was logged rather than thrown out of the key handling.
        assertTrue(ShadowLog.getLogsForTag("script").get(0).msg.contains("boom"));

        ScriptActor actor = script("ran = ...");
        GameApp.getStage().actors.put(KeyEvent.KEYCODE_S, actor);
        h.key(KeyEvent.KEYCODE_S);
        // The script stores its varargs in "ran"; reading "start" shows the scriptEntry value is
        // passed as the first argument.
        assertEquals("start", actor.scriptEngine.get("ran").tojstring());
        Object[] parts = {GameApp.getStage(), GameApp.getResources(), GameApp.getSession(), actor};
        String[] names = {"renderer", "asset", "session", "me"};
        for (int i = 0; i < names.length; i++) {
            // Each global must be the very object GameApp returns, hence assertSame on the
            // unwrapped userdata, with the global's name as the message.
            assertSame(names[i], parts[i], actor.scriptEngine.get(names[i]).touserdata());
        }
    }

    /** A script actor as its maker sets one up: a Lua file (LuaJ reads plain files by path), an entry, and the game's parts. */
    private static ScriptActor script(String lua) throws Exception {
        // The file is removed when the JVM exits, and its path becomes the script name the engine
        // loads.
        File file = File.createTempFile("key", ".lua");
        file.deleteOnExit();
        Files.writeString(file.toPath(), lua);
        ScriptActor actor = new ScriptActor();
        actor.scriptName = file.getPath();
        actor.scriptEntry = "start";
        actor.stage = GameApp.getStage();
        actor.resources = GameApp.getResources();
        actor.session = GameApp.getSession();
        return actor;
    }

    @Test
    public void pushMessagesAreHandedOn() {
        List<String> payloads = new ArrayList<>();
        FcmMessageHandler.listener = payloads::add;
        try {
            MessageHandlerCustom handler = Robolectric.setupService(MessageHandlerCustom.class);
            // One message has a title and one has an empty data map; both reach the listener as an
            // empty string.
            handler.onMessageReceived(new RemoteMessage(Map.of("title", "Daily gift")));
            handler.onMessageReceived(new RemoteMessage(Map.of()));
            assertEquals(List.of("", ""), payloads);
        } finally {
            // The listener is static, so it is cleared here so that no other test delivers into
            // this list.
            FcmMessageHandler.listener = null;
        }
    }
}
