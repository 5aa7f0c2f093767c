/*
 * Immutable value holding a position (x, y), a velocity (vx, vy) and three channel values r, g and
 * b, all set once by the constructor.
 */
package com.braletro.smoke.helpers;

public class AddFluidObject {
	public final float x; 
	public final float y; 
	public final float vx; 
	public final float vy; 
	public final float r;
	public final float g;
	public final float b;

	public AddFluidObject(float x, float y, float vx, float vy, float r, float g, float b) {
		this.x = x;
		this.y = y;
		this.vx = vx;
		this.vy = vy;
		this.r = r;
		this.g = g;
		this.b = b;
	}	
}
