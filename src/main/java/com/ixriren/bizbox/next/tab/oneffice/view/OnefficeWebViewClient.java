/*
 * Web view client for the oneffice browser that decides, for each navigation, whether to load the
 * target in the same web view or pass it to the base NextSWebViewClient and then open it
 * elsewhere. The choice depends on the view's current URL. From a oneffice.do page, only moves to
 * index.html or oneffice.html stay inside. From the report registration API page, only the report
 * registration page stays. A null current URL (first load) stays. Everything else goes out. It
 * also overrides dial to place a phone call once call permission is granted.
 */
package com.ixriren.bizbox.next.tab.oneffice.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.CallSuper;
import android.support.v4.app.ActivityCompat;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.NextSWebViewClient;
import com.ixriren.bizbox.next.common.hybrid.NextSCommand.WebCommandFactory;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.oneffice.OnefficeWebBrowserActivity;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class OnefficeWebViewClient extends NextSWebViewClient {

    public OnefficeWebViewClient(OnefficeWebBrowserActivity activity, WebCommandFactory webCommandFactory) {
        super(activity, webCommandFactory);
    }

    /**
     * The number goes to Uri.parse unchanged, so it is expected as a full URI with its scheme,
     * such as tel:021234. Nothing happens when there is no activity or the permission is denied.
     */
    @Override
    public void dial(final String number) {
        final Activity activity = getActivity();
        if (activity == null) return;
        PermissionChecker.checkCallPermission(activity, null, new PermissionListener() {
            @Override
            public void onPermissionGranted(List<String> allowedPermissions) {
                // CALL_PHONE is checked again just before ACTION_CALL, which needs that permission
                // at the moment startActivity runs. The allowedPermissions list itself is not
                // inspected.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) return;
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
                activity.startActivity(intent);
            }

            // Denial is silent. No call is placed and nothing is shown to the user.
            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        });
    }

    @Override
    @CallSuper
    protected boolean handleUri(WebView view, Uri uri, WebResourceRequest request) throws UnsupportedEncodingException {
        AppLog.debug("OnefficeNextSWebViewClient", "(handleUri)uri : " + uri + ", request:" + request);
        AppLog.debug("OnefficeNextSWebViewClient", "(handleUri)view.getUrl() : " + view.getUrl());
        String uriString = uri.toString();
        // An empty URI returns false at once, without loading it or passing it to the base
        // handler.
        if (uriString == null || uriString.length() == 0) return false;

        boolean loadInWebView;
        String curLoadUrl = view.getUrl();
        if (curLoadUrl != null) {
            // 오원피스 화면일 경우만 href 처리, 그 외의 화면일 경우 href 는 외부 링크로 실행
            if (curLoadUrl.toLowerCase().indexOf(OnefficeNextSWebView.ONEFFICE_PATH) > 0) {
                // oneffice.do 에서 index.html 로 이동하거나 oneffice.html 로 이동할 경우 webview 에서 로드
                if (curLoadUrl.toLowerCase().endsWith(OnefficeNextSWebView.ONEFFICE_PATH) && uriString.toLowerCase().endsWith(OnefficeNextSWebView.INDEX_PATH)) {
                    loadInWebView = true;
                } else if (uriString.toLowerCase().indexOf(OnefficeNextSWebView.ONEFFICE_HTML_PATH) > 0) {
                    loadInWebView = true;
                } else {
                    // Any other link from a oneffice.do page, including another oneffice.do URL,
                    // is sent outside the view.
                    loadInWebView = false;
                }
            } else if (curLoadUrl.toLowerCase().indexOf(OnefficeNextSWebView.REPORT_REG_API_PATH) > 0) {
                // 이전 주소가 보고서 등록 화면일 경우 보고서 등록 페이지는 webview 에서 URL 을 변경
                if (uriString.toLowerCase().indexOf(OnefficeNextSWebView.REPORT_REG_PATH) > 0) {
                    loadInWebView = true;
                } else {
                    loadInWebView = false;
                }
            } else {
                // webview 의 현재 URL 이 원피스 화면이 아닐 경우 webview 에서 로드하지 않음
                loadInWebView = false;
            }
        } else if (curLoadUrl == null || curLoadUrl.length() == 0) {
            // 첫 페이지 로드일 경우 webview 에서 href 를 실행
            loadInWebView = true;
        } else {
            loadInWebView = false;
        }
        // For in-view targets, the view is told to load the URI itself, and then false is
        // returned.
        if (loadInWebView) {
            view.loadUrl(uriString);
            return false;
        } else {
            // The base handler runs first. Only when it returns true is the URI opened elsewhere:
            // URLs that isOnefficeUrl accepts open in a new WEB_BROWSER activity with the URL in
            // extra_url_link, and all others open through a view intent. This branch returns true
            // whatever the base handler returned.
            if (super.handleUri(view, uri, request)) {
                if (OnefficeNextSWebView.isOnefficeUrl(uriString)) {
                    Intent intent = new Intent(IntentActions.WEB_BROWSER);
                    intent.putExtra("extra_url_link", uriString);
                    getActivity().startActivity(intent);
                } else {
                    getActivity().startActivity(IntentFactory.createViewIntent(uriString));
                }
            }
            return true;
        }
    }
}
