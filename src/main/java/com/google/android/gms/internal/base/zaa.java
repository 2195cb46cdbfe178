package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every request this proxy builds starts with the token b, which the receiving side checks against
 * its descriptor.
 */
public class zaa implements IInterface {

  public final IBinder a;
  public final String b;

  public zaa(IBinder binder, String descriptor) {
    this.a = binder;
    this.b = descriptor;
  }

  /** Creates a request parcel carrying the interface token. */
  public final Parcel v0() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(b);
    return parcel;
  }

  /**
   * @return a reply after performing a transaction using the specified request parcel and
   * recycles the request parcel
   */
  public final Parcel A1(int code, Parcel parcel)
      throws RemoteException {
    // On a runtime failure the reply is recycled here; otherwise ownership passes to the caller.
    Parcel reply = Parcel.obtain();
    try {
      a.transact(code, parcel, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      parcel.recycle();
    }
    return reply;
  }

  /**
   * Performs a one-way transaction with code 1 using the specified request parcel and expects
   * no reply.
   */
  public final void o2(int unused, Parcel parcel) throws RemoteException {
    try {
      // The first argument is never used: the code is always 1, and a one-way call gets no reply
      // parcel.
      a.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
    } finally {
      parcel.recycle();
    }
  }

  /**
   * Performs a transaction using the specified request parcel, checks the reply for an
   * exception and recycles both parcels.
   */
  public final void K1(int code, Parcel parcel) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      a.transact(code, parcel, reply, 0);
      // If readException rethrows a remote error, the finally block has already freed both
      // parcels.
      reply.readException();
    } finally {
      parcel.recycle();
      reply.recycle();
    }
  }

  @Override
  public IBinder asBinder() {
    return a;
  }
}
