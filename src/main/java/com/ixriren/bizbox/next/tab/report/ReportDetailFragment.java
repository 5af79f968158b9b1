/*
 * Shows one report in detail and lets the user act on it. Arguments supply the box type, report
 * seq and one-shot flags; updateTitle either shows an empty state or calls loadReport. The
 * response flows through onRequestSuccess into showDetail, which fills the writer, type label,
 * dates, badge counts, working time and HTML body. Buttons start the modify, comment, file-list
 * and sketch screens, and their results return through onActivityResult to re-render or reload.
 * finishWithResult reports changes back to sourceActivity. A lazily built SpeechPlayer and
 * HtmlTextExtractor pair reads the body aloud, and it is stopped on pause.
 */
package com.ixriren.bizbox.next.tab.report;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.CircleProgressDialog;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.push.data.PushReport;
import com.ixriren.bizbox.next.tab.report.data.ReportBoxInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportBoxType;
import com.ixriren.bizbox.next.tab.report.data.ReportDetailInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportSendInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportStatusType;
import com.ixriren.bizbox.next.tab.report.data.ReportType;
import com.ixriren.bizbox.next.tab.report.data.ReportWorkingTimeInfo;
import com.ixriren.bizbox.next.tab.report.data.SendReportType;
import com.ixriren.bizbox.next.tab.report.request.DailyReportBoxRequest;
import com.ixriren.bizbox.next.tab.report.request.ReportBoxRequest;
import com.ixriren.bizbox.next.tab.report.request.ReportSeqRequest;
import com.ixriren.bizbox.next.tab.report.response.ReportDetailResponse;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;
import com.ixriren.bizbox.next.tab.view.speech.HtmlTextExtractor;
import com.ixriren.bizbox.next.tab.view.speech.SpeechPlayer;

import java.io.File;
import java.util.ArrayList;

/**
 * Nothing is fetched or rendered unless both reportBoxInfo and reportSeq are set. Most handlers
 * also expect reportDetail to have been filled by a successful load.
 */
public class ReportDetailFragment extends BaseFragment {

    /**
     * Pattern used to parse the attend date and the report date before they are reformatted with
     * display resources in showDetail.
     */
    public static final String DATE_PATTERN_YYYYMMDD = "yyyyMMdd";

    private static final String TAG = "c";

    /**
     * Created on the first play request and reused afterwards. It is set back to null when engine
     * init or language selection fails, so the next tap builds a fresh one. It is shut down in
     * onDestroy.
     */
    private SpeechPlayer ttsPlayer;

    /**
     * Built once. Its onResult hands the extracted plain text to ttsPlayer.speak, so ttsPlayer
     * must already exist whenever extraction finishes.
     */
    private HtmlTextExtractor ttsSpeaker;

    /**
     * Visible only while speech is playing; tapping it stops playback. finishWithResult reads its
     * visibility to decide whether back means "stop speech" or "notify the source".
     */
    private RelativeLayout ttsLayout;

    /**
     * Target handed to sendMessage in finishWithResult. It stays null when the arguments carry no
     * "data_from_activity" key.
     */
    private String sourceActivity;

    private LinearLayout workingTimeLayout;

    private TextView workingTimeText;

    /**
     * Holds the box type as a string. restoreArguments converts it with
     * ReportBoxType.stringToReportBoxType, and startFileAttach forwards it to the older comment
     * screen.
     */
    public static final String EXTRA_DAILY_REPORT_BOX_ID = "extra_daily_report_box_id";

    public static final String EXTRA_DAILY_REPORT_ID = "extra_daily_report_id";

    /**
     * When true, the comment screen opens automatically once, right after the first successful
     * load.
     */
    public static final String EXTRA_DAILY_REPORT_IS_LOAD_COMMENT = "extra_daily_report_is_load_comment";

    public static final String EXTRA_DAILY_BACK_RELOAD = "extra_daily_back_reload";

    private final String FILE_NAME_PATTERN = "yyyy_MM_dd_hhmmss";

    /**
     * Request code for the comment/attachment screen. A result carrying detail JSON re-renders
     * directly; any other OK result triggers a reload.
     */
    private final static int REQUEST_ATTACH_FILE = 100;

    /**
     * Shared by the normal modify screen and the oneffice modify screen, so both results take the
     * same reload-and-notify path.
     */
    private final static int REQUEST_MODIFY_REPORT = 101;

    private final static int REQUEST_NOTE_SKETCH = 102;

    /**
     * Handled like REQUEST_MODIFY_REPORT but only reloads; it never calls finishWithResult.
     */
    private final static int REQUEST_MODIFY_REPORT_ALT = 103;

    /**
     * Server id of the shown report. While it is null, updateTitle shows the empty view and
     * loadReport does nothing.
     */
    private String reportSeq = null;

    /**
     * Built from the box type argument. In the send box, showDetail shows target fields instead of
     * writer fields and enables the modify/delete menu.
     */
    private ReportBoxInfo reportBoxInfo = null;

    /**
     * Last rendered detail, replaced on every non-null showDetail. It stays null until a load
     * succeeds, and several button handlers dereference it without a check.
     */
    private ReportDetailInfo reportDetail = null;

