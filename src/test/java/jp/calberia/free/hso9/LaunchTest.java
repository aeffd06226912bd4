/*
 * Writes a save file before launch and checks that the title shows what it holds and is ready to
 * play.
 */
package jp.calberia.free.hso9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.calberia.free.nstu.TULib;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	@Test
	public void launchLoadsScoresAndShowsTheTitle() throws Exception
	{
		try (DataOutputStream dos = new DataOutputStream(RuntimeEnvironment.getApplication().openFileOutput("scratchpad0", 0)))
		{
			// A first byte of 1 marks a save; the ints follow as high score, bench area and bench
			// score, the order the title shows them in, 001234 and 077.
			dos.writeByte(1);
			dos.writeInt(1234);
			dos.writeInt(480);
			dos.writeInt(77);
		}
		TULib.RND_type = 0;
		StartGame.launch();
		StartGame.run(300);

		assertEquals(2, Core.s_iState);
		assertNotEquals(0, TULib.RND_type);
		assertNotNull(Core.s_tma[23]);
		assertEquals("[SCORE] [000000] [HI] [001234] [BENCH] [077] [VIEW] [ROAD RACER] [PRESS ANY KEY] soft: 順位 / 終了", StartGame.texts());
	}
}
