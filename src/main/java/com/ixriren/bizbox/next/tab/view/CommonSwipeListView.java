/*
 * Wraps a SwipeMenuListView in a layout that adds pull-to-refresh, a search box laid over the
 * list, a floating button, a bottom progress view and a NoDataEmptyView shown when the adapter is
 * empty. The search box slides away as the user scrolls down and comes back on scroll up. The
 * constructor reads styled attributes into fields and inflates the child layout. onFinishInflate
 * then looks up the children, and initListView applies those fields to them, so setters that touch
 * child views need inflation to have finished. Each adapter data change, seen through a
 * DataSetObserver, ends any refresh, toggles the empty view and search header, and resets the
 * scroll tracking that onScroll uses to move the search box. Swipe menus are kept as a list of
 * SwipeMenuItem built from SwipeMenuItemInfo and handed to the list through a MenuCreator that
 * reads that list whenever a menu is created.
 */
package com.ixriren.bizbox.next.tab.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;
import com.ixriren.bizbox.next.tab.view.swipelistview.MenuCreator;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuItem;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 새로고침, 검색, 스와이프 메뉴, empty view 를 지원하는 리스트 뷰
 */
public class CommonSwipeListView extends LinearLayout {
    protected static final String TAG = "CommonSwipeListView";

    /**
     * States of the quick-search tracker in onScroll. IDLE lets the box move with the list,
     * PENDING records how far down the list has gone, and HIDDEN lets the box be partly or fully
     * revealed as the user scrolls back up.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PENDING = 1;
    private static final int STATE_HIDDEN = 2;

    private int scrollState = STATE_IDLE;           // 현재 상태
    /**
     * In PENDING it holds the lowest y seen so far. In HIDDEN it is shifted so that startY plus
     * scrollThreshold is where the box is fully shown. It is reset to 0 on every adapter change.
     */
    private int scrollStartY = 0;                   // QuickSearch 의 상태 처리를 위한 기준 Y 좌표
    /**
     * Taken from listView.getComputedScrollY() when the list has computed it, otherwise 0, and
     * read fresh on each onScroll.
     */
    private int scrollOffset;                       // 리스트의 계산된 스크롤 Y
    /**
     * Set to searchBoxHeight only in the adapter's onChanged callback, so it stays 0 until the
     * first data change.
     */
    private int scrollThreshold;                    // header 에서 사용하는 내부 변수

    // 속성들
    private int dividerHeight = -1;                 // 구분선 높이
    /**
     * A dividerHeight of -1 means no attribute was given, and initListView then uses
     * R.dimen.list_divider_height. emptyMsgPaddingRight is the message layout's right padding as
     * inflated. updateEmptyView adds the floating button width to this base, so repeated calls do
     * not keep adding it.
     */
    private int emptyPaddingTop = 0,                // empty view 아이콘 텍스트 여백
            emptyPaddingBottom = 0,
            emptyPaddingLeft = 0,
            emptyPaddingRight = 0,
            emptyContentMarginTop = 0,
            emptyContentMarginBottom = 0,
            emptyContentMarginLeft = 0,
            emptyContentMarginRight = 0,
            emptyMsgPaddingRight = 0,
            searchBoxLayoutRes = R.layout.view_list_header_search_box,
            searchBoxHeight = 0;

    /**
     * Recomputed on every onScroll and read by onScrollStateChanged to decide on onLoadMore.
     */
    private boolean scrolledToEnd = false;      // 하단끝인지 여부
    private boolean dividerVisible = true;

    /**
     * Filled from attributes in the constructor and applied to the child views by initListView,
     * since the children do not exist yet while attributes are read.
     */
    private boolean refreshEnabled,             // 새로고침 여부
            swipeMenuEnabled,                   // 좌우 스와핑
            searchBoxVisible,                   // 검색
            floatingButtonVisible;              // 이동버튼

    private Drawable listSelector,               // 선택 했을때
            listDivider,                        // 구분선
            listBgIcon,                         // 리스트 배경 아이콘
            floatingButtonImage;                // 아래 이동버튼 이미지

    private String emptyIconText;               // 아이콘 텍스트

    private Drawable emptyIcon;                 // 아이콘 이미지

    private String emptyTitle;                  // 제목

    private String emptyContent;                // 내용

    private boolean emptyViewEnabled;           // empty view 형태인지 여부

    /**
     * Shared with the MenuCreator built in setListMenuVisible, which reads it when a menu is
     * created. Replacing its contents therefore changes later menus without a new creator. It is
     * set to null when menus are turned off.
     */
    private List<SwipeMenuItem> menuItems;      // 메뉴
    private ArrayAdapter<?> listAdapter;        // 어댑터


