/*
 * Base for density sources spread over a shape. The constructor samples the path once through
 * PathHelper into the parallel lists containedX and containedY. Subclasses turn those points into
 * FluidSources in bubble(), using the stored force, and rate() returns the fixed rate.
 */
package com.braletro.smoke.helpers;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractShapedDensitySource implements IPeriodicFluidSource {

	protected final Path shape;
    protected float forceX;
    protected float forceY;
    protected float rate;
    /**
     * Entries at the same index form one sample point; only the constructor fills both lists.
     */
    protected List<Float> containedX;
    protected List<Float> containedY;
    private final PathHelper pathHelper;

    AbstractShapedDensitySource(Path path, float forceX, float forceY, float rate, PathHelper pathHelper) {
        shape = path;
        this.forceX = forceX;
        this.forceY = forceY;
        this.rate = rate;
        this.pathHelper = pathHelper;
        containedX = new ArrayList<Float>();
        containedY = new ArrayList<Float>();
        calcContainedXY(path);
    }

    /**
     * Runs inside the constructor, so the sample points exist before any subclass code reads them.
     */
    private void calcContainedXY(Path path) {
        pathHelper.containingXYs(path, containedX, containedY);
    }

    @Override
    public float rate() {
        return rate;
    }

    @Override
    public abstract List<FluidSource> bubble();
}
