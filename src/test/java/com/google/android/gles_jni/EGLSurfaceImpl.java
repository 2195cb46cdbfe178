package com.google.android.gles_jni;

/** Test host stand-in for the device's EGLSurfaceImpl, with no native side. */
public class EGLSurfaceImpl extends javax.microedition.khronos.egl.EGLSurface {
    /**
     * Identity is the handle alone, and equals compares nothing else.
     */
    long handle;

    public EGLSurfaceImpl(long handle) {
        this.handle = handle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EGLSurfaceImpl && ((EGLSurfaceImpl) o).handle == handle;
    }

    @Override
    public int hashCode() {
        // Low 32 bits of the handle, consistent with equals.
        return (int) handle;
    }
}
