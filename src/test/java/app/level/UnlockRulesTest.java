/*
 * Checks that a new UnlockData sizes its flag lists to the ball, bottle and skin tables, and that
 * only index 0 of each starts unlocked. It also checks that the selection setters keep the last
 * accepted in-range value and ignore values outside the range.
 */
package app.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model.data.UnlockData;
import app.table.BallTable;
import app.table.BottleTable;
import app.table.SkinTable;
import org.junit.Test;

public class UnlockRulesTest {

    @Test
    public void everyShopItemHasAFlagAndSelectionsStayWithinTheTables() {
        UnlockManager unlocks = new UnlockManager();
        // Assigned directly, so the manager reads a fresh save rather than stored data.
        unlocks.unlocks = UnlockData.create();
        // The shop reads one flag per table entry; a new save owns only the first of each.
        assertEquals(BallTable.ballTypes.size(), unlocks.unlocks.tenSlots.size);
        assertEquals(BottleTable.bottleTypes.size(), unlocks.unlocks.sixSlots.size);
        assertEquals(SkinTable.skinTypes.size(), unlocks.unlocks.twelveSlots.size);
        for (int i = 0; i < BallTable.ballTypes.size(); i++) {
            assertEquals(i == 0, unlocks.isBallColorUnlocked(i));
        }
        for (int i = 0; i < BottleTable.bottleTypes.size(); i++) {
            assertEquals(i == 0, unlocks.isTubeSkinUnlocked(i));
        }
        for (int i = 0; i < SkinTable.skinTypes.size(); i++) {
            assertEquals(i == 0, unlocks.isBackgroundUnlocked(i));
        }
        // Unlocking the last index shows that the flag list reaches the end of the table.
        unlocks.unlockBallColor(BallTable.ballTypes.size() - 1);
        assertTrue(unlocks.isBallColorUnlocked(BallTable.ballTypes.size() - 1));

        // The last item of each table can be selected; one past it, or below the first, is ignored.
        unlocks.setBallColor(BallTable.ballTypes.size() - 1);
        // Each out-of-range call is ignored, so the value set just before, size - 1, is what
        // getBallColor returns.
        unlocks.setBallColor(BallTable.ballTypes.size());
        unlocks.setBallColor(-1);
        assertEquals(BallTable.ballTypes.size() - 1, unlocks.getBallColor());
        // Selecting does not require the item to be unlocked: the last bottle was never unlocked,
        // yet setTubeSkin accepts it.
        unlocks.setTubeSkin(BottleTable.bottleTypes.size() - 1);
        unlocks.setTubeSkin(BottleTable.bottleTypes.size());
        unlocks.setTubeSkin(-1);
        assertEquals(BottleTable.bottleTypes.size() - 1, unlocks.getTubeSkin());
        // Backgrounds count from 1.
        unlocks.setBackground(SkinTable.skinTypes.size());
        // Backgrounds accept 1 through size. With size accepted and then size + 1 and 0 ignored,
        // the value stays at size until 1 is set.
        unlocks.setBackground(SkinTable.skinTypes.size() + 1);
        unlocks.setBackground(0);
        assertEquals(SkinTable.skinTypes.size(), unlocks.getBackground());
        unlocks.setBackground(1);
        assertEquals(1, unlocks.getBackground());
    }
}
