/*
 * Creates an EGL window surface for a native window, retrying until EGL returns a non-null
 * surface, and destroys surfaces on the given display.
 */
package com.PrivoRo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
			EGLConfig config, Object nativeWindow) {
		EGLSurface eglSurface = null;
		// Keep retrying until the window surface can be created
		while (eglSurface == null) {
			try {
				// No attribute list is passed; any Throwable is swallowed and leaves the surface
				// null, so the loop tries again.
				eglSurface = egl.eglCreateWindowSurface(display, config,
						nativeWindow, null);
			} catch (Throwable t) {
			} finally {
				if (eglSurface == null) {
					try {
						// Waits 10 ms between attempts; an interrupt only cuts the pause short.
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
			}
		}
		return eglSurface;
	}

	public void destroySurface(EGL10 egl, EGLDisplay display,
			EGLSurface surface) {
		egl.eglDestroySurface(display, surface);
	}
}
