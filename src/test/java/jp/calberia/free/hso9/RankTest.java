/*
 * Runs the title with a local ranking server reached through the proxy properties, then presses
 * menu and checks what is posted, which page opens and what happens to the saved high score. Bench
 * area 480 and bench score 33 are set before each test.
 */
package jp.calberia.free.hso9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.KeyEvent;

@RunWith(RobolectricTestRunner.class)
public class RankTest
{
	RankServer m_rs;

	@Before
	public void title() throws Exception
	{
		m_rs = new RankServer();
		// The proxy settings send the game's HTTP requests to the local server; stop() clears them
		// so later tests connect directly.
		m_rs.proxy();
		StartGame.launch();
		StartGame.run(200);
		Core.m_iBenchArea = 480;
		Core.m_iBenchScore = 33;
	}
	@After
	public void stop()
	{
		m_rs.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
	static void menu()
	{
		// Only the down event is sent; the title acts on it.
		StartGame.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
	}

	@Test
	public void menuPostsTheBestScoreAndOpensItsEntry()
	{
		Core.m_iHiScore = 500;
		menu();
		Map<String, String> f = m_rs.m_posts.get(0);
		// TreeMap sorts the keys, so the string does not depend on the map's order.
		assertEquals("{ap=hso9, ba=480, bs=33, mc=sp, sc=500}", new TreeMap<String, String>(f).toString());
		Intent i = shadowOf(StartGame.s_app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The day, in the same yyyyMMdd format the server sends back, is part of the opened page's
		// address.
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals("http://ranking.example/rank7_entry.php?ap=hso9&ra=1&dt=" + day, i.getDataString());
		assertEquals(0, Core.m_iHiScore);
		Core.m_iHiScore = 9;
		// A posted score is zeroed in the save too, so loading brings back 0, not the 9 set just
		// before.
		Core.loadGame();
		assertEquals(0, Core.m_iHiScore);
		assertTrue(StartGame.s_app.isFinishing());
	}

	@Test
	public void withNoScoreOnlyTheRankingPageOpens()
	{
		menu();
		// With a high score of 0 nothing is posted and the put page opens.
		assertEquals(0, m_rs.m_posts.size());
		assertEquals("http://ranking.example/rank7_put.php?ap=hso9", shadowOf(StartGame.s_app).getNextStartedActivity().getDataString());
	}

	@Test
	public void aFailedPostKeepsTheScore()
	{
		// With the server stopped the post fails: no page opens, the score is kept and the
		// activity still finishes.
		m_rs.stop();
		Core.m_iHiScore = 500;
		menu();
		assertNull(shadowOf(StartGame.s_app).getNextStartedActivity());
		assertEquals(500, Core.m_iHiScore);
		assertTrue(StartGame.s_app.isFinishing());
	}
}
