/*
 * Builds a fresh ad controller on every broadcast it receives, whatever the intent, and asks it to
 * load a notification.
 */
package com.braletro.smoke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pad.android.xappad.AdController;

public class BootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Nothing is kept between broadcasts.
		AdController mycontroller = new AdController(context, "YOUR_AD_APP_ID");
		mycontroller.loadNotification();
	}
}
