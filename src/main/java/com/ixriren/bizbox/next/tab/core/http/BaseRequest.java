package com.ixriren.bizbox.next.tab.core.http;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * API 기본 요청
 */
public abstract class BaseRequest {

	/** 요청타입 : POST */
	public static final int METHOD_POST = 1;
	/** 요청타입 : GET */
	public static final int METHOD_GET = 0;

	private NextSContext context;
	private String pid;
	private String url;
	private int requestType;
	private boolean secure = false;
	private String cacheKey;

	/**
	 * 생성자
	 * @param context NextSContext
	 * @param pid 요청 PID
	 */
	public BaseRequest(NextSContext context, String pid) {
		this.context = context;
		this.pid = pid;
		this.cacheKey = null;
	}

	/**
	 * NextSContext 정보를 반환함.
	 * @return NextSContext
	 */
	public NextSContext getContext() {
		return context;
	}

	/**
	 * 요청 PID 반환
	 * @return PID
	 */
	public String getPid() {
		return pid;
	}

	/**
	 * 요청 URL 설정
	 * @param url 요청 URL
	 */
	public void setUrl(String url) {
		this.url = url;
		this.cacheKey = null;
	}

	/**
	 * 요청 URL 반환
	 * @return 요청 URL
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 요청타입 설정 : GET/POST
	 * @param requestType GET/POST
	 */
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/**
	 * 요청타입 반환 : GET/POST
	 * @return GET/POST
	 */
	public int getRequestType() {
		return requestType;
	}

	/**
	 * 요청 보안여부 설정
	 * @param secure 요청 보안여부
	 */
	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	/**
	 * 요청 보안여부 반환
	 * @return 요청 보안여부
	 */
	public boolean isSecure() {
		return secure;
	}

	/**
	 * 캐시키 반환<br>
	 * URL, PID, 파라메터 값으로 캐시키 생성
	 * @return 캐시키
	 */
	public final String getCacheKey() {

		// The cached key is reused until setUrl clears it; changes to the params later do not
		// refresh it.
		if (cacheKey != null && cacheKey.length() > 0) {
			return cacheKey;
		}

		String url = getUrl();
		String pid = getPid();

		String paramsString = null;

		Map<String, Object> params;
		try {
			params = buildParams();
			// A params failure is only printed, and the key is then built from URL and PID alone.
			if (params != null && !params.isEmpty()) {
				paramsString = JsonUtils.toJson(params);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Parts join as |url|pid|params| with a leading bar, e.g. |/api|P047|{...}|, and empty
		// parts are skipped.
		StringBuffer sb = new StringBuffer();

		if (url != null && url.length() > 0) {
			if (sb.length() == 0) {
				sb.append("|");
			}
			sb.append(url);
			sb.append("|");
		}

		if (pid != null && pid.length() > 0) {
			if (sb.length() == 0) {
				sb.append("|");
			}
			sb.append(pid);
			sb.append("|");
		}

		if (paramsString != null && paramsString.length() > 0) {
			if (sb.length() == 0) {
				sb.append("|");
			}
			sb.append(paramsString);
			sb.append("|");
		}

		// With no URL, PID or params the key stays null, so the next call builds it again.
		if (sb.length() == 0) {
			this.cacheKey = null;
		} else {
			this.cacheKey = sb.toString();
		}

		return this.cacheKey;
	}

	/**
	 * PID에 맞는 요청 응답클래스 타입을 반환함
	 * @return 요청 응답클래스 타입
	 */
	public abstract Class<?> getResponseClass();

	/**
	 * 요청 파라메터 생성
	 * @return 요청 파라메터
	 * @throws UnsupportedEncodingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public abstract Map<String, Object> buildParams() throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
