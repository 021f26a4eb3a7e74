/*
 * Callbacks on the engine's thread write the fields under this object's monitor and then call
 * notifyAll. run() sleeps on the same monitor and does EGL set-up and surface changes while
 * holding it, then calls the renderer and swaps buffers without it. EGL and the context are made
 * on the first frame and kept until run() ends, while the window surface comes and goes with the
 * holder. Only this thread destroys a surface, so surfaceDestroyed blocks until it has.
 */
package com.PrivoRo;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs EGL and the renderer of one GLEngine. The engine's callbacks only change the state
 * below and wake this thread; it draws while it has a surface and the wallpaper is visible.
 */
class GLThread extends Thread {
	private final GLWallpaperService.Renderer renderer;
	private final EGLConfigChooser configChooser;
	private final EGLContextFactory contextFactory;
	private final EGLWindowSurfaceFactory surfaceFactory;
	/**
	 * Volatile because the engine's thread sets it and this thread reads it. It is read only in
	 * createSurface.
	 */
	volatile GLWrapper glWrapper;

	// Set by the engine's callbacks; guarded by this.
	private int renderMode = GLWallpaperService.RENDERMODE_CONTINUOUSLY;
	private SurfaceHolder holder;
	private boolean visible;
	private boolean done;
	private boolean sizeChanged;
	private int width;
	private int height;

	/**
	 * These are touched only by this thread, apart from surfaceDestroyed reading surface under the
	 * lock. They are made on the first due frame and released in finishEgl.
	 */
	private EGL10 egl;
	private EGLDisplay display;
	private EGLConfig config;
	private EGLContext context;
	private EGLSurface surface;
	private GL10 gl;

	GLThread(GLWallpaperService.Renderer renderer, EGLConfigChooser configChooser,
			EGLContextFactory contextFactory, EGLWindowSurfaceFactory surfaceFactory) {
		this.renderer = renderer;
		this.configChooser = configChooser;
		this.contextFactory = contextFactory;
		this.surfaceFactory = surfaceFactory;
	}

	public synchronized void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
		notifyAll();
	}

	public synchronized void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		notifyAll();
	}

	public synchronized void onWindowResize(int width, int height) {
		this.width = width;
		this.height = height;
		sizeChanged = true;
		notifyAll();
	}

	public synchronized void onVisibilityChanged(boolean visible) {
		this.visible = visible;
		notifyAll();
	}

	/** Returns once this thread has destroyed the window surface. */
	public synchronized void surfaceDestroyed() {
		holder = null;
		notifyAll();
		// Ends when run() sees the null holder and destroySurface's notifyAll wakes this wait. It
		// returns at once if no surface exists. An interrupt makes it return even while a surface
		// still exists.
		while (surface != null) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void requestExitAndWait() {
		synchronized (this) {
			done = true;
			notifyAll();
		}
		try {
			// Waits for run() to return, after finishEgl has released EGL. An interrupt ends the
			// wait early and is set again on the caller.
			join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		try {
			while (true) {
				boolean created = false;
				boolean changed;
				int w;
				int h;
				synchronized (this) {
					// A frame is due only with a holder and the wallpaper visible, and then only
					// if there is no surface yet, the size changed, or the mode is continuous. For
					// example, in another mode with a surface and no resize, it waits until a
					// callback changes a field.
					while (!done && !(holder != null && visible
							&& (surface == null || sizeChanged
									|| renderMode == GLWallpaperService.RENDERMODE_CONTINUOUSLY))) {
						// Teardown happens inside the wait loop, so a lost holder is released even
						// while the wallpaper is hidden.
						if (holder == null && surface != null) {
							destroySurface();
						}
						wait();
					}
					if (done) {
						return;
					}
					// EGL starts once per thread and survives surface loss, so created is true
					// only on the first frame and onSurfaceCreated runs once.
					if (egl == null) {
						startEgl();
						created = true;
					}
					// Read before createSurface so that each new surface gets onSurfaceChanged.
					// The size is the last one given to onWindowResize, or 0x0 if none has come
					// yet.
					changed = sizeChanged || surface == null;
					if (surface == null) {
						createSurface();
					}
					// Cleared under the lock, so a resize arriving during the frame sets it again
					// for the next pass.
					sizeChanged = false;
					w = width;
					h = height;
				}
				// The renderer runs outside the lock on the copied w and h, so the engine's
				// callbacks are not held up by drawing.
				if (created) {
					renderer.onSurfaceCreated(gl, config);
				}
				if (changed) {
					renderer.onSurfaceChanged(gl, w, h);
				}
				renderer.onDrawFrame(gl);
				egl.eglSwapBuffers(display, surface);
			}
		} catch (InterruptedException e) {
			// ends the thread like done
		} finally {
			// Runs on done and on interrupt alike, so the surface, the context and the display are
			// always released on this thread.
			finishEgl();
		}
	}

	private void startEgl() {
		egl = (EGL10) EGLContext.getEGL();
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		egl.eglInitialize(display, new int[2]);
		config = configChooser.chooseConfig(egl, display);
		context = contextFactory.createContext(egl, display, config);
	}

	private void createSurface() {
		surface = surfaceFactory.createWindowSurface(egl, display, config, holder);
		// Makes the context current on this thread with the new surface, where the renderer's GL
		// calls then go.
		egl.eglMakeCurrent(display, surface, surface, context);
		GL glObject = context.getGL();
		// gl is rebuilt with each new surface, so a wrapper applies from the next surface made
		// after it is set.
		if (glWrapper != null) {
			glObject = glWrapper.wrap(glObject);
		}
		gl = (GL10) glObject;
	}

	private void destroySurface() {
		// Unbinds before freeing, so the surface is not current when destroyed. Callers hold the
		// lock, which notifyAll needs to wake surfaceDestroyed.
		egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
				EGL10.EGL_NO_CONTEXT);
		surfaceFactory.destroySurface(egl, display, surface);
		surface = null;
		notifyAll();
	}

	/**
	 * Synchronized because destroySurface calls notifyAll. It does nothing if EGL never started,
	 * that is, if no frame was ever due.
	 */
	private synchronized void finishEgl() {
		if (egl != null) {
			if (surface != null) {
				destroySurface();
			}
			contextFactory.destroyContext(egl, display, context);
			egl.eglTerminate(display);
		}
	}
}
