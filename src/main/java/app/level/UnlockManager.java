package app.level;

import app.save.SaveData;
import app.model.data.UnlockData;

public class UnlockManager {
    public static final UnlockManager INSTANCE = new UnlockManager();
    public UnlockData unlocks;

    public static UnlockManager getInstance() { return INSTANCE; }

    /**
     * These unlock calls do not check bounds. The index must be within the flag list set up by
     * UnlockData.
     */
    public void unlockTen(int i) {
        unlocks.tenSlots.set(i, true);
    }

    public void unlockTwelve(int i) {
        unlocks.twelveSlots.set(i, true);
    }

    public void unlockSix(int i) {
        unlocks.sixSlots.set(i, true);
    }

    /**
     * Out-of-range values are ignored, and the stored value is kept. The ranges are slot 0..9,
     * level 1..12 and lane 0..5, the same as UnlockData.normalize.
     */
    public void setBallColor(int i) {
        if (i >= 0 && i < 10) {
            unlocks.slot = i;
        }
    }

    public void setBackground(int i) {
        if (i > 0 && i <= 12) {
            unlocks.level = i;
            System.out.println("idbg sync: "+unlocks.level);
        }
    }

    public void setTubeSkin(int i) {
        if (i >= 0 && i < 6) {
            unlocks.lane = i;
        }
    }

    public int getSlot() { return unlocks.slot; }
    public int getLevel() { return unlocks.level; }
    public int getLane() { return unlocks.lane; }
    public int getBallColor() { return getSlot(); }
    public int getBackground() { return getLevel(); }
    public int getTubeSkin() { return getLane(); }

    public boolean isTenUnlocked(int i) { return unlocks.tenSlots.get(i); }
    public boolean isTwelveUnlocked(int i) { return unlocks.twelveSlots.get(i); }
    public boolean isSixUnlocked(int i) { return unlocks.sixSlots.get(i); }

    public void loadFrom(SaveData data) {
        unlocks = data.statsTracker;
    }
}
