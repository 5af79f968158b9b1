/*
 * Shows a local PDF, whose path comes in the intent, in a scrolling page viewer with a side list
 * of page thumbnails that are rendered in the background. From the viewer the user can capture the
 * screen for sketching, save a copy, or send the file by message, chat or another app. onCreate
 * reads the extras and builds the menus in initView. loadPdf then either asks for a password or
 * starts two things: the PDFView load, and a PdfRenderTask that fills the shared pageBitmaps map
 * and posts one handler message per page so the adapter redraws that row. A password exception
 * from either path sets passwordRequired and calls loadPdf again. The PDFView page callbacks and
 * the adapter's selectMode flag keep the viewer and the thumbnail list on the same page.
 */
package com.ixriren.bizbox.next.tab.core.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.ConfirmCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.AttachFileLoadActivity;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.chatting.ChattingMainActivity;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ForwordSendChattingMessageInfo;
import com.ixriren.bizbox.next.tab.core.activity.pdf.PdfPageRenderer;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.main.data.OptionCode;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfPasswordException;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for the PDFView load, error, page change, page error and page scroll
 * callbacks, which setupPdfViewer registers by casting this to each library interface.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PdfViewerActivity extends BaseContentActivity
        implements com.github.barteksc.pdfviewer.listener.OnErrorListener, com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener,
        com.github.barteksc.pdfviewer.listener.OnPageChangeListener, OnPageErrorListener, OnPageScrollListener {

    /**
     * Log tag used by AppLog and Log calls in this activity.
     */
    private final String tag = PdfViewerActivity.class.getSimpleName();

    /**
     * Optional display name; when absent or empty, onCreate falls back to the file's own name,
     * which is then used as the title and as the name of saved or sent copies.
     */
    public static final String EXTRA_ORIGINAL_FILENAME = "extra_original_filename";
    /**
     * Required extra: without it onCreate finishes before any view is set up.
     */
    public static final String EXTRA_SHOW_PDF_PATH = "extra_show_pdf_path";
    /**
     * Passed as-is to the viewer policy check in initView; stays null when the extra is absent.
     */
    public static final String EXTRA_PDF_PATHSEQ = "extra_pdf_pathseq";

    /**
     * Result extra written by finish, telling the caller whether a sketch came back with a
     * non-empty output path.
     */
    public static final String EXTRA_SKETCH_SAVE = "extra_sketch_save";

    /**
     * When true, initView hides the capture button and bottom menu after the policy branch, so it
     * overrides an enabled viewer.
     */
    public static final String EXTRA_PERSONNEL_CARD_ONLY = "extra_personnel_card_only";

    /**
     * Request codes that onActivityResult uses to tell the sketch result, the org-chart recipient
     * pick and the chat-room pick apart.
     */
    private static final int REQUEST_SAVE_PATH = 1;
    private static final int REQUEST_CHAT_SEND = 2;
    private static final int REQUEST_CHAT_ROOM = 3;

    /**
     * Handler 페이지 렌더링 handler what
     **/
    private static final int MSG_RENDER_PAGE = 100;
    // 이전 실행될 액티비티로부터 전달받은 PDF파일 경로
    private String pdfPath;
    private String originalFileName;

    /**
     * Closed and set to null in releasePdfResources; the render task holds its own separate
     * descriptor field.
     */
    private ParcelFileDescriptor fileDescriptor;

    /**
     * Kept so onDestroy can cancel rendering that is still running.
     */
    private PdfRenderTask renderTask;

    /**
     * Forwarded to the sketch screen; when no state came in, COMMON_SAVE_CONFIRM is sent instead.
     */
    private NoteSketchActivity.SketchFromState fromState;
    private boolean personnelCardOnly;

    /**
     * Page index to rendered bitmap. It is written from the render task's background thread and
     * read on the UI thread by bindThumbnail, which shows a placeholder for any index not yet
     * present.
     */
    private HashMap<Integer, Bitmap> pageBitmaps;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PdfThumbnailAdapter thumbnailAdapter;

    /**
     * Set to null by releasePdfResources; thumbnail clicks check for null before jumping.
     */
    private PDFView pdfView;

    // 암호 입력이 필요한 PDF 여부 (아닌 경우 false)
    private boolean passwordRequired;

    // 입력 다이얼로그가 한번만 노출 되도록 처리
    private boolean passwordDialogShown;
    /**
     * Null or empty means no password has been entered. It is passed to both the PDFView and
     * PdfiumCore, and reset to null on a password exception so the next loadPdf shows the dialog.
     */
    private String password;
    private String pdfPathSeq;

    private final String dateFormatPattern = "yyyy_MM_dd_hhmmss";
    /**
     * Decided in initView from the viewer policy and acted on in onDestroy.
     */
    private boolean deleteOnDestroy = false;
    /**
     * Becomes true only when the sketch screen returns a non-empty path; finish reports it to the
     * caller.
     */
    private boolean sketchSaved = false;

    // 페이지 썸네일 렌더링 완료 시 해당 썸네일 항목 갱신
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PdfViewerActivity.MSG_RENDER_PAGE) {
                // The adapter is created in setupPageCache, so a message arriving before that is
                // ignored.
                if (thumbnailAdapter != null) {
                    thumbnailAdapter.notifyItemChanged(msg.arg1);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: session check, layout, extras, then initView, which needs
        // originalFileName for the title and pdfPathSeq for the policy, and only then loadPdf.
        super.onCreate(savedInstanceState);

        // When the session check fails, the method returns before the layout is set or any extra
        // is read.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }

        setContentView(R.layout.activity_pdf_viewer);

        if (getIntent().hasExtra(EXTRA_PDF_PATHSEQ)) {
            pdfPathSeq = getIntent().getStringExtra(EXTRA_PDF_PATHSEQ);
        }

        // Read with a literal key rather than a constant; the same key is used when forwarding the
        // state to the sketch screen.
        if (getIntent().hasExtra("extra_from_state")) {
            fromState = (NoteSketchActivity.SketchFromState) getIntent().getSerializableExtra("extra_from_state");
        }

        if (getIntent().hasExtra(EXTRA_SHOW_PDF_PATH)) {
            pdfPath = getIntent().getStringExtra(EXTRA_SHOW_PDF_PATH);
        } else {
            // A missing path ends the activity at once; finish still sets RESULT_OK with
            // sketchSaved false.
            finish();
            return;
        }
        if (getIntent().hasExtra(EXTRA_ORIGINAL_FILENAME)) {
            originalFileName = getIntent().getStringExtra(EXTRA_ORIGINAL_FILENAME);
        }
        if (getIntent().hasExtra(EXTRA_PERSONNEL_CARD_ONLY)) {
            personnelCardOnly = getIntent().getBooleanExtra(EXTRA_PERSONNEL_CARD_ONLY, false);
        }
        File pdfFile = new File(pdfPath);

        // Example: a path ending in report.pdf with no name extra gives originalFileName
        // "report.pdf".
        if (!StringUtils.isNotEmpty(originalFileName)) {
            originalFileName = pdfFile.getName();
        }

        initView();

        loadPdf();
    }

    // 암호가 필요하고 입력되지 않았으면 암호 입력창을, 아니면 PDF 뷰어와 썸네일을 준비
    private void loadPdf() {
        // On the first call passwordRequired is false, so setup runs directly. After a password
        // exception it is true with password null, and the dialog opens unless one is already
        // showing.
        if (passwordRequired && StringUtils.isEmpty(password)) {
            if (!passwordDialogShown) {
                showPasswordDialog();
            }
        } else {
            // Each pass rebuilds the viewer and thumbnail cache, so a retry with a password starts
            // from a clean map and a new adapter.
            setupPdfViewer();
            setupPageCache();
        }
    }

    private void showPasswordDialog() {

        // The input is built here and handed to the dialog as its content view; its text is read
        // back in onPositive.
        final EditText passwordInput = new EditText(PdfViewerActivity.this);
        passwordInput.setSingleLine();
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTextColor(getResources().getColor(R.color.textcol2));
        // Black cursor through reflection, since the text color and background are set directly
        // rather than from a theme.
        tintCursor(passwordInput, getResources().getColor(R.color.black));
        passwordInput.setBackgroundColor(Color.parseColor("#eeeeee"));

        DialogHelper.showConfirmDialog(this,
                getString(R.string.noti),
                -1,
                getString(R.string.pdf_message_password),
                getString(R.string.confirm),
                getString(R.string.cancel),
                -1,
                -1,
                new ActionCallback() {
                    @Override
                    public void onPositive() {

                        // Password read when confirmed. A non-empty value clears both flags so the
                        // following loadPdf takes the setup branch and passes the password to
                        // Pdfium and the PDFView.
                        password = passwordInput.getText().toString();
                        if (StringUtils.isNotEmpty(password)) {
                            passwordRequired = false;
                            passwordDialogShown = false;
                            loadPdf();
                        } else {
                            // Empty input opens the dialog again instead of loading without a
                            // password.
                            showPasswordDialog();
                        }
                    }

                    @Override
                    public void onNegative() {
                        passwordDialogShown = false;
                        // Cancelling the password prompt closes the viewer.
                        finish();
                    }
                }, passwordInput, false, false);
        KeyboardUtils.setSoftInputVisible(PdfViewerActivity.this, true, passwordInput, 1000L);
        // Set after the dialog is built, so a second password exception, from the viewer and the
        // render task both, does not stack a second dialog.
        passwordDialogShown = true;
    }

    private void setupPageCache() {

        final int memClass = (int) Runtime.getRuntime().maxMemory() / 1024;

        final int cacheSize = memClass / 8;

        // A new map on every call drops bitmaps from an earlier, failed attempt. The adapter is
        // then created before rendering starts, so handler messages always find an adapter.
        pageBitmaps = new HashMap<Integer, Bitmap>();

        setupThumbnailList();
        startPageRendering();
    }

    private void setupThumbnailList() {

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        thumbnailAdapter = new PdfThumbnailAdapter();
        // Matches getItemId, which returns the position, so each page keeps the same row identity.
        thumbnailAdapter.setHasStableIds(true);

        recyclerView.setAdapter(thumbnailAdapter);
    }

    private void startPageRendering() {
        // One task per load; the reference lets onDestroy cancel it.
        renderTask = new PdfRenderTask(this);
        renderTask.execute();
    }

    /**
     * Opens the document with Pdfium on the UI thread in onPreExecute, renders each page in
     * doInBackground, and closes the document and descriptor whether the task completes or is
     * cancelled.
     */
    class PdfRenderTask extends AsyncTask<Void, Integer, Void> {

        private PdfDocument pdfDocument;
        private Context context;
        private PdfiumCore pdfiumCore;
        private ParcelFileDescriptor fileDescriptor;
        /**
         * Set when opening fails in onPreExecute, so doInBackground returns without rendering.
         */
        private boolean renderFailed;

        public PdfRenderTask(Context context) {
            this.context = context;
            pdfiumCore = new PdfiumCore(PdfViewerActivity.this);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            renderFailed = false;

            if (pdfPath == null) {
                // With no path, onCancelled is called directly to release resources, and the flag
                // stops doInBackground.
                onCancelled();
                renderFailed = true;
                return;
            }

            File f = new File(pdfPath);

            try {
                // Read-only descriptor; a null password is passed through when none has been
                // entered.
                fileDescriptor = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
                pdfDocument = pdfiumCore.newDocument(fileDescriptor, password);
            } catch (Exception e) {

                // Calling onCancelled here runs closeResources, which releases a descriptor opened
                // before newDocument failed.
                onCancelled();
                renderFailed = true;

                // A protected file resets the password and re-enters loadPdf, which opens the
                // password dialog. The PDFView's onError may report the same exception, and
                // passwordDialogShown keeps it to one dialog.
                if (e instanceof PdfPasswordException) {
                    password = null;
                    passwordRequired = true;
                    loadPdf();
                } else {
                    // An empty file only gets a toast with the exception message. A non-empty file
                    // that Pdfium cannot open is handed to AttachFileLoadActivity.openFileWithName
                    // instead; the viewer finishes in both cases.
                    if (f.length() == 0) {
                        Toast.makeText(PdfViewerActivity.this, "(PdfViewer) " + e.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        AttachFileLoadActivity.openFileWithName(PdfViewerActivity.this, f, f.getName());
                    }

                    e.printStackTrace();
                    finish();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // 렌더링 실패(Exception)하거나, Async Task가 중단(cancel)된 경우는 작업을 진행하지 않음.
            if (isCancelled() || renderFailed) {
                return null;
            }

            if (pdfDocument == null) {
                Toast.makeText(PdfViewerActivity.this, getString(R.string.error_not_select_file), Toast.LENGTH_LONG).show();
                return null;
            }

            PdfPageRenderer pageRenderer = PdfPageRenderer.getInstance();

            // The cancel check runs before each page, so cancel(false) from onDestroy stops
            // rendering after the page in progress; the page count is asked from Pdfium on each
            // pass.
            for (int i = 0; i < pdfiumCore.getPageCount(pdfDocument) && !isCancelled(); i++) {

                // Renders page i through the shared PdfPageRenderer and stores the bitmap only if
                // that index has no entry yet.
                cachePage(i, pageRenderer.renderPage(pdfDocument, pdfiumCore, i));

                // Copied into a final local so the runnable can post the index of this iteration.
                final int pageIndex = i;
                // The message goes through the activity handler, whose handleMessage refreshes
                // only the row for this page.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Message msg = handler.obtainMessage();
                        msg.what = MSG_RENDER_PAGE;
                        msg.arg1 = pageIndex;
                        handler.sendMessage(msg);
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // AsyncTask calls this only when the task was not cancelled; resources are closed
            // after the base callback.
            finishRendering(v);
            closeResources();
        }

        protected void finishRendering(Void v) {
            super.onPostExecute(v);
        }

        @Override
        protected void onCancelled() {
            // AsyncTask calls this in place of onPostExecute after a cancel, so the document and
            // descriptor are closed on both paths.
            super.onCancelled();
            closeResources();
        }

        /**
         * Each field is set to null after closing, so a second call, such as onCancelled after a
         * failed open, does nothing.
         */
        private void closeResources() {
            if (pdfDocument != null) {
                pdfiumCore.closeDocument(pdfDocument);
                pdfDocument = null;
            }
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fileDescriptor = null;
            }
        }

        private void cachePage(int pageNum, Bitmap pageImage) {
            // Keeps the first bitmap stored for a page; a later one for the same index is ignored.
            if (PdfViewerActivity.this.pageBitmaps.get(pageNum) == null) {
                PdfViewerActivity.this.pageBitmaps.put(pageNum, pageImage);
            }
        }
    }

    private void setupPdfViewer() {

        // These are static library settings, so they apply to every PDFView in the process, not
        // only this one.
        com.github.barteksc.pdfviewer.util.Constants.THUMBNAIL_RATIO = 0.5f;
        com.github.barteksc.pdfviewer.util.Constants.PART_SIZE = 1024f;
        com.github.barteksc.pdfviewer.util.Constants.PRELOAD_OFFSET = 40;


        // Pages are fitted to width with 20 units of spacing, open at page 0 and use the current
        // password; a password failure comes back through onError.
        pdfView = (PDFView) findViewById(R.id.pdf_viewer);
        pdfView.setBackgroundColor(Color.LTGRAY);

        pdfView.fromFile(new File(pdfPath))
                .pageFitPolicy(com.github.barteksc.pdfviewer.util.FitPolicy.WIDTH)
                .spacing(20)
                .defaultPage(0)
                .password(password)
                .onPageChange((com.github.barteksc.pdfviewer.listener.OnPageChangeListener) this)
                .onPageScroll((OnPageScrollListener) this)
                .onPageError((OnPageErrorListener) this)
                .onError((com.github.barteksc.pdfviewer.listener.OnErrorListener) this)
                .onLoad((com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener) this)
                .load();

        // PDF 화면 터치 시 상단 메뉴/썸네일 표시 상태를 전환
        pdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The thumbnail layout's visibility stands for the visibility of both menus, since
                // showMenus and hideMenus change them together.
                View thumbnail = findViewById(R.id.thumbnail_layout);

                // 메뉴가 보이는 상태 : 숨김
                if (thumbnail.getVisibility() == View.VISIBLE) {
                    hideMenus();
                } else {
                    // 메뉴가 숨겨진 상태 : 복원
                    showMenus();
                }
            }
        });
    }

    @Override
    public void onError(Throwable t) {
        // Only password exceptions are handled here. The flags are set the same way as in the
        // render task so loadPdf opens the prompt; other load errors are not handled in this
        // method.
        if (t instanceof PdfPasswordException) {
            // 암호가 필요한 PDF: 암호 입력창 호출
            passwordRequired = true;
            password = null;
            loadPdf();
        }
    }

    @Override
    public void loadComplete(int page) {
        // Menus fade in when loading ends and fade out after 1000 ms through a handler on the main
        // thread.
        showMenus();

        // 1초 후 메뉴 숨김
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideMenus();
            }
        }, 1000L);

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

        // Page events can arrive before setupPageCache creates the adapter.
        if (thumbnailAdapter == null) {
            return;
        }

        // 1. 썸네일 선택으로 페이지가 이동된 경우, 선택 모드만 해제한다.
        if (thumbnailAdapter.getSelectMode()) {
            thumbnailAdapter.setSelectMode(false);
        }
        // 2. 그 외의 페이지 변경은 썸네일 목록을 현재 페이지로 이동한다.
        else {
            // With one page or none there is nothing to scroll or highlight.
            if (thumbnailAdapter.getItemCount() <= 1) {
                return;
            }

            linearLayoutManager.smoothScrollToPosition(recyclerView, null, page);
            thumbnailAdapter.setSelectedPage(page);
        }
    }

    @Override
    public void onPageScrolled(final int page, float positionOffset) {

        if (thumbnailAdapter == null) {
            return;
        }

        // Ignored while a thumbnail-driven jump is pending, so the tap target keeps the highlight.
        if (!thumbnailAdapter.getSelectMode()) {

            // 스크롤을 맨앞으로 하는 이벤트 감지
            if (positionOffset == 0) {
                linearLayoutManager.smoothScrollToPosition(recyclerView, null, 0);
                thumbnailAdapter.setSelectedPage(0);
            }
            // 스크롤을 맨끝으로 하는 이벤트 감지
            else if (positionOffset == 1) {
                linearLayoutManager.smoothScrollToPosition(recyclerView, null, thumbnailAdapter.getItemCount() - 1);
                thumbnailAdapter.setSelectedPage(thumbnailAdapter.getItemCount() - 1);
            }
        }
    }

    @Override
    public void onPageError(int page, Throwable t) {
        // Any failed page shows an error dialog, and either closing it or confirming it ends the
        // viewer.
        Log.e(tag, "Cannot load page " + page);
        DialogHelper.showDialog(this, null, getString(R.string.error_fileopen_fail), new ConfirmCallback() {
            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    public void showMenus() {

        final View menu = findViewById(R.id.layout_top_menu);
        final View thumbnail = findViewById(R.id.thumbnail_layout);

        // restore 'layout_top_menu'
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.pdf_menu_fade_in);
        // Made visible before the fade-in starts, so the animation plays on a shown view.
        menu.setVisibility(View.VISIBLE);
        menu.startAnimation(animation1);

        // restore 'thumbnail_layout'
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.pdf_menu_fade_in);
        thumbnail.setVisibility(View.VISIBLE);
        thumbnail.startAnimation(animation2);
    }

    public void hideMenus() {

        // Visibility becomes GONE only when each fade-out ends, so until then the click toggle
        // still sees the thumbnails as visible and a tap during the fade calls hideMenus again.
        final View menu = findViewById(R.id.layout_top_menu);
        final View thumbnail = findViewById(R.id.thumbnail_layout);

        // hide 'layout_top_menu'
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.pdf_menu_fade_out);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menu.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        menu.startAnimation(animation1);

        // hide 'thumbnail_layout'
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.pdf_menu_fade_out);
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                thumbnail.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        thumbnail.startAnimation(animation2);
    }

    private void releasePdfResources() {

        // PdfView 자원 해제
        if (pdfView != null) {
            try {
                // Recycle failures are only printed; finally clears the field either way, so
                // thumbnail clicks afterwards return early.
                pdfView.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pdfView = null;
            }
        }

        // File 자원 해제
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                fileDescriptor = null;
            }
        }
    }

    /**
     * UI 초기화
     */
    private void initView() {

        AppLog.debug(tag, "initView() ");
        // Both the top menu and the bottom menu are looked up once, and their buttons are wired
        // according to the viewer policy and the personnel-card flag.
        View layoutFoldingMenu = findViewById(R.id.layout_top_menu);
        // #01.상단 타이틀 버튼 설정
        layoutFoldingMenu.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) layoutFoldingMenu.findViewById(R.id.tv_title)).setText(originalFileName);
        // #02.스크린 캡쳐 버튼 설정
        final View btnCapture = layoutFoldingMenu.findViewById(R.id.iv_capture);
        // #03.하단 메뉴 설정
        final View layoutBottomMenu = findViewById(R.id.layout_bottom_menu);

        // #04. 뷰어 정책에 따른 '저장' 옵션 활성/비활성 처리
        if (!((BizboxNextApplication) this.getApplicationContext()).isViewerEnabled(this, pdfPathSeq, 1, false)) {
            AppLog.debug(tag, "공통옵션 '바로보기'On. '저장후열기'Off. ");

            btnCapture.setVisibility(View.INVISIBLE);
            layoutBottomMenu.setVisibility(View.GONE);

            // PdfViewer가 활성화되지 않은 경우, 저장 버튼을 비활성화하였으므로 임시 파일은 삭제처리(destroy)
            deleteOnDestroy = true;
        } else {
            // PdfViewer가 활성화된 경우, 저장 버튼을 활성화하였으므로 임시 파일은 그대로 유지
            deleteOnDestroy = false;
            // #05.'저장후열기' 옵션이 켜진 경우 캡쳐 버튼과 하단 메뉴 동작 설정
            AppLog.debug(tag, "공통옵션 '바로보기'On 또는 Off. '저장후열기'On. ");

            btnCapture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sketch screen is told where to write its output and returns the path as
                    // note_get_output_path, which onActivityResult checks.
                    Intent sketchIntent = new Intent(IntentActions.ACTION_NOTE_SKETCH);
                    sketchIntent.putExtra("note_set_output_path", BizboxNextApplication.getExternalCachePath(PdfViewerActivity.this, 12).getAbsolutePath());
                    if (fromState != null) {
                        sketchIntent.putExtra("extra_from_state", fromState);
                    } else {
                        sketchIntent.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM);
                    }
                    sketchIntent.putExtra("note_set_scale_type", 0);
                    // Hands the current PDF view and the intent to captureViewAndStart with
                    // REQUEST_SAVE_PATH, so the result comes back to onActivityResult.
                    captureViewAndStart(pdfView, sketchIntent, REQUEST_SAVE_PATH, null);
                }
            });

            // 저장/보내기 버튼 처리
            View.OnClickListener ocl = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both buttons share this listener, and neither acts when the path is empty or
                    // does not point to an existing regular file.
                    if (pdfPath == null || pdfPath.length() == 0) {
                        return;
                    }
                    final File pdfFile = new File(pdfPath);
                    if (!pdfFile.isFile()) {
                        return;
                    }
                    switch (v.getId()) {
                        case R.id.btn_save:
                            final COptionMenu saveMenu = new COptionMenu(PdfViewerActivity.this);
                            // Item 100 targets the app's external cache path and item 101 the
                            // public Downloads folder; both keep originalFileName as the file
                            // name.
                            saveMenu.addItem(100, getString(R.string.btn_save_app_downlad));
                            saveMenu.addItem(101, getString(R.string.btn_save_doc));
                            saveMenu.show();

                            saveMenu.setOnItemClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    File destFile = null;
                                    switch (v.getId()) {
                                        case 100: {
                                            destFile = new File(BizboxNextApplication.getExternalCachePath(PdfViewerActivity.this, 12), originalFileName);
                                            break;
                                        }
                                        case 101: {
                                            destFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), originalFileName);
                                            break;
                                        }
                                    }
                                    // destFile stays null for any id other than 100 or 101, and
                                    // nothing is saved.
                                    if (destFile != null) {
                                        confirmAndSaveFile(pdfFile, destFile);
                                    }
                                }
                            });
                            break;
                        case R.id.btn_send:
                            final COptionMenu sendMenu = new COptionMenu(PdfViewerActivity.this);
                            // Message and chat items appear only when their options are enabled;
                            // sharing to another app (203) is always offered.
                            if (((BizboxNextApplication) getApplicationContext()).isOptionEnabled(OptionCode.MESSAGE_ATTACH_ENABLE)) {
                                sendMenu.addItem(200, getString(R.string.menu_msg));
                            }
                            if (((BizboxNextApplication) getApplicationContext()).isOptionEnabled(OptionCode.MESSENGER_ATTACH_ENABLE)) {
                                sendMenu.addItem(201, getString(R.string.chatting_org));
                                sendMenu.addItem(202, getString(R.string.chatting_talk));
                            }

                            sendMenu.addItem(203, getString(R.string.other_app_share));
                            sendMenu.show();

                            sendMenu.setOnItemClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    switch (v.getId()) {
                                        case 200: {
                                            // Opens the message composer with an empty data extra
                                            // and, in data2, a JSON list holding one AttFileInfo
                                            // built from a copy of the file named
                                            // originalFileName.
                                            Intent letterAtt = new Intent(IntentActions.ACTION_MESSAGE_WRITE);
                                            letterAtt.putExtra("data", "");
                                            try {
                                                ArrayList<AttFileInfo> attFileList = new ArrayList<AttFileInfo>();
                                                attFileList.add(new AttFileInfo(AttachFileLoadActivity.copyToFileName(pdfFile, originalFileName)));
                                                String fileJson = JsonUtils.toJson(attFileList);
                                                letterAtt.putExtra("data2", fileJson);
                                            } catch (Exception e) {
                                                // If copying or JSON conversion throws, the composer
                                                // still opens, just without the data2 attachment.
                                                e.printStackTrace();
                                            }

                                            startActivity(letterAtt);

                                            break;
                                        }
                                        case 201: {
                                            // Recipients are picked on the org chart and come back
                                            // under REQUEST_CHAT_SEND.
                                            Intent intent = IntentFactory.createOrgChartIntent(true, IntentActions.ACTION_CHATTING_ORG);
                                            startActivityForResult(intent, REQUEST_CHAT_SEND);
                                            break;
                                        }
                                        case 202: {
                                            // Room selection returns the chosen room under
                                            // REQUEST_CHAT_ROOM.
                                            Intent intent = new Intent(IntentActions.ACTION_CHATTING_ROOM_SELECT);
                                            intent.putExtra("extra_is_edit", true);
                                            intent.putExtra("extra_outside_call", true);
                                            startActivityForResult(intent, REQUEST_CHAT_ROOM);
                                            break;
                                        }
                                        case 203: {
                                            // Shares a copy renamed to originalFileName through
                                            // the system chooser.
                                            Intent shareIntent = IntentActions.createShareIntent(AttachFileLoadActivity.copyToFileName(pdfFile, originalFileName));
                                            startActivity(Intent.createChooser(shareIntent, getString(R.string.btn_share)));
                                            break;
                                        }
                                    }
                                }
                            });
                            break;
                    }
                }
            };

            layoutBottomMenu.findViewById(R.id.btn_save).setOnClickListener(ocl);
            layoutBottomMenu.findViewById(R.id.btn_send).setOnClickListener(ocl);
        }
        // Applied after the policy branch, so it hides the capture button and bottom menu even
        // when saving is allowed.
        if (personnelCardOnly) {
            btnCapture.setVisibility(View.GONE);
            layoutBottomMenu.setVisibility(View.GONE);
        }
    }

    private void confirmAndSaveFile(final File fromFile, final File toFile) {

        // Checked again in saveFile, because that method also runs later from the overwrite
        // dialog.
        if (fromFile == null || !fromFile.isFile()) {
            return;
        }
        if (toFile == null) {
            return;
        }

        // 대상경로에 파일이 존재하면 덮어쓸지 메시지 표시
        if (toFile.isFile()) {
            DialogHelper.showConfirmDialog(this, null, getString(R.string.message_download_same_file_over_write), getString(R.string.ok), null, -1, -1, new ActionCallback() {
                @Override
                public void onPositive() {
                    saveFile(fromFile, toFile);
                }

                @Override
                public void onNegative() {

                }
            });
        } else {
            saveFile(fromFile, toFile);
        }
    }

    private void saveFile(File fromFile, File toFile) {

        if (fromFile == null || !fromFile.isFile()) {
            return;
        }
        if (toFile == null) {
            return;
        }
        // The toast reports the boolean from FileUtil.copyFile: success or save failure.
        boolean isSuccess = FileUtil.copyFile(fromFile, toFile.getAbsolutePath());
        if (isSuccess) {
            Toast.makeText(PdfViewerActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PdfViewerActivity.this, R.string.error_save_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 액티비티 종료시 결과처리 데이터 설정
     */
    @Override
    public void finish() {
        // Every exit path, including password cancel and page errors, reports RESULT_OK, so
        // callers tell outcomes apart only by EXTRA_SKETCH_SAVE.
        Intent output = new Intent();
        output.putExtra(PdfViewerActivity.EXTRA_SKETCH_SAVE, sketchSaved);
        setResult(RESULT_OK, output);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A sketch counts as saved only when the result is OK and carries a non-empty output path.
        if (requestCode == REQUEST_SAVE_PATH) {
            if (RESULT_OK == resultCode) {
                if (data == null) {
                    return;
                }
                String path = data.getStringExtra("note_get_output_path");
                if (StringUtils.isNotEmpty(path)) {
                    sketchSaved = true;
                }
            }
        } else if (requestCode == REQUEST_CHAT_SEND) {
            if (resultCode == RESULT_OK && data != null) {
                // The picked recipients are turned into a chat list; an empty or null list ends
                // handling without sending.
                ArrayList chatUserList = data.getParcelableArrayListExtra("select_recipient_info");
                List selectChatList = ChattingMainActivity.selectChattingMembers(PdfViewerActivity.this, sContext, chatUserList, false);
                if (selectChatList == null || selectChatList.isEmpty()) {
                    return;
                }

                ArrayList<File> attachFiles = new ArrayList<File>();
                // The file is copied under originalFileName, wrapped into a forward message for
                // the picked members, and sent only when an intent was created.
                attachFiles.add(AttachFileLoadActivity.copyToFileName(new File(pdfPath), originalFileName));
                ForwordSendChattingMessageInfo messageInfo = new ForwordSendChattingMessageInfo(selectChatList);
                messageInfo.addSendChattingLocalFile(attachFiles);
                Intent sendChatting = IntentActions.createSendChattingIntent(PdfViewerActivity.this, messageInfo, true);
                if (sendChatting != null) {
                    startActivity(sendChatting);
                }
            }
        } else if (requestCode == REQUEST_CHAT_ROOM) {
            if (resultCode == RESULT_OK && data != null) {
                // Same sending path as above, but aimed at the one room the user selected; a
                // missing room ends handling.
                ChattingRoomInfo roomInfo = (ChattingRoomInfo) data.getParcelableExtra("extra_selected_chat_room_info");
                if (roomInfo == null) {
                    return;
                }

                ArrayList<File> attachFiles = new ArrayList<File>();
                attachFiles.add(AttachFileLoadActivity.copyToFileName(new File(pdfPath), originalFileName));
                ForwordSendChattingMessageInfo messageInfo = new ForwordSendChattingMessageInfo(roomInfo);
                messageInfo.addSendChattingLocalFile(attachFiles);
                Intent sendChatting = IntentActions.createSendChattingIntent(PdfViewerActivity.this, messageInfo, true);
                if (sendChatting != null) {
                    startActivity(sendChatting);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (renderTask != null) {
            // cancel(false) does not interrupt the page being rendered; the loop's isCancelled
            // check stops it afterwards, and onCancelled closes Pdfium resources.
            renderTask.cancel(false);
        }
        releasePdfResources();

        // '저장후열기' 미지원 환경에서는 임시파일 삭제
        if (deleteOnDestroy) {
            // Only files from a viewer with saving turned off are removed.
            deleteTempFile(pdfPath);
        }
    }

    private void deleteTempFile(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        // If an immediate delete fails, the file is registered with deleteOnExit to be removed
        // when the VM exits.
        if (!file.delete()) {
            file.deleteOnExit();
        }
    }

    /**
     * Thumbnail list: one row per PDFView page, drawn from pageBitmaps. selectedPage marks the
     * highlighted row, and selectMode marks that the next page change comes from a tap.
     */
    class PdfThumbnailAdapter extends RecyclerView.Adapter {

        private boolean selectMode;
        private int selectedPage = 0;

        public PdfThumbnailAdapter() {

        }

        public void setSelectedPage(int selectedPage) {

            // A full refresh redraws every row so the old highlight is cleared and the new one
            // drawn.
            this.selectedPage = selectedPage;
            notifyDataSetChanged();
        }

        public void setSelectMode(boolean _selectMode) {
            selectMode = _selectMode;
        }

        public boolean getSelectMode() {
            return selectMode;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return createThumbnailHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            bindThumbnail((ThumbnailViewHolder) holder, position);
        }

        @NonNull
        public ThumbnailViewHolder createThumbnailHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_row_pdf_thumbnail, parent, false);
            return new ThumbnailViewHolder(view);
        }

        public void bindThumbnail(@NonNull final ThumbnailViewHolder holder, int position) {

            // Pages not yet rendered show a placeholder until the handler refreshes their row.
            if (pageBitmaps.get(position) != null) {
                holder.thumbImage.setImageBitmap(pageBitmaps.get(position));
            } else {
                holder.thumbImage.setImageResource(R.drawable.pdf_no_image);
            }

            // 선택한 페이지에 해당하는 사이드 썸네일은 선택색 처리
            holder.selectLayout.setBackgroundColor(selectedPage == position ? getResources().getColor(R.color.selcol2) : Color.TRANSPARENT);

            // One-based label, e.g. position 2 with ten pages reads "3 / 10".
            holder.pageLabel.setText((position + 1) + " / " + getItemCount());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (pdfView == null) {
                        return;
                    }

                    // selectMode is set before jumpTo so the onPageChanged that the jump triggers
                    // sees it and leaves the list where the tap put it.
                    recyclerView.getLayoutManager().scrollToPosition(holder.getAdapterPosition());
                    setSelectMode(true);
                    pdfView.jumpTo(holder.getAdapterPosition());

                    // 썸네일 선택: 선택한 페이지로 이동하고 썸네일 선택 표시
                    setSelectedPage(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the viewer, not from pageBitmaps, so rows exist before their
            // bitmaps are rendered.
            return pdfView.getPageCount();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

            public FrameLayout selectLayout;
            public ImageView thumbImage;
            public TextView pageLabel;

            public ThumbnailViewHolder(View itemView) {
                super(itemView);


                // The frame behind the image carries the selection color set in bindThumbnail.
                selectLayout = (FrameLayout) itemView.findViewById(R.id.select_layout);
                thumbImage = (ImageView) itemView.findViewById(R.id.iv_thumb);
                pageLabel = (TextView) itemView.findViewById(R.id.tv_page);
            }
        }
    }

    // 리플렉션으로 EditText 커서 색상 변경
    private void tintCursor(EditText input, @ColorInt int resolverColor) {
        try {
            // Reads the cursor drawable resource from a private TextView field and tints it. On
            // API 15 the two-entry drawable array is set on the TextView itself, on later versions
            // on its internal editor object; any reflection failure is printed and the cursor
            // keeps its default look.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int id = field.getInt(input);
            Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(input.getContext(), id);
            drawable.setColorFilter(resolverColor, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = new Drawable[]{drawable, drawable};
            if (Build.VERSION.SDK_INT == 15) {
                field = TextView.class.getDeclaredField("mCursorDrawable");
                field.setAccessible(true);
                field.set(input, drawables);
            } else {
                field = TextView.class.getDeclaredField("mEditor");
                field.setAccessible(true);
                Object editor = field.get(input);
                field = editor.getClass().getDeclaredField("mCursorDrawable");
                field.setAccessible(true);
                field.set(editor, drawables);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