    private CommonSwipeRefreshLayout refreshLayout; // 새로고침
    private SwipeMenuListView listView;             // 리스트
    private View floatingButton;                    // 아래 이동버튼
    private View searchBox;                         // 검색 박스
    private View emptyView;                         // empty view 형태
    private View bottomProgress;                    // 하단 progressbar
    /**
     * Inflated without a parent and added as a non-selectable list header. Its placeholder
     * reserves the list space that the overlaid search box covers.
     */
    private View searchBoxHeader;                   // 검색 박스 자리를 차지하는 header

    private TranslateAnimation scrollAnimation;     // 애니메이션

    private OnCommonSwipeListListener listListener;    // 리스너
    private OnCommonSwipeScrollListener scrollListener;


    /**
     * The menu attributes go only into locals that are passed to setDefaultMenuItem, so one
     * default menu item is built even when none of them is set. Its background then falls back to
     * a color in SwipeMenuItemInfo.
     */
    public CommonSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable listMenuBgColor = null;            // 리스트에 사용할 메뉴 백그라운드 색상
        Drawable menuImage = null;                  // 메뉴에 설정할 이미지
        String menuText = null;                     // 메뉴 텍스트

        // 속성값 가져오기
        TypedArray a = this.getContext().obtainStyledAttributes (attrs, StyleResources.StyleIds.CommonSwipeListView );
        if( a != null )
        {
            // getIndex returns the position of each attribute actually present in the
            // StyleResources.StyleIds.CommonSwipeListView array, so only given attributes are read
            // and absent ones keep their field defaults.
            final int N = a.getIndexCount();
            for (int index = 0; index < N; ++index) {
                int attr = a.getIndex (index);
                switch( attr ) {
                    case 21:
                        dividerHeight = a.getDimensionPixelSize(attr, 0);
                        break;
                    case 20:
                        listDivider = a.getDrawable(attr);
                        break;
                    case 22:
                        listSelector = a.getDrawable(attr);
                        break;
                    case 18:
                        listBgIcon = a.getDrawable(attr);
                        break;
                    case 7:
                        emptyIconText = a.getString(attr);
                        break;
                    // This index also turns the empty view on: giving this string is enough to
                    // enable it, and no separate flag is read for that.
                    case 0:
                        emptyContent = a.getString(attr);
                        emptyViewEnabled = true;
                        break;
                    case 1:
                        emptyTitle = a.getString(attr);         // empty view title
                        break;
                    case 2:
                        emptyIcon = a.getDrawable(attr);        // empty view 아이콘
                        break;
                    case 16:
                        emptyPaddingTop = a.getDimensionPixelSize(attr, 0);
                        break;
                    case 13:
                        emptyPaddingBottom = a.getDimensionPixelSize(attr, 0);
                        break;
                    case 14:
                        emptyPaddingLeft = a.getDimensionPixelSize(attr, 0);
                        break;
                    case 15:
                        emptyPaddingRight = a.getDimensionPixelSize(attr, 0);
                        break;
                    case 11:
                        emptyContentMarginTop = a.getDimensionPixelSize(attr, 0);
                        break;
                    case 8:
                        emptyContentMarginBottom = a.getDimensionPixelSize(attr, 0);
                        break;
                    case 9:
                        emptyContentMarginLeft = a.getDimensionPixelSize(attr, 0);
                        break;
                    case 10:
                        emptyContentMarginRight = a.getDimensionPixelSize(attr, 0);
                        break;
                    case 17:
                        floatingButtonImage = a.getDrawable(attr);
                        break;
                    case 19:
                        searchBoxLayoutRes = a.getResourceId(attr, R.layout.view_list_header_search_box);
                        break;
                    case 24:
                        menuImage = a.getDrawable(attr);
                        break;
                    case 25:
                        menuText = a.getString(attr);
                        break;
                    case 23:
                        listMenuBgColor = a.getDrawable(attr);
                        break;
                    case 26:
                        dividerVisible = a.getBoolean(attr, true);
                        break;
                    case 27:
                        floatingButtonVisible = a.getBoolean(attr, false);
                        break;
                    case 28:
                        searchBoxVisible = a.getBoolean(attr, false);
                        break;
                    case 29:
                        swipeMenuEnabled = a.getBoolean(attr, false);
                        break;
                    case 30:
                        refreshEnabled = a.getBoolean(attr, false);
                        break;
                }
            }
            // The TypedArray must be recycled once all values are read, and nothing reads from it
            // after this line.
            a.recycle();
        }

