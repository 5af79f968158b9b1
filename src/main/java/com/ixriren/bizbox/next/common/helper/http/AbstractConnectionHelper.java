/*
 * Sends one HTTP request per helper over the URLConnection made by open(): a UTF-8 JSON POST read
 * back as text or bytes, a GET read as text, or a GET streamed to a file. Each request runs
 * configure(), adds the shared LoginConstants session key as a Cookie header, checks for
 * cancellation, connects, and turns 301/302/303 into a NextException. It then reads the body
 * through readString() or readBytes(), which disconnect afterwards. Cancellation from cancel() or
 * the attached AsyncTask is polled under this object's lock before connecting and between buffer
 * reads, and yields null. Checked failures escape undeclared through sneakyThrow.
 */
package com.ixriren.bizbox.next.common.helper.http;

import android.os.AsyncTask;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.constant.LoginConstants;
import com.ixriren.bizbox.next.common.exception.NextException;
import com.ixriren.bizbox.next.common.util.AppInfo;
import com.ixriren.bizbox.next.common.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.HttpResponseException;

public abstract class AbstractConnectionHelper implements ConnectionHelper {
    /**
     * Both are milliseconds, so a connect attempt gives up after 5 seconds and a stalled read
     * after 60; configure() applies them to every request.
     */
    public static final int CONNECT_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 60000;
    public static final String GET_METHOD = "GET";
    public static final String POST_METHOD = "POST";

    /**
     * Tag passed to NextLog for every log line from this helper; subclasses may replace it.
     */
    protected String logTag = "AbstractConnectionHelper";
    /**
     * Set by open() from the factory and used by every request method; subclasses cast it to their
     * own connection type, so it must be non-null before configure() or any request.
     */
    protected URLConnection connection;
    /**
     * Optional task whose isCancelled() is polled alongside the cancelled flag; stays null when
     * the factory's one-argument create is used.
     */
    private AsyncTask<?, ?, ?> task = null;
    /**
     * Set by cancel(), possibly from another thread; every read and write of it happens inside
     * synchronized(this) so the polling code sees the change.
     */
    private boolean cancelled = false;

    @Override
    public abstract void disconnect();

    /**
     * Protocol-specific hooks supplied by the concrete helper; setMethod is reached through
     * configure(), and the response code and message hooks feed checkRedirect(), readString() and
     * readBytes().
     */
    abstract protected void setMethod(String method) throws ProtocolException;

    abstract protected int getResponseCode() throws IOException;

    abstract protected String getResponseMessage() throws IOException;

    abstract protected void setChunkedMode(int chunkLen);

    /**
     * Package-private so only the factory creates the connection; openConnection() does not yet
     * contact the server, which lets headers and method be set afterwards.
     */
    void open(URL url) throws IOException {
        connection = url.openConnection();
    }

    void setTask(AsyncTask<?, ?, ?> task) {
        this.task = task;
    }

    /**
     * Must run before connect(), since timeouts and the request method cannot change once the
     * connection is open; an unknown method name raises ProtocolException from the subclass.
     */
    public void configure(String method) throws ProtocolException {
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        setMethod(method);
    }

    public URLConnection getConnection() {
        return connection;
    }

    /**
     * For 301, 302 or 303 the Location header is handed to the caller inside a NextException
     * instead of being followed; 307, 308 and other non-200 codes pass through here and later make
     * readString() or readBytes() throw HttpResponseException.
     */
    private void checkRedirect(int responseCode) throws NextException {
        // redirect 처리
        if (responseCode == 301 || responseCode == 302 || responseCode == 303) {
            NextLog.debugForced(logTag, "Redirect responseCode (" + responseCode + ")");
            String location = this.connection.getHeaderField("location");
            throw new NextException("Redirect URL Call~! (" + responseCode + ")", location);
        }
    }

