package com.braletro.smoke.helpers;

/**
 * Immutable request: position (x, y) and permanent force (vX, vY), all fixed at construction.
 */
public class AddForceObject {
	public final float x;
	public final float y;
	public final float vX;
	public final float vY;

	public AddForceObject(float x, float y, float forceX, float forceY) {
		this.x = x;
		this.y = y;
		this.vX = forceX;
		this.vY = forceY;
	}
}
