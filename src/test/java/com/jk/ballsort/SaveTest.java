/*
 * Checks that progress written on pause is read back when a new harness loads the game again, and
 * that a damaged or partial save falls back to defaults while keeping its readable values. Both
 * tests go through StartTest.board, which steps frames until loading ends. They then read state
 * through the singleton managers, so each asserted value is whatever the freshly loaded save put
 * into them.
 */
package com.jk.ballsort;

import static com.jk.ballsort.StartTest.board;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import app.config.Config;
import app.level.BitPacker;
import app.level.BudgetTracker;
import app.level.PlayerState;
import app.level.UnlockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Test
    public void progressSavedOnPauseComesBackAfterARestart() throws Exception {
        GameHarness h = board(new GameHarness());
        // Six won levels' worth of step budget, coins, a bought and chosen ball skin, 3 stars on level 1.
        for (int i = 0; i < 6; i++) {
            // After the restart the label reads 7 and getLevel is 7, one more than these six
            // increments.
            BudgetTracker.getInstance().increment();
        }
        PlayerState.getInstance().addCoins(250);
        UnlockManager.getInstance().unlockBallColor(3);
        UnlockManager.getInstance().setBallColor(3);
        BitPacker.getInstance().setCell(3, 1);
        String name = PlayerState.getInstance().getName();
        // The second harness only sees these values if pausing wrote them into the save.
        h.pause();

        h = board(new GameHarness());
        assertNotNull(h.label("7"));
        assertTrue(h.describe().contains("region=p3_0"));
        assertEquals(7, PlayerState.getInstance().getLevel());
        assertEquals(250, PlayerState.getInstance().getCoins());
        // The name is captured before the pause, so equality shows it is read back from the save
        // rather than made anew.
        assertEquals(name, PlayerState.getInstance().getName());
        assertTrue(UnlockManager.getInstance().isBallColorUnlocked(3));
        assertEquals(3, BitPacker.getInstance().getCell(1));
    }

    @Test
    public void damagedSaveStartsWithDefaultsOrItsRepairedParts() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("def", 0);
        // Unreadable: the game starts from a new save.
        prefs.edit().putString("pref", "{profile:{score:40,name:").commit();
        GameHarness h = board(new GameHarness());
        assertNotNull(h.label("1"));
        assertEquals(0, PlayerState.getInstance().getCoins());

        // Readable but partly missing or out of range: the good parts stay, the rest is repaired.
        prefs.edit().putString("pref", "{profile:{score:40,multiplier:-2,undoLimit:99},statsTracker:{slot:12,tenSlots:[]},"
                + "achievements:{step:0,limit:-5},sessionStore:{words:[3]}}").commit();
        h = board(new GameHarness());
        assertNotNull(h.label("1"));
        PlayerState player = PlayerState.getInstance();
        assertEquals(40, player.getCoins());
        assertFalse(player.getName().isEmpty());
        assertEquals(1, player.getMaxLevel());
        assertEquals(Config.MAX_STEP_UNDO, player.getLives());
        assertEquals(0, UnlockManager.getInstance().getBallColor());
        assertEquals(1, UnlockManager.getInstance().getBackground());
        assertTrue(UnlockManager.getInstance().isBallColorUnlocked(0));
        assertFalse(UnlockManager.getInstance().isBallColorUnlocked(9));
        assertEquals(1, BudgetTracker.getInstance().getStep());
        assertEquals(1000, BudgetTracker.getInstance().budget.limit);
        // Cell 1 reads 3 from this save, while an index far out of range such as 1000 reads 0
        // instead of failing.
        assertEquals(3, BitPacker.getInstance().getCell(1));
        assertEquals(0, BitPacker.getInstance().getCell(1000));
    }
}