    /**
     * uri에 post 방식으로 json string을 전송한다.
     * 
     * @param json
     *            - 데이터
     */
    @Override
    public String post(String json) {
        // Everything is wrapped so any Throwable, including checked ones, is rethrown unchanged by
        // sneakyThrow while the method declares no checked exceptions.
        try {
            NextLog.debugForced(logTag, "HTTP_METHOD_POST connected");
            configure(POST_METHOD);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // Content-Length must count encoded bytes, not characters: a body of {"k":"가"} is 9
            // characters but 11 UTF-8 bytes, since the Hangul syllable takes 3.
            byte[] b = json.getBytes("utf-8");
            connection.setRequestProperty("Content-Length", String.valueOf(b.length));
            connection.setRequestProperty("content-type", "application/json; charset=utf-8");

            // The session key stored by getCookie() or setCookie() is sent as the Cookie header; a
            // null or empty key sends none.
            String session = LoginConstants.getSessionKey();
            NextLog.debugForced(logTag, "requestData(String json) : " + session);

            // sessionKey가 세팅되어 있으면 Cookie 헤더로 보낸다
            if (session != null && session.length() > 0) {
                connection.setRequestProperty("Cookie", session);
            }

            OutputStream os = null;
            // Last point to abandon the request before any network traffic; a cancelled helper
            // returns null rather than throwing, so callers must handle a null body.
            synchronized (this) {
                if (this.cancelled || (task != null && task.isCancelled())) {
                    return null;
                }
            }

            try {
                connection.connect();
            } catch (Exception e) {
                throw e;
            }
            NextLog.debugForced(logTag, connection.getURL().toString() + " connected");
            try {
                // Writing the body and then asking for the response code is what sends the request
                // and waits for the server, so checkRedirect sees the real status.
                os = connection.getOutputStream();
                os.write(b);

                checkRedirect(getResponseCode());
                return readString();
            } catch (Exception ex) {
                throw ex;
            } finally {
                // Flush and close errors are swallowed so they cannot replace the result or the
                // exception from the try block.
                if (os != null) {
                    try {
                        os.flush();
                    } catch (Exception ex) { /* do nothing */ }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception ex) { /* do nothing */ }
                }
            }

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same request sequence as post(), differing only in reading the body as raw bytes through
     * readBytes().
     */
    @Override
    public byte[] postForBytes(String json) {
        try {
            NextLog.debugForced(logTag, "HTTP_METHOD_POST connected");
            configure(POST_METHOD);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            byte[] b = json.getBytes("utf-8");
            connection.setRequestProperty("Content-Length", String.valueOf(b.length));
            connection.setRequestProperty("content-type", "application/json; charset=utf-8");

            String session = LoginConstants.getSessionKey();
            NextLog.debugForced(logTag, "requestByte(String json) : " + session);

            // sessionKey가 세팅되어 있으면 Cookie 헤더로 보낸다
            if (session != null && session.length() > 0) {
                connection.setRequestProperty("Cookie", session);
            }

            OutputStream os = null;
            synchronized (this) {
                if (this.cancelled || (task != null && task.isCancelled())) {
                    return null;
                }
            }

            try {
                connection.connect();
            } catch (Exception e) {
                throw e;
            }
            NextLog.debugForced(logTag, connection.getURL().toString() + " connected");
            try {
                os = connection.getOutputStream();
                os.write(b);

                checkRedirect(getResponseCode());
                return readBytes();
            } catch (Exception ex) {
                throw ex;
            } finally {
                if (os != null) {
                    try {
                        os.flush();
                    } catch (Exception ex) { /* do nothing */ }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception ex) { /* do nothing */ }
                }
            }

        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Unlike the POST methods this declares its checked exceptions and lets them propagate
     * directly; the Cookie header is set before configure(), which works because both only need
     * the connection to be unopened.
     */
    @Override
    public String get() throws NextException, IOException {
        NextLog.debugForced(logTag, "HTTP_METHOD_GET connected");

        String session = LoginConstants.getSessionKey();
        NextLog.debugForced(logTag, "requestData() : " + session);

        // sessionKey가 세팅되어 있으면 Cookie 헤더로 보낸다
        if (session != null && session.length() > 0) {
            connection.setRequestProperty("Cookie", session);
        }

        configure(GET_METHOD);

        connection.setDoInput(true);

        // Returns null if cancelled before connecting; output is never enabled, so the request
        // carries no body.
        synchronized (this) {
            if (this.cancelled || (task != null && task.isCancelled())) {
                return null;
            }
        }
        connection.connect();
        NextLog.debugForced(logTag, connection.getURL().toString() + " connected");
        checkRedirect(getResponseCode());
        return readString();
    }

    /**
     * Only sets the flag; the running request notices it at its next poll, so a read blocked
     * inside is.read() continues until that read returns or times out.
     */
    public void cancel() {
        synchronized (this) {
            this.cancelled = true;
        }
    }

    /**
     * Streams the response into a temporary file under path, reporting size, per-buffer progress,
     * completion, errors or cancellation to listener, then moves it to path/fileName; returns null
     * when cancelled.
     */
    @Override
    public DownloadResult download(String path, String fileName, final ConnectionListener listener) {
        try {
            NextLog.debugForced(logTag, "HTTP_METHOD_GET connected");
            configure(GET_METHOD);
            connection.setDoInput(true);

            String session = LoginConstants.getSessionKey();
            // sessionKey가 세팅되어 있으면 Cookie 헤더로 보낸다
            if (session != null && session.length() > 0) {
                connection.setRequestProperty("Cookie", session);
            }

            // A cancel before the request is reported through onCancelled and returns null without
            // contacting the server.
            synchronized (this) {
                if (this.cancelled || (task != null && task.isCancelled())) {
                    listener.onCancelled(this);
                    return null;
                }
            }

            // getResponseCode() sends the request itself, so the redirect check happens before the
            // explicit connect() and before any storage is prepared.
            checkRedirect(getResponseCode());
            connection.connect();

            NextLog.debugForced(logTag, connection.getURL().toString() + " connected");

            // Taken from the Content-Length header; URLConnection gives -1 when the server omits
            // it.
            int length = connection.getContentLength();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            long availableDataMemorySize = AppInfo.getAvailableSpace(file);
            NextLog.debugForced(logTag, "availableDataMemorySize=" + availableDataMemorySize);
            // 전체 저장소의 여유공간과 파일 크기 비교하여 처리
            if (length >= availableDataMemorySize) {
                // A 500-byte response with 500 bytes free fails here, because the comparison
                // rejects equal sizes; the listener hears onError before the exception leaves
                // through sneakyThrow.
                IOException ie = new IOException("not enough storage");
                listener.onError(this, ie);
                disconnect();
                throw ie;
            }

            // 임시로 파일을 생성하여 다운 받음
            File temp = null;

            InputStream is = null;
            FileOutputStream os = null;
            File newFile = null;

            try {
                String headerExt = ".tmp";
                // The temporary file keeps the target's extension: report.pdf gives .pdf, while a
                // name with no dot, or whose only dot is first as in .profile, keeps .tmp.
                int dotIndex = fileName.lastIndexOf(".");

                if (dotIndex > 0) {
                    headerExt = fileName.substring(dotIndex, fileName.length());
                }

                // nanoTime gives each download its own temporary name, so downloads into the same
                // directory are unlikely to collide.
                temp = new File(file, "temp_" + System.nanoTime() + headerExt);

                listener.onSizeKnown(this, length);
                is = connection.getInputStream();
                os = new FileOutputStream(temp);

                // Cancellation here returns after the output file was opened; the finally block
                // still closes both streams and disconnects.
                synchronized (this) {
                    if (this.cancelled) {
                        listener.onCancelled(this);
                        return null;
                    }
                }

                int value = 0;
                int totalReadBytes = 0;
                byte buffer[] = new byte[1024 * 10];

                // Each 10 KB read is checked for cancellation before writing; a cancel
                // mid-download deletes the partial temporary file.
                while ((value = is.read(buffer)) != -1) {
                    synchronized (this) {
                        if (this.cancelled || (task != null && task.isCancelled())) {
                            listener.onCancelled(this);
                            temp.delete();
                            return null;
                        }
                    }

                    os.write(buffer, 0, value);
                    totalReadBytes += value;
                    // Percent of the declared length: 10240 of 20480 bytes gives 50; the double
                    // arithmetic avoids int overflow that totalReadBytes * 100 could reach.
                    int percent = (int)(((double)totalReadBytes) / ((double)length) * 100);
                    listener.onProgress(this, length, totalReadBytes, percent);
                }  // 스트림 읽기 끝
            } catch (IOException ie) {
                // The listener hears onError before every rethrow; non-IO exceptions are turned
                // into an IOException carrying only the message.
                listener.onError(this, ie);
                throw ie;
            } catch (Exception e) {
                IOException ie = new IOException(e.getMessage());
                listener.onError(this, ie);
                throw ie;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ex) { /* do nothing */ }
                }
                if (os != null) {
                    try {
                        os.flush();
                    } catch (Exception ex) { /* do nothing */ }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception ex) { /* do nothing */ }
                }
                // The connection is released on success, error and cancellation alike, before the
                // file is moved.
                disconnect();
            }

            newFile = new File(path + File.separator + fileName);
            // An existing file with the target name is removed first so the rename can take its
            // place.
            if (newFile.exists()) {
                newFile.delete();
            }

            boolean result = temp.renameTo(newFile);

            // renameTo returns false rather than throwing, for example when moving across
            // filesystems, so FileUtil.copyFile is tried as a fallback.
            if (!result) {
                result = FileUtil.copyFile(temp, newFile.getAbsolutePath());
            }
            // -1 tells onComplete that neither rename nor copy produced the file.
            int newFileSize = -1;
            if (result && newFile.exists()) {
                newFileSize = (int) newFile.length();
            }
            listener.onComplete(this, newFileSize, newFile);

            // The result carries the header's Content-Length, not the size actually written, so it
            // is -1 when the server sent none.
            return new DownloadResult(newFile, length);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * <pre>
     * 이 커넥션으로부터 결과 String을 읽는다.
     * </pre>
     */
    protected String readString() {
        // Only HTTP 200 is read; any other status becomes HttpResponseException with the server's
        // code and message. Returns null if cancelled during the read, and the finally block
        // disconnects in every case, so a helper serves a single request.
        InputStream is = null;
        try {
            int responseCode = getResponseCode();
            String responseMessage = getResponseMessage();
            NextLog.debugForced(logTag, "HTTP responseCode=" + responseCode + ", HTTP responseMessage="
                    + responseMessage);
            // A 201 or 204 also counts as failure here, since only 200 reaches the read loop.
            if (getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                int value = 0;
                byte[] buffer = new byte[1024 * 10];
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                synchronized (this) {
                    if (this.cancelled) {
                        return null;
                    }
                }
                while ((value = is.read(buffer)) != -1) {
                    synchronized (this) {
                        if (this.cancelled || (task != null && task.isCancelled())) {
                            return null;
                        }
                    }
                    outputStream.write(buffer, 0, value);
                }
                // Bytes are collected first and decoded once, so a multi-byte character split
                // across two 10 KB reads still decodes correctly.
                return new String(outputStream.toByteArray(), "utf-8");
            } else {
                throw new HttpResponseException(responseCode, responseMessage);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) { /* do nothing */ }
            }
            disconnect();
        }
    }