    /**
     * When true, or when deleted is true, finishWithResult sends data back to sourceActivity.
     * Every successful load sets it to true.
     */
    private boolean reloadOnBack = false;

    /**
     * Set after a successful delete. It makes finishWithResult send a null detail and mark the
     * list for refresh.
     */
    private boolean deleted = false;

    /**
     * One-shot flag. It is cleared when the comment screen is opened and also on load error, so a
     * later reload never reopens comments.
     */
    private boolean loadComment = false;

    /**
     * Bound to the looper of the thread that constructs the fragment; used to delay reloads and
     * the sketch launch by 100 ms.
     */
    private Handler handler = new Handler();

    /**
     * Read only by initViews, so setSendMode must be called before onCreate2 for it to change the
     * title buttons.
     */
    private boolean isSendMode = false;

    public void setSendMode(boolean isSendMode) {

        this.isSendMode = isSendMode;
    }

    /**
     * Key under which finishWithResult stores the report as JSON, or null after a delete.
     */
    public static final String EXTRA_DETAIL_DATA = "extra_detail_data";

    public ReportDetailFragment() {

        setFragmentTag(IntentActions.ACTION_REPORT_DETAIL);
    }

    /**
     * Order matters here: views and the WebView are prepared before updateTitle, because
     * updateTitle may start loadReport, whose response renders into them.
     */
    @Override
    public void onCreate2(Bundle savedInstanceState) {

        super.onCreate2(savedInstanceState);

        // Without a session context no request can be built, so the layout is never inflated.
        if (nextSContext == null) {
            AppLog.d(TAG, "this.sessionData null~!!");

            return;
        }

        setContentView(R.layout.fragment_report_view);

        BizboxNextApplication.trackScreen(getString(R.string.analytics_report_detail));

        restoreArguments(getArguments());

        initViews();
        initWebView();

        updateTitle();
    }

    /**
     * Speech flow. On the first call the player is created, and extraction starts only after its
     * onInit reports a usable language. On later calls extraction starts at once. The extracted
     * text then reaches ttsPlayer.speak through the extractor listener.
     */
    private void playTts() {

        // exception case
        if (reportDetail == null) {

            return;
        }

        // exception case2 : duplicated tts start required
        if ((ttsPlayer != null && ttsPlayer.isSpeaking()) || (ttsSpeaker != null && ttsSpeaker.isRunning())) {

            return;
        }

        // string for TTS
        final String bodyHtml = reportDetail.getContentsHtml();
        // The listener is attached only once, so later calls reuse the same extractor and the same
        // speak path.
        if (ttsSpeaker == null) {
            // prepare speaker
            ttsSpeaker = new HtmlTextExtractor();
            ttsSpeaker.setListener(new HtmlTextExtractor.ExtractListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onBackground() {

                }

                @Override
                public void onResult(String result) {

                    ttsPlayer.speak(result);
                }
            });
        }

        if (ttsPlayer == null) {

            // preparing player
            final CircleProgressDialog progressDialog = new CircleProgressDialog(getContext());

            // The dialog cannot be cancelled and is dismissed in onInit failure, onStart or
            // onError, whichever comes first.
            progressDialog.setCancelable(false);
            progressDialog.show();

            ttsPlayer = new SpeechPlayer(getActivity(), new SpeechPlayer.SpeechListener() {

                @Override
                public void onInit(int status) {

                    boolean initialized = false;

                    // Init counts as successful only when the status is SUCCESS and setLanguage
                    // returns exactly LANG_AVAILABLE. A return of LANG_COUNTRY_AVAILABLE (1)
                    // therefore takes the error branch just like LANG_NOT_SUPPORTED (-2).
                    if (status == TextToSpeech.SUCCESS) {

                        int result = ttsPlayer.setLanguage(BizboxNextApplication.getSavedLocale(getContext()));
                        initialized = (result == TextToSpeech.LANG_AVAILABLE);
                    }

                    if (initialized) {

                        ttsSpeaker.extractFromBody(bodyHtml);

                    } else { // error

                        Toast.makeText(getContext(), R.string.tts_warning1, Toast.LENGTH_LONG).show();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Clearing the field makes the next playTts call go through engine
                        // creation again instead of calling extract on a failed player.
                        ttsPlayer = null;
                    }
                }

                @Override
                public void onStart() {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // If the user left the screen while the engine was starting, playback is
                    // stopped right away instead of showing the overlay.
                    if (!isResumed()) {
                        stopTts();

                    } else {

                        ttsLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onDone() {

                    ttsLayout.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getContext(), R.string.tts_warning2, Toast.LENGTH_LONG).show();
                }
            });

        } else {

            ttsSpeaker.extractFromBody(bodyHtml);
        }
    }

