package com.jk.ballsort;

import app.game.GameApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs AndroidLauncher in its host until loading has finished and the first screen
 * stands, then prints what the screen shows. Not part of the test suite (run it by name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() {
        GameHarness harness = new GameHarness();
        GameApp game = (GameApp) e.d.a.g_2.a.getApplicationListener();
        for (int i = 0; i < 600 && game.initializing; i++) {
            harness.frames(1);
        }
        harness.frames(60);
        System.out.println(harness.describe());
    }
}
