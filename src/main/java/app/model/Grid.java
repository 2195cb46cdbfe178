/*
 * A count and a list of layouts; create gives an empty list and a count of 0.
 */
package app.model;

import com.badlogic.gdx.utils.Array;

public class Grid {
    public int count;
    public Array<Layout> tiles;

    public static Grid create() {
        Grid grid = new Grid();
        grid.tiles = new Array<>();
        return grid;
    }
}
