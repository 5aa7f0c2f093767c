/*
 * Preference screen for the wallpaper. It writes to the same named shared-preferences file the
 * engine listens to, so changes made here rebuild the running engine. It also shows an ad
 * interstitial on back, and can launch a cropping image picker whose output goes to the private
 * file the engine loads as a background.
 */
package com.braletro.smoke;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.garrelor.livewallpapers.sexyweedgirllivesmoke.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FluidWallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	private static final int PHOTO_PICKED = 71456;

	private static final String TAG = "FluidWallpaperSettings";

	/**
	 * File name in app-private storage that both this activity and the engine's background loading
	 * use.
	 */
	public static final String TEMP_PHOTO_FILE = "backgroundImage.jpg";

	protected ImageView photo;

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// The name has to be set before the XML is inflated, so the preference widgets read and
		// write FluidWallpaper.SHARED_PREFS_NAME instead of the default file.
		getPreferenceManager().setSharedPreferencesName(
				FluidWallpaper.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.fluid_settings);

		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		AppBrain.init(this);
		
	}

	@Override
	public void onBackPressed() {
		// The ad call is made before finish, so an interstitial can appear as the screen closes.
		AppBrain.getAds().maybeShowInterstitial(this);
		finish();
	}

	/**
	 * Asks a content picker to crop an image to the display's aspect ratio and size and write it
	 * to the temp file. Returns false and shows a toast when no activity can handle the request.
	 */
	public boolean pickImage() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);

			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			display.getMetrics(metrics);
			int width = display.getWidth();
			int height = display.getHeight();

			intent.setType("image/*");
			intent.putExtra("crop", "true");
			// The display width and height serve both as the crop aspect ratio and as the output
			// size in pixels.
			intent.putExtra("aspectX", width);
			intent.putExtra("aspectY", height);
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
			intent.putExtra("scale", true);
			// The picker writes the cropped image straight to this private file, so no result is
			// read back here.
			intent.putExtra("output", getTempUri());
			intent.putExtra(
					"outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection

			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivity(intent);

			return true;
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Intent not found", Toast.LENGTH_LONG).show();
			return false;
		}
	}

	private Uri getTempUri() {
		File file = getTempFile();
		return file == null ? null : Uri.fromFile(file);
	}

	private File getTempFile() {
		File file = new File(getFilesDir() + "/" + TEMP_PHOTO_FILE);
		try {
			// Opening and closing an output stream creates the file, or empties an existing one,
			// in private storage. On an IO error the method returns null and shows a toast.
			FileOutputStream out = openFileOutput(file.getName(),
					MODE_PRIVATE);
			out.close();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
			Toast.makeText(this, "File IO Issue", Toast.LENGTH_LONG).show();
			file = null;
		}

		return file;
	}
}
