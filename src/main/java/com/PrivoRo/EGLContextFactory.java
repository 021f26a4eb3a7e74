/*
 * Contract for creating an EGL context for a chosen config on a display, and for destroying such a
 * context later.
 */
package com.PrivoRo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

interface EGLContextFactory {
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);
    public void destroyContext(EGL10 egl, EGLDisplay display,
            EGLContext context);
}
