package e.g.b.c.g.b;

import android.graphics.drawable.Drawable;

import com.google.android.gms.internal.base.zae;

/**
 * Stand-in for the Play-services cross-fade constant state (outside library), written from
 * com.google.android.gms.internal.base.zae: a is the drawable's own changing configurations, b the
 * children's; a copy starts from the given state's values.
 */
public final class d extends Drawable.ConstantState {

    public int a;
    public int b;

    public d(d state) {
        if (state != null) {
            a = state.a;
            b = state.b;
        }
    }

    @Override
    public Drawable newDrawable() {
        return new zae(this);
    }

    @Override
    public int getChangingConfigurations() {
        return a;
    }
}
