/*
 * Checks whether layouts form complete groups of four same-type cells and gives the size of the
 * first bottle actor, holding no state of its own.
 */
package app.level;

import app.actor.BottleActor;
import app.model.Layout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class MatchRules {
    public static final MatchRules INSTANCE = new MatchRules();

    public static MatchRules getInstance() { return INSTANCE; }

    public boolean isMatchGroup(Layout tile){
        // A group must hold exactly four cells, and all four must share the same type.
        if (tile.cells.size != 4) {
            return false;
        }
        int rootId = tile.cells.get(0).type;
        for (int i = 1; i < 4; i++) {
            if (rootId != tile.cells.get(i).type) {
                return false;
            }
        }
        return true;
    }

    public boolean allGroupsValid(Array<Layout> tiles){
        for (int t = 0; t < tiles.size; t++) {
            // Empty layouts pass, so a mix of empty layouts and full single-type layouts is valid.
            if (tiles.get(t).cells.size != 0 && !isMatchGroup(tiles.get(t))) {
                return false;
            }
        }
        return true;
    }

    public Vector2 firstPoint(Array<BottleActor> bottles){
        // With no bottles the size is zero, which avoids reading index 0 of an empty array.
        if (bottles.size == 0) {
            return new Vector2(0, 0);
        }
        return new Vector2(bottles.get(0).getWidth(), bottles.get(0).getHeight());
    }
}
