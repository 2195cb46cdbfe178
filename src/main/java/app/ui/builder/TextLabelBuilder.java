/*
 * Builds scene2d Label actors from a shared singleton configured with a font, text, wrap, text
 * alignment and font scale. create binds the asset provider and loads the font with id font before
 * reset, which leaves the font untouched. build creates a LabelStyle from the font and builder
 * color, then applyLabel sets the label-specific values before the shared actor settings.
 */
package app.ui.builder;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class TextLabelBuilder extends AbstractBuilder<Label> {
    public static final TextLabelBuilder INSTANCE = new TextLabelBuilder();
    public BitmapFont font;
    public boolean wrap;
    /**
     * Text alignment inside the label, separate from the inherited align that applyTo uses for the
     * origin.
     */
    public int align2;
    public String text;
    public float fontScale;


    public static TextLabelBuilder create(AssetProvider skin) {
        INSTANCE.skin = skin;
        INSTANCE.font = skin.getFont("font");
        INSTANCE.reset();
        return INSTANCE;
    }


    @Override
    public void reset() {
        super.reset();
        this.wrap = false;
        align2 = Align.left;
        text = "";
        fontScale = 1f;
    }

    @Override
    public Label build() {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = font;
        style.fontColor = color;
        // The anonymous subclass's overrides only delegate to Label.
        Label result = new Label(text, style) {
            @Override
            public void setFontScale(float f) {
                super.setFontScale(f);
            }

            @Override
            public void setText(CharSequence textArg) {
                super.setText(textArg);
            }

            @Override
            public void setPosition(float x, float y, int align) {
                super.setPosition(x, y, align);
            }
        };
        // Font scale is applied here, not in applyLabel, so calling applyLabel alone does not
        // change it.
        result.setFontScale(fontScale);
        applyLabel(result);
        return result;
    }

    public TextLabelBuilder withFont(String fontId) {
        font = skin.getFont(fontId);
        return this;
    }
    public TextLabelBuilder font(String fontId) {return withFont(fontId);}
    public TextLabelBuilder setFont(String fontId) {return withFont(fontId);}

    public void applyLabel(Label result) {
        result.setAlignment(align2);
        result.setWrap(wrap);
        result.setText(text);

        super.applyTo(result);
    }

    public TextLabelBuilder withText(String text) {
        this.text = text;
        return this;
    }
    public TextLabelBuilder text(String text) {return withText(text);}
    public TextLabelBuilder setText(String text) {return withText(text);}


}
