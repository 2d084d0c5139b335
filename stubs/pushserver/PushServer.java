// Stand-in for the app's push server (it can't be had here): a small HTTP server on 127.0.0.1 that
// takes the form POSTs GCMIntentService sends to /Server/GCMPush. gcm_id with account_id registers
// a device for an account; msg=1 with gcm_id removes it. It prints each request and answers 200.
// Run alone: java pushserver.PushServer PORT
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer implements HttpHandler
{
	private final HttpServer m_pServer;
	private final Map<String, String> m_tDevices = new ConcurrentHashMap<String, String>();

	public PushServer(int iPort) throws IOException
	{
		m_pServer = HttpServer.create(new InetSocketAddress("127.0.0.1", iPort), 0);
		m_pServer.createContext("/Server/GCMPush", this);
		m_pServer.start();
	}

	/** The registered devices: gcm_id to account_id. */
	public Map<String, String> devices()
	{
		return Collections.unmodifiableMap(m_tDevices);
	}

	public int port()
	{
		return m_pServer.getAddress().getPort();
	}

	public void stop()
	{
		m_pServer.stop(0);
	}

	@Override
	public void handle(HttpExchange pExchange) throws IOException
	{
		Map<String, String> tForm = parseForm(readBody(pExchange.getRequestBody()));
		System.out.println("push server: " + pExchange.getRequestMethod() + " " + tForm);
		String pGcmId = tForm.get("gcm_id");
		if("1".equals(tForm.get("msg")))
		{
			if(pGcmId != null) m_tDevices.remove(pGcmId);
		}
		else if(pGcmId != null && tForm.get("account_id") != null)
		{
			m_tDevices.put(pGcmId, tForm.get("account_id"));
		}
		pExchange.sendResponseHeaders(200, -1);
		pExchange.close();
	}

	private static String readBody(InputStream pIn) throws IOException
	{
		ByteArrayOutputStream pOut = new ByteArrayOutputStream();
		byte[] tBuffer = new byte[4096];
		for(int n; (n = pIn.read(tBuffer)) > 0; ) pOut.write(tBuffer, 0, n);
		return new String(pOut.toByteArray(), "UTF-8");
	}

	private static Map<String, String> parseForm(String pBody) throws IOException
	{
		Map<String, String> tForm = new HashMap<String, String>();
		for(String pPair : pBody.split("&"))
		{
			int iEq = pPair.indexOf('=');
			if(iEq <= 0) continue;
			tForm.put(URLDecoder.decode(pPair.substring(0, iEq), "UTF-8"), URLDecoder.decode(pPair.substring(iEq + 1), "UTF-8"));
		}
		return tForm;
	}

	public static void main(String[] args) throws IOException
	{
		PushServer pServer = new PushServer(Integer.parseInt(args[0]));
		System.out.println("push server listening on 127.0.0.1:" + pServer.port());
	}
}
