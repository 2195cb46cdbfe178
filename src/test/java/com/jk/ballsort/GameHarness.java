package com.jk.ballsort;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The device's part for the game under Robolectric: builds AndroidLauncher, plays the GL thread with a
 * renderer stand-in (GL20 and GL10 proxies that answer compiles and links as done and handles as non-zero),
 * steps frames and delivers touches as MotionEvents to the game view.
 */
public class GameHarness {
    /**
     * Surface size passed to onSurfaceChanged. Stage coordinates in tests assume it.
     */
    public static final int WIDTH = 720, HEIGHT = 1280;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final AndroidGraphics graphics;
    public final javax.microedition.khronos.opengles.GL10 gl10;

    public GameHarness() {
        // The device's media player: every music file plays as a one-second clip.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        // glGetString reports an ES 2.0 version. Every other call returns the zero of its return
        // type.
        gl10 = (javax.microedition.khronos.opengles.GL10) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{javax.microedition.khronos.opengles.GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : zero(method.getReturnType()));
        // Set before the surface callbacks, so they find this GL20.
        graphics.setGL20(gl20());
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
    }

    /** A GL20 renderer stand-in: no error, compile and link done, every handle and location non-zero. */
    static GL20 gl20() {
        return (GL20) Proxy.newProxyInstance(GameHarness.class.getClassLoader(),
                new Class<?>[]{GL20.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    // Shader queries, and the program query with pname 0x8B82, write 1 into the
                    // buffer, so status checks read as success.
                    if (name.equals("glGetShaderiv") || (name.equals("glGetProgramiv") && (Integer) args[1] == 0x8B82)) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    if (type == String.class) {
                        // Other string queries come back empty.
                        return name.equals("glGetString") ? "OpenGL ES 2.0" : "";
                    }
                    if (type == int.class) {
                        // glGetError is always 0 and framebuffer status is always 0x8CD5. Every
                        // other int, handles and locations included, is 1, never 0 or -1.
                        return name.equals("glGetError") ? 0 : name.equals("glCheckFramebufferStatus") ? 0x8CD5 : 1;
                    }
                    return zero(type);
                });
    }

    /**
     * Only boolean, int, float and long get a zero. Any other return type gets null.
     */
    static Object zero(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        return null;
    }

    /** Frames until loading has finished (GameApp.initializing is false). */
    public GameHarness loaded() {
        app.game.GameApp game = (app.game.GameApp) Gdx.app.getApplicationListener();
        // Capped at 600 frames, so a load that never ends stops the loop instead of hanging. The
        // caller then still sees initializing true.
        for (int i = 0; i < 600 && game.initializing; i++) {
            frames(1);
        }
        return this;
    }

    /** One frame of the GL thread: runnables, input events, render. */
    public GameHarness frames(int count) {
        for (int i = 0; i < count; i++) {
            // Queued main-thread work runs first, then this thread renders as the GL thread would.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            graphics.onDrawFrame(gl10);
        }
        return this;
    }

    /** A tap at stage coordinates (the camera is y-down), delivered to the game view as the device does. */
    public GameHarness tap(float stageX, float stageY) {
        View view = graphics.getView();
        // Passed unchanged. This relies on stage and view coordinates coinciding with the y-down
        // camera.
        float y = stageY;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stageX, y, 0));
        // The down gets its own frame before the up. The two frames after the up let what the tap
        // triggers run.
        frames(1);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, stageX, y, 0));
        return frames(2);
    }

    /** What the screen shows: the current screen, then every visible actor with its name, region and text. */
    public String describe() {
        StringBuilder out = new StringBuilder("screen: " + type(app.game.GameApp.getStage().currentScreen) + "\n");
        describe(app.game.GameApp.getStage().getRoot(), 1, out);
        return out.toString();
    }

    private static void describe(Actor actor, int depth, StringBuilder out) {
        // Hidden actors are left out together with all their children.
        if (!actor.isVisible()) {
            return;
        }
        out.append("  ".repeat(depth)).append(type(actor));
        if (actor.getName() != null && !actor.getName().isEmpty()) {
            out.append(" name=").append(actor.getName());
        }
        if (actor instanceof Label) {
            out.append(" text=\"").append(((Label) actor).getText()).append('"');
        }
        if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() instanceof TextureAtlas.AtlasRegion) {
            out.append(" region=").append(((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion()).name);
        }
        // Position is relative to the parent and rounded to whole pixels.
        out.append(String.format(" at %.0f,%.0f size %.0fx%.0f%n", actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight()));
        if (actor instanceof Group) {
            Array<Actor> children = ((Group) actor).getChildren();
            for (int i = 0; i < children.size; i++) {
                describe(children.get(i), depth + 1, out);
            }
        }
    }

    private static String type(Object o) {
        // Drops everything up to the last dot: "a.b.Outer$Inner" becomes "Outer$Inner".
        return o == null ? "none" : o.getClass().getName().replaceAll(".*\\.", "");
    }

    /** A tap on the middle of an actor. */
    public GameHarness tap(Actor actor) {
        // The centre is converted to stage coordinates, so nested actors are tapped where they are
        // drawn.
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return tap(p.x, p.y);
    }

    /** A key pressed and released on the game view, then two frames. */
    public GameHarness key(int keycode) {
        View view = graphics.getView();
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keycode));
        frames(1);
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keycode));
        return frames(2);
    }

    /** The first visible actor of a type on the stage, depth first, or null. */
    public <T> T find(Class<T> type) {
        return find(app.game.GameApp.getStage().getRoot(), type, null);
    }

    /** The first visible label showing a text, or null. */
    public Label label(String text) {
        return find(app.game.GameApp.getStage().getRoot(), Label.class, text);
    }

    private static <T> T find(Actor actor, Class<T> type, String text) {
        // A hidden actor hides its whole subtree from the search.
        if (!actor.isVisible()) {
            return null;
        }
        // A text is only passed together with Label.class, so the cast holds. It must match the
        // whole text, not part of it.
        if (type.isInstance(actor) && (text == null || text.contentEquals(((Label) actor).getText()))) {
            return type.cast(actor);
        }
        if (actor instanceof Group) {
            Array<Actor> children = ((Group) actor).getChildren();
            for (int i = 0; i < children.size; i++) {
                T found = find(children.get(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pauses the activity while a second thread plays the GL thread's pause handshake. */
    public void pause() throws InterruptedException {
        // The 300 ms sleep lets pause() start waiting before this frame runs. The frame then
        // completes the handshake and pause() returns. An interrupt ends the thread without
        // drawing.
        Thread glThread = new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            graphics.onDrawFrame(gl10);
        });
        glThread.start();
        controller.pause();
        // Returns only after that frame has finished.
        glThread.join();
    }
}
