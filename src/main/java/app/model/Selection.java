/*
 * create sets slot to the chosen ball color from UnlockManager, which must already be loaded, and
 * sets type to 0.
 */
package app.model;

import app.level.UnlockManager;

public class Selection {
    public int type;
    public int slot;

    public static Selection create() {
        Selection selection = new Selection();
        selection.slot = UnlockManager.getInstance().getBallColor();
        selection.type = 0;
        return selection;
    }
}