    /**
     * Accepts null player and layout, so it can run from onPause and finishWithResult even if
     * speech was never started.
     */
    private void stopTts() {

        if (ttsPlayer != null) {

            ttsPlayer.stop();
        }

        if (ttsLayout != null) {

            ttsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Title buttons depend on isSendMode: normal mode shows menu, expand and capture, while send
     * mode shows only back and capture. onResume later sets the capture button again according to
     * write permission.
     */
    private void initViews() {

        workingTimeLayout = (LinearLayout) findView(R.id.ll_report_workingtime);
        workingTimeText = (TextView) findView(R.id.tv_workingtime);

        if (!isSendMode) {

            getTitleView().setLeftButton(CommonTitleView.TYPE_NONE);
            getTitleView().setRightButton(CommonTitleView.TYPE_MENU);
            getTitleView().setRightSecondButton(CommonTitleView.TYPE_EXPAND);
            getTitleView().setRightThirdButton(CommonTitleView.TYPE_THIRD_CAPTURE);
        } else {

            getTitleView().setLeftButton(CommonTitleView.TYPE_BACK);
            getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
            getTitleView().setRightSecondButton(CommonTitleView.TYPE_NONE);
            getTitleView().setRightThirdButton(CommonTitleView.TYPE_THIRD_CAPTURE);
        }

        ttsLayout = (RelativeLayout) findView(R.id.tts_layout);
        ttsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                stopTts();
            }
        });

