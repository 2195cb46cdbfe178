package app.game.unlock;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ResultPanelBase extends com.badlogic.gdx.scenes.scene2d.Group {
    public com.badlogic.gdx.scenes.scene2d.ui.Image background;
    public Label titleLabel;
    public com.badlogic.gdx.scenes.scene2d.ui.Image icon;
    public com.badlogic.gdx.scenes.scene2d.ui.Image shadow;
    public String text;
    /**
     * These defaults are 1 and 0 for every subclass instance until something assigns them.
     */
    public int defaultState = 1;
    public int zeroCount = 0;
}
