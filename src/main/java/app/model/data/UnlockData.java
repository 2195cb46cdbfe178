package app.model.data;

import e.d.a.a0.a;

public class UnlockData {
    public int slot;
    public int lane;
    public int level;
    public a<Boolean> tenSlots;
    public a<Boolean> sixSlots;
    public a<Boolean> twelveSlots;

    /**
     * Each flag list starts with only its first entry unlocked. The lists hold 10, 6 and 12
     * entries, matching the ranges checked in UnlockManager.
     */
    public static UnlockData create() {
        UnlockData data = new UnlockData();
        data.slot = 0;
        data.lane = 0;
        data.level = 1;
        data.tenSlots = new a<>();
        data.sixSlots = new a<>();
        data.twelveSlots = new a<>();

        data.tenSlots.h(true, false, false, false, false, false, false, false, false, false);
        data.sixSlots.h(true, false, false, false, false, false);
        data.twelveSlots.h(true, false, false, false, false, false, false, false, false, false, false, false);
        return data;
    }

    /**
     * Out-of-range indices are reset to their defaults. Flag lists that are null or empty are
     * rebuilt with only the first entry unlocked. Non-empty lists are kept even if their length
     * differs.
     */
    public void normalize() {
        if (slot < 0 || slot >= 10) {
            slot = 0;
        }
        if (lane < 0 || lane >= 6) {
            lane = 0;
        }
        if (level < 1 || level > 12) {
            level = 1;
        }
        if (tenSlots == null) {
            tenSlots = new a<>();
        }
        if (tenSlots.b == 0) {
            tenSlots.h(true, false, false, false, false, false, false, false, false, false);
        }
        if (sixSlots == null) {
            sixSlots = new a<>();
        }
        if (sixSlots.b == 0) {
            sixSlots.h(true, false, false, false, false, false);
        }
        if (twelveSlots == null) {
            twelveSlots = new a<>();
        }
        if (twelveSlots.b == 0) {
            twelveSlots.h(true, false, false, false, false, false, false, false, false, false, false, false);
        }
    }
}
