/*
 * Runs the wallpaper under Robolectric on the stub EGL and checks its work through the stub's
 * record of GL calls. One test checks drawing, turning, texture reloads on preference changes and
 * thread shutdown. The other checks pausing while hidden, keeping the context and stopping with
 * the surface. The GL thread runs on its own, so every check polls the record rather than calling
 * it once.
 */
package com.PrivoRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.microedition.khronos.egl.EGLContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallpaper's start as Android gives it: service, engine, then the surface callbacks. */
@RunWith(RobolectricTestRunner.class)
public class HypnoticSpiralGLTest {
	@SuppressWarnings("unchecked")
	private final List<String> calls = ((Supplier<List<String>>) EGLContext.getEGL()).get();
	private HypnoticSpiralGL service;
	private WallpaperService.Engine engine;
	private SurfaceHolder holder;

	/** Starts the wallpaper as Android does, shown on a 720x1280 surface. */
	@Before
	public void start() {
		// Cleared so the counts below see only this test's calls.
		calls.clear();
		service = Robolectric.setupService(HypnoticSpiralGL.class);
		engine = service.onCreateEngine();
		holder = engine.getSurfaceHolder();
		// Created, then sized 720x1280, then shown: the GL thread draws only once it has both a
		// holder and visibility.
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, 1, 720, 1280);
		engine.onVisibilityChanged(true);
	}

	private List<String> calls(String name) {
		List<String> found = new ArrayList<>();
		// The GL thread appends while this reads, and iterating a synchronized list needs its
		// lock.
		synchronized (calls) {
			for (String call : calls) {
				// Records look like name[arguments], so the '[' keeps a name from also matching
				// longer names that begin with it.
				if (call.startsWith(name + "[")) {
					found.add(call);
				}
			}
		}
		return found;
	}

	private void waitFor(Predicate<List<String>> condition, String name) throws InterruptedException {
		// Polls every 20 ms, up to 200 times (about 4 s), then asserts so that a timeout fails
		// under the call's name.
		for (int i = 0; i < 200 && !condition.test(calls(name)); i++) {
			Thread.sleep(20);
		}
		assertTrue(name, condition.test(calls(name)));
	}

	private static float angle(String rotate) {
		// Takes the first argument; for example, glRotatef[-1.0, 0.0, 0.0, 1.0] gives -1.0.
		return Float.parseFloat(rotate.substring("glRotatef[".length(), rotate.indexOf(',')));
	}

	private int colour() {
		// The pixel at (32,32) tells which spiral drawable the background currently holds.
		return service.backgroundImage.getBitmap().getPixel(32, 32);
	}

	private int colour(int drawable) {
		return BitmapFactory.decodeResource(service.getResources(), drawable).getPixel(32, 32);
	}

	@Test
	public void drawsTheTurningSpiralAndFollowsThePreferences() throws Exception {
		// After drawing, the first frame applies the start's preferences: one glDeleteTextures.
		waitFor(c -> c.size() >= 10, "glDrawElements");
		// 4 is GL_TRIANGLES and 5123 is GL_UNSIGNED_SHORT, as Square.draw passes them, with 6
		// indices.
		assertTrue(calls("glDrawElements").get(0).startsWith("glDrawElements[4, 6, 5123,"));
		List<String> rotations = calls("glRotatef");
		// A last angle below the second one shows the angle falling from frame to frame.
		assertTrue(angle(rotations.get(rotations.size() - 1)) < angle(rotations.get(1)));
		assertEquals(colour(R.drawable.spiral1), colour());

		int deleted = calls("glDeleteTextures").size();
		service.getSharedPreferences(HypnoticSpiralGL.SHARED_PREF_NAME, Context.MODE_PRIVATE)
				.edit().putString("spiral_shape", "5").commit();
		waitFor(c -> c.size() > deleted, "glDeleteTextures");
		int drawn = calls("glDrawElements").size();
		waitFor(c -> c.size() > drawn, "glDrawElements");
		assertEquals(colour(R.drawable.spiral5), colour());

		service.getSharedPreferences(HypnoticSpiralGL.SHARED_PREF_NAME, Context.MODE_PRIVATE)
				.edit().putString("spiral_shape", "x").commit();
		int drawnAfterX = calls("glDrawElements").size();
		// Three more frames give any reload time to show before the counts are checked.
		waitFor(c -> c.size() > drawnAfterX + 3, "glDrawElements");
		assertEquals(deleted + 1, calls("glDeleteTextures").size());
		assertEquals(colour(R.drawable.spiral5), colour());

		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		// onDestroy joins the GL thread, so no GLThread may still be alive here.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			assertFalse(thread instanceof GLThread);
		}
	}

	@Test
	public void pausesWhileInvisibleKeepsTheContextAndStopsWithTheSurface() throws Exception {
		waitFor(c -> c.size() >= 3, "glDrawElements");
		engine.onVisibilityChanged(false);
		Thread.sleep(50); // a frame under way may still finish
		int paused = calls("glDrawElements").size();
		// 100 ms is about six of the stub's 16 ms frames, and no draw in that time shows the loop
		// is waiting.
		Thread.sleep(100);
		assertEquals(paused, calls("glDrawElements").size());

		engine.onVisibilityChanged(true);
		waitFor(c -> c.size() > paused, "glDrawElements");
		// The test counts glShadeModel as the renderer's set-up call, so one call means hiding
		// kept the context and set-up did not run again.
		assertEquals(1, calls("glShadeModel").size());

		engine.onSurfaceDestroyed(holder);
		// surfaceDestroyed waits for the GL thread to free the surface, so the count is already 1
		// on return.
		assertEquals(1, calls("eglDestroySurface").size());
		int drawn = calls("glDrawElements").size();
		Thread.sleep(100);
		assertEquals(drawn, calls("glDrawElements").size());
		engine.onDestroy();
	}
}
