/*
 * Proxy for the IAdvertisingIdService binder interface. Each method starts a token-only request
 * with v0 and sends it through A1 with its own transaction code. It then reads one value from the
 * reply and recycles the reply.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg
    extends zza implements
    zze {

  public zzg(IBinder binder) {
    super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
  }

  @Override
  public boolean B() throws RemoteException {
    Parcel parcel = A1(6, v0());
    boolean b = zzc.b(parcel);
    parcel.recycle();
    return b;
  }

  @Override
  public String getId() throws RemoteException {
    Parcel parcel = A1(1, v0());
    String idStr = parcel.readString();
    parcel.recycle();
    return idStr;
  }

  @Override
  public boolean p0(boolean limitAdTracking) throws RemoteException {
    Parcel parcel = v0();
    // The request always carries true, whatever the argument is.
    zzc.a(parcel, true);
    // A1 recycles the request, so parcel is reassigned to the reply, and that reply is the parcel
    // recycled below.
    parcel = A1(2, parcel);
    boolean b = zzc.b(parcel);
    parcel.recycle();
    return b;
  }
}