    /**
     * <pre>
     * 이 커넥션으로부터 결과 bytes를 읽는다.
     * </pre>
     */
    protected byte[] readBytes() {
        // Byte-array twin of readString(): same 200-only rule, cancellation polling and disconnect
        // in finally, but the body is returned undecoded.
        InputStream is = null;
        try {
            int responseCode = getResponseCode();
            String responseMessage = getResponseMessage();
            NextLog.debugForced(logTag, "responseCode=" + responseCode + ", responseMessage=" + responseMessage);
            if (getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                int value = 0;
                byte[] buffer = new byte[1024 * 10];
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                synchronized (this) {
                    if (this.cancelled) {
                        return null;
                    }
                }

                while ((value = is.read(buffer)) != -1) {
                    synchronized (this) {
                        if (this.cancelled || (task != null && task.isCancelled())) {
                            return null;
                        }
                    }
                    outputStream.write(buffer, 0, value);
                }
                return outputStream.toByteArray();
            } else {
                throw new HttpResponseException(responseCode, responseMessage);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) { /* do nothing */ }
            }
            disconnect();
        }
    }

    @Override
    public String getCookie() {
        // Stores a non-empty Set-Cookie response header as the shared session key that later
        // requests send as their Cookie header; when several Set-Cookie headers arrive,
        // getHeaderField returns only the last.
        String cookie = this.connection.getHeaderField("Set-Cookie");

        if (cookie != null && cookie.length() > 0) {
            LoginConstants.setSessionKey(cookie);
        }

        NextLog.debugForced(logTag, "--------------------------------------------");
        NextLog.debugForced(logTag, "AbstractConnectionHelper.getConnectCookie() call~!!");
        NextLog.debugForced(logTag, "setCookie : " + cookie);
        NextLog.debugForced(logTag, "CommonConstant.getDefaultCookie() : " + LoginConstants.getSessionKey());
        NextLog.debugForced(logTag, "--------------------------------------------");
        // Returns the stored key, not the header, so with no Set-Cookie the earlier session key
        // comes back unchanged.
        return LoginConstants.getSessionKey();
    }

    @Override
    public void setCookie(String cookie) {
        // Null or empty values are ignored, leaving the current session key in place, so this
        // cannot clear a session.
        if (cookie != null && cookie.length() > 0) {
            LoginConstants.setSessionKey(cookie);
        }

        NextLog.debugForced(logTag, "--------------------------------------------");
        NextLog.debugForced(logTag, "AbstractConnectionHelper.setConnectCookie(String cookie) call~!!");
        NextLog.debugForced(logTag, "cookie : " + cookie);
        NextLog.debugForced(logTag, "CommonConstant.getDefaultCookie() : " + LoginConstants.getSessionKey());
        NextLog.debugForced(logTag, "--------------------------------------------");
    }

    // 검사 예외를 throws 선언 없이 그대로 다시 던진다.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown as-is; T
        // is inferred as RuntimeException at call sites, and the RuntimeException return type lets
        // callers write throw sneakyThrow(t) so the compiler sees that path end.
        throw (T) thrown;
    }

}
