package com.ixriren.bizbox.next.common.helper.http;

import com.ixriren.bizbox.next.common.exception.NextException;

import java.io.IOException;

/**
 * Each implementation wraps one opened connection, so get, post, postForBytes and download are
 * meant to be called once per instance.
 */
public interface ConnectionHelper {

	/** 액션을 수행하기 위한 시도 횟수 */
	public static final int MAX_ATTEMPTS = 5;

	/**
	 * url의 파일을 path 폴더에 fileName 으로 내려받는다.
	 */
	public DownloadResult download(String path, String fileName, ConnectionListener listener) throws NextException;

	/**
	 * url 접속을 시도한다.
	 */
	public String get() throws NextException, IOException;

	/**
	 * url 접근하여 POST 방식으로 전송한다.
	 */
	public String post(String paramData);
	/**
	 * Same request as post, but the response body is returned as raw bytes instead of a UTF-8
	 * string.
	 */
	public byte[] postForBytes(String paramData) throws NextException;

	/**
	 * 접속시 만들어진 세션을 설정한다.
	 * @param cookie
	 */
	public void setCookie(String cookie);

	/**
	 * 접속을 끊는다.
	 */
	public void disconnect();

	/**
	 * 접속시 만들어진 세션을 가져온다.
	 */
	public String getCookie();
}
