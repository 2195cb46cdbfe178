package app.ui.builder;

public class TextLabelBuilder extends AbstractBuilder<e.d.a.z.a.k.h_2> {
    public static final TextLabelBuilder INSTANCE = new TextLabelBuilder();
    public e.d.a.v.s.b font;
    public boolean wrap;
    public int align2;
    public String text;
    public float fontScale;


    /**
     * Font is set before reset(), which works only because reset() leaves font untouched.
     */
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
        // 8 = left alignment bit
        align2 = 8;
        text = "";
        // This local is never read, so the text color stays the white set by
        // AbstractBuilder.reset().
        e.d.a.v.b defaultColor = e.d.a.v.b.e_4;
        fontScale = 1f;
    }

    @Override
    public e.d.a.z.a.k.h_2 build() {
        e.d.a.z.a.k.h_2.a style = new e.d.a.z.a.k.h_2.a();
        style.a = font;
        style.b = color;
        // These overrides only call super.
        e.d.a.z.a.k.h_2 result = new e.d.a.z.a.k.h_2(text, style) {
            @Override
            public void J0(float f) {
                super.J0(f);
            }

            @Override
            public void M0(CharSequence textArg) {
                super.M0(textArg);
            }

            @Override
            public void l0(float x, float y, int align) {
                super.l0(x, y, align);
            }
        };
        // Font scale is applied before applyLabel, so the text is set on a label that is already
        // scaled.
        result.J0(fontScale);
        applyLabel(result);
        return result;
    }

    public TextLabelBuilder withFont(String fontId) {
        font = skin.getFont(fontId);
        return this;
    }
    public TextLabelBuilder font(String fontId) {return withFont(fontId);}
    public TextLabelBuilder setFont(String fontId) {return withFont(fontId);}

    /**
     * Label-specific settings go first, then the shared properties and parent attachment from
     * applyTo.
     */
    public void applyLabel(e.d.a.z.a.k.h_2 result) {
        result.H0(align2);
        result.O0(wrap);
        result.M0(text);

        super.applyTo(result);
    }

    public TextLabelBuilder withText(String text) {
        this.text = text;
        return this;
    }
    public TextLabelBuilder text(String text) {return withText(text);}
    public TextLabelBuilder setText(String text) {return withText(text);}


}
