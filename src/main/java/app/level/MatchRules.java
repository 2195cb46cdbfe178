package app.level;

import e.d.a.a0.a;
import e.d.a.x.l;
import app.model.Layout;
import app.actor.BottleActor;

public class MatchRules {
    public static final MatchRules INSTANCE = new MatchRules();

    public static MatchRules getInstance() { return INSTANCE; }

    public boolean isMatchGroup(Layout tile){
        // A group must hold exactly four cells, and all four must share the same type.
        if (tile.cells.b != 4) {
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

    /**
     * Empty layouts are skipped. Every non-empty layout must be a complete match group, so a
     * partial group fails the whole set.
     */
    public boolean allGroupsValid(a<Layout> tiles){
        for (int t = 0; t < tiles.b; t++) {
            if (tiles.get(t).cells.b != 0 && !isMatchGroup(tiles.get(t))) {
                return false;
            }
        }
        return true;
    }

    public l firstPoint(a<BottleActor> bottles){
        // With no bottles this returns the point (0, 0) instead of reading the first element.
        if (bottles.b == 0) {
            return new l(0, 0);
        }
        return new l(bottles.get(0).L(), bottles.get(0).B());
    }
}
