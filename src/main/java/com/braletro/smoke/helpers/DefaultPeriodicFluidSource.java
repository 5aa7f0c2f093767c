/*
 * Periodic source with exactly one FluidSource, built at construction; bubble() returns that same
 * list on every call and rate() returns the constructor's rate.
 */
package com.braletro.smoke.helpers;

import java.util.ArrayList;
import java.util.List;

public class DefaultPeriodicFluidSource implements IPeriodicFluidSource {
	private final ArrayList<FluidSource> bubbleList;
	private final float rate;
	
	public DefaultPeriodicFluidSource(float x, float y, float vx, float vy, float rate) {
		bubbleList = new ArrayList<FluidSource>();
		this.rate = rate;
		bubbleList.add(new FluidSource(x, y, vx, vy));
	}

	@Override
	public float rate() {
		return rate;
	}

	@Override
	public List<FluidSource> bubble() {
		return bubbleList;
	}	
}
