/*
 * Shows the articles of a project's boards in a swipe list with two header rows, one for picking
 * the board and one for picking the category. Creation reads an optional push redirect payload,
 * builds the views, and requests the project's board list ("P098"). When that list arrives, the
 * first board and its first category are selected and the first article page ("P101") is
 * requested. Later pages load on scroll while the adapter's more flag is set. Picking a board or
 * category, pull-to-refresh, or returning from the write or detail screen reloads page 1.
 * selectedBoard, selectedCategory and boardAdapter are the state these steps share, and each
 * page-1 response replaces the adapter.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.board.adapter.ArtListAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.ArtListAdapter2;
import com.ixriren.bizbox.next.tab.board.adapter.BoardAdapterBase;
import com.ixriren.bizbox.next.tab.board.data.ArtListData;
import com.ixriren.bizbox.next.tab.board.data.CAT_TYPE;
import com.ixriren.bizbox.next.tab.board.data.CatRemarkData;
import com.ixriren.bizbox.next.tab.board.data.NotiBoxData;
import com.ixriren.bizbox.next.tab.board.data.NotiListData;
import com.ixriren.bizbox.next.tab.board.request.BoardArticleListRequest;
import com.ixriren.bizbox.next.tab.board.request.ProjectBoardRequest;
import com.ixriren.bizbox.next.tab.board.response.ArtListResponse;
import com.ixriren.bizbox.next.tab.board.response.NotiBoxListResponse;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.push.data.PushProject;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.wms.data.WmsMenuTypeData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 파일명 : WmsProjectBoardFragment.java
 * <p/>
 * 설   명 : WMS프로젝트 게시판 화면에서 사용되는 프래그먼트
 */
@SuppressWarnings("ConstantConditions")
public class WmsProjectBoardFragment extends BaseFragment {

    /**
     * These request codes are passed through the parent fragment's startActivityForResult, and the
     * results are handled in onActivityResult2.
     */
    protected static final int REQUEST_REFRESH = 2;
    protected static final int REQUEST_BOARD_MENU = 3;
    protected static final int REQUEST_CATEGORY_MENU = 4;
    protected static final int REQUEST_NOTICE_DETAIL = 5;
    public static final String EXTRA_IS_LIST_DETAIL_REFRESH = "extra_is_list_detail_refresh";

    /**
     * Must be set before onCreate2. Otherwise loadProjectBoard sends no request and the list stays
     * empty.
     */
    private WmsProjectDetailData projectDetail;
    private CommonSwipeListView swipeListView;
    /**
     * Replaced on every page-1 response so the row layout matches the selected board's category
     * type.
     */
    private BoardAdapterBase boardAdapter;
    private View boardHeaderView;
    private View categoryHeaderView;
    /**
     * Null until the board-list response arrives. The board header picker stays inactive while
     * this is null or empty.
     */
    private List<NotiBoxData> boardList;
    private NotiBoxData selectedBoard;
    private List<CatRemarkData> categoryList;
    private CatRemarkData selectedCategory;
    /**
     * Filled from the "redirect_data" argument in loadArguments.
     */
    private PushProject pushProject;
    private boolean isRefreshing;

    // region constructor

    public WmsProjectBoardFragment() {
        setFragmentTag(IntentActions.WMS_PROJECT_BOARD);
    }

    public void setProjectDetail(WmsProjectDetailData pd) {

        projectDetail = pd;
    }

    // endregion

    // region override method

