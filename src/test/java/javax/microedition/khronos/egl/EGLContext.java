/*
 * Replaces the device EGL with a dynamic proxy whose answers depend only on the method name.
 * Config choice fills the caller's first slot when an array is given and reports one config.
 * Attribute queries give 16 for depth and 8 for anything else, and display, context and surface
 * calls return fresh handles numbered 1. Any other method returns true if it returns boolean, else
 * null.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

/**
 * Test host stand-in for the device's EGL: getEGL() answers an EGL10 that reports one ES 2.0 config and
 * no native side, so libGDX's view can be built under Robolectric (the harness plays the GL thread).
 */
public abstract class EGLContext {
    /**
     * The proxy is built once, so every getEGL call returns the same object.
     */
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglChooseConfig":
                        // args[2] is the output config array and args[4] the count array; a null
                        // or empty array still gets a count of 1.
                        if (args[2] != null && ((EGLConfig[]) args[2]).length > 0) {
                            ((EGLConfig[]) args[2])[0] = new EGLConfig() { };
                        }
                        ((int[]) args[4])[0] = 1;
                        return true;
                    case "eglGetConfigAttrib":
                        ((int[]) args[3])[0] = (Integer) args[2] == EGL10.EGL_DEPTH_SIZE ? 16 : 8;
                        return true;
                    case "eglGetDisplay":
                        return new com.google.android.gles_jni.EGLDisplayImpl(1);
                    case "eglGetCurrentContext":
                    case "eglCreateContext":
                        return new com.google.android.gles_jni.EGLContextImpl(1);
                    case "eglCreateWindowSurface":
                    case "eglGetCurrentSurface":
                        return new com.google.android.gles_jni.EGLSurfaceImpl(1);
                    case "eglGetError":
                        return EGL10.EGL_SUCCESS;
                    default:
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
