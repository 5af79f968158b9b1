/*
 * Wraps a pull-to-refresh recycler list with an optional search-box header, a floating button, a
 * bottom progress view and an empty-state view, all configured from XML attributes and setters.
 * The constructor reads the styled attributes into fields and inflates the internal layout.
 * onFinishInflate then looks up the child views, and applyState pushes the stored values onto
 * them, so setters that touch views must not run before that point. After setListAdapter, a data
 * observer shows or hides the search box, the header placeholder and the empty view depending on
 * whether the adapter has items, and it ends any refresh spinner. Refresh gestures and item clicks
 * are forwarded to the RecyclerActionListener.
 */
package com.ixriren.bizbox.next.tab.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;
import com.ixriren.bizbox.next.tab.view.CommonSwipeRefreshLayout;
import com.ixriren.bizbox.next.tab.view.NoDataEmptyView;
import com.ixriren.bizbox.next.tab.view.recyclerview.swipe.SwipeRecyclerAdapter;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuItem;

public class CommonSwipeRecyclerLayout extends LinearLayout {
    protected static final String TAG = "b";

    /**
     * XML로 정의된 각 view
     **/
    private CommonSwipeRefreshLayout swipeRefreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    private View floatingButton;
    private View bottomProgress;
    private View searchBox;
    private View headerView; //view Header
    private View emptyView;

    private TranslateAnimation slideAnimation;
    private int activeIndex = -1;
    private int pendingY = 0;
    private int pendingX = 0;
    /**
     * Natural height of the inflated search box in pixels. It stays 0 until setSearchViewLayout
     * measures the box, and the observer uses it as the header placeholder height.
     */
    private int searchBoxHeight = 0;

    /**
     * Empty View Layout margin / padding - custom attr
     **/
    private int emptyMarginTop = 0;
    private int emptyMarginBottom = 0;
    private int emptyMarginStart = 0;
    private int emptyMarginEnd = 0;
    private int emptyTextPaddingTop = 0;
    private int emptyTextPaddingBottom = 0;
    private int emptyTextPaddingStart = 0;
    private int emptyTextPaddingEnd = 0;
    /**
     * Layout used for the search box. An XML attribute can override it, and it is read only when
     * the box is first inflated.
     */
    private int searchBoxLayoutRes = R.layout.view_list_header_search_box;

    /**
     * listeners and adapter
     **/
    private RecyclerActionListener actionListener;
    private RecyclerScrollListener scrollListener;
    private OnClickListener searchClickListener;
    /**
     * Adapter watched by the observer registered in setListAdapter. It is null until
     * setListAdapter is called.
     */
    private BaseSwipeAdapter<?> listAdapter;

    private static final int MODE_NONE = 0;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;

    private SwipeMenuItem swipeMenuItem;

    private int pendingCount;
    private int headerHeight;
    private boolean flag = false;


    /**
     * XML로 설정할 수 있는 property 값들
     **/
    private String emptyText;
    private String emptyIconText;
    private String emptyIconTextBig;
    private Drawable emptyBgIcon;
    private Drawable emptyBgIconAlt;
    private Drawable emptyIcon;
    private Drawable loadingIcon;
    private Drawable refreshIcon;
    private Drawable floatingButtonImage;
    private Drawable listBgIcon;
    private boolean refreshVisible;
    private boolean listMenuVisible;
    private boolean floatingVisible;
    private boolean searchBoxVisible;
    private boolean emptyViewEnabled;


