// Stand-in for Android's native EGL (tests only: Robolectric has no EGL device). It answers as
// one display with one config; its contexts hand out a GL10 that records each call, as does
// eglDestroySurface; eglSwapBuffers waits for the next tick of a 60 Hz display.
// Robolectric loads a second copy of this class inside its sandbox, so a test reads the record
// through the instance that EGLContext.getEGL() returns, as a Supplier.
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class EGLImpl implements EGL10, Supplier<List<String>> {
	private static final long FRAME_MILLIS = 1000 / 60;
	private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
	private final EGLDisplay display = new EGLDisplay() {
	};

	/** Each call recorded so far: its name, then its arguments, e.g. glRotatef[-1.0, ...]. */
	public List<String> get() {
		return calls;
	}

	public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs,
			int config_size, int[] num_config) {
		// Ignores attrib_list and always reports one match, while Android's eglChooseConfig
		// returns only configs meeting the attributes.
		if (configs != null && config_size > 0) {
			configs[0] = new EGLConfig() {
			};
		}
		num_config[0] = 1;
		return true;
	}

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config,
			EGLContext share_context, int[] attrib_list) {
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class }, (proxy, method, args) -> {
					calls.add(method.getName() + Arrays.deepToString(args));
					return null;
				});
		return new EGLContext() {
			@Override
			public GL getGL() {
				return gl;
			}
		};
	}

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config,
			Object native_window, int[] attrib_list) {
		return new EGLSurface() {
		};
	}

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		try {
			// FRAME_MILLIS is 16 by integer division, so the sleep lasts 1 to 16 ms and nothing is
			// posted. Android's swap posts the buffer.
			Thread.sleep(FRAME_MILLIS - System.currentTimeMillis() % FRAME_MILLIS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return true;
	}

	public EGLDisplay eglGetDisplay(Object native_display) {
		return display;
	}

	public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
		major_minor[0] = 1;
		major_minor[1] = 0;
		return true;
	}

	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read,
			EGLContext context) {
		return true;
	}

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		calls.add("eglDestroySurface[]");
		return true;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	// Not called by the project: each answers that it has nothing of the kind.

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) {
		return false;
	}

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config,
			int[] attrib_list) {
		return EGL_NO_SURFACE;
	}

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config,
			Object native_pixmap, int[] attrib_list) {
		return EGL_NO_SURFACE;
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute,
			int[] value) {
		return false;
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size,
			int[] num_config) {
		return false;
	}

	/**
	 * Always EGL_SUCCESS, even after the false answers below, unlike Android, which reports the
	 * last error.
	 */
	public int eglGetError() {
		return EGL_SUCCESS;
	}

	public EGLContext eglGetCurrentContext() {
		return EGL_NO_CONTEXT;
	}

	public EGLDisplay eglGetCurrentDisplay() {
		return EGL_NO_DISPLAY;
	}

	public EGLSurface eglGetCurrentSurface(int readdraw) {
		return EGL_NO_SURFACE;
	}

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute,
			int[] value) {
		return false;
	}

	public String eglQueryString(EGLDisplay display, int name) {
		return null;
	}

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute,
			int[] value) {
		return false;
	}

	public boolean eglReleaseThread() {
		return true;
	}

	public boolean eglWaitGL() {
		return true;
	}

	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}
}
