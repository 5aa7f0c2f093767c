/*
 * Density source that emits one FluidSource per sample point of its shape, all with the same
 * force.
 */
package com.braletro.smoke.helpers;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapedDensitySource extends AbstractShapedDensitySource{

	private ArrayList<FluidSource> result = null;

    public ShapedDensitySource(Path path, float forceX, float forceY, float rate, PathHelper pathHelper) {
        super(path, forceX, forceY, rate, pathHelper);
    }

    @Override
    public List<FluidSource> bubble() {
        // Built lazily on the first call and then returned as the same list each time; a shape
        // with no sample points gives an empty list.
        if (result == null) {
            result = new ArrayList<>();
            for (int i=0; i < containedX.size(); i ++) {
                result.add(new FluidSource(containedX.get(i), containedY.get(i), forceX, forceY));
            }
        }
        return result;
    }
	
}
