/*
 * Exposes native actions to JavaScript running in the host's WebView. Each @JavascriptInterface
 * method logs its arguments and then does one of three things: it builds an Intent for one of the
 * activity classes the HybridContext supplies, it reads or writes the private "webData"
 * preferences, or it hands off to an abstract hook that a subclass must implement. String
 * parameters from the page are JSON; parseParams decodes them into maps, encodeParams writes
 * replies back, and both rethrow IOExceptions as IllegalArgumentException. The host and its
 * activity are captured once in the constructor and shared by every call. File downloads pair a
 * FileRequestTask with a progress-dialog listener, then open the saved file once the task
 * completes.
 */
package com.ixriren.bizbox.next.common.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.JavascriptInterface;

import com.ixriren.bizbox.next.common.NextApplication;
import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.R;
import com.ixriren.bizbox.next.common.helper.ActivitySetup;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.ProgressDialogHolder;
import com.ixriren.bizbox.next.common.helper.http.ConnectionListener;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.service.FileRequestTask;
import com.ixriren.bizbox.next.common.util.AppInfo;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractNextSBridge {

    private static final String TAG = "AbstractNextSBridge";

    /**
     * Name of the private SharedPreferences file shared by getPreferenceValue and savePreference,
     * so values written through setValue are the ones getValue reads back.
     */
    protected final static String PREFS_NAME = "webData";

    protected HybridContext host = null;
    protected Activity activity = null;

    /**
     * Caches the host's activity at construction; every later Intent, dialog and preference lookup
     * in this class goes through that one activity.
     */
    public AbstractNextSBridge(HybridContext host) {
        this.host = host;
        this.activity = host.getActivity();
    }

    public Class<?> getMainActivityClass() {
        return host.getMainClass();
    }

    /**
     * Decodes a JSON object string into a HashMap; a parse failure is rethrown unchecked, so
     * JavaScript-facing callers without their own catch let it escape.
     */
    protected Map<String, Object> parseParams(String strParam) {
        try {
            return JsonUtils.fromJson(strParam, HashMap.class);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected String encodeParams(Map<String, Object> map) {
        try {
            return JsonUtils.toJson(map);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @JavascriptInterface
    public void gotoHome() {
        this.gotoHome(null);
    }

    @JavascriptInterface
    public void gotoHome(String callback) {
        NextLog.debug(TAG, "gotoHome - callback=" + callback);
        Intent intent = new Intent(activity, host.getLoginClass());
        if (!StringUtils.isEmpty(callback)) {
            intent.putExtra("callback", callback);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoPage(String url, String push) {
        this.gotoPage(url, push, null);
    }

    /**
     * Chooses the navigation mode from push. An empty value or "current" reloads url in the
     * current WebView. "push" opens the settings-class activity for a result, with url (and
     * orientation, if given) as extras. "cpush" returns to the login-class activity, passing the
     * settings class name in "activityNavigation" alongside url. Any other push value does nothing
     * after the bundle is built.
     */
    @JavascriptInterface
    public void gotoPage(final String url, String push, String orientation) {
        NextLog.debug(TAG, "gotoPage - url=" + url + ", push=" + push + ", orientation=" + orientation);

        if (StringUtils.isEmpty(url)) {
            NextLog.error(TAG, "gotoPage error - url is null or empty");
            return;
        }

        // JavascriptInterface methods are invoked on a background thread, so the WebView load is
        // posted to run on the view's own thread.
        if (StringUtils.isEmpty(push) || "current".equals(push)) {
            host.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    HybridWebViewHelper.loadLocalFile(host.getWebView(), url);
                }
            });
            return;
        }

        Bundle args = new Bundle();
        args.putString("url", url);
        if (!StringUtils.isEmpty(orientation)) {
            args.putString("orientation", orientation);
        }

        if ("push".equals(push)) {
            Intent intent = new Intent(activity, host.getSettingsClass());
            intent.putExtras(args);
            activity.startActivityForResult(intent, 999);

        } else if ("cpush".equals(push)) {
            Intent intent = new Intent(activity, host.getLoginClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            args.putStringArray("activityNavigation", new String[] { host.getSettingsClass().getName() });
            intent.putExtras(args);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void gotoPop() {
        this.gotoPop(null);
    }

    /**
     * A non-empty callback is handed to the calling activity as the "callback" extra with
     * RESULT_OK; without one, no result is set before finishing.
     */
    @JavascriptInterface
    public void gotoPop(String callback) {
        NextLog.debug(TAG, "gotoPop - callback:" + callback);

        if (!StringUtils.isEmpty(callback)) {
            Intent intent = new Intent();
            intent.putExtra("callback", callback);
            activity.setResult(Activity.RESULT_OK, intent);
        }

        activity.finish();
    }

    @JavascriptInterface
    public void gotoUrl(final String url) {
        this.gotoUrl(url, null);
    }

    /**
     * Hands the parsed url to whichever app handles ACTION_VIEW for it.
     */
    @JavascriptInterface
    public void gotoUrl(final String url, final String target) {
        NextLog.debug(TAG, "gotoUrl - url=" + url + ", target=" + target);

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoFile(final String type, final String url, final String fileName) {
        NextLog.debug(TAG, "gotoFile - type=" + type + ", url=" + url + ", fileName=" + fileName);

        if ("map".equals(type)) {
            final String content = "geo:" + (StringUtils.isEmpty(url) ? "0.0,0.0" : url);
            Uri uri = Uri.parse(content);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
            return;
        }

        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(fileName)) {
            NextLog.error(TAG, "gotoFile error - url or fileName is null or empty");
            return;
        }

        final File downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        // Stops here when fileName resolves to a path outside the Downloads folder, for example
        // "../x".
        if (!isInsideFolder(downloadPath, fileName)) {
            NextLog.error(TAG, "gotoFile error - fileName is outside of download folder");
            return;
        }

        final FileRequestTask task = new FileRequestTask();
        // The listener is attached before the task runs because it owns the progress dialog and
        // the open-on-complete step.
        downloadFile(fileName, downloadPath, task);

        // The task is started on the UI thread, since this method is entered on the JavaScript
        // bridge thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                task.executeTask(url, downloadPath.getAbsolutePath(), fileName);
            }
        });
    }

    /**
     * Compares canonical paths, with a trailing separator appended to the base, so a sibling such
     * as /sdcard/Download2 does not pass as inside /sdcard/Download. For base /sdcard/Download and
     * name a/b.pdf, the target /sdcard/Download/a/b.pdf starts with /sdcard/Download/ and the
     * method returns true. An IOException during canonicalisation counts as outside.
     */
    private static boolean isInsideFolder(File base, String fileName) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, fileName).getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    protected void openFile(File downloadPath, String fileName) {
        final String strFilePath = (new File(downloadPath, fileName)).getAbsolutePath();

        try {
            Uri uri = Uri.parse("file://" + strFilePath);
            String contentType = URLConnection.getFileNameMap().getContentTypeFor(strFilePath);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndType(uri, contentType);
            activity.startActivity(intent);

        } catch (Exception e) {
            NextLog.errorWithException(TAG, "open file error - " + strFilePath, e);
            String message = String.format(activity.getString(R.string.download_viewer_not_found), fileName);
            DialogHelper.showError(activity, message);
        }
    }

    /**
     * Attaches a listener that shows a cancellable progress dialog on start, feeds it the size and
     * progress, and dismisses it on completion, cancellation or error. Cancelling the dialog
     * cancels the task, and a completed download goes on to openFile.
     */
    protected void downloadFile(final String fileName, final File downloadPath, final FileRequestTask task) {

        task.setListener(new ConnectionListener() {

            // Created in onStarted; onError alone tolerates it still being null.
            ProgressDialogHolder dialog = null;

            @Override
            @SuppressWarnings("rawtypes")
            public void onStarted(Object request) {
                dialog = new ProgressDialogHolder(activity, host.getCallback(), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        task.cancel(true);
                    }
                });
                dialog.update("Downloading...", 100, "KB");
            }

            @Override
            @SuppressWarnings("rawtypes")
            public void onSizeKnown(Object request, long size) {
                dialog.update("Downloading...", size, 0, "KB");
            }

            @Override
            @SuppressWarnings("rawtypes")
            public void onProgress(Object request, long total, long current, int percent) {
                dialog.update("Downloading...", total, current, "KB");
            }

            @Override
            @SuppressWarnings("rawtypes")
            public void onComplete(Object request, long total, File dest) {
                dialog.dismiss();
                openFile(downloadPath, fileName);
            }

            @Override
            @SuppressWarnings("rawtypes")
            public void onCancelled(Object request) {
                dialog.dismiss();
            }

            @Override
            @SuppressWarnings("rawtypes")
            public void onError(Object request, Exception e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                NextLog.errorWithException(TAG, "download file error - " + fileName, e);
                DialogHelper.showError(activity, "Download failed - " + fileName);
            }

        });
    }

    @JavascriptInterface
    public void callOrgSrch(String strParam, String callback) {
        // Delegates straight to the subclass's organisation search.
        openOrgSearch(strParam, callback);
    }

    @JavascriptInterface
    public void gotoOrgSrch(String strParam) {
        NextLog.debug(TAG, "gotoOrgSrch - strParam:" + strParam);
        try {
            // Expects JSON with "ID" and "NM" string fields; any parse or cast failure is only
            // printed, and selectOrganization is then not called.
            Map<String, Object> result = parseParams(strParam);

            String strId = (String) result.get("ID");
            String strName = (String) result.get("NM");

            selectOrganization(strId, strName);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @JavascriptInterface
    public void gotoMsgSend(String strReceiver, String strCCReceiver, String strSubject, String strContents,
            String strCallback) {
        sendMessage(strReceiver, strCCReceiver, strSubject, strContents, strCallback);
    }

    /**
     * Reads EMAIL, SUBJECT and CONTENTS from the JSON param. EMAIL is split on commas into the
     * recipient array, so "a@x,b@y" yields two recipients, with surrounding spaces kept. The
     * message/rfc822 type steers the chooser toward email apps, and any failure is only printed.
     */
    @JavascriptInterface
    public void gotoEmailSend(String strParam) {
        NextLog.debug(TAG, "gotoEmailSend - strParam:" + strParam);

        if (StringUtils.isEmpty(strParam)) {
            NextLog.error(TAG, "gotoEmail error - email is null or empty");
        }

        try {
            Map<String, Object> result = parseParams(strParam);

            String strEmail = (String) result.get("EMAIL");
            String strSubject = (String) result.get("SUBJECT");
            String strContents = (String) result.get("CONTENTS");

            NextLog.debug(TAG, "gotoEmailSend - strEmail:" + strEmail + ", strSubject:" + strSubject + ", strContents:" + strContents);

            String[] arrEmails = null;

            if (strEmail.indexOf(',') == -1) {
                arrEmails = new String[] { strEmail };
            } else {
                arrEmails = strEmail.split("\\,");
            }

            Intent send = new Intent(Intent.ACTION_SEND);
            send.putExtra(Intent.EXTRA_EMAIL, arrEmails);
            send.putExtra(Intent.EXTRA_SUBJECT, strSubject);
            send.putExtra(Intent.EXTRA_TEXT, strContents);
            send.setType("message/rfc822");
            activity.startActivity(Intent.createChooser(send, "이메일 전송"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @JavascriptInterface
    public void gotoSet() {
        NextLog.debug(TAG, "gotoSet");
        gotoSettings();
    }

    /**
     * Opens the host's scan-class activity, reusing an existing instance and clearing activities
     * above it.
     */
    protected void gotoSettings() {
        Intent intent = new Intent(this.activity, host.getScanClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }

    /**
     * Sends the whole task to the background, then finishes only the current activity.
     */
    @JavascriptInterface
    public void exitApp() {
        NextLog.debug(TAG, "exitApp");
        this.activity.moveTaskToBack(true);
        this.activity.finish();
    }

    /**
     * Resumes the login-class activity without the "logout" extra that exitLogin adds.
     */
    @JavascriptInterface
    public void exitWeb() {
        NextLog.debug(TAG, "exitWeb");
        Intent intent = new Intent(this.activity, host.getLoginClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void exitLogin() {
        NextLog.debug(TAG, "exitLogin");
        logout();
    }

    /**
     * Brings the login-class activity back with "logout" set to true; getProtocolUrl also calls
     * this when the session context is missing.
     */
    private void logout() {
        Intent intent = new Intent(this.activity, host.getLoginClass());
        intent.putExtra("logout", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public String callBaseData() {
        NextLog.error(TAG, "callBaseData()------------------------------------");
        return getBaseData();
    }

    /**
     * Resolves protocolId through the application's NextSContext. With no context or no token, it
     * logs out and returns an empty string instead.
     */
    @JavascriptInterface
    public String getProtocolUrl(String protocolId) {
        NextLog.debug(TAG, "getProtocolUrl - protocolId=" + protocolId);

        NextSContext sContext = ((NextApplication) activity.getApplication()).getNextSContext();

        if (sContext == null || sContext.getToken() == null) {
            NextLog.warn(TAG, "getProtocolUrl when NextSContext is gone!");
            logout();
            return "";
        }

        return sContext.getProtocolUrl(protocolId);
    }

    /**
     * Round-trips JSON: strParam is parsed to a map, passed with key to callAppHandler, and the
     * returned map is re-encoded. Any exception along the way is logged, and the page receives an
     * empty string.
     */
    @JavascriptInterface
    public String callApp(String key, String strParam) {
        NextLog.debug(TAG, "callApp - key=" + key + ", param=" + strParam);

        String result = "";
        try {
            Map<String, Object> map = callAppHandler(key, parseParams(strParam));
            result = encodeParams(map);

        } catch (Exception e) {
            NextLog.errorWithException(TAG, "callApp error", e);
        }

        return result;
    }

    /**
     * Subclasses override this to answer callApp keys; this base version returns null.
     */
    protected Map<String, Object> callAppHandler(String key, Map<String, Object> param) {
        NextLog.error(TAG, "fdsfasfdsafsdafdsfdsfdsf");
        return null;
    }

    /**
     * Builds the reply by hand as {"latitude":..,"longitude":..} from ActivitySetup's last known
     * location, or returns "" when no location is known.
     */
    @JavascriptInterface
    public String callGps() {
        NextLog.debug(TAG, "callGps");
        Location lastKnownLocation = ActivitySetup.getLastLocation();

        if (lastKnownLocation == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("{\"latitude\":").append(lastKnownLocation.getLatitude())
                .append(",\"longitude\":").append(lastKnownLocation.getLongitude()).append('}');
        return builder.toString();
    }

    @JavascriptInterface
    public void callPhoto(String callback) {
        NextLog.debug(TAG, "callPhoto");
        openPhotoPicker(callback);
    }

    /**
     * Subclasses that support callPhoto must override this; the base version throws
     * IllegalStateException.
     */
    protected void openPhotoPicker(String callback) {
        throw new IllegalStateException("callPhoto not define~!");
    }

    @JavascriptInterface
    public void callBarcode(String callback) {
        NextLog.debug(TAG, "callBarCode - callback=" + callback);
        openBarcodeScanner(callback);
    }

    /**
     * Starts the callback-class activity for a result, passing callback as an extra. NEW_TASK is
     * left out because with it startActivityForResult would deliver a cancelled result at once.
     */
    protected void openBarcodeScanner(String callback) {
        Intent intent = new Intent(this.activity, host.getCallbackClass());
        intent.putExtra("callback", callback);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 888);
    }

    @JavascriptInterface
    public void callDatePick(String defaultDate, String callback) {
        NextLog.debug(TAG, "callDataPick defaultDate=" + defaultDate + ", callback=" + callback);
        openDatePicker(defaultDate, callback);
    }

    /**
     * Runs the named JavaScript function in the host WebView with param, through
     * HybridWebViewHelper.
     */
    protected void callJsCallback(String callback, String param) {
        HybridWebViewHelper.callJavaScriptOn(host.getWebView(), callback, param);
    }

    @JavascriptInterface
    public void callSelButton(String strParam, String callback, String cancelView) {
        NextLog.debug(TAG, "callSelButton param=" + strParam + ", callback=" + callback + ", cancelView=" + cancelView);
        // Reads "title" and the "data" list of string maps from the JSON; a cancelView of "Y"
        // turns the cancel option on, and any other value turns it off.
        Map<String, Object> result = parseParams(strParam);
        String foo = (String) result.get("title");
        List<Map<String, String>> data = (List<Map<String, String>>) result.get("data");
        showSelectPicker(foo, data, callback, "Y".equals(cancelView));
    }

    @JavascriptInterface
    public void callSelWheel(String strParam, String callback) {
        NextLog.debug(TAG, "callSelWheel param=" + strParam + ", callback=" + callback);
        // Same input shape as callSelButton, but "defaultSelect" names the preselected entry for
        // the wheel picker.
        Map<String, Object> result = parseParams(strParam);
        String foo = (String) result.get("defaultSelect");
        List<Map<String, String>> data = (List<Map<String, String>>) result.get("data");
        showWheelPicker(foo, data, callback);
    }

    /**
     * Expects {"key":[...]} and answers a JSON object with one entry per key. "appVer" gives the
     * version name, "autoLogin" gives the boolean from LoginInfo, and any other key gives the
     * string stored in webData, or "" when absent. For example, {"key":["appVer","theme"]} with
     * nothing stored returns "theme" as "".
     */
    @JavascriptInterface
    public String getValue(String param) {
        NextLog.debug(TAG, "getValue param=" + param);

        List<String> keys = (List<String>) parseParams(param).get("key");

        Map<String, Object> map = new HashMap<String, Object>();

        for (String key : keys) {

            if ("appVer".equals(key)) {
                map.put(key, AppInfo.getVersionName(activity));
                continue;

            } else if ("autoLogin".equals(key)) {
                LoginInfo loginInfo = new LoginInfo(activity, null);
                map.put(key, loginInfo.isAutoLogin());
                continue;
            }

            map.put(key, getPreferenceValue(key));
        }

        return encodeParams(map);
    }

    /**
     * Missing keys come back as an empty string.
     */
    protected Object getPreferenceValue(String key) {
        SharedPreferences settings = this.activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    /**
     * Expects {"key":[{name:value},...]} and returns under "key" the maps whose entries were
     * stored, so the page can tell which ones succeeded. "autoLogin" is parsed as an integer: 1
     * turns on both save-id and auto-login, any other number turns auto-login off, and a
     * non-number is logged and left out of the reply. All other names are written to webData.
     */
    @JavascriptInterface
    public String setValue(String param) {
        NextLog.debug(TAG, "setValue param=" + param);

        List<Map<String, String>> keys = (List<Map<String, String>>) parseParams(param).get("key");

        Map<String, Object> map = new HashMap<String, Object>();
        List<Map<String, String>> successKeys = new ArrayList<Map<String, String>>();

        for (Map<String, String> key : keys) {

            for (Map.Entry<String, String> entry : key.entrySet()) {

                String foo = entry.getKey();
                String value = entry.getValue();
                if ("autoLogin".equals(foo)) {
                    LoginInfo loginInfo = new LoginInfo(activity, null);

                    try {
                        int autoLogin = Integer.parseInt(value);

                        if (autoLogin == 1) {
                            loginInfo.setSaveId(true);
                        }

                        loginInfo.setAutoLogin(autoLogin == 1);
                        loginInfo.writeToSharedPreferences(activity);

                        successKeys.add(key);

                    } catch (NumberFormatException e) {
                        NextLog.error(TAG, "setValue autoLogin error value=" + value);
                    }
                } else {
                    if (savePreference(foo, value)) {
                        successKeys.add(key);
                    }
                }
            }

        }

        map.put("key", successKeys);

        return encodeParams(map);
    }

    /**
     * commit writes synchronously, so a following getValue sees the new value; true is returned
     * regardless of what commit reports.
     */
    protected boolean savePreference(String strKey, String strValue) {
        SharedPreferences settings = this.activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(strKey, strValue);
        editor.commit();
        return true;
    }

    /**
     * The abstract hooks below carry out the screen- and dialog-specific work that the JavaScript
     * entry points above delegate to.
     */
    protected abstract void openOrgSearch(String strParam, String callback);

    protected abstract void selectOrganization(String strId, String strName);

    protected abstract void sendMessage(String strReceiver, String strCC, String strSubject, String strContents,
            String strCallback);

    @JavascriptInterface
    public void gotoUC(String url) {
        openUcPage(url);
    }

    protected abstract void openUcPage(String url);

    @JavascriptInterface
    public void callBridge(String param) {
    	NextLog.error(TAG, "callBridge ---------------------");
    	dispatchBridgeCall(param);
    }
    
    /**
     * Supplies the string that callBaseData returns to the page.
     */
    protected abstract String getBaseData();
    
    /**
     * Receives raw command strings: callBridge passes the page's string unchanged, while
     * gotoCaptureMemo and gotoShowMenu pass their own names.
     */
    protected abstract void dispatchBridgeCall(final String param);

    @JavascriptInterface
    public void gotoCaptureMemo() {
    	dispatchBridgeCall("gotoCaptureMemo");
    }

    protected abstract void openDatePicker(String strDefaultDate, String callback);

    protected abstract void showSelectPicker(String title, List<Map<String, String>> list, String callback, boolean cancelView);

    protected abstract void showWheelPicker(String strDefaultSelect, List<Map<String, String>> data, String callback);
    
    @JavascriptInterface
    public void gotoShowMenu() {
    	dispatchBridgeCall("gotoShowMenu");
    }
}
