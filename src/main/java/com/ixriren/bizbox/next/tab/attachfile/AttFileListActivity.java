/*
 * Shows a screen's attachments as a swipeable list, or only as a bottom action sheet, and lets the
 * user add files from a gallery, camera, document camera, sketch editor, file picker or video
 * picker, then returns the chosen set to the caller. onCreate reads the request extras, fills the
 * list through addFileToList and builds the action sheet. Each picker comes back through
 * onActivityResult, which passes the new paths through addFileByPath and addFileToList. The
 * adapter holds what is drawn, while the selectedFiles bundle holds, per map key, the JSON that
 * getFirstItem returns as the result. The limit labels are recomputed from the bundle after each
 * change.
 */
package com.ixriren.bizbox.next.tab.attachfile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixriren.bizbox.next.common.constant.LoginConstants;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.http.ConnectionListener;
import com.ixriren.bizbox.next.common.service.FileRequestTask;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.attachtype.AddAttFileTypeListener;
import com.ixriren.bizbox.next.tab.attachfile.data.AddAttFileType;
import com.ixriren.bizbox.next.tab.attachfile.data.AddAttFileTypeInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.dialog.ImageSelectDialog;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.beyka.tiffbitmapfactory.TiffBitmapFactory;

/**
 * 첨부파일 목록 Activity.
 */
public class AttFileListActivity extends BaseContentActivity {
    private static final String TAG = AttFileListActivity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them, so each
     * value must stay distinct from the others.
     */
    private static final int REQUEST_SKETCH = 1;
    private static final int REQUEST_ATTFILE = 2;
    private static final int REQUEST_CAMERA = 4;
    private static final int REQUEST_GALLERY = 5;
    private static final int REQUEST_VIEW_FILE = 6;
    private static final int REQUEST_DOC_CAMERA = 7;
    private static final int REQUEST_VIDEO = 8;

    /**
     * Request flag: when true, onCreate skips the list layout and opens the add menu after a short
     * delay. The screen then closes as soon as a pick has been handled or the menu is dismissed
     * without a choice.
     */
    public static final String EXTRA_ACTION_SHEET_ONLY = "extra_action_sheet_only";
    /** <b>요청</b> 카메라 이미지를 스케치 에디터로 전달할지 여부 */
    public static final String EXTRA_CAMERA_TO_SKETCH = "extra_camera_to_sktech";

    /** <b>요청</b> 기존의 첨부파일 목록 */
    public static final String EXTRA_FILE_LIST = "exrta_file_list";
    /** <b>요청</b> 첨부파일 추가 메뉴 타입 */
    public static final String EXTRA_MENU_TYPE = "extra_menu_type";
    /**
     * Menu type values read from EXTRA_MENU_TYPE. setupAddPopup builds action sheet items for
     * these four values and an empty menu for any other number.
     */
    public static final int MENU_TYPE_DEFAULT = 1000;
    /** 스케치 버튼을 제외한 메뉴 */
    public static final int MENU_TYPE_NO_SKETCH = 1001;
    /** 첨부파일 버튼을 제외한 메뉴 */
    public static final int MENU_TYPE_NO_ATTFILE = 1002;
    /** 동영상 갤러리 버튼이 있는 메뉴 타입 */
    public static final int MENU_TYPE_VIDEO = 1005;
    /** <b>요청</b> 첨부파일 목록의 편집 가능 여부(항목 삭제) */
    public static final String EXTRA_IS_EDITABLE = "extra_is_Editable";
    /** <b>반환</b> 선택된 첨부파일 목록 */
    public static final String EXTRA_SELECTED_ATTACH_LIST = "extra_selected_attach_list";

    /**
     * Only the presence of this extra is checked, so any value, even false, turns single mode on.
     * In single mode each addition clears the adapter and the selected bundle first.
     */
    public static final String EXTRA_SINGLE_MODE = "extra_single_mode";
    /** 팩스 이미지를 스케치로 전달할지 여부 */
    public static final String EXTRA_DELIVER_SKETCH = "extra_deliver_sketch";
    /** 뷰어로 자동 전환 (Default : True) */
    public static final String EXTRA_IS_AUTO_VIEW = "extra_is_auto_view";

    /** 첨부파일을 하나만 허용할지 여부 */
    private boolean singleMode = false;
    /** 첨부파일 추가 선택 메뉴 타입 */
    private int menuType = MENU_TYPE_DEFAULT;

    /** 첨부파일 목록 어댑터 */
    private AttFileAdapter attFileAdapter = null;
    /** 카메라 사진 로컬 저장경로 */
    private String cameraImagePath = null;

    /** 첨부파일 선택 및 추가 컨텍스트 메뉴 */
    private AddAttachFilePopup addPopup = null;

    /** 이미지 로더 옵션 */
    private DisplayImageOptions imageOptions;

    /** 첨부파일 목록의 편집 가능 여부 */
    private boolean editable;

    /** 반환할 변경 사항이 있는지 여부 */
    private boolean resultChanged = false;
    /**
     * Result bundle that maps the key from AttFileInfo.getMapKey, built with the screen's path
     * seq, to the JSON of that file. getFirstItem returns it under EXTRA_SELECTED_ATTACH_LIST and
     * updateLimitView sums it.
     */
    private Bundle selectedFiles = new Bundle();

    /** 빈 화면일 경우 자동으로 팝업을 보여주고 선택 처리를 한다. */
    private boolean finishWhenEmpty = false;
    /** 팩스 이미지를 스케치로 전달 */
    private boolean deliverSketch = false;

    /**
     * Set from EXTRA_ACTION_SHEET_ONLY. When true, no content view or adapter is created, so
     * attFileAdapter stays null and every handled picker result goes straight to getFirstItem.
     */
    private boolean actionSheetOnly = false;

    /**
     * When true, a plain camera capture is not added to the list but opened in the sketch editor
     * through openSketch; the sketch result adds the file later.
     */
    private boolean cameraToSketch = false;

    /**
     * Read only in list mode, where it defaults to true, and forwarded unchanged to the attachment
     * viewer under EXTRA_IS_AUTO_VIEW.
     */
    private boolean autoView = false;

    /**
     * Passed on to the attachment viewer, the TIFF viewer and the sketch editor intents whenever
     * the caller supplied it.
     */
    private NoteSketchActivity.SketchFromState fromState;

    /**
     * Path seq of the whole screen, taken from the "data" extra. resolvePathSeq falls back to it,
     * map keys and upload limits are built from it, and getFirstItem returns it again under
     * "data".
     */
    private String m_strFilePathSeq;

    /**
     * Computed once in onCreate from the path seq and forwarded to the attachment viewer; it stays
     * false when no path seq was given.
     */
    private boolean documentToWebview = false;
    /**
     * 액션시트를 모두 닫았을 때 Activity를 종료할지 여부.
     */
    private boolean finishOnPopupDismiss = false;

    /**
     * Created by the field initialiser on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Edge length in pixels that createDecodeOptions uses to pick a TIFF subsampling factor.
     */
    private int maxImageSize = 200;


