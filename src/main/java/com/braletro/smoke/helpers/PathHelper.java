/*
 * Converts paths given in fractions of the surface into pixel regions. Each path is scaled by
 * width and height and turned into a Region clipped to its own bounds. That region is then either
 * tested for one point or sampled on a grid, and the sampled points come back as fractions again.
 * Each public call rebuilds the region from scratch.
 */
package com.braletro.smoke.helpers;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.List;

public class PathHelper {

    private final int width;
    private final int height;
    /**
     * Grid spacing as a fraction of width or height, used only by containingXYs.
     */
    private final float normStepWidth;
    private final float normStepHeight;

    public PathHelper(int width, int height, float normStepWidth, float normStepHeight) {
        this.width = width;
        this.height = height;
        this.normStepWidth = normStepWidth;
        this.normStepHeight = normStepHeight;
    }

    public boolean isPointInPath(float x, float y, Path path) {
        Region resultingRegion = calcIntRegion(path);
        // Fractions map to pixels by truncation: x 0.5 and y 0.25 on a 1080 by 1920 surface test
        // pixel (540, 480).
        return resultingRegion.contains((int)(x * width), (int)(y * height));
    }

    private Region calcIntRegion(Path path) {
        Path transformedPath = new Path();
        Matrix matrix = new Matrix();
        matrix.setScale(width, height);
        path.transform(matrix, transformedPath);
        RectF bounds = new RectF();
        transformedPath.computeBounds(bounds, true);
        Region resultingRegion = new Region();
        // Region.setPath keeps only the part of the path inside the clip region, so the clip is
        // taken as the path's own bounds cut to whole pixels.
        resultingRegion.setPath(transformedPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
        return resultingRegion;
    }

    public void containingXYs(Path path, List<Float> resultX, List<Float> resultY) {
        Region r = calcIntRegion(path);
        Rect bounds = r.getBounds();
        float kx = 1f/width;
        float ky = 1f/height;
        // Steps are truncated to whole pixels; for example, width 1080 with normStepWidth 0.01
        // gives a step of 10.
        int stepx = (int) ((width) * normStepWidth);
        int stepy = (int) ((height) * normStepHeight);
        // Walks the region's bounding box column by column and keeps only grid points inside the
        // region, converting them back to fractions with kx and ky. Results are appended, so
        // entries already in the lists stay.
        for (int x = bounds.left; x <= bounds.right; x+= stepx)
            for (int y = bounds.top; y <= bounds.bottom; y+= stepy)
                if (r.contains(x, y)) {
                    resultX.add(x * kx);
                    resultY.add(y * ky);
                }
    }

}
