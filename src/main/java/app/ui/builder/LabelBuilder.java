package app.ui.builder;

public class LabelBuilder extends StyledBuilder<com.badlogic.gdx.scenes.scene2d.ui.Button> {
    /**
     * A single shared instance, so create() resets it and any earlier builder chain stops being
     * valid.
     */
    public static final LabelBuilder INSTANCE = new LabelBuilder();

    public static LabelBuilder create(AssetProvider skin) {
        INSTANCE.skin = skin;
        // Resetting before the font is set keeps the font, since reset() does not clear it.
        INSTANCE.reset();
        INSTANCE.font = skin.getFont("font");
        return INSTANCE;
    }



    @Override
    public void applyStyle(com.badlogic.gdx.scenes.scene2d.ui.Button label) {
        super.applyStyle(label);
    }

    @Override
    public com.badlogic.gdx.scenes.scene2d.ui.Button build() {
        com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle();
        style.up = background;
        style.checkedDown = selection;
        style.checkedOver = cursor;
        style.disabled = disabledBackground;
        style.focused = focusedBackground;
        style.down = pressedBackground;
        style.over = overBackground;
        style.checked = checkedBackground;
        style.checkedOffsetX = padLeft;
        style.checkedOffsetY = padRight;
        style.pressedOffsetX = padTop;
        style.pressedOffsetY = padBottom;
        style.unpressedOffsetX = minWidth;
        style.unpressedOffsetY = minHeight;
        com.badlogic.gdx.scenes.scene2d.ui.Button result = new com.badlogic.gdx.scenes.scene2d.ui.Button(style);
        applyStyle(result);
        return result;
    }

}
