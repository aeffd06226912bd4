package jp.calberia.free.hso9;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the ranking server (a game's server, not rebuilt here): on 127.0.0.1 it takes
 * POST /rank7_send.php with ap, sc, bs, ba and mc, keeps the scores it was sent, and answers
 * "rank<TAB>date": the score's place among those kept, and the day it came. proxy() points the
 * standard Java proxy settings at it, so that the game's fixed host name reaches it.
 */
public class RankServer
{
	public final List<Map<String, String>> m_posts = new ArrayList<Map<String, String>>();
	final HttpServer m_hs;

	public RankServer() throws IOException
	{
		m_hs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_hs.createContext("/", ex -> {
			byte[] res = "not found".getBytes("UTF-8");
			int code = 404;
			if ("POST".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().equals("/rank7_send.php"))
			{
				Map<String, String> f = form(ex.getRequestBody());
				int sc = Integer.parseInt(f.get("sc")), rank = 1;
				synchronized (m_posts)
				{
					for (Map<String, String> p : m_posts)	if (Integer.parseInt(p.get("sc")) > sc)	rank++;
					m_posts.add(f);
				}
				res = (rank + "\t" + new SimpleDateFormat("yyyyMMdd").format(new Date())).getBytes("UTF-8");
				code = 200;
			}
			ex.sendResponseHeaders(code, res.length);
			OutputStream os = ex.getResponseBody();
			os.write(res);
			os.close();
		});
		m_hs.start();
	}
	static Map<String, String> form(InputStream is) throws IOException
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		is.transferTo(bo);
		Map<String, String> f = new HashMap<String, String>();
		for (String kv : bo.toString("UTF-8").split("&"))
		{
			int i = kv.indexOf('=');
			f.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return f;
	}
	public void proxy()
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(m_hs.getAddress().getPort()));
	}
	public void stop()
	{
		m_hs.stop(0);
	}
}
