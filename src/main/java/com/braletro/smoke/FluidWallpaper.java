/*
 * Runs an animated fluid-smoke live wallpaper. A WallpaperService hands out FluidEngine instances
 * that step a MSAFluidSolver2D grid about 25 times a second and paint its colour fields onto the
 * wallpaper surface. Touch moves, periodic density sources and the selected scenario add fluid,
 * forces and occupied cells to lists; updateSolverObjects drains those lists into the solver at
 * the start of each frame. Every shared-preference change tears down the scheduled runnables and
 * queued work, rebuilds the solver and re-runs the scenario setup. drawFrame and the source
 * runnables keep reposting themselves on two Handlers only while mVisible is true.
 */
package com.braletro.smoke;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.garrelor.livewallpapers.sexyweedgirllivesmoke.R;
import com.pad.android.xappad.AdController;
import com.braletro.smoke.helpers.AddFluidGreyScaleObject;
import com.braletro.smoke.helpers.AddFluidObject;
import com.braletro.smoke.helpers.AddForceObject;
import com.braletro.smoke.helpers.AddOccupiedObject;
import com.braletro.smoke.helpers.DefaultPeriodicFluidSource;
import com.braletro.smoke.helpers.FluidSource;
import com.braletro.smoke.helpers.IPeriodicFluidSource;
import com.braletro.smoke.helpers.PathHelper;
import com.braletro.smoke.helpers.ShapedDensitySource;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Service entry point that loads a notification ad when created and builds a new fluid engine for
 * each engine request.
 */
public class FluidWallpaper extends WallpaperService {

	public static final String SHARED_PREFS_NAME = "fluidsettings";
	private FluidEngine mFluidEngine;
	AdController notifyAd;
	
	private static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	
	public void onCreate() {

		super.onCreate();
		// The ad controller is built from the application context, so it does not hold on to this
		// service instance.
		notifyAd = new AdController(getApplicationContext(), PUBLISHER_ID);
		notifyAd.loadNotification();

	}
	
	@Override
	public Engine onCreateEngine() {
		// Each request replaces the stored reference, so mFluidEngine only ever points at the most
		// recently created engine.
		mFluidEngine = new FluidEngine();
		return mFluidEngine;
	}

	/**
	 * One wallpaper instance. It owns the solver, the frame loop, touch input and the setters that
	 * scenarios use to place objects, forces and density sources, and it re-initialises itself on
	 * every preference change.
	 */
	public class FluidEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		private static final int DEFAULT_FLUID_AMOUNT = 15;
		private static final int DEFAULT_FLUID_WIDTH = 60;
		private static final int DEFAULT_SOLVER_ITERATIONS = 2;
		private static final float DEFAULT_FLUID_FORCE = 10.0f;
		private static final float DEFAULT_SOLVER_VISCOSITY = 0.00001f;
		private static final float DEFAULT_SOLVER_FADE = 0.001f;
		private static final float DEFAULT_SOLVER_TIME = 1.0f;
		private static final boolean DRAW_OBJECTS = true;
		private static final boolean DEFAULT_SHOW_BACKGROUND_IMAGE = false;

		// polling frequencies
		/** target frames per second */
		private static final int TARGET_FPS = 25;
		/** millis per frame */
		private static final int TARGET_MS_PER_FRAME = 1000 / TARGET_FPS;

		/**
		 * Converts a 0..255 channel value into the solver's 0..1 range, e.g. 255 * ONE255TH = 1.0
		 * and 128 * ONE255TH ≈ 0.502.
		 */
		private static final float ONE255TH = 1f / 255f;

		// configuration parameters used (always) to initialize the fluiSolver
		private int mSolverResolutionX = DEFAULT_FLUID_WIDTH;
		private int mSolverIterations = DEFAULT_SOLVER_ITERATIONS;
		private float mSolverViscosity = DEFAULT_SOLVER_VISCOSITY;
		private float mSolverFade = DEFAULT_SOLVER_FADE;
		private float mSolverTime = DEFAULT_SOLVER_TIME;

