package jp.calberia.free.tuar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import jp.calberia.free.nstu.TUBase;
import jp.calberia.free.tudj.Graphics;
import jp.calberia.free.tudj.TU3DLib;

/**
 * A GL view that is its own renderer and renders when asked: each frame clears to the background,
 * runs wm_paint, and puts the 2D layer on top when wm_paint switched to it.
 */
public class GLSurfaceViewEx extends GLSurfaceView implements GLSurfaceView.Renderer
{
	public static String[] s_sSoftLabel = new String[2];

	// 1 makes to2D set an orthographic projection for the 2D layer.
	public int m_iOrtho;
	// The viewport is the largest m_iVPX:m_iVPY rectangle in the middle of the view.
	public int m_iVPX = 3, m_iVPY = 4;
	public int m_iVWidth, m_iVHeight;
	int m_iVLeft, m_iVBottom;
	int m_iBackground = 0xff000000;
	boolean m_b2D;

	public GLSurfaceViewEx(Context c)
	{
		super(c);
		setRenderer(this);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}
	public void wm_paint()
	{
	}
	public void call_wm_paint()
	{
		TUBase.s_bRepaint = true;
		requestRender();
	}
	public boolean onTouchDown(float x, float y)
	{
		return false;
	}
	public boolean onTouchUp(float x, float y)
	{
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN)	return onTouchDown(e.getX(), e.getY());
		if (e.getActionMasked() == MotionEvent.ACTION_UP)	return onTouchUp(e.getX(), e.getY());
		return true;
	}
	public void setBackgroundOfRGB(int rgb)
	{
		m_iBackground = 0xff000000 | rgb;
	}
	// Alpha 0 or 1 and red, green, blue of 0..31 each.
	public void setBackgroundOfARGB1555(int a, int r, int g, int b)
	{
		m_iBackground = (a != 0 ? 0xff000000 : 0) | (r * 255 / 31) << 16 | (g * 255 / 31) << 8 | (b * 255 / 31);
	}
	public void setDepthTest(boolean b)
	{
		if (b)	TU3DLib.s_g3d.m_gl.glEnable(GL10.GL_DEPTH_TEST);
		else	TU3DLib.s_g3d.m_gl.glDisable(GL10.GL_DEPTH_TEST);
	}
	// From here on the frame draws on a fresh 2D layer, which goes over the 3D scene.
	public void to2D()
	{
		GL10 gl = TU3DLib.s_g3d.m_gl;
		if (m_iOrtho != 0)
		{
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			gl.glOrthof(0, 1, 1, 0, -1, 1);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
		}
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_FOG);
		gl.glDisable(GL10.GL_LIGHTING);
		TextScreen.clear();
		m_b2D = true;
	}
	static public void setSoftLabel(int i, String s)
	{
		s_sSoftLabel[i] = s;
	}
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		int[] tex = new int[1];
		gl.glGenTextures(1, tex, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, tex[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	}
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		m_iVWidth = Math.min(w, h * m_iVPX / m_iVPY);
		m_iVHeight = m_iVWidth * m_iVPY / m_iVPX;
		m_iVLeft = (w - m_iVWidth) / 2;
		m_iVBottom = (h - m_iVHeight) / 2;
	}
	public void onDrawFrame(GL10 gl)
	{
		TU3DLib.s_g3d = new Graphics(gl, (float)m_iVWidth / m_iVHeight);
		gl.glViewport(m_iVLeft, m_iVBottom, m_iVWidth, m_iVHeight);
		gl.glClearColor((m_iBackground >> 16 & 255) / 255.0f, (m_iBackground >> 8 & 255) / 255.0f, (m_iBackground & 255) / 255.0f, (m_iBackground >>> 24) / 255.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		wm_paint();
		if (m_b2D)
		{
			m_b2D = false;
			TextScreen.draw(gl);
		}
		TUBase.s_bRepaint = false;
	}
}
