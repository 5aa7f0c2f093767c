package com.braletro.smoke;

import java.util.Arrays;

/**
 * Stable-fluids solver on a grid of width x height cells with a one-cell border: velocity (u, v)
 * in cells per unit of time and red, green and blue density in 0..1. Each update adds the queued
 * sources and the permanent forces, diffuses the velocity, makes it divergence free, lets it carry
 * itself, then diffuses and carries the densities and fades them. Linear systems are relaxed by
 * Gauss-Seidel. Occupied cells hold neither fluid nor velocity.
 */
public class MSAFluidSolver2D {

	/** row length of the solver made last, for the static index lookup of the draw loops */
	private static int sRowLength;

	private final int width;
	private final int height;
	private final int rowLength;
	private final float invWidth;
	private final float invHeight;

	private float[] u, v, uPrev, vPrev;
	private float[] r, g, b, rPrev, gPrev, bPrev;
	private final float[] forceU, forceV;
	private final boolean[] occupied;

	private int solverIterations = 10;
	private boolean rgb = true;
	private float fadeSpeed = 0f;
	private float deltaT = 1f;
	private float visc = 0f;

	public MSAFluidSolver2D(int width, int height) {
		this.width = width;
		this.height = height;
		rowLength = width + 2;
		invWidth = 1f / width;
		invHeight = 1f / height;
		final int size = rowLength * (height + 2);
		u = new float[size];
		v = new float[size];
		uPrev = new float[size];
		vPrev = new float[size];
		r = new float[size];
		g = new float[size];
		b = new float[size];
		rPrev = new float[size];
		gPrev = new float[size];
		bPrev = new float[size];
		forceU = new float[size];
		forceV = new float[size];
		occupied = new boolean[size];
		sRowLength = rowLength;
	}

	/** index of cell (i, j), i in 1..width and j in 1..height, in the solver made last */
	public static int getIndexForCellPosition(int i, int j) {
		return i + sRowLength * j;
	}

	public void setSolverIterations(int iterations) {
		solverIterations = iterations;
	}

	public MSAFluidSolver2D enableRGB(boolean enable) {
		rgb = enable;
		return this;
	}

	public MSAFluidSolver2D setFadeSpeed(float fadeSpeed) {
		this.fadeSpeed = fadeSpeed;
		return this;
	}

	public MSAFluidSolver2D setDeltaT(float deltaT) {
		this.deltaT = deltaT;
		return this;
	}

	public void setVisc(float visc) {
		this.visc = visc;
	}

	public float getInvWidth() {
		return invWidth;
	}

	public float getInvHeight() {
		return invHeight;
	}

	public float[] getRed() {
		return r;
	}

	public float[] getGreen() {
		return g;
	}

	public float[] getBlue() {
		return b;
	}

	/** index of the cell under the normalised position (x, y), both 0..1 */
	private int cellAt(float x, float y) {
		int i = Math.min(width, Math.max(1, (int) (x * width) + 1));
		int j = Math.min(height, Math.max(1, (int) (y * height) + 1));
		return i + rowLength * j;
	}

	/** queues density at (x, y) and velocity around it for the next update */
	public void addFluidAtPos(float x, float y, float vx, float vy, float red,
			float green, float blue) {
		int idx = cellAt(x, y);
		// the push goes to the cell and its eight neighbours: a lone cell's velocity would be
		// lost to self-advection in one step
		for (int j = -rowLength; j <= rowLength; j += rowLength) {
			for (int i = -1; i <= 1; i++) {
				uPrev[idx + j + i] += vx;
				vPrev[idx + j + i] += vy;
			}
		}
		rPrev[idx] += red;
		if (rgb) {
			gPrev[idx] += green;
			bPrev[idx] += blue;
		}
	}

	/** the cell at (x, y) becomes an obstacle */
	public void addOccupiedAtPos(float x, float y) {
		occupied[cellAt(x, y)] = true;
	}

	/** the cell at (x, y) is pushed by (vx, vy) on every update from now on */
	public void addPermanentForceAtPos(float x, float y, float vx, float vy) {
		int idx = cellAt(x, y);
		forceU[idx] += vx;
		forceV[idx] += vy;
	}

	/** one time step of deltaT */
	public void update() {
		for (int k = 0; k < u.length; k++) {
			uPrev[k] += forceU[k];
			vPrev[k] += forceV[k];
		}
		updateVelocity();
		r = updateDensity(r, rPrev);
		if (rgb) {
			g = updateDensity(g, gPrev);
			b = updateDensity(b, bPrev);
		}
		Arrays.fill(uPrev, 0f);
		Arrays.fill(vPrev, 0f);
		Arrays.fill(rPrev, 0f);
		Arrays.fill(gPrev, 0f);
		Arrays.fill(bPrev, 0f);
	}

