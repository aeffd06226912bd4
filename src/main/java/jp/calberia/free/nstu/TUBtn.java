package jp.calberia.free.nstu;

import jp.calberia.free.tuar.TextScreen;

/**
 * A button that tells its listener when it goes down and up.
 */
public class TUBtn extends TUWnd
{
	public String m_sText;
	public float m_fW, m_fH;
	public boolean m_bDown;

	/**
	 * A w by h button, y units above the bottom; its inner edge stands x units left (x < 0) or
	 * right of the centre line.
	 */
	public TUBtn(String s, int w, int x, int y, int h)
	{
		m_sText = s;
		m_fW = w;		m_fH = h;
		m_fX = TextScreen.s_iUX / 2 + x - (x < 0 ? w : 0);
		m_fY = TextScreen.s_iUY - y - h;
	}
	@Override
	boolean isHit(float x, float y)
	{
		return m_fX <= x && x < m_fX + m_fW && m_fY <= y && y < m_fY + m_fH;
	}
	@Override
	boolean down()
	{
		m_bDown = true;
		return m_tubl.onButtonDown(this);
	}
	@Override
	void up()
	{
		m_bDown = false;
		m_tubl.onButtonUp(this);
	}
	@Override
	void paint()
	{
		// Pressed: black on orange; else white on grey.
		TextScreen.fillRect(m_fX, m_fY, m_fW, m_fH, m_bDown ? 0xffffa000 : 0xc0505050);
		float w = TextScreen.textWidth(m_sText);
		TextScreen.drawText(m_sText, m_fX + (m_fW - w) / 2, m_fY + (m_fH - 3) / 2, m_bDown ? 0xff000000 : 0xffffffff);
	}
}