    /**
     * Only this XML constructor exists, so the layout is built when inflated from XML. Attribute
     * fields fill first, then the internal layout is inflated, and views are resolved later in
     * onFinishInflate.
     */
    public CommonSwipeRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleResources.Styleable.CommonSwipeListView);

        if (typedArray != null) {
            final int count = typedArray.getIndexCount();
            // getIndexCount covers only the attributes actually set in XML, so any unset attribute
            // leaves its field at the initializer value.
            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);
                // indices into the CommonSwipeListView styleable
                switch (attr) {
                    case 25:
                        emptyText = typedArray.getString(attr);
                        break;

                    // An empty icon is the only attribute that turns the empty view on. Without
                    // it, emptyViewEnabled stays false unless setEmptyViewEnabled is called.
                    case 2:
                        emptyIcon = typedArray.getDrawable(attr);
                        emptyViewEnabled = true;
                        break;

                    case 7:
                        emptyIconText = typedArray.getString(attr);
                        break;

                    case 12:
                        emptyIconTextBig = typedArray.getString(attr);
                        break;

                    case 23:
                        emptyBgIcon = typedArray.getDrawable(attr);
                        break;

                    case 24:
                        emptyBgIconAlt = typedArray.getDrawable(attr);
                        break;

                    case 14:
                        emptyMarginTop = typedArray.getDimensionPixelSize(attr, 0);
                        break;

                    case 16:
                        emptyMarginBottom = typedArray.getDimensionPixelSize(attr, 0);
                        break;

                    case 13:
                        emptyMarginStart = typedArray.getDimensionPixelSize(attr, 0);
                        break;

                    case 15:
                        emptyMarginEnd = typedArray.getDimensionPixelSize(attr, 0);
                        break;

                    case 9:
                        emptyTextPaddingTop = typedArray.getDimensionPixelSize(attr, 0);
                        break;

                    case 11:
                        emptyTextPaddingBottom = typedArray.getDimensionPixelSize(attr, 0);
                        break;

                    case 8:
                        emptyTextPaddingStart = typedArray.getDimensionPixelSize(attr, 0);
                        break;

                    case 10:
                        emptyTextPaddingEnd = typedArray.getDimensionPixelSize(attr, 0);
                        break;

                    case 20:
                        loadingIcon = typedArray.getDrawable(attr);
                        break;

                    case 22:
                        refreshIcon = typedArray.getDrawable(attr);
                        break;

                    case 17:
                        floatingButtonImage = typedArray.getDrawable(attr);
                        break;

                    case 18:
                        listBgIcon = typedArray.getDrawable(attr);
                        break;

                    case 30:
                        refreshVisible = typedArray.getBoolean(attr, false);
                        break;

                    case 27:
                        floatingVisible = typedArray.getBoolean(attr, false);
                        break;

                    case 28:
                        searchBoxVisible = typedArray.getBoolean(attr, false);
                        break;

                    case 29:
                        listMenuVisible = typedArray.getBoolean(attr, false);
                        break;

                    case 19:
                        searchBoxLayoutRes = typedArray.getResourceId(attr, R.layout.view_list_header_search_box);
                        break;

                    case 21:
                        activeIndex = typedArray.getDimensionPixelSize(attr, 0);
                        break;

                    default:
                        break;
                }
            }
            // A TypedArray must be recycled once reading is done, so no attribute may be read
            // after this line.
            typedArray.recycle();
        }

        // Attaches the internal layout as children of this LinearLayout. The child fields stay
        // null until onFinishInflate looks them up.
        inflate(getContext(), R.layout.view_common_swipe_recyclerview, this);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Resolves the children added by the constructor's inflate. Every view-touching setter
        // below depends on these lookups.
        swipeRefreshLayout = (CommonSwipeRefreshLayout) findViewById(R.id.layout_swipe_refresh);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.lv_swipe_menu);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so its layout params stay null until something adds it to a
        // parent. The observer checks for that before resizing.
        headerView = inflater.inflate(R.layout.header, null);
        floatingButton = findViewById(R.id.btn_floating);
        emptyView = findViewById(R.id.ll_empty);
        bottomProgress = findViewById(R.id.lv_bottom_progress);

        // Must run after the lookups above, because it pushes the attribute values onto the views
        // just found.
        applyState();

    }

    /**
     * search Box header layout set
     *
     * @param searchboxLayout header layout
     */
    private void setSearchViewLayout(int searchboxLayout) {
        // Inflates the search box into the frame without attaching it, so it can be inserted at a
        // fixed child index. It also gives the box any click listener stored earlier by
        // setOnClickSearch.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout search_list = (FrameLayout) findViewById(R.id.fl_swipe_framelayout);
        searchBox = inflater.inflate(searchboxLayout, search_list, false); // header view
        searchBox.setOnClickListener(searchClickListener);
        // Inserting at index 2 requires the frame to already hold at least two children, or
        // addView throws. FrameLayout draws later children on top.
        search_list.addView(searchBox, 2);
        // With both specs UNSPECIFIED, the box reports its natural height, which is kept as the
        // placeholder height for the header.
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        searchBox.measure(h, w);
        searchBoxHeight = searchBox.getMeasuredHeight();

    }

    /**
     * Refresh 기능 on / off
     *
     * @param visible 값
     */
    public void setRefreshVisible(boolean visible) {
        refreshVisible = visible;
        // A disabled SwipeRefreshLayout ignores the pull gesture. Disabling leaves any earlier
        // listener in place, but the gesture can no longer fire it.
        swipeRefreshLayout.setEnabled(refreshVisible);
        if (refreshVisible) {
            // The pull gesture only reaches actionListener when one is set. A listener set later
            // is still used, because the field is read on each refresh.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (actionListener != null) {
                        actionListener.onRefresh();
                    }
                }
            });
        }
    }

    /**
     * refreshflag on
     */
    public void startRefresh() {
        // Posted to the view's message queue so the change runs on the UI thread after pending
        // work. The isRefreshing check skips the call when the spinner is already showing.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout.isRefreshing()) return;
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * refresh flag off
     */
    public void stopRefresh() {
        // Mirrors startRefresh. The observer calls this on every full data change, so new data
        // always ends the spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!swipeRefreshLayout.isRefreshing()) return;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Reads the state immediately. Right after startRefresh it can still return false until the
     * posted runnable has run.
     */
    public boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }


    /**
     * Recycler Item setting
     *
     * @param adapter get Data
     */
    public void setListAdapter(BaseSwipeAdapter<?> adapter) {
        this.listAdapter = adapter;
        // setSwipeAdapter ignores null. Passing null therefore keeps the old adapter on screen
        // while listAdapter becomes null and no observer is registered.
        recyclerView.setSwipeAdapter(listAdapter);//RecyclerView Adapter set

        // SwipeMenuRecyclerView forwards click listeners only to an adapter it already holds, so
        // this must follow setSwipeAdapter.
        recyclerView.setOnItemClickListener(new SwipeRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Object data, View view, int position, long id) {
                if (actionListener != null) {
                    actionListener.onItemClick(data, view, position, id);//item click
                }
            }
        });

        if (listAdapter != null) {
            // A new observer is registered on each call. Only the general onChanged callback is
            // overridden, so range notifications such as item insertion never reach this logic.
            listAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    stopRefresh(); //refreshFlag off

                    // For example, with zero items and the search box on, the box and header are
                    // hidden and their heights set to 0. With items, the placeholder gets
                    // searchBoxHeight, for example 120 px, and the header fills its parent's
                    // height.
                    if (listAdapter.getItemCount() < 1) {
                        // searchBox is set only when setSearchBoxVisible(true) inflated it. This
                        // branch relies on that having happened.
                        if (searchBoxVisible) {
                            searchBox.setVisibility(GONE);
                            headerView.setVisibility(GONE);
                            // Null while the header has no parent, as noted where it is inflated.
                            // Without this check, resizing a detached header would throw.
                            if (headerView.getLayoutParams() != null) {
                                headerView.getLayoutParams().height = 0;
                                View holdingLayout = headerView.findViewById(R.id.placeholder);
                                holdingLayout.getLayoutParams().height = 0;
                            }
                        }

                        // The empty view is toggled only when enabled. When disabled,
                        // updateEmptyView has already hidden it.
                        if (emptyViewEnabled) {
                            emptyView.setVisibility(VISIBLE);
                        }


                    } else {
                        if (searchBoxVisible) {
                            searchBox.setVisibility(VISIBLE);
                            headerView.setVisibility(VISIBLE);
                            if (headerView.getLayoutParams() != null) {
                                // The placeholder gets the search box's measured height.
                                headerView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                                View holdingLayout = headerView.findViewById(R.id.placeholder);
                                holdingLayout.getLayoutParams().height = searchBoxHeight;
                            }

                        }

                        if (emptyViewEnabled) {
                            emptyView.setVisibility(GONE);
                        }
                    }
                    headerHeight = searchBoxHeight;
                    recyclerView.invalidate();
                    pendingX  = 0;
                    pendingY  = 0;
                }
            });
        }
    }

    public BaseSwipeAdapter<?> getListAdapter() {
        return listAdapter;
    }

    /**
     * 리스트가 비었을 때
     * set & Gone
     */
    private void updateEmptyView() {
        // Only the disabled case changes visibility here. When enabled, this method sets the
        // content and leaves showing or hiding to the adapter observer.
        if (!emptyViewEnabled) {
            emptyView.setVisibility(View.GONE);
            return;
        }

        // Requires the ll_empty view to be a NoDataEmptyView, otherwise the cast throws.
        NoDataEmptyView noDataEmptyView = (NoDataEmptyView) emptyView;
        noDataEmptyView.setEmptyIconText(emptyIconText);
        noDataEmptyView.setEmptyIconTextBig(emptyIconTextBig);
        noDataEmptyView.setEmptyIcon(emptyIcon);
        noDataEmptyView.setIconTextMargins(emptyMarginTop, emptyMarginBottom, emptyMarginEnd, emptyMarginStart);
        noDataEmptyView.setIconTextPadding(emptyTextPaddingTop, emptyTextPaddingBottom, emptyTextPaddingEnd, emptyTextPaddingStart);
    }


    /**
     * floatingButton visible / gone
     *
     * @param visible floatingbutton flag
     */
    public void setFloatingButtonVisible(boolean visible) {
        floatingVisible = visible;
        // Showing also slides the button back to its resting position if an earlier slide moved
        // it.
        if (floatingVisible) {
            floatingButton.setVisibility(View.VISIBLE);
            setFloatingButton_Auto_ShowHide(true);
        } else {
            floatingButton.setVisibility(View.GONE);
        }
    }


    /**
     * floatingButton image set
     *
     * @param image image()
     */
    public void setFloatingButtonImage(Drawable image) {
        floatingButtonImage = image;
        // floatingButton is null before onFinishInflate. The image is still stored, so applyState
        // can apply it later.
        if (floatingButton == null) {
            return;
        }
        ((ImageView) floatingButton).setImageDrawable(floatingButtonImage);
    }

    public void setSearchBoxVisible(boolean searchBoxVisible) {
        this.searchBoxVisible = searchBoxVisible;
        // The box is inflated at most once. Passing false does not hide an existing box; it only
        // stops the observer from toggling it.
        if (searchBoxVisible && searchBox == null) {
            setSearchViewLayout(searchBoxLayoutRes);
        }
    }

    /**
     * bottomProgress Visible -Gone
     *
     * @param flag mode
     */
    public void setBottomProgressVisible(boolean flag) {
        // Guards calls made before onFinishInflate has found the view.
        if (bottomProgress == null) {
            return;
        }

        int vFlag = flag ? VISIBLE : GONE;
        bottomProgress.setVisibility(vFlag);
    }


    public void setListMenuVisible(boolean visible) {
    }

    public void setEmptyContent(Drawable emptyIcon, Drawable emptyIconAlt, String emptyText) {
        this.emptyBgIcon = emptyIcon;
        this.emptyBgIconAlt = emptyIconAlt;
        this.emptyText = emptyText;
    }

    private void setListBgIcon(Drawable bgIcon) {
        listBgIcon = bgIcon;
        // Requires iv_list_bg_icon in the inflated layout. A null drawable hides the view instead
        // of clearing it.
        final ImageView listBgIconView = (ImageView) findViewById(R.id.iv_list_bg_icon);
        if (listBgIcon != null) {
            listBgIconView.setImageDrawable(listBgIcon);
            listBgIconView.setVisibility(VISIBLE);
        } else {
            listBgIconView.setVisibility(GONE);
        }
    }

    /**
     * Applies the values read from the XML attributes to the views.
     */
    private void applyState() {
        // Runs once from onFinishInflate. Each call re-applies a field filled by the constructor,
        // and the empty view is configured last.
        setListBgIcon(listBgIcon);
        setRefreshVisible(refreshVisible);
        setSearchBoxVisible(searchBoxVisible);
        setFloatingButtonVisible(floatingVisible);
        // Skipped when no image was given, so the layout's own image stays.
        if (floatingButtonImage != null)
            setFloatingButtonImage(floatingButtonImage);
        setListMenuVisible(listMenuVisible);


        updateEmptyView();
    }

    /**
     * floatingButton show / hide
     *
     * @param visible true to show, false to slide it out
     */
    private void setFloatingButton_Auto_ShowHide(boolean visible) {
        // Does nothing while the button is turned off, so neither a show nor a hide animates it.
        if (!floatingVisible) {
            return;
        }

        // The slide distance is three times the current height. For example, a 56 px button moves
        // 168 px down. Before layout the height is 0, but the show branch does not use this value.
        float floatingBtnMove = floatingButton.getHeight() * 3;
        if (visible) {
            // Animates only when the button is displaced, which avoids starting an animation that
            // has nothing to do.
            if (floatingButton.getTranslationY() != 0)
                floatingButton.animate().translationY(0).start();
        } else {
            floatingButton.animate().translationY(floatingBtnMove).start();

        }
    }


    /**
     * empty view on / off
     *
     * @param emptyViewEnabled flag
     */
    public void setEmptyViewEnabled(boolean emptyViewEnabled) {
        this.emptyViewEnabled = emptyViewEnabled;
        // Each empty-view setter reapplies the whole empty configuration, not just the changed
        // field.
        updateEmptyView();
    }

    /**
     * empty view icon text
     * @param text text
     */
    public void setEmptyImageText(String text) {
        this.emptyIconText = text;
        updateEmptyView();
    }

    /**
     * empty view big icon text
     * @param text text
     */
    public void setEmptyImageTextBig(String text) {
        this.emptyIconTextBig = text;
        updateEmptyView();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public boolean isFlagOn() {
        return flag;
    }

    /**
     * getter
     **/
    public CommonSwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public SwipeMenuRecyclerView getSwipeMenuListView() {
        return recyclerView;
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

//    RecyclerActionListener
//    onRefresh(), onItemCLick, onLoadMore
    public void setOnCommonSwipeRecyclerListener(RecyclerActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnCommonSwipeScrollListener(RecyclerScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * longClick Listener
     * @param listener onItemLongClick
     */
    public void setOnItemLongClickListener(SwipeRecyclerAdapter.ItemLongClickListener listener) {
        // Forwarded only if an adapter is already set, so call this after setListAdapter. The same
        // applies to the menu listener below.
        recyclerView.setOnItemLongClickListener(listener);
    }

    /**
     * callback
     * @param listener callback
     */
    public void setOnMenuItemClickListener(SwipeRecyclerAdapter.DeleteClickListener listener){
        recyclerView.setOnMenuItemClickListener(listener);
    }

    /**
     * floatingbutton OnClick
     * @param listener OnClick
     */
    public void setOnClickFloatingButton(OnClickListener listener) {
        // floatingButton is null before onFinishInflate, so this must run after the layout has
        // finished inflating.
        floatingButton.setOnClickListener(listener);
    }

    /**
     * search OnClick
     * @param listener OnClick
     */
    public void setOnClickSearch(OnClickListener listener) {
        // searchBox is null until setSearchViewLayout has run; the listener is kept and set on the
        // box when it is inflated.
        searchClickListener = listener;
        if (searchBox != null) {
            searchBox.setOnClickListener(listener);
        }
    }

    public void setScrollbarPanel(BaseRecyclerView.OnPositionChangedListener positionChangedListener) {
        // Installs the scrollbar panel layout, keeps it hidden at first, and passes position
        // changes to the given listener.
        getSwipeMenuListView().setScrollBarPanel(R.layout.view_list_row_scrollbar_panel);
        getSwipeMenuListView().getScrollBarPanel().setVisibility(GONE);
        getSwipeMenuListView().setOnPositionChangedListener(positionChangedListener);
    }


    /**
     * onScroll
     */
    public interface RecyclerScrollListener {
        void onScroll(RecyclerView rv, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(RecyclerView rv, int newState);
    }

    /**
     * setOnCommonSwipeRecyclerListener Callback
     */
    public interface RecyclerActionListener {
        /**
         * onRefresh is called from the pull gesture when refresh is enabled, and onItemClick from
         * the adapter's click listener set in setListAdapter.
         */
        void onRefresh();

        void onItemClick(Object data, View view, int position, long id);

        void onLoadMore();
    }

}
