/*
 * Shows a web page in a WebView and answers its requests through two channels: app: URLs caught in
 * shouldOverrideUrlLoading, and Mt2Bridge, exposed to JavaScript as "object". A get or set request
 * stores its callback name in callbackName and calls the page's promise function. The page then
 * calls returnAppData, whose reply goes to that stored callback. Values are kept in Mt2DataStore,
 * and default_mt2_info is also kept in PreferenceStore. Every script call is posted through the
 * Handler so it runs on the main thread, and the back button is handed to the page's androidBack
 * function.
 */
package com.ixriren.bizbox.next.tab.mt2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.AppInfo;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mt2WebViewActivity extends Activity {
    private static final String TAG = "Mt2WebViewActivity";

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Created on the main thread with the activity, so scripts posted here run on the UI thread
     * even when the JavaScript bridge thread requests them.
     */
    private Handler handler = new Handler();
    private String callbackName = null;
    /**
     * The value under this key is stored as JSON text and returned to the page as a nested object
     * rather than a string.
     */
    final String defaultInfoKey = "default_mt2_info";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.view_progress);
        // session 체크
        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();

        // When the session check fails, onCreate stops before the WebView is configured or loaded.
        if (!app.checkSessionData(this)) {
            return;
        }
        BizboxNextApplication.trackScreen(getString(R.string.analytics_mt2));
        configureWebView();
        String url = BizboxNextApplication.buildProtocolUrl(this, "P167");
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        execJavaScript("androidBack()");
    }

    private void configureWebView() {
        webView.setVerticalScrollbarOverlay(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);

        // Together with LOAD_NO_CACHE below, this makes every page load fetch fresh content
        // instead of cached content.
        webView.clearCache(true);

        WebSettings webSet = webView.getSettings();
        webSet.setAllowFileAccess(true);
        webSet.setTextZoom(100);

        webSet.setJavaScriptEnabled(true);
        webSet.setSupportMultipleWindows(false);
        webSet.setJavaScriptCanOpenWindowsAutomatically(true);

        webSet.setBuiltInZoomControls(false);
        webSet.setSupportZoom(true);
        webSet.setUseWideViewPort(true);
        webSet.setNeedInitialFocus(false);

        /* HTML5 Option */
        webSet.setAppCacheEnabled(false);
        webSet.setDomStorageEnabled(true);
        webSet.setDatabaseEnabled(true);
        webSet.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Creates the folder handed to setDatabasePath so the page's HTML5 database storage has a
        // place to live.
        File dir = new File("/data/data/" + getPackageName() + "/databases");
        dir.mkdirs();

        webSet.setDatabasePath(dir.toString());

        webSet.setAllowFileAccess(true);

        webSet.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The page reaches Mt2Bridge as window.object, and only its @JavascriptInterface methods
        // can be called.
        webView.addJavascriptInterface(new Mt2Bridge(), "object");

        webView.setWebViewClient(new ViewClient());
        webView.setWebChromeClient(new ChromeClient());


    }

    /**
     * 자바 스크립트 실행 콜백함수내에서 사용 네이티브를 실행 할 수 있으며 여기를 거치지 않을 경우, UI스레드가 어려울 수 있음 javascript:
     * 추가 포함할 필요 없음.
     *
     * @param callMethod
     */
    public void execJavaScript(String callMethod) {
        AppLog.debug(TAG, "execJavaScripte() callMethod:" + callMethod);

        // A bare name gets "()" appended, so "androidBack" becomes "androidBack()". A string
        // already ending in ")" is used unchanged.
        if (!callMethod.endsWith(")")) {
            callMethod = callMethod + "()";
        }

        if (handler != null)
            handler.post(new ScriptRunnable(callMethod));

    }

    public void execJavaScriptWithValue(String methodName, String value) {
        AppLog.debug(TAG, "execJavaScripte() methodName:" + methodName + ", value:" + value);
        // JSONObject.quote turns the value into an escaped JavaScript string literal. For example,
        // methodName "cb" with value {"a":1} gives cb("{\"a\":1}"), so the page receives text it
        // must parse itself.
        String callMethod = methodName + "(" + JSONObject.quote(value) + ")";

        if (handler != null)
            handler.post(new ScriptRunnable(callMethod));
    }

    class ScriptRunnable implements Runnable {

        private String script;

        ScriptRunnable(String script) {
            this.script = script;
        }

        @Override
        public void run() {

            AppLog.info(TAG, TAG + " execJavaScriptStr : " + script);

            if (script == null || script.length() == 0)
                return;

            evaluate(script);
        }

        private void evaluate(String javascriptRunnable) {
            AppLog.info(TAG, TAG + " android.os.Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT
                    + " javascript=" + javascriptRunnable);

            // evaluateJavascript exists from API 19 (KitKat). Older versions run the script by
            // loading a javascript: URL instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(javascriptRunnable, null);
            } else {
                webView.loadUrl("javascript:" + javascriptRunnable);
            }
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                            long currentQuota, long estimatedSize, long totalUsedQuota,
                                            WebStorage.QuotaUpdater quotaUpdater) {
            // Grants the estimated size every time the quota is exceeded, so the page's database
            // writes are not refused.
            quotaUpdater.updateQuota(estimatedSize);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }

        // ok, cancel button
        @Override
        public boolean onJsConfirm(final WebView view, String url, String message,
                                   final JsResult result) {

            // Returning true tells the WebView the app shows its own dialog, so the page's
            // confirm() waits for confirm or cancel. Dismissing the dialog with back also counts
            // as cancel.
            new AlertDialog.Builder(view.getContext()).setMessage(message)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            result.confirm();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).setCancelable(true).create().show();

            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            // When the WebView is not on screen, a toast replaces the dialog and the alert is
            // confirmed at once, so the page script is not left blocked.
            if (view.isShown()) {
                new AlertDialog.Builder(view.getContext()).setMessage(message)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).setCancelable(false).create().show();
            } else {
                Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();

                if (message == null) {
                    message = "";
                }

                AppLog.debug("NextSWebViewCromeClient JSAlert", message);
                result.confirm();
            }


            return true;
        }
    }

    private class ViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            AppLog.info(TAG, TAG + " (shouldOverrideUrlLoading)Url => " + url);

            try {

                // app:// 을 체크하여 간단하게 js와의 간단한 인터페이스를 구성함.
                if (url.startsWith("app:")) {

                    // Prefixes are tested in this order: exit, call BaseData, get Value, set
                    // Value. An app: URL matching none of them falls through to the default
                    // handling below.
                    if (url.startsWith("app://exit;Web;")) {
                        IntentActions.finishActivity(Mt2WebViewActivity.this, null);
                        result = true;
                    } else if (url.startsWith("app://call;BaseData;")) {
                        String[] parsedUrl = url.split(";");

                        if (parsedUrl == null || parsedUrl.length == 0) {
                            throw new IllegalArgumentException("element is wrong (element : "
                                    + parsedUrl + ")");
                        }

                        String command = parsedUrl[1];
                        String promiseId = parsedUrl[2];

                        BizboxNextApplication app = (BizboxNextApplication) getApplication();
                        NextSContext nextSContext = app.getNextSContext();

                        JSONObject temp = new JSONObject();
                        try {
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("appVer", AppInfo.getAppVersion(Mt2WebViewActivity.this));
                            // The codes "02" and "12" are sent as fixed literals, whatever the
                            // device.
                            resultJson.put("osType", "02");
                            resultJson.put("osVer", Build.VERSION.RELEASE);
                            resultJson.put("model", Build.MODEL);
                            resultJson.put("appType", "12");
                            resultJson.put("loginCompanyId", nextSContext.getMobileId());
                            resultJson.put("loginUserId", nextSContext.getLoginId());

                            temp.put("result", resultJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The page's promise function receives {"result":{...}} as a quoted
                        // string. If building the JSON fails, it receives whatever was put before
                        // the failure.
                        execJavaScriptWithValue(promiseId, temp.toString());
                        result = true;
                    } else if (url.startsWith("app://get;Value;")) {
                        String[] parsedUrl = url.split(";");

                        if (parsedUrl == null || parsedUrl.length == 0) {
                            throw new IllegalArgumentException("element is wrong (element : "
                                    + parsedUrl + ")");
                        }

                        String command = parsedUrl[1];
                        String promiseId = parsedUrl[2];
                        String callback = parsedUrl[3];
                        callbackName = callback;
                        execJavaScript(promiseId);
                        result = true;
                    } else if (url.startsWith("app://set;Value;")) {
                        String[] parsedUrl = url.split(";");
                        if (null == parsedUrl || parsedUrl.length == 0) {
                            throw new IllegalArgumentException("element is wrong (element : "
                                    + parsedUrl + ")");
                        }
                        String command = parsedUrl[1];
                        String promiseId = parsedUrl[2];
                        String callback = parsedUrl[3];
                        callbackName = callback;
                        execJavaScript(promiseId);
                        result = true;
                    }
                }

                if (!result) {
                    // URLs that were not handled here get the default result. Any exception is
                    // printed and the result set so far is returned.
                    result = super.shouldOverrideUrlLoading(view, url);
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress bar shows while a page loads and hides again in onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

    }

    private class Mt2Bridge {

        @JavascriptInterface
        public void returnAppData(String data) {
            AppLog.info(TAG, TAG + ".Mt2Bridge.returnAppData()data =" + data);

            try {
                if (data == null || data.length() == 0) {
                    // Thrown only so that the outer catch logs the empty request.
                    throw new Exception("EMPTY DATA requestData is none~!");
                }

                JSONObject refData = new JSONObject(data);
                String command = null;
                if (refData.has("appCode")) {
                    command = refData.getString("appCode");

                }

                // appCode picks the action. A missing or unknown appCode does nothing and sends no
                // reply, so callbackName is never answered.
                if ("setValue".equals(command)) {
                    try {
                        // 1. 저장
                        HashMap<String, String> saveData = collectSaveValues(
                                Mt2WebViewActivity.this, refData);
                        PreferenceStore pref = PreferenceStore
                                .getInstance(Mt2WebViewActivity.this);
                        // default_mt2_info is written to PreferenceStore here and is also merged
                        // into Mt2DataStore with the other values.
                        if (saveData.containsKey(defaultInfoKey)) {
                            pref.setDefaultMt2Info(saveData.get(defaultInfoKey));
                        }

                        // web에서 전달되어 오는 모든 정보는 string으로 오기때문에 이미 가지고 있던 값->string map과
                        // 합치기
                        Mt2DataStore.getInstance(Mt2WebViewActivity.this).mergeValues(saveData);

                        // 2. 값 전달
                        // 2.1: JSONObject 문자열은 그대로 자바스크립트 문자열 리터럴로 전달됨.
                        String strSaveValue = refData.toString();
                        AppLog.debug(TAG, TAG + ".Mt2Bridge 000 setValue strSaveValue:"
                                + strSaveValue);

                        AppLog.debug(TAG, TAG + ".Mt2Bridge 111 setValue strSaveValue:"
                                + strSaveValue);

                        // The whole request JSON, not just the saved values, is echoed back to the
                        // stored callback.
                        execJavaScriptWithValue(callbackName, strSaveValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the callback still receives "{}", so the page's pending
                        // request gets an answer.
                        execJavaScriptWithValue(callbackName, new JSONObject().toString());
                    }

                } else if ("getValue".equals(command)) {
                    try {
                        HashMap<String, String> keyValues = getValuesForKeys(
                                Mt2WebViewActivity.this, refData);
                        // Map으로결과를 구축 한 다음, JSONObject로 빌드함
                        HashMap<String, String> tempSavedMap = new HashMap<String, String>();
                        String defaultMt2DoorInfo = PreferenceStore.getInstance(
                                Mt2WebViewActivity.this).getDefaultMt2Info();
                        if (null == defaultMt2DoorInfo)
                            defaultMt2DoorInfo = "";
                        AppLog.debug(TAG, TAG + ".Mt2Bridge. getValue defaultMt2DoorInfo:"
                                + defaultMt2DoorInfo);
                        // Only default_mt2_info goes into this map. The loop below replaces the
                        // Mt2DataStore value with the PreferenceStore value, but only when the
                        // page asked for that key. For a request key ["default_mt2_info","x"], the
                        // first comes from PreferenceStore and x from Mt2DataStore.
                        tempSavedMap.put(defaultInfoKey, defaultMt2DoorInfo);

                        Set<String> keys = tempSavedMap.keySet();
                        String temp = null;
                        for (String key : keys) {
                            temp = tempSavedMap.get(key);
                            if (null != key && keyValues.containsKey(key)) {
                                keyValues.put(key, temp);
                            }
                        }

                        JSONObject results = buildResultJson(keyValues);
                        execJavaScriptWithValue(callbackName, results.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only JSONException is answered with "{}". Any other exception reaches
                        // the outer catch, and then no reply is sent.
                        execJavaScriptWithValue(callbackName, new JSONObject().toString());
                    }
                }

            } catch (Exception e1) {
                AppLog.debug(TAG, "returnAppData(data) : " + data);
                AppLog.logWithException(TAG, "Exception : ", e1);
            }

        }
    }

    /**
     * Reads "key" as an array of strings and returns one entry per non-empty name, with "" for
     * names that were never saved. getJSONArray throws JSONException when "key" is absent.
     */
    public HashMap<String, String> getValuesForKeys(Context context, JSONObject refData)
            throws JSONException {
        HashMap<String, String> map = new HashMap<String, String>();

        if (refData == null)
            return map;

        Mt2DataStore store = Mt2DataStore.getInstance(context);

        // 1. 전체 저장된 Values를 Map으로 가져온다.
        HashMap<String, String> savedMap = store.loadValues();

        // 2. 요청 JsonArray를 여기서 Key값만 파싱한다.
        JSONArray keys = refData.getJSONArray("key");
        int count = (keys != null) ? keys.length() : 0;
        String key = null, value = null;

        for (int i = 0; i < count; i++) {
            key = keys.getString(i);
            if (key == null || key.length() == 0) {
                continue;
            }
            value = (savedMap != null && savedMap.containsKey(key) == true) ? savedMap.get(key)
                    : "";

            if (value == null)
                value = "";

            map.put(key, value);
        }
        return map;
    }

    /**
     * Copies the map into a JSON object with string values. A non-empty default_mt2_info value is
     * parsed as a nested object instead, and throws JSONException if it is not valid JSON. For
     * example, {"default_mt2_info":"{\"d\":1}"} becomes {"default_mt2_info":{"d":1}}.
     */
    public JSONObject buildResultJson(HashMap<String, String> keyValueMap)
            throws JSONException {
        JSONObject results = new JSONObject();
        if (keyValueMap == null || keyValueMap.isEmpty()) {
            return results;
        }
        Set<String> keys = keyValueMap.keySet();
        JSONObject defaultMt2DoorInfo = null;
        String temp = "";

        for (String key : keys) {

            if (key == null) {
                continue;
            }

            temp = keyValueMap.get(key);

            // 1. 가장 특이한 default_mt2_info 저장 내용 복사.
            if (key.equals(defaultInfoKey) && StringUtils.isNotEmpty(temp) == true) {
                defaultMt2DoorInfo = new JSONObject(temp);
                results.put(key, defaultMt2DoorInfo);
                continue;
            }

            results.put(key, temp);
        }
        return results;
    }

    /**
     * Reads "key" as an array of objects and flattens each name and value pair into the map; a
     * later duplicate overwrites an earlier one. For {"key":[{"a":"1"},{"b":null}]} the result is
     * a=1 and b="". A missing "key" or an element that is not an object throws JSONException.
     */
    public HashMap<String, String> collectSaveValues(Context context, JSONObject refData)
            throws JSONException {
        HashMap<String, String> map = new HashMap<String, String>();
        if (refData == null)
            return map;

        // 만약 request내에 key 누락시 빈 값을 저장.
        JSONArray keys = refData.getJSONArray("key");
        JSONObject keysObj = null;

        String key = null;
        String value = null;
        for (int i = 0; i < keys.length(); i++) {
            keysObj = keys.getJSONObject(i);
            if (keysObj == null)
                continue;

            Iterator<?> keyIter = keysObj.keys();
            while (keyIter.hasNext()) {
                key = (String) keyIter.next();
                if (key == null)
                    continue;

                if (keysObj.isNull(key)) {
                    value = "";
                } else {
                    value = keysObj.getString(key);
                }

                if (value == null)
                    value = "";
                map.put(key, value);
            }

        }

        return map;
    }
}
