/*
 * A lane number plus a list of cells; create copies the chosen tube skin from UnlockManager, which
 * must already be loaded.
 */
package app.model;

import app.level.UnlockManager;
import com.badlogic.gdx.utils.Array;

public class Layout {
    public int lane;
    public Array<Selection> cells;

    public static Layout create() {
        Layout layout = new Layout();
        layout.lane = UnlockManager.getInstance().getTubeSkin();
        layout.cells = new Array<>();
        return layout;
    }
}
