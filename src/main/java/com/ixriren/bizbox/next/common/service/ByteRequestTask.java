/*
 * Posts a GatewayRequest as JSON in the background and delivers the raw response bytes on the UI
 * thread. A NextException from the connection helper is taken as a redirect whose target is its
 * detail message, and it is followed by recursion up to five times. Every failure path returns
 * null after filling the response field. onBytesReceived then routes non-null bytes to onSuccess
 * and null to onFailure with that response, so the field is written on the worker thread and read
 * after it finishes.
 */
package com.ixriren.bizbox.next.common.service;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.exception.NextException;
import com.ixriren.bizbox.next.common.handler.ByteResponseHandler;
import com.ixriren.bizbox.next.common.helper.http.ConnectionHelper;
import com.ixriren.bizbox.next.common.helper.http.ConnectionHelperFactory;
import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;

import java.io.IOException;

import org.apache.http.client.HttpResponseException;

public class ByteRequestTask extends AsyncTask<String, Integer, byte[]> {
    private static final String TAG = "ByteRequestTask";

    private GatewayRequest request;
    private ByteResponseHandler listener;

    /**
     * Holds the failure details for the last run; it is set only on the error paths of fetchBytes.
     */
    private GatewayResponse response;

    /**
     * Counts redirects followed in the current run; requestBytes resets it so a reused call path
     * starts from zero.
     */
    private int redirectCount = 0;

    public ByteRequestTask(GatewayRequest request, ByteResponseHandler listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    protected byte[] doInBackground(String... urls) {
        return requestBytes(urls);
    }

    @Override
    protected void onPostExecute(byte[] result) {
        onBytesReceived(result);
    }

    /**
     * Only urls[0] is used. An empty array throws ArrayIndexOutOfBoundsException here, outside any
     * catch.
     */
    protected byte[] requestBytes(String... urls) {
        redirectCount = 0;
        return fetchBytes(urls[0]);
    }

    private byte[] fetchBytes(String urls) {
        ConnectionHelper connenctionHelper = null;
        try {
            // The factory receives this task together with the URL of the current hop, which
            // changes at each redirect.
            connenctionHelper = ConnectionHelperFactory.create(urls, this);
            return connenctionHelper.postForBytes(JsonUtils.toJson(request));
        } catch (HttpResponseException e) {
            NextLog.errorAlways(TAG, e.getMessage(), e);
            response = new GatewayResponse();
            // The HTTP status becomes the text result code; a 404 gives "404".
            response.setResultCode("" + e.getStatusCode());
            response.setResultMessage(e.getMessage());
            return null;
        } catch (NextException e) {
            String redirectUrl = e.getDetailMessage();
            NextLog.debugPlain(TAG, "<<MSG>> Redirect " + "(" + urls + ") => (" + redirectUrl + ")");
            if (redirectUrl == null || redirectUrl.length() == 0) {
                response = new GatewayResponse();
                response.setResultCode("RedirectException");
                response.setResultMessage("RedirectUrl is wrong~!! (url:" + redirectUrl + ")");
                response.setException(new NextException(response.getResultMessage(), redirectUrl));
                return null;
            }
            // Starting at 0, each redirect raises the count, so five redirects are followed; the
            // sixth NextException arrives with the count at 5 and fails.
            if (5 <= redirectCount) {
                response = new GatewayResponse();
                response.setResultCode("RedirectException");
                response.setResultMessage("Too many REDIRECT connection attempts~!!");
                response.setException(new NextException(response.getResultMessage(), redirectUrl));
                return null;
            }
            redirectCount++;

            if (connenctionHelper != null) // 멀티 리다이렉션인경우 이전연결된 커넥션을 disconnect해주어야 한다.
                connenctionHelper.disconnect();
            // Each redirect nests one more call, and the cap above bounds the depth.
            return fetchBytes(redirectUrl);
        } catch (Exception e) {
            NextLog.errorAlways(TAG, e.getMessage(), e);
            response = new GatewayResponse();
            // IOException is kept apart from other exceptions so the listener can tell network
            // errors by result code.
            if (e instanceof IOException)
                response.setResultCode("IOException");
            else
                response.setResultCode("Exception");
            response.setResultMessage(e.getMessage());
            return null;
        }
    }

    protected void onBytesReceived(byte[] result) {
        // After cancel no callback runs, so neither listener method fires.
        if (isCancelled()) {
            return;
        }
        // A null result always comes with the response that fetchBytes filled on the same failure
        // path.
        if (result != null)
            listener.onSuccess(result);
        else
            listener.onFailure(response);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings({"unchecked"})
    public AsyncTask<?, ?, ?> executeTask(String... params) {
        // From Honeycomb on, plain execute() runs tasks one after another, so the thread pool
        // executor is chosen there to let requests run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            return execute(params);
        }
    }
}
