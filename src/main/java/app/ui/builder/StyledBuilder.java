/*
 * Holds the drawables, padding and minimum-size values that a button-style builder copies into a
 * style, plus a font. reset clears all of these except the font, which LabelBuilder.create sets
 * after resetting. applyStyle is the hook subclasses call after building.
 */
package app.ui.builder;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public abstract class StyledBuilder<T extends Button> extends SizedBuilder<T> {
    public Drawable background;
    public Drawable selection;
    public Drawable cursor;
    public Drawable disabledBackground;
    public Drawable focusedBackground;
    public Drawable pressedBackground;
    public Drawable overBackground;
    public Drawable checkedBackground;
    public float padLeft;
    public float padRight;
    public float padTop;
    public float padBottom;
    public float minWidth;
    public float minHeight;
    public BitmapFont font;

    @Override
    public void reset() {
        super.reset();
        background = null;
        selection = null;
        cursor = null;
        disabledBackground = null;
        focusedBackground = null;
        pressedBackground = null;
        overBackground = null;
        checkedBackground = null;
        padLeft = 0f;
        padRight = 0f;
        padTop = 0f;
        padBottom = 0f;
        minWidth = 0f;
        minHeight = 0f;
    }

    /**
     * Applies only the shared actor settings from applyTo; subclasses overriding it call super to
     * keep them.
     */
    public void applyStyle(T button) {
        super.applyTo(button);

    }
}
