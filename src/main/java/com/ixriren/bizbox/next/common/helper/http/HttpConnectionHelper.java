/*
 * Fills in the abstract helper's protocol hooks by casting the shared connection to
 * HttpURLConnection, so it relies on the factory having opened an http connection.
 */
package com.ixriren.bizbox.next.common.helper.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class HttpConnectionHelper extends AbstractConnectionHelper {

	HttpConnectionHelper() {
		super();
	}

	@Override
	protected void setMethod(String method) throws ProtocolException {
		((HttpURLConnection)connection).setRequestMethod(method);
	}

	@Override
	protected int getResponseCode() throws IOException {
		return ((HttpURLConnection) connection).getResponseCode();
	}

	@Override
	protected String getResponseMessage() throws IOException {
		return ((HttpURLConnection) connection).getResponseMessage();
	}

	@Override
	protected void setChunkedMode(int arg0) {
		((HttpURLConnection) connection).setChunkedStreamingMode(0);
	}

	@Override
	public void disconnect(){
		HttpURLConnection httpConnection = null;
		try {
			// This call passes null and so returns immediately; stream cleanup runs only when
			// httpConnection.disconnect() itself throws, since a failed cast leaves httpConnection
			// null.
			closeStreams(null);
			httpConnection = (HttpURLConnection) connection;
			httpConnection.disconnect();
		} catch(Exception e) {
			e.printStackTrace();
			closeStreams(httpConnection);
		}
	}

	/**
	 * Each flush and close failure is swallowed separately so one failing stream does not stop the
	 * other from being closed; obtaining a stream may itself throw, which is only logged.
	 */
	private void closeStreams(HttpURLConnection connection) {
		if(connection == null) {
			return;
		}
		
		OutputStream os;
		try {
			os = connection.getOutputStream();
			if(os != null) {
				try {
					os.flush();
				} catch(Exception e) {}
				try {
					os.close();
				} catch(Exception e) {}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		InputStream is;
		try {
			is = connection.getInputStream();
			if(is != null) {
				try {
					is.close();
				} catch(Exception e) {}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
