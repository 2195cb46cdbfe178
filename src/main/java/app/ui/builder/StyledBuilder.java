package app.ui.builder;

/**
 * Adds drawable and padding fields that subclasses copy into the style object before constructing
 * the actor.
 */
public abstract class StyledBuilder<T extends e.d.a.z.a.k.a> extends SizedBuilder<T> {
    public e.d.a.z.a.l.f_2 background;
    public e.d.a.z.a.l.f_2 selection;
    public e.d.a.z.a.l.f_2 cursor;
    public e.d.a.z.a.l.f_2 disabledBackground;
    public e.d.a.z.a.l.f_2 focusedBackground;
    public e.d.a.z.a.l.f_2 pressedBackground;
    public e.d.a.z.a.l.f_2 overBackground;
    public e.d.a.z.a.l.f_2 checkedBackground;
    public float padLeft;
    public float padRight;
    public float padTop;
    public float padBottom;
    public float minWidth;
    public float minHeight;
    public e.d.a.v.s.b font;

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
        e.d.a.v.b defaultColor = e.d.a.v.b.e_4;
    }

    public void applyStyle(T style) {
        super.applyTo(style);

    }
}
