/*
 * Adds a padding rectangle to builders of groups.
 */
package app.ui.builder;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class PaddedBuilder<T extends Group>  extends AbstractBuilder<T> {
    public Rectangle padding = new Rectangle(0f, 0f, 0f, 0f);

    @Override
    public void reset() {
        super.reset();
        // Zeroes the existing rectangle in place, keeping the same object across resets.
        padding.setPosition(0f, 0f);
        padding.setSize(0f, 0f);
    }
}
