package jp.calberia.free.tudj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DJLibNet
{
	/**
	 * Posts form data to url and returns the reply's bytes, or null when it fails. Android refuses
	 * network use on the main thread, so the post runs on a thread of its own and is waited for.
	 */
	static public byte[] httpPost(final String url, final String data)
	{
		final byte[][] res = new byte[1][];
		Thread t = new Thread() {
			public void run()
			{
				res[0] = post(url, data);
			}
		};
		t.start();
		try
		{
			t.join();
		}
		catch (InterruptedException e)
		{
			return null;
		}
		return res[0];
	}
	static byte[] post(String url, String data)
	{
		try
		{
			HttpURLConnection c = (HttpURLConnection)new URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = c.getOutputStream();
			os.write(data.getBytes("UTF-8"));
			os.close();
			InputStream is = c.getInputStream();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			for (int n; (n = is.read(b)) > 0; )	bo.write(b, 0, n);
			is.close();
			return bo.toByteArray();
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
