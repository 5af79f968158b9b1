/*
 * Builds the reply that native code sends back to a JavaScript callback in a web page. It is
 * created either from a WebCallData request or from the callback name, command and task id given
 * directly. Copying the command and task id lets the page match the reply to its call, and the
 * handler then fills errorCode, errorMsg and result. callJavascriptFunction turns the object into
 * JSON with JsonUtils and passes it as a single-quoted string argument to the named callback. It
 * posts that javascript: URL to the web view's handler through JavascriptRunnable. Getters swap
 * nulls for defaults, so the JSON always holds every key.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.data;

import android.os.Handler;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.JavascriptRunnable;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

/**
 * javascript에 전송할 callbak data
 *
 */
public class ReturnJavascriptFuctionData {
    // java script callback function name
    @JsonIgnore
    private String callJavaScriptName;
    // 명령
    private String command;

    /**
     * Kept as text. If left null it is reported as "0", which is the success code, so a reply with
     * no error set reads as successful.
     */
    private String errorCode;
    // 에러메시지 또는 처리 결과 메세지
    private String errorMsg;
    /**
     * Echoes the task id of the request so the page can tell which call this reply answers; null
     * is sent as "".
     */
    private String taskId;

    // 속성값 항목
    private Object result;

    /**
     * Sets only the callback name; command and task id stay null and are sent as "".
     */
    public ReturnJavascriptFuctionData(String callJavaScriptName) {
        this(callJavaScriptName, null, null);
    }

    public ReturnJavascriptFuctionData(String callJavaScriptName, String command, String taskId) {
        super();
        setCallJavaScriptName(callJavaScriptName);
        setCommand(command);
        setTaskId(taskId);
    }

    /**
     * Copies the request's return function name, which WebCallData reports as "" when absent. In
     * that case callJavascriptFunction later returns false without calling anything.
     */
    public ReturnJavascriptFuctionData(WebCallData webCallData) {
        super();
        setCallJavaScriptName(webCallData.getReturnFunction());
        setCommand(webCallData.getCommand());
        setTaskId(webCallData.getTaskId());
    }

    /**
     * JsonIgnore on this getter and on its setter keeps the callback name out of the JSON payload;
     * the name is used only to build the script call.
     */
    @JsonIgnore
    public String getCallJavaScriptName() {
        return callJavaScriptName;
    }

    @JsonIgnore
    public void setCallJavaScriptName(String callJavaScriptName) {
        this.callJavaScriptName = callJavaScriptName;
    }

    /**
     * 명령
     *
     * @return 명령
     */
    @JsonProperty("command")
    public String getCommand() {
        if (command == null) {
            return "";
        }
        return command;
    }

    /**
     * 명령
     */
    @JsonProperty("command")
    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * 태스크 아이디
     *
     * @return 태스크 아이디
     */
    @JsonProperty("taskId")
    public String getTaskId() {
        if (taskId == null) {
            return "";
        }
        return taskId;
    }

    @JsonProperty("taskId")
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * 에러코드(0:성공, !=0:실패)
     *
     * @return 에러코드(0:성공, !=0:실패)
     */
    @JsonProperty("errorCode")
    public String getErrorCode() {
        if (errorCode == null) {
            return "0";
        }
        return errorCode;
    }

    /**
     * 에러코드(0:성공, !=0:실패)
     */
    @JsonProperty("errorCode")
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 에러메시지 또는 처리 결과 메세지
     *
     * @return 에러메시지 또는 처리 결과 메세지
     */
    @JsonProperty("errorMsg")
    public String getErrorMsg() {
        if (errorMsg == null) {
            return "";
        }
        return errorMsg;
    }

    /**
     * 에러메시지 또는 처리 결과 메세지
     *
     * @param errorMsg 에러메시지 또는 처리 결과 메세지
     */
    @JsonProperty("errorMsg")
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * 속성값 항목
     *
     * @return 속성값 항목
     */
    @JsonProperty("result")
    public Object getResult() {
        if (result == null) {
            // A null result is sent as an empty JSON object {} rather than null, because a new
            // empty HashMap is returned on each call.
            return new HashMap<String, Object>();
        }
        return result;
    }

    /**
     * 속성값 항목
     */
    @JsonProperty("result")
    public void setResult(Object result) {
        this.result = result;
    }

    @JsonIgnore
    public boolean callJavascriptFunction(WebView mWebView) {
        if (mWebView == null) {
            return false;
        }
        if (getCallJavaScriptName() == null) {
            return false;
        }
        if (getCallJavaScriptName().length() == 0) {
            return false;
        }

        boolean bResult = false;
        try {
            // Serialization goes through the getters, so nulls have already become their defaults,
            // and JsonIgnore leaves out the callback name.
            String jsonString = JsonUtils.toJson(this);

            // escape the JSON so it stays inside the single-quoted script string
            String escapedJson = jsonString.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");

            // For example, callback onResult with JSON {"command":"x"} gives
            // javascript:onResult('{"command":"x"}'). The page receives the JSON as a single
            // string argument and must parse it itself.
            String strExecute = "javascript:" + this.getCallJavaScriptName() + "('" + escapedJson + "')";

            // run the script on the web view's UI thread
            Handler handler = mWebView.getHandler();
            handler.post(new JavascriptRunnable(mWebView, strExecute));

            // Set only after post returns, so an exception from serializing or posting leaves the
            // result false.
            bResult = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bResult;
    }
}
