/*
 * Drives the game through StartGame's key presses and 10 ms looper steps, then checks the static
 * Core fields the play leaves behind. Each test starts on the title after launch and 200 ms of
 * frames, and race() moves it to state 4, the race. To force a case instead of waiting for it,
 * some tests write Core fields between runs, such as position, direction, speed, time or the
 * appear counter. enemy() clears all traffic slots and puts a single car beside the player.
 */
package jp.calberia.free.hso9;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.view.KeyEvent;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TULib;

@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	@Before
	public void title()
	{
		StartGame.launch();
		// Set after launch and before the title frames run; the benchmark test sees the star key
		// set this to 0, and LaunchTest sees launch change it from 0.
		TULib.RND_type = 7;
		StartGame.run(200);
	}
	static void press(int keyCode)
	{
		StartGame.key(KeyEvent.ACTION_DOWN, keyCode);
		// Down and up go out with no looper time between them, so each press is handled as a
		// single event.
		StartGame.key(KeyEvent.ACTION_UP, keyCode);
	}
	static void race()
	{
		press(KeyEvent.KEYCODE_SPACE);
		// A state's texts are put by the frames after it changes, so 100 ms lets texts() read the
		// race's labels.
		StartGame.run(100);
	}
	// Enemy slot 0 of type t at (x, y) beside the player, moving at the player's speed; no others.
	static void enemy(int t, float x, float y)
	{
		// -1 marks an empty slot, as the traffic test reads the slots, so after this only slot 0
		// holds a car.
		for (int i = 0; i < 16; i++)	Core.s_iET[i] = -1;
		// 1 << 20 is 1048576; tests set this before runs where only the cars they place should
		// matter.
		Core.s_iAppear = 1 << 20;
		Core.s_iET[0] = t;
		Core.s_fEX[0] = Core.s_fX + x;
		Core.s_fEY[0] = Core.s_fY + y;
		Core.s_fES[0] = Core.s_fEM[0] = Core.s_fSpeed;
	}

	@Test
	public void anyKeyStartsARace()
	{
		race();
		// State 4 is the race; the title is 2 and game over is 5.
		assertEquals(4, Core.s_iState);
		assertTrue(StartGame.texts().endsWith("[TIME] [  60] [ ← ] [ → ] soft: 中断 / 終了"));
		// Entry 1 of the last frame's recorded calls is the clear colour, given as red, green,
		// blue and alpha floats.
		assertEquals("glClearColor 0.41568628 0.87058824 0.25490198 1.0", StartGame.s_calls.get(1));
	}

	@Test
	public void driveSteersSpeedsUpAndScores()
	{
		race();
		StartGame.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		StartGame.run(500);
		StartGame.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(Core.s_fDirection > Math.PI / 2);
		assertTrue(Core.s_fX < 0);
		Core.s_fDirection = (float)Math.PI / 2;
		Core.s_fX = 0;
		// Straightening, centering and holding off traffic let 6000 ms of driving only speed the
		// car up and score.
		Core.s_iAppear = 1 << 20;
		StartGame.run(6000);
		assertTrue(Core.s_fSpeed > 1);
		assertTrue(Core.s_fRY[0] > 0);
		assertTrue(Core.s_fScore > 0);
		// The high score tracks the running score while the race goes on, truncated to an int.
		assertEquals((int)Core.s_fScore, Core.m_iHiScore);
		float speed = Core.s_fSpeed;
		// X of 20 is far from the center the drive used, and 500 ms there must cost more than 0.5
		// of speed.
		Core.s_fX = 20;
		StartGame.run(500);
		assertTrue(Core.s_fSpeed < speed - 0.5f);
	}

	@Test
	public void speedTopsOutNear384()
	{
		race();
		Core.s_iAppear = 1 << 20;
		for (int i = 0; i < 20000; i++)
		{
			// Frames are run directly, without the looper; each one puts X back on the road center
			// at the current Y, so only the top speed limits the car.
			Core.nextFrame();
			Core.s_fX = Core.getCenter(Core.s_fY);
		}
		// The speed shows as 100 times s_fSpeed (see WidgetTest), so the cap sits between 380 and
		// 384 on screen.
		assertTrue(Core.s_fSpeed > 3.8f && Core.s_fSpeed < 3.84f);
	}

	@Test
	public void curvesAndLaneChangesComeAsTheScoreGrows()
	{
		race();
		Set<Integer> types = new HashSet<Integer>(), lanes = new HashSet<Integer>();
		for (int i = 0; i < 200; i++)
		{
			// Each pass resets the score to 6000 and puts the player 101 past s_fRY[0], on the
			// road center there, so over 200 passes slot 3 takes many values.
			Core.s_fScore = 6000;
			Core.s_fY = Core.s_fRY[0] + 101;
			Core.s_fX = Core.getCenter(Core.s_fY);
			StartGame.run(50);
			types.add(Core.s_iRT[3]);
			lanes.add(Core.s_iRL[3]);
		}
		assertEquals(3, types.size());
		assertTrue(lanes.contains(6) && lanes.contains(9) && lanes.contains(12));
	}

	@Test
	public void trafficAppearsAndIsKnockedOffOvertakenOrHit()
	{
		race();
		Core.s_fSpeed = 2;
		StartGame.run(3000);
		boolean ahead = false;
		// A slot counts as ahead when it holds a car (type non-negative) and its Y is beyond the
		// player's.
		for (int i = 0; i < 16; i++)	ahead |= Core.s_iET[i] >= 0 && Core.s_fEY[i] > Core.s_fY;
		assertTrue(ahead);

		Core.s_fX = 4;
		// The player at X 4 gets a type 2 car 1 to its side at the same Y.
		enemy(2, 1, 0);
		float score = Core.s_fScore;
		int time = Core.s_iTime;
		StartGame.run(50);
		assertEquals(-1, Core.s_iET[0]);
		assertTrue(Core.s_fScore >= score + 600);
		// s_iTime counts 60 for each second shown on screen, so 170 is nearly 3 seconds and 290
		// nearly 5.
		assertTrue(Core.s_iTime >= time + 170);

		// A type 3 car 25 behind the player.
		enemy(3, 0, -25);
		time = Core.s_iTime;
		StartGame.run(50);
		assertEquals(-1, Core.s_iET[0]);
		assertTrue(Core.s_iTime >= time + 290);

		Core.s_fX = 0;
		// A type 7 car half a unit to the side, with the player centered, leaves s_iAngle at 10.
		enemy(7, 0.5f, 0);
		StartGame.run(50);
		assertEquals(10, Core.s_iAngle);

		// A type 5 car 8 ahead on the player's line moves the game to state 5.
		enemy(5, 0, 8);
		StartGame.run(50);
		assertEquals(5, Core.s_iState);
	}

	@Test
	public void menuPausesAndResumesTheRace()
	{
		race();
		press(KeyEvent.KEYCODE_MENU);
		assertTrue(StartGame.texts().endsWith("soft: 再開 / 終了"));
		float y = Core.s_fY;
		StartGame.run(1000);
		// While paused, 1000 ms of frames leave Y exactly unchanged.
		assertEquals(y, Core.s_fY, 0);
		press(KeyEvent.KEYCODE_MENU);
		assertTrue(StartGame.texts().endsWith("soft: 中断 / 終了"));
		StartGame.run(100);
		assertTrue(Core.s_fY > y);
		// Pausing and resuming keep the activity running.
		assertFalse(StartGame.s_app.isFinishing());
	}

	@Test
	public void gameOverWaitsThenAKeyReturnsToTheTitle()
	{
		race();
		StartGame.run(1000);
		// Two time units run out within the next 100 ms.
		Core.s_iTime = 2;
		StartGame.run(100);
		assertEquals(5, Core.s_iState);
		assertTrue(StartGame.texts().endsWith("[GAME OVER] [ ← ] [ → ] soft: 順位 / 終了"));
		press(KeyEvent.KEYCODE_SPACE);
		// A key right after game over is ignored; after 1100 ms more one returns to the title.
		assertEquals(5, Core.s_iState);
		StartGame.run(1100);
		press(KeyEvent.KEYCODE_SPACE);
		assertEquals(2, Core.s_iState);
	}

	@Test
	public void backQuitsFromTheTitleAndLeavesARace()
	{
		race();
		// Back in a race goes to the title; back on the title finishes the activity.
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(2, Core.s_iState);
		assertFalse(StartGame.s_app.isFinishing());
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(StartGame.s_app.isFinishing());
	}

	@Test
	public void benchmarkCountsTheFramesOfFiveSecondsOnAFixedCourse()
	{
		// Star on the title starts the benchmark race, which sets RND_type to 0.
		press(KeyEvent.KEYCODE_STAR);
		assertEquals(0, TULib.RND_type);
		float[][] course = Core.s_tma[21].m_jv;
		int frames = 0;
		long t = System.currentTimeMillis();
		// The loop steps the looper and draws as StartGame.run does, counting each step that asked
		// for a draw, but never sleeps, so it spins until the benchmark's 5 s pass on the wall
		// clock and the state leaves 4.
		while (Core.s_iState == 4)
		{
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(10));
			if (TUBase.s_bRepaint)	frames++;
			StartGame.frame();
		}
		assertTrue(System.currentTimeMillis() - t >= 5000);
		assertEquals(frames, Core.m_iBenchScore);
		assertEquals(String.format("%03d", frames), Core.s_tutBench[1].m_sText);
		// Zeroing and loading back shows the count was saved.
		Core.m_iBenchScore = 0;
		Core.loadGame();
		assertEquals(frames, Core.m_iBenchScore);
		// Starting a race with 480 must lay the same course in s_tma[21] as the benchmark did.
		Core.start(480);
		assertArrayEquals(course, Core.s_tma[21].m_jv);
	}

	@Test
	public void poundSwitchesTheCamera()
	{
		race();
		// Entry 14 of a frame's calls is the camera matrix; after pound the next frames load a
		// different one.
		String camera = StartGame.s_calls.get(14);
		press(KeyEvent.KEYCODE_POUND);
		StartGame.run(100);
		assertTrue(Core.s_bView);
		assertTrue(camera.startsWith("glMultMatrixf"));
		assertNotEquals(camera, StartGame.s_calls.get(14));
	}

	@Test
	public void scoresSurviveARestart() throws Exception
	{
		// launch zeroed the score fields, and a test's fresh files hold no save yet.
		assertEquals(0, Core.m_iHiScore);
		race();
		StartGame.run(2000);
		Core.m_iBenchArea = 480;
		Core.m_iBenchScore = 12;
		// One time unit left ends the race within 100 ms, and the high score and these bench
		// values reach the save before the relaunch reads them.
		Core.s_iTime = 1;
		StartGame.run(100);
		int hi = Core.m_iHiScore;
		assertTrue(hi > 0);
		// launch zeroes Core's fields, so anything seen afterwards came from the save.
		StartGame.launch();
		StartGame.run(200);
		assertEquals(hi, Core.m_iHiScore);
		assertEquals(480, Core.m_iBenchArea);
		assertEquals("012", Core.s_tutBench[1].m_sText);

		// A first byte of 0 says nothing is saved.
		try (DataOutputStream dos = new DataOutputStream(RuntimeEnvironment.getApplication().openFileOutput("scratchpad0", 0)))
		{
			dos.writeByte(0);
		}
		assertFalse(Core.loadGame());
		// A failed load leaves the loaded values as they were.
		assertEquals(hi, Core.m_iHiScore);
	}
}
