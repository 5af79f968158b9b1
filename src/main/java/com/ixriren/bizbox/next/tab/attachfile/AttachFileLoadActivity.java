/*
 * Resolves an attachment from intent extras, chooses how to present it, and then either opens a
 * cached copy or downloads it before showing it. onCreate reads the name, size, path and flags,
 * may derive a document web-view URL, and calls openAttachment. openAttachment picks the view
 * type, cache directory and naming scheme from the file kind and two viewer permission checks,
 * sometimes through an option menu. openOrDownloadFile makes sure the target stays inside the
 * cache directory, then reuses an existing file or goes through checkSizeAndDownload and
 * startDownload. showFileView finally shares, opens or returns the file and finishes. The fields
 * set in openAttachment are shared state that every later step reads, so they must be assigned
 * before openOrDownloadFile runs.
 */
package com.ixriren.bizbox.next.tab.attachfile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.constant.LoginConstants;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.helper.http.ConnectionListener;
import com.ixriren.bizbox.next.common.service.FileRequestTask;
import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.FileSizeAlertDialog;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;

import java.io.File;

public class AttachFileLoadActivity extends BaseContentActivity {
    private static final String LOG_TAG = AttachFileLoadActivity.class.getSimpleName();

    /**
     * Kept as a field so onBackPressed can cancel a running download.
     */
    private FileRequestTask downloader;
    // intent extra
    public static final String EXTRA_FILE = "extra_file";
    public static final String EXTRA_FILE_NAME = "extra_file_name";
    public static final String EXTRA_FILE_SIZE = "extra_file_size";
    public static final String EXTRA_FILE_PATH = "extra_file_path";
    public static final String EXTRA_FILE_PATHSEQ = "extra_file_pathseq";
    public static final String EXTRA_IS_AUTO_VIEW = "extra_is_auto_view";
    public static final String EXTRA_IS_SHARE = "extra_is_share";
    public static final String EXTRA_DELIVERY_DATA = "extra_delivery_data";
    public static final String EXTRA_DOWNLOAD_PATH = "extra_download_path";
    /**
     * 문서 파일을 웹뷰로 보기 원하는 경우 추가
     */
    public static final String EXTRA_DOCUMENT_TO_WEBVIEW = "extra_document_to_webview";
    /**
     * 첨부파일 보기 타입
     */
    private enum ViewType2 {
        IMAGE,
        PDF,
        HTML
    }
    /**
     * Read only when customView is true, and every branch that sets customView to true also sets
     * this field.
     */
    private ViewType2 viewType;
    private String fileName;
    private String fileSize;
    private String filePath;
    /**
     * Set only when the caller asks for web viewing and the file is a document; openAttachment
     * clears it to fall back to the download path.
     */
    private String documentToWebviewUrl;
    private ThumbnailFileList thumbnailFileList;

    /**
     * Passed back unchanged in the result intent when autoView is false.
     */
    private String deliveryData = null;
    /**
     * saveDir and saveFileName are chosen in openAttachment and openOrDownloadFile, then reused by
     * the download, the completion handler and onBackPressed.
     */
    private File saveDir;
    private String saveFileName;
    private String filePathSeq;
    /**
     * True opens the file once it is ready; false returns its path to the caller with RESULT_OK.
     */
    private boolean autoView = true;
    private boolean share = false;
    /**
     * Becomes true when the download reports a size and false again on completion, so
     * onBackPressed deletes only a file that was still being written.
     */
    private boolean downloadInProgress = false;
    private boolean customView = true; // 커스텀뷰로 보여야 하는 문서
    /**
     * When true, the cache file name is the MD5 of filePath rather than fileName. Before sharing
     * or returning, the file is copied back to fileName.
     */
    private boolean useOriginalName = false;
    private NoteSketchActivity.SketchFromState fromState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the session check fails, onCreate returns before setting any layout.
        boolean isSession = ((BizboxNextApplication)getApplicationContext()).checkSessionData(this);
        if(!isSession){
            return;
        }

