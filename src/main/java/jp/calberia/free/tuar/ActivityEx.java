package jp.calberia.free.tuar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * An activity run by wm_create and a timer, wm_timer(c), c being the whole 1/60 s frames passed
 * since the last tick.
 */
public class ActivityEx extends Activity
{
	public static ActivityEx s_ae;
	static boolean s_bBench;

	int m_iTimer;
	long m_lStart;
	int m_iFrame;
	final Handler m_h = new Handler(Looper.getMainLooper());
	final Runnable m_rTick = new Runnable() {
		public void run()
		{
			tick();
		}
	};

	@Override
	protected void onCreate(Bundle b)
	{
		super.onCreate(b);
		s_ae = this;
		wm_create();
	}
	@Override
	protected void onDestroy()
	{
		m_h.removeCallbacks(m_rTick);
		super.onDestroy();
	}
	public void wm_create()
	{
	}
	public void wm_timer(int c)
	{
	}
	// Calls wm_timer every ms milliseconds (every millisecond while benchmarking).
	public void setTimer(int ms)
	{
		m_iTimer = ms;
		m_lStart = SystemClock.uptimeMillis();
		m_iFrame = 0;
		m_h.removeCallbacks(m_rTick);
		m_h.postDelayed(m_rTick, ms);
	}
	void tick()
	{
		int f = (int)((SystemClock.uptimeMillis() - m_lStart) * 60 / 1000);
		int c = f - m_iFrame;
		m_iFrame = f;
		wm_timer(c);
		if (!isFinishing())	m_h.postDelayed(m_rTick, s_bBench ? 1 : m_iTimer);
	}
	static public void setBenchMark(boolean b)
	{
		s_bBench = b;
	}
	static public void quit()
	{
		s_ae.finish();
	}
	// Opens url in the browser.
	public void launch(String url)
	{
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
