/*
 * Client-side proxy that makes synchronous calls over an IBinder. v0 starts a request parcel with
 * the interface token that the receiving side checks. Callers append their arguments and pass the
 * parcel to A1, which runs the transaction and returns the reply. A1 always recycles the request,
 * and the caller must recycle the reply.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {

  public final IBinder a;
  public final String b;

  public zza(IBinder binder, String descriptor) {
    this.a = binder;
    this.b = descriptor;
  }

  /** Creates a request parcel carrying the interface token. */
  public final Parcel v0() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(b);
    return parcel;
  }

  /** Sends the request, recycles it and returns the reply. */
  public final Parcel A1(int code, Parcel parcel)
      throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      a.transact(code, parcel, reply, 0);
      // readException rethrows any exception the remote side wrote into the reply, so a failed
      // call surfaces here instead of as a bad value.
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      parcel.recycle();
    }
    return reply;
  }

  @Override
  public IBinder asBinder() {
    return a;
  }
}
