package app.game.unlock;

import e.d.a.z.a.k.h_2;

public class ResultPanelBase extends e.d.a.z.a.e_2 {
    public e.d.a.z.a.k.e_2 background;
    public h_2 titleLabel;
    public e.d.a.z.a.k.e_2 icon;
    public e.d.a.z.a.k.e_2 shadow;
    public String text;
    /**
     * These defaults are 1 and 0 for every subclass instance until something assigns them.
     */
    public int defaultState = 1;
    public int zeroCount = 0;
}
