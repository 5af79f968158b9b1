/*
 * Holds the parsed response of a server API call: result code and message, server time,
 * transaction id and a result map. It also carries values the client attaches to the response: the
 * connection cookie, an exception and an int protocol hash code. getResultString and toString
 * build short text summaries for logging; JsonIgnore keeps getResultString out of JSON mapping.
 */
package com.ixriren.bizbox.next.common.model.common;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

public class GatewayResponse {
    /**
     * The resultCode value for success. Because codes are strings, compare them with equals, for
     * example RESULT_CODE_SUCCESS.equals(getResultCode()).
     */
    public static final String RESULT_CODE_SUCCESS = "0";

    // server api result code
    private String resultCode;
    private String resultMessage;
    private String nowDateTime;
    // transaction id
    private String tId;
    // result data
    private Map<String, Object> result;

    private String m_strCookie;
    private Exception m_Exception;
    private int m_nProtocolHashCode;

    public GatewayResponse() {
        super();
    }

    /**
     * @return the status
     */
    public String getResultCode() {
        return resultCode;
    }

    /**
     * @param status the status to set
     */
    public void setResultCode(String status) {
        this.resultCode = status;
    }

    /**
     * @return the resultMessage
     */
    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * @param resultMessage the resultMessage to set
     */
    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * @return nowDateTime
     */
    public String getNowDateTime() {
        return nowDateTime;
    }

    /**
     * @param nowDateTime the nowDateTime to set
     */
    public void setNowDateTime(String nowDateTime) {
        this.nowDateTime = nowDateTime;
    }

    /**
     * @return the tId
     */
    public String gettId() {
        return tId;
    }

    /**
     * @param tId the tId to set
     */
    public void settId(String tId) {
        this.tId = tId;
    }

    public Map<String, Object> getResult() {
        return result;
    }

    public void setResult(Map<String, Object> result) {
        this.result = result;
    }

    /**
     * Requires result to be set. It reports whether the key exists, even if the value stored under
     * that key is null.
     */
    public boolean isResultKey(String resultName) {
        return result.containsKey(resultName);
    }

    @JsonIgnore
    public String getResultString() {
        // JsonIgnore keeps this summary from being mapped as a "resultString" property.
        return "resultCode=" + resultCode + ", resultMessage=" + resultMessage;
    }

    @Override
    public String toString() {
        // Leaves out nowDateTime, the cookie, the exception and the protocol hash code.
        return "GatewayResponse [resultCode=" + resultCode + ", resultMessage=" + resultMessage + ", tId=" + tId + ", result=" + result + "]";
    }

    public int getProtocolHashCode() {
        return m_nProtocolHashCode;
    }

    public void setProtocolHashCode(int nProtocolHashCode) {
        this.m_nProtocolHashCode = nProtocolHashCode;
    }

    public void setConnectCookie(String strCookie) {
        this.m_strCookie = strCookie;
    }

    public String getConnectCookie() {
        return this.m_strCookie;
    }

    public Exception getException() {
        return m_Exception;
    }

    public void setException(Exception exception) {
        this.m_Exception = exception;
    }
}