        ImageView imgView = (ImageView) findView(R.id.btn_tts);
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                playTts();
            }
        });

        findView(R.id.btn_modify).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openModifyScreen(v);
            }
        });

        findView(R.id.btn_oneffice_modify).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openOneofficeModify(v);
            }
        });

        findView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                confirmDelete(v);
            }
        });

        NoticeButtonView nvComment = (NoticeButtonView) findView(R.id.nv_comment);
        NoticeButtonView nvFile = (NoticeButtonView) findView(R.id.nv_file);

        nvFile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showFileList();
            }
        });
        // The comment badge opens the comment screen through attachNewFile with no file, so
        // nothing is uploaded automatically.
        nvComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                attachNewFile();
            }
        });
    }

    /**
     * The expand button asks the navigator to close. Capture is ignored until box info exists,
     * because the sketch result ends in startFileAttach, which needs it.
     */
    @Override
    public void onTitleButtonClick(int button_id) {

        super.onTitleButtonClick(button_id);

        switch (button_id) {

        case CommonTitleView.TYPE_EXPAND:
            onRightSecondButtonClick();
            break;

        case CommonTitleView.TYPE_THIRD_CAPTURE:

            if (reportBoxInfo == null) {

                return;
            }

            openNoteSketch(null);
            break;

        default:
            break;
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    /**
     * 웹뷰 초기셋팅
     */

    private void initWebView() {

        WebView webView = (WebView) findView(R.id.webview);

        webView.setVerticalScrollbarOverlay(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings settings = webView.getSettings();

        settings.setAllowFileAccess(true);
        settings.setTextZoom(100); // 글자 확대로 WebView 가 확대되지 않도록

        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setBuiltInZoomControls(true); // WebView 확대/축소 가능하도록
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setNeedInitialFocus(false);
        settings.setAppCacheEnabled(false);

        settings.setAllowContentAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Mixed content mode exists only from API 21; older releases enable plugins instead.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } else {
            settings.setPluginState(WebSettings.PluginState.ON);
        }

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Subresources referenced by the body are always fetched again rather than served from the
        // WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new ReportWebViewClient(getActivity()));
        webView.setWebChromeClient(new ReportChromeClient(getActivity()));
    }

    /**
     * 타이틀 업데이트 *
     */

    private void updateTitle() {

        TextView tvViewReportName = (TextView) findView(R.id.tv_report_view_name);
        // In the send box the person field lists the recipient, which is why the label changes for
        // SEND_TYPE.
        if (reportBoxInfo != null && reportBoxInfo.getReportBoxType().equals(ReportBoxType.SEND_TYPE)) {
            tvViewReportName.setText(getString(R.string.report_target));
        } else {
            tvViewReportName.setText(getString(R.string.report_view_name));
        }

        String title = reportBoxInfo == null ? "" : reportBoxInfo.getReportBoxName();
        title += getString(R.string.report_detail);

        getTitleView().setTitleText(title);

        if (reportBoxInfo == null || reportSeq == null) {

            findView(R.id.ll_empty_report).setVisibility(View.VISIBLE);
            getTitleView().setTitleRightIcon(null);

        } else {

            findView(R.id.ll_empty_report).setVisibility(View.GONE);
            loadReport();
        }
    }

    /**
     * Only keys present in the bundle overwrite fields, and absent keys leave old values. For
     * example, a bundle holding only EXTRA_DAILY_REPORT_ID keeps the previous box info.
     */
    public void restoreArguments(Bundle arguments) {

        if (arguments == null) {
            return;
        }

        if (arguments.containsKey(EXTRA_DAILY_BACK_RELOAD)) {

            reloadOnBack = arguments.getBoolean(EXTRA_DAILY_BACK_RELOAD);
        }

        if (arguments.containsKey(EXTRA_DAILY_REPORT_BOX_ID)) {

            final String reportBoxId = arguments.getString(EXTRA_DAILY_REPORT_BOX_ID);
            reportBoxInfo = ReportBoxFragment.createReportBoxInfo(getActivity(), ReportBoxType.stringToReportBoxType(reportBoxId));
        }

        if (arguments.containsKey(EXTRA_DAILY_REPORT_ID)) {

            reportSeq = arguments.getString(EXTRA_DAILY_REPORT_ID);
        }

        if (arguments.containsKey(EXTRA_DAILY_REPORT_IS_LOAD_COMMENT)) {
            loadComment = arguments.getBoolean(EXTRA_DAILY_REPORT_IS_LOAD_COMMENT, false);
        }

        if (arguments.containsKey("data_from_activity")) {

            sourceActivity = arguments.getString("data_from_activity");
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 상세 데이타를 화면에 출력 한다. *
     */

    private void showDetail(ReportDetailInfo detail) {

        if (detail == null) {
            return;
        }

        if (detail != null) {
            showProgress(false);
        }

        reportDetail = detail;

        final ReportWorkingTimeInfo workingTime = reportDetail.getAttendInfo();
        // The working time row appears only for daily reports that carry attend info; every other
        // report hides the row and its divider.
        if ((ReportType.DAILY_TYPE.getValue().equals(reportDetail.getType())) && workingTime != null) {
            String workingTimeString = null;
            workingTimeLayout.setVisibility(View.VISIBLE);
            findView(R.id.ll_report_workingtime_line).setVisibility(View.VISIBLE);
            workingTimeString = workingTime.getTodayTotalResultTime();
            // An empty total is replaced with "0000" so formatWorkingTime always receives a value.
            if (!StringUtils.isNotEmpty(workingTimeString)) {
                workingTimeString = "0000";
            }

            workingTimeText.setText(StringUtils.formatWorkingTime(workingTimeString, getContext(), R.string.report_working_time_format4));

            // The tap opens the working-time screen with the attend date reformatted from
            // yyyyMMdd, the time info as JSON and the employee seq. Any exception from formatting
            // or JSON conversion is printed and nothing opens.
            workingTimeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (reportDetail == null || workingTime == null) {
                        return;
                    }

                    try {
                        Intent intent = new Intent(IntentActions.ACTION_WORKING_TIME_DETAIL);
                        intent.putExtra("extra_working_date", StringUtils.formatDate(reportDetail.getAttendDate(),
                                DATE_PATTERN_YYYYMMDD, getString(R.string.report_write_date)));
                        intent.putExtra("extra_working_info", JsonUtils.toJson(workingTime));
                        intent.putExtra("extra_target_empseq", reportDetail.getEmpSeq());

                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            // The listener is removed so a handler from an earlier daily report does not stay
            // attached after a re-render with another type.
            workingTimeLayout.setOnClickListener(null);
            workingTimeLayout.setVisibility(View.GONE);
            findView(R.id.ll_report_workingtime_line).setVisibility(View.GONE);
        }

        // 작성자 이름을 표시해 주기 위하여 작성자 seq 를 이용하여 정보 추출
        String companySeq = "";
        String employeeSeq = "";

        // Assumes reportBoxInfo is non-null, which holds whenever loadReport sent the request. In
        // the send box the shown person is the target; in other boxes it is the writer.
        if (reportBoxInfo.getReportBoxType() == ReportBoxType.SEND_TYPE) {
            companySeq = reportDetail.getTargetCompSeq();
            employeeSeq = reportDetail.getTargetEmpSeq();

        } else {

            companySeq = reportDetail.getCompSeq();
            employeeSeq = reportDetail.getEmpSeq();
        }

        // Looks the person up in the local organization database by company and employee seq.
        EmployeeInfo employee = OrganizeHelper.getInstance(getActivity()).getEmployee(companySeq, null, employeeSeq, true);

        TextView tvWriter = (TextView) findView(R.id.tv_writer);

        if (employee == null) {
            // companySeq 에 해당하는 회사 조직도가 존재하지 않으므로..

            String targetEmpName = reportDetail.getTargetEmpName();
            // No local match, so the target name from the response is shown, or the unknown string
            // when that name is empty.
            tvWriter.setText(StringUtils.isNotEmpty(targetEmpName) ? targetEmpName : getString(R.string.unknown));

        } else {

            if (employee != null) {

                // Both the title center and the writer text carry the EmployeeInfo as their tag,
                // and tapping either opens that employee's profile.
                getTitleView().setTitleRightIcon(getActivity().getResources().getDrawable(R.drawable.talk_navi_dtarrow_selector));
                getTitleView().setCenterClickListener(employee, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Object tag = v.getTag();
                        if (tag == null) {
                            return;
                        }

                        EmployeeInfo employee = (EmployeeInfo) tag;
                        Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_PROFILE);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent.putExtra("data", employee);
                        startActivity(intent);
                    }
                });

                tvWriter.setText(employee.getCustomName(getContext(), true));
                tvWriter.setTag(employee);
                tvWriter.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Object tag = v.getTag();
                        if (tag == null) {
                            return;
                        }

                        EmployeeInfo employee = (EmployeeInfo) tag;
                        Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_PROFILE);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent.putExtra("data", employee);
                        startActivity(intent);
                    }
                });
            }
        }

        // report type check
        TextView tvType = (TextView) findView(R.id.tv_report_type);

        // Only the daily and regular types set a label. Any other type leaves the text and style
        // from the previous render in place.
        if (ReportType.DAILY_TYPE.getValue().equals(reportDetail.getType())) {

            tvType.setText(R.string.report_tap_daily);
            tvType.setBackgroundResource(R.drawable.label_blue);
            tvType.setTextAppearance(getContext(), R.style.Label_Text_White_Appearance);
        } else if (ReportType.REGULAR_TYPE.getValue().equals(reportDetail.getType())) {

            tvType.setText(R.string.report_tap_regular);
            tvType.setBackgroundResource(R.drawable.label_red);
            tvType.setTextAppearance(getContext(), R.style.Label_Text_White_Appearance);
        }

        String subject = reportDetail.getTitle();
        if (!StringUtils.isNotEmpty(subject)) {
            subject = getString(R.string.report_no_title);
        }

        TextView tvSubject = (TextView) findView(R.id.tv_subject);
        tvSubject.setText(subject);

        TextView tvSendDate = (TextView) findView(R.id.tv_senddate);
        tvSendDate.setText(StringUtils.formatDate(reportDetail.getReportDate(), DATE_PATTERN_YYYYMMDD, getString(R.string.report_view_date)));

        // comment and file
        NoticeButtonView nvComment = (NoticeButtonView) findView(R.id.nv_comment);
        NoticeButtonView nvFile = (NoticeButtonView) findView(R.id.nv_file);

        // The file badge is hidden at zero and shows the list size otherwise.
        int file = 0;
        if (reportDetail != null && reportDetail.getFileList() != null) {

            file = reportDetail.getFileList().size();
        }

        if (file > 0) {

            nvFile.setVisibility(View.VISIBLE);
            nvFile.setNoticeCount(file);
        } else {

            nvFile.setVisibility(View.GONE);
        }

        int comment = 0;
        // The newer protocol sends a count string, for example "3" giving 3 and empty giving 0.
        // Older servers send the comment list itself, so its size is used.
        if (nextSContext.isProtocolUrl("P443") && nextSContext.isSetUpVersionCheck(2760)) {
            comment = StringUtils.isEmpty(reportDetail.getCommentCnt()) ? 0 : Integer.valueOf(reportDetail.getCommentCnt());

        } else if (reportDetail != null && reportDetail.getCommentList() != null) {
            comment = reportDetail.getCommentList().size();

        }
        nvComment.setNoticeCount(comment);

        View ttsButton = findView(R.id.btn_tts);
        // Reading aloud is offered only for non-oneffice reports.
        if (reportDetail.isOnefficeYn()) {
            ttsButton.setVisibility(View.GONE);
        } else {
            ttsButton.setVisibility(View.VISIBLE);
        }

        View onefficeButton = findView(R.id.btn_oneffice_modify);
        onefficeButton.setVisibility(View.GONE);

        // The modify/delete menu appears only in the send box and only when the detail's isDel
        // flag is set. The oneffice modify button additionally needs the lower-cased mobile id to
        // equal one of two fixed ids.
        if (reportBoxInfo.getReportBoxType() == ReportBoxType.SEND_TYPE && reportDetail.isDel()) {
            findView(R.id.report_view_top_menu).setVisibility(View.VISIBLE);
            if (reportDetail.isOnefficeYn()) {
                String mobileId = nextSContext == null ? null : nextSContext.getMobileId();
                mobileId = (mobileId == null ? "" : mobileId).toLowerCase();
                if (mobileId.equals("douzone") || mobileId.equals("demo")) {
                    onefficeButton.setVisibility(View.VISIBLE);
                }
            }
        } else {

            findView(R.id.report_view_top_menu).setVisibility(View.GONE);
        }

        final WebView webView = (WebView) findView(R.id.webview);
        // The view is blanked first, and the body is loaded 300 ms later through the WebView's own
        // handler. If the view has no handler yet, the body is not loaded in this pass.
        webView.loadUrl("about:blank");
        Handler h = webView.getHandler();
        if (h != null) {
            h.postDelayed(new Runnable() {

                @Override
                public void run() {

                    // The delayed task re-checks the view and the detail because the fragment may
                    // have been torn down during the delay.
                    if (getView() == null) {
                        return;
                    }

                    if (reportDetail == null) {
                        return;
                    }

                    final WebView webView = (WebView) findView(R.id.webview);

                    // Oneffice bodies are laid out on a wide viewport and zoomed out to fit; other
                    // bodies use the device width.
                    if (reportDetail.isOnefficeYn()) {
                        webView.getSettings().setUseWideViewPort(true);
                        webView.getSettings().setLoadWithOverviewMode(true);
                    } else {
                        webView.getSettings().setUseWideViewPort(false);
                        webView.getSettings().setLoadWithOverviewMode(false);
                    }

                    if (webView != null) {
                        webView.loadDataWithBaseURL(null, reportDetail.getContentsHtml(), "text/html; charset=utf-8", "utf-8", null);
                    }

                }
            }, 300);
        }
    }

    /**
     * Shows the capture button when the user may write reports and hides it otherwise, overriding
     * what initViews set.
     */
    @Override
    public void onResume() {

        super.onResume();
        CookieSyncManager.getInstance().startSync();
        if (BizboxNextApplication.isWritablePermission(MenuType.REPORT, getContext(), nextSContext)) {

            if (getTitleView() != null) {

                getTitleView().setRightThirdButton(CommonTitleView.TYPE_THIRD_CAPTURE);
            }

        } else {

            if (getTitleView() != null) {

                getTitleView().setRightThirdButton(CommonTitleView.TYPE_NONE);
            }
        }
    }

    /**
     * Speech is stopped here so it never keeps playing after the screen is left.
     */
    @Override
    public void onPause() {

        super.onPause();

        CookieSyncManager.getInstance().stopSync();
        stopTts();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (ttsPlayer != null) {
            ttsPlayer.shutdown();
        }
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    /**
     * Has two roles. With the speech overlay showing it only stops speech. Otherwise it sends the
     * detail JSON and the refresh flag to sourceActivity when reloadOnBack or deleted is set.
     * Because each successful load sets reloadOnBack, every load notifies the source; needRefresh
     * is true only on the delete path.
     */
    private void finishWithResult(boolean needRefresh) {

        // back 처리
        if (ttsLayout != null && ttsLayout.getVisibility() == View.VISIBLE) {

            stopTts();

        } else {

            if (reloadOnBack || deleted) {
                Bundle extras = new Bundle();

                try {
                    // After a delete, the detail key is stored with a null value. A JSON failure
                    // leaves the key out but still sends the refresh flag.
                    extras.putString(EXTRA_DETAIL_DATA, deleted ? null : JsonUtils.toJson(reportDetail));
                    extras.putBoolean("extra_is_list_detail_refresh", needRefresh);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendMessage(sourceActivity, extras);
            }
        }
    }

    /**
     * 로딩화면을 보여주거나 제거 *
     */

    public void showProgress(boolean show) {

        // Returns quietly if the layout has no progress bar.
        ProgressBar progress = (ProgressBar) findView(R.id.progresss);

        if (progress == null) {
            return;
        }

        if (show) {
            progress.setVisibility(ProgressBar.VISIBLE);
        } else {
            progress.setVisibility(ProgressBar.GONE);
        }
    }

    /**
     * The request class depends on protocol P443 and version check 2760. onRequestSuccess and
     * onRequestError handle either pid.
     */
    private void loadReport() {

        if (nextSContext == null) {
            return;
        }

        if (reportBoxInfo == null || reportSeq == null) {
            return;
        }

        BaseRequest request;
        if (nextSContext.isProtocolUrl("P443") && nextSContext.isSetUpVersionCheck(2760)) {
            request = new DailyReportBoxRequest(nextSContext, reportSeq, reportBoxInfo.getReportBoxType());
        } else {
            request = new ReportBoxRequest(nextSContext, reportSeq, reportBoxInfo.getReportBoxType());
        }

        sendRequest(false, request);
    }

    /**
     * Reuses this fragment for a new report. Box and seq are cleared first so that a bundle
     * missing them shows the empty view; reloadOnBack, loadComment, deleted and sourceActivity
     * keep their old values unless the bundle changes them.
     */
    @Override
    public void onInitData(Bundle bundle) {

        reportBoxInfo = null;
        reportSeq = null;

        restoreArguments(bundle);
        updateTitle();
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

        showProgress(true);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse gatewayResponse) {

        showProgress(false);

        // Load responses render the detail, open comments once when asked, and then notify the
        // source.
        if (request.getPid().equals("P041") || request.getPid().equals("P443")) {

            final ReportDetailResponse response = (ReportDetailResponse) gatewayResponse;
            showDetail(response.getReportDetail());

            if (loadComment) {
                loadComment = false;
                // A null file opens the comment screen without the auto-upload extras.
                startFileAttach((AttFileInfo) null);
            }

            reloadOnBack = true;
            finishWithResult(false);

        } else if (request.getPid().equals("P043")) {

            // A successful delete marks both flags, and the source is notified only after the user
            // dismisses the confirmation dialog.
            reloadOnBack = true;
            deleted = true;
            DialogHelper.showDialog(getActivity(), null, getString(R.string.report_delete_success), new DismissCallback() {

                @Override
                public void onDismiss() {

                    finishWithResult(true);
                }
            });
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse errorResponse) {

        showProgress(false);

        // For load failures the exception message is preferred over the server's result message.
        // loadComment is cleared so the comment screen never opens for this report later.
        if (request.getPid().equals("P041") || request.getPid().equals("P443")) {

            loadComment = false;

            String resultMessage = errorResponse.getResultMessage();
            Exception e = errorResponse.getException();
            String message = e != null ? DialogHelper.getErrorMessage(getActivity(), e) : resultMessage;

            DialogHelper.showDialog(getActivity(), null, message, new DismissCallback() {

                @Override
                public void onDismiss() {

                }
            });

        } else if (request.getPid().equals("P043")) {

            // Delete failures go to the base fragment's shared handler.
            super.handleResponseWithFragment(request, errorResponse, this);
        }
    }

    /**
     * note sketch process
     */

    public void openNoteSketch(View v) {

        final View _v = findView(R.id.webview);
        handler.postDelayed(new OpenNoteSketchTask(_v), 100);
    }

    /**
     * 삭제처리.. *
     */

    public void confirmDelete(View v) {

        DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.report_alert_delete), getString(R.string.btn_del), getString(R.string.cancel), -1, -1,
                new ActionCallback() {

                    @Override
                    public void onPositive() {

                        requestDelete();
                    }

                    @Override
                    public void onNegative() {

                    }
                });
    }

    /**
     * Deletes by the seq inside the loaded detail, so it does nothing before the first successful
     * load. Success and failure are routed by pid in the request callbacks.
     */
    private void requestDelete() {

        if (reportDetail == null) {
            return;
        }

        requestApi(new ReportSeqRequest(nextSContext, reportDetail.getReportSeq()));
    }

    /**
     * Starts the sketch screen with an output path in the external cache, the report path seq and
     * the common-suggest state. Its result comes back under REQUEST_NOTE_SKETCH, where the saved
     * image is attached as a comment file.
     */
    class OpenNoteSketchTask implements Runnable {

        private View v;

        public OpenNoteSketchTask(View v) {

            this.v = v;
        }

        @Override
        public void run() {

            Intent sketchIntent = new Intent(IntentActions.ACTION_NOTE_SKETCH);
            File outFile = BizboxNextApplication.getExternalCachePath(getActivity(), 14);

            sketchIntent.putExtra("note_set_output_path", outFile.getAbsolutePath());
            sketchIntent.putExtra("extra_pathseq", FilePathSeq.REPORT.value());
            sketchIntent.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SUGGEST_REGISTER);
            sketchIntent.putExtra("note_set_scale_type", 1);
            startActivityForResultFromView(v, sketchIntent, REQUEST_NOTE_SKETCH, null);
        }
    }

    /**
     * 일일보고 수정 *
     */

    public void openModifyScreen(View v) {

        Intent intent = new Intent(IntentActions.ACTION_REPORT_MODIFY);

        intent.putExtra("extra_daily_reportType", ReportType.stringToReportType(reportDetail.getType()));

        if (reportDetail.getStateName() == ReportStatusType.SAVE_STATUS_TYPE) {
            intent.putExtra("extra_daily_report_Write_Type", 21);
        } else if (reportDetail.getStateName() == ReportStatusType.REPORT_STATUS_TYPE) {
            intent.putExtra("extra_daily_report_Write_Type", 22);
        }

        intent.putExtra("extra_daily_reportinfo_set", new ReportSendInfo(SendReportType.SEND_EDIT_TYPE, this.reportDetail));

        // Passes the current reload flag so the modify screen can return it under the same key.
        intent.putExtra("extra_is_reload", reloadOnBack);

        startActivityForResult(intent, REQUEST_MODIFY_REPORT);
    }

    public void openOneofficeModify(View v) {

        // Needs a loaded reportDetail for the type extra even though the url read checks for null.
        String url = reportDetail == null ? null : reportDetail.getOnefficeReportUrl();

        Intent intent = new Intent(IntentActions.ACTION_REPORT_ONEFFICE_MODIFY);

        intent.putExtra("extra_daily_reportType", ReportType.stringToReportType(reportDetail.getType()));
        intent.putExtra("extra_daily_modify_url", url);

        startActivityForResult(intent, REQUEST_MODIFY_REPORT);
    }

    /**
     * 파일보기 *
     */

    public void showFileList() {

        ArrayList<AttFileInfo> fileList = reportDetail.getFileList();

        if (fileList != null && !fileList.isEmpty()) {

            Intent intent = IntentFactory.createIntent(false, IntentActions.ACTION_ATTACH_FILE_LIST);

            try {
                intent.putExtra("exrta_file_list", JsonUtils.toJson(fileList));
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("extra_is_Editable", false);
            intent.putExtra("extra_is_auto_view", true);
            intent.putExtra("data", FilePathSeq.REPORT.value());

            startActivity(intent);

        } else {

            Toast.makeText(getActivity(), R.string.attach_no_include, Toast.LENGTH_LONG).show();
        }
    }

    public void attachNewFile() {

        startFileAttach((AttFileInfo) null);
    }

    // Opens the comment screen, optionally uploading the given file right away
    private void startFileAttach(AttFileInfo info) {

        if (reportBoxInfo == null || reportDetail == null) {
            return;
        }

        Intent intent;

        // The newer protocol uses ACTION_COMMENT; the older one uses ACTION_REPORT_COMMENT and
        // also sends the box type and the reload flag.
        if (nextSContext.isProtocolUrl("P443") && nextSContext.isSetUpVersionCheck(2760)) {
            intent = IntentFactory.createIntent(true, IntentActions.ACTION_COMMENT);
            intent.putExtra("data", FilePathSeq.REPORT.value());
            intent.putExtra("data2", reportDetail.getReportSeq());
        } else {
            intent = IntentFactory.createIntent(false, IntentActions.ACTION_REPORT_COMMENT);
            intent.putExtra("data", FilePathSeq.REPORT.value());
            intent.putExtra("data2", reportDetail.getReportSeq());

            intent.putExtra(EXTRA_DAILY_REPORT_BOX_ID, reportBoxInfo.getReportBoxType().getValue());

            intent.putExtra("extra_is_reload", reloadOnBack);
        }

        try {
            intent.putExtra("extra_daily_report_detail_info", JsonUtils.toJson(reportDetail));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the sketch result passes a file here, and it is then uploaded automatically by the
        // comment screen.
        if (info != null) {
            intent.putExtra("extra_daily_report_add_is_auto_upload", true);
            try {
                intent.putExtra("extra_daily_report_add_attachfile_info", JsonUtils.toJson(info));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        startActivityForResult(intent, REQUEST_ATTACH_FILE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A comment result carrying detail JSON is rendered directly without a network call; any
        // other OK result reloads after 100 ms.
        if (requestCode == REQUEST_ATTACH_FILE) {

            if (Activity.RESULT_OK == resultCode) {

                if (data.hasExtra("extra_daily_report_detail_info")) {

                    String jsonString = data.getStringExtra("extra_daily_report_detail_info");
                    ReportDetailInfo info = null;
                    try {
                        info = JsonUtils.fromJson(jsonString, ReportDetailInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    showDetail(info);

                    // The flag is replaced by the comment screen's value, false when absent. With
                    // false and no delete, the following finishWithResult sends nothing.
                    reloadOnBack = data.getBooleanExtra("extra_is_reload", false);
                    finishWithResult(false);

                } else {

                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            loadReport();
                        }
                    }, 100);
                }
            }

        } else if (requestCode == REQUEST_MODIFY_REPORT) {

            // The reload is delayed 100 ms, while finishWithResult runs at once, so the source
            // receives the detail held before that reload.
            if (Activity.RESULT_OK == resultCode) {

                if (data.hasExtra("extra_is_reload")) {

                    reloadOnBack = data.getBooleanExtra("extra_is_reload", false);
                }

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        loadReport();
                    }
                }, 100);

                finishWithResult(false);
            }

        } else if (requestCode == REQUEST_MODIFY_REPORT_ALT) {

            if (Activity.RESULT_OK == resultCode) {

                if (data.hasExtra("extra_is_reload")) {

                    reloadOnBack = data.getBooleanExtra("extra_is_reload", false);
                }

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        loadReport();
                    }
                }, 100);
            }

        } else if (requestCode == REQUEST_NOTE_SKETCH) {

            if (Activity.RESULT_OK == resultCode) {

                // A non-empty output path is wrapped as an attachment and handed to the comment
                // screen for automatic upload.
                if (data.hasExtra("note_get_output_path")) {

                    String outCompressPath = data.getStringExtra("note_get_output_path");
                    // 첨부파일로 붙이기 ..
                    if (outCompressPath != null && outCompressPath.length() > 0) {
                        AttFileInfo info = new AttFileInfo(new File(outCompressPath));

                        startFileAttach(info);
                    }
                }
            }
        }
    }

    /**
     * Null data, bad report data or another box give MOVE_INTENT. Other event types keep the base
     * result. A report in this box gives NONE, and only a matching seq also reloads. For example,
     * a push for seq "12" while "10" is shown in the same box returns NONE and does not reload.
     */
    @Override
    public AlarmAction getPushNotificationAction(PushMessageData pushData) {

        // Note : 보고서 상세에서는 현재의 보고서 seq 를 판별하여
        // 일치할경우 새로 보고서 정보를 가져오거나 불일치할 경우 알림만 발생한다.

        if (pushData == null) {
            // context 가능한 notificaiton data 가 존재하지 않을 경우
            return AlarmAction.MOVE_INTENT;
        }

        AlarmAction supert = super.getPushNotificationAction(pushData);

        // 보고서 관련 notificaiton data만
        EventType type = pushData.getEventType();
        if (EventType.REPORT != type) {
            return supert;
        }

        PushReport report = (PushReport) pushData.getPushData();

        String kind = report.getKind();
        String seq = report.getReportSeq();

        if (kind == null || seq == null) {
            // context 가 정상이 아닌경우
            return AlarmAction.MOVE_INTENT;
        }

        // With no box info the type is null, so the kind comparison below fails and the push is
        // shown as a normal alert.
        String reportType = reportBoxInfo != null && reportBoxInfo.getReportBoxType() != null ? reportBoxInfo.getReportBoxType().getValue() : null;

        // 현재의 데이타 정보와 수신된 정보가 일치하지 않다면.
        if (!kind.equals(reportType)) {
            return AlarmAction.MOVE_INTENT;
        }

        if (seq.equals(reportSeq)) {
            // 일치 하는 정보를 처리한다.
            loadReport();
        }

        return AlarmAction.NONE;
    }

    /**
     * The expand button (TYPE_EXPAND): the host toggles the list pane in its onClose.
     */
    private void onRightSecondButtonClick() {
        // Nothing happens when no navigator is attached.
        if (getNavigator() != null) {
            getNavigator().onClose();
        }
    }

    /**
     * Changes the expand button's icon through the title view, so it must be called after the
     * title view exists.
     */
    public void setRightSecondButtonImage(int res) {

        getTitleView().setRightSecondButtonImageChange(res);
    }
}
