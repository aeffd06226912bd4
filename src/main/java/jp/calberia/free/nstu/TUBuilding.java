/*
 * Keeps placed instances in a static grid of buckets and builds a model for each bucket on demand.
 * init sizes the grid and must run before anything else. add files each instance (x, y, z, a, type
 * t) into the bucket that its x, y falls in. getModel replays a bucket into a cached TUModel
 * assembled from the s_tum prototypes.
 */
package jp.calberia.free.nstu;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import jp.calberia.free.tudj.TUModel;

public class TUBuilding
{
	public static int s_iMX, s_iMY;
	public static float s_fBX, s_fBY;
	public static FloatBuffer[] s_fbaX, s_fbaY, s_fbaZ, s_fbaA;
	public static ShortBuffer[] s_sbaT;
	public static TUModel[] s_tum, s_tuma;

	static public void init(int mx, int my, float bx, float by, int mnum)
	{
		s_iMX = mx;		s_iMY = my;
		s_fBX = bx;		s_fBY = by;
		int size = mx * my;
		s_fbaX = new FloatBuffer[size];
		s_fbaY = new FloatBuffer[size];
		s_fbaZ = new FloatBuffer[size];
		s_fbaA = new FloatBuffer[size];
		s_sbaT = new ShortBuffer[size];
		s_tuma = new TUModel[size];
		s_tum = new TUModel[mnum];
	}
	static public void add(float x, float y, float z, float a, short t)
	{
		int i = getIndex(x, y);
		s_fbaX[i] = TUJLib.secureFloatBuffer(s_fbaX[i], 1, 16).put(x);
		s_fbaY[i] = TUJLib.secureFloatBuffer(s_fbaY[i], 1, 16).put(y);
		s_fbaZ[i] = TUJLib.secureFloatBuffer(s_fbaZ[i], 1, 16).put(z);
		s_fbaA[i] = TUJLib.secureFloatBuffer(s_fbaA[i], 1, 16).put(a);
		s_sbaT[i] = TUJLib.secureShortBuffer(s_sbaT[i], 1, 16).put(t);
	}
	static public int getIndex(float x, float y)
	{
		// Truncates to whole buckets: with s_fBX 100, x 250 gives column 2.
		return getIndex((int)(x / s_fBX), (int)(y / s_fBY));
	}
	static public int getIndex(int bx, int by)
	{
		// Row-major: with s_iMX 4, bucket (1, 2) is 4*2+1 = 9.
		return s_iMX * by + bx;
	}
	static public TUModel getModel(int bx, int by)
	{
		int i = getIndex(bx, by);
		// Built once per bucket and then cached; a bucket with no instances returns null, and
		// later add calls to an already built bucket do not change its model.
		if (s_tuma[i] == null && s_fbaX[i] != null)
		{
			s_tuma[i] = new TUModel();
			// Rewinds each buffer so that reading starts from the first stored instance.
			s_fbaX[i].position(0);
			s_fbaY[i].position(0);
			s_fbaZ[i].position(0);
			s_fbaA[i].position(0);
			s_sbaT[i].position(0);
			while (s_fbaX[i].hasRemaining())
			{
				// t indexes s_tum, so those prototypes must be assigned before this runs; x and y
				// are made relative to the bucket's corner.
				s_tuma[i].add(	s_tum[s_sbaT[i].get()],
								s_fbaX[i].get() - bx * s_fBX,
								s_fbaY[i].get() - by * s_fBY,
								s_fbaZ[i].get(), s_fbaA[i].get());
			}
		}
		return s_tuma[i];
	}
}
