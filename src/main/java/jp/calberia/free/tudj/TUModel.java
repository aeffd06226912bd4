package jp.calberia.free.tudj;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * A model of triangle strips: strip p holds vertices (x, y, z each) in m_jv[p], triangle k of it
 * is vertices k, k+1 and k+2 (so four vertices make a quad), coloured m_jc[p][k] (ARGB).
 */
public class TUModel
{
	static float s_fAmbient, s_fDirectional;
	static float[] s_fVector = new float[3];

	public float[][] m_jv = new float[0][];
	public int[][] m_jc = new int[0][];
	// The triangles as drawn (vertex, normal, colour), made again after a change.
	FloatBuffer m_fb;

	public TUModel()
	{
	}
	// jn and jt (normals and texture coordinates) are not kept: normals come from the faces.
	public TUModel(float[][] jv, float[][] jn, float[][] jt, int[][] jc)
	{
		m_jv = jv;
		m_jc = jc;
	}
	// Every triangle in colour c.
	public TUModel(float[][] jv, float[][] jn, float[][] jt, int c)
	{
		m_jv = jv;
		m_jc = new int[jv.length][];
		for (int p = 0; p < jv.length; p++)
		{
			m_jc[p] = new int[jv[p].length / 3 - 2];
			Arrays.fill(m_jc[p], c);
		}
	}
	/**
	 * Reads "resource:///X", the file /X on the class path: one strip a line, its colour (RRGGBB)
	 * then the x y z of its vertices.
	 */
	public TUModel(String url) throws IOException
	{
		InputStream is = TUModel.class.getResourceAsStream(url.substring("resource://".length()));
		if (is == null)	throw new FileNotFoundException(url);
		BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		ArrayList<float[]> v = new ArrayList<float[]>();
		ArrayList<int[]> c = new ArrayList<int[]>();
		for (String l; (l = br.readLine()) != null; )
		{
			String[] f = l.trim().split("\\s+");
			float[] jv = new float[f.length - 1];
			for (int i = 0; i < jv.length; i++)	jv[i] = Float.parseFloat(f[i + 1]);
			int[] jc = new int[jv.length / 3 - 2];
			Arrays.fill(jc, 0xff000000 | Integer.parseInt(f[0], 16));
			v.add(jv);
			c.add(jc);
		}
		br.close();
		m_jv = v.toArray(m_jv);
		m_jc = c.toArray(m_jc);
	}
	public void add(TUModel m, float x, float y, float z)
	{
		add(m, x, y, z, 0);
	}
	// Appends a copy of m turned a degrees about the z axis, then moved by (x, y, z).
	public void add(TUModel m, float x, float y, float z, float a)
	{
		float c = (float)Math.cos(Math.toRadians(a)), s = (float)Math.sin(Math.toRadians(a));
		int n = m_jv.length;
		m_jv = Arrays.copyOf(m_jv, n + m.m_jv.length);
		m_jc = Arrays.copyOf(m_jc, n + m.m_jc.length);
		for (int p = 0; p < m.m_jv.length; p++)
		{
			float[] v = m.m_jv[p].clone();
			for (int i = 0; i < v.length; i += 3)
			{
				float vx = v[i], vy = v[i + 1];
				v[i] = vx * c - vy * s + x;
				v[i + 1] = vx * s + vy * c + y;
				v[i + 2] += z;
			}
			m_jv[n + p] = v;
			m_jc[n + p] = m.m_jc[p].clone();
		}
		m_fb = null;
	}
	// Sets the height of vertex i of strip p.
	public void setZ(int p, int i, byte z)
	{
		m_jv[p][i * 3 + 2] = z;
		m_fb = null;
	}
	static public void setAmbient(float f)
	{
		s_fAmbient = f;
	}
	static public void setDirectional(float f)
	{
		s_fDirectional = f;
	}
	// The direction the light travels in.
	static public void setVector3D(float x, float y, float z)
	{
		s_fVector = new float[] { x, y, z };
	}
	// Sets the light in the current (camera) coordinates.
	static void light(GL10 gl)
	{
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		gl.glEnable(GL10.GL_NORMALIZE);
		gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, new float[] { 0, 0, 0, 1 }, 0);
		gl.glLightModelf(GL10.GL_LIGHT_MODEL_TWO_SIDE, 1);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, new float[] { s_fAmbient, s_fAmbient, s_fAmbient, 1 }, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, new float[] { s_fDirectional, s_fDirectional, s_fDirectional, 1 }, 0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, new float[] { -s_fVector[0], -s_fVector[1], -s_fVector[2], 0 }, 0);
	}
	void draw(GL10 gl)
	{
		if (m_fb == null)	build();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 40, m_fb.position(0));
		gl.glNormalPointer(GL10.GL_FLOAT, 40, m_fb.position(3));
		gl.glColorPointer(4, GL10.GL_FLOAT, 40, m_fb.position(6));
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, m_fb.capacity() / 10);
	}
	void build()
	{
		int n = 0;
		for (float[] v : m_jv)	n += v.length / 3 - 2;
		m_fb = ByteBuffer.allocateDirect(n * 3 * 40).order(ByteOrder.nativeOrder()).asFloatBuffer();
		for (int p = 0; p < m_jv.length; p++)
		{
			float[] v = m_jv[p];
			for (int k = 0; k < v.length / 3 - 2; k++)
			{
				// Odd triangles of a strip are taken in turned order so that all face one way.
				int a = (k + (k & 1)) * 3, b = (k + 1 - (k & 1)) * 3, c = (k + 2) * 3;
				float ux = v[b] - v[a], uy = v[b + 1] - v[a + 1], uz = v[b + 2] - v[a + 2];
				float wx = v[c] - v[a], wy = v[c + 1] - v[a + 1], wz = v[c + 2] - v[a + 2];
				int col = m_jc[p][k];
				for (int i : new int[] { a, b, c })
				{
					m_fb.put(v, i, 3);
					m_fb.put(uy * wz - uz * wy).put(uz * wx - ux * wz).put(ux * wy - uy * wx);
					m_fb.put((col >> 16 & 255) / 255.0f).put((col >> 8 & 255) / 255.0f).put((col & 255) / 255.0f).put((col >>> 24) / 255.0f);
				}
			}
		}
	}
}
