package app.ui.builder;

/**
 * Adds drawable and padding fields that subclasses copy into the style object before constructing
 * the actor.
 */
public abstract class StyledBuilder<T extends com.badlogic.gdx.scenes.scene2d.ui.Button> extends SizedBuilder<T> {
    public com.badlogic.gdx.scenes.scene2d.utils.Drawable background;
    public com.badlogic.gdx.scenes.scene2d.utils.Drawable selection;
    public com.badlogic.gdx.scenes.scene2d.utils.Drawable cursor;
    public com.badlogic.gdx.scenes.scene2d.utils.Drawable disabledBackground;
    public com.badlogic.gdx.scenes.scene2d.utils.Drawable focusedBackground;
    public com.badlogic.gdx.scenes.scene2d.utils.Drawable pressedBackground;
    public com.badlogic.gdx.scenes.scene2d.utils.Drawable overBackground;
    public com.badlogic.gdx.scenes.scene2d.utils.Drawable checkedBackground;
    public float padLeft;
    public float padRight;
    public float padTop;
    public float padBottom;
    public float minWidth;
    public float minHeight;
    public com.badlogic.gdx.graphics.g2d.BitmapFont font;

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
        // This local is never read, so color keeps the white set by super.reset().
        com.badlogic.gdx.graphics.Color defaultColor = com.badlogic.gdx.graphics.Color.WHITE;
    }

    public void applyStyle(T style) {
        super.applyTo(style);

    }
}
