/*
 * Tests zae's cross-fade between two drawables. After b(1000), four draws are made 125 ms apart on
 * the main looper's clock. The first layer fades out and the second fades in, and more frames are
 * requested only while the fade runs.
 */
package com.google.android.gms.internal.base;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ZaeTest {

    /** A ColorDrawable that notes the alpha it was last given each time it is drawn. */
    static class Layer extends ColorDrawable {
        int alpha = 255;
        final List<Integer> drawn = new ArrayList<>();

        Layer(int color) { super(color); }

        /**
         * Keeps the alpha the fade gives this layer, so draw can record it.
         */
        @Override public void setAlpha(int a) { alpha = a; super.setAlpha(a); }

        /**
         * Records the current alpha instead of painting, so each list holds one entry per frame in
         * which that layer was drawn.
         */
        @Override public void draw(Canvas canvas) { drawn.add(alpha); }
    }

    @Test
    public void crossFadeRunsAQuarterSecondFromTheFirstFrame() {
        Layer first = new Layer(Color.RED), second = new Layer(Color.BLUE);
        zae fade = new zae(first, second);
        int[] invalidated = {0};
        // Counts invalidateDrawable calls, which is how zae asks for another frame.
        fade.setCallback(new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) { invalidated[0]++; }
            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) {}
            @Override public void unscheduleDrawable(Drawable who, Runnable what) {}
        });
        Canvas canvas = new Canvas();
        fade.b(1000);
        List<Boolean> askedForFrame = new ArrayList<>();
        for (int frame = 0; frame < 4; frame++) {
            invalidated[0] = 0;
            fade.draw(canvas);
            askedForFrame.add(invalidated[0] > 0);
            // Moves the main looper's clock ahead 125 ms, so the draws fall at 0, 125, 250 and 375
            // ms.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(125));
        }
        // The first layer is drawn twice, at 255 then 128. The second is drawn three times, at 127
        // then full 255, so 128 and 127 split the full 255 between the layers.
        assertEquals(List.of(255, 128), first.drawn);
        assertEquals(List.of(127, 255, 255), second.drawn);
        // Frames are requested after the first two draws only. Once the quarter second has passed,
        // the fade stops asking.
        assertEquals(List.of(true, true, false, false), askedForFrame);
    }
}
