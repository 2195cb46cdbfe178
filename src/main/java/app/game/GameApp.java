package app.game;

import app.assets.AssetManager;
import app.save.SaveData;
import app.save.persist.PersistentLoader;
import e.d.a.f_2;
import e.d.a.g_2;
import e.d.a.k;
import e.d.a.p;
import e.d.a.v.j;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point containing core application lifecycle and screen navigation
 */
public abstract class GameApp extends f_2 {

    /**
     * Shared with every screen on each screen change, and with the stage during startup; loaded
     * once in d().
     */
    public SaveData session;

    public AssetManager resources;

    public GameStage stage;

    public j renderer;

    public e.d.a.a0.t0.a viewport;

    /**
     * Load saves
     */
    public PersistentLoader<SaveData> saveLoader;

    /**
     * Mapping for all {@link GameScreen} and their labels
     */
    public Map<String, GameScreen> screens;

    /**
     * Indicate if the game is initializing or not
     */
    public boolean initializing = true;

    public float viewWidth;

    public float viewHeight;

    public float worldWidth;

    public float worldHeight;

    public boolean debugMode;

    public String title;

    /**
     * Only stores the settings; resources, stage, renderer and saves are built later in d().
     */
    public GameApp(boolean debugMode, float worldWidth, float worldHeight, float viewWidth, float viewHeight, String title) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
        this.title = title;
        this.debugMode = debugMode;
    }

    /**
     * Register a new screen in this game
     */
    public static void registerScreen(String label, GameScreen screen) {
        // Needs a running GameApp as the application listener and must run after d() has created
        // the screens map, so it belongs inside setupScreens().
        GameApp app = (GameApp) g_2.a.getApplicationListener();
        app.screens.put(label, screen);
    }

    /**
     * Get assets manager
     */
    public static AssetManager getResources() {
        GameApp app = (GameApp) g_2.a.getApplicationListener();
        return app.resources;
    }

    /**
     * Get save loader
     */
    public static PersistentLoader<SaveData> getSaveLoader() {
        GameApp app = (GameApp) g_2.a.getApplicationListener();
        return app.saveLoader;
    }

    /**
     * Get stage
     */
    public static GameStage getStage() {
        GameApp app = (GameApp) g_2.a.getApplicationListener();
        return app.stage;
    }

    /**
     * Get save
     */
    public static SaveData getSession() {
        GameApp app = (GameApp) g_2.a.getApplicationListener();
        return app.session;
    }

    /**
     * Change screen
     */
    public static void changeScreen(ActionParams args, String label) {
        // The old screen's d() runs and the stage is emptied by T() before the new screen is
        // looked up, so it never sees actors left by the previous one.
        GameApp app = (GameApp) g_2.a.getApplicationListener();

        p tmp = app.e();

        app.stage.T();

        if (tmp != null) {
            tmp.d();
        }

        // An unknown label still replaces the current screen, with null, so nothing is entered or
        // resized.
        GameScreen screen = app.screens.get(label);
        app.a_4 = screen;

        if (screen != null) {
            // Assign current active stage
            screen.stage = app.stage;
            screen.resources = app.resources;
            screen.session = app.session;

            app.stage.currentScreen = screen;

            screen.enter(args);
            // Sized at once to the current window, because no resize event follows a screen
            // change.
            screen.c(g_2.b.getWidth(), g_2.b.getHeight());
        }
    }

    @Override
    public void c(int width, int height) {
        // The stage viewport is updated before the superclass forwards the size to the active
        // screen.
        stage.c0().o(width, height);
        super.c(width, height);
    }

    @Override
    public void d() {
        resources = new AssetManager();
        renderer = new j();
        renderer.d(debugMode);
        viewport = new e.d.a.a0.t0.a(
                worldWidth,
                worldHeight,
                viewWidth,
                viewHeight,
                renderer
        );

        // The stage must exist before the input setup below, which reads its actors and registers
        // it as a processor.
        stage = new GameStage(viewport);

        viewport.a();

        saveLoader = new PersistentLoader<>(1, title, SaveData.create(), SaveData.class);
        // Falls back to the default SaveData when no stored value exists or reading it fails.
        session = saveLoader.load();

        k processors = new k();
        // Processors are added in this order, so scripted key actors run before the stage sees the
        // key. The call to super keeps the stage's handling in place.
        processors.a(new e.d.a.j() {
            @Override
            public boolean x(int keycode) {
                ScriptActor scriptActor = GameApp.this.stage.actors.get(keycode);

                if (scriptActor != null) {
                    scriptActor.runScript();
                }

                return super.x(keycode);
            }
        });
        processors.a(stage);

        g_2.d.b(processors);

        // Catch the BACK key (keycode 4)
        g_2.d.e(4, true);

        // Must follow load(), because load() can replace the default session object.
        stage.session = session;
        stage.resources = resources;


        // Created just before setupScreens(), since registerScreen() writes into this map.
        this.screens = new HashMap<>();
        setupScreens();

        // Update loaders
        resources.loadAll(debugMode);
    }

    @Override
    public void pause() {
        super.pause();
        // Saving on pause is the only save in this class.
        saveLoader.save();
    }

    @Override
    public void render() {
        // Clear with dark color
        g_2.g.c(.129411764705882f, .129411764705882f, .129411764705882f, 1f);

        // GL_COLOR_BUFFER_BIT
        g_2.g.H(16384);

        // Until assets finish loading, the stage is drawn here directly and onUpdate gets the
        // loading progress. Once loading finishes, onReady runs exactly once.
        if (initializing) {
            if (resources.isLoaded()) {
                resources.loadAssets();
                initializing = false;
                onReady();
            } else {
                float delta = g_2.b.e();
                onUpdate(resources.getProgress());
                stage.L(delta);
                stage.V();
            }
        }

        super.render();
    }

    public abstract void onUpdate(float progress);

    public abstract void onReady();

    public abstract void setupScreens();
}
