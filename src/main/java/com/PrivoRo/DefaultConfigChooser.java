/*
 * Chooses the EGL config that GLThread then passes to both its context and its window surface.
 */
package com.PrivoRo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class DefaultConfigChooser implements EGLConfigChooser {
	/**
	 * Takes the display's first config with a depth buffer, which GL_DEPTH_TEST needs.
	 */
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// A depth size of 16 asks for at least 16 depth bits, and EGL_NONE ends the attribute
		// list.
		int[] attributes = { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		egl.eglChooseConfig(display, attributes, configs, 1, new int[1]);
		return configs[0];
	}
}
