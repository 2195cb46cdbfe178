package com.google.android.gles_jni;

/** Test host stand-in for the device's EGLDisplayImpl, with no native side. */
public class EGLDisplayImpl extends javax.microedition.khronos.egl.EGLDisplay {
    /**
     * Identity is the handle alone, and equals compares nothing else.
     */
    long handle;

    public EGLDisplayImpl(long handle) {
        this.handle = handle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EGLDisplayImpl && ((EGLDisplayImpl) o).handle == handle;
    }

    @Override
    public int hashCode() {
        // Low 32 bits of the handle, consistent with equals.
        return (int) handle;
    }
}
