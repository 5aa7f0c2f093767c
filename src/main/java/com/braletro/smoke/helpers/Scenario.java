/*
 * Defines the built-in scenarios as anonymous subclasses held in static fields. Each one
 * configures a FluidWallpaper.FluidEngine in initializeWithEngine with forces, density sources,
 * solid objects or a background picture. Positions are given as values between 0 and 1. Sources
 * are either inline IPeriodicFluidSource implementations or are set through engine setters that
 * take points or paths. One scenario calls another's initializer, so the shared static
 * sourcesShimney can be installed by more than one scenario.
 */
package com.braletro.smoke.helpers;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.garrelor.livewallpapers.sexyweedgirllivesmoke.R;
import com.braletro.smoke.FluidWallpaper;

import java.util.ArrayList;
import java.util.List;

public abstract class Scenario {
	
	public abstract void initializeWithEngine(FluidWallpaper.FluidEngine sfw, Context context);

	// single source at bottom centre with a random horizontal force (shimney)
	public static IPeriodicFluidSource sourcesShimney = new IPeriodicFluidSource() {
		// One list is reused: bubble() clears and refills it, so each call yields a new random
		// source but the same list object.
		private final ArrayList<FluidSource> result = new ArrayList<FluidSource>();

		@Override
		public final List<FluidSource> bubble() {
			result.clear();
			// Math.random() - 0.5 gives a horizontal velocity in [-0.5, 0.5), while the vertical
			// velocity stays at -0.5.
			result.add(new FluidSource(0.5f, 0.95f, (float)Math.random() - 0.5f, -0.5f));
			return result;
		}

		@Override
		public final float rate() {
			return 50;
		}

	};

	public static Scenario shimney = new Scenario() {

		@Override
		public void initializeWithEngine(FluidWallpaper.FluidEngine sfw, Context context) {
			sfw.setDensitySource(sourcesShimney);
		}

	};
	public static Scenario forceFields = new Scenario() {

		@Override
		public void initializeWithEngine(FluidWallpaper.FluidEngine sfw, Context context) {
			// Four rectangles frame the centre (0.5, 0.5) above, below, left and right, each with
			// its own diagonal force. The four point sources sit between the centre and each
			// rectangle, each with a velocity of 0.01 aimed at the centre.
			RectF up_rect = new RectF(0.4f, 0.25f, 0.6f, 0.35f);
			RectF down_rect = new RectF(0.4f, 0.65f, 0.6f, 0.75f);
			RectF left_rect = new RectF(0.3f, 0.45f, 0.4f, 0.55f);
			RectF right_rect = new RectF(0.6f, 0.45f, 0.7f, 0.55f);
			sfw.setForce(up_rect, -0.1f, 0.1f);
			sfw.setForce(down_rect, 0.1f, -0.1f);
			sfw.setForce(left_rect, 0.1f, 0.1f);
			sfw.setForce(right_rect, -0.1f, -0.1f);
			sfw.setDensitiySource(0.5f, 0.6f, 0, -0.01f, 40);
			sfw.setDensitiySource(0.5f, 0.4f, 0, 0.01f, 40);
			sfw.setDensitiySource(0.4f, 0.5f, 0.01f, 0, 40);
			sfw.setDensitiySource(0.6f, 0.5f, -0.01f, 0, 40);
		}

	};
	public static Scenario shapedForce = new Scenario() {

		@Override
		public void initializeWithEngine(FluidWallpaper.FluidEngine sfw, Context context) {
			Path path = new Path();
			// The cubic runs from (0.4, 0.5) to (0.5, 0.5) and bulges down to y 0.575 at its
			// midpoint.
			path.moveTo(0.4f,0.5f);
			path.cubicTo(0.45f,0.6f, 0.55f,0.6f, 0.5f,0.5f);
			sfw.setForce(path, 0, 0.21f);
			// A null context works here because shimney's initializer never reads it.
			shimney.initializeWithEngine(sfw, null);
		}

	};
	public static Scenario shapeSource = new Scenario() {

		@Override
		public void initializeWithEngine(FluidWallpaper.FluidEngine sfw, Context context) {
			Path path = new Path();
			path.moveTo(0.2f,0.6f);
			// An arch from (0.2, 0.6) to (0.8, 0.6) that rises to y 0.375 at its midpoint.
			path.cubicTo(0.3f,0.3f, 0.7f,0.3f, 0.8f, 0.6f);
			sfw.setDensitiySource(path, 0, 0.1f, 0.3f);
		}

	};
	
	public static Scenario shapeObject = new Scenario() {

		@Override
		public void initializeWithEngine(FluidWallpaper.FluidEngine sfw, Context context) {
			Path path = new Path();
			path.reset();
			RectF pot = new RectF(0.3f,0.8f,0.7f,1.0f);
			path.addRoundRect(pot, 0.01f, 0.01f, Path.Direction.CW);
			sfw.setObject(path);
			// Resetting before each new shape means the path holds only that shape when it is
			// passed on.
			path.reset();
			RectF ball = new RectF(0.4f,0.55f,0.6f, 0.65f);
			path.addOval(ball, Path.Direction.CW);
			sfw.setObject(path);
			path.reset();
			// This rectangle overlaps the pot between y 0.8 and 0.85.
			path.addRect(0.3f,0.75f,0.7f, 0.85f, Path.Direction.CW);
			sfw.setDensitiySource(path, 0f, -0.2f, 1f);
		}

	};

	public static Scenario cigarette = new Scenario() {

		@Override
		public void initializeWithEngine(FluidWallpaper.FluidEngine sfw, Context context) {

			// Builds a fresh list on each call. One source has a random horizontal velocity and a
			// vertical velocity of -0.5. The other sits at the bottom edge (0.7, 1) and moves only
			// along x, with a velocity in [0, 1).
			IPeriodicFluidSource zigarette = new IPeriodicFluidSource() {

				private final ArrayList<FluidSource> result = new ArrayList<FluidSource>();

				@Override
				public final List<FluidSource> bubble() {
					result.clear();
					result.add(new FluidSource(0.243f, 0.391f, (float)Math.random() - 0.5f, -0.5f));
					result.add(new FluidSource(0.7f, 1f, (float)Math.random(),0));
					return result;
				}

				@Override
				public final float rate() {
					return 100;
				}

			};
			sfw.setDensitySource(zigarette);
			// Needs a non-null context to load the drawable, and the cast assumes the resource is
			// a BitmapDrawable.
			BitmapDrawable brandBitmap = (BitmapDrawable)context.getResources().getDrawable(R.drawable.image);
			sfw.setBackgroundPicture(brandBitmap.getBitmap());
		}

	};

	public static Scenario cigaretteNoRandom = new Scenario() {

		@Override
		public void initializeWithEngine(FluidWallpaper.FluidEngine sfw, Context context) {

			IPeriodicFluidSource zigarette = new IPeriodicFluidSource() {

				private final ArrayList<FluidSource> result = new ArrayList<FluidSource>();

				@Override
				public final List<FluidSource> bubble() {
					// Unlike cigarette, the single source is created on the first call only, so
					// every later call returns the same unchanged list.
					if (result.isEmpty())
					result.add(new FluidSource(0.3f, 0.65f, 0, -0.5f));
					return result;
				}

				@Override
				public final float rate() {
					return 100;
				}

			};
			sfw.setDensitySource(zigarette);
			BitmapDrawable b = (BitmapDrawable)context.getResources().getDrawable(R.drawable.image);
			sfw.setBackgroundPicture(b.getBitmap());
		}

	};


}
