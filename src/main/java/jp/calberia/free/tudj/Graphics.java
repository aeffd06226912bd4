/*
 * Each frame, GLSurfaceViewEx.onDrawFrame makes a new Graphics and stores it in TU3DLib.s_g3d. Its
 * methods read TU3DLib's static settings when they are called, so setPerspectiveView and setFog
 * must have run first.
 */
package jp.calberia.free.tudj;

import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLU;

/**
 * The frame's GL, with the viewport's aspect ratio; applies TU3DLib's perspective and fog.
 */
public class Graphics
{
	public GL10 m_gl;
	float m_fAspect;

	public Graphics(GL10 gl, float aspect)
	{
		m_gl = gl;
		m_fAspect = aspect;
	}
	public void execPerspectiveView()
	{
		m_gl.glMatrixMode(GL10.GL_PROJECTION);
		m_gl.glLoadIdentity();
		// The aspect is the viewport's width over its height; the default 3:4 viewport gives 0.75.
		GLU.gluPerspective(m_gl, TU3DLib.s_fFovy, m_fAspect, TU3DLib.s_fNear, TU3DLib.s_fFar);
		m_gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
	public void _execFog()
	{
		if (!TU3DLib.s_bFog)
		{
			m_gl.glDisable(GL10.GL_FOG);
			return;
		}
		int c = TU3DLib.s_iFog;
		m_gl.glEnable(GL10.GL_FOG);
		m_gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
		// RRGGBB is split into 0..1 channels, with alpha fixed at 1; the top byte of s_iFog is
		// ignored.
		m_gl.glFogfv(GL10.GL_FOG_COLOR, new float[] { (c >> 16 & 255) / 255.0f, (c >> 8 & 255) / 255.0f, (c & 255) / 255.0f, 1 }, 0);
		m_gl.glFogf(GL10.GL_FOG_START, TU3DLib.s_fFogStart);
		m_gl.glFogf(GL10.GL_FOG_END, TU3DLib.s_fFogEnd);
	}
}
