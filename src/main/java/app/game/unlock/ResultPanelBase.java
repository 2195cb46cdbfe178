/*
 * Holds the shared public fields for result panels: the images, label and name start null,
 * itemState starts at 1 and index at 0.
 */
package app.game.unlock;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ResultPanelBase extends Group {
    public Image background;
    public Label priceLabel;
    public Image icon;
    public Image overlay;
    public String iconName;
    public int itemState = 1;
    public int index = 0;
}
