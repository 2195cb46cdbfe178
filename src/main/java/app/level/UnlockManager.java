/*
 * Holds the UnlockData from SaveData, recording which ball colors, backgrounds and tube skins are
 * unlocked and which one of each is chosen. loadFrom must run first. The set methods check only
 * the range, not the unlock flags.
 */
package app.level;

import app.save.SaveData;
import app.model.data.UnlockData;

public class UnlockManager {
    public static final UnlockManager INSTANCE = new UnlockManager();
    public UnlockData unlocks;

    public static UnlockManager getInstance() { return INSTANCE; }

    public void unlockBallColor(int index) {
        unlocks.tenSlots.set(index, true);
    }

    public void unlockBackground(int index) {
        unlocks.twelveSlots.set(index, true);
    }

    public void unlockTubeSkin(int index) {
        unlocks.sixSlots.set(index, true);
    }

    public void setBallColor(int color) {
        // Colors 0 to 9 match the ten flags; an out-of-range value is ignored and the old choice
        // kept.
        if (color >= 0 && color < 10) {
            unlocks.slot = color;
        }
    }

    public void setBackground(int background) {
        // Backgrounds run 1 to 12, not from 0 like the other two choices; 0 or 13 is ignored.
        if (background > 0 && background <= 12) {
            unlocks.level = background;
            System.out.println("idbg sync: "+unlocks.level);
        }
    }

    public void setTubeSkin(int skin) {
        if (skin >= 0 && skin < 6) {
            unlocks.lane = skin;
        }
    }

    public int getBallColor() { return unlocks.slot; }
    public int getBackground() { return unlocks.level; }
    public int getTubeSkin() { return unlocks.lane; }

    public boolean isBallColorUnlocked(int index) { return unlocks.tenSlots.get(index); }
    public boolean isBackgroundUnlocked(int index) { return unlocks.twelveSlots.get(index); }
    public boolean isTubeSkinUnlocked(int index) { return unlocks.sixSlots.get(index); }

    public void loadFrom(SaveData data) {
        unlocks = data.statsTracker;
    }
}