    @Override
    public void onCreate2(Bundle savedInstanceState) {

        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_wms_project_board);
        // Arguments and views are prepared before the first request, because the response handlers
        // use swipeListView and the header views.
        loadArguments();
        initViews();
        // The first board-list load runs in the foreground.
        loadProjectBoard(true);
    }

    /**
     * A missing or unparsable "redirect_data" argument only prints the exception and leaves
     * pushProject null.
     */
    private void loadArguments() {

        try {
            Bundle args = getArguments();
            if (args != null) {
                if (args.containsKey("redirect_data")) {
                    try {
                        pushProject = JsonUtils.fromJson(args.getString("redirect_data"), PushProject.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

        // Reloads page 1 only after a board has been selected, which happens once the board-list
        // response has been handled.
        if (selectedBoard != null) {
            loadBoardPage(false, 0);
        }
    }

    @Override
    public void onStop() {

        super.onStop();
        // With write permission for the project menu, the write button is shown once at least one
        // board exists. Without that permission, it is hidden only while no boards are loaded.
        if (BizboxNextApplication.isWritablePermission(MenuType.PROJECT, getContext(), nextSContext)) {
            if (swipeListView != null) {
                if (boardList != null && !boardList.isEmpty()) {
                    swipeListView.setFloatingButtonVisible(true);
                }
            }
        } else {
            if (swipeListView != null) {
                if (boardList == null || boardList.isEmpty()) {
                    swipeListView.setFloatingButtonVisible(false);
                }
            }
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {

        // Shared error handling runs first. Then the progress indicator and the refresh spinner
        // are stopped.
        super.handleResponseWithFragment(request, response, this);
        finishLoading(false);
        // A failed board-list request hides the write button.
        if (request.getPid().equals("P098")) {
            // A failed board-list request hides the write button.
            swipeListView.setFloatingButtonVisible(false);
        } else if (request.getPid().equals("P101")) {
            // A failed first-page article request empties the current rows, so a failed refresh
            // does not leave stale articles shown.
            if (((BoardArticleListRequest) request).getPage() <= 1) {
                boardAdapter.clear();
                boardAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

        // Only requests that are not secure start the pull-to-refresh spinner. In
        // onRequestSuccess, isSecure is also the foreground flag passed on to the follow-up page
        // load.
        if (request != null && !request.isSecure()) {
            setRefreshing(true);
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

        if (request.getPid().equals("P098")) {
            NotiBoxListResponse boardResponse = (NotiBoxListResponse) response;
            boardList = boardResponse.parseBoardList();
            if(boardList != null && !boardList.isEmpty()) {
                // The first board becomes the default selection, and its first page is requested
                // with the same foreground flag as the board-list request.
                selectBoard(boardList.get(0));
                loadBoardPage(request.isSecure(), 0);
                swipeListView.setFloatingButtonVisible(true);
                swipeListView.setEmptyViewEnabled(false);
            }
            else {
                // 빈 게시판
                swipeListView.setFloatingButtonVisible(false);
                // With no boards there is no article request to follow, so loading is finished
                // here and the empty view is shown instead.
                swipeListView.setEmptyViewEnabled(true);
                boardAdapter.notifyDataSetChanged();
                finishLoading(true);
            }
        } else if (request.getPid().equals("P101")) {
            finishLoading(true);
            BoardArticleListRequest artListRequest = (BoardArticleListRequest) request;
            ArtListResponse artListResponse = (ArtListResponse) response;
            if ((artListRequest).getPage() <= 1) {
                if(selectedBoard.getCat_type() == CAT_TYPE.I) {
                    boardAdapter = new ArtListAdapter2(getActivity(), R.layout.view_list_row_noti_list_webzine, new ArrayList<ArtListData>());
                } else {
                    boardAdapter = new ArtListAdapter(getActivity(), R.layout.view_list_row_noti_list, new ArrayList<ArtListData>());
                }
                swipeListView.setListAdapter(boardAdapter);
                boardAdapter.clear();
            }

            List<ArtListData> artList = artListResponse.parseArtList();
            // The response's more flag is stored on the adapter, and onLoadMore checks it.
            // loadBoardPage clears it before requesting the next page, so repeated scrolls send
            // nothing until this response sets it again.
            boardAdapter.setReverseOrder(artListResponse.hasMore());
            // New articles are appended after the rows already shown.
            boardAdapter.insertAll(boardAdapter.getCount(), artList);
            boardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

        super.onActivityResult2(requestCode, resultCode, data);
        // Cancelled or failed result screens change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_BOARD_MENU) {
            try {
                // The selection screen returns the chosen item as JSON. A board is matched on both
                // board number and title. If nothing matches, the current board stays, but page 1
                // is still reloaded.
                WmsMenuTypeData typeData = JsonUtils.fromJson(data.getStringExtra("data"), WmsMenuTypeData.class);
                for (NotiBoxData board : boardList) {
                    if (board.getBoardNo().equals(typeData.getCode()) && board.getBoard_title().equals(typeData.getName())) {
                        // selectBoard also resets the category to the new board's first category.
                        selectBoard(board);
                        break;
                    }
                }
                loadBoardPage(false, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CATEGORY_MENU) {
            try {
                WmsMenuTypeData typeData = JsonUtils.fromJson(data.getStringExtra("data"), WmsMenuTypeData.class);
                for (CatRemarkData category : categoryList) {
                    // A category is matched on both remark number and remark text. Without a
                    // match, the previous selectedCategory is kept.
                    if (category.getRemark_no().equals(typeData.getCode()) && category.getArt_remark().equals(typeData.getName())) {
                        selectedCategory = category;
                        break;
                    }
                }
                setCategoryName(selectedCategory.getArt_remark());
                loadBoardPage(false, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else if(requestCode == REQUEST_REFRESH) {
            // Returning from the write screen reloads page 1 so a new article appears.
            loadBoardPage(false, 0);
        }
        else if(requestCode == REQUEST_NOTICE_DETAIL) {
            // Returning from an article's detail screen also reloads page 1.
            loadBoardPage(false, 0);
        }
    }

    @Override
    public void finishFragment() {

        // Back navigation is handed to the parent project view fragment. Nothing happens when
        // there is no parent.
        WmsProjectViewFragment fragment = (WmsProjectViewFragment) getParentFragment();
        if(fragment != null) {
            fragment.navigateBack();
        }
    }

    // endregion

    // region private method

    private void setCategoryName(String name) {

        // Both header rows inflate the same layout, so each helper looks up the name view inside
        // its own header.
        TextView tvCategory = (TextView) categoryHeaderView.findViewById(R.id.tv_board_name);
        tvCategory.setText(name);
    }

    private void setBoardName(String name) {

        TextView tvBoard = (TextView) boardHeaderView.findViewById(R.id.tv_board_name);
        tvBoard.setText(name);
    }

    private void initViews() {

        swipeListView = (CommonSwipeListView) findView(R.id.lv_wms_project_board_list);
        // The write button opens the write screen with the board number, the category list as
        // JSON, the category type name and a project flag. It is started from the parent so the
        // result comes back under REQUEST_REFRESH.
        swipeListView.setOnClickFloatingButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedBoard == null) {
                    return;
                }
                Intent intent = IntentFactory.createIntent(true, IntentActions.BOARD_WRITE);
                intent.putExtra("boardNo", selectedBoard.getBoardNo());
                try {
                    intent.putExtra("cat_remark", JsonUtils.toJson(selectedBoard.getBoardOption().getCat_remark()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("cat_type", selectedBoard.getCat_type().name());
                intent.putExtra("project_board", true);
                getParentFragment().startActivityForResult(intent, REQUEST_REFRESH);
            }
        });

        // 게시판 목록에 타입에 따라서 다른 아답터를 생성한다.
        if(selectedBoard != null && selectedBoard.getCat_type() == CAT_TYPE.I) {
            // On first creation selectedBoard is still null, so the plain adapter is used until
            // the first page-1 response replaces it.
            boardAdapter = new ArtListAdapter2(getActivity(), R.layout.view_list_row_noti_list_webzine, new ArrayList<ArtListData>());
        } else {
            boardAdapter = new ArtListAdapter(getActivity(), R.layout.view_list_row_noti_list, new ArrayList<ArtListData>());
        }
        swipeListView.setListAdapter(boardAdapter);

        boardHeaderView = View.inflate(getActivity(), R.layout.view_list_row_wms_project_board, null);
        // The headers are added as non-selectable list rows, so list positions include them. Item
        // lookups go through getItemAtPosition, which accounts for the headers.
        swipeListView.getSwipeMenuListView().addHeaderView(boardHeaderView, null, false);
        TextView tvBoardHeader = (TextView) boardHeaderView.findViewById(R.id.tv_header_name);
        tvBoardHeader.setText(R.string.wms_project_board_select);
        setBoardName("");
        boardHeaderView.findViewById(R.id.lv_board_click).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The board picker does nothing until the board list has loaded.
                if (boardList == null || boardList.isEmpty()) {
                    return;
                }
                Intent intent = IntentFactory.createIntent(true, IntentActions.WMS_MENU_SELECT);
                // Menu kind 0 asks the selection screen for a board, and kind 1 asks it for a
                // category.
                intent.putExtra("extra_menu_kind", 0);
                try {
                    intent.putExtra("data", JsonUtils.toJson(boardList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getParentFragment().startActivityForResult(intent, REQUEST_BOARD_MENU);
            }
        });

        categoryHeaderView = View.inflate(getActivity(), R.layout.view_list_row_wms_project_board, null);
        swipeListView.getSwipeMenuListView().addHeaderView(categoryHeaderView, null, false);
        TextView tvCategoryHeader = (TextView) categoryHeaderView.findViewById(R.id.tv_header_name);
        tvCategoryHeader.setText(R.string.wms_project_board_category);
        setCategoryName("");
        categoryHeaderView.findViewById(R.id.lv_board_click).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (categoryList == null || categoryList.isEmpty()) {
                    return;
                }
                Intent intent = IntentFactory.createIntent(true, IntentActions.WMS_MENU_SELECT);
                intent.putExtra("extra_menu_kind", 1);
                try {
                    intent.putExtra("data", JsonUtils.toJson(categoryList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getParentFragment().startActivityForResult(intent, REQUEST_CATEGORY_MENU);
            }
        });

        swipeListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh retries the board list while no board is selected. Otherwise it
                // reloads page 1 of the current board.
                if (selectedBoard == null) {
                    loadProjectBoard(false);
                } else {
                    loadBoardPage(false, 0);
                }
            }

            @Override
            public void onLoadMore() {

                // The next page is requested only when the last article response reported more
                // items.
                if (boardAdapter.isReverseOrder()) {
                    loadBoardPage(false, 1);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                NotiListData data = (NotiListData) parent.getItemAtPosition(position);
                onNoticeClicked(data);
            }
        });
        swipeListView.setOnClickSearch(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The search fragment receives the current board and category as JSON and is shown
                // in the child search container.
                if (selectedBoard == null) {
                    return;
                }
                WmsProjectBoardSearchFragment searchFrag = new WmsProjectBoardSearchFragment();
                Bundle bundle = new Bundle();
                try {
                    bundle.putString("data", JsonUtils.toJson(selectedBoard));    // 게시판 정보
                    bundle.putString("data2", JsonUtils.toJson(selectedCategory)); // 카테고리 정보
                } catch (Exception e) {
                    e.printStackTrace();
                }
                searchFrag.setArguments(bundle);

                switchChildContent(searchFrag, R.id.ll_search_layout, true, searchFrag.getFragmentTag());
            }
        });
    }

    /**
     * Category type C asks for a password unless the board option's mngYn is "Y", in which case
     * the article opens directly. Type S does nothing, and every other type opens the article
     * directly.
     */
    private void onNoticeClicked(NotiListData data) {

        switch (selectedBoard.getCat_type()) {
            case C:
                if ("Y".equals(selectedBoard.getBoardOption().getMngYn())) {
                    openNoticeDetail(null, data);
                    break;
                }
                //Consulation 게시판인 경우 비밀번호 입력을 요구한다.
                final View pwdContent = View.inflate(getActivity(), R.layout.view_noti_consulation_password, null);
                final EditText etPassword = (EditText) pwdContent.findViewById(R.id.et_password);
                DialogHelper.showConfirmDialog(getActivity(), null, -1, getString(R.string.noti_password),
                        getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1, new ActionCallback() {

                    @Override
                    public void onPositive() {

                        String password = etPassword.getText().toString();
                        // An empty password opens nothing. A non-empty one travels to the detail
                        // screen as the "textPassword" extra.
                        if (StringUtils.isNotEmpty(password)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("textPassword", password);
                            openNoticeDetail(bundle, data);
                        }
                    }

                    @Override
                    public void onNegative() {

                    }
                }, pwdContent);
                break;
            case S:
                break;
            default:
                openNoticeDetail(null, data);
                break;
        }
    }

    private void openNoticeDetail(Bundle bundle, NotiListData data) {

        // The row is marked read locally and redrawn before the detail opens. The board's category
        // type is copied onto the item so the detail screen receives it inside the JSON.
        data.setReadYn(DefaultData.BOOLEAN.Y);
        boardAdapter.notifyDataSetChanged();
        data.setCat_type(selectedBoard.getCat_type());

        Intent intent = IntentFactory.createIntent(true, IntentActions.BOARD_DETAIL);
        try {
            intent.putExtra("data", JsonUtils.toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Started from the parent so the result returns under REQUEST_NOTICE_DETAIL and triggers a
        // reload.
        getParentFragment().startActivityForResult(intent, REQUEST_NOTICE_DETAIL);
    }

    private void loadProjectBoard(boolean isForeground) {

        if (projectDetail == null) {
            return;
        }
        ProjectBoardRequest request = new ProjectBoardRequest(nextSContext);
        // The board list is requested for this project's sequence.
        request.setProjectId(projectDetail.getPrjSeq());
        sendRequest(isForeground, request);
    }

    /**
     * Type 0 requests page 1 with no mobile request date. Type 1 requests the page after the last
     * row, using that row's date: a last row on page 2 gives a request for page 3. Other values
     * send the request with its defaults. selectedBoard must already be set.
     */
    private void loadBoardPage(boolean isForeground, int type) {

        BoardArticleListRequest request = new BoardArticleListRequest(nextSContext, selectedBoard.getBoardNo());
        if (type == 0) {
            request.setMobileReqDate(null);
            request.setPage(1);
        } else if (type == 1) {
            // Clearing the more flag first keeps a second scroll from sending the same page
            // request again.
            boardAdapter.setReverseOrder(false);
            NotiListData lastItem = (NotiListData) boardAdapter.getLastItem();
            request.setMobileReqDate(lastItem.getMobileReqDate());
            request.setPage(lastItem.getCurrentPage() + 1);
        }
        // The category filter is applied only when a category is selected.
        if (selectedCategory != null) {
            request.setRemarkNo(selectedCategory.getRemark_no());
        }
        sendRequest(isForeground, request);
    }

    private void setRefreshing(boolean isRefreshing) {

        // Guards calls that arrive before initViews has created the list.
        if (swipeListView == null) {
            return;
        }
        if (isRefreshing) {
            swipeListView.startRefresh();
        } else {
            swipeListView.stopRefresh();
        }
    }

    private void finishLoading(boolean isForeground) {

        // Stops the progress indicator for the given foreground flag and always stops the refresh
        // spinner.
        hideProgress(isForeground);
        setRefreshing(false);
    }

    private void selectBoard(NotiBoxData data) {

        selectedBoard = data;
        setBoardName(selectedBoard.getBoard_title());
        // Selecting a board always reselects its category, either the first of its categories or
        // the "all" label.
        selectCategory(selectedBoard.getBoardOption().getCat_remark());
    }

    private void selectCategory(ArrayList<CatRemarkData> data) {

        categoryList = data;
        if (categoryList != null && !categoryList.isEmpty()) {
            selectedCategory = categoryList.get(0);
            setCategoryName(selectedCategory.getArt_remark());
        } else {
            // For a board without categories, only the label is changed and selectedCategory is
            // left as it was.
            setCategoryName(getString(R.string.category_all));
        }
    }

    // endregion

    // region public method

    public void setRefreshFlag(boolean isRefreshing) {

        this.isRefreshing = isRefreshing;
    }

    // endregion
}
