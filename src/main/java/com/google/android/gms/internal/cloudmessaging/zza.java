/*
 * Holds a swappable zzb in a volatile field, so a() returns the latest assignment from any thread.
 */
package com.google.android.gms.internal.cloudmessaging;

import e.g.b.c.g.c.a;

public final class zza {

  public static volatile zzb a = new a(null);

  public static zzb a() {
    return a;
  }
}
