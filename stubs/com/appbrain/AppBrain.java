/*
 * Stand-in for the AppBrain ad SDK: the real SDK cannot be had here. It shows no ad and opens no
 * connection; it only logs what it was asked.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {
	private static final AppBrain ADS = new AppBrain();

	public static void init(Context context) {
		Log.i("AppBrain", "init (stand-in)");
	}

	public static AppBrain getAds() {
		return ADS;
	}

	/** Shows no interstitial: returns false. */
	public boolean maybeShowInterstitial(Context context) {
		Log.i("AppBrain", "maybeShowInterstitial (stand-in: no ad)");
		return false;
	}
}
