/*
 * Tests the fluid solver on its own, without Android: where queued fluid lands, that velocity
 * carries density and keeps it within 0..1, that an obstacle cell stays empty, that permanent
 * forces push on every update, that fading scales density and that green and blue stay zero
 * without RGB. Each test builds its solver through solver(), which sets every setter-controlled
 * value, so results do not depend on defaults.
 */
package com.braletro.smoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MSAFluidSolver2DTest {

	private static MSAFluidSolver2D solver(int width, int height) {
		MSAFluidSolver2D solver = new MSAFluidSolver2D(width, height);
		solver.setSolverIterations(10);
		solver.enableRGB(true).setFadeSpeed(0f).setDeltaT(1f).setVisc(0f);
		return solver;
	}

	/** density-weighted mean column of the red density */
	private static float centreX(MSAFluidSolver2D solver, int width, int height) {
		// Returns weighted / sum, which is 0 / 0 = NaN when there is no red anywhere, so callers
		// add fluid first; the index lookup uses the solver built last, which is this one.
		float sum = 0, weighted = 0;
		for (int i = 1; i <= width; i++) {
			for (int j = 1; j <= height; j++) {
				float d = solver.getRed()[MSAFluidSolver2D.getIndexForCellPosition(i, j)];
				sum += d;
				weighted += d * i;
			}
		}
		return weighted / sum;
	}

	@Test
	public void fluidLandsInTheCellTheDrawLoopsRead() {
		MSAFluidSolver2D solver = solver(20, 10);
		solver.addFluidAtPos(0.325f, 0.75f, 0, 0, 0.5f, 0, 0);
		solver.update();
		// normalised (0.325, 0.75) is cell (7, 8) of 20 x 10: index 7 + 22 * 8 = 183
		assertEquals(183, MSAFluidSolver2D.getIndexForCellPosition(7, 8));
		// With zero velocity and viscosity, diffusion copies and advection samples each cell at
		// itself (px = i, s1 = 0, t1 = 0), so the 0.5 stays whole in its one cell.
		assertEquals(0.5f, solver.getRed()[183], 1e-6f);
		// 22 * 12 is (20 + 2) * (10 + 2): the arrays include the one-cell border.
		assertEquals(22 * 12, solver.getRed().length);
	}

	@Test
	public void fluidMovesWithItsVelocityAndStaysWithinOne() {
		MSAFluidSolver2D solver = solver(40, 40);
		for (int n = 0; n < 15; n++) {
			// Each push adds 5 red, but density is clamped to 1 per cell after every update, so it
			// cannot pile up beyond that.
			solver.addFluidAtPos(0.5f, 0.5f, 2f, 0, 5f, 0, 0);
			solver.update();
		}
		float left = 0, right = 0;
		for (int i = 1; i <= 40; i++) {
			for (int j = 1; j <= 40; j++) {
				float d = solver.getRed()[MSAFluidSolver2D.getIndexForCellPosition(i, j)];
				assertTrue(d >= 0f && d <= 1f);
				// Column 21, the source column ((int) (0.5 * 40) + 1), is left out; fluid to its
				// right must exceed 1 and ten times what lies to its left.
				left += i < 21 ? d : 0;
				right += i > 21 ? d : 0;
			}
		}
		assertTrue("fluid went right", right > 1f && right > 10 * left);
	}

	@Test
	public void obstacleCellStaysEmptyAndFluidGoesRoundIt() {
		MSAFluidSolver2D solver = solver(20, 20);
		// (0.5, 0.5) on 20x20 is cell (11, 11); the red added there each step is emptied again by
		// the boundary pass.
		solver.addOccupiedAtPos(0.5f, 0.5f);
		for (int n = 0; n < 10; n++) {
			solver.addFluidAtPos(0.3f, 0.5f, 2f, 0, 1f, 0, 0);
			solver.addFluidAtPos(0.5f, 0.5f, 0, 0, 1f, 0, 0);
			solver.update();
		}
		float[] red = solver.getRed();
		assertEquals(0f, red[MSAFluidSolver2D.getIndexForCellPosition(11, 11)], 0f);
		// The source at (0.3, 0.5) is cell (7, 11); cell (10, 11) in front of the obstacle fills
		// up, and the cells diagonally past it get fluid going round.
		assertTrue(red[MSAFluidSolver2D.getIndexForCellPosition(10, 11)] > 0.3f);
		assertTrue(red[MSAFluidSolver2D.getIndexForCellPosition(12, 10)] > 0.1f);
		assertTrue(red[MSAFluidSolver2D.getIndexForCellPosition(12, 12)] > 0.1f);
	}

	@Test
	public void permanentForceKeepsMovingFluid() {
		MSAFluidSolver2D solver = solver(40, 40);
		// Steps of 0.025 on 40 columns are about one cell each, so roughly every cell of row 21
		// from 0.1 to 0.9 is pushed right.
		for (float x = 0.1f; x < 0.9f; x += 0.025f) {
			solver.addPermanentForceAtPos(x, 0.5f, 0.2f, 0);
		}
		solver.addFluidAtPos(0.2f, 0.5f, 0, 0, 1f, 0, 0);
		// The first update puts the fluid in the grid before the start is measured; each later
		// block of ten updates must move the centre more than a column, so the force acts on every
		// update, not once.
		solver.update();
		float start = centreX(solver, 40, 40);
		for (int n = 0; n < 10; n++) {
			solver.update();
		}
		float middle = centreX(solver, 40, 40);
		for (int n = 0; n < 10; n++) {
			solver.update();
		}
		assertTrue(middle > start + 1);
		assertTrue(centreX(solver, 40, 40) > middle + 1);
	}

	@Test
	public void fadeLowersDensity() {
		MSAFluidSolver2D solver = solver(10, 10);
		solver.setFadeSpeed(0.5f);
		solver.addFluidAtPos(0.5f, 0.5f, 0, 0, 0.8f, 0, 0);
		solver.update();
		// (0.5, 0.5) on 10x10 is cell (6, 6); nothing moves, so 0.8 * (1 - 0.5) = 0.4.
		assertEquals(0.4f, solver.getRed()[MSAFluidSolver2D.getIndexForCellPosition(6, 6)], 1e-6f);
	}

	@Test
	public void withoutRgbOnlyRedCarriesDensity() {
		MSAFluidSolver2D solver = solver(10, 10);
		solver.enableRGB(false);
		// Green and blue are passed non-zero but are not queued without RGB, and update leaves
		// those arrays alone, so every cell must be exactly zero.
		solver.addFluidAtPos(0.5f, 0.5f, 1f, 1f, 0.5f, 0.7f, 0.9f);
		solver.update();
		int idx = MSAFluidSolver2D.getIndexForCellPosition(6, 6);
		assertTrue(solver.getRed()[idx] > 0f);
		for (int k = 0; k < solver.getRed().length; k++) {
			assertEquals(0f, solver.getGreen()[k], 0f);
			assertEquals(0f, solver.getBlue()[k], 0f);
		}
	}
}
