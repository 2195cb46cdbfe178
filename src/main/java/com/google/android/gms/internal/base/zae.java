package com.google.android.gms.internal.base;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import e.g.b.c.g.b.b;
import e.g.b.c.g.b.d;

/**
 * Cross-fades from j to k. Both children share this drawable's bounds and color filter, and their
 * callbacks pass through it.
 */
public final class zae extends Drawable implements Drawable.Callback {

  public int a = 0; // transition state: 0 idle, 1 starting, 2 running
  public long b_3; // transition start time in uptime milliseconds
  public int e_4; // transition duration in milliseconds
  public int c; // alpha the second drawable reaches at the end of the transition
  public d i; // shared constant state
  public boolean h; // whether mutate() has been applied
  public Drawable j; // first drawable
  public Drawable k; // second drawable
  public int d = 0xFF; // overall alpha
  public int f = 0; // current alpha of the second drawable
  public boolean g = true; // whether the first drawable fades out while the second fades in
  public boolean l; // whether the constant state has been checked
  public boolean m; // result of the constant state check
  public boolean n; // whether the opacity has been resolved
  public int o; // resolved opacity

  public zae(Drawable first, Drawable second) {
    // this(null) creates the shared state i, which the children then add their configuration flags
    // to.
    this(null);

    // Fall back to a default drawable when one is missing
    j = (first == null) ? b.a() : first;
    j.setCallback(this);
    i.b |= j.getChangingConfigurations();
    k = (second == null) ? b.a() : second;
    k.setCallback(this);
    i.b |= k.getChangingConfigurations();
  }

  public zae(d state) {
    i = new d(state);
  }

  /** @return Whether the constant state can be created */
  public final boolean a() {
    // The check runs only once, so later changes to the children's constant state are not seen.
    if (!l) {
      m = (j.getConstantState() != null)
          && (k.getConstantState() != null);
      l = true;
    }

    return m;
  }

  /**
   * Begins the cross-fade transition to the second drawable layer. The argument is ignored;
   * the transition always lasts 250 ms.
   */
  public final void b(int durationMillis) {
    // The second drawable fades up to the overall alpha at the time of this call, e.g. 255 when d
    // is 0xFF.
    c = d;
    f = 0;
    e_4 = 250;
    a = 1;
    invalidateSelf();
  }

  /**
   * @return The drawable which is faded in by the transition.
   */
  public final Drawable c() {
    return k;
  }

  @Override
  public void draw(Canvas canvas) {
    boolean done = true;

    switch (a) {
      case 1:
        // The clock starts at the first frame after b(), so a late first frame does not cut the
        // fade short.
        b_3 = SystemClock.uptimeMillis();
        done = false;
        a = 2;
        break;

      case 2:
        if (b_3 >= 0) {
          // Example: 125 ms into a 250 ms fade with c = 255 gives normalized 0.5 and f = 127.
          float normalized = (float) (SystemClock.uptimeMillis() - b_3)
              / e_4;
          done = normalized >= 1.0f;
          if (done) {
            a = 0;
          }

          // Calculate current alpha
          normalized = Math.min(normalized, 1);
          f = (int) (0.0f + c * normalized);
        }
        break;

    }

    final int drawableAlpha = f;
    boolean crossFade = this.g;
    Drawable first = j;
    Drawable second = k;
    if (done) {
      // Final state
      if (!crossFade || drawableAlpha == 0) {
        first.draw(canvas);
      }

      // At the end the second drawable is drawn only if its alpha reached the overall alpha.
      if (drawableAlpha == d) {
        second.setAlpha(d);
        second.draw(canvas);
      }
      return;
    }

    // Mid-transition
    if (crossFade) {
      // The first layer fades as the second rises, e.g. d = 255 and f = 100 give the first
      // drawable 155.
      first.setAlpha(d - drawableAlpha);
    }

    first.draw(canvas);
    if (crossFade) {
      // Restore the first drawable's alpha.
      first.setAlpha(d);
    }

    if (drawableAlpha > 0) {
      second.setAlpha(drawableAlpha);
      second.draw(canvas);
      // Reset so that no later draw inherits a partial alpha.
      second.setAlpha(d);
    }
    // Requests another frame until the transition ends.
    invalidateSelf();
  }

  @Override
  public int getChangingConfigurations() {
    // This merges the children's flags in i.b with the value stored in i.a by getConstantState.
    return super.getChangingConfigurations() | i.a | i.b;
  }

  @Override
  public ConstantState getConstantState() {
    if (a()) {
      i.a = getChangingConfigurations();
      return i;
    }
    return null;
  }

  @Override
  public int getIntrinsicHeight() {
    return Math.max(
        j.getIntrinsicHeight(),
        k.getIntrinsicHeight());
  }

  @Override
  public int getIntrinsicWidth() {
    return Math.max(
        j.getIntrinsicWidth(),
        k.getIntrinsicWidth());
  }

  @Override
  public int getOpacity() {
    // Opacity is resolved once and cached; later opacity changes in the children are not
    // reflected.
    if (!n) {
      o = Drawable.resolveOpacity(
          j.getOpacity(), k.getOpacity());
      n = true;
    }
    return o;
  }

  @Override
  public void invalidateDrawable(Drawable drawable) {
    // A child's invalidation is reported as this drawable's, so the host redraws the whole
    // cross-fade.
    Drawable.Callback callback = getCallback();
    if (callback != null) {
      callback.invalidateDrawable(this);
    }
  }

  @Override
  public Drawable mutate() {
    // The children are mutated at most once, and only when both have a constant state; otherwise
    // this throws.
    if (!h && super.mutate() == this) {
      if (a()) {
        j.mutate();
        k.mutate();
        h = true;
      } else {
        throw new IllegalStateException("One or more children of this LayerDrawable does "
            + "not have constant state; this drawable cannot be mutated.");
      }
    }
    return this;
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    j.setBounds(bounds);
    k.setBounds(bounds);
  }

  @Override
  public void scheduleDrawable(Drawable drawable, Runnable what, long when) {
    Drawable.Callback callback = getCallback();
    if (callback != null) {
      callback.scheduleDrawable(this, what, when);
    }
  }

  @Override
  public void setAlpha(int i) {
    // If the second drawable was fully shown, f follows the new alpha so it stays fully shown.
    if (f == d) {
      f = i;
    }
    d = i;
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    j.setColorFilter(colorFilter);
    k.setColorFilter(colorFilter);
  }

  @Override
  public void unscheduleDrawable(Drawable drawable, Runnable what) {
    Drawable.Callback callback = getCallback();
    if (callback != null) {
      callback.unscheduleDrawable(this, what);
    }
  }
}
