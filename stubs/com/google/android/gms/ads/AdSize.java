package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' AdSize (outside library), written from ads.mediation.MaxMediator.
 * a(context, widthDp) is the anchored adaptive banner size for the current orientation: the given
 * width, 90 dp high on tablet widths (728 dp and up), else 50 dp.
 */
public final class AdSize {

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize a(Context context, int widthDp) {
        return new AdSize(widthDp, widthDp >= 728 ? 90 : 50);
    }
}
