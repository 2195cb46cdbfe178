/*
 * An EGLContext that holds only a long handle. equals and hashCode both come from that handle, so
 * two instances wrapping the same value compare equal.
 */
package com.google.android.gles_jni;

/** Test host stand-in for the device's EGLContextImpl, with no native side. */
public class EGLContextImpl extends javax.microedition.khronos.egl.EGLContext {
    long handle;

    public EGLContextImpl(long handle) {
        this.handle = handle;
    }

    @Override
    public javax.microedition.khronos.opengles.GL getGL() {
        return null;
    }
    @Override
    public boolean equals(Object o) {
        return o instanceof EGLContextImpl && ((EGLContextImpl) o).handle == handle;
    }

    @Override
    public int hashCode() {
        // Uses the handle's low 32 bits, so equal handles always give equal hashes.
        return (int) handle;
    }
}
