package app.model;

import e.d.a.a0.a;

public class Grid {
    public int count;
    public a<Layout> tiles;

    /**
     * A new grid starts with an empty tile list and a count of 0.
     */
    public static Grid create() {
        Grid deck = new Grid();
        deck.tiles = new a<>();
        return deck;
    }
}
