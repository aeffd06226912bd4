package jp.calberia.free.nstu;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.calberia.free.tuar.TextScreen;

/**
 * A line of text. A text with a listener can be touched: it shows itself selected, and when the
 * selection runs out its listener's selectExpired runs.
 */
public class TUText extends TUWnd
{
	static final float HEIGHT = 4;
	static final int SELECT_MS = 300;

	public String m_sText;
	public int m_iColor;
	// 1 puts the text on a dark plate, so that it reads over the scene.
	public int m_iImage;
	public boolean m_bSelect;

	/**
	 * Reads a layout from the class path: one text a line, as x, y (grid units, top left), text and
	 * colour (RRGGBB), separated by tabs.
	 */
	static public TUText[] create(String name) throws IOException
	{
		InputStream is = TUText.class.getResourceAsStream("/" + name);
		if (is == null)	throw new FileNotFoundException(name);
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		ArrayList<TUText> a = new ArrayList<TUText>();
		for (String l; (l = br.readLine()) != null; )
		{
			String[] f = l.split("\t");
			TUText t = new TUText();
			t.m_fX = Float.parseFloat(f[0]);
			t.m_fY = Float.parseFloat(f[1]);
			t.m_sText = f[2];
			t.m_iColor = 0xff000000 | Integer.parseInt(f[3], 16);
			a.add(t);
		}
		br.close();
		return a.toArray(new TUText[a.size()]);
	}
	// The number in n digits, filled with zeros.
	public void setIntToStringZ(int v, int n)
	{
		setIntToStringZ(v, n, "", true);
	}
	// The number in n digits; each missing digit is a zero, or blank when zero is false.
	public void setIntToStringZ(int v, int n, String blank, boolean zero)
	{
		String s = Integer.toString(v);
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < n; i++)	sb.append(zero ? "0" : blank);
		m_sText = sb.append(s).toString();
	}
	@Override
	boolean isHit(float x, float y)
	{
		return m_tubl != null && m_fX <= x && x < m_fX + TextScreen.textWidth(m_sText) && m_fY <= y && y < m_fY + HEIGHT;
	}
	@Override
	boolean down()
	{
		m_bSelect = true;
		s_di.postDelayed(new Runnable() {
			public void run()
			{
				m_bSelect = false;
				m_tubl.selectExpired(TUText.this);
				s_di.call_wm_paint();
			}
		}, SELECT_MS);
		return true;
	}
	@Override
	void paint()
	{
		float w = TextScreen.textWidth(m_sText);
		// Selected: black on yellow; touchable: on a blue plate; m_iImage: on a dark plate.
		int plate = m_bSelect ? 0xffffdd00 : m_tubl != null ? 0xc0204890 : m_iImage != 0 ? 0x90000000 : 0;
		if (plate != 0)	TextScreen.fillRect(m_fX - 0.5f, m_fY, w + 1, HEIGHT, plate);
		TextScreen.drawText(m_sText, m_fX, m_fY + 0.5f, m_bSelect ? 0xff000000 : m_iColor);
	}
}
