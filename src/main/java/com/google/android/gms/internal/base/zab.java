/*
 * Server-side base for a binder interface. The constructor attaches this object under the
 * descriptor, so same-process lookups get it directly. onTransact lets Binder handle system codes
 * above 0xffffff and checks the interface token on every other code. It then hands the call to A1,
 * which subclasses override.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab extends Binder implements IInterface {

  public zab(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    boolean handled;
    if (code > 0xffffff) {
      handled = super.onTransact(code, data, reply, flags);
    } else {
      // enforceInterface throws SecurityException when the caller's token differs from this
      // descriptor, so A1 never sees a mismatched request.
      data.enforceInterface(getInterfaceDescriptor());
      handled = false;
    }
    if (handled) {
      return true;
    }
    return A1(code, data, reply, flags);
  }

  /**
   * Handles a transaction; subclasses override it. Returns false when the code is not handled.
   */
  public boolean A1(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    return false;
  }

  @Override
  public IBinder asBinder() {
    return this;
  }
}