    /**
     * The order in onCreate matters: m_strFilePathSeq is read before setupList because the adapter
     * constructor reads the per-item size limit for that path seq. It is also read before any
     * addFileToList call, because the map keys in selectedFiles are built from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug(TAG, "onCreate(Bundle savedInstanceState)");

        // 어플리케이션 인스턴스를 받아온다.
        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        // 세션 정보가 유효하지 않으면 중단한다.
        if (!app.checkSessionData(this)) {
            // Returning here skips setupAddPopup, so addPopup stays null; showAddPopup,
            // onBackPressed and finish all check it for null.
            return;
        }

        // Stays null when the extra is missing or its JSON cannot be parsed, and both cases are
        // then handled as an empty list.
        ArrayList<AttFileInfo> fileList = null;
        Intent intent = getIntent();
        if (intent != null) {

            if (intent.hasExtra("extra_from_state")) {
                this.fromState = (NoteSketchActivity.SketchFromState) intent.getSerializableExtra("extra_from_state");
            }

            if (intent.hasExtra(EXTRA_ACTION_SHEET_ONLY)) {
                this.actionSheetOnly = intent.getBooleanExtra(EXTRA_ACTION_SHEET_ONLY, false);
            }

            if (intent.hasExtra(EXTRA_CAMERA_TO_SKETCH)) {
                cameraToSketch = intent.getBooleanExtra(EXTRA_CAMERA_TO_SKETCH, false);
            }

            if(intent.hasExtra("data")) {
                this.m_strFilePathSeq = intent.getStringExtra("data");
            } else {
                AppLog.debug(TAG, " --------- FilePathSeq가 없다........ 확인 필요...!!! 어디서 호출한것인가???");
            }

            // The viewer decision needs a non-empty path seq; without one, documentToWebview stays
            // false and remote documents are never sent to the web view.
            if(StringUtils.isNotEmpty(this.m_strFilePathSeq)) {
                this.documentToWebview = app.isViewerEnabledWithOptions(this, this.m_strFilePathSeq, 2, false, false);
                AppLog.debug(TAG, " --------- this.m_strFilePathSeq:" + this.m_strFilePathSeq + ", this.m_isDoc_To_Webview:" + this.documentToWebview);
            } else {
                AppLog.debug(TAG, " --------- this.m_strFilePathSeq is Null. --------- 확인필요. 여기들어오면 안되는뎅.");
                this.documentToWebview = false;
            }

            if (intent.hasExtra(EXTRA_MENU_TYPE)) {
                menuType = intent.getIntExtra(EXTRA_MENU_TYPE, MENU_TYPE_DEFAULT);
            }

            if (intent.hasExtra(AttFileListActivity.EXTRA_SINGLE_MODE)) {
                AppLog.log(TAG, "EXTRA_SINGLE_MODE() m_bSingleMode is TRUE");
                singleMode = true;

            }
            if (intent.hasExtra(EXTRA_DELIVER_SKETCH)) {
                this.deliverSketch = intent.getBooleanExtra(EXTRA_DELIVER_SKETCH, false);
            }

            // The extra holds a JSON array of AttFileInfo. A parse error is only printed and
            // leaves fileList null.
            if (intent.hasExtra(EXTRA_FILE_LIST)) {
                try {
                    fileList = JsonUtils.fromJsonType(intent.getStringExtra(EXTRA_FILE_LIST),
                            new TypeReference<ArrayList<AttFileInfo>>() {
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        // 목록을 사용하지 않고 바로 추가 메뉴만 보여준다.
        if (this.actionSheetOnly) {
            // With no adapter, addFileToList does no duplicate check and copies every passed file
            // into selectedFiles, so the returned result still contains the caller's files.
            if (fileList != null) {
                for (AttFileInfo attFileInfo : fileList) {
                    AppLog.log(TAG, "initDetail() AttFileInfo:" + attFileInfo.toString());
                    addFileToList(attFileInfo);
                }
            }
            // 빈 화면일 경우에만 종료되도록 한다.
            finishWhenEmpty = true;
            // Together these flags close the activity when the menu is dismissed without a choice,
            // or when the first picker is cancelled. Choosing an item clears finishOnPopupDismiss
            // before the popup closes, so the activity stays alive to receive the result.
            finishOnPopupDismiss = true;
        }
        // 첨부파일 목록을 보여준다.
        else {
            setContentView(R.layout.activity_note_attach_file_list);

            if (intent != null) {
                // Read only in list mode. In action-sheet mode editable stays false, so
                // getFirstItem never runs the upload limit check there and no limit labels are
                // drawn.
                editable = intent.getBooleanExtra(AttFileListActivity.EXTRA_IS_EDITABLE, false);
                autoView = intent.getBooleanExtra(AttFileListActivity.EXTRA_IS_AUTO_VIEW, true);
            }

            getTitleView().setTitleText(getString(R.string.title_note_attachfile_list));
            // 편집 가능한 버튼
            if (editable) {
                getTitleView().setRightButton(CommonTitleView.TYPE_ADD);
                // An editable but empty list opens the add menu automatically. If that first
                // picker is cancelled while the list is still empty, onActivityResult finishes the
                // activity.
                if (fileList == null || fileList.isEmpty()) {
                    getTitleView().setRightSecondButton(CommonTitleView.TYPE_NONE);
                    // 빈 화면일 경우에만 종료되도록 한다.
                    finishWhenEmpty = true;
                } else {
                    getTitleView().setRightSecondButton(CommonTitleView.TYPE_EDIT);
                }
            } else {
                getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
                getTitleView().setRightSecondButton(CommonTitleView.TYPE_NONE);
            }

            setupList(fileList);

            // Must run after setupList so the labels reflect the caller's files that were just
            // copied into selectedFiles.
            updateLimitView();
        }

        setupAddPopup();

        if (finishWhenEmpty) {
            // The add popup is shown after a 100 ms delay rather than directly in onCreate. The
            // popup needs the content view attached to the window before showAtLocation can anchor
            // to it.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showAddPopup();
                }
            }, 100);
        }
    }

    /**
     * Recomputes the total size and count of selectedFiles and shows them against the screen's
     * limits. Selector 1 is treated as megabytes of total size and selector 2 as an item count,
     * and zero for either means that part has no limit. Example: a limit of 10 becomes 10485760
     * bytes; three files of 4000000 bytes sum to 12000000, shown as 11.44MB / 10MB in the
     * over-limit colour.
     */
    private void updateLimitView() {
        AppLog.debug(TAG, "setLimitValue() isEditable:" + this.editable);
        if(this.editable) {
            long lLimitTotalByteSize = 0L, lLimitItemCount = 0L;
            // 어플리케이션 정보를 받아온다.
            BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
            // 전체 용량 제한
            lLimitTotalByteSize = app.getUploadLimitValue(m_strFilePathSeq, 1);
            // 첨부항목 건수 제한
            lLimitItemCount = app.getUploadLimitValue(m_strFilePathSeq, 2);

            // Converts the megabyte limit to bytes so it can be compared with the summed file
            // sizes below.
            lLimitTotalByteSize = lLimitTotalByteSize * 1024 * 1024;
            AppLog.debug(TAG, "setLimitValue() lLimitTotalByteSize:" + lLimitTotalByteSize + ", lLimitItemCount:" + lLimitItemCount);

            // 부모 LinearLayout
            LinearLayout layoutLimited = (LinearLayout)findViewById(R.id.ll_limited);

            // ※ 둘다 0인 경우만 제한 없음이다.
            if(lLimitTotalByteSize == 0 && lLimitItemCount == 0) {
                // 용량 제한 X, 건수 제한 X
                layoutLimited.setVisibility(View.GONE);
            }
            else {
                layoutLimited.setVisibility(View.VISIBLE);

                long dSelectedFileSizeSum = 0;
                int dSelectedFileCount = 0;
                if(selectedFiles != null) {
                    // Each entry is parsed back from its JSON, and entries that fail to parse
                    // count toward neither total. getFileSize has to hold a decimal number, since
                    // it goes through Long.parseLong.
                    for (String key : selectedFiles.keySet()) {
                        if(key == null) {
                            continue;
                        }
                        AttFileInfo attFile = null;
                        try {
                            attFile = JsonUtils.fromJson(selectedFiles.get(key).toString(), AttFileInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(attFile == null) {
                            continue;
                        }
                        dSelectedFileSizeSum = dSelectedFileSizeSum + Long.parseLong(attFile.getFileSize());
                        dSelectedFileCount++;
                    }
                }

                // Formatted with the default locale, so the decimal separator follows the device
                // settings; for example, 12000000 bytes gives 11.44.
                String strSelectedFileSizeSumMB = String.format("%.2f", dSelectedFileSizeSum / 1024.0F / 1024.0F);

                // 전체 용량 부모 ( ll_limited_capacity )
                LinearLayout layoutLimitCapacity = (LinearLayout)findViewById(R.id.ll_limited_capacity);
                // 용량 제한이 없을 경우에는 전체 용량 부분을 노출시키지 않는다.
                if(lLimitTotalByteSize == 0) {
                    // 용량 제한 없음
                    layoutLimitCapacity.setVisibility(View.GONE);
                }
                else {
                    layoutLimitCapacity.setVisibility(View.VISIBLE);
                    // 용량 합계
                    TextView tvLimitedCapacitySum = (TextView)findViewById(R.id.tv_limited_capacity_sum);
                    // Only a strictly larger sum switches to the over-limit colour; a sum equal to
                    // the limit keeps the normal colour.
                    if(dSelectedFileSizeSum > lLimitTotalByteSize) {
                        tvLimitedCapacitySum.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.textcol6));
                    }
                    else {
                        tvLimitedCapacitySum.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.textcol2));
                    }
                    tvLimitedCapacitySum.setText(strSelectedFileSizeSumMB + "MB");
                    // 전체 용량
                    TextView tvLimitTotal = (TextView)findViewById(R.id.tv_limited_capacity_total);
                    // Converts back with integer division, so a limit that was a whole number of
                    // megabytes prints exactly; for example, 10485760 prints as 10.
                    tvLimitTotal.setText(" / " + (lLimitTotalByteSize / 1024 / 1024) + "MB");
                }

                // 건수 부모 ( ll_limited_count )
                LinearLayout layoutLimitCount = (LinearLayout)findViewById(R.id.ll_limited_count);
                if(lLimitItemCount == 0) {
                    // 건수 제한 없음
                    layoutLimitCount.setVisibility(View.GONE);
                }
                else {
                    layoutLimitCount.setVisibility(View.VISIBLE);
                    // 건수 합계
                    TextView tvLimitCountSum = (TextView)findViewById(R.id.tv_limited_count_sum);
                    // As with size, a count equal to the limit still shows in the normal colour,
                    // and only a larger count changes it.
                    if(dSelectedFileCount > lLimitItemCount) {
                        tvLimitCountSum.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.textcol6));
                    }
                    else {
                        tvLimitCountSum.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.textcol2));
                    }
                    tvLimitCountSum.setText(this.getString(R.string.limit_count_value, String.valueOf(dSelectedFileCount)));
                    // 건수 제한
                    TextView tvLimitCountTotal = (TextView)findViewById(R.id.tv_limited_count_total);
                    tvLimitCountTotal.setText(" / " + this.getString(R.string.limit_count_value, String.valueOf(lLimitItemCount)));
                }
            }
        }
        else {
            // 부모 LinearLayout
            LinearLayout layoutLimited = (LinearLayout)findViewById(R.id.ll_limited);
            layoutLimited.setVisibility(View.GONE);
        }
    }

    /**
     * 첨부파일 추가 팝업 메뉴를 구성한다.
     */
    private void setupAddPopup() {

        // Runs for each tapped action sheet item. Each case launches its picker for a result, and
        // the matching branch of onActivityResult adds what comes back.
        AddAttFileTypeListener itemClickListener = new AddAttFileTypeListener() {

            @Override
            public void onTypeSelected(final AddAttFileTypeInfo info) {
                if (info == null) {
                    return;
                }

                Intent intent = null;
                switch (info.getAddAttFileType()) {
                    // 스케치
                    case SKETCH:
                        intent = IntentFactory.create(true, IntentActions.ACTION_NOTE_SKETCH);
                        startActivityForResult(intent, REQUEST_SKETCH);
                        break;

                    // 사진첩 이미지 선택
                    case GALLERY:
                        intent = IntentFactory.create(true, IntentActions.ACTION_IMAGE_SELECT);
                        if (singleMode) {
                            intent.putExtra("extra_image_select_type", ImageSelectDialog.SelectMode.ONE.name());
                        }
                        // Collects the paths of list items whose extension maps to an image MIME
                        // type, to hand them to the gallery picker. Items whose extension has no
                        // MIME mapping, or maps to another type, are left out. An empty map is
                        // still sent when the list is empty or in action-sheet mode.
                        HashMap<String, Boolean> beAddedFileList = new HashMap<>();

                        if (attFileAdapter != null && !attFileAdapter.isEmpty()) {
                            for (AttFileInfo item : attFileAdapter.getItems()) {

                                String mimeType = MimeTypeMap
                                        .getSingleton()
                                        .getMimeTypeFromExtension(item.getFileExtsn());

                                if (mimeType != null && mimeType.contains("image")) {
                                    beAddedFileList.put(item.getFilePath(), true);
                                }
                            }
                        }

                        intent.putExtra("extra_select_image_list_from_att_file", beAddedFileList);
                        startActivityForResult(intent, REQUEST_GALLERY);
                        break;

                    // 카메라 사진 촬영
                    case CAMERA:
                    case DOC_CAMERA:

                        // The capture starts only after camera permission is granted; the denial
                        // callback does nothing.
                        PermissionListener permissionListener = new PermissionListener() {

                            @Override
                            public void onPermissionGranted(List<String> permissions) {
                                // Reset before each capture. onActivityResult falls back to this
                                // path when the camera returns no data URI, and the millisecond
                                // timestamp gives each capture its own file name.
                                cameraImagePath = null;
                                if (info.getAddAttFileType() == AddAttFileType.CAMERA) {
                                    File cacheDir = BizboxNextApplication.getExternalCachePath(getBaseContext(), 14);
                                    if (!cacheDir.exists()) {
                                        cacheDir.mkdirs();
                                    }
                                    cameraImagePath = cacheDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The system camera writes the full-size image to this file
                                    // URI rather than returning it in the result intent.
                                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
                                    startActivityForResult(captureIntent, REQUEST_CAMERA);
                                } else if (info.getAddAttFileType() == AddAttFileType.DOC_CAMERA) {
                                    File cacheDir = BizboxNextApplication.getExternalCachePath(getBaseContext(), 14);
                                    if (!cacheDir.exists()) {
                                        cacheDir.mkdirs();
                                    }
                                    cameraImagePath = cacheDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                                    // The document camera gets the target path as a plain string
                                    // extra. Its result is read from the list in
                                    // extra_save_image_path, not from this path.
                                    Intent captureIntent = IntentFactory.create(true, IntentActions.ACTION_DOC_CAMERA);
                                    captureIntent.putExtra("extra_image_path", cameraImagePath);
                                    startActivityForResult(captureIntent, REQUEST_DOC_CAMERA);
                                }
                            }

                            @Override
                            public void onPermissionDenied(List<String> permissions) {

                            }
                        };

                        PermissionChecker.checkCameraPermission(AttFileListActivity.this, null, permissionListener);
                        break;

                    //첨부파일 선택
                    case ATTFILE:
                        // The file picker is pointed at the cache directory returned for selector
                        // 12, the same directory bindView uses to look up remote files by name.
                        File cacheDir;

                        cacheDir =  BizboxNextApplication.getExternalCachePath(getBaseContext(), 12);

                        intent = IntentFactory.create(true, IntentActions.ACTION_FILE_SELECT);
                        if (singleMode) {
                            intent.putExtra("SetSelectMode", 1);
                        }
                        intent.putExtra("SetMode", "modeFileAll");
                        intent.putExtra("SetPath", cacheDir.getAbsolutePath()); //첨부파일이 있는 경로를 입력한다.
                        startActivityForResult(intent, REQUEST_ATTFILE);
                        break;

                    // 동영상 선택
                    case VIDEO:
                        intent = IntentFactory.create(true, IntentActions.ACTION_VIDEO_SELECT);
                        startActivityForResult(intent, REQUEST_VIDEO);
                        break;

                    default:
                        break;
                }
                // Only the sketch, gallery, file and video cases assign intent here. The camera
                // cases start their intent inside the permission callback, so this block does not
                // run for them. Clearing finishOnPopupDismiss before dismiss stops onDismiss from
                // finishing the activity while the picker is open.
                if (intent != null) {
                    finishOnPopupDismiss = false;
                    addPopup.dismiss();
                }
            }

        };

        // The order in which items are added is the order shown in the action sheet. A menuType
        // other than the four constants leaves typeList empty.
        List<AddAttFileTypeInfo> typeList = new ArrayList<AddAttFileTypeInfo>();
        if (menuType == MENU_TYPE_DEFAULT) {
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.GALLERY, getString(R.string.select_gallery)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.CAMERA, getString(R.string.select_camera)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.SKETCH, getString(R.string.select_sketch)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.DOC_CAMERA, getString(R.string.select_doc_photo)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.ATTFILE, getString(R.string.select_attachfile)));
        }
        // 스케치 버튼을 제외한 메뉴
        else if (menuType == MENU_TYPE_NO_SKETCH) {
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.GALLERY, getString(R.string.select_gallery)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.CAMERA, getString(R.string.select_camera)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.DOC_CAMERA, getString(R.string.select_doc_photo)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.ATTFILE, getString(R.string.select_attachfile)));
        }
        // 첨부파일 버튼을 제외한 메뉴
        else if (menuType == MENU_TYPE_NO_ATTFILE) {
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.GALLERY, getString(R.string.select_gallery)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.CAMERA, getString(R.string.select_camera)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.SKETCH, getString(R.string.select_sketch)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.DOC_CAMERA, getString(R.string.select_doc_photo)));
        }
        else if (menuType == MENU_TYPE_VIDEO) {
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.GALLERY, getString(R.string.select_gallery)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.VIDEO, getString(R.string.select_video)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.CAMERA, getString(R.string.select_camera)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.SKETCH, getString(R.string.select_sketch)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.DOC_CAMERA, getString(R.string.select_doc_photo)));
            typeList.add(new AddAttFileTypeInfo(AddAttFileType.ATTFILE, getString(R.string.select_attachfile)));
        }

        // The sheet is full width with a fixed height from resources. Being focusable and
        // outside-touchable with a transparent background lets a tap outside it close it.
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = getResources().getDimensionPixelSize(R.dimen.add_attachfile_dialog_height);
        addPopup = new AddAttachFilePopup(AttFileListActivity.this, width, height, typeList, itemClickListener);
        addPopup.setOutsideTouchable(true);
        addPopup.setFocusable(true);
        addPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Runs on every dismissal of the sheet, whatever caused it, so the dim view is
                // hidden here in all cases.
                View dimView = findViewById(R.id.dim_view);
                if (dimView != null) {
                    dimView.setVisibility(View.GONE);
                }
                // Stays true only in action-sheet mode until an item is chosen, so dismissing the
                // sheet without a choice closes the activity with no result set.
                if (finishOnPopupDismiss) {
                    finish();
                }
            }
        });
    }

    /**
     * The edit button appears only while the list is editable and has at least one item. It is
     * called after adds, removals and resume so it follows the list size.
     */
    private void updateRightSecondButton() {
        if (getTitleView() == null) {
            return;
        }
        if (editable && attFileAdapter != null && !attFileAdapter.isEmpty()) {
            getTitleView().setRightSecondButton(CommonTitleView.TYPE_EDIT);
        } else {
            getTitleView().setRightSecondButton(CommonTitleView.TYPE_NONE);
        }
    }

    /**
     * 이미지 로더 옵션 생성
     */
    private void initImageLoader() {
        // Builds the thumbnail options only once per activity. Images are cached on disk and not
        // in memory, EXIF orientation is honoured, and each thumbnail fades in over 300 ms.
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.down_thumnail_icon_image_s)
                    .showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle_s)
                    .showImageOnFail(R.drawable.down_thumnail_icon_xls_s)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                    .build();
        }
    }

    /**
     * 파일 목록 설정
     *
     * @param fileList 파일 목록
     */
    private void setupList(ArrayList<AttFileInfo> fileList) {

        // The adapter starts empty and is filled through addFileToList at the end, so the caller's
        // files also pass the duplicate check and are copied into selectedFiles. Swipe menus are
        // offered only when the list is editable.
        attFileAdapter = new AttFileAdapter(this, R.layout.view_list_row_note_edit_file, new ArrayList<AttFileInfo>());

        CommonSwipeListView lvFileList = (CommonSwipeListView) findViewById(R.id.lv_file_list);
        lvFileList.setListMenuVisible(editable);
        lvFileList.setListAdapter(attFileAdapter);

        lvFileList.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AttFileInfo item = (AttFileInfo) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }

                // 편집 모드일 경우 선택 상태(선택)가 변경되도록 한다.
                if (attFileAdapter != null && attFileAdapter.isPending()) {
                    // In edit mode a tap only toggles the check mark and the item's checked flag,
                    // which onEditItemClick reads when deleting.
                    View ivCheck = view.findViewById(R.id.iv_file_check);
                    ivCheck.setSelected(!ivCheck.isSelected());
                    item.setCheckItem(ivCheck.isSelected());
                }
                // 파일 뷰어로 연결
                else {

                    // Otherwise the viewer is chosen by extension: TIFF first, then local images,
                    // then other local files, and finally remote files, which are split into
                    // expired, non-image and image files.
                    String fileExt = item.getFileExtsn();  // 파일 확장자 받아오기

                    // 확장자가 없으면 처리할 수 없다.
                    if (fileExt == null || fileExt.length() == 0) {
                        Toast.makeText(getBaseContext(), R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The extension is lower-cased before the type checks, so JPG and jpg are
                    // handled alike.
                    ThumbnailFileList thumbnailFile = new ThumbnailFileList(fileExt.toLowerCase(Locale.getDefault()));
                    if (thumbnailFile.isTifFile()) {
                        openTifFile(item);
                        return;
                    }

                    if (item.isLocalFile()) {
                        // 스케치 에디터 보여주기
                        if (thumbnailFile.isImageFile()) {
                            // A local image from the fax path seq goes to openSketch when
                            // deliverSketch is set. Every other local image opens through
                            // openSketchEditor, editable or read-only depending on editable.
                            if (FilePathSeq.FAX.value().equals(resolvePathSeq(item)) && deliverSketch) {
                                openSketch(item);
                            } else {
                                openSketchEditor(item, item);
                            }
                        }
                        // 기타 파일 포맷은 외부 어플리케이션으로 처리
                        else {
                            try {
                                // Other local files go to whatever app handles the open intent;
                                // when none does, a toast reports that no app supports the file.
                                startActivity(IntentActions.getFileOpenIntent(new File(item.getFilePath(AttFileListActivity.this, null))));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getBaseContext(), R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // 원격 파일
                    else {
                        //첨부파일 보관 기간 정책이 지났을 땐 메세지 출력
                        if (item.isFileDelYn())
                            DialogHelper.showDialog(AttFileListActivity.this, AttFileListActivity.this.getString(R.string.noti), AttFileListActivity.this.getString(R.string.alert_attach_file_policy_storage_period_expired));
                        else {
                            // 이미지 이외의 파일 처리
                            if (!thumbnailFile.isImageFile()) {
                                // Non-image remote files open in the attachment viewer for a
                                // result. If the viewer returns a downloaded image, the
                                // REQUEST_VIEW_FILE branch passes it on to the sketch editor.
                                Intent intent = IntentFactory.create(true, IntentActions.ACTION_ATT_FILE_VIEW);
                                intent.putExtra("extra_file_name", item.getFullFileName());
                                intent.putExtra("extra_file_size", item.getFileSize());

                                // 항목의 PathSeq를 우선 사용한다.
                                String strFilePathSeq = resolvePathSeq(item);
                                intent.putExtra("extra_file_path", item.getFilePath(AttFileListActivity.this, strFilePathSeq));
                                intent.putExtra("extra_file_pathseq", strFilePathSeq);
                                AppLog.log(TAG, "ATTACH_FILE_LOAD AttFileInfo:" + item.toString());
                                AppLog.log(TAG, "ATTACH_FILE_LOAD m_strFilePathSeq:" + m_strFilePathSeq + ", AttFileInfo--strFilePathSeq:" + strFilePathSeq);
                                AppLog.log(TAG, "ATTACH_FILE_LOAD info.getFilePath(AttFileListActivity.this, m_strFilePathSeq):" + item.getFilePath(AttFileListActivity.this, m_strFilePathSeq));

                                intent.putExtra(EXTRA_IS_AUTO_VIEW, AttFileListActivity.this.autoView);

                                if (AttFileListActivity.this.fromState != null) {
                                    intent.putExtra("extra_from_state", AttFileListActivity.this.fromState);
                                }
                                intent.putExtra("extra_document_to_webview", documentToWebview);
                                try {
                                    // The clicked item is sent as JSON; onActivityResult reads
                                    // extra_delivery_data back as the entry that a sketch of the
                                    // downloaded file replaces.
                                    intent.putExtra("extra_delivery_data", JsonUtils.toJson(item));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                startActivityForResult(intent, REQUEST_VIEW_FILE);
                            }
                            // 이미지 파일은 갤러리 방식으로 전체 이미지 처리(이전,다음 기능)
                            else {

                                // Builds the image-only sub-list for the gallery. Each image
                                // item's path is replaced in place by its resolved path, so the
                                // adapter items themselves change. initPosition is the clicked
                                // image's index in this sub-list: with items doc.pdf, a.jpg and
                                // b.png and a click on b.png, the sub-list is a.jpg, b.png and
                                // initPosition is 1.
                                String filePathSeq = resolvePathSeq(item);
                                int initPosition = 0;
                                ArrayList<AttFileInfo> imageFileList = new ArrayList<AttFileInfo>();
                                for (int i = 0; i < attFileAdapter.getCount(); i++) {

                                    AttFileInfo att = attFileAdapter.getItem(i);
                                    if (att != null) {
                                        String fileExtsn = att.getFileExtsn();
                                        ThumbnailFileList imageCheck = new ThumbnailFileList(fileExtsn.toLowerCase());
                                        if (imageCheck.isImageFile()) {
                                            att.setFilePath(att.getFilePath(AttFileListActivity.this, filePathSeq));
                                            // When several entries share the clicked path, the
                                            // last one becomes the start position.
                                            if (att.getFilePath().equals(item.getFilePath()))
                                                initPosition = imageFileList.size();
                                            imageFileList.add(att);
                                        }
                                    }
                                }

                                Intent intent = new Intent(IntentActions.ACTION_IMAGE_GALLERY);
                                intent.putExtra("extra_init_position", initPosition);
                                intent.putExtra("extra_image_pathseq", filePathSeq);
                                try {
                                    intent.putExtra("extra_image_list", JsonUtils.toJson(imageFileList));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                            }
                        }
                    }
                }
            }

        });

        // A swipe-menu tap removes that row from the adapter and from selectedFiles, then redraws
        // the list and updates the edit button. removeFile also refreshes the limit labels.
        lvFileList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu2 menu, int index) {

                if (attFileAdapter == null) {
                    return false;
                }

                AttFileInfo item = attFileAdapter.getItem(position);
                removeFile(item);
                attFileAdapter.notifyDataSetChanged();
                updateRightSecondButton();
                return false;
            }
        });
        if (fileList != null) {
            for (AttFileInfo attFileInfo : fileList) {
                AppLog.log(TAG, "initDetail() AttFileInfo:" + attFileInfo.toString());
                addFileToList(attFileInfo);
            }

        }

    }

    /**
     * Remote TIFFs are downloaded first and reopened as local files by downloadTifThenOpen; local
     * ones go straight to the TIFF viewer. The name in the form name.ext is stored before the
     * download because the downloaded copy gets an MD5 name, and the viewer intent uses the stored
     * name in preference to getOriginalFileName.
     */
    private void openTifFile(AttFileInfo info) {
        boolean localFile = info.isLocalFile();
        if (!localFile) {
            info.setTifOriginalFileName(info.getOriginalFileName() + "." + info.getFileExtsn());
            downloadTifThenOpen(info);
            return;
        }

        Intent intent = null;
        File file = null;
        file = info.getFileData(this);
        intent = new Intent(IntentActions.ACTION_TIF_VIEWER);
        intent.putExtra("extra_show_tif_path", file.getAbsolutePath());
        intent.putExtra("extra_tif_pathseq", resolvePathSeq(info));

        if (info.getTifOriginalFileName() != null) {
            intent.putExtra("extra_original_filename", info.getTifOriginalFileName());
        } else {
            intent.putExtra("extra_original_filename", info.getOriginalFileName());
        }

        if (fromState != null) {
            intent.putExtra("extra_from_state", fromState);
        }

        startActivity(intent);
    }

    /**
     * Downloads the file at the item's path into the cache directory for selector 14, sending the
     * session cookie. The copy is named by the MD5 of the path, so the same remote path always
     * maps to the same local name.
     */
    private void downloadTifThenOpen(final AttFileInfo attFile) {

        FileRequestTask task = new FileRequestTask();
        task.setCookie(LoginConstants.getSessionKey());
        task.setListener(new ConnectionListener() {

            @Override
            public void onStarted(Object id) {

            }

            @Override
            public void onSizeKnown(Object id, long totalBytes) {
                // The progress view is shown once the server reports the size.
                showProgressView();
            }

            @Override
            public void onProgress(Object id, long totalBytes, long loadBytes, int loadPercent) {

            }

            @Override
            public void onError(Object id, Exception e) {
                e.printStackTrace();

                // A failed download finishes the whole activity, not just the TIFF view. setResult
                // is called only inside getFirstItem, right before it finishes, so the caller gets
                // no result in this case.
                reset(false);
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

            @Override
            public void onComplete(Object id, long totalBytes, File resultFile) {

                // Builds a local copy of the entry that carries only the id, path seq, extension
                // and stored original name, then calls openTifFile again. The copy is local now,
                // so it goes straight to the TIFF viewer.
                reset(true);
                AttFileInfo newFile = new AttFileInfo();
                newFile.setFileId(attFile.getFileId());
                newFile.setFilePathSeq(attFile.getFilePathSeq());
                newFile.setLocalFile(resultFile);
                newFile.setFileExtsn(attFile.getFileExtsn());
                newFile.setTifOriginalFileName(attFile.getTifOriginalFileName());

                openTifFile(newFile);
            }

            @Override
            public void onCancelled(Object id) {

            }

        });
        // Progress is shown before the request is queued, and the request itself is started from a
        // runnable on the UI thread.
        showProgressIfActive(this);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String path = attFile.getFilePath();
                File outDir = BizboxNextApplication.getExternalCachePath(AttFileListActivity.this, 14);
                String fileName = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator().generate(path);
                task.executeTask(path, outDir.getAbsolutePath(), fileName);
            }
        });


    }

    /**
     * Opens the sketch editor with the file as its background and the file's JSON as delivery
     * data, so the REQUEST_SKETCH result can remove this entry and add the saved sketch. Unlike
     * openSketchEditor, it uses the item's raw path rather than a path resolved with the path seq,
     * and it sets no view-mode flag.
     */
    protected void openSketch(AttFileInfo info) {
        Intent intent = new Intent(IntentActions.ACTION_NOTE_SKETCH);
        intent.putExtra("note_set_output_path",
                BizboxNextApplication.getExternalCachePath(this, 14).getAbsolutePath());
        intent.putExtra("note_set_bg_image_path", info.getFilePath());
        intent.putExtra("extra_pathseq", m_strFilePathSeq);
        try {
            intent.putExtra("note_set_delivery_data", JsonUtils.toJson(info));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fromState != null) {
            intent.putExtra("extra_from_state", fromState);
        }
        startActivityForResult(intent, REQUEST_SKETCH);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Redraws the rows when the screen returns from a viewer or picker, since items may have
     * changed meanwhile, for example through the gallery branch rewriting their paths.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (attFileAdapter != null) {
            this.attFileAdapter.notifyDataSetChanged();
            updateRightSecondButton();
        }
    }

    /**
     * Back closes the action sheet first when it is open; otherwise the base handling runs.
     */
    @Override
    public void onBackPressed() {
        if (addPopup != null && addPopup.isShowing()) {
            addPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Closes the action sheet before the activity itself finishes, so the popup window does not
     * outlive the activity.
     */
    @Override
    public void finish() {
        if (addPopup != null && addPopup.isShowing()) {
            addPopup.dismiss();
        }
        super.finish();
    }

    /**
     * Deletes every checked row. The loop runs from the end so that removing a row does not shift
     * rows still to be visited: with checks on rows 1 and 2 of three, row 2 goes first and then
     * row 1. The limit labels are refreshed again only when something was removed.
     */
    @Override
    public void onEditItemClick(int id) {
        // 삭제
        if (id == R.id.edit_attach_file_delete) {
            if (attFileAdapter == null) {
                return;
            }
            boolean isDeleted = false;
            for (int i = attFileAdapter.getCount() - 1; i >= 0; i--) {
                if (attFileAdapter.getItem(i).isCheckItem()) {
                    removeFile(attFileAdapter.getItem(i));
                    isDeleted = true;
                }
            }
            if (isDeleted) {
                attFileAdapter.notifyDataSetChanged();
                updateLimitView();
            }
            updateRightSecondButton();
        }
    }

    /**
     * Leaving edit mode clears every checked flag, so a later return to edit mode starts with
     * nothing selected.
     */
    @Override
    public void onNativeLayoutShown() {
        if (attFileAdapter == null) {
            return;
        }
        this.attFileAdapter.setPending(false);
        for (AttFileInfo item : attFileAdapter.getItems()) {
            item.setCheckItem(false);
        }
        attFileAdapter.notifyDataSetChanged();
    }


    /**
     * Entering edit mode makes each row show its check icon on the next redraw.
     */
    @Override
    public void onEditLayoutShown() {
        if (attFileAdapter == null) {
            return;
        }
        this.attFileAdapter.setPending(true);
        attFileAdapter.notifyDataSetChanged();
    }

    /**
     * Back goes through getFirstItem and returns early, skipping the base handler. The add button
     * first clears finishWhenEmpty, so cancelling a picker opened by hand never closes the screen.
     */
    @Override
    public void onTitleButtonClick(int id) {

        switch (id) {
            case CommonTitleView.TYPE_BACK:
                getFirstItem();
                return;
            case CommonTitleView.TYPE_ADD:
                finishWhenEmpty = false;
                showAddPopup();
                break;
            default:
                break;
        }
        super.onTitleButtonClick(id);
    }

    /**
     * 선택된 첨부파일 목록을 검증하고 결과로 반환한 뒤 종료한다.
     */
    public void getFirstItem() {

        // Rebuilds the selected files from the JSON bundle, skipping entries that fail to parse.
        // In editable mode it stays on the screen, with the labels refreshed, when the application
        // reports the upload limit as exceeded.
        if(this.selectedFiles != null) {
            ArrayList<AttFileInfo> attFileInfos = new ArrayList<>();
            for (String key : this.selectedFiles.keySet()) {
                if(key == null) {
                    continue;
                }
                AttFileInfo attFile = null;
                try {
                    attFile = JsonUtils.fromJson(this.selectedFiles.get(key).toString(), AttFileInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(attFile == null) {
                    continue;
                }
                attFileInfos.add(attFile);
            }

            // 첨부 제한 조건 검증
            if(this.editable && ((BizboxNextApplication) getApplicationContext()).isFileUploadLimitExceeded(this, m_strFilePathSeq, attFileInfos, true)) {
                updateLimitView();
                return;
            }
        }

        // resultChanged is set by handled picker results and by removals, not by the caller's
        // initial files. A screen left without picks or removals therefore finishes with no result
        // set.
        if (resultChanged) {
            Intent data = new Intent();
            data.putExtra(EXTRA_SELECTED_ATTACH_LIST, selectedFiles);
            data.putExtra("data", m_strFilePathSeq);
            setResult(RESULT_OK, data);
        }
        finish();
    }


    /**
     * Does nothing while the sheet is already showing, so repeated taps on add do not stack
     * popups. The dim view is shown only in list mode, and onDismiss hides it again.
     */
    public void showAddPopup() {
        View container = findViewById(R.id.content_frame);
        if (addPopup != null && !addPopup.isShowing()) {

            if (!actionSheetOnly) {
                View dimView = findViewById(R.id.dim_view);
                if (dimView != null) {
                    dimView.setVisibility(View.VISIBLE);
                }
            }
            addPopup.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 경로의 파일을 첨부파일 목록에 추가한다.
     * @param filePath 파일 경로
     */
    private void addFileByPath(final String filePath) {
        // Empty paths and paths of files that do not exist are dropped without notice. Otherwise
        // the file goes through ImageUtils.rewriteRotatedJpeg: the returned file is added when
        // there is one, and the original file when null is returned.
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        File image = new File(filePath);
        if (image.exists()) {
            File outFile = ImageUtils.rewriteRotatedJpeg(image);
            if (outFile == null) {
                outFile = image;
            }
            addFileToList(new AttFileInfo(outFile));
        }
    }

    /**
     * 첨부파일 정보를 목록에 추가
     *
     * @param attFileInfo
     *            첨부파일
     */
    private void addFileToList(AttFileInfo attFileInfo) {

        // In single mode the adapter is cleared before adding, so the list ends with just this
        // file. changed is false for a duplicate local file, which then does not reach
        // selectedFiles; in action-sheet mode, with no adapter, the file is added to the bundle
        // regardless.
        if (attFileInfo == null) {
            return;
        }

        boolean changed = false;
        if (attFileAdapter != null) {
            if (singleMode) {
                attFileAdapter.clear();
            }
            changed = attFileAdapter.addItem(attFileInfo);
        }

        // 액션시트 전용 모드에서는 목록이 없으므로 바로 추가한다.
        if (changed || this.actionSheetOnly) {
            try {
                if (singleMode) {
                    selectedFiles.clear();
                }
                // The key is built with the screen's path seq, while the adapter's duplicate test
                // uses each row's own path seq. removeFile builds its key the same way as here, so
                // it finds this entry.
                selectedFiles.putString(attFileInfo.getMapKey(this, m_strFilePathSeq), JsonUtils.toJson(attFileInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 첨부파일 목록에서 정보 삭제
     *
     * @param attFileInfo
     *            첨부파일
     */
    private void removeFile(AttFileInfo attFileInfo) {

        // Removes the item from the adapter and its entry from selectedFiles. resultChanged is set
        // only when the bundle really held that entry. Callers still call notifyDataSetChanged
        // themselves.
        if (attFileInfo == null) {
            return;
        }

        if (attFileAdapter != null) {
            attFileAdapter.remove(attFileInfo);
        }
        String mapKey = attFileInfo.getMapKey(this, m_strFilePathSeq);
        if (selectedFiles.containsKey(mapKey)) {
            selectedFiles.remove(mapKey);
            resultChanged = true;
        }

        // 첨부파일 크기값 갱신
        updateLimitView();
    }

    /**
     * 스케치 에디터 열기
     *
     * @param editInfo
     *      편집용 첨부파일 정보
     * @param deliverInfo
     *      반환할 첨부파일 정보
     */
    private void openSketchEditor(AttFileInfo editInfo, AttFileInfo deliverInfo) {
        // Opens the sketch editor on editInfo's resolved path. Only when the list is editable does
        // it request an output path and pass deliverInfo, and that is what lets the REQUEST_SKETCH
        // result replace the entry. In view mode no delivery data is sent, so the result finds
        // nothing to remove.
        if (editInfo == null) {
            return;
        }
        Intent intent = new Intent(IntentActions.ACTION_NOTE_SKETCH);
        intent.putExtra("note_set_bg_image_path", editInfo.getFilePath(this, m_strFilePathSeq));
        intent.putExtra("extra_pathseq", m_strFilePathSeq);
        if (editable) {
            intent.putExtra("note_set_is_view_mode", false);
            // 저장된 스케치 파일의 절대경로 반환
            intent.putExtra("note_set_output_path",
                    BizboxNextApplication.getExternalCachePath(this, 14).getAbsolutePath());
            try {
                intent.putExtra("note_set_delivery_data", JsonUtils.toJson(deliverInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            intent.putExtra("note_set_is_view_mode", true);
        }
        startActivityForResult(intent, REQUEST_SKETCH);
    }

    /**
     * Any result other than RESULT_OK returns early. It finishes the activity only while
     * finishWhenEmpty is still set and the list is empty, which always holds in action-sheet mode
     * because there is no adapter. finishWhenEmpty is cleared on that path either way, so only the
     * first picker can close the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != RESULT_OK) {
            if (finishWhenEmpty) {
                if (attFileAdapter == null || attFileAdapter.isEmpty()) {
                    finish();
                }
            }
            finishWhenEmpty = false;
            return;
        }
        String newFilePath = null;
        String strDocPath = null;
        AttFileInfo fileInfo = null;

        // 기기내 스케치 처리
        if (requestCode == REQUEST_SKETCH) {

            if (data != null) {

                try {
                    // The delivery data names the entry the sketch was made from, and its map key
                    // locates the row to replace.
                    fileInfo = JsonUtils.fromJson(data.getStringExtra("note_set_delivery_data"), AttFileInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                newFilePath = data.getStringExtra("note_get_output_path");
                // 기존 객체 제거
                if (attFileAdapter != null && fileInfo != null) {
                    // Removal comes before adding, so an edited sketch replaces its source row
                    // instead of sitting beside it. If the editor returned no output path, the
                    // source row is still removed here.
                    int posterIndex = attFileAdapter.indexOfFile(fileInfo);
                    if (posterIndex >= 0) {
                        removeFile(attFileAdapter.getItem(posterIndex));
                    }
                }
                // 출력 경로가 있을 때만 스케치 결과를 추가
                if (!StringUtils.isEmpty(newFilePath)) {
                    resultChanged = true;
                    addFileByPath(newFilePath);
                }

                // 목록을 다시 그린다.
                if (findViewById(R.id.lv_file_list) != null) {
                    // The redraw is posted to the list view, so it runs after the current result
                    // handling has finished.
                    findViewById(R.id.lv_file_list).post(new Runnable() {

                        @Override
                        public void run() {
                            if (null != attFileAdapter) {
                                attFileAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            // 스케치가 끝나면 반환
            if (actionSheetOnly) {
                getFirstItem();
            }
            else {
                updateLimitView();
            }

        }
        // 첨부파일 선택
        else if (requestCode == REQUEST_ATTFILE) {

            // The file picker returns paths under AttachFiles. resultChanged is set even when
            // every path turns out to be a duplicate or missing on disk.
            ArrayList<String> attachFiles = data.getStringArrayListExtra("AttachFiles");
            if (attachFiles == null) {
                return;
            }
            resultChanged = true;
            for (int i = 0; i < attachFiles.size(); i++) {
                addFileByPath(attachFiles.get(i));
            }

            if (actionSheetOnly) {
                getFirstItem();
            } else {
                updateLimitView();
            }

        }
        // 카메라 찍기
        else if (requestCode == REQUEST_CAMERA) {

            // A data URI, when the camera returns one, takes precedence over the prepared file
            // path.
            Uri captureUri = null;

            if (data != null) {
                captureUri = data.getData();
            }
            // 촬영된 이미지의 경우 data.getData()로 조회되지 않으므로 생성된 로컬 파일을 사용한다.
            if (captureUri == null && this.cameraImagePath != null) {
                File captureFile = new File(this.cameraImagePath);
                if (captureFile.exists()) {
                    captureUri = Uri.fromFile(captureFile);
                    ImageUtils.rewriteRotatedJpeg(captureFile);
                    // 찍힌 사진을 갤러리에 반영한다.
                    sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, captureUri));
                }
            }

            if (captureUri == null) {
                AppLog.debug(TAG, "REQUEST_CAMERA captureUri is null");
            } else if (!cameraToSketch) {
                resultChanged = true;
                addFileByPath(captureUri.getPath());
            } else {
                strDocPath = captureUri.getPath();
            }

            // With cameraToSketch, strDocPath is set only when a capture URI was found, and the
            // photo then goes to openSketch instead of the list. Without a URI, the flow falls
            // through to returning the result or refreshing the labels as usual.
            if (cameraToSketch && strDocPath != null) {
                openSketch(new AttFileInfo(new File(strDocPath)));
            } else if (actionSheetOnly) {
                getFirstItem();
            } else {
                updateLimitView();
            }

        }
        // 사진첩 다중 선택
        else if (requestCode == REQUEST_GALLERY) {

            // Each selected image path is added through addFileByPath. An empty selection still
            // counts as success and, in action-sheet mode, returns the result at once.
            ArrayList<String> images = data.getStringArrayListExtra("extra_image_select_result");
            if (images != null && images.size() != 0) {
                resultChanged = true;
                for (int i = 0; i < images.size(); i++) {
                    addFileByPath(images.get(i));
                }

            }

            if (actionSheetOnly) {
                getFirstItem();
            } else {
                updateLimitView();
            }

        }
        // 파일 상세보기(이미지는 스케치 에디터로 전달)
        else if (requestCode == REQUEST_VIEW_FILE) {

            // The viewer's delivery data is the original entry; it is later passed as deliverInfo
            // so that a sketch of the downloaded image replaces it. Without a downloaded path or
            // file, the method returns before the common tail and skips the edit-button update and
            // super.onActivityResult.
            if (data.hasExtra("extra_delivery_data")) {
                try {
                    fileInfo = JsonUtils.fromJson(data.getStringExtra("extra_delivery_data"), AttFileInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String filePath = data.getStringExtra("extra_download_path");
            if (filePath == null || filePath.length() == 0) {
                return;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                return;
            }
            // 다운로드된 파일 정보
            AttFileInfo attFileInfo = new AttFileInfo(file);

            String fileExtension = attFileInfo.getFileExtsn();

            if (fileExtension == null || fileExtension.length() == 0) {
                try {
                    startActivity(IntentActions.getFileOpenIntent(file));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
                }
            } else {
                // Only downloaded images reopen in the sketch editor. Files without an extension
                // or of another type go to an external app, with a toast when none can open them.
                boolean isImageFile = true;
                ThumbnailFileList thumbnailFile = new ThumbnailFileList(fileExtension.toLowerCase(Locale.getDefault()));
                isImageFile = thumbnailFile.isImageFile();

                // 이미지 파일은 에디터로 처리
                if (isImageFile) {
                    openSketchEditor(attFileInfo, fileInfo);
                }
                // 기타 파일 포맷은 외부 어플리케이션으로 처리
                else {
                    try {
                        startActivity(IntentActions.getFileOpenIntent(file));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
                    }
                }
            }

            if (this.attFileAdapter != null) {
                attFileAdapter.notifyDataSetChanged();

                // 제한 정보 갱신
                updateLimitView();
            }

        }
        // 문서 촬영 결과
        else if (requestCode == REQUEST_DOC_CAMERA) {

            // The document camera returns a list of saved paths under extra_save_image_path rather
            // than the single path it was given, and each path is added.
            if (data != null && data.hasExtra("extra_save_image_path")) {

                ArrayList<String> images = data.getStringArrayListExtra("extra_save_image_path");
                if (images != null && images.size() != 0) {
                    resultChanged = true;
                    for (int i = 0; i < images.size(); i++) {

                        addFileByPath(images.get(i));
                    }

                }

            }

            if (actionSheetOnly) {
                getFirstItem();
            } else {
                updateLimitView();
            }

        }
        // 동영상 선택
        else if (requestCode == REQUEST_VIDEO) {

            // Selected video paths are added through addFileByPath in the same way as images.
            ArrayList<String> videos = data.getStringArrayListExtra("selected_video");
            if (videos != null && videos.size() != 0) {
                resultChanged = true;
                for (int i = 0; i < videos.size(); i++) {
                    addFileByPath(videos.get(i));
                }

            }

            if (actionSheetOnly) {
                getFirstItem();
            } else {
                updateLimitView();
            }

        }

        // 컨트롤 활성화/비활성화 설정
        updateRightSecondButton();
        // Results that reach this point clear the flag, so a later cancel no longer closes a
        // screen that has already been used.
        finishWhenEmpty = false;

        // super.onActivityResult is reached only on this path; the early returns above skip it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 항목의 파일경로SEQ를 반환한다. 없으면 화면의 파일경로SEQ를 사용한다.
     *
     * @param info 첨부파일
     * @return 파일경로SEQ
     */
    private String resolvePathSeq(AttFileInfo info) {
        // An item's own path seq wins when it is non-empty; otherwise the screen's path seq from
        // the "data" extra is used.
        if (info != null && StringUtils.isNotEmpty(info.getFilePathSeq())) {
            return info.getFilePathSeq();
        }
        return m_strFilePathSeq;
    }

    /**
     * 추가된 첨부파일 목록 관리 어댑터
     */
    class AttFileAdapter extends BaseListAdapter<AttFileInfo> {

        /**
         * Edit-mode flag, reported through isPending. While it is true, bindView shows check icons
         * and item clicks toggle checks instead of opening files.
         */
        private boolean selectable;

        /**
         * Per-item size limit in bytes, read once when the adapter is built; zero turns the
         * per-row warning off.
         */
        private long limitSize;

        public AttFileAdapter(Context context, int resID, List<AttFileInfo> attFileList) {
            super(context, resID, attFileList);
            initImageLoader();
            // 첨부 항목당 용량 제한
            BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
            // Selector 3 is treated as megabytes, so 5 becomes 5242880 bytes. m_strFilePathSeq
            // must already be set at this point, which onCreate ensures by reading it before
            // setupList.
            limitSize = app.getUploadLimitValue(m_strFilePathSeq, 3) * 1024 * 1024;
        }

        /**
         * 파일 정보를 목록에 추가한다.<br/>
         * 기존 목록에 이미 추가된 파일은 추가하지 않는다.
         *
         * @param attFileInfo
         *      첨부파일
         * @return 추가 성공시 true, 중복으로 인해 추가하지 않음 false
         */
        public boolean addItem(final AttFileInfo attFileInfo) {
            // Returns true only when the item was appended; addFileToList relies on this to decide
            // whether the file also enters selectedFiles.
            if (attFileInfo == null) {
                return false;
            }
            if (!containsFile(attFileInfo)) {
                add(attFileInfo);
                return true;
            }
            return false;
        }

        /**
         * 해당 파일이 목록에 포함되어 있는지 반환
         *
         * @param attFileInfo
         *            첨부파일
         *
         * @return 포함여부
         */
        private boolean containsFile(final AttFileInfo attFileInfo) {
            // Only local files are compared. Both map keys are built with the existing row's path
            // seq, and rows whose resolved path is null are skipped. Remote files always count as
            // new, so the same remote file can be listed twice.
            if (attFileInfo == null) {
                return false;
            }
            if (this.isEmpty()) {
                return false;
            }
            // 원격파일은 경로로 비교가 불가능하므로 이름이 같은 파일은 없다고 가정한다.
            if (!attFileInfo.isLocalFile()) {
                return false;
            }
            for (int i = 0; i < getCount(); i++) {
                AttFileInfo file = getItem(i);
                if (file != null) {
                    if (file.getFilePath(AttFileListActivity.this, resolvePathSeq(file)) != null && file.getMapKey(AttFileListActivity.this,
                            resolvePathSeq(file)).equals(attFileInfo.getMapKey(AttFileListActivity.this, resolvePathSeq(file)))) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Finds the first row whose map key equals the given entry's, again using the row's own
         * path seq for both keys. Unlike containsFile it also matches remote entries, which is how
         * a sketch result finds a remote source row. Returns -1 for null, an empty list or no
         * match.
         */
        public int indexOfFile(final AttFileInfo infoClone) {

            if (infoClone == null) {
                return -1;
            }
            if (this.isEmpty()) {
                return -1;
            }
            for (int i = 0; i < getCount(); i++) {
                AttFileInfo file = getItem(i);
                if (file != null) {
                    String mapkey = file.getMapKey(AttFileListActivity.this, resolvePathSeq(file));
                    if (mapkey != null && mapkey.equals(infoClone.getMapKey(AttFileListActivity.this, resolvePathSeq(file)))) {
                        return i;
                    }
                } // if ( file != null)
            } // for
            return -1;
        }

        /**
         * 목록 선택 상태 설정
         *
         * @param selectable
         *            선택 상태
         */
        @Override
        public void setPending(boolean selectable) {
            this.selectable = selectable;
        }

        /**
         * 선택 상태 반환
         *
         * @return 선택 여부
         */
        @Override
        public boolean isPending() {
            return selectable;
        }

        /**
         * Rows are recycled, so each bind sets or clears every view state it touches:
         * strike-through, name colour, extension label and check icon. Local items use their
         * resolved path, and remote items are looked for by full file name in the cache directory
         * for selector 12.
         */
        @Override
        public void bindView(final int position, AttFileInfo item, View view, final ViewGroup parent) {

            final File file;

            // 이미 다운로드된 파일
            if (item.isLocalFile()) {
                file = new File(item.getFilePath(AttFileListActivity.this,resolvePathSeq(item)));
            }
            // 원격파일은 다운로드 캐시 디렉토리에서 조회
            else {
                String fileName = item.getFullFileName();
                file = new File(BizboxNextApplication.getExternalCachePath(getBaseContext(), 12), fileName);
            }

            ImageView ivFileThumbnail = (ImageView) view.findViewById(R.id.img_file_thumb);
            TextView tvFileExt = (TextView) view.findViewById(R.id.tv_file_ext);
            TextView tvFileName = (TextView) view.findViewById(R.id.note_file_title);
            TextView tvFileSize = (TextView) view.findViewById(R.id.note_file_size);
            ImageView ivFileCheck = (ImageView) view.findViewById(R.id.iv_file_check);

            String fileExt = item.getFileExtsn(); //jpg, xls
            String Path = item.getFilePath(AttFileListActivity.this, resolvePathSeq(item)); //경로설정

            ThumbnailFileList thumbnailFile = new ThumbnailFileList(fileExt.toLowerCase(Locale.getDefault()));

            // A generic icon for the extension is set first; image rows then replace it with a
            // loaded thumbnail.
            ivFileThumbnail.setImageResource(thumbnailFile.getFileImageResLarge()); // 파일확장자에 따른 이미지리소스 가져옴

            // 보관기간이 지난 파일
            if (item.isFileDelYn()) {

                // Expired files get the delete colour, a strike-through and a neutral icon, and
                // their extension label is hidden, even for images.
                tvFileName.setTextColor( getContext().getResources().getColor(R.color.attachfile_list_delelte_text_color));
                tvFileName.setPaintFlags( tvFileName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                ivFileThumbnail.setImageResource(R.drawable.ico_filename_none);
                // 확장자 숨김
                tvFileExt.setVisibility(View.GONE);
                tvFileExt.setBackground(null);
            }

            else {

                tvFileName.setTextColor( getContext().getResources().getColor(R.color.textcol2));
                // 취소선이 남아 있으면 제거한다.
                if ( (tvFileName.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG ) {
                    tvFileName.setPaintFlags(tvFileName.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
                }

                if (thumbnailFile.isImageFile()) {

                    String imagePath;

                    // 파일 URI 첨부
                    if (item.isLocalFile() && file.isFile()) {
                        Uri fileUri = Uri.fromFile(file);
                        imagePath = Uri.decode(fileUri.toString());
                    }
                    // 없으면 원본 경로 첨부
                    else {
                        imagePath = Path;
                    }

                    // 썸네일 이미지 로드
                    AttFileListActivity.this.imageLoader.displayImage(imagePath, ivFileThumbnail, imageOptions);

                    // 썸네일 배경 설정
                    ivFileThumbnail.setBackgroundResource(R.drawable.bg_download_thumbimg_shape);

                }

                tvFileExt.setVisibility(View.VISIBLE);
                tvFileExt.setBackgroundResource(thumbnailFile.getFileBarColor()); // 파일 색깔
                tvFileExt.setText(fileExt.toUpperCase(Locale.getDefault())); // 텍스트뷰에 설정
                tvFileExt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.6f);
            }

            tvFileName.setText(item.getFullFileName()); //파일타이틀 설정

            // 파일이 없으면 파일명을 선택 상태로 표시
            if (file.isFile()) {
                tvFileName.setSelected(false);
            } else {
                tvFileName.setSelected(true);
            }
            // Sizes in the rows are shown in bytes; only the limit labels convert to megabytes.
            tvFileSize.setText(StringUtils.formatNumber(item.getFileSize(), false) + " byte"); //파일 크기 설정

            // 편집 상태
            if (selectable) {
                ivFileCheck.setVisibility(View.VISIBLE);
                ivFileCheck.setSelected(item.isCheckItem());
            }
            // 일반 상태
            else {
                ivFileCheck.setVisibility(View.GONE);
            }

            // 첨부파일 제한 에 대한 처리.
            updateLimitLabel(view, item);

        }

        /**
         * Shows the per-item warning only when the list is editable, a limit is set and the file
         * is strictly larger than it. Example: with a 5 MB limit of 5242880 bytes, a 6000000-byte
         * file shows 5.72MB against 5.00MB, while a file of exactly 5242880 bytes shows nothing.
         */
        private void updateLimitLabel(View view, AttFileInfo item) {

            // 첨부 항목당 용량 제한 초과 표시
            TextView tv_limited_file_size = (TextView) view.findViewById(R.id.limit_file_size);
            if (editable && limitSize != 0 && Long.parseLong(item.getFileSize()) > limitSize) {

                // MB 단위로 표시한다.
                String strCurSizeMB = String.format("%.2f", Long.parseLong(item.getFileSize()) / 1024.0F / 1024.0F);
                String strLimitMB = String.format("%.2f", limitSize / 1024.0F / 1024.0F);
                tv_limited_file_size.setText(getString(R.string.limit_attach_item_size_over, strCurSizeMB + "MB", strLimitMB + "MB"));
                tv_limited_file_size.setVisibility(View.VISIBLE);
            } else {
                tv_limited_file_size.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Decodes a TIFF into the image view with the subsampling from createDecodeOptions. Remote
     * items are downloaded first, and the download callback calls this method again with a local
     * copy.
     */
    private void loadThumbnail(final AttFileInfo attFile, final ImageView ivThumbnail) {
        boolean localFile = attFile.isLocalFile();
        if (!localFile) {
            attFile.setTifOriginalFileName(attFile.getOriginalFileName() + "." + attFile.getFileExtsn());
            downloadThumbnail(attFile, ivThumbnail);
            return;
        }
        File file = attFile.getFileData(this);
        ivThumbnail.setImageBitmap(TiffBitmapFactory.decodeFile(file, createDecodeOptions(file)));
    }


    /**
     * Uses the same download scheme as downloadTifThenOpen, with the cache directory for selector
     * 14 and the MD5 name of the path. It shows no progress view, only prints errors, and starts
     * the request directly rather than through runOnUiThread.
     */
    private void downloadThumbnail(final AttFileInfo attFile, final ImageView ivThumbnail) {

        FileRequestTask task = new FileRequestTask();
        task.setCookie(LoginConstants.getSessionKey());
        task.setListener(new ConnectionListener() {

            @Override
            public void onStarted(Object id) {

            }

            @Override
            public void onSizeKnown(Object id, long totalBytes) {

            }

            @Override
            public void onProgress(Object id, long totalBytes, long loadBytes, int loadPercent) {

            }

            @Override
            public void onError(Object id, Exception e) {
                e.printStackTrace();

            }

            @Override
            public void onComplete(Object id, long totalBytes, File resultFile) {

                AttFileInfo newFile = new AttFileInfo();
                newFile.setFileId(attFile.getFileId());
                newFile.setFilePathSeq(attFile.getFilePathSeq());
                newFile.setLocalFile(resultFile);
                newFile.setFileExtsn(attFile.getFileExtsn());
                newFile.setTifOriginalFileName(attFile.getTifOriginalFileName());

                loadThumbnail(newFile, ivThumbnail);
            }

            @Override
            public void onCancelled(Object id) {

            }
        });
        String path = attFile.getFilePath();
        File outDir = BizboxNextApplication.getExternalCachePath(this, 14);
        String fileName = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator().generate(path);
        task.executeTask(path, outDir.getAbsolutePath(), fileName);
    }


    /**
     * TIFF 디코딩 옵션 생성
     *
     * @param imageFile 이미지 파일
     * @return 디코딩 옵션
     */
    public TiffBitmapFactory.Options createDecodeOptions(File imageFile) {

        // The first pass decodes only the bounds. The sample size then doubles while half of both
        // edges, divided by it, still exceed maxImageSize. Example: a 1000 x 800 image with the
        // 200 px bound reaches 2, because 500 and 400 both exceed 200. It stops there because 800
        // / 2 / 2 = 200 is not above 200, so the image decodes at 500 x 400. Images within 200 px
        // on both edges keep a sample size of 1.
        TiffBitmapFactory.Options options = new TiffBitmapFactory.Options();
        options.inJustDecodeBounds = true;
        TiffBitmapFactory.decodeFile(imageFile, options);

        int originWidth = options.outWidth;
        int originHeight = options.outHeight;
        int sampleSize = 1;
        if (originHeight > maxImageSize || originWidth > maxImageSize) {
            while (originHeight / 2 / sampleSize > maxImageSize && originWidth / 2 / sampleSize > maxImageSize) {
                sampleSize *= 2;
            }
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inAvailableMemory = 20000000;
        return options;
    }
}
