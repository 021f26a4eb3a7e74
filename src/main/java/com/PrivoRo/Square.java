/*
 * Keeps a mesh in direct native-order buffers for GL10 client arrays and draws it with one 2D
 * texture. loadGLTexture uploads a bitmap into a new texture name, draw binds that name and draws
 * every index as triangles, and destroyTexturePointers deletes it. All three use textures[0] on
 * the current context; until loadGLTexture runs, that is 0.
 */
package com.PrivoRo;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured shape drawn as indexed triangles.
 */
class Square {
	private final FloatBuffer vertexBuffer;
	private final FloatBuffer textureBuffer;
	private final ShortBuffer indexBuffer;
	private final int[] textures = new int[1];

	public Square(float[] vertices, float[] textureCoordinates, short[] indices) {
		// GL reads client arrays from direct buffers in native byte order, at 4 bytes a float; for
		// example, 12 floats take 48 bytes. position(0) rewinds after put so GL starts at the
		// first value.
		vertexBuffer = directBuffer(vertices.length * 4).asFloatBuffer();
		vertexBuffer.put(vertices).position(0);
		textureBuffer = directBuffer(textureCoordinates.length * 4).asFloatBuffer();
		textureBuffer.put(textureCoordinates).position(0);
		// Indices take 2 bytes each, matching GL_UNSIGNED_SHORT in draw.
		indexBuffer = directBuffer(indices.length * 2).asShortBuffer();
		indexBuffer.put(indices).position(0);
	}

	private static ByteBuffer directBuffer(int bytes) {
		return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
	}

	public void loadGLTexture(GL10 gl, Bitmap bitmap) {
		gl.glGenTextures(1, textures, 0);
		// Linear filtering is used for both shrinking and enlarging, and only level 0 is uploaded,
		// so no mipmaps are needed.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	}

	public void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Vertices have 3 floats each and texture coordinates 2, tightly packed with stride 0.
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		// The count is the number of indices, since capacity equals the array length; for example,
		// 6 indices draw two triangles.
		gl.glDrawElements(GL10.GL_TRIANGLES, indexBuffer.capacity(), GL10.GL_UNSIGNED_SHORT,
				indexBuffer);
		// Turned off again so later draws by other code don't read these arrays.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public void destroyTexturePointers(GL10 gl) {
		gl.glDeleteTextures(1, textures, 0);
	}
}
