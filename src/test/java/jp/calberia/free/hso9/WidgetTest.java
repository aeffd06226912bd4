/*
 * Drives the title, race and game over with touches at widget places, and checks the fixed-digit
 * number texts. A touch goes straight to the game view's dispatchTouchEvent; a tap is a down and
 * an up at one point.
 */
package jp.calberia.free.hso9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.calberia.free.nstu.TUText;

// Touches at the widgets' places on the 480 by 640 screen, 8 pixels a unit of the 60 by 80 grid.
@RunWith(RobolectricTestRunner.class)
public class WidgetTest
{
	@Before
	public void title()
	{
		StartGame.launch();
		StartGame.run(200);
	}
	static void tap(float x, float y)
	{
		StartGame.touch(MotionEvent.ACTION_DOWN, x, y);
		StartGame.touch(MotionEvent.ACTION_UP, x, y);
	}
	static void race()
	{
		StartGame.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
		StartGame.run(100);
	}

	@Test
	public void touchOnTheTitleStartsARaceThroughTheHiddenButton()
	{
		// A tap at (100, 620), grid unit (12, 77), on the title starts an ordinary race, not the
		// benchmark.
		tap(100, 620);
		assertEquals(4, Core.s_iState);
		assertFalse(Core.m_bBench);
	}

	@Test
	public void holdingAnArrowButtonSteers()
	{
		race();
		// (400, 620) is grid unit (50, 77); the right key stays set only while the touch is held.
		StartGame.touch(MotionEvent.ACTION_DOWN, 400, 620);
		assertTrue(Core.s_bKeyRight);
		StartGame.run(500);
		assertTrue(Core.s_fDirection < Math.PI / 2);
		StartGame.touch(MotionEvent.ACTION_UP, 400, 620);
		assertFalse(Core.s_bKeyRight);
	}

	@Test
	public void viewAndBenchActWhenTheirSelectionRunsOut()
	{
		// The tap only selects VIEW; the switch happens after the selection runs out within 400
		// ms, and the state stays 2.
		tap(215, 500);
		assertTrue(Core.s_tutView[0].m_bSelect);
		assertFalse(Core.s_bView);
		StartGame.run(400);
		assertTrue(Core.s_bView);
		assertEquals(2, Core.s_iState);
		// Grid unit (23, 56); selecting BENCH waits the same way and then starts the benchmark
		// race with area 480.
		tap(185, 452);
		assertEquals(2, Core.s_iState);
		StartGame.run(400);
		assertEquals(4, Core.s_iState);
		assertTrue(Core.m_bBench);
		assertEquals(480, Core.m_iBenchArea);
	}

	@Test
	public void touchAfterTheGameOverWaitReturnsToTheTitle()
	{
		race();
		Core.s_iTime = 1;
		StartGame.run(100);
		// A tap just after game over is ignored; after 1100 ms more one returns to the title.
		tap(240, 300);
		assertEquals(5, Core.s_iState);
		StartGame.run(1100);
		tap(240, 300);
		assertEquals(2, Core.s_iState);
	}

	@Test
	public void numbersShowInFixedDigits()
	{
		race();
		StartGame.run(2000);
		assertEquals(String.format("%06d", (int)Core.s_fScore), Core.s_tutScore[1].m_sText);
		assertEquals(String.format("%06d", Core.m_iHiScore), Core.s_tutScore[3].m_sText);
		assertEquals(String.format("%03d", (int)(100 * Core.s_fSpeed)), Core.s_tutSpeed[0].m_sText);
		// Time shows as s_iTime / 60 after two spaces.
		assertEquals("  " + Core.s_iTime / 60, Core.s_tutSpeed[3].m_sText);
		TUText t = new TUText();
		t.setIntToStringZ(7, 3, "  ", false);
		// "  " comes first, then 7 padded with spaces to 3 digits: "  " + "  7".
		assertEquals("    7", t.m_sText);
		t.setIntToStringZ(1234, 3);
		// A number wider than the digit count is kept whole.
		assertEquals("1234", t.m_sText);
	}
}