		// configuration parameters usually used for initializing the fluiSolver
		private int mFluidAmount = DEFAULT_FLUID_AMOUNT;
		private float mFluidForce = DEFAULT_FLUID_FORCE;
		private boolean mSinglColorMode = false;
		private boolean mSmoothMode = true;
		private Scenarios mScenario = Scenarios.SHIMNEY;
		private boolean mShowBackgroundImage = DEFAULT_SHOW_BACKGROUND_IMAGE;

		private int mColor1 = Color.WHITE;

		// data members
		private final Handler mHandler = new Handler();
		private final Handler mSourceHandler = new Handler();
		/**
		 * Self-reposting runnables created by setDensitySource; kept here so visibility and
		 * surface callbacks can restart them and removeRunnablesFromHandlers can cancel them.
		 */
		private final List<Runnable> mPeriodicSources = new ArrayList<Runnable>();
		private final Runnable mDrawFluid = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};

		private final Paint mPaint;
		/**
		 * Paths are stored already scaled to pixel space and are drawn over the fluid every frame
		 * with their paint.
		 */
		private final Map<Path, Paint> mObjects;

		/**
		 * Pending additions, filled between frames by touch handling, sources and setters, and
		 * emptied by updateSolverObjects before each solver step.
		 */
		private final List<AddFluidObject> mAddFluidList;
		private final List<AddOccupiedObject> mAddOccupiedList;
		private final List<AddForceObject> mAddForceList;

		private Bitmap mBitmap;
		private Bitmap mBackgroundImage;
		private int mWallpaperWidth;
		private int mWallpaperHeight;
		/**
		 * Reciprocals of the display size, used to turn touch pixel coordinates into the 0..1
		 * space the solver expects.
		 */
		private float mInvWidth;
		private float mInvHeight;

		/**
		 * Last touch position in pixels; each move event measures its drag from here and then
		 * updates it.
		 */
		private float mTouchDownX;
		private float mTouchDownY;

		private MSAFluidSolver2D mFluidSolver;
		private boolean mVisible;
		private final SharedPreferences mPrefs;
		private PathHelper pathHelper;
		/**
		 * Advances once per drawn frame and rotates the hue chosen in calcRGBColor, so RGB smoke
		 * cycles colour over time.
		 */
		protected int mFrameCount;

		public FluidEngine() {
			mPaint = new Paint();
			mObjects = new HashMap<Path, Paint>();

			mAddFluidList = new ArrayList<AddFluidObject>();
			mAddOccupiedList = new ArrayList<AddOccupiedObject>();
			mAddForceList = new ArrayList<AddForceObject>();

			// The same private preference file the settings activity writes to, so edits there
			// reach this engine through onSharedPreferenceChanged.
			mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);

		}

		private void setupMSASolver() {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			display.getMetrics(metrics);
			mWallpaperWidth = display.getWidth();
			mWallpaperHeight = display.getHeight();
			mInvWidth = 1f / mWallpaperWidth;
			mInvHeight = 1f / mWallpaperHeight;

			// resolution auto-configuration
			int fluidSolverWidth = mSolverResolutionX;
			// The height keeps the display aspect ratio with integer arithmetic, which truncates
			// before Math.round sees it: 60 columns on a 1080x1920 display gives 60 * 1920 / 1080
			// = 106 rows.
			int fluidSolverHeight = Math.round(mSolverResolutionX
					* mWallpaperHeight / mWallpaperWidth);
			mFluidSolver = new MSAFluidSolver2D(fluidSolverWidth,
					fluidSolverHeight);
			// One bitmap pixel per solver cell; drawFrame scales it up to the canvas each frame.
			mBitmap = Bitmap.createBitmap(fluidSolverWidth, fluidSolverHeight,
					Bitmap.Config.ARGB_8888);

			mFluidSolver.setSolverIterations(mSolverIterations);
			// Single-colour mode turns off the solver's RGB channels, and the drawing code then
			// reads only the red array as density.
			mFluidSolver.enableRGB(!mSinglColorMode).setFadeSpeed(mSolverFade)
					.setDeltaT(mSolverTime).setVisc(mSolverViscosity);
		}

		/** preferences were changed */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs,
				String key) {
			// Cancellation has to happen before mPeriodicSources is cleared; otherwise the old
			// runnables would stay posted with no reference left to remove them.
			removeRunnablesFromHandlers();

			mPeriodicSources.clear();
			mObjects.clear();
			mAddFluidList.clear();
			mAddForceList.clear();
			mAddOccupiedList.clear();

			mPaint.reset();
			mPaint.setColor(Color.WHITE);
			mPaint.setAntiAlias(true);
			mPaint.setStrokeWidth(1f);
			mPaint.setStrokeCap(Paint.Cap.SQUARE);
			mPaint.setStyle(Paint.Style.FILL);

			mSolverResolutionX = prefs.getInt(
					getString(R.string.preference_resolution_key),
					DEFAULT_FLUID_WIDTH);
			// The quality value is stored as a string, so it is parsed here, and a non-numeric
			// value throws NumberFormatException.
			mSolverIterations = Integer.valueOf(prefs.getString(
					getString(R.string.preferences_quality_key),
					Integer.toString(DEFAULT_SOLVER_ITERATIONS)));
			mSolverViscosity = prefs.getFloat(
					getString(R.string.preference_viscosity_key),
					DEFAULT_SOLVER_VISCOSITY);
			mSolverFade = prefs.getFloat(
					getString(R.string.preference_fade_key),
					DEFAULT_SOLVER_FADE);
			mSolverTime = prefs.getFloat(getString(R.string.preference_time_key), DEFAULT_SOLVER_TIME);
			mFluidAmount = prefs.getInt(
					getString(R.string.preference_amount_key),
					DEFAULT_FLUID_AMOUNT);
			mFluidForce = prefs.getFloat(
					getString(R.string.preference_force_key), DEFAULT_FLUID_FORCE);
			mSinglColorMode = prefs.getBoolean(
					getString(R.string.preference_color_key), false);
			mColor1 = prefs.getInt(getString(R.string.preference_color1_key),
					Color.WHITE);
			// Any preference change drops the background image; it only comes back through another
			// setBackgroundPicture call.
			mBackgroundImage = null;
			mShowBackgroundImage = DEFAULT_SHOW_BACKGROUND_IMAGE;
			mSmoothMode = prefs.getBoolean(getString(R.string.preference_smooth_key), true);
			// A fresh solver is built on every change, so all fluid on screen is discarded.
			setupMSASolver();
			// The scenario is stored by enum name; a value that matches no constant makes valueOf
			// throw IllegalArgumentException.
			mScenario = Scenarios.valueOf(prefs.getString(getString(R.string.preference_scenarios_key),
					Scenarios.CIGARETTE.toString()));
			// The path helper needs the new solver's cell sizes, so it is rebuilt after
			// setupMSASolver.
			pathHelper = new PathHelper(mWallpaperWidth, mWallpaperHeight,
					mFluidSolver.getInvWidth(), mFluidSolver.getInvHeight());
			// Scenario setup runs last, so that the solver, the path helper and the cleared lists
			// already exist when it calls back into this engine's setters.
			mScenario.initialize(this, getBaseContext());

		}

		private void initializeBackgroundImage() {
			String imgPath = getFilesDir() + "/"
					+ FluidWallpaperSettings.TEMP_PHOTO_FILE;
			// decodeFile gives null when the file is missing or cannot be decoded.
			mBackgroundImage = BitmapFactory.decodeFile(imgPath);
		}

		void drawFrame() {

			final long startMS = SystemClock.elapsedRealtime();
			final SurfaceHolder holder = getSurfaceHolder();

			// The pre-increment happens first, so when the count reaches Integer.MAX_VALUE it
			// wraps to 0 instead of going negative.
			mFrameCount = ++mFrameCount % Integer.MAX_VALUE;

			// update the fluiSolver
			updateSolverObjects();
			mFluidSolver.update();

			// draw the fluid
			Bitmap bitmap = mSinglColorMode ? drawFluidSingleColor(mBitmap)
					: drawFluidOnBitmapRGB(mBitmap);

			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					// Scales the one-pixel-per-cell bitmap to the canvas size, with bilinear
					// filtering only when smooth mode is on.
					bitmap = Bitmap.createScaledBitmap(bitmap, c.getWidth(),
							c.getHeight(), mSmoothMode);
					if (mShowBackgroundImage) {
						// The fluid bitmap is drawn on top of a copy of the background, and the
						// result takes the background's size.
						bitmap = overlay(mBackgroundImage, bitmap);
					}
					c.drawBitmap(bitmap, 0, 0, mPaint);

					if (DRAW_OBJECTS) {
						Iterator<Map.Entry<Path, Paint>> iter = mObjects
								.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry<Path, Paint> entry = iter.next();
							c.drawPath(entry.getKey(), entry.getValue());
						}
					}
				}
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}

			// Removing first prevents a second frame chain when drawFrame is called directly from
			// onVisibilityChanged or onSurfaceCreated while one is already posted.
			mHandler.removeCallbacks(mDrawFluid);
			if (mVisible) {
				final long dtMS = SystemClock.elapsedRealtime() - startMS;
				// The target is 40 ms per frame, with a floor of 25 ms: a 10 ms frame waits 30 ms,
				// and a 20 ms frame waits 25 ms rather than 20.
				final long waitMS = Math.max(TARGET_MS_PER_FRAME - dtMS,
						TARGET_FPS);
				mHandler.postDelayed(mDrawFluid, waitMS);
			}
		}

		private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
			// The output has bmp1's size and config; bmp2 is drawn at the origin over it without
			// scaling.
			Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(),
					bmp1.getHeight(), bmp1.getConfig());
			Canvas canvas = new Canvas(bmOverlay);
			canvas.drawBitmap(bmp1, new Matrix(), null);
			canvas.drawBitmap(bmp2, 0, 0, null);
			return bmOverlay;
		}

		/**
		 * Runs all queued fluid, occupied-cell and force additions on the
		 * solver.
		 */
		private void updateSolverObjects() {
			// Each list is cleared right after it is applied, so an addition reaches the solver
			// exactly once; permanent forces stay in effect inside the solver.
			for (AddFluidObject addFluidObj : mAddFluidList) {
				// x, y, dx, dy are normalzed 0 - 1.0
				mFluidSolver.addFluidAtPos(addFluidObj.x, addFluidObj.y,
						addFluidObj.vx, addFluidObj.vy, addFluidObj.r,
						addFluidObj.g, addFluidObj.b);
			}
			mAddFluidList.clear();

			for (AddOccupiedObject addOccupiedObj : mAddOccupiedList) {
				mFluidSolver.addOccupiedAtPos(addOccupiedObj.x,
						addOccupiedObj.y);
			}
			mAddOccupiedList.clear();

			for (AddForceObject addForce : mAddForceList) {
				mFluidSolver.addPermanentForceAtPos(addForce.x, addForce.y,
						addForce.vX, addForce.vY);
			}
			mAddForceList.clear();
		}

		/** draw colored fluid (sets every pixel every time) */
		private final Bitmap drawFluidOnBitmapRGB(Bitmap bitmap) {
			final float[] r = mFluidSolver.getRed();
			final float[] g = mFluidSolver.getGreen();
			final float[] b = mFluidSolver.getBlue();

			int red, green, blue;
			float floatRed, floatBlue, floatGreen;
			float[] hsv = new float[3];
			// Bitmap pixel (x-1, y-1) shows solver cell (x, y), so the loops run from 1 to the
			// bitmap size inclusive.
			for (int x = 1; x <= mBitmap.getWidth(); x++) {
				for (int y = 1; y <= mBitmap.getHeight(); y++) {
					final int idx = MSAFluidSolver2D.getIndexForCellPosition(x,
							y);
					floatRed = r[idx];
					floatGreen = g[idx];
					floatBlue = b[idx];
					red = Math.round(255 * floatRed);
					blue = Math.round(255 * floatBlue);
					green = Math.round(255 * floatGreen);
					// Over a background image the hue is kept, saturation and value are forced to
					// full, and brightness becomes opacity: channels 100, 50, 0 give alpha 150,
					// capped at 255.
					if (mShowBackgroundImage) {
						Color.RGBToHSV(red, green, blue, hsv);
						hsv[1] = 1.f;
						hsv[2] = 1.f;
						int alpha = Math.min(255, red + green + blue);
						bitmap.setPixel(x - 1, y - 1,
								Color.HSVToColor(alpha, hsv));
					} else {
						bitmap.setPixel(x - 1, y - 1,
								Color.rgb(red, green, blue));
					}

				}
			}
			return bitmap;
		}

		/** draw with one color, always takes the tint of mColor1 */
		private final Bitmap drawFluidSingleColor(Bitmap bitmap) {
			final float[] density = mFluidSolver.getRed();
			float[] hsv = new float[3];
			int idx, alpha = 255;

			// Hue and saturation come from the chosen colour and are reused for every pixel.
			Color.colorToHSV(mColor1, hsv);

			for (int x = 1; x <= bitmap.getWidth(); x++) {
				for (int y = 1; y <= bitmap.getHeight(); y++) {
					idx = MSAFluidSolver2D.getIndexForCellPosition(x, y);

					if (!mShowBackgroundImage) {
						// Without a background, density replaces brightness on an opaque pixel, so
						// density 0 is black.
						hsv[2] = density[idx];
					}
					int color = Color.HSVToColor(hsv);
					int R = Color.red(color);
					int B = Color.blue(color);
					int G = Color.green(color);

					if (mShowBackgroundImage) {
						// With a background, the colour keeps mColor1's own brightness and density
						// becomes opacity, e.g. 0.5 gives alpha 127.
						alpha = (int) (255 * density[idx]);
					}
					bitmap.setPixel(x - 1, y - 1, Color.argb(alpha, R, G, B));
				}
			}
			return bitmap;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// A null key triggers the full initialisation path used for every preference change.
			onSharedPreferenceChanged(mPrefs, null);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			mVisible = false;
			removeRunnablesFromHandlers();
			// Unregistering stops a destroyed engine from rebuilding its solver on later
			// preference edits.
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}

		/** superclass interface and callbacks */
		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				// Each source is removed before it is reposted, so repeated visibility changes do
				// not stack several copies of it on the handler.
				for (Runnable runnable : mPeriodicSources) {
					mSourceHandler.removeCallbacks(runnable); // We don't want
																// to have
																// multiple
																// instances
																// running on
																// the same
																// handler
					mSourceHandler.post(runnable);
				}
				drawFrame();
			} else {
				removeRunnablesFromHandlers();
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);

			// Sources registered by the scenario during onCreate are started here, once a surface
			// exists.
			for (Runnable runnable : mPeriodicSources) {
				mSourceHandler.post(runnable);
			}
			drawFrame();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {

		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing the flag also stops any runnable that was already running from posting
			// itself again.
			mVisible = false;
			removeRunnablesFromHandlers();
		}

		private void removeRunnablesFromHandlers() {
			for (Runnable runnable : mPeriodicSources) {
				mSourceHandler.removeCallbacks(runnable);
			}
			mHandler.removeCallbacks(mDrawFluid);
		}

		/** input via touch events */
		@Override
		public void onTouchEvent(MotionEvent event) {
			// DOWN only records the start point. Each MOVE or UP adds fluid at the previous point,
			// moving along the normalised drag: on a 1000 px wide display a drag from x=500 to
			// x=520 adds at x=0.5 with dx=0.02.
			if (event.getAction() == MotionEvent.ACTION_MOVE
					|| event.getAction() == MotionEvent.ACTION_UP) {
				final float touchX = event.getX(), touchY = event.getY();
				final float x = mTouchDownX * mInvWidth, y = mTouchDownY
						* mInvHeight;
				final float dx = (touchX - mTouchDownX) * mInvWidth, dy = (touchY - mTouchDownY)
						* mInvHeight;
				addFluid(x, y, dx, dy, mFluidAmount);

				mTouchDownX = touchX;
				mTouchDownY = touchY;
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mTouchDownX = event.getX();
				mTouchDownY = event.getY();
			}
			super.onTouchEvent(event);
		}

		/**
		 * @param cx
		 *            X coord of "center" of fluidfunction, 0..1
		 * @param cy
		 *            Y coord of "center" of fluidfunction, 0..1
		 * @param dx
		 *            X component of velocity
		 * @param dy
		 *            Y component of velocity
		 * @param rate
		 *            density (and velocity) of fluidfunction
		 */
		private void addFluid(float cx, float cy, float dx, float dy, float rate) {

			float visualWidth = 0;
			float visualHeight = 0;

			// Rates of 1 or more spread the fluid over a patch about sqrt(rate)-1 pixels wide; for
			// rate 15 that is about 2.87 pixels, converted to 0..1 units.
			if (rate >= 1.0f) {
				visualWidth = mInvWidth * ((float) Math.sqrt(rate) - 1);
				visualHeight = mInvHeight * ((float) Math.sqrt(rate) - 1);
			}

			// Velocity is scaled by the configured force and divided by the original rate, before
			// the rate is split up below.
			dx = mFluidForce * dx / rate;
			dy = mFluidForce * dy / rate;

			// The rate is split into whole drops: rate 15 gives 15 drops of 1.0 each, and rate 2.5
			// gives 2 drops of 1.25 each. Rates below 1 give one drop at the full rate and no
			// spread.
			int countMax = (int) rate;
			if (countMax < 1)
				countMax = 1;
			else
				rate = rate / countMax;

			for (int count = 0; count < countMax; count++) {
				// Each drop lands at a random offset inside the spread patch and is clamped to
				// 0..1.
				float px = cx + ((float) Math.random() - 0.5f) * visualWidth;
				float py = cy + ((float) Math.random() - 0.5f) * visualHeight;

				if (mSinglColorMode) {
					addFluidSingleColor(bounds(px), bounds(py), dx, dy, rate);
				} else {
					addFluidRGB(bounds(px), bounds(py), dx, dy, rate);
				}
			}
		}

		private void addFluidRGB(float cx, float cy, float dx, float dy,
				float rate) {
			int drawColor = calcRGBColor(cx, cy, rate);
			float r = Color.red(drawColor) * ONE255TH, g = Color
					.green(drawColor) * ONE255TH, b = Color.blue(drawColor)
					* ONE255TH;
			mAddFluidList.add(new AddFluidObject(cx, cy, dx, dy, r, g, b));
		}

		private int calcRGBColor(float cx, float cy, float rate) {
			// The hue follows the angle of the point around the screen centre, doubled, plus the
			// frame count. For cx=cy=0.75, atan(1)=45°, so the hue is 90 plus the frame count, mod
			// 360. Rate becomes the HSV value, so bigger drops are brighter.
			float angle = (float) Math.toDegrees(Math.atan((cx - 0.5)
					/ (cy - 0.5)))
					* 2 + mFrameCount;
			angle %= 360;
			float[] hsv = { angle, 1.f, rate };
			return Color.HSVToColor(hsv);
		}

		/**
		 * queues greyscale fluid with the given density at the given x,y coord
		 */
		private void addFluidSingleColor(float cx, float cy, float dx, float dy,
				float rate) {
			mAddFluidList
					.add(new AddFluidGreyScaleObject(cx, cy, dx, dy, rate));
		}

		/**
		 * Clamps a coordinate into 0..1, e.g. -0.2 becomes 0 and 1.3 becomes 1.
		 */
		private float bounds(float px) {
			return Math.min(1, Math.max(0, px));
		}

		public void setDensitiySource(float cx, float cy, float dx, float dy,
				float rate) {
			setDensitySource(new DefaultPeriodicFluidSource(cx, cy, dx, dy, rate));
		}

		public void setDensitiySource(Path shape, float forceX,
				float forceY, float rate) {
			setDensitySource(new ShapedDensitySource(shape, forceX, forceY,
					rate, pathHelper));
		}

		public void setDensitySource(
				final IPeriodicFluidSource periodicFluidSource) {
			// Every source is wrapped in its own runnable, which adds one batch of bubbles and
			// reposts itself every 40 ms while the wallpaper is visible.
			Runnable fluidBubblesGenerator = new Runnable() {
				@Override
				public void run() {
					// Removing itself first keeps a single pending copy even when the runnable is
					// also posted from a visibility or surface callback.
					mSourceHandler.removeCallbacks(this); // (in case this
															// instance was
															// already running)
					if (mVisible) {
						List<FluidSource> bubbles = periodicFluidSource
								.bubble();
						for (FluidSource bubbleData : bubbles) {
							addFluid(bubbleData.x, bubbleData.y,
									bubbleData.forceX, bubbleData.forceY,
									periodicFluidSource.rate());
						}
						mSourceHandler.postDelayed(this, TARGET_MS_PER_FRAME);
					}
				}
			};

			// While invisible, the source is only registered; onVisibilityChanged or
			// onSurfaceCreated starts it later.
			if (mVisible) {
				mSourceHandler.postDelayed(fluidBubblesGenerator,
						TARGET_MS_PER_FRAME);
			}
			// also register so it can be restarted and removed later
			mPeriodicSources.add(fluidBubblesGenerator);
		}

		/**
		 * Queues a permanent force (like a wind force) for the next update
		 * cycle.
		 */
		public void setForce(float x, float y, float forceX, float forceY) {
			mAddForceList.add(new AddForceObject(x, y, forceX, forceY));
		}

		public void setForce(RectF cellsRect, float forceX, float forceY) {
			// Walks the rectangle one solver cell at a time in 0..1 units. RectF.contains is
			// exclusive on the right and bottom edges, so points on those edges get no force.
			for (float x = cellsRect.left; x <= cellsRect.right; x += mFluidSolver
					.getInvWidth())
				for (float y = cellsRect.top; y <= cellsRect.bottom; y += mFluidSolver
						.getInvHeight()) {
					if (cellsRect.contains(x, y)) {
						setForce(x, y, forceX, forceY);
					}
				}
		}

		public void setForce(Path path, float forceX, float forceY) {
			List<Float> xs = new ArrayList<Float>(), ys = new ArrayList<Float>();
			pathHelper.containingXYs(path, xs, ys);
			for (int i = 0; i < xs.size(); i++)
				setForce(xs.get(i), ys.get(i), forceX, forceY);
		}

		public void setObject(Path path, Paint paint) {
			Path rawPath = new Path();
			Matrix matrix = new Matrix();
			// The path is given in 0..1 units; a scaled copy in pixels is kept for drawing, and
			// the unscaled path is used to find the solver cells to mark as occupied.
			matrix.postScale(mWallpaperWidth, mWallpaperHeight);
			path.transform(matrix, rawPath);
			// Each call stores a new Path key, so repeated calls add more objects instead of
			// replacing earlier ones.
			mObjects.put(rawPath, paint);

			List<Float> containingXList = new ArrayList<Float>(), containingYList = new ArrayList<Float>();
			pathHelper.containingXYs(path, containingXList, containingYList);
			for (int i = 0; i < containingXList.size(); i++) {
				mAddOccupiedList.add(new AddOccupiedObject(containingXList
						.get(i), containingYList.get(i)));
			}
		}

		public void setObject(Path path) {
			setObject(path, mPaint);
		}

		public void setBackgroundPicture(Bitmap image) {
			try {
				FileOutputStream out = openFileOutput(
						FluidWallpaperSettings.TEMP_PHOTO_FILE, MODE_PRIVATE);

				// The picture is resized to the display size and saved as JPEG at quality 75 to
				// the private file, then read back into mBackgroundImage before display is
				// switched on.
				Bitmap scaledImage = Bitmap.createScaledBitmap(image,
						mWallpaperWidth, mWallpaperHeight, true);
				scaledImage.compress(Bitmap.CompressFormat.JPEG, 75, out);
				out.close();
				initializeBackgroundImage();
				mShowBackgroundImage = true;
			} catch (FileNotFoundException e) {
				Log.e("FluidWallpaper", "Could not set background image", e);
			} catch (IOException e) {
				Log.e("FluidWallpaper", "Could not set background image", e);
			}
		}
	}

}
