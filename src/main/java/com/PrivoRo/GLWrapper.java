package com.PrivoRo;

import javax.microedition.khronos.opengles.GL;

/**
 * An implementation may return its argument unchanged when no wrapping is wanted.
 */
interface GLWrapper {
    /**
     * Wraps a gl interface in another gl interface.
     * @param gl a GL interface that is to be wrapped.
     * @return either the input argument or another GL object that wraps the input argument.
     */
    GL wrap(GL gl);
}
