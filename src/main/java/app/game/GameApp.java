package app.game;

import app.assets.AssetManager;
import app.save.SaveData;
import app.save.persist.PersistentLoader;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point containing core application lifecycle and screen navigation
 */
public abstract class GameApp extends Game {

    /**
     * Shared with every screen on each screen change, and with the stage during startup; loaded
     * once in create().
     */
    public SaveData session;

    public AssetManager resources;

    public GameStage stage;

    public OrthographicCamera camera;

    public ExtendViewport viewport;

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
     * Only stores the settings; resources, stage, camera and saves are built later in create().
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
        // Needs a running GameApp as the application listener and must run after create() has
        // created the screens map, so it belongs inside setupScreens().
        GameApp app = (GameApp) Gdx.app.getApplicationListener();
        app.screens.put(label, screen);
    }

    /**
     * Get assets manager
     */
    public static AssetManager getResources() {
        GameApp app = (GameApp) Gdx.app.getApplicationListener();
        return app.resources;
    }

    /**
     * Get save loader
     */
    public static PersistentLoader<SaveData> getSaveLoader() {
        GameApp app = (GameApp) Gdx.app.getApplicationListener();
        return app.saveLoader;
    }

    /**
     * Get stage
     */
    public static GameStage getStage() {
        GameApp app = (GameApp) Gdx.app.getApplicationListener();
        return app.stage;
    }

    /**
     * Get save
     */
    public static SaveData getSession() {
        GameApp app = (GameApp) Gdx.app.getApplicationListener();
        return app.session;
    }

    /**
     * Change screen
     */
    public static void changeScreen(ActionParams args, String label) {
        // The old screen's hide() runs and the stage is emptied by clear() before the new screen is
        // looked up, so it never sees actors left by the previous one.
        GameApp app = (GameApp) Gdx.app.getApplicationListener();

        Screen previous = app.getScreen();

        app.stage.clear();

        if (previous != null) {
            previous.hide();
        }

        // An unknown label still replaces the current screen, with null, so nothing is entered or
        // resized.
        GameScreen screen = app.screens.get(label);
        app.screen = screen;

        if (screen != null) {
            // Assign current active stage
            screen.stage = app.stage;
            screen.resources = app.resources;
            screen.session = app.session;

            app.stage.currentScreen = screen;

            screen.enter(args);
            // Sized at once to the current window, because no resize event follows a screen
            // change.
            screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    @Override
    public void resize(int width, int height) {
        // The stage viewport is updated before the superclass forwards the size to the active
        // screen.
        stage.getViewport().update(width, height);
        super.resize(width, height);
    }

    @Override
    public void create() {
        resources = new AssetManager();
        camera = new OrthographicCamera();
        camera.setToOrtho(debugMode);
        viewport = new ExtendViewport(
                worldWidth,
                worldHeight,
                viewWidth,
                viewHeight,
                camera
        );

        // The stage must exist before the input setup below, which reads its actors and registers
        // it as a processor.
        stage = new GameStage(viewport);

        viewport.apply();

        saveLoader = new PersistentLoader<>(1, title, SaveData.create(), SaveData.class);
        // Falls back to the default SaveData when no stored value exists or reading it fails.
        session = saveLoader.load();

        InputMultiplexer processors = new InputMultiplexer();
        // Processors are added in this order, so scripted key actors run before the stage sees the
        // key. The call to super keeps the stage's handling in place.
        processors.addProcessor(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                ScriptActor scriptActor = GameApp.this.stage.actors.get(keycode);

                if (scriptActor != null) {
                    scriptActor.runScript();
                }

                return super.keyDown(keycode);
            }
        });
        processors.addProcessor(stage);

        Gdx.input.setInputProcessor(processors);

        // Catch the BACK key
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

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
        Gdx.gl.glClearColor(.129411764705882f, .129411764705882f, .129411764705882f, 1f);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Until assets finish loading, the stage is drawn here directly and onUpdate gets the
        // loading progress. Once loading finishes, onReady runs exactly once.
        if (initializing) {
            if (resources.isLoaded()) {
                resources.loadAssets();
                initializing = false;
                onReady();
            } else {
                float delta = Gdx.graphics.getDeltaTime();
                onUpdate(resources.getProgress());
                stage.act(delta);
                stage.draw();
            }
        }

        super.render();
    }

    public abstract void onUpdate(float progress);

    public abstract void onReady();

    public abstract void setupScreens();
}
