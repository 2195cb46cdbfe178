package app.game.unlock;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ResultPanelBase extends Group {
    public Image background;
    public Label titleLabel;
    public Image icon;
    public Image shadow;
    public String text;
    /**
     * These defaults are 1 and 0 for every subclass instance until something assigns them.
     */
    public int defaultState = 1;
    public int zeroCount = 0;
}
