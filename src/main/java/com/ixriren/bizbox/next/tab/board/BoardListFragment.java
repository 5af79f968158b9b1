/*
 * Runs the board tab screen, which has three parts: a row of at most four top tabs (recent,
 * favorites, boards), a list of articles or favorite boards for the chosen tab, and a folder
 * browser over the board tree that can be expanded in place of that list. Requests go out through
 * sendRequest or requestWithProgress, and every successful reply comes back to onRequestSuccess,
 * which picks a branch by protocol id to refill the tab row, the article list, the favorites list,
 * the folder list or the title badge. BoxListAdapter keeps the folder path: a stack of ancestor
 * boxes plus the current and parent box. restoreBoxState rebuilds that path from JSON arguments,
 * and the folder-list reply extends it. selectedBox and listAdapter are set together in
 * selectTopMenuItem and then read by the click, refresh, paging and reply code.
 */
package com.ixriren.bizbox.next.tab.board;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.DebugLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.board.adapter.BoardAdapterBase;
import com.ixriren.bizbox.next.tab.board.adapter.NotiBoxAdapter;
import com.ixriren.bizbox.next.tab.board.adapter.NotiListAdapter2;
import com.ixriren.bizbox.next.tab.board.data.ArtListData;
import com.ixriren.bizbox.next.tab.board.data.BoardPathListData;
import com.ixriren.bizbox.next.tab.board.data.CAT_TYPE;
import com.ixriren.bizbox.next.tab.board.data.NotiBoxData;
import com.ixriren.bizbox.next.tab.board.data.NotiDetailData;
import com.ixriren.bizbox.next.tab.board.data.NotiListData;
import com.ixriren.bizbox.next.tab.board.request.BoardOptionRequest;
import com.ixriren.bizbox.next.tab.board.request.BoardSearchAltRequest;
import com.ixriren.bizbox.next.tab.board.request.BoardSearchDescRequest;
import com.ixriren.bizbox.next.tab.board.request.BoardSearchRequest;
import com.ixriren.bizbox.next.tab.board.request.BoardViewModeRequest;
import com.ixriren.bizbox.next.tab.board.request.NotiBoxRequest;
import com.ixriren.bizbox.next.tab.board.response.ArtListAltResponse;
import com.ixriren.bizbox.next.tab.board.response.ArtListPagedResponse;
import com.ixriren.bizbox.next.tab.board.response.NotiBoxBoardListResponse;
import com.ixriren.bizbox.next.tab.board.response.NotiBoxPagedResponse;
import com.ixriren.bizbox.next.tab.board.response.NotiBoxPlainResponse;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.home.request.AlertCountRequest;
import com.ixriren.bizbox.next.tab.home.response.AlertCountResponse;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.TouchLinearLayout;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 게시판 메인 Fragment
 *
 */
public class BoardListFragment extends BaseFragment {
    private static final String TAG = "h";

    /**
     * Bundle key that onInitData reads as the isChecked flag for requestTopMenu. In mode 1 the
     * flag travels through the view-mode reply into requestArtList as isForceSelectArt, and that
     * decides whether the first article is opened automatically.
     */
    public static final String EXTRA_IS_LIST_DETAIL_REFRESH = "extra_is_list_detail_refresh";

    /**
     * Adapter for the folder browser. It binds board and folder rows and also holds the browsing
     * path. The move-up click pops from it, and the folder-list reply sets the current and parent
     * box and pushes the parent when the request is not a new entry.
     */
    class BoxListAdapter extends BaseListAdapter<NotiBoxData> {

        /**
         * Ancestors above parentBox, with the nearest one on top. When moving up, a pop gives the
         * folder to show, and a peek right after gives that folder's own parent.
         */
        private Stack<NotiBoxData> boxStack;
        private NotiBoxData currentBox;
        private NotiBoxData parentBox;

        public BoxListAdapter(Context context, int resourceId, List<NotiBoxData> objects) {
            super(context, resourceId, objects);
            this.boxStack = new Stack<NotiBoxData>();
            this.currentBox = null;
            this.parentBox = null;
        }

        @Override
        public void bindView(int position, NotiBoxData item, View view, ViewGroup parent) {
            LinearLayout boxLayout = (LinearLayout) view.findViewById(R.id.ll_list_box_layout);

            int dipRes;

            // The row indent depends on whether the move-up bar is showing. Inside a folder the
            // bar is visible and rows are indented 28dp; at the root they are indented 14dp. The
            // value is converted to pixels, so at a density of 2.0, 28dp becomes 56px. The reply
            // handler sets the bar's visibility before it notifies the adapter, so rows are bound
            // with the right indent.
            if (BoardListFragment.this.moveUpFolderLayout.getVisibility() == View.VISIBLE) {
                dipRes = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getContext().getResources()
                        .getDisplayMetrics());
            } else {
                dipRes = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getContext().getResources()
                        .getDisplayMetrics());
            }

            boxLayout.setPadding(dipRes, boxLayout.getPaddingTop(), boxLayout.getPaddingRight(),
                    boxLayout.getPaddingBottom());

            ImageView icon = (ImageView) view.findViewById(R.id.iv_box_icon);
            TextView boxName = (TextView) view.findViewById(R.id.tv_box_name);
            TextView boxCount = (TextView) view.findViewById(R.id.tv_box_count);

            // 초기화
            icon.setImageDrawable(null);
            // The name and count are cleared along with the icon because row views are reused.
            // Folder rows never set a count, so without this step a folder could show the count
            // left over from a board row.
            boxName.setText(null);
            boxCount.setText(null);

