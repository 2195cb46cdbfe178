/*
 * Declares the calls a binder client makes: two returning booleans, one of which takes a boolean,
 * and one returning a string.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
  boolean B() throws RemoteException;

  String getId() throws RemoteException;

  boolean p0(boolean limitAdTracking) throws RemoteException;
}
