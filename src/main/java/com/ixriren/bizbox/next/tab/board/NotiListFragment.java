/*
 * Shows the article list of one board and chooses the row layout and behaviour from the board's
 * category type. onCreate2 reads the board data passed as JSON arguments, builds one list request,
 * creates the adapter, wires the list listeners and loads page one. Every later reload changes and
 * resends that same request object. Responses arrive in onRequestSuccess or onRequestError, which
 * fill the adapter and often open the first row by messaging the detail screen. Selection lives on
 * the adapter's items, menuType decides what the memo send button does, and on finish the folder
 * depth data or a refresh flag is sent back to the box screen.
 */
package com.ixriren.bizbox.next.tab.board;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.board.adapter.ArtListAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.ArtListAdapter2;
import com.ixriren.bizbox.next.tab.board.adapter.BoardAdapterBase;
import com.ixriren.bizbox.next.tab.board.adapter.MemoListAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.NotiConsultAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.NotiDebateAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.NotiEventAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.NotiGalleryListAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.NotiListAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.NotiThumbnailListAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.PostitListAdapter;
import com.ixriren.bizbox.next.tab.board.request.ArticlePasswordCheckRequest;
import com.ixriren.bizbox.next.tab.board.request.ArticleUpdateRequest;
import com.ixriren.bizbox.next.tab.board.request.BoardArticleListRequest;
import com.ixriren.bizbox.next.tab.board.request.BoardCategoryRequest;
import com.ixriren.bizbox.next.tab.board.request.BoardConfigRequest;
import com.ixriren.bizbox.next.tab.board.request.BoardSearchRequest;
import com.ixriren.bizbox.next.tab.board.request.PostitSendRequest;
import com.ixriren.bizbox.next.tab.board.response.ArtListResponse;
import com.ixriren.bizbox.next.tab.board.data.ArtListData;
import com.ixriren.bizbox.next.tab.board.data.BoardOption;
import com.ixriren.bizbox.next.tab.board.data.BoardPathListData;
import com.ixriren.bizbox.next.tab.board.data.CAT_TYPE;
import com.ixriren.bizbox.next.tab.board.data.CatRemarkData;
import com.ixriren.bizbox.next.tab.board.data.NotiBoxData;
import com.ixriren.bizbox.next.tab.board.data.NotiDetailData;
import com.ixriren.bizbox.next.tab.board.data.NotiListData;
import com.ixriren.bizbox.next.tab.board.data.OptionMenuType;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class NotiListFragment extends com.ixriren.bizbox.next.tab.core.base.BaseFragment {

    private static final String logTag = "e";

    /**
     * Boolean argument read by onCreate2 and onInitData. When it is false, the reloaded list does
     * not open its first row in the detail screen. It defaults to true when absent.
     */
    public static final String extraIsListDetailRefresh = "extra_is_list_detail_refresh";
    /**
     * Argument holding an article number. After the next list load the matching row is selected
     * and scrolled to, then the value is cleared so it applies only once.
     */
    public static final String extraNotiFocusInfo = "extra_noti_focus_info";

    private NotiBoxData boxData;
    private BoardPathListData selectedDepth;
    private ArrayList<BoardPathListData> depthList;
    /**
     * Single request reused for every list load. requestList rewrites its page and date. The event
     * tabs and the category picker change its type, board number and remark number, and those
     * values persist across reloads.
     */
    private BoardSearchRequest boardListRequest;
    private CommonSwipeListView listView;
    /**
     * Stays null when the category type is missing or unsupported, which is why every method that
     * touches it checks for null first.
     */
    private BoardAdapterBase listAdapter = null;
    private TextView categoryText;
    private LinearLayout memoInputLayout;
    /**
     * Mode of the memo input on the short-comment board. NONE and REPLY post a reply, and MODIFY
     * updates the selected article; resetMemoInput returns it to NONE.
     */
    private OptionMenuType menuType = OptionMenuType.NONE;

    /**
     * Set when an unread row is opened or when onInitData runs. finishFragment then messages the
     * box screen even when there is no depth data.
     */
    private boolean refreshNeeded = false;
    /**
     * Taken from the board option in readArguments. It turns on the category header and the
     * adapter's more flag.
     */
    private boolean hasCatRemark = false;
    /**
     * Category chosen in the picker. While it has a remark text or number, an empty list result
     * neither shows the empty view nor opens a blank detail.
     */
    private CatRemarkData catRemark;
    private String focusInfo;
    private View headerView;

    private static final int menuReply = 0;
    private static final int menuEdit = 1;
    private static final int menuDelete = 2;

    private EditText memoInput;

    /**
     * Used to defer clearing the child back stack until after onInitData returns.
     */
    private Handler handler = new Handler();

    public NotiListFragment() {
        super();
        setFragmentTag(IntentActions.ACTION_NOTI_LIST);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_noti_list);

        // Must run first, because the adapter, the listeners and the request all read the boxData
        // and boardListRequest set here.
        readArguments(getArguments());
        // Runs before createListAdapter, which for the short-comment type changes the list view
        // and memo input looked up here.
        initListView();
        createListAdapter();
        // Needs the adapter to exist already, since it hands the adapter to the list view and may
        // add a header.
        setupListListeners();

        // The event board starts on the in-progress tab, which setupEventTabs marks as checked by
        // default, so the request type is set to "P" to match before the first load.
        if (boxData.getCat_type() == CAT_TYPE.E) {
            BoardArticleListRequest request = (BoardArticleListRequest) boardListRequest;
            request.setType("P");
            request.setBoardNo("");
        }

        // First load runs without the pull-to-refresh spinner. The first row opens in detail
        // unless the arguments set extraIsListDetailRefresh to false.
        requestList(true, false, getArguments() == null ? true : getArguments().getBoolean(extraIsListDetailRefresh, true));
    }

    /**
     * Sets up the three event tabs. Each check change rewrites the shared request's type and board
     * number and reloads page one, opening the first row.
     */
    private void setupEventTabs() {
        GroupLinearLayout eventTab = (GroupLinearLayout) findView(R.id.event_tab);
        eventTab.setGroupType(0);
        eventTab.setDefaultCheckId(R.id.ll_event_ing);
        eventTab.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(ViewGroup group, View newCheckedView) {
                BoardArticleListRequest request = (BoardArticleListRequest) boardListRequest;
                switch (newCheckedView.getId()) {
                    case R.id.ll_event_end:
                        request.setType("C");
                        request.setBoardNo("");
                        break;

                    case R.id.ll_event_ing:
                        request.setType("P");
                        request.setBoardNo("");
                        break;

                    case R.id.ll_event_man:
                        // This tab clears the type and queries the board number from
                        // getWin_board_no instead of the board's own number.
                        request.setType("");
                        request.setBoardNo(boxData.getWin_board_no());
                        break;
                }
                requestList(true, false, true);
            }
        });
        setupTabIcon(findView(R.id.ll_event_ing));
        setupTabIcon(findView(R.id.ll_event_end));
        setupTabIcon(findView(R.id.ll_event_man));
    }

    /**
     * Fills in a tab's icon and title and hides its count. A root whose id matches none of the
     * three tabs keeps its layout defaults.
     */
    private void setupTabIcon(View root) {
        ImageView iconImg = (ImageView) root.findViewById(R.id.iv_tab_iconimg);
        TextView mainText = (TextView) root.findViewById(R.id.tv_tab_title);
        TextView subText = (TextView) root.findViewById(R.id.tv_tab_iconcount);
        subText.setVisibility(View.GONE);

        if (root.getId() == R.id.ll_event_ing) {
            iconImg.setImageResource(R.drawable.tab_icon_event_ing_selector);
            mainText.setText(R.string.noti_event_tab_ing);

        } else if (root.getId() == R.id.ll_event_end) {
            iconImg.setImageResource(R.drawable.tab_icon_event_fi_selector);
            mainText.setText(R.string.noti_event_tab_end);

        } else if (root.getId() == R.id.ll_event_man) {
            iconImg.setImageResource(R.drawable.tab_icon_event_partici_selector);
            mainText.setText(R.string.noti_event_tab_man);
        }
    }

    /**
     * Called from onCreate2 and again from onInitData with a new bundle. Every key is optional,
     * and an absent key keeps the current field value.
     */
    private void readArguments(Bundle data) {
        // A null bundle is treated as empty, so the fallbacks below still apply.
        if (data == null) {
            data = new Bundle();
        }

        // A malformed depth or focus entry is only logged; the board data is still read
        // afterwards.
        try {
            if (data.containsKey(extraNotiFocusInfo)) {
                this.focusInfo = data.getString(extraNotiFocusInfo);
            }
            // depthList is present only when the screen is opened from a folder hierarchy.
            // finishFragment sends it back so the box screen can restore its position.
            if (data.containsKey("extra_noti_depth_list")) {
                this.depthList = JsonUtils.fromJsonType(data.getString("extra_noti_depth_list"), new TypeReference<ArrayList<BoardPathListData>>() {
                });
            }
            if (data.containsKey("extra_noti_select_depth")) {
                this.selectedDepth = JsonUtils.fromJson(data.getString("extra_noti_select_depth"), BoardPathListData.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data.containsKey("data")) {
            try {
                AppLog.debug(logTag, "initData() EXTRA_DATA : " + data.getString("data"));
                boxData = JsonUtils.fromJson(data.getString("data"), NotiBoxData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without readable board data an empty NotiBoxData is used. createListAdapter then reports
        // a null category type with a toast.
        if (boxData == null) {
            boxData = new NotiBoxData();
        }

        BoardOption boardOption = boxData == null ? null : boxData.getBoardOption();
        // A board without options counts as having no category remarks.
        hasCatRemark = boardOption == null ? false : boardOption.isExsitCat_remark();

        String boardTitle = boxData.getBoard_title();
        // The title is replaced only by a valid string; otherwise the current title stays.
        if (StringUtils.isValid(boardTitle)) {
            getTitleView().setTitleText(boardTitle);
        }

        // A new request object is built only when board data is supplied or none exists yet. Any
        // category, type or board number set earlier is kept when onInitData calls this without it.
        if (boardListRequest == null || data.containsKey("data")) {
            // The request takes the board number from boxData at the time it is built.
            boardListRequest = new BoardArticleListRequest(nextSContext, boxData.getBoardNo());
        }
    }

    /**
     * 목록 - 리스트 설정
     */
    private void initListView() {
        listView = (CommonSwipeListView) findView(R.id.lv_noti_list);
        // The floating write button starts visible only with board write permission.
        // setupListListeners may hide it again for a board whose option disallows writing.
        if (BizboxNextApplication.isWritablePermission(MenuType.BOARD, getContext(), nextSContext)) {
            listView.setFloatingButtonVisible(true);
        } else {
            listView.setFloatingButtonVisible(false);
        }
        memoInputLayout = (LinearLayout) findView(R.id.ll_memo_input_layout);
        // Hidden for every type except the short-comment board, whose case in createListAdapter
        // shows it.
        memoInputLayout.setVisibility(View.GONE);
        memoInput = (EditText) findView(R.id.et_input_memo);
        Button memo_send = (Button) findView(R.id.btn_send_memo);
        memo_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input only shows a toast and nothing is sent.
                if (memoInput.getText().length() < 1) {
                    Toast.makeText(getActivity(), R.string.error_comment, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Any other menu type matches no case, so the click does nothing.
                switch (menuType) {
                    case NONE:
                    case REPLY:
                        requestReply(memoInput.getText().toString());
                        break;
                    case MODIFY:
                        requestModify(memoInput.getText().toString());
                }
            }
        });
    }

    /**
     * 게시판 리스트 종류에 따른 Adapter 생성
     */
    private void createListAdapter() {
        // A null category type leaves listAdapter null and only shows a toast, so requestList
        // never loads anything.
        if (boxData.getCat_type() == null) {
            Toast.makeText(getActivity(), "CategoryType is null~!!!", Toast.LENGTH_LONG).show();
            return;
        } else {
            switch (boxData.getCat_type()) {
                case N: // 공지형
                    listAdapter = new NotiListAdapter(getActivity(), R.layout.view_list_row_noti_list, new ArrayList<NotiListData>());
                    break;
                case L: // 일반리스트형
                    listAdapter = new ArtListAdapter(getActivity(), R.layout.view_list_row_noti_list, new ArrayList<ArtListData>());
                    break;
                case B: // 게시판형
                    listAdapter = new ArtListAdapter(getActivity(), R.layout.view_list_row_noti_list, new ArrayList<ArtListData>());
                    break;
                case W: // 웹진형
                case P: // 문서형
                    listAdapter = new ArtListAdapter2(getActivity(), R.layout.view_list_row_noti_list_webzine, new ArrayList<ArtListData>());
                    break;
                case I: // 사진앨범형
                    listAdapter = new NotiGalleryListAdapter(getActivity(), R.layout.view_list_row_noti_list_photo, new ArrayList<ArtListData>());
                    // Only the photo album adapter gets this fragment as its listener.
                    listAdapter.setListener(this);
                    break;
                case S: // 한마디게시판형
                    // The short-comment board drops the divider, the write button and the empty
                    // view, and shows the memo input, because posts go through that input instead.
                    listView.getSwipeMenuListView().setDivider(null);
                    listView.setFloatingButtonVisible(false);
                    listView.setEmptyViewEnabled(false);
                    memoInputLayout.setVisibility(View.VISIBLE);
                    listAdapter = new MemoListAdapter(getActivity(), R.layout.view_list_row_noti_list_memo, new ArrayList<ArtListData>());
                    break;
                case T: // 토론형
                    listAdapter = new NotiDebateAdapter(getActivity(), new ArrayList<ArtListData>());
                    break;
                case V: // 동영상형
                    listAdapter = new NotiThumbnailListAdapter(getActivity(), R.layout.view_list_row_noti_list_video, new ArrayList<ArtListData>());
                    break;
                case C: // 상담형
                    listAdapter = new NotiConsultAdapter(getActivity(), new ArrayList<ArtListData>());
                    break;
                case E: // 이벤트형
                    setupEventTabs();
                    findView(R.id.ll_event_tab).setVisibility(View.VISIBLE);
                    listAdapter = new NotiEventAdapter(getActivity(), new ArrayList<ArtListData>());
                    break;
                case O: // 포스트잇 게시판
                    listView.getSwipeMenuListView().setDivider(null);
                    // A click on a post-it sends a password check with the view's tag as the
                    // article number and an empty password, the same request requestDelete builds.
                    listAdapter = new PostitListAdapter(getActivity(), new ArrayList<ArtListData>(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWithProgress(new ArticlePasswordCheckRequest(nextSContext, (String) v.getTag(), ""));
                        }
                    });
                    break;
            }

            // A type with no case here leaves the adapter null, shows the type in a toast and
            // skips the more flag.
            if (listAdapter == null) {
                Toast.makeText(getActivity(), "UnSuport Category Type~! (cat_type : " + boxData.getCat_type() + ")", Toast.LENGTH_LONG).show();
                return;
            } else {
                if (listAdapter != null) {
                    listAdapter.setMoreEnabled(hasCatRemark);

                }
            }
        }
    }

    /**
     * 게시판 리스트에 대한 리스너 설정
     */
    private void setupListListeners() {
        // 게시판 쓰기 권한 없는 경우
        if (boxData.getBoardOption() != null && "N".equals(boxData.getBoardOption().getWrite_yn())) {
            listView.setFloatingButtonVisible(false);
        }

        // The empty text is chosen after the write-option check, so the message matches whether
        // the write button is shown.
        if (listView.getFloatingButton().getVisibility() == View.VISIBLE) {
            listView.setEmptyImageText(getString(R.string.noti_empty3));
        } else {
            listView.setEmptyImageText(getString(R.string.noti_empty4));
        }
        listView.setListAdapter(listAdapter);

        if (boxData.getCat_type() == null) {
            return;
        }

        // Switches on the enum ordinal: the CAT_TYPE constants at ordinals 1, 7, 11 and 12 never
        // get a header. Reordering or inserting constants in CAT_TYPE changes which boards show
        // it.
        switch (boxData.getCat_type().ordinal()) {
            case 1:
            case 7:
            case 11:
            case 12:
                // 카테고리 헤더를 사용하지 않는 게시판 형태
                break;

            default:
                if (hasCatRemark) {
                    // The header is inflated only for boards with category remarks and is added as
                    // not selectable. Its own click listener opens the category picker.
                    headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_list_header_noti, listView.getSwipeMenuListView(), false);
                    categoryText = (TextView) headerView.findViewById(R.id.tv_category);

                    headerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent goIntent = IntentFactory.create(true, IntentActions.ACTION_NOTI_CATEGORY);
                            try {
                                goIntent.putExtra("cat_remark", JsonUtils.toJson(boxData.getBoardOption().getCat_remark()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Request code 1 is handled in onActivityResult2, which applies the
                            // chosen category and reloads.
                            startActivityForResult(goIntent, 1);
                        }
                    });
                    listView.getSwipeMenuListView().addHeaderView(headerView, null, false);
                }
                break;
        }

        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                if (listAdapter == null) {
                    return;
                }

                // Cleared before reloading, so the page-one response starts from an empty list.
                listAdapter.clear();

                switch (boxData.getCat_type()) {
                    case S:
                        resetMemoInput();
                        break;
                }

                // Pull-to-refresh reload shows the spinner and opens the first row.
                requestList(false, false, true);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes every adapter's items are NotiListData.
                final NotiListData selItem = (NotiListData) parent.getItemAtPosition(position);
                listAdapter.setSelectedItem(selItem);

                switch (boxData.getCat_type()) {
                    case C:
                        // On consult boards, MngYn "Y" opens the row directly. Otherwise the user
                        // must type a password, which is passed to the detail screen as
                        // "textPassword". An empty password closes the dialog without opening
                        // anything.
                        if ("Y".equals(boxData.getBoardOption().getMngYn())) {
                            goNotiDetail(null, selItem);
                        } else {
                            View v = View.inflate(getActivity(), R.layout.view_noti_consulation_password, null);
                            final EditText textPassword = (EditText) v.findViewById(R.id.et_password);
                            DialogHelper.showConfirmDialog(getActivity(), null, -1, getString(R.string.noti_password), getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1,
                                    new ActionCallback() {
                                        @Override
                                        public void onPositive() {
                                            String password = textPassword.getText().toString();
                                            if (StringUtils.isValid(password)) {
                                                Bundle data = new Bundle();
                                                data.putString("textPassword", password);
                                                goNotiDetail(data, selItem);
                                            }
                                        }

                                        @Override
                                        public void onNegative() {
                                        }
                                    }, v);
                        }
                        break;

                    default:
                        goNotiDetail(null, selItem);
                        break;
                }
            }

            @Override
            public void onLoadMore() {
                if (listAdapter == null) {
                    return;
                }

                // Loads the next page only while the last response reported more data, which is
                // stored in the adapter's reverse-order flag.
                if (listAdapter.isReverseOrder()) {
                    requestList(false, true, false);
                }
            }
        });

        listView.setOnClickSearch(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens as a child fragment in fl_board_main. It shares the message
                // listener and navigator and receives the same board JSON under "data".
                NotiSearchFragment searchFrag = new NotiSearchFragment();
                searchFrag.setMessageListener(getMessageListener());
                searchFrag.setNavigator(getNavigator());
                Bundle args = new Bundle();
                try {
                    args.putString("data", JsonUtils.toJson(boxData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                searchFrag.setArguments(args);

                switchChildContent(searchFrag, R.id.fl_board_main, true, searchFrag.getFragmentTag());
            }
        });

        listView.setOnClickFloatingButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategory(boxData.getCat_type());
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                NotiListData item = (NotiListData) parent.getItemAtPosition(position);
                // On a long press, short-comment rows open the item menu. Consult and post-it rows
                // return false, so the press is not consumed. Other types offer to mark the row's
                // board as read.
                switch (boxData.getCat_type()) {
                    case S: // 한마디 게시판
                        showItemMenu((ArtListData) item, position, view);
                        return true;

                    case C: // 상담게시판
                    case O: // 포스트잇 게시판
                        return false;

                    default:
                        showReadAllDialog(item.getBoardNo());
                }

                return true;
            }
        });
    }

    /**
     * 한마디 게시판 입력 상태 초기화
     */
    private void resetMemoInput() {
        // Hides the keyboard, clears the text and leaves reply or edit mode. Runs on refresh and
        // after the P108 and P109 responses.
        KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
        memoInput.setText("");
        menuType = OptionMenuType.NONE;
    }

    /**
     * 게시판 형태 별 action open
     *
     * @param type 게시판 형태
     */
    private void openCategory(CAT_TYPE type) {
        // The plain write screen is the default; event, consult, post-it and video boards map to
        // their own write actions.
        String action = IntentActions.ACTION_NOTI_WRITE;

        switch (type) {
            case E: // 이벤트게시판
                action = IntentActions.ACTION_NOTI_WRITE_EVENT;
                break;

            case C: // 상담게시판
                action = IntentActions.ACTION_NOTI_WRITE_CONSULT;
                break;

            case O: // 포스트잇 게시판
                action = IntentActions.ACTION_NOTI_WRITE_POSTIT;
                break;

            case V: // 사내동영상
                action = IntentActions.ACTION_NOTI_WRITE_VIDEO;
                break;
        }

        Intent goIntent = IntentFactory.create(true, action);
        goIntent.putExtra("boardNo", boxData.getBoardNo());
        try {
            goIntent.putExtra("cat_remark", JsonUtils.toJson(boxData.getBoardOption().getCat_remark()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The type is passed by enum name so the write screen can tell board types apart.
        goIntent.putExtra("cat_type", type.name());

        // Request code 2 makes onActivityResult2 reload the list after a successful write without
        // opening the first row.
        startActivityForResult(goIntent, 2);
    }

    /**
     * 선택 항목의 데이터를 반환
     */
    private NotiListData getSelectedItem() {
        // Returns the first item flagged as selected, or null when there is no adapter or no
        // selection. showItemMenu keeps at most one item flagged.
        if (listAdapter == null) {
            return null;
        }

        List<NotiListData> itemList = listAdapter.getItems();
        for (NotiListData item : itemList) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    /**
     * 게시판 읽음 상태로 변경 처리 알림 창
     *
     * @param boardNo 게시판 번호
     */
    protected void showReadAllDialog(final String boardNo) {
        DialogHelper.showConfirmDialog(getActivity(),
                getString(R.string.noti),
                getString(R.string.noti_all_read_quest),
                getString(R.string.all_read),
                getString(R.string.cancel),
                new ActionCallback() {
                    @Override
                    public void onPositive() {
                        boxData.getCat_type().ordinal();
                        // Sends the read-all request; a P114 or P183 success then marks every
                        // loaded row read.
                        requestReadAll(boardNo);
                    }

                    @Override
                    public void onNegative() {
                    }
                });
    }

    private void showItemMenu(final ArtListData item, final int position, View view) {
        // Opening the menu drops any earlier reply or edit mode.
        menuType = OptionMenuType.NONE;
        if (listAdapter == null) {
            return;
        }

        // Pressing the row that is already selected deselects it and shows no menu.
        if (item.isSelected()) {
            item.setSelected(false);
            listAdapter.notifyDataSetChanged();
            return;
        }

        // Clears the previous selection, so only one row is highlighted while its menu is open.
        final NotiListData prevSelItem = getSelectedItem();
        if (prevSelItem != null) {
            prevSelItem.setSelected(false);
        }

        item.setSelected(true);
        listAdapter.notifyDataSetChanged();

        COptionMenu optionMenu = new COptionMenu(getActivity());
        optionMenu.setBottomItemRes(R.string.cancel);
        optionMenu.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                item.setSelected(false);
                listAdapter.notifyDataSetChanged();
            }
        });
        // Without write permission the type is forced to 4, leaving only copy. Otherwise the
        // item's data type picks the options, and a data type other than 1 to 4 gives a menu with
        // only cancel.
        int type = BizboxNextApplication.isWritablePermission(MenuType.BOARD, getContext(), nextSContext) ? item.getDataType() : 4;
        switch (type) {
            case 1: {
                optionMenu.addItem(getString(R.string.noti_label_re));
                optionMenu.addItem(getString(R.string.btn_edit));
                optionMenu.addItem(getString(R.string.btn_del));
                optionMenu.addItem(getString(R.string.btn_copy));
                break;
            }
            case 2: {
                optionMenu.addItem(getString(R.string.noti_label_re));
                optionMenu.addItem(getString(R.string.btn_copy));
                break;
            }
            case 3: {
                optionMenu.addItem(getString(R.string.btn_edit));
                optionMenu.addItem(getString(R.string.btn_del));
                optionMenu.addItem(getString(R.string.btn_copy));
                break;
            }
            case 4: {
                optionMenu.addItem(getString(R.string.btn_copy));
                break;
            }

        }
        final int opType = type;
        optionMenu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Cancel clears the row's highlight.
                if (id == R.string.cancel) {
                    // 선택되었던 아이템 초기화
                    if (listAdapter == null) {
                        return;
                    }

                    item.setSelected(false);
                    listAdapter.notifyDataSetChanged();
                }

                // The case numbers below follow the order of the addItem calls for the same type
                // above. Adding or reordering an option means changing both switches.
                switch (opType) {
                    case 1: {
                        switch (id) {
                            case 0: // 답글
                                startReply();
                                break;
                            case 1: // 수정
                                startEdit(item);
                                break;
                            case 2: // 삭제
                                openArticle(item);
                                break;
                            case 3: // 복사
                                copyArticleText(item);
                                break;
                        }
                        break;
                    }
                    case 2: {
                        switch (id) {
                            case 0: // 답글
                                startReply();
                                break;
                            case 1: // 복사
                                copyArticleText(item);
                                break;
                        }
                        break;
                    }
                    case 3: {
                        switch (id) {
                            case 0: // 수정
                                startEdit(item);
                                break;
                            case 1: // 삭제
                                openArticle(item);
                                break;
                            case 2: // 복사
                                copyArticleText(item);
                                break;
                        }
                        break;
                    }
                    case 4: {
                        switch (id) {
                            case 0: // 복사
                                copyArticleText(item);
                                break;
                        }
                        break;
                    }
                }
            }
        });
        optionMenu.show();
    }

    /**
     * 아티클 삭제
     *
     * @param item 한마디 아이템
     */
    protected void openArticle(ArtListData item) {
        // Leaves memo mode and sends the password-check request for the article number.
        menuType = OptionMenuType.NONE;
        requestDelete(item.getArtNo());
    }

    /**
     * 아티클 글 복사
     *
     * @param item 한마디 아이템
     */
    protected void copyArticleText(ArtListData item) {
        if (listAdapter == null) {
            return;
        }
        menuType = OptionMenuType.NONE;
        // Copies the article title as plain text, then clears the row's highlight and confirms
        // with a toast.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", item.getArtTitle());
        clipboard.setPrimaryClip(clip);
        item.setSelected(false);
        listAdapter.notifyDataSetChanged();
        Toast.makeText(getActivity(), R.string.chatting_content_clipbord_copy, Toast.LENGTH_SHORT).show();
    }

    /**
     * 아티클 수정모드 진입
     *
     * @param item 한마디 아이템
     */
    protected void startEdit(ArtListData item) {
        // Edit mode prefills the input with the current text. The send button then calls
        // requestModify for the row that is still selected.
        menuType = OptionMenuType.MODIFY;
        memoInput.setText(item.getArtTitle());
    }

    /**
     * 아티클 답글모드 진입
     */
    protected void startReply() {
        // Reply mode empties the input. The send button then calls requestReply against the
        // selected row.
        menuType = OptionMenuType.REPLY;
        memoInput.setText("");
    }

    /**
     * Sends a row to the detail screen as JSON through an ACTION_NOTI_DETAIL message. Callers pass
     * a new blank ArtListData when there is no row to show.
     */
    private void goNotiDetail(Bundle data, NotiListData info) {
        if (listAdapter == null) {
            return;
        }

        if (info == null) {
            return;
        }

        // An unread row is marked read locally, and refreshNeeded is set so finishFragment
        // messages the box screen.
        if (info.getReadYn() == DefaultData.BOOLEAN.N) {
            refreshNeeded = true;
            info.setReadYn(DefaultData.BOOLEAN.Y);
        }

        listAdapter.setSelectedItem(info);
        listAdapter.notifyDataSetChanged();

        // Stamps the board's category type on the row so it travels with the JSON.
        info.setCat_type(boxData.getCat_type());

        if (data == null) {
            data = new Bundle();
        }

        try {
            // Both branches serialise the row the same way; only the extra_noti_is_artdata flag
            // tells the receiver which class it got.
            if (info instanceof ArtListData) {
                data.putBoolean("extra_noti_is_artdata", true);
                data.putString("data", JsonUtils.toJson(info));
            } else {
                data.putBoolean("extra_noti_is_artdata", false);
                data.putString("data", JsonUtils.toJson(info));
            }
            // "data2" names this list as the sender.
            data.putString("data2", IntentActions.ACTION_NOTI_LIST);
            AppLog.debug(logTag, "goNotiDetail :" + JsonUtils.toJson(info));
        } catch (Exception e) {
            // A serialisation failure is only logged, and the message is still sent with whatever
            // was already put in the bundle.
            AppLog.logErrorWithException(logTag, "goNotiDetail()", e);
        }

        sendMessage(IntentActions.ACTION_NOTI_DETAIL, data);
    }

    /**
     * noProgress false shows the pull spinner, and requestMore loads the next page. firstItemClick
     * is stored on the request as its refresh flag and read back in onRequestSuccess to decide
     * whether the first row opens.
     */
    private void requestList(boolean noProgress, boolean requestMore, boolean firstItemClick) {
        if (listAdapter == null) {
            return;
        }

        AppLog.debug(logTag, "requestList()");
        if (!noProgress) {
            listView.startRefresh();
        }

        if (requestMore) {
            // Clearing the flag first means further onLoadMore calls are ignored until the
            // response sets it again from hasMore.
            listAdapter.setReverseOrder(false);

            // The next page continues from the last loaded row. For example, a last row from page
            // 2 gives page 3, sent with that row's request date. This assumes at least one row is
            // loaded.
            NotiListData lastItem = (NotiListData) listAdapter.getLastItem();
            boardListRequest.setMobileReqDate(lastItem.getMobileReqDate());
            boardListRequest.setPage(lastItem.getCurrentPage() + 1);

        } else {
            // Fresh loads start at page 1 with no date, so onRequestSuccess replaces the old rows.
            boardListRequest.setMobileReqDate(null);
            boardListRequest.setPage(1);
        }

        boardListRequest.setRefresh(firstItemClick);
        sendRequest(noProgress, boardListRequest);
    }

    protected void requestDelete(String artNo) {
        requestWithProgress(new ArticlePasswordCheckRequest(nextSContext, artNo, ""));
    }

    private void requestCategories() {
        requestWithProgress(new BoardConfigRequest(nextSContext));
    }

    /**
     * 전체 읽음 처리
     */
    private void requestReadAll(String boardNo) {
        // Sends the board number together with this board's category type.
        requestWithProgress(new BoardCategoryRequest(nextSContext, boardNo, boxData.getCat_type()));
    }

    /**
     * 아티클 답글달기
     *
     * @param content 답글 내용
     */
    private void requestReply(String content) {
        // A reply targets the selected row's article number; with no selected row an empty article
        // number is sent.
        NotiListData item = getSelectedItem();
        String artNo = "";
        if (item != null && item instanceof ArtListData) {
            artNo = item.getArtNo();
        }
        requestWithProgress(new PostitSendRequest(nextSContext, boxData.getBoardNo(), artNo, content));
    }

    /**
     * 아티클 수정
     *
     * @param content 수정 내용
     */
    private void requestModify(String content) {
        // An edit targets the selected row's article number; with no selected row an empty article
        // number is sent.
        NotiListData item = getSelectedItem();
        String artNo = "";
        if (item != null && item instanceof ArtListData) {
            artNo = item.getArtNo();
        }
        requestWithProgress(new ArticleUpdateRequest(nextSContext, boxData.getBoardNo(), artNo, content));
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Stops the pull spinner whichever request failed.
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        }
        // For event boards, a BOD003 result shows the server message and empties the list instead
        // of going through the generic handling.
        if (response.getResultCode().equals("BOD003") && boxData.getCat_type() == CAT_TYPE.E) {
            DialogHelper.showError(getActivity(), response.getResultMessage());
            if (listAdapter == null) {
                return;
            }
            listAdapter.clear();
            listView.setEmptyViewEnabled(true);
        } else {
            super.handleResponseWithFragment(request, response, this);
        }

        // After any error that leaves the list empty, the empty view shows and the detail screen
        // is sent a blank row.
        if (listAdapter != null && listAdapter.isEmpty()) {
            listView.setEmptyViewEnabled(true);
            listAdapter.notifyDataSetChanged();
            goNotiDetail(null, new ArtListData());
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Stays false for requests that are not list requests.
        boolean addCategories = false;

        if (request instanceof BoardSearchRequest) {
            if (listAdapter == null) {
                return;
            }

            BoardSearchRequest realRequest = (BoardSearchRequest) request;

            // A page-one response replaces the rows; later pages append.
            if (realRequest.getPage() <= 1 && listAdapter.getCount() != 0) {
                listAdapter.clear();
            }

            listAdapter.setPage(realRequest.getPage());
            // True when no category filter is chosen, meaning catRemark is null or both of its
            // remark fields are empty. A catRemark with remark number "3" makes it false.
            addCategories = !(catRemark != null && (StringUtils.isValid(catRemark.getArt_remark()) || StringUtils.isValid(catRemark.getRemark_no())));
        }

        if ("P101".equals(request.getPid())) {
            if (listAdapter == null) {
                return;
            }

            // This branch casts the request to BoardSearchRequest and the response to
            // ArtListResponse, so only list requests may answer with P101.
            final List<ArtListData> dataList = ((ArtListResponse) response).parseArtList();

            boolean firstItemClick = ((BoardSearchRequest) request).isRefresh();
            boolean focusItem = StringUtils.isValid(focusInfo);
            // The response's hasMore is stored as the adapter's reverse flag, which onLoadMore
            // checks.
            listAdapter.setReverseOrder(((ArtListResponse) response).hasMore());
            listAdapter.insertAll(listAdapter.getCount(), dataList);
            listAdapter.notifyDataSetChanged();

            // 리스트가 비었을 때 처리
            if (listAdapter.isEmpty() && addCategories) {
                // With no filter, an empty result shows the empty view and opens a blank detail,
                // unless a focus article is pending.
                listView.setEmptyViewEnabled(true);

                if (!focusItem) {
                    goNotiDetail(null, new ArtListData());
                }

            } else {
                // With a category filter, an empty result also lands here. The empty view stays
                // off, and with the first-row flag set a blank ArtListData is opened.
                listView.setEmptyViewEnabled(false);

                // A pending focus article suppresses opening the first row, because the focus
                // block below selects its own row.
                if (!focusItem) {
                    switch (boxData.getCat_type()) {
                        case S:
                            if (firstItemClick) {
                                goNotiDetail(null, dataList == null || dataList.isEmpty() ? new ArtListData() : dataList.get(0));
                            }
                            break;

                        case C:
                            // Consult boards apply the same manager-or-password rule as a row
                            // click, using the first row of this page.
                            if (!firstItemClick) {
                                break;
                            }
                            if ("Y".equals(boxData.getBoardOption().getMngYn())) {
                                goNotiDetail(null, dataList == null || dataList.isEmpty() ? new ArtListData() : dataList.get(0));
                            } else {
                                View v = View.inflate(getActivity(), R.layout.view_noti_consulation_password, null);
                                final EditText textPassword = (EditText) v.findViewById(R.id.et_password);
                                DialogHelper.showConfirmDialog(getActivity(), null, -1, getString(R.string.noti_password), getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1,
                                        new ActionCallback() {
                                            @Override
                                            public void onPositive() {
                                                String password = textPassword.getText().toString();
                                                if (StringUtils.isValid(password)) {
                                                    Bundle data = new Bundle();
                                                    data.putString("textPassword", password);
                                                    goNotiDetail(data, dataList == null || dataList.isEmpty() ? new ArtListData() : dataList.get(0));
                                                }
                                            }

                                            @Override
                                            public void onNegative() {
                                            }
                                        }, v);
                            }
                            break;

                        default:
                            // Other types open the first row of this page only when the request's
                            // refresh flag was set.
                            if (firstItemClick) {
                                goNotiDetail(null, dataList == null || dataList.isEmpty() ? new ArtListData() : dataList.get(0));
                            }
                            break;
                    }
                }
            }

            // Clears the category display back to "all", selects and scrolls to the row whose
            // article number equals focusInfo, then clears focusInfo. If no row matches, nothing
            // is selected.
            if (focusItem) {
                catRemark = null;
                if (categoryText != null) {
                    categoryText.setText(R.string.category_all);
                }

                for (int i = 0; i < listAdapter.getCount(); i++) {
                    NotiListData item = (NotiListData) listAdapter.getItem(i);
                    // The cast assumes every loaded row is an ArtListData.
                    ArtListData artItem = (ArtListData) item;
                    if (focusInfo.equals(artItem.getArtNo())) {
                        listAdapter.setSelectedItem(item);
                        listView.getSwipeMenuListView().setSelection(i);
                        break;
                    }
                }
                focusInfo = null;
            }

        } else if ("P114".equals(request.getPid())) {
            if (listAdapter == null) {
                return;
            }

            // A successful read-all marks every loaded row read without reloading.
            for (NotiListData item : (List<NotiListData>) listAdapter.getItems()) {
                item.setReadYn(DefaultData.BOOLEAN.Y);
            }
            listAdapter.notifyDataSetChanged();

        } else if ("P183".equals(request.getPid())) {
            if (listAdapter == null) {
                return;
            }

            for (NotiListData item : (List<NotiListData>) listAdapter.getItems()) {
                item.setReadYn(DefaultData.BOOLEAN.Y);
            }
            listAdapter.notifyDataSetChanged();

        } else if ("P107".equals(request.getPid())) {
            if (listAdapter == null) {
                return;
            }

            // Confirms the deletion, then reloads page one and opens the first row.
            DialogHelper.showDialog(getActivity(), getString(R.string.noti), getString(R.string.noti_delete_confirm));
            listAdapter.clear();

            requestList(true, false, true);

        } else if ("P108".equals(request.getPid())) {
            if (listAdapter == null) {
                return;
            }

            // Clears the list and the memo input, then reloads page one and opens the first row.
            listAdapter.clear();

            resetMemoInput();

            requestList(true, false, true);

        } else if ("P109".equals(request.getPid())) {
            if (listAdapter == null) {
                return;
            }

            // Same as P108, except the reload does not open the first row.
            listAdapter.clear();

            resetMemoInput();

            requestList(true, false, false);
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                try {
                    // Code 1 comes from the category header. If parsing fails, catRemark keeps its
                    // previous value, and the reload below still runs when that value is not null.
                    catRemark = JsonUtils.fromJson(data.getStringExtra("data"), CatRemarkData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listAdapter == null || catRemark == null) {
                    return;
                }

                if (categoryText != null) {
                    categoryText.setText(catRemark.getArt_remark());
                }
                ((BoardArticleListRequest) boardListRequest).setRemarkNo(catRemark.getRemark_no());
                // Clears the list, then reloads page one with the chosen remark number set on the
                // shared request.
                listAdapter.clear();
                requestList(true, false, true);
                break;

            case 2:
                // Code 2 comes from the write screen. The bundle holds only the refresh flag set
                // to false, so readArguments keeps the board data and request, and the list
                // reloads without opening the first row.
                Bundle returnData = new Bundle();
                try {
                    returnData.putBoolean(extraIsListDetailRefresh, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onInitData(returnData);
        }
    }

    @Override
    public void onInitData(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        // The request is rebuilt only when the bundle carries "data"; otherwise the category, type
        // and board number already set stay in place.
        readArguments(bundle);

        // When returning from a folder hierarchy, the child back stack is cleared through a
        // handler post, which runs after this call returns.
        if (bundle.containsKey("extra_noti_depth_list")) {
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        clearBackStack();
                    }
                });
            }
        }

        // 상세 리스트와 동기화
        if (listAdapter != null && listAdapter.getSelectedItem() != null) {
            // If the detail screen shows a different article than the selected row, the selection
            // is cleared so the list does not highlight the wrong row.
            NotiDetailFragment detailFrag = (NotiDetailFragment) getFragmentManager().findFragmentByTag(IntentActions.ACTION_NOTI_DETAIL);
            NotiDetailData detailData = detailFrag != null ? detailFrag.getDetailData() : null;
            if (detailData != null && listAdapter.getSelectedItem() instanceof NotiListData) {
                NotiListData item = (NotiListData) listAdapter.getSelectedItem();
                if (!detailData.getArtNo().equals(item.getArtNo())) {
                    listAdapter.setSelectedItem(null);
                    listAdapter.notifyDataSetChanged();
                }
            }
        }

        // Reloads page one with the spinner. The first row opens unless the bundle sets
        // extraIsListDetailRefresh to false.
        requestList(false, false, bundle.getBoolean(extraIsListDetailRefresh, true));

        refreshNeeded = true;
    }

    @Override
    public void finishFragment() {
        // 리더 뷰 상태 제거
        ReaderListFragment readerFrag = (ReaderListFragment) getFragmentManager().findFragmentByTag(IntentActions.ACTION_NOTI_READER);
        // The reader fragment's child stack is popped first, then this fragment's own.
        if (readerFrag != null) {
            readerFrag.popChildBackStack();
        }

        popChildBackStack();
        // With depth data, the box screen gets the depth list, the parent path of this board's
        // folder found by findParentPath, and selectedDepth as JSON under the focus-info key.
        if (depthList != null) {

            Bundle returnData = new Bundle();

            try {
                returnData.putString("extra_noti_depth_list", JsonUtils.toJson(depthList));
                returnData.putString(
                        "extra_noti_select_depth",
                        JsonUtils.toJson(((NotiMainActivity) getActivity()).findParentPath(this.depthList, boxData.getDir_cd())));
                returnData.putString("extra_noti_focus_info", JsonUtils.toJson(this.selectedDepth));
            } catch (Exception e) {
                e.printStackTrace();
            }

            sendMessage(IntentActions.ACTION_NOTI_BOX, returnData);

        } else if (refreshNeeded) {
            sendMessage(IntentActions.ACTION_NOTI_BOX, null);
        }
    }
}