        setContentView(R.layout.activity_attach_file_load);
        autoView = true;
        
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("extra_from_state")) {
                fromState = (NoteSketchActivity.SketchFromState) intent.getSerializableExtra("extra_from_state");
            }
            
            fileName = intent.getStringExtra(EXTRA_FILE_NAME);
            fileSize = intent.getStringExtra(EXTRA_FILE_SIZE);
            filePath = intent.getStringExtra(EXTRA_FILE_PATH);
            // A JSON AttFileInfo overrides the separate extras. If parsing throws, the values read
            // from the separate extras stay in place.
            if (intent.hasExtra(EXTRA_FILE)) {
                try {
                    AttFileInfo info = JsonUtils.fromJson(intent.getStringExtra(EXTRA_FILE), AttFileInfo.class);
                    fileName = info.getUniqueFname();
                    fileSize = info.getFileSize();
                    filePath = info.getFilePath();
                } catch (Exception e) {
                    AppLog.debug(LOG_TAG, "onCreate() Exception:" + e);
                }
            }

            // Built after the JSON override, so the image, PDF and document checks follow the
            // final fileName.
            thumbnailFileList = new ThumbnailFileList(FileUtil.getExtension(fileName));

            if (intent.hasExtra(EXTRA_IS_AUTO_VIEW)) {
                autoView = intent.getBooleanExtra(EXTRA_IS_AUTO_VIEW, true);
            }
            if (intent.hasExtra(EXTRA_IS_SHARE)) {
                share = intent.getBooleanExtra(EXTRA_IS_SHARE, false);
            }
            if (intent.hasExtra(EXTRA_DELIVERY_DATA)) {
                deliveryData = intent.getStringExtra(EXTRA_DELIVERY_DATA);
            }
            if (intent.hasExtra(EXTRA_FILE_PATHSEQ)) {
                filePathSeq = intent.getStringExtra(EXTRA_FILE_PATHSEQ);
            }

            boolean isUseAttachDocumentToWebView = intent.getBooleanExtra(EXTRA_DOCUMENT_TO_WEBVIEW, false);
            if(isUseAttachDocumentToWebView){
                // Web viewing is skipped whenever isMobileId_From_DrmFileUse returns true.
                boolean isSocialDocumentToWebVew = !sContext.isMobileId_From_DrmFileUse();
                AppLog.trace(LOG_TAG, "onCreate()"
                        + " isUseAttachDocumentToWebView:" + isSocialDocumentToWebVew
                        + ", thumbFileInfo.isDocumentFile()=" + thumbnailFileList.isDocumentFile()
                );

                if(thumbnailFileList.isDocumentFile() && isSocialDocumentToWebVew){
                    // A parameter is appended with '&', e.g. a path ending in '?seq=5' becomes
                    // '?seq=5&htmlView=document.html', so filePath is expected to carry a query
                    // string already.
                    documentToWebviewUrl = filePath + "&htmlView=document.html" ;
                }
            }

            AppLog.trace(LOG_TAG, "onCreate()"
                    + " mFileName:" + fileName
                    + ", mFileSize:" + fileSize
                    + ", mFilePath:" + filePath
                    + ", mFilePathSeq:" + filePathSeq
                    + "\n, documentToWebviewUrl=" + this.documentToWebviewUrl
            );
        }

        // Anything that is not an image or PDF, and the case of a missing intent, needs the
        // both-viewers check. If that check fails, onCreate stops here without opening anything.
        boolean isExternalView = (thumbnailFileList == null || !(thumbnailFileList.isImageFile() || thumbnailFileList.isPdfFile()));
        if(isExternalView){
            boolean isExternalBoth = ((BizboxNextApplication) getApplicationContext()).isViewerBothEnabled(this, filePathSeq, true, true);
            if(!isExternalBoth){
                return;
            }
        }

        openAttachment();
    }

    /**
     * 첨부파일 보기
     */
    private void openAttachment() {

        AppLog.trace(LOG_TAG, "init()");

        // The two checks, with options 1 and 2, choose between the menu, download, web and refusal
        // branches below.
        boolean isDownloadView = ((BizboxNextApplication)getApplicationContext()).isViewerEnabledWithOptions(this, filePathSeq, 1, false, false);
        boolean isSaveThenOpenView = ((BizboxNextApplication)getApplicationContext()).isViewerEnabledWithOptions(this, filePathSeq, 2, false, false);
        // Web-view path: the load layout is hidden, and the two checks decide between the menu,
        // falling back to the download path, or opening the web viewer.
        if (StringUtils.isNotEmpty(documentToWebviewUrl)) {
            AppLog.trace(LOG_TAG, "init() --- documentToWebviewUrl");

            findViewById(R.id.ll_attah_fileload_parent).setVisibility(View.GONE);

            if(isDownloadView && isSaveThenOpenView){
                COptionMenu optionMenu = new COptionMenu(AttachFileLoadActivity.this);
                optionMenu.addItem(101, getString(R.string.attach_save_open));
                optionMenu.addItem(102, getString(R.string.attach_direct_open));
                optionMenu.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case 101: {
                                // Clearing the URL before recursing sends the second call past
                                // this block into the normal file-kind branches, with the load
                                // layout visible again.
                                documentToWebviewUrl = null;
                                findViewById(R.id.ll_attah_fileload_parent).setVisibility(View.VISIBLE);

                                openAttachment();
                            }break;
                            case 102: {
                                openWebViewer();
                            }break;
                        }
                    }
                });
                // Dismissing the menu without making a choice finishes the activity.
                optionMenu.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                optionMenu.show();
            }
            else if(isDownloadView && !isSaveThenOpenView){
                documentToWebviewUrl = null;
                findViewById(R.id.ll_attah_fileload_parent).setVisibility(View.VISIBLE);

                openAttachment();
            }
            else if(!isDownloadView && isSaveThenOpenView){
                openWebViewer();
            }
            return;
        }

        // Images that are not DRM-restricted skip the permission checks. They go to the custom
        // viewer and are cached under the MD5 name.
        if (thumbnailFileList.isImageFile() && !sContext.isMobileId_From_DrmFileUse()) {
            customView = true;
            saveDir = BizboxNextApplication.getExternalCachePath(this, 14);
            viewType = ViewType2.IMAGE;
            useOriginalName = true;

        } else if (thumbnailFileList.isPdfFile() && !sContext.isMobileId_From_DrmFileUse()) {

            // For PDFs the two checks give four outcomes. Both true shows a menu. Only the first
            // true downloads for an external app under the plain name. Only the second true uses
            // the custom viewer with the MD5 name. Neither true shows a dialog that finishes on
            // dismiss.
            if(isDownloadView && isSaveThenOpenView){

                COptionMenu optionMenu = new COptionMenu(AttachFileLoadActivity.this);
                optionMenu.addItem(101, getString(R.string.attach_save_open));
                optionMenu.addItem(102, getString(R.string.attach_direct_open));
                optionMenu.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case 101: {
                                customView = false;
                                saveDir = BizboxNextApplication.getExternalCachePath(AttachFileLoadActivity.this, 12);
                                viewType = ViewType2.PDF;
                                useOriginalName = false;
                                openOrDownloadFile();
                            }break;
                            case 102: {
                                customView = true;
                                saveDir = BizboxNextApplication.getExternalCachePath(AttachFileLoadActivity.this, 14);
                                viewType = ViewType2.PDF;
                                useOriginalName = true;
                                openOrDownloadFile();
                            }break;
                        }
                    }
                });
                optionMenu.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
                optionMenu.show();
                // Returns here so that openOrDownloadFile runs only from the menu callback, after
                // that callback has set the fields.
                return;

            }else if(isDownloadView && !isSaveThenOpenView){
                customView = false;
                saveDir = BizboxNextApplication.getExternalCachePath(this, 12);
                viewType = ViewType2.PDF;
                useOriginalName = false;

            }else if(!isDownloadView && isSaveThenOpenView){
                customView = true;
                saveDir = BizboxNextApplication.getExternalCachePath(this, 14);
                viewType = ViewType2.PDF;
                useOriginalName = true;

            }else if(!isDownloadView && !isSaveThenOpenView){
                DialogHelper.showDialog(this, null, getString(R.string.disalble_attach_file_download_viewer), new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });
                return;
            }

        } else {
            // 커스텀뷰 사용 유무와 외부어플 열기 구분
            String ext = thumbnailFileList.getFileExt().toLowerCase();
            // HTML and text files use the custom HTML viewer. Every other extension, and any DRM
            // case here, is opened by an external app through openFileWithName.
            if ((ext.equals("htm") || ext.equals("html") || ext.equals("txt")) && !sContext.isMobileId_From_DrmFileUse()) {
                customView = true;
                saveDir = BizboxNextApplication.getExternalCachePath(this, 14);
                viewType = ViewType2.HTML;
                useOriginalName = false;
            } else {
                customView = false;
                saveDir = BizboxNextApplication.getExternalCachePath(this, 12);
            }
        }

        openOrDownloadFile();
    }

    private void openOrDownloadFile(){
        AppLog.trace(LOG_TAG, "init() --- isCustomView:" + customView);

        com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator generator = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator();
        // With useOriginalName, the same filePath always maps to the same cache file name, so a
        // later request finds the file already downloaded; otherwise the visible name is used.
        saveFileName = useOriginalName ? generator.generate(filePath) : fileName;
        ((TextView) findViewById(R.id.note_file_name)).setText(fileName);

        downloadInProgress = false;

        final File targetFile = new File(saveDir, saveFileName);
        // A name that resolves outside saveDir, such as one containing '../', is refused with a
        // failure toast and the activity finishes.
        if (!isInsideDirectory(saveDir, targetFile)) {
            Toast.makeText(getApplicationContext(), R.string.error_download_fail, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // An existing custom-view file is opened directly. For an external app, the user is asked
        // after a viewer check whether to download again (positive) or open the cached copy
        // (negative).
        if(targetFile.isFile()){
            if(customView){
                showFileView(targetFile);

            }else if (!customView){

                boolean isSaveThenOpenView = ((BizboxNextApplication)getApplicationContext()).isViewerEnabledWithOptions(this, filePathSeq, 1, true, true);
                if(!isSaveThenOpenView){
                    return;
                }

                DialogHelper.showConfirmDialog(this, null, getString(R.string.message_download_same_file_over_write), getString(R.string.ok), null,
                        -1, -1, new ActionCallback() {
                            @Override
                            public void onPositive() {
                                checkSizeAndDownload();
                            }
                            @Override
                            public void onNegative() {
                                showFileView(targetFile);
                            }
                        });
            }

        }else{

            // A fresh download for an external app needs the viewer check; custom-view files
            // download without it.
            if (!customView){
                boolean isSaveThenOpenView = ((BizboxNextApplication)getApplicationContext()).isViewerEnabledWithOptions(this, filePathSeq, 1, true, true);
                if(!isSaveThenOpenView){
                    return;
                }
            }

            checkSizeAndDownload();
        }
    }

    private void checkSizeAndDownload() {
        // A null dialog means the size needs no confirmation and the download starts at once;
        // declining finishes the activity.
        FileSizeAlertDialog dialog = FileSizeAlertDialog.checkFileSize(this, fileSize);
        if (dialog != null) {
            dialog.setListener(new ActionCallback() {
                @Override
                public void onPositive() {
                    startDownload();
                }

                @Override
                public void onNegative() {
                    finish();
                }
            });
            dialog.show();
        } else {
            startDownload();
        }
    }

    /**
     * Passes the web URL, name, path sequence and size to AttachDocWebViewActivity, which repeats
     * the size check, and finishes this activity so it does not stay underneath.
     */
    private void openWebViewer(){
        Intent intent = new Intent(IntentActions.ACTION_DOC_WEBVIEW);
        intent.putExtra(AttachDocWebViewActivity.EXTRA_DOC_URL, documentToWebviewUrl);
        intent.putExtra(AttachDocWebViewActivity.EXTRA_DOC_FILENAME, fileName);
        intent.putExtra(AttachDocWebViewActivity.EXTRA_FILE_PATHSEQ, filePathSeq);
        intent.putExtra(AttachDocWebViewActivity.EXTRA_FILE_SIZE, fileSize);
        startActivity(intent);

        finish();
    }

    /**
     * Do download.
     */
    private void startDownload() {
        downloader = new FileRequestTask();
        // The session key is sent as the cookie on the download request.
        downloader.setCookie(LoginConstants.getSessionKey());
        downloader.setListener(new ConnectionListener() {
            @Override
            public void onStarted(Object requester) {
            }

            @Override
            public void onSizeKnown(Object requester, long totalBytes) {
                // From the moment the size is known, a partial file may exist on disk.
                downloadInProgress = true;
            }

            @Override
            public void onProgress(Object requester, long downBytes, long totalBytes, int percent) {
            }

            @Override
            public void onComplete(Object requester, long totalBytes, File result) {
                // The file is opened from saveDir and saveFileName rather than from result, so
                // both fields must still hold the values used when the download started.
                reset(true);
                downloadInProgress = false;
                showFileView(new File(saveDir
                        .getAbsolutePath(), saveFileName));
            }

            @Override
            public void onCancelled(Object requester) {
            }

            @Override
            public void onError(Object requester, Exception error) {
                error.printStackTrace();
                reset(false);
                // The isFinishing check skips closing an activity that is already closing. The
                // toast goes through runOnUiThread so it appears on the main thread whichever
                // thread delivers the error.
                if (!isFinishing()) {
                    finish();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), R.string.error_download_fail, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        // The progress indicator is shown before the task is started.
        showProgressIfActive(this);
        
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // executeTask receives the source path, plus the target directory and name chosen
                // in openOrDownloadFile.
                downloader.executeTask(filePath, saveDir.getAbsolutePath(),
                        saveFileName);
            }
        });
        AppLog.trace(LOG_TAG ," REAL_DOWNLOAD_SAVE_PATH =>>" + saveDir.getAbsolutePath() + "/" +saveFileName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels any running download. The target is deleted only between the size report and
        // completion, so a cached file reused without downloading is kept.
        if (downloader != null) {
            downloader.cancel(true);
        }
        if (downloadInProgress) {
            File file = new File(saveDir.getAbsolutePath(), saveFileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Show file view.
     *
     * @param file the file
     */
    public void showFileView(File file) {
        AppLog.debug(LOG_TAG, "showFileView() ");
        // A null file is ignored, and the activity stays open.
        if (file == null) {
            return;
        }

        // There are three outcomes: share through a chooser, open the file when autoView is set,
        // or return its path as the result.
        if (share) {
            try {
                // A cache file stored under the MD5 name is first copied to the visible name, so
                // the receiving app sees fileName.
                if (useOriginalName) {
                    file = copyToFileName(file, fileName);
                }
                Intent intent = IntentActions.createShareFileIntent(file);
                startActivity(Intent.createChooser(intent, getString(R.string.btn_share)));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (autoView) {
            if(customView){
                if(viewType.equals(ViewType2.IMAGE)){
                    Intent imageIntent = new Intent(IntentActions.ACTION_IMAGE_VIEW);
                    imageIntent.putExtra("extra_show_image_path", file.getAbsolutePath());
                    imageIntent.putExtra("extra_image_pathseq", filePathSeq);
                    imageIntent.putExtra("extra_original_filename", fileName);
                    String ext = FileUtil.getExtension(fileName);
                    // A gif extension adds a flag for the image viewer.
                    if(StringUtils.isNotEmpty(ext) && ext.equals("gif")){
                        imageIntent.putExtra("extra_gif_yn", true);
                    }
                    if(fromState != null) {
                        imageIntent.putExtra("extra_from_state", fromState);
                    }
                    startActivity(imageIntent);
                }else if(viewType.equals(ViewType2.PDF)){
                    Intent pdfIntent = new Intent(IntentActions.ACTION_PDF_VIEW);
                    pdfIntent.putExtra("extra_show_pdf_path", file.getAbsolutePath());
                    pdfIntent.putExtra("extra_pdf_pathseq", filePathSeq);
                    pdfIntent.putExtra("extra_original_filename", fileName);
                    if(fromState != null) {
                        pdfIntent.putExtra("extra_from_state", fromState);
                    }
                    startActivity(pdfIntent);
                }else if(viewType.equals(ViewType2.HTML)){
                    Intent htmlIntent = new Intent(IntentActions.ACTION_HTML_VIEW);
                    htmlIntent.putExtra("extra_url_link", file.getAbsolutePath());
                    htmlIntent.putExtra("extra_is_local_file", true);
                    startActivity(htmlIntent);
                }
            }else{
                // fileName is passed as the display name only for MD5-named cache files; otherwise
                // null is passed.
                String uniqueFileName = null;
                if (useOriginalName) {
                    uniqueFileName = fileName;
                } 
                openFileWithName(this, file, uniqueFileName); // 외부어플
            }
            // RESULT_CANCELED tells the caller that no path comes back, because the file was
            // opened here.
            setResult(RESULT_CANCELED);

        } else {
            // Result for callers that set autoView to false: the file path, after copying to
            // fileName when needed, plus deliveryData if one was given.
            Intent data = new Intent();
            if (useOriginalName) {
                file = copyToFileName(file, fileName);
            }
            data.putExtra(EXTRA_DOWNLOAD_PATH, file.getAbsolutePath());

            if (deliveryData != null) {
                data.putExtra(EXTRA_DELIVERY_DATA, deliveryData);
            }

            setResult(RESULT_OK, data);
        }
        reset(true);
        finish();
    }

    /**
     * Overload that passes no display name.
     */
    public static void openFile(Context context, File file) {
        openFileWithName(context, file, null);
    }

    public static void openFileWithName(Context context, File file, String fileName) {
        // A null context or file returns silently. A missing handler app shows a toast instead of
        // throwing.
        if(context == null) return;

        if (file == null) {
            return;
        }

        try {
            Intent intent = IntentActions.createOpenFileIntent(file, fileName);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.error_nosupport_app,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies srcFile to targetFileName in the same directory, deleting any older copy first. E.g.
     * cache/ab12 with target report.pdf yields cache/report.pdf. srcFile is returned unchanged
     * when the name already matches, when the target would leave the directory, or when the copy
     * fails.
     */
    public static File copyToFileName(File srcFile, String targetFileName) {
        if (srcFile == null) {
            return srcFile;
        }
        if (srcFile.getName().equals(targetFileName)) {
            return srcFile;
        } else {
            String directory = srcFile.getParent();
            File copyFile = new File(directory, targetFileName);
            if (!isInsideDirectory(directory == null ? null : new File(directory), copyFile)) {
                return srcFile;
            }
            if (copyFile.exists()) {
                copyFile.delete();
            }
            boolean copyResulte = FileUtil.copyFile(srcFile, copyFile.getAbsolutePath());
            NextLog.debug(LOG_TAG, " getTargetFileCopy directory=" + directory + " copyPath=" + copyFile.getAbsolutePath() + " result=" + copyResulte);
            if (copyResulte) {
                srcFile = copyFile;
            }
        }
        return srcFile;
    }

    /**
     * Compares canonical paths, so '..' and symbolic links are resolved first. The base gets a
     * trailing separator so that /data/cacheX does not count as inside /data/cache. A null dir
     * means the current working directory, and an IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = (dir == null ? new File("") : dir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
