/*
 * Displays a document URL in a WebView after a session check and a file size check. onCreate
 * returns early when the session check fails; otherwise it asks FileSizeAlertDialog whether the
 * size passed in the intent needs confirmation. showDocument then runs at once, or only after a
 * positive answer, while a negative answer finishes the activity. showDocument sets the layout,
 * title and WebView settings, attaches a client that toggles the progress bar, and loads the URL
 * from the intent. The capture title button sends a capture of the WebView to the sketch screen
 * under REQUEST_CODE.
 */
package com.ixriren.bizbox.next.tab.attachfile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.dialog.FileSizeAlertDialog;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

public class AttachDocWebViewActivity extends BaseContentActivity {

    static private final String LOG_TAG = AttachDocWebViewActivity.class.getSimpleName();

    private ProgressBar progressBar;
    private final String DATE_FORMAT = "yyyy_MM_dd_hhmmss";

    /**
     * Request code given to captureViewAndStart and compared in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;
    // parameter
    public static final String EXTRA_DOC_URL            = "extra_doc_url";
    /**
     * Intent extra keys; AttachFileLoadActivity.openWebViewer fills all four from its own fields.
     */
    public static final String EXTRA_DOC_FILENAME       = "extra_doc_filename";
    public static final String EXTRA_FILE_PATHSEQ       = "extra_file_pathseq";
    public static final String EXTRA_FILE_SIZE          = "extra_file_size";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the session check fails, onCreate stops before any layout or dialog is set up.
        boolean isSession = ((BizboxNextApplication)getApplicationContext()).checkSessionData(this);
        if (!isSession){
            return;
        }

        // A missing intent is passed on as a null size. A null dialog means no confirmation is
        // needed, so the document is shown straight away.
        FileSizeAlertDialog dialog = FileSizeAlertDialog.checkFileSize(this,
                getIntent() == null ? null : getIntent().getStringExtra(EXTRA_FILE_SIZE));
        if (dialog != null) {
            dialog.setListener(new ActionCallback() {
                @Override
                public void onPositive() {
                    showDocument();
                }

                @Override
                public void onNegative() {
                    finish();
                }
            });
            dialog.show();
        } else {
            showDocument();
        }
    }

    @Override
    public void onTitleButtonClick(int viewId){
        super.onTitleButtonClick(viewId);

        // Only the capture button is handled here; every view id also goes to the base class
        // first.
        if(viewId == CommonTitleView.TYPE_CAPTURE_RIGHT){
            Intent intent = new Intent(IntentActions.ACTION_NOTE_SKETCH);
            // The sketch screen gets an output directory from the external cache path, a
            // from-state and a scale type. captureViewAndStart then captures the WebView and
            // starts it with REQUEST_CODE.
            intent.putExtra("note_set_output_path", BizboxNextApplication.getExternalCachePath(AttachDocWebViewActivity.this, 12).getAbsolutePath());
            intent.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM);
            intent.putExtra("note_set_scale_type", 0);
            captureViewAndStart(findViewById(R.id.webview), intent, REQUEST_CODE, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            if(data == null) return;

        }
    }

    private void showDocument() {

        // The layout is set here, after the size check, so the views looked up below exist only
        // once showDocument has run.
        setContentView(R.layout.activity_attach_doc_webview);

        final Intent intent = getIntent();

        getTitleView().setTitleText(intent.getStringExtra(EXTRA_DOC_FILENAME));

        // When a path sequence is given, the viewer check with option 1 decides whether the right
        // title button stays; a false result sets it to none.
        if(intent.hasExtra(EXTRA_FILE_PATHSEQ)){
            boolean isDownloadView = ((BizboxNextApplication)getApplicationContext()).isViewerEnabled(this, intent.getStringExtra(EXTRA_FILE_PATHSEQ), 1, false);
            if(!isDownloadView){
                AppLog.debug(LOG_TAG, "\uacf5\ud1b5\uc635\uc158 '\ubc14\ub85c\ubcf4\uae30'On. '\uc800\uc7a5\ud6c4\uc5f4\uae30'Off. ");
                getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
            }
        }

        // progressBar is kept in a field because the WebViewClient callbacks below use it after
        // this method returns.
        progressBar = (ProgressBar) findViewById(R.id.view_progress);

        WebView mWebView = (WebView) findViewById(R.id.webview);

        // Scrollbars are neither overlaid nor shown, in both directions.
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // 캐시를 사용하지 않도록 clearCache(true)

        mWebView.clearCache(true);

        // All settings below are applied before loadUrl, so they take effect for the first page.
        WebSettings mWebSettings = mWebView.getSettings(); // 세부 세팅 등록

        mWebSettings.setAllowFileAccess(true); // 파일 접근

        mWebSettings.setTextZoom(100); // 텍스트 기본압축(글씨크기) 설정(%)
        mWebSettings.setJavaScriptEnabled(true); // 자바 스크립트 사용
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setBuiltInZoomControls(true); // 화면 확대 축소 사용

        mWebSettings.setSupportZoom(true); // 줌 사용유무

        // 포커스 잡지 않게

        mWebSettings.setNeedInitialFocus(false);

        // 캐시,데이타 사용 유무

        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);

        mWebSettings.setUseWideViewPort(true); // 한화면에 보기 (window 사이즈에 맞게 fit)

        mWebSettings.setLoadWithOverviewMode(true); // 한화면에 보기 (window 사이즈에 맞게 fit)

        mWebSettings.setAllowContentAccess(true); // 콘텐츠 접근

        mWebSettings.setMediaPlaybackRequiresUserGesture(false);

        // mixed contents 허용 유무 설정

        if (Build.VERSION.SDK_INT >= 21) {

            // setMixedContentMode exists only from API 21, so older devices take the other branch
            // and turn the plugin state on instead.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        } else {

            mWebSettings.setPluginState(WebSettings.PluginState.ON);

        }

        // Setting a client keeps navigation inside this WebView. The bar is shown when each page
        // starts and hidden when it finishes.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                AppLog.trace("onPageStarted()"
                    + " url:" + url
                );

                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // GONE also removes the bar from the layout once loading ends.
                progressBar.setVisibility(View.GONE);
            }
        });

        // 로딩할 페이지 가져오기

        mWebView.loadUrl(intent.getStringExtra(EXTRA_DOC_URL));
    }
}
