// Stand-in for Android's native GL binding (tests only: Robolectric has no GL device). Android's
// EGLContextImpl, which makes EGL10.EGL_NO_CONTEXT, creates one.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Empty, unlike Android's GLImpl, which implements GL10 and later interfaces natively.
 */
public class GLImpl implements GL {
}
