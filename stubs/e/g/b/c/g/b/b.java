package e.g.b.c.g.b;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Play-services empty drawable (outside library) that
 * com.google.android.gms.internal.base.zae puts in place of a missing layer: one shared instance
 * that draws nothing.
 */
public final class b extends Drawable {

    private static final b instance = new b();

    public static b a() {
        return instance;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
