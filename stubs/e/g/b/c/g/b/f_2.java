package e.g.b.c.g.b;

import com.google.android.gms.internal.base.zal;

/**
 * Stand-in for the default Play-services factory (outside library) that
 * com.google.android.gms.internal.base.zam installs with new f_2(null); nothing calls into it.
 */
public final class f_2 implements zal {
    public f_2(Object unused) {
    }
}
