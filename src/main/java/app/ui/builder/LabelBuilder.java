/*
 * Builds a Button from a shared singleton whose create resets it and loads the provider's font
 * under the id font. build assembles a ButtonStyle from the drawable fields and passes the result
 * through applyStyle for the common actor settings.
 */
package app.ui.builder;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class LabelBuilder extends StyledBuilder<Button> {
    public static final LabelBuilder INSTANCE = new LabelBuilder();

    public static LabelBuilder create(AssetProvider skin) {
        INSTANCE.skin = skin;
        INSTANCE.reset();
        INSTANCE.font = skin.getFont("font");
        return INSTANCE;
    }



    @Override
    public void applyStyle(Button button) {
        super.applyStyle(button);
    }

    @Override
    public Button build() {
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = background;
        style.checkedDown = selection;
        style.checkedOver = cursor;
        style.disabled = disabledBackground;
        style.focused = focusedBackground;
        style.down = pressedBackground;
        style.over = overBackground;
        style.checked = checkedBackground;
        // The four padding fields and the two minimum sizes fill the checked, pressed and
        // unpressed offsets in that order.
        style.checkedOffsetX = padLeft;
        style.checkedOffsetY = padRight;
        style.pressedOffsetX = padTop;
        style.pressedOffsetY = padBottom;
        style.unpressedOffsetX = minWidth;
        style.unpressedOffsetY = minHeight;
        Button result = new Button(style);
        applyStyle(result);
        return result;
    }

}
