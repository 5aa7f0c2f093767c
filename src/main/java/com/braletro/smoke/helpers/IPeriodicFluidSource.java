/*
 * Pairs a rate value with the list of FluidSources a source emits.
 */
package com.braletro.smoke.helpers;

import java.util.List;

public interface IPeriodicFluidSource {
    float rate();
    List<FluidSource> bubble();
}
