/*
 * Routes every navigation inside the hybrid WebView by URL scheme. "nexts" URLs carry a Base64
 * command that is decoded and handed to the WebCommandFactory, and "tel" goes to the subclass's
 * dial. "market" and "intent" URLs start other apps, with a fallback when no app matches, and http
 * or https redirects are reloaded in place. Both shouldOverrideUrlLoading overloads funnel into
 * handleUri and fall back to the default behaviour if it throws. Page start and finish are
 * reported to an optional PageListener, cookies are flushed on finish, and clearListeners drops
 * the handler and listener.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.AppResources;
import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.IntentFactory;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

public abstract class NextSWebViewClient extends WebViewClient {

    private Activity activity;
    private PageListener pageListener;
    private WebCommandFactory commandHandler;

    public NextSWebViewClient(Activity activity, WebCommandFactory commandHandler) {
        this.activity = activity;
        if (this.activity == null) {
            throw new NullPointerException("Activity is null~!");
        }

        // The handler may be null; nexts URLs are then still decoded but no command runs.
        setCommandHandler(commandHandler);
    }

    protected void setCommandHandler(WebCommandFactory commandHandler) {
        this.commandHandler = commandHandler;
    }

    public WebCommandFactory getCommandHandler() {
        return commandHandler;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public PageListener getPageListener() {
        return pageListener;
    }

    /**
     * 이 메소드는 URL로딩시 특정 동작을 구현하는 메소드입니다.
     * false 리턴시 들어오는 INTENT데이터를 브라우저가 그대로 유지하고 true 리턴시 브라우저는 INTENT처리를 무시합니다.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both overloads are final, so subclasses change routing by overriding handleUri, not by
        // bypassing it. This older path has no request object and passes null.
        try {
            return handleUri(view, Uri.parse(url), null);
        } catch (Exception e) {
            e.printStackTrace();
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        try {
            return handleUri(view, request.getUrl(), request);
        } catch (Exception e) {
            e.printStackTrace();
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * @return True to override, false for default behavior.
     */
    @android.support.annotation.CallSuper
    protected boolean handleUri(WebView view, Uri uri, WebResourceRequest request) throws UnsupportedEncodingException {
        NextLog.error("NextSWebViewClient", "(handleUri)uri : " + uri);

        if (uri == null) {
            return false;
        }

        String url = uri.toString();
        // Redirect information exists only in a WebResourceRequest from API 24 on, so for older
        // devices or the String overload isRedirect is always false.
        boolean isRedirect = Build.VERSION.SDK_INT >= 24 ? (request == null ? false : request.isRedirect()) : false;

        NextLog.error("NextSWebViewClient", "(handleUri)url : " + url + ", isRedirect : " + isRedirect);
        // An http or https redirect is loaded again through loadUrl, and false is returned.
        if (isRedirect && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            view.loadUrl(url);
            return false;
        }

        if ("nexts".equals(uri.getScheme())) {
            String base64EncodingData = uri.getAuthority();
            NextLog.debug("NextSWebViewClient", "base64EncodingData : " + base64EncodingData);

            String base64DecodingData = new String(Base64.decode(base64EncodingData, Base64.DEFAULT), "UTF-8");
            NextLog.debug("NextSWebViewClient", "base64DecodingData : " + base64DecodingData);

            if (commandHandler != null) {
                commandHandler.execute(view, base64DecodingData);
            }
            return false;
        } else if ("tel".equals(uri.getScheme())) {
            // dial receives the whole URL including its "tel:" prefix, not only the number.
            this.dial(url);
            return true;
        } else if ("market".equals(uri.getScheme())) {
            activity.startActivity(IntentFactory.createIntent(url));
            return false;
        }
        else if("intent".equals(uri.getScheme())){
            // Declared outside the try so both catch blocks can pass it to handleFallback.
            Intent intent = null;
            try{
                intent = Intent.parseUri(url, 0);
                // Adding BROWSABLE and clearing component and selector means the target is
                // resolved through intent filters of browsable activities rather than taken from
                // the URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
                return false;
            }
            catch(ActivityNotFoundException e){
                e.printStackTrace();
                if (!this.handleFallback(view, intent)) {
                    Toast.makeText(activity, AppResources.StringIds.error_nosupport_app, Toast.LENGTH_LONG).show();
                }
                return false;
            }
            catch(URISyntaxException e){
                e.printStackTrace();
                // parseUri threw before intent was assigned, so intent is still null here and
                // handleFallback returns false.
                return this.handleFallback(view, intent);
            }
        }

        // Any other scheme, including http and https that are not redirects, ends here and returns
        // true, which tells the WebView not to load the URL itself.
        return true;
    }

    /**
     * 속성 intent 첨부하고 앱을 찾을 수 없는 경우 호출를 처리 하는 기능입니다.
     *
     * @param view WebView
     * @return true if the fallback url or the market page was opened, otherwise false
     */
    public boolean handleFallback(WebView view, Intent intent) {
        if (intent == null) {
            return false;
        } else {
            String browserFallbackUrl = intent.getStringExtra("browser_fallback_url");

            if(browserFallbackUrl != null) {
                view.loadUrl(browserFallbackUrl);
                return true;
            }
            else{
                String packageName = intent.getPackage();
                if(packageName != null) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, AppResources.StringIds.error_nosupport_app, Toast.LENGTH_LONG).show();
                    }
                    // Returns true even when the store could not be opened, since the toast has
                    // already told the user.
                    return true;
                }
                else {
                    return false;
                }
            }
        }
    }

    @android.support.annotation.CallSuper
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (pageListener != null) {
            pageListener.onPageBegin(view, url, favicon);
        }
    }

    @android.support.annotation.CallSuper
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Cookies are flushed with CookieManager on API 21 and later and with CookieSyncManager
        // before that, so cookies the page set are persisted once it finishes loading.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }

        if (pageListener != null) {
            pageListener.onPageEnd(view, url);
        }
    }

    /**
     * 메시지 표시
     */
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The handler waits for the user's answer: the positive button proceeds with the
        // certificate error and the negative button cancels the load.
        DialogHelper.showConfirmDialog(activity, "Warning", view.getResources()
                .getString(AppResources.StringIds.error_ssl_cert_invalid), new ActionCallback() {
            @Override
            public void onPositive() {
                handler.proceed();
            }

            @Override
            public void onNegative() {
                handler.cancel();
            }
        });
    }

    /**
     * @return Activity
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * 전화연결
     */
    public abstract void dial(String tel);

    public void clearListeners() {
        commandHandler = null;
        pageListener = null;
    }

    public interface PageListener {
        void onPageBegin(WebView view, String url, Bitmap favicon);

        void onPageEnd(WebView view, String url);
    }
}
