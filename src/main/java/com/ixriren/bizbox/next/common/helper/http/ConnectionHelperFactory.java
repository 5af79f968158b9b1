/*
 * Builds a helper for a URL string: https URLs get HttpsConnection, any other protocol gets
 * HttpConnectionHelper, and the helper's connection is opened before it is returned. The
 * two-argument form also attaches an AsyncTask whose cancellation the helper polls.
 */
package com.ixriren.bizbox.next.common.helper.http;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;

public class ConnectionHelperFactory {
	protected static final String PROTOCOL_HTTPS = "https";

	private ConnectionHelperFactory() {
		// empty
	}

	public static ConnectionHelper create(String url) throws IOException {
		URL realUrl = new URL(url);
		AbstractConnectionHelper helper;
		if (PROTOCOL_HTTPS.equals(realUrl.getProtocol())) {
			helper = new HttpsConnection();
		} else {
			helper = new HttpConnectionHelper();
		}
		helper.open(realUrl);
		return helper;
	}

	public static ConnectionHelper create(String url, AsyncTask task) throws IOException {
		AbstractConnectionHelper helper = (AbstractConnectionHelper) create(url);
		helper.setTask(task);
		return helper;
	}

}
