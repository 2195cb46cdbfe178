package app.ui.builder;

public class LabelBuilder extends StyledBuilder<e.d.a.z.a.k.a> {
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
    public void applyStyle(e.d.a.z.a.k.a label) {
        super.applyStyle(label);
    }

    @Override
    public e.d.a.z.a.k.a build() {
        e.d.a.z.a.k.a.c_2 style = new e.d.a.z.a.k.a.c_2();
        style.e = background;
        style.g = selection;
        style.f = cursor;
        style.h = disabledBackground;
        style.b = focusedBackground;
        style.d = pressedBackground;
        style.c = overBackground;
        style.a = checkedBackground;
        style.m = padLeft;
        style.n = padRight;
        style.i = padTop;
        style.j = padBottom;
        style.k = minWidth;
        style.l = minHeight;
        e.d.a.z.a.k.a result = new e.d.a.z.a.k.a(style);
        applyStyle(result);
        return result;
    }

}
