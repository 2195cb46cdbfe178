/*
 * Holds a swappable zal in a volatile field, so a() returns the latest assignment from any thread.
 */
package com.google.android.gms.internal.base;

import e.g.b.c.g.b.f_2;

public final class zam {

  public static volatile zal a = new f_2(null);

  public static zal a() {
    return a;
  }
}
