package com.braletro.smoke.helpers;

/**
 * Immutable source point (x, y) with its push (forceX, forceY), all fixed at construction.
 */
public class FluidSource {
	public final float x;
	public final float y;
	public final float forceX;
	public final float forceY;

	public FluidSource(float x, float y, float vx, float vy) {
		this.x = x;
		this.y = y;
		this.forceX = vx;
		this.forceY = vy;
	}
}
