/*
 * Implements the AbstractConnectionHelper operations for HTTPS by casting the inherited connection
 * field to HttpsURLConnection, so that field must hold one. The package-private constructor means
 * instances are created only within this package.
 */
package com.ixriren.bizbox.next.common.helper.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnection extends AbstractConnectionHelper {
	HttpsConnection() { }
	
	@Override
	protected void setMethod(String method) throws ProtocolException {
		((HttpsURLConnection) connection).setRequestMethod(method);
	}
	
	/**
	 * The first closeStreams call gets null and returns at once; streams are flushed and closed
	 * only if disconnect throws after a successful cast.
	 */
	@Override
	public void disconnect() {
		HttpsURLConnection con = null;
		try {
			closeStreams(null);
			con = (HttpsURLConnection) connection;
			con.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			closeStreams(con);
		}
	}
	
	/**
	 * Each flush and close has its own catch, so a failure on the output stream does not stop the
	 * input stream from being closed.
	 */
	private void closeStreams(HttpsURLConnection con) {
		if (con == null) return;
		try {
			OutputStream os = con.getOutputStream();
			try { if (os != null) os.flush(); } catch (Exception e) { }
			try { if (os != null) os.close(); } catch (Exception e) { }
		} catch (Exception e) { e.printStackTrace(); }
		try {
			InputStream os = con.getInputStream();
			try { if (os != null) os.close(); } catch (Exception e) { }
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected int getResponseCode() throws IOException {
		return ((HttpsURLConnection) connection).getResponseCode();
	}
	
	@Override
	protected String getResponseMessage() throws IOException {
		return ((HttpsURLConnection) connection).getResponseMessage();
	}
	
	// The block length argument is ignored; the default chunk size is used.
	@Override
	protected void setChunkedMode(int blocklen) {
		((HttpsURLConnection) connection).setChunkedStreamingMode(0);
	}
}
