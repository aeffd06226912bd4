package jp.calberia.free.tudj;

import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLU;

/**
 * 3D drawing through s_g3d, the frame's Graphics: the camera, the perspective and fog settings,
 * and models drawn scaled by s_ma.
 */
public class TU3DLib
{
	// Mode bit for render*: lit by the light and fogged; without it, the model's own colours.
	public static final int LIT = 2;

	public static float s_ma = 1;
	public static Graphics s_g3d;
	static float s_fNear, s_fFar, s_fFovy;
	static int s_iFog;
	static boolean s_bFog;
	static float s_fFogStart, s_fFogEnd;

	static public void setPerspectiveView(float near, float far, float fovy)
	{
		s_fNear = near;		s_fFar = far;		s_fFovy = fovy;
	}
	static public void setFog(int rgb, boolean b)
	{
		s_iFog = rgb;		s_bFog = b;
	}
	static public void setFogLinear(float start, float end)
	{
		s_fFogStart = start;	s_fFogEnd = end;
	}
	static public void lookAt(float ex, float ey, float ez, float cx, float cy, float cz, float ux, float uy, float uz)
	{
		GL10 gl = s_g3d.m_gl;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, ex, ey, ez, cx, cy, cz, ux, uy, uz);
		TUModel.light(gl);
	}
	// tra is not used here; the callers pass null.
	static public void render(TUModel m, Transform tra, int mode)
	{
		renderTranslateRotate(m, 0, 0, 0, 0, 0, 1, 0, mode);
	}
	static public void renderTranslate(TUModel m, float x, float y, float z, int mode)
	{
		renderTranslateRotate(m, x, y, z, 0, 0, 1, 0, mode);
	}
	// Draws m turned angle degrees about (ax, ay, az) and moved to (x, y, z).
	static public void renderTranslateRotate(TUModel m, float x, float y, float z, float ax, float ay, float az, float angle, int mode)
	{
		GL10 gl = s_g3d.m_gl;
		if ((mode & LIT) != 0)
		{
			gl.glEnable(GL10.GL_LIGHTING);
			if (s_bFog)	gl.glEnable(GL10.GL_FOG);
		}
		else
		{
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glDisable(GL10.GL_FOG);
		}
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		gl.glRotatef(angle, ax, ay, az);
		gl.glScalef(s_ma, s_ma, s_ma);
		m.draw(gl);
		gl.glPopMatrix();
	}
}
