/*
 * Shows one project board article: it loads the article and its board settings from the server,
 * then fills in the header, extra fields, HTML body, vote bar, attachments, comments and toolbar.
 * onCreate reads the launch intent. For category G it uses a default BoardOption and sends a
 * LegacyArticleRequest. For other categories it first sends BoardOptionRequest2, and the success
 * handler then sends the detail request. Every server reply comes back through onRequestSuccess,
 * which picks a branch by the request's pid and calls showDetail to redraw. The finish override
 * reports in its result whether the calling screen should reload.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.board.NotiDetailFragment;
import com.ixriren.bizbox.next.tab.board.request.ArticleAgreeRequest;
import com.ixriren.bizbox.next.tab.board.request.ArticleDeleteRequest;
import com.ixriren.bizbox.next.tab.board.request.ArticlePasswordCheckRequest;
import com.ixriren.bizbox.next.tab.board.request.ArticleViewRequest;
import com.ixriren.bizbox.next.tab.board.request.BoardOptionRequest2;
import com.ixriren.bizbox.next.tab.board.request.LegacyArticleRequest;
import com.ixriren.bizbox.next.tab.board.response.BoardOptionResponse;
import com.ixriren.bizbox.next.tab.board.response.NotiDetailResponse;
import com.ixriren.bizbox.next.tab.board.data.ArtListData;
import com.ixriren.bizbox.next.tab.board.data.BoardOption;
import com.ixriren.bizbox.next.tab.board.data.CAT_TYPE;
import com.ixriren.bizbox.next.tab.board.data.NotiDetailData;
import com.ixriren.bizbox.next.tab.board.data.NotiListData;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.push.data.PushBoard;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;
import com.ixriren.bizbox.next.tab.view.TouchLinearLayout;

import java.util.List;

/**
 * Keeps the parsed list item, board options and detail data in fields. showDetail and every
 * toolbar action read them, so detailData must be set before any action runs.
 */
public class WmsProjectBoardDetailActivity extends BaseContentActivity {

    /**
     * Intent extra key for the password. loadIntentData reads it, and requestNotiDetail sends it
     * with each detail request.
     */
    public static final String EXTRA_TEXT_PASSWORD = "textPassword";
    /**
     * Result extra key, used both for this screen's own result in finish and for reading the
     * results of screens it starts.
     */
    public static final String EXTRA_IS_RELOAD = "extra_is_reload";

    /**
     * Request codes that onActivityResult checks. REQUEST_MODIFY is used by startWriteActivity and
     * REQUEST_REPLY by openReply.
     */
    protected static final int REQUEST_MODIFY = 1, REQUEST_REPLY = 2;
    protected static final String TAG = NotiDetailFragment.class.getSimpleName();

    public static final String EMPTY = "";

    private final String blankText = EMPTY;
    /**
     * Comes from listData in loadIntentData. It picks the load path in onCreate and decides which
     * sections are shown.
     */
    protected CAT_TYPE catType;
    /**
     * Set from BoardOption.isAnonymous once the options are known. It is copied into each parsed
     * detail and decides whether a delete asks for a password.
     */
    protected boolean anonymous;
    /**
     * Parsed from the "data" extra, or an empty NotiListData if parsing fails, so later code never
     * sees null here.
     */
    protected NotiListData listData;
    /**
     * For category G this is a default instance made in onCreate. For other categories it is
     * replaced by the parsed options in the P115 branch before any detail request is sent.
     */
    protected BoardOption boardOption;
    /**
     * Null until a detail response arrives. It is replaced on every reload, and every action
     * method dereferences it.
     */
    protected NotiDetailData detailData;
    protected LinearLayout detailParent;
    protected TouchLinearLayout touchLayout;
    private WebView webView;
    /**
     * Sent with every requestNotiDetail. It may be null when the intent carries no password extra.
     */
    private String password = EMPTY;
    /**
     * Set after a delete, a reply, or a modify that asks for a reload. finish writes it into the
     * result.
     */
    private boolean reloadOnFinish = false;
    /**
     * When not empty, showDetail shows a path row that opens the project detail screen for this
     * id.
     */
    private String projectId = null;

