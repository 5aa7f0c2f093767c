/*
 * Immutable position pair, x and y, fixed at construction.
 */
package com.braletro.smoke.helpers;

public class AddOccupiedObject {
	public final float x; 
	public final float y; 

	public AddOccupiedObject(float x, float y) {
		this.x = x;
		this.y = y;
	}	
}
