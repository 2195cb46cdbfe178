package app.model;

import e.d.a.a0.a;
import app.level.UnlockManager;

public class Layout {
    public int lane;
    public a<Selection> cells;

    /**
     * A new layout takes the current lane from UnlockManager, so the unlocks must be loaded first.
     */
    public static Layout create() {
        Layout tile = new Layout();
        tile.lane = UnlockManager.getInstance().getLane();
        tile.cells = new a<>();
        return tile;
    }
}
