package jp.calberia.free.hso9;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's renderer (Robolectric has no GL): a GL10 that draws nothing and
 * records each call as "name arg arg ..."; calls that return something return 0 or null.
 */
public class GLRecorder
{
	public static GL10 create(final List<String> calls)
	{
		return (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, m, args) -> {
			StringBuilder sb = new StringBuilder(m.getName());
			if (args != null)	for (Object o : args)	sb.append(' ').append(o instanceof float[] ? Arrays.toString((float[])o) : o);
			calls.add(sb.toString());
			return m.getReturnType() == int.class ? (Object)0 : m.getReturnType() == boolean.class ? (Object)false : null;
		});
	}
}
