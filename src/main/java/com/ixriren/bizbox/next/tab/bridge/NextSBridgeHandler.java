/*
 * Answers the web layer's hybrid bridge calls by building a base-data JSON string from the
 * application's session context, and hands dispatched bridge messages to a ResultListener. The
 * picker, organization, message-sending and UC-page hooks have empty bodies, so those bridge
 * requests do nothing here. The auth list is held as raw JSON text through setAuthList and read
 * each time getBaseData runs, so it must be set before the web side requests base data if it is to
 * be included.
 */
package com.ixriren.bizbox.next.tab.bridge;

import android.os.Bundle;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.hybrid.AbstractNextSBridge;
import com.ixriren.bizbox.next.common.hybrid.HybridContext;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.model.common.ProtocolInfo;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 통신 처리 핸들러
 */
public class NextSBridgeHandler extends AbstractNextSBridge {
    private static final String TAG = "NextSBridge";

    /**
     * May be null, in which case dispatchBridgeCall silently drops every message.
     */
    private ResultListener listener;
    /**
     * Raw JSON array text; when null, getBaseData sends an empty "authList" array instead.
     */
    private String authList;

    public NextSBridgeHandler(HybridContext hybridContext, ResultListener listener) {
        super(hybridContext);
        this.listener = listener;
    }

    public void setAuthList(final String authList) {
        this.authList = authList;
    }

    @Override
    protected void showSelectPicker(final String type, final List<Map<String, String>> data, final String selectKey, final boolean autoSelect) {
        // 생성하지 않음.
    }

    @Override
    protected void showWheelPicker(final String type, final List<Map<String, String>> data, final String selectKey) {
        // 생성하지 않음.
    }

    @Override
    protected void openDatePicker(final String type, final String selectDate) {
        // 생성하지 않음.
    }

    @Override
    protected void selectOrganization(final String type, final String selectKey) {
        // 생성하지 않음.
    }

    @Override
    protected void openOrgSearch(final String type, String param) {
        // 생성하지 않음.
    }

    @Override
    protected void sendMessage(final String receiver, final String contentType, final String message, final String confirm, final String title) {
        // 생성하지 않음.
    }

    @Override
    protected String getBaseData() {
        NextSContext context = ((BizboxNextApplication) activity.getApplication()).getNextSContext();
        if(context == null || context.getToken() == null) {
            NextLog.warn(TAG, "callBaseData when NextSContext is gone!");

            // An empty string signals a missing session, after exitLogin has run, while null from
            // the end of this method signals a failed JSON build, so the two outcomes stay
            // distinguishable.
            exitLogin();
            return "";
        }

        try {
            JSONObject result = new JSONObject();
            result.put("result", new JSONObject(context.getLoginResultString()));
            JSONArray serverList = new JSONArray();
            Bundle concurrentBundle = context.getProtocolBundle();
            // Each ProtocolInfo is turned into JSON text by JsonUtils and re-parsed. A
            // JSONException on one entry is logged and skipped, so with three entries and one
            // failure, protocolList holds two.
            for (String key : concurrentBundle.keySet()) {
                try {
                    // A value that is not a ProtocolInfo throws ClassCastException, which the
                    // inner catch does not handle, so it reaches the outer Exception catch and the
                    // method returns null.
                    ProtocolInfo item = (ProtocolInfo) concurrentBundle.get(key);
                    serverList.put(new JSONObject(JsonUtils.toJson(item)));
                } catch (JSONException e) {
                    NextLog.error(TAG, "getResultForWeb() 000 JSONException : " + e.getMessage());
                }
            }
            result.put("protocolList", serverList);
            JSONArray authList = new JSONArray();
            if (this.authList != null) {
                // Text that is not a valid JSON array throws JSONException here, which aborts the
                // whole result and returns null.
                authList = new JSONArray(this.authList);
            }
            result.put("authList", authList);

            String resultString = result.toString();
            // 로그인 결과가 포함되므로 내용 대신 길이만 기록
            NextLog.debug(TAG, "getResultForWeb() Result.toString() length : " + resultString.length());
            return resultString;

        } catch (JSONException e) {
            NextLog.error(TAG, "getResultForWeb() 111 JSONException : " + e.getMessage());
        } catch (Exception e) {
            NextLog.error(TAG, "getResultForWeb() Exception : " + e.getMessage());
        }

        return null;
    }

    @Override
    protected void dispatchBridgeCall(String msg) {
        // Empty or null messages are ignored, so the listener only ever receives non-empty text.
        if (StringUtils.isEmpty(msg) || this.listener == null) {
            return;
        }

        this.listener.onResult(msg);
    }

    @Override
    protected void openUcPage(String url) {
    }

    /**
     * Receives each non-empty bridge message string exactly as dispatched.
     */
    public interface ResultListener {
        void onResult(String result);
    }
}
