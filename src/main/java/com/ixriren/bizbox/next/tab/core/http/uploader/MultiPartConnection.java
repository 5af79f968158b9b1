/*
 * Wraps a URLConnection set up for a multipart/form-data POST to one URI. The expected order is an
 * optional setTimeout, then connect, then setHeader and setFixedLength, then writing through
 * getOutputStream, and finally reading getResponseCode, getResponseMessage or getInputStream. The
 * timeout is read only when a connection is opened, so a later change takes effect only after
 * connect(true). setHeader and the two stream getters use the connection directly and require
 * connect to have run first.
 */
package com.ixriren.bizbox.next.tab.core.http.uploader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class MultiPartConnection {

	/**
	 * One minute in milliseconds (1 × 60 × 1000 = 60000), used for both the connect and the read
	 * timeout.
	 */
	final int DEFAULT_TIMEOUT = 1 * 60 * 1000;

	private int timeout = DEFAULT_TIMEOUT;
	private URLConnection connection = null;
	private URI uri = null;
	private String boundary = null;

	public MultiPartConnection(URI uri, String boundary) {
		this.uri = uri;
		this.boundary = boundary;
	}

	public MultiPartConnection connect(boolean forceUpdate) throws IOException {
		// An existing connection is reused unless forceUpdate is set. Returning this allows
		// chained calls such as connect(false).getOutputStream().
		if (connection == null || forceUpdate) {
			connection = openConnection(uri, boundary);
		}
		return this;
	}

	public URLConnection openConnection(URI uri, String boundary) throws IOException {
		URLConnection connection = uri.toURL().openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setUseCaches(false);
		// Only HTTP and HTTPS connections are switched to POST; for other URL schemes the method
		// stays at its default.
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection)connection).setRequestMethod("POST");
		} else if (connection instanceof HttpURLConnection) {
			((HttpURLConnection)connection).setRequestMethod("POST");
		}

		connection.setRequestProperty("Charset", "UTF-8");
		connection.setRequestProperty("Connection", "Keep-Alive");
		// The parts written to the body must be separated by this same boundary string, or the
		// server cannot split them.
		connection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+ boundary);

		return connection;
	}

	/**
	 * Does nothing before connect. With HttpURLConnection the streaming length must be set before
	 * the body is written, and the int parameter caps the body at Integer.MAX_VALUE bytes.
	 */
	public void setFixedLength(int length) {
		if (connection != null) {
			if (connection instanceof HttpsURLConnection) {
				((HttpsURLConnection)connection).setFixedLengthStreamingMode(length);
			} else if (connection instanceof HttpURLConnection) {
				((HttpURLConnection)connection).setFixedLengthStreamingMode(length);
			}
		}
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void disconnect() {
		if (connection != null) {
			if (connection instanceof HttpsURLConnection) {
				((HttpsURLConnection)connection).disconnect();
			} else if (connection instanceof HttpURLConnection) {
				((HttpURLConnection)connection).disconnect();
			}
		}
	}

	public void setHeader(String key, String value) {
		connection.setRequestProperty(key, value);
	}

	public OutputStream getOutputStream() throws IOException {
		return connection.getOutputStream();
	}

	public InputStream getInputStream() throws IOException {
		return connection.getInputStream();
	}

	public int getResponseCode() throws IOException {
		// Stays -1 when not connected or when the connection is not HTTP, so callers can tell that
		// case from a real status code.
		int responseCode = -1;
		if (connection != null) {
			if (connection instanceof HttpsURLConnection) {
				responseCode = ((HttpsURLConnection)connection).getResponseCode();
			} else if (connection instanceof HttpURLConnection) {
				responseCode = ((HttpURLConnection)connection).getResponseCode();
			}
		}
		return responseCode;
	}

	public String getResponseMessage() throws IOException {
		String responseMessage = null;
		if (connection != null) {
			if (connection instanceof HttpsURLConnection) {
				responseMessage = ((HttpsURLConnection)connection).getResponseMessage();
			} else if (connection instanceof HttpURLConnection) {
				responseMessage = ((HttpURLConnection)connection).getResponseMessage();
			}
		}
		return responseMessage;
	}

}
