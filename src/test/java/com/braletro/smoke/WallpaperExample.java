/*
 * Not an assertion test but a runnable demo: it brings the engine up the way the host does,
 * advances fake time, feeds a drag, writes the ScreenShadow bitmap and a rendering of the settings
 * window as PNG files, then sends the boot broadcast. The paths are relative to the working
 * directory, so target/ must exist there.
 */
package com.braletro.smoke;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Starts the wallpaper as Android's host would, lets it run, drags a finger over it and saves the
 * screen to target/wallpaper.png; then opens the settings screen and saves it to
 * target/settings.png; then sends BOOT_COMPLETED. Run: mvn -q test -Dtest=WallpaperExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperExample {

	@Test
	public void run() throws IOException {
		FluidWallpaper service = Robolectric.setupService(FluidWallpaper.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		// Three seconds of looper time let the default scenario build up smoke before the drag.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

		long down = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 240, 400, 0));
		// Ten events 20 ms apart in event time, each 12 px left and 20 px up, from (240, 400) to
		// (120, 200); the looper runs 40 ms after each so frames fall between events.
		for (int step = 1; step <= 10; step++) {
			engine.onTouchEvent(MotionEvent.obtain(down, down + step * 20,
					step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					240 - step * 12, 400 - step * 20, 0));
			ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
		}
		// 400 ms more lets the trail drift before the screen is saved.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		save(ScreenShadow.screen, "target/wallpaper.png");

		FluidWallpaperSettings settings = Robolectric.setupActivity(FluidWallpaperSettings.class);
		View window = settings.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly 320x470 by hand, so it draws at the
		// display size into the bitmap.
		window.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 320, 470);
		Bitmap shot = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		save(shot, "target/settings.png");

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
	}

	private static void save(Bitmap bitmap, String path) throws IOException {
		// try-with-resources closes the stream even when compress fails; PNG is lossless, so the
		// quality 100 is ignored.
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The absolute path is printed so the files can be found whatever the working directory
		// is.
		System.out.println("saved " + new File(path).getAbsolutePath());
	}
}
