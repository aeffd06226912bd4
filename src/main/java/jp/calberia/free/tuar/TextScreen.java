package jp.calberia.free.tuar;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

/**
 * The 2D layer: a bitmap of the viewport (s_iW by s_iH pixels) addressed in a grid of s_iUX by
 * s_iUY units, drawn over the 3D scene as a texture.
 */
public class TextScreen
{
	public static int s_iUX, s_iUY, s_iW, s_iH;
	public static Bitmap s_bmp;
	static Canvas s_cv;
	static final Paint s_p = new Paint(Paint.ANTI_ALIAS_FLAG);
	static FloatBuffer s_fbV, s_fbT;

	static public void init(int ux, int uy, int w, int h)
	{
		s_iUX = ux;		s_iUY = uy;
		s_iW = w;		s_iH = h;
		// GL ES 1.0 textures are powers of two; the layer takes the top left part.
		int tw = 1, th = 1;
		while (tw < w)	tw <<= 1;
		while (th < h)	th <<= 1;
		s_bmp = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
		s_cv = new Canvas(s_bmp);
		s_p.setTextSize(3.0f * h / uy);
		s_fbV = floats(0, 0, 1, 0, 0, 1, 1, 1);
		s_fbT = floats(0, 0, (float)w / tw, 0, 0, (float)h / th, (float)w / tw, (float)h / th);
	}
	static FloatBuffer floats(float... f)
	{
		FloatBuffer fb = ByteBuffer.allocateDirect(f.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(f).position(0);
		return fb;
	}
	static public void clear()
	{
		s_bmp.eraseColor(0);
	}
	static public void fillRect(float x, float y, float w, float h, int argb)
	{
		s_p.setColor(argb);
		s_cv.drawRect(x * s_iW / s_iUX, y * s_iH / s_iUY, (x + w) * s_iW / s_iUX, (y + h) * s_iH / s_iUY, s_p);
	}
	// Text 3 units high, its top at y.
	static public void drawText(String s, float x, float y, int argb)
	{
		s_p.setColor(argb);
		s_cv.drawText(s, x * s_iW / s_iUX, y * s_iH / s_iUY - s_p.ascent(), s_p);
	}
	static public float textWidth(String s)
	{
		return s_p.measureText(s) * s_iUX / s_iW;
	}
	// Draws the layer over the viewport; the caller has set a 0..1 orthographic projection.
	static public void draw(GL10 gl)
	{
		gl.glEnable(GL10.GL_TEXTURE_2D);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, s_bmp, 0);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 1);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, s_fbV);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, s_fbT);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
