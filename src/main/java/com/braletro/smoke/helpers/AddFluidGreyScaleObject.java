/*
 * Fluid addition that puts g into the parent's r field and zeroes the other two channels.
 */
package com.braletro.smoke.helpers;

public class AddFluidGreyScaleObject extends AddFluidObject {

	public AddFluidGreyScaleObject(float x, float y, float vx, float vy, float g) {
		super(x, y, vx, vy, g, 0f, 0f);
	}

}
