/*
 * Stand-in for the notification ad SDK's AdController: the real SDK cannot be had here. It shows
 * no ad and opens no connection; it only logs what it was asked.
 */
package com.pad.android.xappad;

import android.content.Context;
import android.util.Log;

public class AdController {
	private final String publisherId;

	public AdController(Context context, String publisherId) {
		this.publisherId = publisherId;
	}

	public void loadNotification() {
		Log.i("AdController", "loadNotification for " + publisherId + " (stand-in: no ad)");
	}
}
