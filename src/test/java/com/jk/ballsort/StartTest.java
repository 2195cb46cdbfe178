package com.jk.ballsort;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.GameApp;
import app.game2.MainScene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLoadsToTheBoard() {
        GameHarness h = new GameHarness();
        h.frames(30);
        assertNotNull(h.activity.firebaseAnalytics);
        assertTrue(GameApp.getStage().currentScreen instanceof MainScene);
    }
}
