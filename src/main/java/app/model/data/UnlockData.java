/*
 * Stores the chosen ball color, tube skin and background and three unlock flag lists of 10, 6 and
 * 12 entries, with only the first entry of each unlocked by default. normalize repairs loaded data
 * by resetting out-of-range choices and refilling null or empty lists with the defaults.
 */
package app.model.data;

import com.badlogic.gdx.utils.Array;

public class UnlockData {
    public int slot;
    public int lane;
    public int level;
    public Array<Boolean> tenSlots;
    public Array<Boolean> sixSlots;
    public Array<Boolean> twelveSlots;

    public static UnlockData create() {
        UnlockData data = new UnlockData();
        data.slot = 0;
        data.lane = 0;
        data.level = 1;
        data.tenSlots = new Array<>();
        data.sixSlots = new Array<>();
        data.twelveSlots = new Array<>();

        data.tenSlots.addAll(true, false, false, false, false, false, false, false, false, false);
        data.sixSlots.addAll(true, false, false, false, false, false);
        data.twelveSlots.addAll(true, false, false, false, false, false, false, false, false, false, false, false);
        return data;
    }

    public void normalize() {
        if (slot < 0 || slot >= 10) {
            slot = 0;
        }
        if (lane < 0 || lane >= 6) {
            lane = 0;
        }
        // Background level is 1-based, so a loaded 0 or 13 becomes 1, while slot and lane reset to
        // 0.
        if (level < 1 || level > 12) {
            level = 1;
        }
        if (tenSlots == null) {
            tenSlots = new Array<>();
        }
        // Only an empty list is refilled; a list of any other nonzero length is kept as loaded.
        if (tenSlots.size == 0) {
            tenSlots.addAll(true, false, false, false, false, false, false, false, false, false);
        }
        if (sixSlots == null) {
            sixSlots = new Array<>();
        }
        if (sixSlots.size == 0) {
            sixSlots.addAll(true, false, false, false, false, false);
        }
        if (twelveSlots == null) {
            twelveSlots = new Array<>();
        }
        if (twelveSlots.size == 0) {
            twelveSlots.addAll(true, false, false, false, false, false, false, false, false, false, false, false);
        }
    }
}
