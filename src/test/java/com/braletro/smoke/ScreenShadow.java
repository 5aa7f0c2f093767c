package com.braletro.smoke;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Gives the wallpaper engine a screen: Robolectric has no surface, so lockCanvas() would return
 * null. Here it returns a canvas on one display-sized bitmap (320x470, Robolectric's display).
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ScreenShadow {
	static Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);

	@Implementation
	protected Canvas lockCanvas() {
		return new Canvas(screen);
	}

	@Implementation
	protected void unlockCanvasAndPost(Canvas canvas) {
	}
}
