/*
 * Drives the settings activity under Robolectric and checks what it stores and starts: each
 * preference has the expected widget type and default, moving a seek bar writes the shared
 * preferences at once and reaches a running engine, picking an image starts a crop request or
 * shows a toast when nothing can handle it, the custom seek bars store their declared defaults,
 * and a boot broadcast reaches the notification loader. Each test builds its own activity; the
 * first also brings an engine up beforehand, so that the engine is alive while the settings
 * change.
 */
package com.braletro.smoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braletro.smoke.view.SeekBarFloatPreference;
import com.braletro.smoke.view.SeekBarIntPreference;
import com.garrelor.livewallpapers.sexyweedgirllivesmoke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FluidWallpaperSettingsTest {

	/**
	 * Opens the same named preferences file, in private mode, that the wallpaper reads, so the
	 * asserts see exactly what the engine would see.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@SuppressWarnings("deprecation")
	private static Preference preference(FluidWallpaperSettings settings, int key) {
		return settings.findPreference(settings.getString(key));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void settingsScreenEditsWhatTheRunningEngineReads() throws Exception {
		// The engine is created and given onCreate before the settings open, so the later
		// resolution change can be seen reaching an engine that is already running.
		FluidWallpaper service = Robolectric.setupService(FluidWallpaper.class);
		FluidWallpaper.FluidEngine engine = (FluidWallpaper.FluidEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());

		FluidWallpaperSettings settings = Robolectric.setupActivity(FluidWallpaperSettings.class);
		// The types matter beyond the screen: resolution is later read with getInt and force with
		// getFloat, and SharedPreferences throws ClassCastException when the stored type does not
		// match the getter.
		for (int key : new int[] { R.string.preference_amount_key, R.string.preference_resolution_key }) {
			assertTrue(preference(settings, key) instanceof SeekBarIntPreference);
		}
		for (int key : new int[] { R.string.preference_viscosity_key, R.string.preference_fade_key,
				R.string.preference_time_key, R.string.preference_force_key }) {
			assertTrue(preference(settings, key) instanceof SeekBarFloatPreference);
		}
		for (int key : new int[] { R.string.preference_color_key, R.string.preference_smooth_key }) {
			assertTrue(preference(settings, key) instanceof CheckBoxPreference);
		}
		SharedPreferences prefs = app.getSharedPreferences(FluidWallpaper.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// The scenario default is read from the preferences file, not from a widget, so it proves
		// CIGARETTE is stored before any user change.
		assertEquals("2", ((ListPreference) preference(settings, R.string.preferences_quality_key)).getValue());
		assertEquals("CIGARETTE", prefs.getString(settings.getString(R.string.preference_scenarios_key), null));

		// the resolution bar: title, summary, bar and its value; moving it stores the value at once
		ViewGroup row = (ViewGroup) preference(settings, R.string.preference_resolution_key)
				.getView(null, settings.getListView());
		// The row's title is the performance string, so the resolution bar is shown under that
		// heading.
		assertEquals(settings.getString(R.string.performance), ((TextView) row.getChildAt(0)).getText().toString());
		TextView value = (TextView) row.getChildAt(3);
		assertEquals("60", value.getText().toString());
		((SeekBar) row.getChildAt(2)).setProgress(2);
		assertEquals("40", value.getText().toString());
		assertEquals(40, prefs.getInt(settings.getString(R.string.preference_resolution_key), 0));
		// and the running engine has rebuilt its solver at that width
		Field bitmap = FluidWallpaper.FluidEngine.class.getDeclaredField("mBitmap");
		bitmap.setAccessible(true);
		assertEquals(40, ((Bitmap) bitmap.get(engine)).getWidth());

		ViewGroup force = (ViewGroup) preference(settings, R.string.preference_force_key)
				.getView(null, settings.getListView());
		((SeekBar) force.getChildAt(2)).setProgress(19);
		assertEquals("20", ((TextView) force.getChildAt(3)).getText().toString());
		assertEquals(20f, prefs.getFloat(settings.getString(R.string.preference_force_key), 0f), 1e-6f);

		// A back press must finish the activity rather than leave it open.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void pickImageAsksForACroppedPictureOrSaysNoPickerWasFound() {
		FluidWallpaperSettings settings = Robolectric.setupActivity(FluidWallpaperSettings.class);
		// as on Android 7 and later, which refuse a world-writable file
		settings.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// pickImage reports true when the picker intent could be started; the started intent is
		// then taken from the shadow to inspect its extras.
		assertTrue(settings.pickImage());
		Intent pick = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The requested crop is 320x470, the same size as Robolectric's display that ScreenShadow
		// also draws on.
		assertEquals(320, pick.getIntExtra("outputX", 0));
		assertEquals(470, pick.getIntExtra("outputY", 0));
		Uri output = pick.getParcelableExtra("output");
		// The crop is written to TEMP_PHOTO_FILE in the app's private files directory, the same
		// file the engine saves a chosen background to.
		assertEquals(new File(settings.getFilesDir(), FluidWallpaperSettings.TEMP_PHOTO_FILE).getPath(), output.getPath());

		// checkActivities(true) makes startActivity throw when no activity resolves the intent, so
		// the second call takes the not-found path: it returns false and shows a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertFalse(settings.pickImage());
		assertEquals("Intent not found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void aSeekBarStoresTheDefaultValueDeclaredForIt() {
		FluidWallpaperSettings settings = Robolectric.setupActivity(FluidWallpaperSettings.class);
		// Each preference is built from an attribute set holding only a key and a defaultValue;
		// the asserts show that adding it to the screen is enough to write 7 as an int and 0.25 as
		// a float.
		settings.getPreferenceScreen().addPreference(new SeekBarIntPreference(settings, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.key, "declaredInt").addAttribute(android.R.attr.defaultValue, "7").build()));
		settings.getPreferenceScreen().addPreference(new SeekBarFloatPreference(settings, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.key, "declaredFloat").addAttribute(android.R.attr.defaultValue, "0.25")
				.build()));
		SharedPreferences prefs = app.getSharedPreferences(FluidWallpaper.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		assertEquals(7, prefs.getInt("declaredInt", 0));
		assertEquals(0.25f, prefs.getFloat("declaredFloat", 0f), 1e-6f);
	}

	@Test
	public void bootLoadsTheAdNotification() {
		// The broadcast is delivered on the main looper, so the looper is idled before the logs
		// are read.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		boolean loaded = false;
		// Passes if any AdController log line starts with the expected text, whatever other lines
		// were logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdController")) {
			loaded |= item.msg.startsWith("loadNotification for YOUR_AD_APP_ID");
		}
		assertTrue(loaded);
	}
}
