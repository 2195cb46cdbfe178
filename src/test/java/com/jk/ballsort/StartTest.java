package com.jk.ballsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.GameConfig;
import app.game.GameApp;
import app.game2.MainScene;
import app.level.PlayerState;
import app.save.SaveData;
import app.save.persist.PreferencesStore;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.ballsort.assets.loader.ShaderLoader;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Steps frames until loading has finished, then a few more. */
    static GameHarness board(GameHarness h) {
        // loaded() steps until loading ends, and the ten extra frames let the first screen settle
        // before callers assert on it.
        return h.loaded().frames(10);
    }

    @Test
    public void launcherWiresViewAdsAnalyticsRemoteConfigAndPauseSaves() throws Exception {
        FirebaseAnalytics.logged.clear();
        // The remote value is set before the game boards, so it is in place when the game fetches
        // and activates its remote config.
        FirebaseRemoteConfig.remoteValues.put("levelShowBanner", "9");
        try {
            GameHarness h = board(new GameHarness());
            // The libGDX view must be the first child of the activity's frame layout.
            assertSame(h.graphics.getView(), h.activity.frameLayout.getChildAt(0));
            assertTrue(GameApp.getStage().currentScreen instanceof MainScene);
            // The ads bridge got the same AdEvents the game answers through.
            assertNotNull(h.activity.appBridge.mediator);
            assertSame(GameConfig.getAdManager().events, h.activity.appBridge.listener);
            // Remote config: fetched and activated values win over the xml defaults.
            assertEquals(9, GameConfig.getInstance().getInt("levelShowBanner", 0));
            // maxStepUndo has no remote value here, so 5 comes from the defaults.
            assertEquals(5, GameConfig.getInstance().getInt("maxStepUndo", 0));
            // The board's level start reached analytics.
            assertTrue(FirebaseAnalytics.logged.stream().anyMatch(e -> e.getKey().equals("nLevel_start")));

            PlayerState.getInstance().addCoins(25);
            h.pause();
            // A fresh PreferencesStore reading key "pref" shows the pause stored the 25 added
            // coins as profile.score.
            assertEquals(25, new PreferencesStore<>(SaveData.class).load("pref").profile.score);
        } finally {
            FirebaseRemoteConfig.remoteValues.clear();
        }
    }

    @Test
    public void loadingShowsAWhiteBarGrowingWithTheProgressThenTheBoard() {
        GameHarness h = new GameHarness();
        // Records the pixel of every 1x1 texture uploaded; the first is the loading bar's.
        List<Integer> pixels = new ArrayList<>();
        GL20 gl = GameHarness.gl20();
        h.graphics.setGL20((GL20) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{GL20.class}, (p, m, args) -> {
            // In glTexImage2D, arguments 3 and 4 are width and height and argument 8 is the pixel
            // buffer; getInt(0) packs the first four bytes, so a white RGBA texel reads
            // 0xFFFFFFFF.
            if (m.getName().equals("glTexImage2D") && (Integer) args[3] == 1 && (Integer) args[4] == 1) {
                pixels.add(((ByteBuffer) args[8]).getInt(0));
            }
            // Every call, recorded or not, is still passed to the real GL so rendering carries on
            // unchanged.
            return m.invoke(gl, args);
        }));
        GameConfig game = GameConfig.getInstance();
        float shown = 0;
        // The 600-frame cap ends the loop if loading never finishes, and the assertions after it
        // then fail.
        for (int i = 0; i < 600 && game.initializing; i++) {
            h.frames(1);
            if (game.initializing) {
                assertSame(GameApp.getStage(), game.loadingBar.getStage());
                // The bar is 720 pixels wide at full progress; for example, progress 0.5 must give
                // a width of 360 within 0.01.
                assertEquals(720 * game.resources.getProgress(), game.loadingBar.getWidth(), 0.01f);
                shown = Math.max(shown, game.loadingBar.getWidth());
            }
        }
        // A positive maximum shows at least one frame drew a partly grown bar while loading.
        assertTrue(shown > 0);
        assertEquals(0xFFFFFFFF, (int) pixels.get(0));
        h.frames(10);
        assertTrue(GameApp.getStage().currentScreen instanceof MainScene);
        // Once the board stands, the bar has been taken off the stage.
        assertNull(game.loadingBar.getStage());
    }

    @Test
    public void shaderLoaderCompilesAShaderFolder() throws Exception {
        // The harness is built only for the libGDX environment it sets up before the shader is
        // compiled.
        new GameHarness();
        File folder = tmp.newFolder("shader", "glow");
        String fragment = "void main() { gl_FragColor = vec4(1.0); }";
        Files.writeString(new File(folder, "vertex.glsl").toPath(), "void main() { gl_Position = vec4(0.0); }");
        Files.writeString(new File(folder, "fragment.glsl").toPath(), fragment);
        // Asset names resolve under the temporary root, so "shader/glow/" names the folder holding
        // both .glsl files.
        FileHandleResolver resolver = name -> new FileHandle(new File(tmp.getRoot(), name));
        AssetManager assets = new AssetManager(resolver);
        // As the game's AssetManager.loadAll registers it and queues a shader folder.
        assets.setLoader(ShaderProgram.class, new ShaderLoader(resolver));
        assets.load("shader/glow/", ShaderProgram.class);
        assets.finishLoading();
        ShaderProgram shader = assets.get("shader/glow/", ShaderProgram.class);
        assertTrue(shader.isCompiled());
        // Matching the fragment text shows the loader read fragment.glsl from the named folder.
        assertEquals(fragment, shader.getFragmentShaderSource());
    }
}
