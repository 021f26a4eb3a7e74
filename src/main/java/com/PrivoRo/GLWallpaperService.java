/*
 * Engines forward Android's surface, size and visibility callbacks to their own GLThread and block
 * only on surface loss and destroy. glThread exists only after setRenderer, so a subclass's engine
 * must call it before any other setter and before the callbacks arrive.
 */
package com.PrivoRo;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper service whose engines draw with OpenGL ES: each GLEngine hands its surface
 * callbacks to a GLThread, which calls the Renderer.
 */
public abstract class GLWallpaperService extends WallpaperService {
	/** Draws frame after frame while the wallpaper is visible. */
	public static final int RENDERMODE_CONTINUOUSLY = 1;

	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	public class GLEngine extends Engine {
		private GLThread glThread;

		/** Takes effect from the next surface; the renderer must be set first. */
		public void setGLWrapper(GLWrapper glWrapper) {
			glThread.glWrapper = glWrapper;
		}

		public void setRenderer(Renderer renderer) {
			// Each call creates and starts a new thread with the default chooser, context factory
			// and surface factory, and stores it in glThread.
			glThread = new GLThread(renderer, new DefaultConfigChooser(),
					new DefaultContextFactory(), new DefaultWindowSurfaceFactory());
			glThread.start();
		}

		public void setRenderMode(int renderMode) {
			glThread.setRenderMode(renderMode);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			glThread.surfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			glThread.onWindowResize(width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// Called before super, and it blocks until the GL thread has destroyed its EGL
			// surface, so nothing draws on the holder once the surface is gone.
			glThread.surfaceDestroyed();
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			glThread.onVisibilityChanged(visible);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Stops and joins the thread, which releases the context and display before this
			// returns.
			glThread.requestExitAndWait();
		}
	}
}
