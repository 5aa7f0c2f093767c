/*
 * Runs the live wallpaper engine on Robolectric's paused main looper, with ScreenShadow supplying
 * a canvas and native graphics producing real pixels, and checks what it draws: frame size and
 * rate, the shape of each scenario's fluid, fluid left by a touch drag, stopping and restarting
 * the frame loop, single-colour mode and a background picture. Tests write preferences first,
 * bring the engine up with start(), advance fake time with run(), then read the engine's private
 * bitmap and counters by reflection.
 */
package com.braletro.smoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.garrelor.livewallpapers.sexyweedgirllivesmoke.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** The wallpaper as the host starts it, its settings written as the settings screen writes them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FluidWallpaperTest {

	private FluidWallpaper service;
	private SharedPreferences prefs;
	private FluidWallpaper.FluidEngine engine;

	@Before
	public void setUp() {
		// Each test gets a fresh service; preferences written before start() become the engine's
		// initial settings, because they share one named file.
		service = Robolectric.setupService(FluidWallpaper.class);
		prefs = service.getSharedPreferences(FluidWallpaper.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	private void start() {
		// Same order the host uses: create, surface created, then visible; becoming visible is
		// what starts drawing, as the hide and show test shows.
		engine = (FluidWallpaper.FluidEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
	}

	/** as the settings screen stores the choice; the host shows the wallpaper again after it */
	private void choose(Scenarios scenario) {
		// commit writes synchronously, so the new scenario is stored before the engine is shown
		// again and has to pick it up.
		prefs.edit().putString(service.getString(R.string.preference_scenarios_key), scenario.name()).commit();
		engine.onVisibilityChanged(true);
	}

	private static void run(int millis) {
		// Advances the paused looper's clock by millis and runs every task falling due; at 25
		// frames a second that is about millis / 40 frames.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) throws Exception {
		Field field = FluidWallpaper.FluidEngine.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(engine);
	}

	/** most fluid (0..255) in the frame bitmap's 3x3 pixels at normalised (x, y), drawn as colour or as alpha */
	private int fluid(float x, float y) throws Exception {
		Bitmap frame = field("mBitmap");
		int most = 0;
		for (int i = -1; i <= 1; i++) {
			for (int j = -1; j <= 1; j++) {
				// Probes must lie at least one pixel inside the bitmap, since getPixel throws
				// outside it.
				int c = frame.getPixel((int) (x * frame.getWidth()) + i, (int) (y * frame.getHeight()) + j);
				// min(alpha, brightest channel) measures fluid both ways: an opaque pixel (255,
				// 40, 40, 40) gives 40, and a white pixel with alpha 60 gives 60. Taking the
				// largest of the 3x3 tolerates a one-pixel offset.
				most = Math.max(most, Math.min(Color.alpha(c),
						Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)))));
			}
		}
		return most;
	}

	private boolean idle() {
		// A zero next-task time means nothing is scheduled at all, so the timers that add fluid
		// and the frame loop have both been removed.
		return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().equals(Duration.ZERO);
	}

	@Test
	public void startsAndDrawsFramesOfSmoke() throws Exception {
		start();
		Bitmap frame = field("mBitmap");
		assertEquals(60, frame.getWidth());
		// 88 agrees with the display's aspect at 60 columns: 60 * 470 / 320 = 88.125, truncated.
		assertEquals(88, frame.getHeight());
		run(2000);
		int frames = field("mFrameCount");
		// Two seconds at 25 a second is 50 frames; the range 45 to 60 allows for start-up and
		// scheduling slack.
		assertTrue("25 frames a second: " + frames, frames >= 45 && frames <= 60);
		// default CIGARETTE: smoke rises from the tip at (0.243, 0.391)
		assertTrue(fluid(0.243f, 0.3f) > 50);
		// The top-right corner is far from any source and must stay empty.
		assertEquals(0, fluid(0.9f, 0.05f));
	}

	@Test
	public void eachScenarioGivesFluidInItsShape() throws Exception {
		start();
		choose(Scenarios.SHIMNEY);
		run(1500);
		// SHIMNEY's source sits at the bottom centre: dense there, thinner above it and still
		// nothing near the top after 1.5 s.
		assertTrue(fluid(0.5f, 0.95f) > 200);
		assertTrue("a plume rises", fluid(0.5f, 0.7f) > 20);
		assertEquals(0, fluid(0.5f, 0.1f));

		choose(Scenarios.FORCE_FIELDS);
		run(1500);
		// four sources around the centre, whirled round it by the four force rects
		assertTrue(fluid(0.5f, 0.5f) > 50);
		assertTrue(fluid(0.35f, 0.5f) > 100);
		// A point well outside the ring of four sources must stay empty.
		assertEquals(0, fluid(0.1f, 0.5f));

		choose(Scenarios.SHAPED_SOURCE);
		run(1500);
		assertTrue(fluid(0.3f, 0.45f) > 100);
		assertTrue(fluid(0.7f, 0.45f) > 100);
		assertEquals(0, fluid(0.5f, 0.1f));

		choose(Scenarios.SHAPED_OBJECT);
		run(1500);
		assertTrue(fluid(0.35f, 0.77f) > 100);
		assertTrue("smoke passes the ball", fluid(0.35f, 0.6f) > 50);
		// The ball's centre and the pot are obstacles, so they must read exactly 0 while smoke
		// passes beside the ball.
		assertEquals("ball", 0, fluid(0.5f, 0.6f));
		assertEquals("pot", 0, fluid(0.5f, 0.92f));

		choose(Scenarios.SHAPED_FORCE);
		run(1500);
		assertTrue(fluid(0.5f, 0.95f) > 100);

		for (Scenarios cigarette : new Scenarios[] { Scenarios.CIGARETTE, Scenarios.CIGARETTE_NO_RANDOM }) {
			choose(cigarette);
			run(1500);
			assertTrue(this.<Boolean>field("mShowBackgroundImage"));
			Bitmap picture = field("mBackgroundImage");
			assertEquals(320, picture.getWidth());
			// Either probe may pass because the two cigarette variants can place the smoke
			// differently.
			assertTrue(fluid(0.3f, 0.55f) > 50 || fluid(0.243f, 0.3f) > 50);
			assertEquals(0, fluid(0.9f, 0.05f));
			// the placeholder's slate background shows where there is no smoke
			int corner = ScreenShadow.screen.getPixel(310, 5);
			assertEquals(58, Color.green(corner), 8);
		}

		choose(Scenarios.SHIMNEY);
		// Leaving the cigarette scenarios drops the picture itself, not only the flag that shows
		// it.
		assertNull(field("mBackgroundImage"));
		assertFalse(this.<Boolean>field("mShowBackgroundImage"));
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Normalised positions are scaled to the 320x470 screen in pixels; the event's down time
		// and event time are both the current uptime.
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x * 320, y * 470, 0));
	}

	@Test
	public void dragAddsFluidAlongTheStrokeThatMovesItsWay() throws Exception {
		// With SHIMNEY the source stays at the bottom, so any fluid near y 0.2 can only come from
		// the drag.
		prefs.edit().putString(service.getString(R.string.preference_scenarios_key), "SHIMNEY")
				.putInt(service.getString(R.string.preference_amount_key), 20).commit();
		start();
		touch(MotionEvent.ACTION_DOWN, 0.2f, 0.2f);
		// The finger moves right 0.05 a step, from 0.2 to 0.6, with one frame of 40 ms after each
		// event; the eighth event is the lift.
		for (int step = 1; step <= 8; step++) {
			touch(step == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 0.2f + step * 0.05f, 0.2f);
			run(40);
		}
		// Right after the drag, fluid lies along the stroke but neither below it nor past its end
		// at 0.64; a second later the stroke's rightward push has carried it there.
		assertTrue(fluid(0.3f, 0.2f) > 100);
		assertTrue(fluid(0.5f, 0.2f) > 100);
		assertEquals(0, fluid(0.4f, 0.3f));
		assertEquals(0, fluid(0.64f, 0.2f));
		run(1000);
		assertTrue("the trail moved right", fluid(0.64f, 0.2f) > 20);
	}

	@Test
	public void hiddenStopsAndShownRestartsOnceUntilTheEnd() throws Exception {
		start();
		run(500);
		engine.onVisibilityChanged(false);
		// Hiding must unschedule everything, and the frame count must then stay fixed through 500
		// ms more.
		assertTrue("sources and frames stopped", idle());
		int frames = field("mFrameCount");
		run(500);
		assertEquals(frames, (int) field("mFrameCount"));

		// Two shows in a row must start only one loop: one second gives 24 to 27 frames, where two
		// loops would give about 50.
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(true);
		frames = field("mFrameCount");
		run(1000);
		int drawn = (int) field("mFrameCount") - frames;
		assertTrue("one frame loop: " + drawn, drawn >= 24 && drawn <= 27);

		// Once the surface is gone, even a show must not restart drawing, and onDestroy must leave
		// nothing scheduled.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertTrue(idle());
		engine.onVisibilityChanged(true);
		engine.onDestroy();
		assertTrue(idle());
	}

	@Test
	public void singleColourModePaintsInColourOne() throws Exception {
		prefs.edit().putString(service.getString(R.string.preference_scenarios_key), "SHIMNEY")
				.putBoolean(service.getString(R.string.preference_color_key), true)
				.putInt(service.getString(R.string.preference_color1_key), Color.RED).commit();
		start();
		run(1000);
		assertTrue(fluid(0.5f, 0.95f) > 100);
		Bitmap frame = field("mBitmap");
		// Every pixel of the frame, fluid or not, must have zero green and blue when single-colour
		// mode paints with red.
		for (int x = 0; x < frame.getWidth(); x++) {
			for (int y = 0; y < frame.getHeight(); y++) {
				int c = frame.getPixel(x, y);
				assertEquals(0, Color.green(c) + Color.blue(c));
			}
		}
	}

	@Test
	public void backgroundPictureIsSavedAndShownUnderTheFluid() throws Exception {
		prefs.edit().putString(service.getString(R.string.preference_scenarios_key), "SHIMNEY").commit();
		start();
		Bitmap green = Bitmap.createBitmap(16, 24, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		engine.setBackgroundPicture(green);
		// The 16x24 picture is saved scaled to 320x470, the screen size, in the app's files
		// directory.
		Bitmap saved = BitmapFactory.decodeFile(new File(service.getFilesDir(),
				FluidWallpaperSettings.TEMP_PHOTO_FILE).getPath());
		assertEquals(320, saved.getWidth());
		assertEquals(470, saved.getHeight());
		run(500);
		int corner = ScreenShadow.screen.getPixel(10, 10);
		// The screen corner shows the green picture where there is no fluid, and the fluid at the
		// bottom is still drawn.
		assertTrue(Color.green(corner) > 200 && Color.red(corner) < 50);
		assertTrue(fluid(0.5f, 0.95f) > 100);
	}
}