        // The child layout is inflated into this view here, before onFinishInflate runs, so the
        // lookups there find these children.
        inflate(getContext(), R.layout.view_common_swipe_listview, this);
        findViewById( R.id.view_w_line ).setVisibility( dividerVisible ? View.VISIBLE : View.GONE );
        // 기본 메뉴 설정
        setDefaultMenuItem(listMenuBgColor, menuImage, menuText);

    }



    // view 가 초기화되었을때 호출됨
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        refreshLayout = (CommonSwipeRefreshLayout)findViewById( R.id.layout_swipe_refresh );
        listView = (SwipeMenuListView) findViewById( R.id.lv_swipe_menu );
        // Inflated with a null parent, so it has no layout params until the list adds it as a
        // header. The onChanged callback checks for that.
        searchBoxHeader = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header, null);

        floatingButton = findViewById( R.id.btn_floating );           // 이동 버튼
        emptyView = findViewById( R.id.ll_empty );					// empty view
        bottomProgress = findViewById( R.id.lv_bottom_progress );

        // Keeps the message layout's original right padding as the base for updateEmptyView, which
        // adds the floating button width on top of it.
        if( emptyView.findViewById( R.id.ll_empty_msg_layout ) != null ) {
            emptyMsgPaddingRight = emptyView.findViewById( R.id.ll_empty_msg_layout ).getPaddingRight();
        }

        // Must follow the lookups above, because every step in initListView dereferences the views
        // found here.
        initListView();
    }

    /**
     * 검색 view를 추가한다
     *
     * @param searchResId 검색뷰 xml 레이아웃
     */
    private void setSearchViewLayout(int searchResId) {
        // The search box is placed inside the frame above the list rather than inside the list, so
        // it can be moved independently by translation in onScroll.
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout searchRoot = (FrameLayout)findViewById(R.id.fl_swipe_framelayout);
        searchBox = vi.inflate( searchResId, searchRoot, false);

        // 검색 view 를 index 2 위치에 추가
        searchRoot.addView( searchBox, 2);
        // Measuring with UNSPECIFIED gives the box's natural height before any layout pass. That
        // height becomes the header placeholder height and the quick-search threshold.
        searchBox.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        searchBoxHeight = searchBox.getMeasuredHeight();
    }

    /*
     * 새로고침 위젯을 사용할지 여부를 설정한다
     */
    public void setRefreshVisible(boolean flag) {
        this.refreshEnabled = flag;
        // setEnabled(false) blocks the pull gesture. A listener set earlier is kept, but it cannot
        // fire while the layout is disabled.
        refreshLayout.setEnabled(refreshEnabled);

        if (refreshEnabled == true) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (listListener != null) {
                        listListener.onRefresh();
                    }
                }
            });
        }
    }

    /**
     * 새로고침 표시를 시작한다
     */
    public void startRefresh() {
        // Posting queues the change on the view's message queue, so this can be called before the
        // layout has been attached or laid out. The isRefreshing check skips a redundant set.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isRefreshing() == true)
                    return;

                refreshLayout.setRefreshing(true);
            }
        });
    }

    public void stopRefresh() {
        // Posted like startRefresh, so a stop queued after a start runs after it. It does nothing
        // if no refresh is showing.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isRefreshing() == false)
                    return;

                refreshLayout.setRefreshing(false);
            }
        });
    }

    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    /**
     * 검색 위젯 사용 여부를 설정한다
     *
     * @param flag
     */
    public void setSearchBoxVisible(boolean flag) {
        // searchBox must already exist, so setSearchViewLayout has to run first, as initListView
        // does.
        this.searchBoxVisible = flag;

        if (searchBoxVisible == true) {
            // The header count check keeps the same header from being added twice and removed when
            // absent. It assumes this is the only header on the list.
            if( listView.getHeaderViewsCount() < 1 ) {
                listView.addHeaderView(searchBoxHeader, null, false);
            }
            searchBox.setVisibility(View.VISIBLE);
        } else {
            if( listView.getHeaderViewsCount() > 0 ) {
                listView.removeHeaderView(searchBoxHeader);
            }
            searchBox.setVisibility(View.GONE);
        }
    }

    /**
     * 리스트에 사용할 어댑터를 설정한다
     *
     * @param pAdpater 어댑터
     */
    public void setListAdapter(ArrayAdapter<?> pAdpater) {
        // Passing null clears the list's adapter and registers no observer. Each non-null adapter
        // gets its own observer on every call.
        listAdapter = pAdpater;
        listView.setAdapter(listAdapter);

        if (listAdapter != null) {
            // onChanged runs on every notifyDataSetChanged of the adapter and keeps the search
            // box, its header and the empty view in step with whether the adapter has rows.
            listAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();

                    // New data is taken as the end of any refresh, so the spinner stops without
                    // the caller calling stopRefresh.
                    stopRefresh();

                    // With zero rows, the search box is hidden and the header collapses to height
                    // 0, so an empty list shows no blank gap where the box would sit.
                    if (listAdapter.getCount() < 1) {
                        if (searchBoxVisible == true) {
                            searchBox.setVisibility(View.GONE);
                            searchBoxHeader.setVisibility(View.GONE);
                            if( searchBoxHeader.getLayoutParams() != null ) {
                                searchBoxHeader.getLayoutParams().height = 0;
                                searchBoxHeader.findViewById(R.id.placeholder).getLayoutParams().height = 0;
                            }
                        }
                        if (emptyViewEnabled == true) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (searchBoxVisible == true) {
                            searchBox.setVisibility(View.VISIBLE);
                            searchBoxHeader.setVisibility(View.VISIBLE);
                            if( searchBoxHeader.getLayoutParams() != null ) {
                                // With rows, the header is restored and its placeholder gets the
                                // measured box height, so the first row starts below the overlaid
                                // search box.
                                searchBoxHeader.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                                searchBoxHeader.findViewById(R.id.placeholder).getLayoutParams().height = searchBoxHeight;
                            }
                        }
                        if (emptyViewEnabled == true) {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    // The tracker is reset after each change because row heights and the computed
                    // scroll offset may no longer match the old scrollStartY.
                    scrollThreshold = searchBoxHeight;

                    // 스크롤 위치를 다시 계산한다
                    listView.computeScrollY();
                    scrollStartY = 0;
                    scrollState = STATE_IDLE;
                }
            });
        }
    }

    public ArrayAdapter<?> getListAdapter() {
        return listAdapter;
    }

    /**
     * empty view의 형태를 변경한다
     */
    private void updateEmptyView() {
        // Only shows the view, when the adapter is empty. Hiding it on non-empty data is left to
        // onChanged.
        if (emptyViewEnabled == false) {
            emptyView.setVisibility(View.GONE);
            return;
        }

        if (emptyView.getVisibility() != View.VISIBLE) {
            if (listAdapter != null && listAdapter.isEmpty() == true) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        // The cast requires the R.id.ll_empty view in the layout to be a NoDataEmptyView.
        NoDataEmptyView emptyInfoView = (NoDataEmptyView) emptyView;
        emptyInfoView.setEmptyIconText(emptyIconText);
        emptyInfoView.setEmptyIcon(emptyIcon);
        emptyInfoView.setEmptyTextTitle(emptyTitle);
        emptyInfoView.setEmptyTextContent(emptyContent);
        // The padding fields are passed to setIconTextMargins and the margin fields to
        // setIconTextPadding, matching the parameter order those methods take.
        emptyInfoView.setIconTextMargins(emptyPaddingLeft,
                emptyPaddingTop,
                emptyPaddingRight,
                emptyPaddingBottom);
        emptyInfoView.setIconTextPadding(emptyContentMarginLeft,
                emptyContentMarginTop,
                emptyContentMarginRight,
                emptyContentMarginBottom);

        ViewGroup emptyMsgLayout = (LinearLayout)emptyView.findViewById(R.id.ll_empty_msg_layout);
        int emptyMsgPadding = emptyMsgPaddingRight;

        // Widens the message's right padding by the floating button width so the text does not run
        // under the button. For example, a base of 16px plus a 56px button gives 72px.
        if( floatingButtonVisible == true ) {
            floatingButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            emptyMsgPadding += floatingButton.getMeasuredWidth();
        }

        emptyMsgLayout.setPadding( emptyMsgLayout.getPaddingLeft(),
                                   emptyMsgLayout.getPaddingTop(),
                                   emptyMsgPadding,
                                   emptyMsgLayout.getPaddingBottom() );
    }

    /**
     * 아래 이동버튼 사용여부를 설정한다
     *
     * @param ifFlag true/false
     */
    public void setFloatingButtonVisible(boolean ifFlag) {
        this.floatingButtonVisible = ifFlag;

        if (floatingButtonVisible == true) {
            floatingButton.setVisibility(View.VISIBLE);
            // Resets any leftover downward translation so the button starts fully on screen.
            setFloatingButton_Auto_ShowHide(true);
        } else {
            floatingButton.setVisibility(View.GONE);
        }
    }

    /**
     * 아래 이동버튼에 사용할 이미지 설정
     *
     * @param image 설정할 이미지
     */
    public void setFloatingButtonImage(Drawable image) {
        floatingButtonImage = image;

        // Before inflation only the field is set. initListView applies it once the button exists.
        if( floatingButton == null )
            return;
        ((ImageView)floatingButton).setImageDrawable(floatingButtonImage);
    }

    public void setBottomProgressVisible( boolean flag ) {
        if( bottomProgress == null )
            return;

        bottomProgress.setVisibility(flag ? View.VISIBLE : View.GONE);
    }


    /**
     * 기본적으로 한개 항목만 사용할 경우 기본 메뉴를 추가한다
     *
     * @param pBgColor 배경 색상
     * @param pMenuImage 설정할 이미지
     * @param pMenuText 설정할 메뉴
     */
    public void setDefaultMenuItem(Drawable pBgColor,
                                   Drawable pMenuImage,
                                   String pMenuText) {
        // The menu type is passed as -1. A null background is replaced with a default color inside
        // SwipeMenuItemInfo.
        SwipeMenuItemInfo menuInfo = new SwipeMenuItemInfo(this.getContext(),
                -1,
                pBgColor,
                pMenuImage,
                pMenuText);

        setListMenuItemInfo(menuInfo);
    }

    /**
     * 추가 메뉴를 설정한다
     *
     * @param pInfo 설정할 메뉴 정보
     */
    public void setListMenuItemInfo(SwipeMenuItemInfo pInfo) {
        SwipeMenuItem menuItem = null;
        // A null info clears the menu list instead of adding an item.
        if( pInfo != null )
            menuItem = pInfo.getSwipeMenuItem(getContext());

        setListMenuItem(menuItem);
    }

    /**
     * 리스트에 사용할 메뉴 항목을 설정한다
     *
     * @param pItam 설정할 메뉴를 지정한다
     */
    private void setListMenuItem(SwipeMenuItem pItam) {
        // Replaces any existing items, so this method always leaves at most one item.
        if (menuItems == null) {
            menuItems = new ArrayList<SwipeMenuItem>();
        }
        else
            menuItems.clear();

        // Returns before setListMenuVisible, so the creator already on the list stays, and it now
        // finds an empty list and adds nothing.
        if( pItam == null )
            return;

        menuItems.add(pItam);

        // When swipe menus are disabled this sets menuItems to null, dropping the item just added.
        setListMenuVisible(swipeMenuEnabled);
    }

    /**
     * 리스트에 사용할 메뉴 항목을 설정한다
     *
     * @param pListItems 메뉴 item
     */
    public void setListMenuItemInfos(List<SwipeMenuItemInfo> pListItems) {
        // A null or empty list clears all menu items. Null entries inside the list are skipped.
        if( pListItems == null || pListItems.isEmpty() == true ) {
            setListMenuItems(null);
            return;
        }

        List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();
        for( SwipeMenuItemInfo menuInfo : pListItems ) {
            if( menuInfo == null )
                continue;

            menuItems.add(menuInfo.getSwipeMenuItem(getContext()));
        }

        setListMenuItems(menuItems);
    }

    /**
     * 내부에서 사용할 메뉴를 설정한다
     *
     * @param pListItems 설정할 메뉴를 지정한다
     */
    private void setListMenuItems(List<SwipeMenuItem> pListItems) {
        if (menuItems == null)
            menuItems = new ArrayList<SwipeMenuItem>();
        else
            menuItems.clear();

        // Items are copied into the shared list instead of keeping the caller's list, so the
        // creator sees only what was passed at this call.
        if( pListItems != null && pListItems.isEmpty() == false )
            menuItems.addAll(pListItems);

        setListMenuVisible(swipeMenuEnabled);
    }

    /**
     * 리스트아이템 좌우 스와핑 사용 여부를 설정한다
     *
     * @param visible 사용여부
     */
    public void setListMenuVisible(boolean visible)
    {
        if( listView == null )
            return;

        // Disabling removes the creator and drops menuItems. A later setListMenuItem or
        // setListMenuItems call recreates the list.
        if(visible == false ){
            listView.setMenuCreator(null);
            menuItems = null;
        }
        else {
            // The creator reads the outer menuItems field each time the list builds a menu, so it
            // picks up items set after it was installed. It skips null items and adds nothing when
            // the list is null or empty.
            MenuCreator creator = new MenuCreator() {

                @Override
                public void create(SwipeMenu2 menu) {
                    if( menuItems == null || menuItems.isEmpty() == true )
                        return;

                    for( SwipeMenuItem menuItem : menuItems ) {
                        if( menuItem == null )
                            continue;

                        menu.addMenuItem(menuItem);
                    }
                }
            };

            listView.setMenuCreator(creator);
        }
    }

    public void setOnSwipeListener(SwipeMenuListView.OnSwipeListener listener) {
        listView.setOnSwipeListener(listener);
    }

    /**
     * 리스트 배경 이미지를 설정한다
     *
     * @param image 설정할 이미지
     */
    private void setListBgIcon(Drawable image) {
        // Called from initListView with the attribute value. The image view is shown only when a
        // drawable is set.
        listBgIcon = image;

        ImageView bgImage = (ImageView) findViewById(R.id.iv_list_bg_icon);

        if (listBgIcon != null) {
            bgImage.setImageDrawable(listBgIcon);
            bgImage.setVisibility(View.VISIBLE);
        } else {
            bgImage.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters: the search box must be inflated before setSearchBoxVisible uses it, and
     * menus, empty view and listeners are applied after all attribute fields are final.
     */
    private void initListView() {
        if (listView != null) {
            // 구분선 설정
            if( listDivider != null )
                listView.setDivider(listDivider);
            // The -1 default means no divider height attribute, and any value of 0 or more,
            // including 0, is used as given.
            if( dividerHeight < 0 )
                listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_height));
            else
                listView.setDividerHeight(dividerHeight);

            // 선택 이미지 설정
            if (listSelector != null)
                listView.setSelector(listSelector);
        }

        setListBgIcon(listBgIcon);
        setSearchViewLayout(searchBoxLayoutRes);
        setRefreshVisible(refreshEnabled);
        setSearchBoxVisible(searchBoxVisible);
        setFloatingButtonVisible(floatingButtonVisible);

        if (floatingButtonImage != null) {
            setFloatingButtonImage(floatingButtonImage);
        }

        setListMenuVisible(swipeMenuEnabled);

        updateEmptyView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                if (listListener != null) {
                    listListener.onItemClick(parent,
                            view, position, id);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            @SuppressLint("NewApi")
            public void onScroll(AbsListView view,
                                 int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount) {
                // The outside scroll listener is called first on every scroll, before the search
                // box and refresh state are updated.
                if( scrollListener != null )
                    scrollListener.onScroll( view, firstVisibleItem, visibleItemCount, totalItemCount );

                if( searchBoxVisible == true ) {
                    // quick search
                    int compSY = 0;
                    if (listView.isScrollYComputed()) {
                        scrollOffset = listView.getComputedScrollY();
                    } else {
                        scrollOffset = 0;
                    }

                    // y is how far the list content has moved above the list's top. For example,
                    // with top 0 and a computed scroll of 150, y is -150.
                    int y = listView.getTop() - scrollOffset;
                    switch (scrollState) {
                        case STATE_IDLE:
                            // With a threshold of 100, y going from -50 to -150 passes -100, so
                            // tracking moves to PENDING with startY -150. While IDLE, y itself is
                            // used as the box translation, so the box scrolls away with the list.
                            if (y < -scrollThreshold) {
                                scrollState = STATE_PENDING;
                                scrollStartY = y;
                            }
                            break;
                        case STATE_PENDING:
                            // Keeps following further downward scrolling, for example y -200 makes
                            // startY -200. The first upward move, for example to -180, switches to
                            // HIDDEN.
                            if (y <= scrollStartY) {
                                scrollStartY = y;
                            } else {
                                scrollState = STATE_HIDDEN;
                            }
                            break;
                        case STATE_HIDDEN:
                            // With startY -200 and threshold 100, compSY is -100 and y -180 gives
                            // delta -80, so the box is drawn 80px above its full position.
                            compSY = scrollStartY + scrollThreshold;
                            int delta = y - compSY;
                            // Scrolling up past full reveal, for example y -90 and delta +10,
                            // shifts startY to -190 and clamps delta to 0. The box then stays
                            // fully shown and hides again as soon as the user scrolls down.
                            if (delta > 0) {
                                scrollStartY = y - scrollThreshold;
                                delta = 0;
                            }
                            if (y > 0) {
                                scrollState = STATE_IDLE;
                                delta = y;
                            }
                            // Scrolling back down by more than the threshold, for example from
                            // startY -190 to y -200 with compSY -90 so delta -110, goes back to
                            // PENDING.
                            if (delta < -scrollThreshold) {
                                scrollState = STATE_PENDING;
                                scrollStartY = y;
                            }
                            y = delta;
                            break;

                        default:
                            y = 0;
                            break;
                    }

                    // For SDK 11 and below, a zero-length TranslateAnimation with fillAfter stands
                    // in for setTranslationY. Only the drawing moves, not the view's touch area.
                    if (android.os.Build.VERSION.SDK_INT <= 11) {
                        scrollAnimation = new TranslateAnimation(0, 0, y, y);
                        scrollAnimation.setFillAfter(true);
                        scrollAnimation.setDuration(0);
                        searchBox.startAnimation(scrollAnimation);
                    } else {
                        searchBox.setTranslationY(y);
                    }
                }

                // 리스트 최상단일 때만 새로고침 사용
                if( refreshEnabled == true ) {
                    // 0 when the list has no children, so an empty list counts as scrolled to the
                    // top.
                    int topRowVerticalPosition =
                            (listView == null || listView.getChildCount() == 0) ? 0 : listView.getChildAt(0).getTop();
                    // The pull gesture is enabled only when row 0 is visible and not scrolled
                    // above the top edge. Otherwise a pull in the middle of the list would start a
                    // refresh.
                    refreshLayout.setEnabled(listView.getFirstVisiblePosition() == 0 && topRowVerticalPosition >= 0);
                }

                // For example, first 17, visible 3 and total 20 gives 20 >= 20, so true. A total
                // of 0 is never treated as the end.
                scrolledToEnd = totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if( scrollListener != null )
                    scrollListener.onScrollStateChanged( view, scrollState );

                // More is loaded only when scrolling stops at the bottom while refresh is
                // disabled, which means the list is not at its top.
                if( scrollState == SCROLL_STATE_IDLE
                    && refreshLayout.isEnabled() == false
                    && scrolledToEnd == true ) {
                    if( listListener != null )
                        listListener.onLoadMore();
                }
            }
        });

        // The list reports expansion through this listener: the floating button slides away when
        // it is expanded and returns when it is not.
        listView.setCustomScrollStateListener(new OnExpandListener(){
            @Override
            public void onExpandChanged(boolean expanded) {
                if(expanded){
                    setFloatingButton_Auto_ShowHide( false );
                }else{
                    setFloatingButton_Auto_ShowHide( true );
                }
            }
        });
    }

    private void setFloatingButton_Auto_ShowHide(boolean showing){
        // Does nothing while the button is turned off, so an expansion event cannot bring back a
        // hidden button.
        if(floatingButtonVisible==false) return;

        if(showing){
            if(floatingButton.getTranslationY()!=0)floatingButton.animate().translationY(0).start();
        }else{
            // Moving the button down by three times its height is meant to put it below the
            // visible edge. A button that has not been laid out yet has height 0 and does not
            // move.
            float newTranslationY=floatingButton.getHeight()*3;
            floatingButton.animate().translationY(newTranslationY).start();
        }
    }

    /**
     * empty view 사용 여부를 설정한다
     *
     * @param ifEmpty true/false
     */
    public void setEmptyViewEnabled(boolean ifEmpty) {
        // Disabling hides the view at once. Enabling shows it only if an adapter is set and empty.
        this.emptyViewEnabled = ifEmpty;
        updateEmptyView();
    }

    /**
     * swipemenu 항목을 사용할지 여부를 설정한다.
     *
     * @param enabled
     */
    public void setSwipeMenu(boolean enabled) {
        // Only stores the flag. It takes effect the next time menu items are set through
        // setListMenuItem or setListMenuItems, which pass it to setListMenuVisible.
        swipeMenuEnabled = enabled;
    }

    /**
     * empty view의 아이콘 부분에 설정될 텍스트
     * @param pNoData
     */
    public void setEmptyImageText( String pNoData ) {
        emptyIconText = pNoData;
        updateEmptyView();
    }

    public View getEmptyView() { return emptyView; }

    /**
     * Reflects the last onScroll call and stays false until the list has scrolled at least once.
     */
    public boolean isScrolledToEnd() {
        return scrolledToEnd;
    }

    public CommonSwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    public SwipeMenuListView getSwipeMenuListView() {
        return listView;
    }

    public View getFloatingButton() {
        return floatingButton;
    }

    public View getBottomProgress() {
        return bottomProgress;
    }

    public View getSearchBox() {
        return searchBox;
    }

    /**
     * Each callback checks for null, so clearing the listener with null is allowed.
     */
    public void setOnCommonSwipeListListener( OnCommonSwipeListListener l ) {
        this.listListener = l;
    }

    public void setOnCommonSwipeScrollListener( OnCommonSwipeScrollListener l ) {
        this.scrollListener = l;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
        this.listView.setOnItemLongClickListener(l);
    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener l) {
        this.listView.setOnMenuItemClickListener(l);
    }

    public void setOnMenuItemDrawListener(SwipeMenuListView.OnMenuItemDrawListener l) {
        this.listView.setOnMenuItemDrawListener(l);
    }

    public void setOnClickFloatingButton( View.OnClickListener pListener ) {
        floatingButton.setOnClickListener( pListener );
    }

    public void setOnClickSearch( View.OnClickListener pListener ) {
        searchBox.setOnClickListener(pListener);
    }

    /**
     * Receives every scroll callback of the inner list before this view updates the search box,
     * refresh state and end flag.
     */
    public interface OnCommonSwipeScrollListener {
        void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount );
        void onScrollStateChanged( AbsListView view, int scrollState );
    }

    /**
     * onItemClick is forwarded from the list, onRefresh from the pull gesture, and onLoadMore from
     * the scroll stopping at the end while pull-to-refresh is disabled.
     */
    public interface OnCommonSwipeListListener {
        void onItemClick( AdapterView<?> parent, View view, int position, long id );
        void onLoadMore();
        void onRefresh();
    }

    /**
     * Holds the settings for one swipe menu item and builds a new SwipeMenuItem from them on each
     * getSwipeMenuItem call. The same Drawable objects are passed to every item built.
     */
    public static class SwipeMenuItemInfo {
        private Context context;
        private Drawable swipeMenuBgColor;
        private Drawable swipeMenuIcon;
        private String swipeMenuText;
        private int width;
        private int menuType;
        private int resIdTextApprence;

        public SwipeMenuItemInfo(Context context, int pMenuType, Drawable pSwipeMenuBgColor,
                                 Drawable pSwipeMenuIcon, String pSwipeMenuTxt ){
            // Defaults to 80dp width and the Swipemenu_Text_Appearance style.
            this( context, pMenuType, pSwipeMenuBgColor, pSwipeMenuIcon, pSwipeMenuTxt,
                    80, R.style.Swipemenu_Text_Appearance);
            this.context = context;
        }

        public SwipeMenuItemInfo( Context context, int pMenuType, Drawable pSwipeMenuBgColor,
                                  Drawable pSwipeMenuIcon, String pSwipeMenuTxt,
                                  int pWidth, int pRsId ){
            // The context must be assigned before setWidth, which reads it to convert dp to
            // pixels.
            this.context = context;
            this.setMenuType(pMenuType);
            this.setSwipeMenuBgColor(context, pSwipeMenuBgColor);
            this.setSwipeMenuIcon(pSwipeMenuIcon);
            this.setSwipeMenuText(pSwipeMenuTxt);
            this.setWidth(pWidth);
            this.setResIdTextApprence(pRsId);
        }

        /**
         * Uses the passed context rather than the stored one. The width is already in pixels when
         * it is set on the item.
         */
        public SwipeMenuItem getSwipeMenuItem( Context context ) {
            SwipeMenuItem item = new SwipeMenuItem( context );
            item.setBackground(swipeMenuBgColor);
            item.setWidth(width);
            item.setTitleAppearance(resIdTextApprence);
            item.setTitle(swipeMenuText);
            item.setIcon(swipeMenuIcon);
            item.setMenuType(menuType);
            return item;
        }

        public Drawable getSwipeMenuBgColor() {
            return swipeMenuBgColor;
        }

        public void setSwipeMenuBgColor(Context context, Drawable swipeMenuBgColor) {
            this.swipeMenuBgColor = swipeMenuBgColor;
            // A null background is replaced with a ColorDrawable of R.color.bgcol6, so built items
            // never get a null background from this class.
            if(this.swipeMenuBgColor == null){
                this.swipeMenuBgColor = new ColorDrawable(context.getResources().getColor(R.color.bgcol6));
            }
        }

        public Drawable getSwipeMenuIcon() {
            return swipeMenuIcon;
        }

        public void setSwipeMenuIcon(Drawable swipeMenuIcon) {
            this.swipeMenuIcon = swipeMenuIcon;
        }

        public String getSwipeMenuText() {
            return swipeMenuText;
        }

        public void setSwipeMenuText(String swipeMenuText) {
            this.swipeMenuText = swipeMenuText;
        }

        /**
         * Returns pixels, not the dp value that was passed in.
         */
        public int getWidth() {
            return width;
        }
        public void setWidth(int width) {
            // The value is in dp and is converted to pixels. At density 2.0, 80 gives 160px. A
            // result of 0 or less, for example from 0 or a negative value, falls back to 80dp.
            this.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width,
                    this.context.getResources().getDisplayMetrics());
            if( this.width <= 0 )
                this.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                        this.context.getResources().getDisplayMetrics());
        }

        public int getResIdTextApprence() {
            return resIdTextApprence;
        }

        public void setResIdTextApprence(int resIdTextApprence) {
            this.resIdTextApprence = resIdTextApprence;
        }
        public int getMenuType() {
            return menuType;
        }
        public void setMenuType(int menuType) {
            this.menuType = menuType;
        }
    }
}