            // Every category other than FOLDER is drawn as a board with an unread/total count, and
            // the board title is shown in both cases.
            if (item.getCat_type() != CAT_TYPE.FOLDER) {
                icon.setImageResource(R.drawable.list_mail_icon_03);
                boxName.setText(item.getBoard_title());

                int totalArt = item.getTotal_art_cnt();
                int notReadArt = item.getNot_read_cnt();

                // A zero or negative unread count uses textcol3, and any positive count uses
                // textcol5, so boards with unread posts stand out.
                if (notReadArt <= 0) {
                    boxCount.setTextColor(BoardListFragment.this.getResources().getColor(R.color.textcol3));
                } else {
                    boxCount.setTextColor(BoardListFragment.this.getResources().getColor(R.color.textcol5));
                }

                // For example, 3 unread out of 40 posts shows as "3/40".
                boxCount.setText(notReadArt + "/" + totalArt);
            } else {
                icon.setImageResource(R.drawable.list_mail_icon_05);
                boxName.setText(item.getBoard_title());
            }
        }

        public void setCurrentBox(NotiBoxData item) {
            this.currentBox = item;
        }

        public NotiBoxData getCurrentBox() {
            return this.currentBox;
        }

        public void setParentBox(NotiBoxData item) {
            this.parentBox = item;
        }

        public NotiBoxData getParentBox() {
            return this.parentBox;
        }

        /**
         * A null is ignored, so the stack never holds null and a null from popBox or peekBox can
         * only mean the stack is empty. This lets the folder-list reply push a null parent at the
         * root without checking first.
         */
        public void pushBox(NotiBoxData item) {
            if (item == null)
                return;

            this.boxStack.push(item);
        }

        /**
         * Returns null on an empty stack instead of letting Stack throw EmptyStackException. The
         * move-up handler checks for that null before making a request.
         */
        public NotiBoxData popBox() {
            if (this.boxStack.isEmpty())
                return null;

            return this.boxStack.pop();
        }

        public NotiBoxData peekBox() {
            if (this.boxStack.isEmpty())
                return null;

            return this.boxStack.peek();
        }

        public boolean isStackEmpty() {
            return this.boxStack.isEmpty();
        }

        public void clearBoxStack() {
            this.boxStack.clear();
        }

        public int boxStackSize() {
            return this.boxStack.size();
        }

        /**
         * Clears the whole browsing path. It is called when the menu collapses, before a restore,
         * and when a folder-list reply reports missing data.
         */
        public void resetBoxState() {
            clearBoxStack();

            setCurrentBox(null);
            setParentBox(null);
        }

    }

    // Data
    private BoardAdapterBase listAdapter = null;
    /**
     * Folder list view. Item clicks either open a board or go down into a folder, and the P291
     * reply handler scrolls it.
     */
    private ListView boxListView;
    private BoxListAdapter boxAdapter;
    /**
     * The top tab that is currently selected, or null. Item clicks, pull-to-refresh, search and
     * requestArtList all branch on its category. createTopMenuItem swaps it for the fresh item of
     * the same category whenever the tab row is rebuilt.
     */
    private NotiBoxData selectedBox;
    /**
     * Board path taken from the arguments. The first folder-list reply made with isActive false
     * uses it once, to scroll to the board with the same board number, and then sets it back to
     * null. Collapsing the menu also clears it.
     */
    private BoardPathListData focusBoxPath;
    /**
     * True while the folder browser is shown in place of the article list. onInitData reads it to
     * choose what to reload.
     */
    private boolean boxMenuExpanded;

    // View
    private android.os.Handler handler = new android.os.Handler();
    private GroupLinearLayout topMenuLayout;
    /**
     * Bar for moving up a folder. bindView reads its visibility to choose the row indent, so it
     * must be updated before the folder adapter is notified.
     */
    private View moveUpFolderLayout;
    private CommonSwipeListView noticeListView;

    // 생성자
    public BoardListFragment() {
        // Registers the tag that finishFragment and the detail messages use to identify this
        // screen.
        setFragmentTag(IntentActions.TAG_BOARD_LIST);
    }

    // [+] LifeCycle

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        setContentView(R.layout.fragment_noti_top_menu);

        // The folder adapter must exist before restoreBoxState runs, because the restore writes
        // into its stack. bindViews comes later because it attaches this adapter to the list. The
        // top-menu request goes last, in mode 2 after a restore so the reply expands the folder
        // menu, and in mode 0 otherwise so the reply selects a tab.
        this.boxAdapter = new BoxListAdapter(getActivity(), R.layout.view_list_row_box, new ArrayList<>());

        // 복원
        boolean isRestore = restoreBoxState(getArguments());

        // 구성
        bindViews();

        // 메뉴 설정
        setupTitleButtons();

        // 게시판 구분 요청
        requestBoxList(false);

        // 데이터 요청 (2: 갱신, 0: 기본)
        requestTopMenu(true, (isRestore ? 2 : 0), true);
    }

    /**
     * 게시판 상태 복원 처리
     * @param extra
     * @return 복원 성공여부
     */
    private boolean restoreBoxState(Bundle extra) {
        // Returns false when there is no bundle or no depth list. Otherwise it returns true, even
        // when no selected path was given. Each value arrives as a JSON string, and a parse error
        // is only printed, so any values parsed before the error are kept.
        if (extra == null)
            return false;

        ArrayList<BoardPathListData> depthList = null;
        BoardPathListData selectPath = null;

        try {
            if (extra.containsKey("extra_noti_depth_list"))
                depthList = JsonUtils.fromJsonType(extra.getString("extra_noti_depth_list"),
                        new TypeReference<ArrayList<BoardPathListData>>() {
                        });

            if (extra.containsKey("extra_noti_select_depth"))
                selectPath = JsonUtils.fromJson(extra.getString("extra_noti_select_depth"), BoardPathListData.class);

            // focus path 생성
            if (extra.containsKey("extra_noti_focus_info"))
                this.focusBoxPath = JsonUtils.fromJson(extra.getString("extra_noti_focus_info"), BoardPathListData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no depth list nothing is restored, although focusBoxPath may already have been set
        // above.
        if (depthList == null)
            return false;

        // 복원
        this.boxAdapter.resetBoxState();

        // When a depth list exists but no directory code was selected, the path is left empty and
        // true is returned, so the caller still requests mode 2 and the browser opens at the root.
        if (selectPath == null || !StringUtils.isNotEmpty(selectPath.getDir_cd()))
            return true;

        NotiBoxData currentBox;

        NotiMainActivity activity = (NotiMainActivity) getActivity();
        // The host activity must be a NotiMainActivity, because it is asked to find the parent of
        // the selected directory within the depth list.
        BoardPathListData parentPath = activity.findParentPath(depthList, selectPath.getDir_cd());

        // Walks the depth list from the root. Entries that are neither the parent nor the target
        // are pushed, the parent becomes parentBox, and reaching the target sets currentBox and
        // ends the loop. For example, with a list [A, B, C, D] where D is selected and C is its
        // parent, the result is stack [A, B], parent C and current D.
        for (int i = 0; i < depthList.size(); i++) {
            BoardPathListData path = depthList.get(i);

            currentBox = new NotiBoxData();
            currentBox.setDir_cd(path.getDir_cd());
            currentBox.setDir_lvl(path.getDir_lvl());
            // A dir_form of "F" makes a folder, and any other form is restored as CAT_TYPE.L.
            currentBox.setCat_type(path.getDir_form().equals("F") ? CAT_TYPE.FOLDER : CAT_TYPE.L);
            currentBox.setBoard_title(path.getDir_nm());

            boolean isContainParent = path.getDir_cd().equals(parentPath.getDir_cd());
            boolean isContainTarget = path.getDir_cd().equals(selectPath.getDir_cd());

            if (!isContainParent && !isContainTarget) {
                this.boxAdapter.pushBox(currentBox);
            } else {
                if (isContainParent) {
                    this.boxAdapter.setParentBox(currentBox);

                } else if (isContainTarget) {
                    this.boxAdapter.setCurrentBox(currentBox);
                    break;
                }
            }
        }

        return true;
    }

    /**
     * TitleView - 우측 두번째 버튼 설정
     */
    private void setupTitleButtons() {
        // The notice button is shown only when protocol P353 is available and the version check
        // with 404 passes. The click handler and requestBoxList check the same condition.
        if (this.nextSContext.isProtocolUrl("P353") && this.nextSContext.isSetUpVersionCheck(404)) {
            getTitleView().setRightSecondButton(CommonTitleView.TYPE_NOTICE);
        } else {
            getTitleView().setRightSecondButton(CommonTitleView.TYPE_NONE);
        }
    }

    @Override
    public void onTitleButtonClick(int buttonType) {
        super.onTitleButtonClick(buttonType);
        switch (buttonType) {
            case CommonTitleView.TYPE_NOTICE:
                if (this.nextSContext.isProtocolUrl("P353") && this.nextSContext.isSetUpVersionCheck(404)) {
                    Intent intent = new Intent(IntentActions.ACTION_ALERT_SETTING);
                    intent.putExtra("extra_event_type", MenuType.BOARD.name());
                    // Opens the board alert settings with request code 1, passing the BOARD menu
                    // type as the event type.
                    startActivityForResult(intent, 1);
                }
                break;
            default:
                break;
        }
    }

    private void bindViews() {
        // 접근 경로 Adapter 설정 (게시판 리스트)
        this.boxListView = (ListView) findView(R.id.lv_noti_box_list);
        this.boxListView.setAdapter(this.boxAdapter);
        this.boxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NotiBoxData item = (NotiBoxData) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                if (BoardListFragment.this.boxAdapter == null) {
                    return;
                }

                // The folder that is open now is passed as the parent of the clicked item, so the
                // folder-list reply can record it and push it onto the stack.
                NotiBoxData parentBox = BoardListFragment.this.boxAdapter.getCurrentBox();

                // A board row opens the board detail. A folder row requests that folder's contents
                // with selfAdding false and the progress bar on, which makes the reply scroll the
                // new list to the top.
                if (item.getCat_type() != CAT_TYPE.FOLDER) {
                    openNotiDetail(item);
                } else {
                    requestFolderContents(item, parentBox, false, true);
                }
            }
        });

        // 게시판 글 리스트
        this.noticeListView = (CommonSwipeListView) findView(R.id.lv_noti_list);
        this.noticeListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (BoardListFragment.this.selectedBox == null) {
                    return;
                }
                // The type of the clicked row depends on the adapter that selectTopMenuItem chose
                // for this category: ArtListData for N and NEWBOARD, and NotiBoxData for FAVORATE.
                // Categories not listed here fall to default, so their clicks do nothing.
                switch (BoardListFragment.this.selectedBox.getCat_type()) {
                    case NEWBOARD:
                    case N: // 게시판 자세히보기 (글 리스트 acView호출)
                        ArtListData item = (ArtListData) parent.getItemAtPosition(position);
                        openArticleDetail(null, item);
                        break;
                    case FAVORATE:
                        NotiBoxData boxData = (NotiBoxData) parent.getItemAtPosition(position);
                        if (BoardListFragment.this.listAdapter != null) {
                            BoardListFragment.this.listAdapter.setSelectedItem(boxData);
                            BoardListFragment.this.listAdapter.notifyDataSetChanged();
                        }
                        openNotiDetail(boxData);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onRefresh() {
                // 즐겨찾기, 최근게시물 리스트 요청
                requestBoxList(false);

                if (BoardListFragment.this.selectedBox == null) {
                    // 최근 게시물 or 즐겨찾기 요청
                    requestTopMenu(true, 0, true);
                } else {
                    // 게시글 요청
                    requestArtList(false, false, BoardListFragment.this.selectedBox, true);
                }
            }

            @Override
            public void onLoadMore() {
                if (BoardListFragment.this.listAdapter == null)
                    return;

                if (BoardListFragment.this.listAdapter.isReverseOrder()) {
                    requestArtList(false, true, BoardListFragment.this.selectedBox, false);
                }
            }

        });
        this.noticeListView.setOnClickSearch(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Search needs a selected box, because that box is sent as JSON to the search
                // screen.
                if (BoardListFragment.this.selectedBox == null) {
                    return;
                }

                // 검색화면으로 이동
                NotiSearchFragment acView = new NotiSearchFragment();
                acView.setNavigator(getNavigator());
                acView.setEventListener(getMessageListener());

                Bundle targetInfo = new Bundle();

                try {
                    targetInfo.putString("data", JsonUtils.toJson(BoardListFragment.this.selectedBox));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                acView.setArguments(targetInfo);

                // The search fragment goes into the child container with a back-stack entry. Later
                // calls to popChildBackStack from the tab and expand handlers remove it.
                switchChildContent(acView, R.id.fl_noti_main_layout, true,
                        acView.getFragmentTag());
            }
        });

        // 최근글 , 즐겨찾기, 게시판 Layout
        this.topMenuLayout = (GroupLinearLayout) findView(R.id.noti_top_boxmenu);
        this.topMenuLayout.setGroupType(0);

        // 최근글 , 즐겨찾기, 게시판 Layout Value Change Listener
        this.topMenuLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

            @Override
            public void onGroupChecked(ViewGroup group, View view) {
                // createTopMenuItem stores the NotiBoxData item as each tab's tag, so the checked
                // view carries its own data.
                NotiBoxData item = (NotiBoxData) view.getTag();

                selectTopMenuItem(item, true);

                // Choosing a tab also pops the child back stack, which closes any search screen,
                // and then makes sure the folder browser is collapsed.
                BoardListFragment.this.popChildBackStack();

                setBoxMenuExpanded(false);
            }

        });

        // 최근글 , 즐겨찾기, 게시판 Layout 펼침/접음 Button
        TouchLinearLayout boxMenuMore = (TouchLinearLayout) findView(R.id.noti_top_boxmenu_more);
        boxMenuMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the browser. setBoxMenuExpanded skips the work when the state would not
                // change.
                setBoxMenuExpanded(!BoardListFragment.this.boxMenuExpanded);
                BoardListFragment.this.popChildBackStack();
            }
        });

        // 상위 폴더 데이터 설정
        this.moveUpFolderLayout = findView(R.id.ll_move_up_folder_layout);
        this.moveUpFolderLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BoardListFragment.this.boxAdapter == null) {
                    return;
                }

                // 게시판 최상위 Folder 요청
                if (BoardListFragment.this.boxAdapter.isStackEmpty()) {
                    requestRootFolder(true);
                } else {
                    NotiBoxData item;
                    NotiBoxData parentItem = null;

                    // 이동할 상위 폴더
                    item = BoardListFragment.this.boxAdapter.isStackEmpty() ? null : BoardListFragment.this.boxAdapter.popBox();

                    // 이동할 폴더의 상위 폴더
                    if (!BoardListFragment.this.boxAdapter.isStackEmpty()) {
                        parentItem = BoardListFragment.this.boxAdapter.peekBox();
                    }

                    if (item == null) {
                        return;
                    }

                    requestFolderContents(item, parentItem, true, true);
                }
            }
        });
    }

    // 검색 뒤로가기
    @Override
    public void finishFragment() {
        // Before this fragment finishes, a ReaderListFragment found under its tag is given its own
        // back handling.
        ReaderListFragment fm = (ReaderListFragment) getFragmentManager().findFragmentByTag(IntentActions.TAG_READER_LIST);
        if (fm != null) {
            fm.onBack();
        }

        super.finishFragment();
    }

    // [+] 상단 게시판 Top-Menu

    /**
     * 상단 최근글, 즐겨찾기, 게시판 설정 View 생성 (최대 4개까지만 제공)
     */
    private NotiBoxData fillTopMenu(List<NotiBoxData> topMenuList) {
        // Rebuilds the tab row from scratch. Every item is marked as a fixed top-menu entry, views
        // stop at four, and when the version check with 494 fails only NEWBOARD items get a view.
        // It returns selectedBox, or the first list item when nothing is selected.
        NotiBoxData selItem = null;

        if (this.topMenuLayout.getChildCount() > 0) {
            this.topMenuLayout.removeAllViews();
        }

        if (topMenuList == null || topMenuList.isEmpty()) {
            return selItem;
        }

        for (NotiBoxData item : topMenuList) {
            if (item == null) {
                continue;
            }

            // 고정 Data 여부 설정
            item.setFixTopMenuYn(true);

            View view = null;

            if (this.topMenuLayout.getChildCount() < 4) {
                // 서버 피처 버전 미지원 시 최근 게시물만 노출
                if (this.nextSContext != null
                        && !this.nextSContext.isSetUpVersionCheck(494)
                        && CAT_TYPE.NEWBOARD != item.getCat_type()) {
                    continue;
                }
                view = createTopMenuItem(item);
            }

            // 상단 게시판 View 생성
            if (view != null) {
                this.topMenuLayout.addView(view);
            }
        }

        int childCount = this.topMenuLayout.getChildCount();
        // The row's layout weight equals the tab count, with a minimum of 1, so its share of the
        // parent width grows with the number of tabs. For example, three tabs give a weight of 3.
        float weight = childCount < 1 ? 1 : childCount;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.topMenuLayout.getLayoutParams();
        if (params != null) {
            params.weight = weight;
        }

        // 펼침버튼 노출
        if (findView(R.id.noti_top_boxmenu_more).getVisibility() != View.VISIBLE) {
            findView(R.id.noti_top_boxmenu_more).setVisibility(View.VISIBLE);
        }

        // createTopMenuItem may have replaced selectedBox with the new item of the same category,
        // so the selection returned here refers to an object that is now a tab's tag.
        selItem = this.selectedBox;

        if (selItem == null) {
            List<NotiBoxData> tempList = topMenuList;
            // Falls back to the first entry in the list, even if the version filter skipped it or
            // the limit of four left it without a view.
            selItem = tempList.get(0);
        }

        return selItem;
    }

    /**
     * 상단 게시판 View 생성
     *
     * @param item
     *            게시판 DATA
     * @return TouchLinearLayout 게시판 View
     */
    private View createTopMenuItem(NotiBoxData item) {
        // TabView
        TouchLinearLayout view = (TouchLinearLayout) View.inflate(getActivity(),
                R.layout.view_common_tab_btn, null);
        // A width of 0 with a weight of 1 makes every tab share the row equally.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        ImageView stateImg = (ImageView) view.findViewById(R.id.iv_tab_iconimg); // 최신,
        // 즐겨찾기, 게시판
        // 아이콘
        TextView stateCount = (TextView) view.findViewById(R.id.tv_tab_iconcount); // 안읽은
        // 게시물
        // Count
        TextView stateText = (TextView) view.findViewById(R.id.tv_tab_title); // 탭 이름
        switch (item.getCat_type()) {
            case NEWBOARD: // 최근 게시물
                stateImg.setImageResource(R.drawable.board_menu_recen_selector);
                break;
            case N:
            case G:
                stateImg.setImageResource(R.drawable.board_menu_notice_selector);
                break;
            case FAVORATE: // 즐겨찾기
                stateImg.setImageResource(R.drawable.board_menu_favor_selector);
                break;
            default:
                break;
        }

        stateText.setText(item.getBoard_title());

        int count = item.getNot_read_cnt();

        // Unread badge: counts above 99 show "99+" (for example, 150 shows "99+"), counts of 0 or
        // less hide the badge, and 1 to 99 are shown as they are.
        if (count > 99) {
            stateCount.setVisibility(View.VISIBLE);
            stateCount.setText("99+");
        } else if (count <= 0) {
            stateCount.setVisibility(View.GONE);
        } else {
            stateCount.setVisibility(View.VISIBLE);
            stateCount.setText(String.valueOf(count));
        }

        // Swaps in the fresh item of the same category, so selectedBox is the same object stored
        // as this tab's tag and later tag lookups and identity checks match it.
        if (this.selectedBox != null && this.selectedBox.getCat_type() == item.getCat_type()) {
            this.selectedBox = item;
        }

        view.setTag(item);

        return view;
    }

    // [+] BoardMenuExpanded

    /**
     * 게시판/최근/즐겨찾기 메뉴 Expanded 변경
     *
     * @param expanded
     *            변경 여부
     */
    protected void setBoxMenuExpanded(boolean expanded) {
        // Passes isChange true, so a call asking for the state already in place does nothing.
        updateBoxMenuExpanded(expanded, true);
    }

    protected void updateBoxMenuExpanded(boolean expanded, boolean isChange) {
        // When isChange is false the equality check is skipped and the views are rebuilt anyway.
        // The mode-2 reply relies on this to reopen a browser that is already expanded.
        if (isChange && (this.boxMenuExpanded == expanded))
            return;

        // 펼침/접음 상태 변경
        this.boxMenuExpanded = expanded;

        // 변경된 펼침/접음 상태를 View에 반영
        TouchLinearLayout boxMenuMore = (TouchLinearLayout) findView(R.id.noti_top_boxmenu_more);
        boxMenuMore.setSelected(this.boxMenuExpanded);

        // View
        View listLayout = findView(R.id.ll_list_layout);
        View collapsedLayout = findView(R.id.ll_box_layout);

        // Expanded: the folder list replaces the article list, tab selection is cleared, and the
        // folder that was open before is reloaded without the progress bar. If no folder was open,
        // the root is loaded. The root request is inactive when a focus path is waiting, so the
        // reply scrolls to that board instead of to the top.
        if (this.boxMenuExpanded) {
            // Visible 변경
            listLayout.setVisibility(View.GONE);
            collapsedLayout.setVisibility(View.VISIBLE);

            // 펼침 버튼 변경
            boxMenuMore.setActivated(!this.boxMenuExpanded);

            // 상위 메뉴 선택 해제
            this.topMenuLayout.clearSelection();

            NotiBoxData currentBox = null;

            if (this.boxAdapter != null) {
                currentBox = this.boxAdapter.getCurrentBox();
                NotiBoxData parentBox = this.boxAdapter.getParentBox();

                if (currentBox != null) {
                    requestFolderContents(currentBox, parentBox, false, false);
                    return;
                }
            }

            // 전달받은 포커스 정보가 있을 경우 자동 포커스 이동 없이 요청
            if (this.focusBoxPath != null) {
                requestRootFolder(false);
            } else {
                requestRootFolder(true);
            }
        } else {
            // Collapsed: clearStaleDetail runs first, while the list adapter still holds its
            // selection. The browsing path and folder rows are then cleared, the move-up bar is
            // hidden, and a tab is checked again.
            clearStaleDetail();

            // Visible 변경
            listLayout.setVisibility(View.VISIBLE);
            collapsedLayout.setVisibility(View.GONE);
            this.moveUpFolderLayout.setVisibility(View.GONE);

            // 펼침 버튼 변경
            boxMenuMore.setActivated(false);

            this.focusBoxPath = null;

            // 접근경로 초기화
            if (this.boxAdapter != null) {
                this.boxAdapter.resetBoxState();
                this.boxAdapter.clear();
            }

            // 상위 메뉴 설정
            if (this.selectedBox != null) {
                // Expanding cleared the tab selection, so this checks the tab tagged with
                // selectedBox, or the first tab when nothing is selected.
                this.topMenuLayout.setCheckViewWithTag(this.selectedBox);
            } else {
                View view = null;

                if (this.topMenuLayout.getChildCount() != 0) {
                    view = this.topMenuLayout.getChildAt(0);
                }

                if (view != null) {
                    this.topMenuLayout.setCheckViewWithTag(view.getTag());
                }
            }
        }
    }

    // [S] Adapter onClick Handler

    /**
     * 게시판 상세 보기
     *
     * @param item
     *            선택한 리스트 Data (게시판 Data, 좌측 리스트)
     */
    private void openNotiDetail(NotiBoxData item) {
        // The board is sent as JSON under "data" to the TAG_NOTI_BOX handler. If serialization
        // fails, the error is printed and a bundle without data is still sent.
        Bundle targetInfo = new Bundle();

        try {
            targetInfo.putString("data", JsonUtils.toJson(item));
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendMessage(IntentActions.TAG_NOTI_BOX, targetInfo);
    }

    /**
     * 상단 게시판 선택 이벤트 핸들러
     *
     * @param item
     *            선택한 리스트 Data (최근글, 즐겨찾기)
     * @param refreshRequired
     *            리스트 갱신여부
     */
    private void selectTopMenuItem(NotiBoxData item, boolean refreshRequired) {
        // 이미 선택된 Item이면 예외 처리
        if (this.selectedBox == item) {
            return;
        }

        // Item 교체
        this.selectedBox = item;

        // 선택 Item 없는 경우
        if (this.selectedBox == null) {
            this.listAdapter = null;
        } else {
            // 이전 Adapter data들을 지운다.
            if (this.listAdapter != null) {
                // The old adapter is emptied before being replaced, so it holds no rows from the
                // previous tab.
                this.listAdapter.clear();
            }

            // Category별 리스트 Adapter 설정
            switch (this.selectedBox.getCat_type()) {
                // N, G and NEWBOARD use the article adapter with the search box shown. FAVORATE
                // uses the board adapter without search. Any other category leaves no adapter, and
                // requestArtList then does nothing.
                case N: // 게시판
                    BizboxNextApplication.trackScreen(getString(R.string.analytics_board_recent2));
                    this.listAdapter = new NotiListAdapter2(getActivity(), R.layout.view_list_row_noti_list_recent,
                            new ArrayList<>());
                    this.noticeListView.setSearchBoxVisible(true);
                    break;
                case G:
                    this.listAdapter = new NotiListAdapter2(getActivity(), R.layout.view_list_row_noti_list_recent,
                            new ArrayList<>());
                    this.noticeListView.setSearchBoxVisible(true);
                    break;
                case FAVORATE: // 즐겨찾기
                    this.listAdapter = new NotiBoxAdapter(getActivity(), R.layout.view_list_row_box, new ArrayList<>());

                    this.noticeListView.setSearchBoxVisible(false);
                    BizboxNextApplication.trackScreen(getString(R.string.analytics_board_favorite));
                    break;
                case NEWBOARD:
                    this.listAdapter = new NotiListAdapter2(getActivity(), R.layout.view_list_row_noti_list_recent,
                            new ArrayList<>());

                    BizboxNextApplication.trackScreen(getString(R.string.analytics_board_recent));
                    this.noticeListView.setSearchBoxVisible(true);
                    break;
                default:
                    this.listAdapter = null;
                    break;
            }
        }

        // The list view gets the new adapter, or null when the category has no list.
        this.noticeListView.setListAdapter(this.listAdapter);

        if (this.listAdapter != null) {
            this.listAdapter.notifyDataSetChanged();
        }

        // 게시판 Article 요청
        requestArtList(refreshRequired, false, this.selectedBox, true);
    }

    // [S] Request Method

    /**
     * 알림 건수 요청 (기능이 지원되는 경우에만)
     */
    private void requestBoxList(boolean refreshRequired) {
        // Requests the alert count for the BOARD menu only when the notice feature is available.
        // The P352 reply sets the title badge.
        if (this.nextSContext.isProtocolUrl("P353") && this.nextSContext.isSetUpVersionCheck(404)) {
            sendRequest(refreshRequired, new AlertCountRequest(this.nextSContext, false, MenuType.BOARD.name()));
        }
    }

    /**
     * 최근 게시물/즐겨찾기 요청
     */
    private void requestTopMenu(boolean refreshRequired, int reqMode, boolean isChecked) {
        // 최신/즐겨찾기 정보 요청
        BoardViewModeRequest req = new BoardViewModeRequest(this.nextSContext);
        req.setMode(reqMode);
        req.setChecked(isChecked);

        sendRequest(refreshRequired, req);
    }

    /**
     * 게시판 Article 목록 요청
     *
     * @param refreshRequired
     *            프로그레스바 활성 여부
     * @param isAppendList
     *            목록 추가 여부 (true: 추가요청, false: 변경된 리스트 요청)
     * @param selectItem
     *            선택 item 데이터
     * @param isForceSelectArt
     *            자동 포커스되는 aritcle 강제 선택 여부
     */
    protected void requestArtList(boolean refreshRequired, boolean isAppendList, NotiBoxData selectItem, boolean isForceSelectArt) {
        // Does nothing without a box or an adapter. The empty view is hidden while loading. The
        // request class used sets which reply branch handles it: N and G go to P295, NEWBOARD goes
        // to P292, and FAVORATE sends an option request answered under P358.
        if (selectItem == null) {
            return;
        }

        if (this.listAdapter == null) {
            return;
        }

        if (this.noticeListView != null) {
            this.noticeListView.setEmptyViewEnabled(false);
        }

        BoardSearchRequest req = null;

        switch (selectItem.getCat_type()) {
            case G:
            case N: {

                req = new BoardSearchAltRequest(this.nextSContext);
                req.setRefresh(isForceSelectArt);

                // 추가요청에 대한 처리
                if (isAppendList) {
                    // For an append, the next page is the adapter's page plus one (after page 2 it
                    // asks for page 3). The last row's mobileReqDate is sent along with it. This
                    // path needs a non-empty list, and only onLoadMore asks for it.
                    int page = this.listAdapter.getPage() + 1;
                    ArtListData last = (ArtListData) this.listAdapter.getLastItem();

                    req.setPage(page);
                    req.setMobileReqDate(last.getMobileReqDate());
                } else {
                    // A fresh request starts at page 1 with no date, and the reply handler clears
                    // the list for page 1.
                    req.setPage(1);
                    req.setMobileReqDate(null);
                }
            }

            break;
            case FAVORATE:
                BoardOptionRequest req_favor = new BoardOptionRequest(this.nextSContext);
                // isForceSelectArt is passed through as setNotify. The favorites reply never opens
                // a row automatically; it only opens a blank detail when the list is empty.
                req_favor.setNotify(isForceSelectArt);
                sendRequest(refreshRequired, req_favor);
                return;
            case NEWBOARD:
                req = new BoardSearchDescRequest(this.nextSContext);
                req.setRefresh(isForceSelectArt);

                // 추가요청에 대한 처리
                if (isAppendList) {
                    int page = this.listAdapter.getPage() + 1;
                    ArtListData last = (ArtListData) this.listAdapter.getLastItem();

                    req.setPage(page);
                    req.setMobileReqDate(last.getMobileReqDate());
                } else {
                    req.setPage(1);
                    req.setMobileReqDate(null);
                }
                break;
            default:
                break;
        }

        if (req != null) {
            sendRequest(refreshRequired, req);
        }
    }

    /**
     * 게시판 최(상)위 Folder List 요청
     */
    private void requestRootFolder(boolean isActive) {
        // A root request has no current or parent box and selfAdding false. isActive decides
        // between scrolling to the top and using the focus path.
        NotiBoxRequest req = new NotiBoxRequest(this.nextSContext, null, null, false);
        req.setActive(isActive);

        requestWithProgress(req);
    }

    /**
     * 선택된 Folder 목록 요청
     *
     * @param currentItem
     *            현재 선택된 Folder
     * @param parentItem
     *            해당 Folder의 상위 Folder (상위 이동 버튼에 사용)
     * @param selfAdding
     *            자신이 Stack에 Push했는지 파악
     * @param isActive
     *            프로그레스바 활성 여부
     */
    private void requestFolderContents(NotiBoxData currentItem, NotiBoxData parentItem, boolean selfAdding, boolean isActive) {
        if (currentItem == null) {
            return;
        }

        // Only folders are requested, and board items are ignored here.
        if (currentItem.getCat_type() == CAT_TYPE.FOLDER) {
            NotiBoxRequest req = new NotiBoxRequest(this.nextSContext, currentItem, parentItem, selfAdding);
            req.setActive(isActive);

            requestWithProgress(req);
        }
    }

    /**
     * 선택한 아답터아이템이 바뀔경우에 기존
     * 디테일뷰가 남아있는 경우를 처리하기 위한함수
     * <p>
     * 상태전이후 아답터의 선택상태가 초기화되므로
     * 반드시 함수 본문내에서 아답터를 탐색하여
     * 선택상태를 파악해야함.
     */
    private void clearStaleDetail() {
        // 디테일프라그먼트가 사라질 수 있음 , 리스트아답터가 아직 생성되었을 수 있슴.
        if (this.listAdapter != null && this.listAdapter.getSelectedItem() != null) {
            // Compares what the detail fragment shows with the list's selection. A board selection
            // is matched by board number and an article selection by article number. On a mismatch
            // the selection is cleared. Without a detail fragment or its data, nothing changes.
            NotiDetailFragment detailFrag = (NotiDetailFragment) getFragmentManager().findFragmentByTag(
                    IntentActions.TAG_NOTI_DETAIL);
            NotiDetailData detail = detailFrag != null ? detailFrag.getDetailData() : null;

            boolean changed = false;

            if (detail != null) {
                if (listAdapter.getSelectedItem() instanceof NotiBoxData) {
                    // 리계층진행시 게시물리스트 선택
                    // 히스토리가 제거되지않아 오래전정보계속노출되는것 제거
                    NotiBoxData boxData = (NotiBoxData) listAdapter.getSelectedItem();
                    changed = !detail.getBoardNo().equals(boxData.getBoardNo());
                } else if (listAdapter.getSelectedItem() instanceof NotiListData) {
                    // 검색화면에서 아답터선택상태를 조회 후 이동해온 경우
                    // 선택초기화가 되지앟기때문에 생긴 불완전상태 수정.
                    NotiListData listData = (NotiListData) listAdapter.getSelectedItem();
                    if (!detail.getArtNo().equals(listData.getArtNo())) {
                        changed = true;
                    }
                }
            }

            if (changed) {
                // 선택해제 및 갱신.
                listAdapter.setSelectedItem(null);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    // [S] initData

    @Override
    public void onInitData(Bundle b) {
        // 게시판 상태 복원
        boolean isRestore = restoreBoxState(b);

        // 선택된 Items 초기화
        clearStaleDetail();

        // A restore pops any child back-stack entry and asks for mode 2, which reopens the folder
        // browser. An expanded browser reloads its current folder or the root without scrolling to
        // the top. Otherwise mode 1 reloads the tabs and the list. The bundle flag decides
        // auto-opening in the first and last cases.
        if (isRestore) {
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                // The pop is posted rather than run directly, so it happens on a later pass of the
                // message queue, after this call has returned.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        BoardListFragment.this.popChildBackStack();
                    }

                });
            }

            requestTopMenu(true, 2, b.getBoolean(EXTRA_IS_LIST_DETAIL_REFRESH));
        } else if (this.boxMenuExpanded) {
            if (this.boxAdapter == null)
                return;

            NotiBoxData currentBox = this.boxAdapter.getCurrentBox();
            NotiBoxData parentBox = this.boxAdapter.getParentBox();

            if (currentBox == null)
                requestRootFolder(false);
            else
                requestFolderContents(currentBox, parentBox, false, false);
        } else {
            requestTopMenu(false, 1, b.getBoolean(EXTRA_IS_LIST_DETAIL_REFRESH));
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Stops the refresh spinner before the base error handling runs.
        setRefreshing(false);

        super.handleResponseWithFragment(request, response, this);

        // When there is no list, or it is empty, the empty view is shown and a blank ArtListData
        // is sent to the detail pane, so the pane no longer shows an article from before.
        if (this.listAdapter == null || this.listAdapter.isEmpty()) {
            this.noticeListView.setEmptyViewEnabled(true);
            openArticleDetail(null, new ArtListData());

            if (this.listAdapter != null)
                this.listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
        // A null request or a secure request does not start the pull-to-refresh spinner.
        if (request == null || request.isSecure())
            return;

        setRefreshing(true);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Request 인식
        setRefreshing(false);

        // Every successful server response arrives here and is dispatched on its protocol
        // id; each branch casts the request and response to the types that id is paired with, so a
        // mismatched pairing throws ClassCastException.
        if ("P290".equals(request.getPid())) {
            // 게시판 최근목록, 즐겨찾기 조회
            BoardViewModeRequest boardReq = (BoardViewModeRequest) request;
            NotiBoxPagedResponse res = (NotiBoxPagedResponse) response;

            final int MODE = boardReq.getMode();
            final List<NotiBoxData> items = res.parseBoardList();
            NotiBoxData selItem = fillTopMenu(items);

            // Mode 0 checks the tab through the group. Mode 1 checks it with false as the first
            // argument and then loads its list, passing the checked flag on as isForceSelectArt.
            // Mode 2 only forces the folder browser open.
            if (MODE == 0) {
                this.topMenuLayout.setCheckViewWithTag(selItem);
            } else if (MODE == 1) {
                this.topMenuLayout.checkViewWithTag(false, selItem);
                requestArtList(false, false, this.selectedBox, boardReq.isChecked());
            } else if (MODE == 2) {
                // isChange false rebuilds the expanded view even when boxMenuExpanded is already
                // true.
                updateBoxMenuExpanded(true, false);
            }
        } else if ("P292".equals(request.getPid())) {
            // 최근 게시물 리스트 요청
            BoardSearchDescRequest reqData = (BoardSearchDescRequest) request;
            ArtListAltResponse res = (ArtListAltResponse) response;

            if (this.listAdapter == null) {
                return;
            }

            List<ArtListData> items = res.parseArtList();
            // hasMore is stored as the adapter's reverse-order flag, and onLoadMore reads that
            // flag before asking for the next page.
            boolean isReverseOrder = res.hasMore();

            final int page = reqData.getPage();
            final boolean isBindView = reqData.isRefresh();

            // 새로운 Data 요청시
            if (page == 1) {
                this.listAdapter.clear();
            }

            this.listAdapter.setPage(page);
            this.listAdapter.addAll(items != null ? items : new ArrayList<>());
            this.listAdapter.setReverseOrder(isReverseOrder);

            if (this.noticeListView != null) {
                if (this.listAdapter.isEmpty()) {
                    this.noticeListView.setEmptyViewEnabled(true);
                } else {
                    this.noticeListView.setEmptyViewEnabled(false);
                }

                // 자동 클릭이벤트 호출
                if (isBindView) {
                    // When the request carried the refresh flag, the first returned article is
                    // opened. If nothing came back, a blank ArtListData is opened instead.
                    openArticleDetail(null, (items != null && !items.isEmpty()) ? items.get(0) : new ArtListData());
                }
            }

            this.listAdapter.notifyDataSetChanged();

        } else if ("P295".equals(request.getPid())) {
            // 게시글 리스트 요청
            BoardSearchAltRequest reqData = (BoardSearchAltRequest) request;
            ArtListPagedResponse res = (ArtListPagedResponse) response;

            if (this.listAdapter == null) {
                return;
            }

            List<ArtListData> items = res.parseArtList();
            boolean isReverseOrder = res.hasMore();

            final int page = reqData.getPage();
            final boolean isBindView = reqData.isRefresh();

            // 새로운 Data 요청시
            if (page == 1) {
                this.listAdapter.clear();
            }

            this.listAdapter.setPage(page);
            this.listAdapter.addAll(items != null ? items : new ArrayList<>());
            this.listAdapter.setReverseOrder(isReverseOrder);

            if (this.noticeListView != null) {
                if (this.listAdapter.isEmpty()) {
                    this.noticeListView.setEmptyViewEnabled(true);
                } else {
                    this.noticeListView.setEmptyViewEnabled(false);
                }

                // 자동 클릭이벤트 호출
                if (isBindView) {
                    openArticleDetail(null, (items != null && !items.isEmpty()) ? items.get(0) : new ArtListData());
                }
            }

            this.listAdapter.notifyDataSetChanged();
        } else if ("P358".equals(request.getPid())) {
            BoardOptionRequest reqData = (BoardOptionRequest) request;
            NotiBoxPlainResponse res = (NotiBoxPlainResponse) response;

            if (this.listAdapter == null) {
                return;
            }

            // The favorites list is never paged, so every reply replaces all rows. An empty reply
            // also clears the detail pane with a blank article.
            List<NotiBoxData> items = res.parseBoardList();

            // 새로운 Data 요청시
            this.listAdapter.clear();

            this.listAdapter.addAll(items != null ? items : new ArrayList<>());

            if (this.noticeListView != null) {
                if (this.listAdapter.isEmpty()) {
                    this.noticeListView.setEmptyViewEnabled(true);
                    openArticleDetail(null, new ArtListData());
                } else {
                    this.noticeListView.setEmptyViewEnabled(false);

                }

            }

            this.listAdapter.notifyDataSetChanged();
        } else if ("P291".equals(request.getPid())) {
            // Location List 요청
            NotiBoxRequest reqData = (NotiBoxRequest) request;
            NotiBoxBoardListResponse res = (NotiBoxBoardListResponse) response;

            if (this.boxAdapter == null) {
                return;
            }

            // The folder rows are cleared before the reply is read, so a reply with no items
            // leaves the browser empty.
            this.boxAdapter.clear();

            final List<NotiBoxData> items = res.parseBoardList();

            final boolean isBindView = reqData.isActive();

            // View 변경 Event
            TextView folderNameText = (TextView) this.moveUpFolderLayout.findViewById(R.id.tv_move_up_folder_name);

            // 게시판 레벨이 없는경우 예외처리
            if (reqData.isDataMissing()) { // 의존 폴더를 찾지 못함
                // 접근경로Stack 초기화
                this.boxAdapter.resetBoxState();

                // 이동버튼 보이기상태 초기화
                this.moveUpFolderLayout.setVisibility(View.GONE);

                // 폴더표시명 초기화
                folderNameText.setText(null);

            } else {
                // 접근경로Stack 상태관리
                NotiBoxData parentBox = reqData.getParentData();
                NotiBoxData currentBox = reqData.getData();

                // The current and parent box are taken from the request, so the path matches the
                // folder that was actually requested.
                this.boxAdapter.setParentBox(parentBox);
                this.boxAdapter.setCurrentBox(currentBox);

                // 현재 Stack에 추가 (최신 Box 위치 설정)
                if (!reqData.isNewEntry()) // 하위폴더 탐색
                    this.boxAdapter.pushBox(parentBox);

                // 이동버튼 보이기
                this.moveUpFolderLayout.setVisibility(View.VISIBLE);

                // 폴더의 이름 변경
                if (currentBox != null) {
                    folderNameText.setText(currentBox.getBoard_title());
                } else {
                    folderNameText.setText(null);
                }
            }

            if (items != null && !items.isEmpty()) {
                this.boxAdapter.addAll(items);
                this.boxAdapter.notifyDataSetChanged();

                // 자동 포커스 이동
                if (isBindView) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            BoardListFragment.this.boxListView.setSelection(0);
                        }
                    });
                } else {
                    if (this.focusBoxPath != null) {
                        for (int i = 0; i < this.boxAdapter.getCount(); i++) {
                            if (this.focusBoxPath.getBoardNo().equals(this.boxAdapter.getItem(i).getBoardNo())) {
                                this.boxListView.setSelection(i);
                                break;
                            }
                        }

                        this.focusBoxPath = null;
                    }
                }
            }

        } else if("P352".equals(request.getPid())) {
            // 알림체크조회응답을 처리하기위한 로직
            AlertCountResponse res = (AlertCountResponse) response;
            // Shows the alert count from the P352 reply on the title's notice button.
            getTitleView().setNoticeCount(res.getAlertCnt());
        }
    }

    /**
     * 게시물 선택 개방
     *
     * @param args 추가인자
     * @param item 대상 object
     */
    private void openArticleDetail(Bundle args, NotiListData item) {
        // Marks the item as read and makes it the adapter's selection. It then sends it as JSON
        // under "data", with a flag telling whether it is an ArtListData and this screen's tag
        // under "data2", to the TAG_NOTI_DETAIL handler. A bundle passed by the caller is filled
        // in place.
        if (item == null) {
            return;
        }

        item.setReadYn(DefaultData.BOOLEAN.Y);

        if (this.listAdapter != null) {
            if (item != null) {
                this.listAdapter.setSelectedItem(item);
            }
            this.listAdapter.notifyDataSetChanged();
        }

        Bundle targetInfo = args != null ? args : new Bundle();
        try {
            if (item instanceof ArtListData) {
                targetInfo.putBoolean("extra_noti_is_artdata", true);
                targetInfo.putString("data", JsonUtils.toJson(item));
            }
            else {
                targetInfo.putBoolean("extra_noti_is_artdata", false);
                targetInfo.putString("data", JsonUtils.toJson(item));
            }

            targetInfo.putString("data2", IntentActions.TAG_BOARD_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendMessage(IntentActions.TAG_NOTI_DETAIL, targetInfo);
    }


    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        DebugLog.debug(TAG, "2 onActivityResult : " + resultCode);

        super.onActivityResult2(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }



    // [S] Utillity Method

    private void setRefreshing(boolean show) {
        // Does nothing until bindViews has found the list view, so replies that arrive earlier are
        // harmless here.
        if (this.noticeListView == null)
            return;

        if (show) {
            this.noticeListView.startRefresh();
        } else {
            this.noticeListView.stopRefresh();
        }
    }

}
