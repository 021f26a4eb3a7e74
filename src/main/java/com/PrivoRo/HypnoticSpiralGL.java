/*
 * A live wallpaper that draws one spiral image as a textured square and rotates it continuously
 * about the screen centre. The engine reads the spiral index and speed from shared preferences
 * into outer-class fields. The renderer reads those fields on the GL thread. A preference change
 * raises mRefreshFlag, and the next drawn frame reloads the texture. Each frame, updatePhysics
 * advances mDegrees by the elapsed time before drawFrame applies it. The square's side is 1.1
 * times the screen diagonal, so every rotation angle still covers the whole screen.
 */
package com.PrivoRo;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class HypnoticSpiralGL extends GLWallpaperService {

	private static final String TAG = "HypnoticSpiralGLService";

	BitmapDrawable[] backgroundImages;
	/**
	 * Drawable whose bitmap is the current texture source; its bitmap is recycled before a
	 * replacement is loaded.
	 */
	BitmapDrawable backgroundImage = null;
	public static final String SHARED_PREF_NAME = "hypnoticSpiralGLSettings";

	private SharedPreferences mPrefs;

	/**
	 * Defaults stand in for the size until onSurfaceChanged reports the real surface.
	 */
	private int mWidth = 480;
	private int mHeight = 800;
	private float mCenterX;
	private float mCenterY;

	private long lastTime = 0;

	private float mOffset;
	/**
	 * Rotation angle in degrees, wrapped by updatePhysics.
	 */
	private float mDegrees;
	private long mStartTime;
	/**
	 * Volatile because the preference listener sets it and the GL thread reads and clears it.
	 */
	private volatile boolean mRefreshFlag = false;
	/**
	 * Spiral index: 1 to 8 selects a drawable; other values make getBackgroundImage return null.
	 */
	private int image = 1;
	/**
	 * Speed factor 1 (Slow), 2 (Medium) or 3 (Fast), set by setSpeed.
	 */
	private int mSpeed = 2;

	public HypnoticSpiralGL() {
		super();
		Log.d(TAG,"Constructor()");
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new MyEngine();
	}

	/**
	 * Advances the angle by 0.25 * mSpeed degrees per 20 ms. For example, at speed 2 with 40 ms
	 * elapsed, 0.25 * 2 * 40 / 20 = 1 degree. The first call sets lastTime just after reading
	 * thisTime, so it adds roughly nothing.
	 */
	private void updatePhysics() {
		long thisTime = System.currentTimeMillis();
		if (lastTime == 0) {
			lastTime = System.currentTimeMillis();
		}

		mDegrees += 0.25f * mSpeed * (thisTime - lastTime) / 20;
		// One subtraction wraps the angle as long as a single frame adds less than 360 degrees.
		if (mDegrees > 360) mDegrees -= 360;

		lastTime = thisTime;
	}

	class MyEngine extends GLEngine implements SharedPreferences.OnSharedPreferenceChangeListener {
		MyRenderer renderer;

		public MyEngine() {
			super();
			Log.d(TAG,"MyEngine()");
			// handle prefs, other initialization
			mPrefs = getBaseContext().getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// Passing a null key loads image and speed before the renderer exists. It also raises
			// mRefreshFlag, so an early frame loads the texture.
			onSharedPreferenceChanged(mPrefs, null);
			renderer = new MyRenderer();
			setRenderer(renderer);
			// render continuously
			setRenderMode(RENDERMODE_CONTINUOUSLY);
			setTouchEventsEnabled(false);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Unregisters so preference changes no longer reach this engine once it is destroyed.
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			if (renderer != null) {
				renderer.release();
			}
			renderer = null;
		}

		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			Log.d(TAG,"onSharedPreferenceChanged()");
			
			try {
				// The shape is stored as a string. If it is not numeric, parsing throws before any
				// field is assigned, so the previous image and speed stay in effect.
				int num = Integer.parseInt(sharedPreferences.getString("spiral_shape", "1"));
				String speed = sharedPreferences.getString("spiral_speed", "Slow");
				
				image = num;
				setSpeed(speed);
				mRefreshFlag = true;
				
				Log.d(TAG, "Image: " + image);
			} catch (Exception e) {
				Log.d(TAG, "Exception thrown changeing preference");
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// handle touch events
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				Log.i(TAG, "TouchEvent");
			}
		}
	}

	class MyRenderer implements Renderer {
        Square background;

		public MyRenderer() {
		}

		public void refreshBackground(GL10 gl) {
			// The screen diagonal: at 480x800 it is sqrt(230400 + 640000), about 933. The square
			// side is then about 1026, so its half-side of 513 exceeds the 466 half-diagonal.
			float r = (float) Math.sqrt(Math.pow(mWidth, 2) + Math.pow(mHeight, 2));
			// Frees the old GL texture and bitmap before replacing them; any failure here is
			// ignored.
			try{
				if(backgroundImage != null) {
					background.destroyTexturePointers(gl);
					backgroundImage.getBitmap().recycle();
				}
			} catch(Exception e){
				
			}
			backgroundImage = getBackgroundImage();
			background = createSquareObject(0.1f * r + r);
			background.loadGLTexture(gl, backgroundImage.getBitmap());
		}
		
		public void release() {
		}

		/**
		 * Sets GL state once per surface: depth testing with LEQUAL, 2D textures, and alpha
		 * blending for the texture's transparency.
		 */
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			Log.d(TAG, "My.onSurfaceCreated()");
			gl.glShadeModel(GL10.GL_SMOOTH);
			gl.glClearDepthf(1.0f);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnable(GL10.GL_BLEND);
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			Log.d(TAG, "My.onSurfaceChanged()");
			gl.glViewport(0, 0, width, height);
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			Log.d(TAG, "width:" + width + " height:" + height);
			// Uses an orthographic projection in pixel units with the origin at bottom-left, so
			// drawFrame centres the square by translating half the size.
			gl.glOrthof(0.0f, width,0.0f, height, -1, 1.0f);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();

			// Rebuilds the texture and square only when the width changes, for example when
			// rotation swaps 480x800 to 800x480.
			if (mWidth != width) {
				mWidth = width;
				mHeight = height;

				float r = (float) Math.sqrt(Math.pow(mWidth, 2) + Math.pow(mHeight, 2));

				if(backgroundImage != null) {
					background.destroyTexturePointers(gl);
					backgroundImage.getBitmap().recycle();
				}
				backgroundImage = getBackgroundImage();
				background = createSquareObject(0.1f * r + r);

				background.loadGLTexture(gl, backgroundImage.getBitmap());
			}

			// Stores the size in every case, so a height-only change still re-centres drawing.
			mWidth = width;
			mHeight = height;
		}

		public void onDrawFrame(GL10 gl) {
			updatePhysics();
			drawFrame(gl);
		}

		private void drawFrame(GL10 gl) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			gl.glLoadIdentity();
			// Uses integer division, so an odd width such as 481 centres at 240.
			gl.glTranslatef(mWidth / 2, mHeight / 2, 0);
			
	        // A negative angle turns the square clockwise about the z axis as mDegrees grows.
	        gl.glRotatef(-mDegrees, 0.0f, 0.0f, 1.0f);
	        
	        if(background != null){
				background.draw(gl);
	        }

	        // The reload happens after drawing, so the new texture first appears on the following
	        // frame.
	        if(mRefreshFlag){
	        	mRefreshFlag = false;
	        	refreshBackground(gl);
			}
	       
		}
	}

	private Square createSquareObject(float size) {

		float width = size;
		float height = size;

		// The square is centred on the origin, so the rotation pivots on the translated screen
		// centre.
		float vertices[] = { -width / 2, height / 2, 0.0f, // V1 - top left
				-width / 2, -height / 2, 0.0f, // V2 - bottom left
				width / 2, -height / 2, 0.0f, // V3 - bottom right
				width / 2, height / 2, 0.0f // V4 - top right
		};
		// In order, V1 to V4 map to texture corners (0,0), (0,1), (1,1) and (1,0).
		float textureCoordinates[] = { 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f };

		// The draw order (for the triangles) defines the visual order
		short indices[] = { 0, 1, 2, 0, 2, 3 };

		return new Square(vertices, textureCoordinates, indices);
	}

	private BitmapDrawable getBackgroundImage(){
		BitmapDrawable bd = null;

		// Any image outside 1 to 8 falls to default and returns null.
		switch (image) {
		case 1:
			bd = genBitmap(R.drawable.spiral1);
			break;
		case 2:
			bd = genBitmap(R.drawable.spiral2);
			break;
		case 3:
			bd = genBitmap(R.drawable.spiral3);
			break;
		case 4:
			bd = genBitmap(R.drawable.spiral4);
			break;
		case 5:
			bd = genBitmap(R.drawable.spiral5);
			break;
		case 6:
			bd = genBitmap(R.drawable.spiral6);
			break;
		case 7:
			bd = genBitmap(R.drawable.spiral7);
			break;
		case 8:
			bd = genBitmap(R.drawable.spiral8);
			break;
		default:
			break;
		}
		return bd;
	}
	
	private BitmapDrawable genBitmap(int id) {
		Bitmap bitmap;
		InputStream inputStream;

		// The stream is closed in finally even if decoding throws; a close failure is ignored.
		inputStream = getResources().openRawResource(id);
		try {
			bitmap = BitmapFactory.decodeStream(inputStream);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
		return new BitmapDrawable(bitmap);
	}
	
	private void setSpeed(String speed) {
		// Null or "Fast" gives 3, "Slow" 1, and "Medium" or any unknown text gives 2.
		if(speed == null || speed.equals("Fast")) {
			mSpeed = 3;
		} else if(speed.equals("Medium")) {
			mSpeed = 2;
		} else if(speed.equals("Slow")) {
			mSpeed = 1;
		} else {
			mSpeed = 2;
		}
	}
}
