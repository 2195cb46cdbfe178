/*
 * An ImageView subclass whose static methods and draw and measure overrides all throw
 * NoSuchMethodError, so any call to them fails; its constructor passes a null context.
 */
package com.google.android.gms.internal.base;

import android.graphics.Canvas;
import android.net.Uri;
import android.widget.ImageView;

public final class zaj extends ImageView {

  protected zaj() {
    super(null);
  }

  public static void a(Uri uri) {
    throw new NoSuchMethodError();
  }

  public static int b() {
    throw new NoSuchMethodError();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    throw new NoSuchMethodError();
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    throw new NoSuchMethodError();
  }
}
