/*
 * Names each built-in scenario as an enum constant bound to a static Scenario instance; initialize
 * forwards the engine and context to that scenario's initializeWithEngine, and getScenario exposes
 * the instance itself.
 */
package com.braletro.smoke;

import android.content.Context;

import com.braletro.smoke.helpers.Scenario;

public enum Scenarios {
	SHIMNEY(Scenario.shimney)
	, FORCE_FIELDS(Scenario.forceFields)
	, SHAPED_SOURCE(Scenario.shapeSource)
	, SHAPED_FORCE(Scenario.shapedForce)
	, SHAPED_OBJECT(Scenario.shapeObject)
	, CIGARETTE(Scenario.cigarette)
	, CIGARETTE_NO_RANDOM(Scenario.cigaretteNoRandom)
	;
	Scenario scenario;
	Scenarios(Scenario s) {
		this.scenario = s;
	}
	public Scenario getScenario() {
		return scenario;
	}
	public void initialize(FluidWallpaper.FluidEngine fluidEngine, Context context) {
		scenario.initializeWithEngine(fluidEngine, context);
	}
}
