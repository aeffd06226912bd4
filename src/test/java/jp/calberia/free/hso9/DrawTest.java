/*
 * Starts the game under Robolectric through StartGame, begins a race with the space key, places
 * one enemy and runs on. It then checks StartGame.s_calls, a text log of GL calls. The models must
 * appear in order with their translate, rotate and draw count. Projection, fog and light must come
 * before the first push, and the 2D layer must be drawn last. White score pixels must be in
 * TextScreen's bitmap.
 */
package jp.calberia.free.hso9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;

import jp.calberia.free.tuar.TextScreen;
import jp.calberia.free.tudj.TUModel;

@RunWith(RobolectricTestRunner.class)
public class DrawTest
{
	/**
	 * Draw count is three vertices per strip triangle, as TUModel.build makes them; a 12-float
	 * strip gives 2 triangles, so 6. Mode 4 is GL_TRIANGLES.
	 */
	static String draw(float x, float y, float a, TUModel m)
	{
		int n = 0;
		for (float[] v : m.m_jv)	n += (v.length / 3 - 2) * 3;
		return "glTranslatef " + x + " " + y + " 0.0|glRotatef " + a + " 0.0 0.0 1.0|glDrawArrays 4 0 " + n;
	}

	@Test
	public void raceFrameDrawsTheSceneThenTheTexts()
	{
		StartGame.launch();
		StartGame.run(200);
		StartGame.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
		Core.s_iAppear = 1 << 20;
		// Enemy slot 3 is set to type 1 at (2, 60) before the next 100 ticks, so its draw is
		// expected.
		Core.s_iET[3] = 1;
		Core.s_fEX[3] = 2;
		Core.s_fEY[3] = 60;
		StartGame.run(100);

		// Expected positions are offsets from the player, scaled by 16.
		float fX = -Core.s_fX, fY = -Core.s_fY;
		List<String> want = new ArrayList<String>();
		want.add(draw(0, 0, 0, Core.s_tma[9]));
		for (int i = 0; i < 4; i++)
		{
			want.add(draw((Core.s_fRX[i] + fX) * 16, (Core.s_fRY[i] + fY + 40) * 16, 0, Core.s_tma[MainCanvas.s_mj[Core.s_iRT[i]][Core.s_iRL[i]]]));
		}
		// The player's model turns by its direction in degrees, less 90.
		want.add(draw(0, 0, (float)(Core.s_fDirection / Math.PI * 180.0f) - 90.0f, Core.s_tma[0]));
		want.add(draw((Core.s_fEX[3] + fX) * 16, (Core.s_fEY[3] + fY) * 16, 0, Core.s_tma[2]));
		List<String> got = new ArrayList<String>();
		List<String> c = StartGame.s_calls;
		for (int i = 0; i < c.size(); i++)
		{
			// In renderTranslateRotate, rotate comes right after translate. glDrawArrays is nine
			// entries on, past the scale, three client states and three pointers.
			if (c.get(i).startsWith("glTranslatef"))	got.add(c.get(i) + "|" + c.get(i + 1) + "|" + c.get(i + 9));
		}
		assertEquals(want, got);
		int first = c.indexOf("glPushMatrix");
		assertTrue(c.indexOf("glFrustumf -1.3648884 1.3648884 -1.8198512 1.8198512 5.0 30000.0") < first);
		assertTrue(c.indexOf("glFogf 2916 4500.0") < first);
		// 16384 is GL_LIGHT0 and 4611 GL_POSITION; TUModel.light negates the light vector into
		// this array.
		assertTrue(c.indexOf("glLightfv 16384 4611 [-2.0, -3.0, 2.0, 0.0] 0") < first);
		// Mode 5 is TextScreen.draw's triangle strip, followed by three disables.
		assertEquals("glDrawArrays 5 0 4", c.get(c.size() - 4));

		// The score, 000 and more, stands in white at (13, 5) of the 60 by 80 grid (8 pixels a unit).
		int white = 0;
		// Pixels 104..159 by 40..71 span 7 by 4 units from (13, 5).
		for (int x = 104; x < 160; x++)
		{
			for (int y = 40; y < 72; y++)	if (TextScreen.s_bmp.getPixel(x, y) == 0xffffffff)	white++;
		}
		assertTrue(white > 50);
	}
}
