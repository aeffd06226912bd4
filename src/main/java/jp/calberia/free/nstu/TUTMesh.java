/*
 * Holds a terrain grid of mx by my square cells of side ms and builds one model from it. Each cell
 * has two triangle colour indices in m_dt and one diagonal bit in m_tt. Cells share corner heights
 * in m_sl, which has one more point per row and per column than there are cells. getModel fills
 * one of two four-corner templates per cell with that cell's heights and colours and adds it at
 * the cell's offset.
 */
package jp.calberia.free.nstu;

import jp.calberia.free.tudj.TUModel;

public class TUTMesh extends TUWnd
{
	public int m_mx, m_my;
	public float m_ms;
	public int[] m_rgb;
	public byte[] m_dt, m_tt, m_sl;
	public TUModel m_tumT0, m_tumT1;

	public TUTMesh(int mx, int my, float ms, int nor, int[] rgb)
	{
		m_mx = mx;		m_my = my;
		m_ms = ms;		m_rgb = rgb;
		m_dt = new byte[mx * my * 2];
		// One bit per cell, rounded up to whole bytes: 10 cells need 2 bytes.
		m_tt = new byte[(mx * my + 7) / 8];
		m_sl = new byte[(mx + 1) * (my + 1)];
		float[][] jn = { new float[1] };
		int[][] jc = { new int[2] };
		jn[0][0] = nor;
		jc[0][0] = jc[0][1] = rgb[0];
		// Cell templates of four corner vertices (x, y, z each);
		// T1 is used for isLD cells, T0 for the others.
		float[][] jv0 = { new float[12] };
		// T0 corners in order are (0, ms), (0, 0), (ms, ms), (ms, 0), matching the height order in
		// getModel.
		jv0[0][1] = ms;
		jv0[0][6] = ms;
		jv0[0][7] = ms;
		jv0[0][9] = ms;
		m_tumT0 = new TUModel(jv0, jn, null, jc);
		float[][] jv1 = { new float[12] };
		// T1 corners in order are (0, 0), (ms, 0), (0, ms), (ms, ms).
		jv1[0][3] = ms;
		jv1[0][7] = ms;
		jv1[0][9] = ms;
		jv1[0][10] = ms;
		m_tumT1 = new TUModel(jv1, jn, null, jc);
	}
	public byte get(int mx, int my, int tr)
	{
		// Two entries per cell, and tr picks the triangle: with m_mx 4, cell (1, 2) triangle 1 is
		// 16+2+1 = 19.
		return m_dt[(m_mx * my * 2) + (mx * 2) + tr];
	}
	public byte getZ(int gx, int gy)
	{
		return m_sl[(m_mx + 1) * gy + gx];
	}
	public boolean isLD(int mx, int my)
	{
		// Cell number n is bit n&7 of byte n>>3, so cell 11 is bit 3 of byte 1.
		return (m_tt[(m_mx * my + mx) >> 3] & (1 << ((m_mx * my + mx) & 7))) != 0;
	}
	public void set(int mx, int my, byte dt)
	{
		set(mx, my, 0, dt);
		set(mx, my, 1, dt);
	}
	public void set(int mx, int my, int tr, byte dt)
	{
		m_dt[(m_mx * my * 2) + (mx * 2) + tr] = dt;
	}
	public void setZ(int gx, int gy, byte v)
	{
		m_sl[(m_mx + 1) * gy + gx] = v;
	}
	public TUModel getModel()
	{
		TUModel r = new TUModel();
		for (int y = 0; y < m_my; ++y)
		{
			for (int x = 0; x < m_mx; ++x)
			{
				if (isLD(x, y))
				{
					// The templates are overwritten for every cell, so after the loop they hold
					// the last cell's heights and colours.
					m_tumT1.setZ(0, 0, getZ(x, y));
					m_tumT1.setZ(0, 1, getZ(x + 1, y));
					m_tumT1.setZ(0, 2, getZ(x, y + 1));
					m_tumT1.setZ(0, 3, getZ(x + 1, y + 1));
					// Stored triangle bytes serve as indices into m_rgb.
					m_tumT1.m_jc[0][0] = m_rgb[get(x, y, 0)];
					m_tumT1.m_jc[0][1] = m_rgb[get(x, y, 1)];
					r.add(m_tumT1, x * m_ms, y * m_ms, 0);
				}
				else
				{
					m_tumT0.setZ(0, 0, getZ(x, y + 1));
					m_tumT0.setZ(0, 1, getZ(x, y));
					m_tumT0.setZ(0, 2, getZ(x + 1, y + 1));
					m_tumT0.setZ(0, 3, getZ(x + 1, y));
					m_tumT0.m_jc[0][0] = m_rgb[get(x, y, 0)];
					m_tumT0.m_jc[0][1] = m_rgb[get(x, y, 1)];
					r.add(m_tumT0, x * m_ms, y * m_ms, 0);
				}
			}
		}
		return r;
	}
}
