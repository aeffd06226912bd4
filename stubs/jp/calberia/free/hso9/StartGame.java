package jp.calberia.free.hso9;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.nstu.TUBtn;
import jp.calberia.free.nstu.TUText;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.GLSurfaceViewEx;
import jp.calberia.free.tuar.TextScreen;

/**
 * The start runner: runs the game under Robolectric (the host; robolectric.properties gives it a
 * 480x640 screen) and plays the part of the GL thread, which Robolectric does not run, with the
 * GL10 stand-in: it draws a frame whenever a timer tick asked for one. It starts the ranking stand-in, presses the keys it is
 * given, prints each state change with the texts on screen and each page the game opens, and
 * saves the 2D layer to target/screen.png.
 *
 *   mvn -q test -Dtest=StartGame -Dsecs=20 -Dkeys=2:62,5:21:2
 *
 * keys: second:keycode[:seconds held], comma separated. The tests start the game through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame
{
	public static hso9 s_app;
	// The GL calls of the last frame drawn.
	public static final List<String> s_calls = new ArrayList<String>();
	static final GL10 s_gl = GLRecorder.create(s_calls);

	// Starts the game as a fresh process does, and gives its view the GL surface.
	public static hso9 launch()
	{
		Core.s_iState = 0;
		Core.m_iHiScore = Core.m_iBenchArea = Core.m_iBenchScore = 0;
		Core.s_bPause = Core.m_bBench = Core.s_bView = Core.s_bKeyLeft = Core.s_bKeyRight = false;
		Core.m_lBench = 0;
		Core.m_iWait = 0;
		TUWnd.s_list.clear();
		TUBase.s_bRepaint = false;
		ActivityEx.setBenchMark(false);
		GLSurfaceViewEx.s_sSoftLabel = new String[2];
		s_app = Robolectric.buildActivity(hso9.class).setup().get();
		s_app.m_mc.onSurfaceCreated(s_gl, null);
		s_app.m_mc.onSurfaceChanged(s_gl, 480, 640);
		return s_app;
	}
	// Lets ms milliseconds pass on the main looper's clock, 10 at a time, drawing what is asked.
	public static void run(long ms)
	{
		for (long t = 0; t < ms; t += 10)
		{
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(10));
			frame();
		}
	}
	public static void frame()
	{
		if (TUBase.s_bRepaint)
		{
			s_calls.clear();
			s_app.m_mc.onDrawFrame(s_gl);
		}
	}
	public static void key(int action, int keyCode)
	{
		s_app.dispatchKeyEvent(new KeyEvent(action, keyCode));
	}
	public static void touch(int action, float x, float y)
	{
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		s_app.m_mc.dispatchTouchEvent(e);
		e.recycle();
	}
	// The texts, buttons and soft labels on screen.
	public static String texts()
	{
		StringBuilder sb = new StringBuilder();
		for (TUWnd w : TUWnd.s_list)
		{
			if (w.m_bPut)	sb.append('[').append(w instanceof TUBtn ? ((TUBtn)w).m_sText : ((TUText)w).m_sText).append("] ");
		}
		return sb.append("soft: ").append(GLSurfaceViewEx.s_sSoftLabel[0]).append(" / ").append(GLSurfaceViewEx.s_sSoftLabel[1]).toString();
	}

	@Test
	public void start() throws Exception
	{
		RankServer rs = new RankServer();
		rs.proxy();
		long end = Long.getLong("secs", 10) * 1000;
		List<long[]> keys = new ArrayList<long[]>();
		for (String k : System.getProperty("keys", "").split(","))
		{
			if (k.isEmpty())	continue;
			String[] f = k.split(":");
			long t = Long.parseLong(f[0]) * 1000, code = Long.parseLong(f[1]);
			keys.add(new long[] { t, KeyEvent.ACTION_DOWN, code });
			keys.add(new long[] { t + (f.length > 2 ? Long.parseLong(f[2]) * 1000 : 0), KeyEvent.ACTION_UP, code });
		}
		launch();
		int state = -1;
		long shown = 0, begun = System.currentTimeMillis();
		for (long t = 0; t <= end && !s_app.isFinishing(); t += 10)
		{
			// As on a device, looper time runs no faster than the wall clock the benchmark reads.
			long ahead = t - (System.currentTimeMillis() - begun);
			if (ahead > 0)	Thread.sleep(ahead);
			for (long[] k : keys)
			{
				if (k[0] != t)	continue;
				System.out.println(String.format("%6.2f s  key %s %d", t / 1000.0, k[1] == KeyEvent.ACTION_DOWN ? "down" : "up", k[2]));
				key((int)k[1], (int)k[2]);
			}
			run(10);
			// A state's texts are put by the frames after it changes, so they are shown 0.1 s on.
			if (state != Core.s_iState)
			{
				state = Core.s_iState;
				shown = t + 100;
			}
			if (t == shown)	System.out.println(String.format("%6.2f s  state %d: %s", t / 1000.0, state, texts()));
			for (Intent i; (i = shadowOf(s_app).getNextStartedActivity()) != null; )
			{
				System.out.println(String.format("%6.2f s  opens %s", t / 1000.0, i.getData()));
			}
		}
		System.out.println(s_app.isFinishing() ? "finished" : "screen: " + texts());
		System.out.println("ranking server kept: " + rs.m_posts);
		rs.stop();
		// The 2D layer over a grey ground (the 3D scene is not drawn here).
		if (TextScreen.s_bmp != null)
		{
			Bitmap b = Bitmap.createBitmap(TextScreen.s_iW, TextScreen.s_iH, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			c.drawColor(0xff606060);
			c.drawBitmap(TextScreen.s_bmp, 0, 0, null);
			try (FileOutputStream os = new FileOutputStream("target/screen.png"))
			{
				b.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			System.out.println("2D layer saved to target/screen.png");
		}
	}
}
