package jp.calberia.free.nstu;

import java.util.ArrayList;
import java.util.Collections;

import jp.calberia.free.tuar.GLSurfaceViewEx;
import jp.calberia.free.tuar.TextScreen;

/**
 * A widget on the 2D layer, placed in TextScreen's grid units. The widgets added here are drawn
 * by putAll while put (m_bPut), and a touch goes to the first put one under it.
 */
public class TUWnd extends TUBase
{
	// The view the widgets are drawn through: it repaints them and times their selections.
	public static GLSurfaceViewEx s_di;
	public static ArrayList<TUWnd> s_list = new ArrayList<TUWnd>();
	static int s_iH, s_iW;
	static TUWnd s_tuwDown;

	public boolean m_bPut;
	public float m_fX, m_fY;
	public TUBtnListener m_tubl;

	// The view's size in pixels; the 2D layer's viewport is centred in it.
	static public void s_wm_size(int h, int w)
	{
		s_iH = h;		s_iW = w;
	}
	static public void add(TUWnd tuw)
	{
		s_list.add(tuw);
	}
	static public void add(TUWnd[] a)
	{
		Collections.addAll(s_list, a);
	}
	static public void s_setPut(TUWnd[] a, boolean b)
	{
		for (TUWnd tuw : a)	tuw.m_bPut = b;
	}
	public void setListener(TUBtnListener l)
	{
		m_tubl = l;
	}
	// No widget takes keys: each key goes on to the game.
	static public void onKeyDown(int keyCode)
	{
	}
	static public void putAll()
	{
		for (TUWnd tuw : s_list)
		{
			if (tuw.m_bPut)	tuw.paint();
		}
		// Soft labels 0 and 1 stand in the top left and top right corners.
		String[] sl = GLSurfaceViewEx.s_sSoftLabel;
		for (int i = 0; i < 2; i++)
		{
			if (sl[i] == null)	continue;
			float w = TextScreen.textWidth(sl[i]);
			float x = i == 0 ? 0.5f : TextScreen.s_iUX - w - 0.5f;
			TextScreen.fillRect(x - 0.5f, 0, w + 1, TUText.HEIGHT, 0xc0000000);
			TextScreen.drawText(sl[i], x, 0.5f, 0xffffffff);
		}
	}
	static public boolean onTouchDown()
	{
		float x = (s_fMouseX - (s_iW - TextScreen.s_iW) / 2) * TextScreen.s_iUX / TextScreen.s_iW;
		float y = (s_fMouseY - (s_iH - TextScreen.s_iH) / 2) * TextScreen.s_iUY / TextScreen.s_iH;
		for (TUWnd tuw : s_list)
		{
			if (tuw.m_bPut && tuw.isHit(x, y))
			{
				s_tuwDown = tuw;
				boolean b = tuw.down();
				s_di.call_wm_paint();
				return b;
			}
		}
		return false;
	}
	static public void onTouchUp()
	{
		if (s_tuwDown != null)
		{
			s_tuwDown.up();
			s_tuwDown = null;
			s_di.call_wm_paint();
		}
	}
	boolean isHit(float x, float y)
	{
		return false;
	}
	// Returns whether the widget took the touch.
	boolean down()
	{
		return false;
	}
	void up()
	{
	}
	void paint()
	{
	}
}
