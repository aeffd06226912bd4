/*
 * Checks, without Android, how models are built: TUModel copies of moved and turned faces,
 * TUBuilding placing models by block, TUTMesh turning heights and flags into faces, and road
 * pieces whose end edges match. A face's float array holds four x, y, z corners, 12 floats in all.
 */
package jp.calberia.free.hso9;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import jp.calberia.free.nstu.TUBuilding;
import jp.calberia.free.nstu.TUTMesh;
import jp.calberia.free.tudj.TUModel;

public class ModelTest
{
	static TUModel quad()
	{
		// One square face with corners (0,0), (1,0), (0,1), (1,1) at z 0 and the colour
		// 0xff112233.
		return new TUModel(new float[][] { { 0, 0, 0, 1, 0, 0, 0, 1, 0, 1, 1, 0 } }, null, null, 0xff112233);
	}

	@Test
	public void addAppendsATurnedMovedCopy()
	{
		TUModel src = quad(), m = new TUModel();
		m.add(src, 10, 20, 5);
		// A 90° turn maps (x, y) to (-y, x) before the move, so corner (1,0) becomes (10,21) and
		// (0,1) becomes (9,20).
		m.add(src, 10, 20, 5, 90);
		src.setZ(0, 1, (byte)7);
		// Changing the source after the adds must leave m's faces and colours untouched.
		src.m_jc[0][0] = 0;
		assertArrayEquals(new float[] { 10, 20, 5, 11, 20, 5, 10, 21, 5, 11, 21, 5 }, m.m_jv[0], 0);
		assertArrayEquals(new float[] { 10, 20, 5, 10, 21, 5, 9, 20, 5, 9, 21, 5 }, m.m_jv[1], 1e-5f);
		assertArrayEquals(new int[] { 0xff112233, 0xff112233 }, m.m_jc[0]);
		m.setZ(1, 3, (byte)-1);
		// Corner 3 of face 1 is z index 3 * 3 + 2 = 11.
		assertEquals(-1, m.m_jv[1][11], 0);
	}

	@Test
	public void buildingsGoToTheirBlocksOnce()
	{
		TUBuilding.init(1, 3, 80, 80, 1);
		TUBuilding.s_tum[0] = quad();
		TUBuilding.add(44.5f, 5, 0, 0, (short)0);
		// More than the 16 places the buffers start with.
		for (int i = 0; i < 20; i++)	TUBuilding.add(40, 85 + i, 1, 90, (short)0);
		assertNull(TUBuilding.getModel(0, 2));
		TUModel b = TUBuilding.getModel(0, 1);
		assertEquals(20, b.m_jv.length);
		assertArrayEquals(new float[] { 40, 24, 1, 40, 25, 1, 39, 24, 1, 39, 25, 1 }, b.m_jv[19], 1e-5f);
		TUBuilding.add(40, 100, 0, 0, (short)0);
		// After getModel, a further add in block 1 at y 100 leaves that block's model and its 20
		// faces as they were.
		assertSame(b, TUBuilding.getModel(0, 1));
		assertEquals(20, b.m_jv.length);
		// Block 0 keeps x 44.5 as given.
		assertEquals(44.5f, TUBuilding.getModel(0, 0).m_jv[0][0], 0);
	}

	@Test
	public void meshCellsTakeTheirCornerHeightsInBothLayouts()
	{
		TUTMesh t = new TUTMesh(2, 1, 10, -1, new int[] { 0xff000001, 0xff000002 });
		t.setZ(0, 0, (byte)1);
		t.setZ(1, 0, (byte)2);
		t.setZ(0, 1, (byte)3);
		t.setZ(1, 1, (byte)4);
		t.set(0, 0, 1, (byte)1);
		t.m_tt[0] = 2;
		TUModel m = t.getModel();
		// Cell 0, with bit 0 of m_tt clear, lists its corners from (0, 10) down to (0, 0), then
		// (10, 10) and (10, 0), each with its corner height.
		assertArrayEquals(new float[] { 0, 10, 3, 0, 0, 1, 10, 10, 4, 10, 0, 2 }, m.m_jv[0], 0);
		assertArrayEquals(new int[] { 0xff000001, 0xff000002 }, m.m_jc[0]);
		// m_tt[0] of 2 sets bit 1, so cell 1 lists its corners row by row from (10, 0).
		assertArrayEquals(new float[] { 10, 0, 2, 20, 0, 0, 10, 10, 4, 20, 10, 0 }, m.m_jv[1], 0);
		assertArrayEquals(new int[] { 0xff000001, 0xff000001 }, m.m_jc[1]);
		// Flags run on across rows: in a 3-wide grid, bit 3 is the first cell of row 1.
		t = new TUTMesh(3, 2, 10, -1, new int[] { 0xff000001 });
		t.m_tt[0] = 8;
		assertArrayEquals(new float[] { 0, 10, 0, 10, 10, 0, 0, 20, 0, 10, 20, 0 }, t.getModel().m_jv[3], 0);
	}

	// The left and right outer edges of a road piece at y.
	static float[] edges(TUModel m, float y)
	{
		// Starts from the widest range, so a piece with no corner at y keeps these two values.
		float[] e = { Float.MAX_VALUE, -Float.MAX_VALUE };
		for (float[] v : m.m_jv)
		{
			for (int i = 0; i < v.length; i += 3)
			{
				// Only corners exactly at y count.
				if (v[i + 1] != y)	continue;
				e[0] = Math.min(e[0], v[i]);
				e[1] = Math.max(e[1], v[i]);
			}
		}
		return e;
	}

	@Test
	public void roadPiecesMeetTheirNeighbours()
	{
		// Each piece's end edges at y 40 must equal the next piece's start edges at y -40, so
		// joined pieces leave no step.
		assertArrayEquals(new float[] { -4.125f, 4.125f }, edges(ModelRoad.getModelS2(), 40), 0);
		assertArrayEquals(edges(ModelRoad.getModelS2(), 40), edges(ModelRoad.getModelS23(), -40), 0);
		assertArrayEquals(edges(ModelRoad.getModelS3(), -40), edges(ModelRoad.getModelS23(), 40), 0);
		assertArrayEquals(edges(ModelRoad.getModelS3(), 40), edges(ModelRoad.getModelS34(), -40), 0);
		assertArrayEquals(edges(ModelRoad.getModelS4(), -40), edges(ModelRoad.getModelS34(), 40), 0);
		assertArrayEquals(edges(ModelRoad.getModelS2(), -40), edges(ModelRoad.getModelS32(), 40), 0);
		assertArrayEquals(new float[] { -9.75f, 1.75f }, edges(ModelRoad.getModelL3(), 40), 0);
		assertArrayEquals(new float[] { -3.375f, 11.375f }, edges(ModelRoad.getModelR4(), 40), 0);
	}
}
