package jp.calberia.free.nstu;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

import android.content.Context;

import jp.calberia.free.tuar.ActivityEx;

public class TUJLib
{
	/**
	 * Returns b, or a copy grown by grow, with room for need more values after its position and
	 * its limit just after them, so that position(0) reads back exactly what was put.
	 */
	static public FloatBuffer secureFloatBuffer(FloatBuffer b, int need, int grow)
	{
		int pos = b == null ? 0 : b.position();
		if (b == null || b.capacity() - pos < need)
		{
			FloatBuffer n = FloatBuffer.allocate(Math.max((b == null ? 0 : b.capacity()) + grow, pos + need));
			if (b != null)	n.put((FloatBuffer)b.flip());
			b = n;
		}
		b.limit(pos + need);
		return b;
	}
	static public ShortBuffer secureShortBuffer(ShortBuffer b, int need, int grow)
	{
		int pos = b == null ? 0 : b.position();
		if (b == null || b.capacity() - pos < need)
		{
			ShortBuffer n = ShortBuffer.allocate(Math.max((b == null ? 0 : b.capacity()) + grow, pos + need));
			if (b != null)	n.put((ShortBuffer)b.flip());
			b = n;
		}
		b.limit(pos + need);
		return b;
	}
	static public void arrayfill(byte[] a, byte v)
	{
		Arrays.fill(a, v);
	}
	// Scratchpad n is the running activity's private file "scratchpad<n>".
	static public DataInputStream openDataInputStreamScratchPad(int n) throws IOException
	{
		return new DataInputStream(new BufferedInputStream(ActivityEx.s_ae.openFileInput("scratchpad" + n)));
	}
	static public DataOutputStream openDataOutputStreamScratchPad(int n) throws IOException
	{
		return new DataOutputStream(new BufferedOutputStream(ActivityEx.s_ae.openFileOutput("scratchpad" + n, Context.MODE_PRIVATE)));
	}
}
