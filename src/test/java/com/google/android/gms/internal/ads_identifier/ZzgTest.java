/*
 * Drives zzg against a local Binder. The binder checks the interface token, records each
 * transaction code, and replies with a no-exception header plus a string for code 1 or an int 1
 * for codes 2 and 6. getId, B and p0 must map to codes 1, 6 and 2, in call order, and their
 * replies must come back.
 */
package com.google.android.gms.internal.ads_identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzgTest {

    @Test
    public void eachCallIsItsTransactionAndItsReplyComesBack() throws Exception {
        List<Integer> codes = new ArrayList<>();
        List<Integer> sentFlags = new ArrayList<>();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws a SecurityException when the parcel does not start with
                // this descriptor, so every call from zzg must write the token first.
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                codes.add(code);
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
                } else if (code == 2) {
                    sentFlags.add(data.readInt());
                    // The int 1 written here comes back from p0 as true.
                    reply.writeInt(1);
                } else if (code == 6) {
                    reply.writeInt(1);
                } else {
                    // Returning false for any other code makes the transaction report that it was
                    // not handled.
                    return false;
                }
                return true;
            }
        };
        zze proxy = new zzg(service);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", proxy.getId());
        assertTrue(proxy.B());
        assertTrue(proxy.p0(false));
        assertEquals(List.of(1, 6, 2), codes);
        assertEquals("the request carries true whatever the argument", List.of(1), sentFlags);
    }
}