    /**
     * The view setup and intent parsing must run first: both load paths need catType and listData,
     * and showDetail later reads the views set up here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wms_project_board_detail);
        initDetailToggle();
        loadIntentData();
        // Category G skips the options request, so its BoardOption keeps its default values and
        // anonymous comes from those defaults.
        if (catType == CAT_TYPE.G) {
            boardOption = new BoardOption();
            anonymous = boardOption.isAnonymous();
            requestBoardDetail();
        } else {
            requestBoardList();
        }
    }

    /**
     * Tapping the writer header toggles the extra-info block, which starts out expanded.
     */
    private void initDetailToggle() {
        findViewById(R.id.rl_noti_writer_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View addDetailInfo = findViewById(R.id.ll_noti_add_detail_info_layout);
                // Only VISIBLE and GONE are handled. If the block were INVISIBLE, a tap would do
                // nothing.
                if (addDetailInfo.getVisibility() == View.VISIBLE) {
                    setDetailInfoVisible(false);
                } else if (addDetailInfo.getVisibility() == View.GONE) {
                    setDetailInfoVisible(true);
                }
            }
        });
        setDetailInfoVisible(true);
    }

    /**
     * Keeps the arrow icon in step with the block: the foarrow icon when expanded, the dtarrow
     * icon when collapsed.
     */
    private void setDetailInfoVisible(boolean bool) {
        ImageView btnMore = (ImageView) findViewById(R.id.btn_more);
        View addDetailInfoLayout = findViewById(R.id.ll_noti_add_detail_info_layout);
        if (bool) {
            addDetailInfoLayout.setVisibility(View.VISIBLE);
            btnMore.setImageResource(R.drawable.btn_icon_foarrow_selector);
        } else {
            addDetailInfoLayout.setVisibility(View.GONE);
            btnMore.setImageResource(R.drawable.btn_icon_dtarrow_selector);
        }

    }

    /**
     * Assumes the launch intent has extras. The extras bundle is dereferenced without a null check
     * when the password and project id are read.
     */
    private void loadIntentData() {
        final Bundle extras = getIntent().getExtras();
        // If the JSON is malformed, the exception is only logged. The null check below then puts
        // in an empty list item, whose category drives the branch in onCreate.
        try {
            listData = JsonUtils.fromJson(extras.getString("data"), NotiListData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listData == null) {
            listData = new NotiListData();
        }
        catType = listData.getCat_type();
        password = extras.getString(EXTRA_TEXT_PASSWORD);

        projectId = extras.getString("extra_project_id");
    }

    /**
     * Called after each detail load. It opens the reply list for a push notification's board,
     * article and reply sequence, taken from the "redirect_data" extra.
     */
    private void handleRedirectData() {
        Bundle extraData = getIntent().getExtras();
        if (extraData == null) return;
        final String key = "redirect_data";
        if (!extraData.containsKey(key)) return;
        PushBoard pushData;
        try {
            pushData = JsonUtils.fromJson(extraData.getString(key), PushBoard.class);
            NotiDetailData data = new NotiDetailData();
            data.setBoardNo(pushData.getBoardNo());
            data.setArtNo(pushData.getArtNo());
            data.setAnonymous(anonymous);
            // Removing the extra before starting the reply screen means later reloads return at
            // the containsKey check, so the redirect happens only once.
            getIntent().removeExtra(key);
            startWriteActivity(data, pushData.getReply_seq_no());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every redraw, so it first hides all five buttons and clears their listeners, and
     * then turns each one back on only if its option check and the PROJECT write permission both
     * pass.
     */
    public void setupToolbarButtons() {
        final LinearLayout listener = (LinearLayout) findViewById(R.id.ll_layout_toolbar);
        final View assistant = listener.findViewById(R.id.noti_answer),
                writeAssistant = listener.findViewById(R.id.noti_re),
                likeAssistant = listener.findViewById(R.id.tv_like_text),
                deleteAssistant = listener.findViewById(R.id.noti_del),
                historyAssistant = listener.findViewById(R.id.noti_user_check);
        listener.setVisibility(View.GONE);
        writeAssistant.setVisibility(View.GONE);
        writeAssistant.setOnClickListener(null);
        assistant.setVisibility(View.GONE);
        assistant.setOnClickListener(null);
        likeAssistant.setVisibility(View.GONE);
        likeAssistant.setOnClickListener(null);
        deleteAssistant.setVisibility(View.GONE);
        deleteAssistant.setOnClickListener(null);
        historyAssistant.setVisibility(View.GONE);
        historyAssistant.setOnClickListener(null);
        // Counts the buttons made visible. For example, if only like and delete pass, the count is
        // 2 and the toolbar is shown. If none pass, the whole toolbar stays hidden.
        int itemCount = 0;
        if (EMPTY.equals(boardOption.getRecomm_yn())) {
            if (BizboxNextApplication.isWritablePermission(MenuType.PROJECT, this, sContext)) {
                likeAssistant.setVisibility(View.VISIBLE);
                likeAssistant.setOnClickListener(onMenuClickListener);
                itemCount++;
                // The like button starts in the cancel style only when the loaded detail has
                // choiceYn set to Y.
                boolean isLike = detailData != null && detailData.getChoiceYn() == DefaultData.BOOLEAN.Y;
                updateLikeButton(isLike);
            } else {
                likeAssistant.setVisibility(View.GONE);
            }
        }

        // The reply button also requires the current article to have no parent article number.
        if ("".equals(boardOption.getAnswer_yn()) && StringUtils.isEmpty(listData.getArt_parent_no())) {
            if (BizboxNextApplication.isWritablePermission(MenuType.PROJECT, this, sContext)) {
                writeAssistant.setVisibility(View.VISIBLE);
                writeAssistant.setOnClickListener(onMenuClickListener);
                itemCount++;
            } else {
                writeAssistant.setVisibility(View.GONE);
            }
        }

        if ("".equals(boardOption.getMngYn())) {
            if (BizboxNextApplication.isWritablePermission(MenuType.PROJECT, this, sContext)) {
                assistant.setVisibility(View.VISIBLE);
                assistant.setOnClickListener(onMenuClickListener);
                itemCount++;
            } else {
                assistant.setVisibility(View.GONE);
            }
        }

        // The delete check reads detailData without a null guard. That works because this method
        // is only reached through showDetail, which returns early when detailData is null.
        if ("".equals(boardOption.getMngYn()) || (("".equals(boardOption.getEdit_yn()) && "".equals(detailData.getMyArt_yn())) || detailData.isAnonymous())) {
            if (BizboxNextApplication.isWritablePermission(MenuType.PROJECT, this, sContext)) {
                deleteAssistant.setVisibility(View.VISIBLE);
                deleteAssistant.setOnClickListener(onMenuClickListener);
                itemCount++;
            } else {
                deleteAssistant.setVisibility(View.GONE);
            }
        }

        if ("".equals(boardOption.getView_reader_yn())) {
            if (BizboxNextApplication.isWritablePermission(MenuType.PROJECT, this, sContext)) {
                historyAssistant.setVisibility(View.VISIBLE);
                historyAssistant.setOnClickListener(onMenuClickListener);
                itemCount++;
            } else {
                historyAssistant.setVisibility(View.GONE);
            }
        }

        if (itemCount <= 0) {
            listener.setVisibility(View.GONE);
        } else {
            listener.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bold text and like_cancel icon mean the user has already liked the article. The icon is
     * placed above the text.
     */
    private void updateLikeButton(boolean bool) {
        TextView tv = (TextView) findViewById(R.id.tv_like_text);
        Drawable img;
        if (bool) {
            img = getResources().getDrawable(R.drawable.btn_icon_like_cancel_selector);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            img = getResources().getDrawable(R.drawable.btn_icon_like_selector);
            tv.setTypeface(Typeface.DEFAULT);
        }
        if (img != null) {
            tv.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        }
    }

    /**
     * Draws the whole article from detailData and then refreshes the sub-views. Every successful
     * detail response calls it again, so each step must be able to run more than once.
     */
    protected void showDetail() {
        if (detailData == null) return;

        View projectPathParent = findViewById(R.id.ll_project_noti_path_parent);

        if (StringUtils.isNotEmpty(projectId)) {
            findViewById(R.id.ll_project_noti_path_line).setVisibility(View.VISIBLE);
            projectPathParent.setVisibility(View.VISIBLE);
            // Opening the project detail also closes this screen, and finish still reports
            // reloadOnFinish.
            projectPathParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_PROJECT_DETAIL);
                    intent.putExtra("data", projectId);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            findViewById(R.id.ll_project_noti_path_line).setVisibility(View.GONE);
            projectPathParent.setVisibility(View.GONE);
        }

        detailParent = (LinearLayout) findViewById(R.id.ll_detail_parent);
        final TextView writer = (TextView) findViewById(R.id.tv_noti_writer);
        final TextView readCount = (TextView) findViewById(R.id.tv_noti_read_count);
        updateLikeCount();
        final TextView date = (TextView) findViewById(R.id.tv_noti_add_date);
        date.setText(StringUtils.formatDate(detailData.getWrite_date(), EMPTY, getString(R.string.wms_projectboard_detail_date1)));
        final View periodLayout = findViewById(R.id.ll_period_date);
        final TextView period = (TextView) periodLayout.findViewById(R.id.tv_period_date);
        // Only category E shows a date range, and only when listData is really an ArtListData. It
        // is formatted as start ~ end.
        switch (catType) {
            case E:
                if (listData instanceof ArtListData) {
                    periodLayout.setVisibility(View.VISIBLE);
                    ArtListData data = (ArtListData) listData;
                    period.setText(StringUtils.formatDate(data.getTerm_start(), EMPTY, getString(R.string.wms_projectboard_detail_date2)) + " ~ "
                            + StringUtils.formatDate(data.getTerm_end(), EMPTY, getString(R.string.wms_projectboard_detail_date2)));
                } else {
                    periodLayout.setVisibility(View.GONE);
                    period.setText(null);
                }
                break;
            default:
                periodLayout.setVisibility(View.GONE);
                break;
        }
        writer.setText(detailData.getMbr_name());
        readCount.setText(detailData.getReadCnt());
        addEtcItems();
        setupWebContent();
        updateGoodBadBar();
        refreshSubViews();
    }

    /**
     * The category G hide is followed by the recomm_yn check, which sets the same layout's
     * visibility again, so the final state comes from that check.
     */
    private void updateLikeCount() {
        if (catType == CAT_TYPE.G) {
            View likeLayout = findViewById(R.id.ll_noti_like_count);
            likeLayout.setVisibility(View.GONE);
        }

        TextView likeCount = (TextView) findViewById(R.id.tv_noti_like_count);
        likeCount.setText(detailData.getRecommCnt());
        if (EMPTY.equals(boardOption.getRecomm_yn())) {
            findViewById(R.id.ll_noti_like_count).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_noti_like_count).setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the extra title/value rows from etcList and etcValueList. A null etcList hides the
     * section.
     */
    private void addEtcItems() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        View item;
        if (detailData.getEtcList() == null) {
            detailParent.setVisibility(View.GONE);
            return;
        }
        // Extra items go after the first two children of the detail layout
        int listSize = detailData.getEtcList().size(), childCount = 2;
        // Keeps the first two children and drops every row left from an earlier redraw. For
        // example, with 5 children it removes 3 and then adds the new rows starting at index 2.
        detailParent.removeViews(childCount, detailParent.getChildCount() - childCount);
        if (listSize > 0) {
            detailParent.setVisibility(View.VISIBLE);
            // Reads etcValueList with the same index, so that list must have at least as many
            // entries as etcList, or get(i) throws.
            for (int i = 0; i < listSize; i++) {
                item = inflater.inflate(R.layout.fragment_noti_detail_include_additem, detailParent, false);
                ((TextView) item.findViewById(R.id.tv_noti_additem_title)).setText(detailData.getEtcList().get(i).getEtc_title());
                ((TextView) item.findViewById(R.id.tv_noti_additem_value)).setText(detailData.getEtcValueList().get(i).getEtc_value());
                detailParent.addView(item, i + childCount);
            }
        } else {
            detailParent.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the WebView and its clients only when the article has HTML content. With no content
     * the original-content section is hidden and the title is not set.
     */
    @SuppressLint ( "SetJavaScriptEnabled" )
    private void setupWebContent() {
        webView = (WebView) findViewById(R.id.wv_content);
        if (StringUtils.isNotEmpty(detailData.getArt_content())) {
            ((TextView) findViewById(R.id.tv_title)).setText(detailData.getArt_title());
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            // Mixed content mode exists from API level 21 onward. Older versions turn the plugin
            // state on instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            } else {
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            }
            webView.setWebViewClient(new ContentWebViewClient(this));
            webView.setWebChromeClient(new JsAlertWebChromeClient(this));

            findViewById(R.id.ll_originalcontent).setVisibility(View.VISIBLE);

            // The blank page is loaded at once, and the article HTML is posted 300 ms later on the
            // WebView's handler.
            webView.loadUrl("about:blank");

            // The article HTML is loaded shortly after the blank page
            Handler handler = webView.getHandler();
            // getHandler returns null when the WebView is not attached to a window. In that case
            // the delayed load is never posted and only the blank page stays.
            if (handler != null) {
                long clickTime = 300;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task checks detailData and webView again because the screen
                        // may have changed during the 300 ms wait.
                        if (detailData == null) {
                            return;
                        }
                        if (webView != null) {
                            webView.loadDataWithBaseURL(null, detailData.getArt_content(), "text/html; charset=utf-8", "utf-8", null);
                        }
                    }
                }, clickTime);
            }
        } else {
            findViewById(R.id.ll_originalcontent).setVisibility(View.GONE);
        }
    }

    /**
     * The WebView only gets the resume, pause and destroy calls when it is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.destroy();
        }
    }

    /**
     * Only category T shows the agree/oppose counts. Each side sends an ArticleAgreeRequest, with
     * true for good and false for bad.
     */
    private void updateGoodBadBar() {
        final View goodbad = findViewById(R.id.rl_goodbad_bar);
        if (catType == CAT_TYPE.T) {
            goodbad.setVisibility(View.VISIBLE);
            final TextView good = (TextView) findViewById(R.id.tv_good), bad = (TextView) findViewById(R.id.tv_bad);
            good.setText(detailData.getApp_cnt());
            bad.setText(detailData.getOpp_cnt());
            ((RelativeLayout) findViewById(R.id.ll_good)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGoodBadVote(true);
                }
            });
            ((RelativeLayout) findViewById(R.id.ll_bad)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGoodBadVote(false);
                }
            });
        } else {
            goodbad.setVisibility(View.GONE);
        }
    }

    /**
     * The attachment button, the comment button and the toolbar are redrawn in this order on every
     * showDetail.
     */
    private void refreshSubViews() {
        showFileButton(detailData.getFileList());
        setupCommentButton();
        setupToolbarButtons();
    }

    private void showFileButton(List<AttFileInfo> fileList) {
        final NoticeButtonView fileView = (NoticeButtonView) findViewById(R.id.nv_file);
        // A null or empty list hides the button. Otherwise the badge shows the number of files.
        if (fileList == null || fileList.size() < 1) {
            fileView.setVisibility(View.GONE);
            return;
        }
        fileView.setVisibility(View.VISIBLE);
        fileView.setNoticeCount(fileList.size());
        fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ATTACH_FILE_LIST);
                // If the file list cannot be serialized, the error is only logged and the list
                // screen still opens without that extra.
                try {
                    intent.putExtra("exrta_file_list", JsonUtils.toJson(detailData.getFileList()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (catType == CAT_TYPE.G) {
                    intent.putExtra("data", FilePathSeq.BOARD_GROUP.value());
                } else {
                    intent.putExtra("data", FilePathSeq.BOARD.value());
                }
                intent.putExtra("extra_is_Editable", false);
                intent.putExtra("extra_is_auto_view", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Starts hidden with no listener, so a redraw never leaves an old click handler in place.
     */
    private void setupCommentButton() {
        View.OnClickListener listener = null;
        final NoticeButtonView commentView = (NoticeButtonView) findViewById(R.id.nv_comment);
        commentView.setVisibility(View.GONE);
        commentView.setOnClickListener(listener);
        switch (catType) {
            // Categories C and G never show comments.
            case C:
            case G:
                commentView.setVisibility(View.GONE);
                commentView.setOnClickListener(listener);
                break;
            default:
                int count = 0;
                // A missing or non-numeric reply count is logged and treated as 0.
                try {
                    count = Integer.parseInt(detailData.getReplyCnt());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shown when there are comments or the board allows replies
                if (count > 0 || (boardOption != null && StringUtils.isNotEmpty(boardOption.getReply_yn()) && DefaultData.BOOLEAN.fromEnum(boardOption.getReply_yn()) == DefaultData.BOOLEAN.Y)) {
                    commentView.setNoticeCount(count);
                    commentView.setVisibility(View.VISIBLE);
                    commentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startWriteActivity(detailData, null);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Opens the reply list with the detail and the board options serialized as JSON. The code is
     * REQUEST_MODIFY, so a reload happens only if that screen asks for one.
     */
    private void startWriteActivity(NotiDetailData data, String replySeq) {
        final Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_BOARD_REPLY_LIST);
        try {
            intent.putExtra("data", JsonUtils.toJson(data));
            intent.putExtra("data2", JsonUtils.toJson(boardOption));
            // Only the push redirect passes a reply sequence. The comment button passes null, so
            // that extra is left out.
            if (replySeq != null) {
                intent.putExtra("extra_reply_seq", replySeq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivityForResult(intent, REQUEST_MODIFY);
    }

    /**
     * Picks the write screen by category: E, C, V and O have their own actions, and every other
     * category uses the plain board write screen.
     */
    protected void openReply() {
        String action;
        switch (catType) {
            case E:
                action = IntentActions.ACTION_BOARD_WRITE_TYPE_E;
                break;
            case C:
                action = IntentActions.ACTION_BOARD_WRITE_TYPE_C;
                break;
            case V:
                action = IntentActions.ACTION_BOARD_WRITE_TYPE_V;
                break;
            case O:
                action = IntentActions.ACTION_BOARD_WRITE_TYPE_O;
                break;
            default:
                action = IntentActions.ACTION_BOARD_WRITE;
                break;
        }
        final Intent intent = IntentFactory.createIntent(true, action);
        intent.putExtra("boardNo", listData.getBoardNo());
        try {
            intent.putExtra("cat_remark", JsonUtils.toJson(boardOption.getCat_remark()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.putExtra("", listData.getCat_type().name());

        intent.putExtra("project_board", true);

        // The current article goes along as parent_data when it is loaded. The REQUEST_REPLY
        // result always triggers a reload.
        if (detailData != null) {
            try {
                intent.putExtra("parent_data", JsonUtils.toJson(detailData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startActivityForResult(intent, REQUEST_REPLY);
    }

    /**
     * For anonymous boards, asks for a password first, and an empty entry sends nothing. Otherwise
     * it sends the request at once with an empty password.
     */
    protected void checkPasswordThenDelete() {
        if (anonymous) {
            final View content = View.inflate(this, R.layout.view_noti_consulation_password, null);
            final EditText password = (EditText) content.findViewById(R.id.et_password);
            DialogHelper.showConfirmDialog(this, null, -1, getString(R.string.password),
                    getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1, new ActionCallback() {
                        @Override
                        public void onPositive() {
                            String pw = password.getText().toString();
                            if (StringUtils.isNotEmpty(pw)) {
                                requestDelete(pw);
                            }
                        }

                        @Override
                        public void onNegative() {
                        }
                    }, content);
        } else {
            requestDelete(EMPTY);
        }
    }

    protected void onLikeClick() {
        requestLike();
    }

    /**
     * Opens the reader list with the current detail as JSON. No result is expected.
     */
    protected void openReaderCheck() {
        final Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_BOARD_READER_LIST);
        try {
            intent.putExtra("data", JsonUtils.toJson(detailData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    /**
     * Opens the answer screen with the current detail as JSON, without waiting for a result.
     */
    protected void openAnswer() {
        final Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_BOARD_ANSWER);
        try {
            intent.putExtra("data", JsonUtils.toJson(detailData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    /**
     * Used only for category G at start-up, with the list item's article number alone.
     */
    private void requestBoardDetail() {
        sendUniqueRequest(new LegacyArticleRequest(sContext, listData.getArtNo()));
    }

    /**
     * Every reload goes through here, sending an ArticleDeleteRequest built from the list item's
     * board and article numbers and the stored password.
     */
    private void requestNotiDetail() {
        sendUniqueRequest(new ArticleDeleteRequest(sContext, listData.getBoardNo(), listData.getArtNo(), password));
    }

    /**
     * First request for categories other than G. The P115 branch of the success handler continues
     * the chain.
     */
    private void requestBoardList() {
        sendUniqueRequest(new BoardOptionRequest2(sContext, listData.getBoardNo()));
    }

    /**
     * Sends an ArticleViewRequest with the current article number. The like toggle is handled in
     * the P142 branch.
     */
    protected void requestLike() {
        sendUniqueRequest(new ArticleViewRequest(sContext, detailData.getArtNo()));
    }


    protected void sendGoodBadVote(boolean isGood) {
        sendUniqueRequest(new ArticleAgreeRequest(sContext, detailData.getBoardNo(), detailData.getArtNo(), isGood));
    }

    /**
     * Sends an ArticlePasswordCheckRequest with the article number and the given password.
     */
    protected void requestDelete(String password) {
        sendUniqueRequest(new ArticlePasswordCheckRequest(sContext, detailData.getArtNo(), password));
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
        showProgressView();
    }

    /**
     * Any failed request shows the server message and closes the screen once the dialog is
     * dismissed.
     */
    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        reset(false);
        DialogHelper.showDialog(this, null, response.getResultMessage(), new DismissCallback() {

            @Override
            public void onDismiss() {
                finish();
            }
        });
    }

    /**
     * Dispatches on the request's pid string. Any pid not listed here does nothing beyond the
     * reset.
     */
    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // reset(true) is not called for P115, because that branch sends another request right
        // away.
        if (!"P115".equals(request.getPid())) reset(true);
        if ("P115".equals(request.getPid())) {
            // The parsed options replace the current ones before the detail is requested, so
            // showDetail and the toolbar use the server's options.
            boardOption = ((BoardOptionResponse) response).parseBoardOption();
            anonymous = boardOption.isAnonymous();
            requestNotiDetail();
        }
        else if ("P102".equals(request.getPid())) {
            detailData = ((NotiDetailResponse) response).parseNotiDetail();
            detailData.setAnonymous(anonymous);
            showDetail();
            handleRedirectData();
        }
        else if ("P182".equals(request.getPid())) {
            detailData = ((NotiDetailResponse) response).parseNotiDetail();
            detailData.setAnonymous(anonymous);
            showDetail();
            handleRedirectData();
        }
        else if ("P142".equals(request.getPid())) {
            if (detailData.getChoiceYn() == DefaultData.BOOLEAN.N) {
                detailData.setChoiceYn(DefaultData.BOOLEAN.Y);
                DialogHelper.showDialog(this, getString(R.string.noti), getString(R.string.noti_like_confirm));
            } else {
                detailData.setChoiceYn(DefaultData.BOOLEAN.N);
                DialogHelper.showDialog(this, getString(R.string.noti), getString(R.string.noti_like_cancel));
            }
            requestNotiDetail();
        }
        else if ("P110".equals(request.getPid())) {
            requestNotiDetail();
        }
        else if ("P107".equals(request.getPid())) {
            DialogHelper.showDialog(this, getString(R.string.noti), getString(R.string.noti_delete_confirm), new DismissCallback() {
                @Override
                public void onDismiss() {
                    reloadOnFinish = true;
                    finish();
                }
            });
        }
    }

    /**
     * Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_MODIFY:
                // A modify result reloads only if the child screen set EXTRA_IS_RELOAD to true.
                if (data.getBooleanExtra(EXTRA_IS_RELOAD, false)) {
                    reloadOnFinish = true;
                    requestNotiDetail();
                }
                break;
            case REQUEST_REPLY:
                reloadOnFinish = true;
                requestNotiDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Every exit reports RESULT_OK, with EXTRA_IS_RELOAD carrying reloadOnFinish, so the caller
     * can tell a plain back from a change.
     */
    @Override
    public void finish() {
        final Intent intent = new Intent();
        intent.putExtra(EXTRA_IS_RELOAD, reloadOnFinish);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * One listener for every toolbar button, dispatching on the view id. setupToolbarButtons
     * attaches it only to buttons that pass their checks.
     */
    private View.OnClickListener onMenuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_like_text:
                    onLikeClick();
                    break;
                case R.id.noti_re:
                    openReply();
                    break;
                case R.id.noti_answer:
                    openAnswer();
                    break;
                case R.id.noti_del:
                    checkPasswordThenDelete();
                    break;
                case R.id.noti_user_check:
                    openReaderCheck();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends link clicks in the article out of the WebView and shows load errors in a dialog.
     */
    class ContentWebViewClient extends WebViewClient {

        private Context context;

        public ContentWebViewClient(Context context) {
            this.context = context;
        }

        /**
         * Returning true stops the WebView from loading the URL itself. LinkUtils.openLink handles
         * it instead.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LinkUtils.openLink(WmsProjectBoardDetailActivity.this, url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * The error dialog shows the description followed by the failing URL. Dismissing it does
         * nothing else.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DialogHelper.showDialog(WmsProjectBoardDetailActivity.this, null, description + EMPTY + failingUrl, context.getString(R.string.ok), R.drawable.btn_icon_cfm, new DismissCallback() {
                @Override
                public void onDismiss() {
                }
            });
        }

    }

    /**
     * Shows JavaScript alert() calls from the article in the app's own dialog.
     */
    class JsAlertWebChromeClient extends WebChromeClient {

        public JsAlertWebChromeClient(Context context) {

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // result.confirm() is only called when the dialog is dismissed, so the page's alert
            // call waits until then. Returning true means the WebView shows no alert of its own.
            DialogHelper.showDialog(WmsProjectBoardDetailActivity.this, null, message, new DismissCallback() {
                @Override
                public void onDismiss() {
                    result.confirm();
                }
            });
            return true;
        }
    }

}