	private void updateVelocity() {
		addSource(u, uPrev);
		addSource(v, vPrev);
		float[] t = uPrev; uPrev = u; u = t;
		t = vPrev; vPrev = v; v = t;
		diffuse(1, u, uPrev);
		diffuse(2, v, vPrev);
		project(u, v, uPrev, vPrev);
		t = uPrev; uPrev = u; u = t;
		t = vPrev; vPrev = v; v = t;
		advect(1, u, uPrev, uPrev, vPrev);
		advect(2, v, vPrev, uPrev, vPrev);
		project(u, v, uPrev, vPrev);
	}

	/** returns the new density array; the old one becomes the source array */
	private float[] updateDensity(float[] d, float[] source) {
		addSource(d, source);
		diffuse(0, source, d);
		advect(0, d, source, u, v);
		final float keep = 1f - fadeSpeed;
		for (int k = 0; k < d.length; k++) {
			d[k] = Math.min(1f, Math.max(0f, d[k] * keep));
		}
		return d;
	}

	private void addSource(float[] x, float[] source) {
		for (int k = 0; k < x.length; k++) {
			x[k] += deltaT * source[k];
		}
	}

	private void diffuse(int bound, float[] x, float[] x0) {
		float a = deltaT * visc * width * height;
		linearSolve(bound, x, x0, a, 1 + 4 * a);
	}

	/** Gauss-Seidel relaxation of x = (x0 + a * (sum of the four neighbours)) / c */
	private void linearSolve(int bound, float[] x, float[] x0, float a, float c) {
		if (a == 0f) {
			System.arraycopy(x0, 0, x, 0, x.length);
			setBoundary(bound, x);
			return;
		}
		for (int n = 0; n < solverIterations; n++) {
			for (int j = 1; j <= height; j++) {
				for (int i = 1, k = 1 + j * rowLength; i <= width; i++, k++) {
					x[k] = (x0[k] + a * (x[k - 1] + x[k + 1] + x[k - rowLength]
							+ x[k + rowLength])) / c;
				}
			}
			setBoundary(bound, x);
		}
	}

	/** removes the divergent part of (velX, velY); p and div are scratch */
	private void project(float[] velX, float[] velY, float[] p, float[] div) {
		for (int j = 1; j <= height; j++) {
			for (int i = 1, k = 1 + j * rowLength; i <= width; i++, k++) {
				div[k] = -0.5f * (velX[k + 1] - velX[k - 1] + velY[k + rowLength]
						- velY[k - rowLength]);
				p[k] = 0f;
			}
		}
		setBoundary(0, div);
		setBoundary(0, p);
		linearSolve(0, p, div, 1f, 4f);
		for (int j = 1; j <= height; j++) {
			for (int i = 1, k = 1 + j * rowLength; i <= width; i++, k++) {
				velX[k] -= 0.5f * (p[k + 1] - p[k - 1]);
				velY[k] -= 0.5f * (p[k + rowLength] - p[k - rowLength]);
			}
		}
		setBoundary(1, velX);
		setBoundary(2, velY);
	}

	/** x is x0 carried back along (velX, velY) for deltaT, bilinearly sampled */
	private void advect(int bound, float[] x, float[] x0, float[] velX, float[] velY) {
		for (int j = 1; j <= height; j++) {
			for (int i = 1, k = 1 + j * rowLength; i <= width; i++, k++) {
				float px = Math.min(width + 0.5f, Math.max(0.5f, i - deltaT * velX[k]));
				float py = Math.min(height + 0.5f, Math.max(0.5f, j - deltaT * velY[k]));
				int i0 = (int) px, j0 = (int) py;
				float s1 = px - i0, s0 = 1 - s1, t1 = py - j0, t0 = 1 - t1;
				int k0 = i0 + j0 * rowLength;
				x[k] = s0 * (t0 * x0[k0] + t1 * x0[k0 + rowLength])
						+ s1 * (t0 * x0[k0 + 1] + t1 * x0[k0 + 1 + rowLength]);
			}
		}
		setBoundary(bound, x);
	}

	/**
	 * Walls: bound 1 (horizontal velocity) is mirrored at the left and right walls, bound 2
	 * (vertical velocity) at the top and bottom, anything else is copied. Occupied cells are
	 * emptied.
	 */
	private void setBoundary(int bound, float[] x) {
		final int last = (height + 1) * rowLength;
		for (int i = 1; i <= width; i++) {
			x[i] = bound == 2 ? -x[i + rowLength] : x[i + rowLength];
			x[last + i] = bound == 2 ? -x[last + i - rowLength] : x[last + i - rowLength];
		}
		for (int j = 1; j <= height; j++) {
			int k = j * rowLength;
			x[k] = bound == 1 ? -x[k + 1] : x[k + 1];
			x[k + width + 1] = bound == 1 ? -x[k + width] : x[k + width];
		}
		x[0] = 0.5f * (x[1] + x[rowLength]);
		x[width + 1] = 0.5f * (x[width] + x[width + 1 + rowLength]);
		x[last] = 0.5f * (x[last + 1] + x[last - rowLength]);
		x[last + width + 1] = 0.5f * (x[last + width] + x[last - 1]);
		for (int k = 0; k < x.length; k++) {
			if (occupied[k]) {
				x[k] = 0f;
			}
		}
	}
}
