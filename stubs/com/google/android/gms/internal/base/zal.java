package com.google.android.gms.internal.base;

/**
 * Stand-in for the Play-services factory type (outside library) that zam holds; its callers call no
 * member of it.
 */
public interface zal {
}
