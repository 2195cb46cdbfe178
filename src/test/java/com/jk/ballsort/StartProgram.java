package com.jk.ballsort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: starts the stand-in servers (their addresses go to the game as remote values), runs
 * AndroidLauncher in its host until loading has finished and the first screen stands, then prints what the
 * screen shows. Not part of the test suite (run it by name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // Started first so the remote values carry the server addresses before the game reads
        // them.
        servers.EventServer.startAll();
        // Sixty frames after loading give the first screen time to stand before it is described.
        GameHarness harness = new GameHarness().loaded().frames(60);
        System.out.println(harness.describe());
    }
}
