/*
 * Routes the page's native requests through one base class. It holds the host Activity and gives
 * subclasses shared helpers for WebView history, for closing the screen or the whole process, and
 * for storing or reading string values in the private "webData" SharedPreferences file.
 * Navigation, dialogs, organization selection and result sending are left abstract. The preference
 * helpers always answer the page through a ReturnJavascriptFuctionData: they set a result map and
 * then call callJavascriptFunction on the same WebView, so setResult must come first.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Process;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.NextSOrgSelectData;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.ReturnJavascriptFuctionData;
import com.ixriren.bizbox.next.common.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class NextSCommandBase {

    public enum SelectMode {
        select,  //일반선택
        dept,    //부서선택
        none
    }

    public enum SelectCount {
        multi,  //여러명
        single,  //한명
        none
    }

    private static final String PREFERENCES_NAME = "webData";

    private Activity activity;

    /**
     * The constructor rejects a null Activity, so the helpers below can use the field without
     * further checks.
     */
    public NextSCommandBase(Activity activity) {
        this.activity = activity;
        if (this.activity == null) {
            throw new NullPointerException("Activity is null~!");
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Does nothing when the WebView has no history, so a back request on the first page leaves the
     * page as it is.
     */
    public void goBack(WebView webView) {
        if (webView == null) {
            return;
        }

        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void finishActivity() {
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    /**
     * Order matters: the task is sent to the background and the Activity finished before the
     * process is killed, because killProcess ends the process and nothing after it runs.
     */
    public void exitApp() {
        activity.moveTaskToBack(true);
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    public abstract void onRefresh();

    public abstract void onReload();

    public abstract void onBackPressed();

    public abstract void onClose();

    /**
     * url passValue
     */
    public abstract void navigate(String url);

    /**
     * 저장된 Preference를 조회하여 Web으로 전달
     */
    public void sendPreferenceValue(WebView web, String key, ReturnJavascriptFuctionData returnFunction) {

        if (web == null) {
            return;
        }

        if (returnFunction == null) {
            return;
        }

        // Reads and writes meet only because this method and savePreferences both open the file
        // named by PREFERENCES_NAME in private mode.
        SharedPreferences pref = activity.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);

        // A key that was never saved yields an empty string, so the page receives a map such as
        // {key: ""} rather than no reply.
        String value = pref.getString(key, "");

        Map<String, String> resultData = new HashMap<String, String>();
        resultData.put(key, value);

        returnFunction.setResult(resultData);
        returnFunction.callJavascriptFunction(web);
    }

    /**
     * 값세팅 넘어온 파라미터 저장.
     */
    public void savePreference(WebView web, String key, String value, ReturnJavascriptFuctionData returnFunction) {
        if (web == null) {
            return;
        }

        // A null or empty key returns without calling returnFunction, so the page gets no reply at
        // all in that case.
        if (key == null || key.length() == 0) {
            return;
        }

        // The single pair is wrapped in a map so single and bulk saves share the same
        // serialization and reply path.
        Map<String, Object> resultValue = new HashMap<String, Object>();
        resultValue.put(key, value);

        savePreferences(web, resultValue, returnFunction);
    }

    public void savePreferences(WebView web, Map<String, Object> keyNames, ReturnJavascriptFuctionData returnFunction) {

        if (web == null) {
            return;
        }

        if (keyNames == null || keyNames.isEmpty()) {
            return;
        }

        SharedPreferences pref = activity.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);

        // key값 기준으로 value 가져오기
        Set<String> keys = keyNames.keySet();
        // Each key is serialized with JsonUtils.toJson and committed on its own. A value that
        // fails to serialize is logged and skipped, while keys already written stay saved. Null or
        // empty keys are skipped silently.
        for (String key : keys) {

            if (key == null || key.length() == 0) {
                continue;
            }

            Object value = keyNames.get(key);
            try {
                String valueStr = JsonUtils.toJson(value);
                pref.edit().putString(key, valueStr).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (returnFunction == null) {
            return;
        }

        // The reply is always an empty map, even when some keys failed, so the page learns only
        // that the save ran.
        Map<String, Object> resultData = new HashMap<String, Object>();

        returnFunction.setResult(resultData);
        returnFunction.callJavascriptFunction(web);
    }

    public abstract void showConfirmDialog(WebView webView, boolean cancelable, String title, String message, String callback);

    public abstract void selectOrganization(SelectCount selectCount, SelectMode selectMode, List<NextSOrgSelectData> datas, ReturnJavascriptFuctionData returnFunction);

    public abstract void sendResult(boolean commandBase, ReturnJavascriptFuctionData returnFunction);

}
