package app.ui.builder;

import e.d.a.x.k;

/**
 * The padding instance is created once and zeroed in place by reset(), never replaced.
 */
public abstract class PaddedBuilder<T extends e.d.a.z.a.e_2>  extends AbstractBuilder<T> {
    public k padding = new k(0f, 0f, 0f, 0f);

    @Override
    public void reset() {
        super.reset();
        padding.c(0f, 0f);
        padding.d(0f, 0f);
    }
}
