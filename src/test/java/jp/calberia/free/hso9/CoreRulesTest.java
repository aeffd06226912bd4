/*
 * Plain JUnit checks of the game's rules: the signed results of Core.collision, road width and
 * centre over four set road segments, and TULib's random numbers repeating after a reset.
 */
package jp.calberia.free.hso9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import jp.calberia.free.nstu.TULib;

public class CoreRulesTest
{
	@Test
	public void collisionSidesAndReaches()
	{
		// The result's sign follows the side of the second point: 1 for an offset in x, 2 for one
		// in y, and 0 beyond reach (1.8 in x, 4.7 in y with the last argument 0).
		assertEquals(1, Core.collision(0, 0, 0, 1, 0.5f, 0));
		assertEquals(-1, Core.collision(0, 0, 0, -1, 0.5f, 0));
		assertEquals(2, Core.collision(0, 0, 0, 0.5f, 4, 0));
		assertEquals(-2, Core.collision(0, 0, 0, 0.5f, -4, 0));
		assertEquals(0, Core.collision(0, 0, 0, 1.8f, 0, 0));
		assertEquals(0, Core.collision(0, 0, 0, 0, 4.7f, 0));
		// The last argument changes the reach: with 5, an offset of 10 in y still hits; with 6,
		// even 2.1 misses.
		assertEquals(2, Core.collision(0, 0, 0, 0, 10, 5));
		assertEquals(0, Core.collision(0, 0, 0, 0, 2.1f, 6));
	}

	@Test
	public void roadWidthAndCentreOnCurvesAndLaneChanges()
	{
		// Four segments at x 2, 80 apart in y; the types and lengths are set before any query.
		for (int i = 0; i < 4; i++)
		{
			Core.s_fRX[i] = 2;
			Core.s_fRY[i] = i * 80;
		}
		Core.s_iRT[0] = 1;	Core.s_iRL[0] = 12;
		Core.s_iRT[1] = 0;	Core.s_iRL[1] = 9;
		Core.s_iRT[2] = 2;	Core.s_iRL[2] = 7;
		Core.s_iRT[3] = 1;	Core.s_iRL[3] = 11;
		assertEquals(6.5f, Core.getRoadWidth(40), 1e-5);
		assertEquals(2, Core.getCenter(40), 1e-5);
		assertEquals(4.875f, Core.getRoadWidth(100), 1e-5);
		assertEquals(1, Core.getCenter(100), 1e-5);
		assertEquals(3.7917f + 3.25f * 0.25f, Core.getRoadWidth(180), 1e-3);
		assertEquals(3, Core.getCenter(180), 1e-5);
		assertFalse(Core.isLane(180));
		assertEquals(5.9583f + 3.25f * 0.75f, Core.getRoadWidth(260), 1e-3);
		assertTrue(Core.isLane(100));
		// At y 100, an x of 1.9 gives the centre 1, while an x of 20 gives the lane 3.25 further
		// out.
		assertEquals(1, Core.getTrafficLaneCenter(1.9f, 100), 1e-5);
		assertEquals(1 + 3.25f, Core.getTrafficLaneCenter(20, 100), 1e-5);
	}

	@Test
	public void randomNumbersRepeatAfterAReset()
	{
		int[] a = new int[50];
		TULib.RND_type = 3;
		TULib.RND_count = 0;
		// Type 3 picks the sequence and count 0 its start, so the second pass must match the
		// first.
		for (int i = 0; i < 50; i++)	a[i] = TULib.RND_get(7);
		TULib.RND_type = 3;
		TULib.RND_count = 0;
		Set<Integer> seen = new HashSet<Integer>();
		for (int i = 0; i < 50; i++)
		{
			assertEquals(a[i], TULib.RND_get(7));
			seen.add(a[i]);
		}
		// Fifty draws of RND_get(7) should reach every value from 0 to 6, ends included.
		assertEquals(7, seen.size());
		assertTrue(seen.contains(0) && seen.contains(6));
	}
}
