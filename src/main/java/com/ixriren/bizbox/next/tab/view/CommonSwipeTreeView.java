/*
 * Combines a swipe-to-refresh layout, a tree list, a search box over the list, an empty-state view
 * and a floating button into one widget configured from XML attributes. The constructor reads the
 * attributes and inflates the inner layout, onFinishInflate looks up the children, and setupViews
 * then applies the settings in an order where the search box must exist before its visibility is
 * set. Content arrives through setAdapter and setTreeViewBuilder, which toggle the search box and
 * empty view and reset the scroll state. A scroll listener slides the search box out and back with
 * the list, limits pull-to-refresh to the list top when refresh is on, and reports load-more at
 * the end of the list.
 */
package com.ixriren.bizbox.next.tab.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuItem;
import com.ixriren.bizbox.next.tab.view.treeview.TreeFlattener;
import com.ixriren.bizbox.next.tab.view.treeview.TreeNodeAdapter;
import com.ixriren.bizbox.next.tab.view.treeview.TreeView;

/**
 * 트리구조 리스트 뷰
 */
public class CommonSwipeTreeView extends LinearLayout {

	protected static final String TAG = "CommonSwipeTreeView";

	private static final int STATE_IDLE = 0; // 현재 위에도 Scroll return 불가상태

	private static final int STATE_SCROLLING_UP = 1;// 위에도 Scroll return 가능상태

	private static final int STATE_SCROLLING_DOWN = 2;// 아래 Scroll Down 상태

	/**
	 * State of the search box state machine in the scroll listener; setAdapter and
	 * setTreeViewBuilder put it back to IDLE.
	 */
	private int scrollState = STATE_IDLE;

	/**
	 * Reference scroll position for the state machine: the lowest scrollY while scrolling up, and
	 * the position the revealed box is measured from while scrolling down.
	 */
	private int savedScrollY = 0;

	private int emptyPaddingTop = 0;

	private int emptyPaddingLeft = 0;

	private int emptyPaddingRight = 0;

	private int emptyPaddingBottom = 0;

	private int emptyMarginTop = 0;

	private int emptyMarginLeft = 0;

	private int emptyMarginRight = 0;

	private int emptyMarginBottom = 0;

	private int searchBoxLayoutId = R.layout.view_list_header_search_box;

	private View emptyView;

	private View headerView;

	private CommonSwipeRefreshLayout refreshLayout;

	private TreeView treeView;

	private TranslateAnimation searchBoxAnimation;

	private View searchBox;

	/**
	 * Read from searchBox.getHeight() in setAdapter and setTreeViewBuilder, so it stays 0 if read
	 * before the box has been laid out.
	 */
	private int searchBoxHeight;

	/**
	 * Distance the tree view reports it has scrolled, or 0 when it can't compute one; only the
	 * scroll listener writes it.
	 */
	private int scrollOffset;

	private View floatingButton;

	private CommonSwipeListener swipeListener;

	/**
	 * Kept for notifyAdapterChanged and setTreeViewBuilder; setTreeViewBuilder needs it to be
	 * non-null.
	 */
	private TreeNodeAdapter<?> adapter;

	private SwipeMenuItem listMenuItem;

	/**
	 * These three flags start from the XML attributes; the matching setters overwrite them and
	 * apply them to the views.
	 */
	private boolean refreshEnabled;

	private boolean searchBoxVisible;

	private boolean floatingButtonVisible;

	private Drawable floatingImage;

	private String emptyIconTextBig;

	/**
	 * Set by any of the icon, icon text or big text attributes; while false, setAdapter and
	 * setTreeViewBuilder never show the empty view.
	 */
	private boolean emptyViewEnabled;

	private String emptyIconText;

	private Drawable emptyIcon;

	public CommonSwipeTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The case numbers are positions in the StyleIds.CommonSwipeTreeView attribute array, so
		// they must follow that array's order.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleResources.StyleIds.CommonSwipeTreeView);
		if (typedArray != null) {
			int length = typedArray.getIndexCount();
			for (int i = 0; i < length; i++) {
				int index = typedArray.getIndex(i);
				switch (index) {
					case 0: {
						emptyIcon = typedArray.getDrawable(index);
						emptyViewEnabled = true;
						break;
					}
					case 1: {
						emptyIconText = typedArray.getString(index);
						emptyViewEnabled = true;
						break;
					}
					case 2: {
						emptyPaddingBottom = typedArray.getDimensionPixelSize(index, 0);
						break;
					}
					case 3: {
						emptyPaddingLeft = typedArray.getDimensionPixelSize(index, 0);
						break;
					}
					case 4: {
						emptyPaddingRight = typedArray.getDimensionPixelSize(index, 0);
						break;
					}
					case 5: {
						emptyPaddingTop = typedArray.getDimensionPixelSize(index, 0);
						break;
					}
					case 6: {
						emptyIconTextBig = typedArray.getString(index);
						emptyViewEnabled = true;
						break;
					}
					case 7: {
						emptyMarginBottom = typedArray.getDimensionPixelSize(index, 0);
						break;
					}
					case 8: {
						emptyMarginLeft = typedArray.getDimensionPixelSize(index, 0);
						break;
					}
					case 9: {
						emptyMarginRight = typedArray.getDimensionPixelSize(index, 0);
						break;
					}
					case 10: {
						emptyMarginTop = typedArray.getDimensionPixelSize(index, 0);
						break;
					}
					case 11: {
						floatingImage = typedArray.getDrawable(index);
						break;
					}
					case 12: {
						// Falls back to the default search box layout when the attribute holds no
						// resource.
						searchBoxLayoutId = typedArray.getResourceId(index, R.layout.view_list_header_search_box);
						break;
					}
					case 13: {
						floatingButtonVisible = typedArray.getBoolean(index, false);
						break;
					}
					case 14: {
						searchBoxVisible = typedArray.getBoolean(index, false);
						break;
					}
					case 15: {
						refreshEnabled = typedArray.getBoolean(index, false);
						break;
					}
					default:
						break;
				}
			}
			typedArray.recycle();
		}
		// Attaches the inner layout as children of this view so onFinishInflate can find them by
		// id.
		inflate(getContext(), R.layout.view_common_swipe_treeview, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// This view has only the AttributeSet constructor, so it is built from XML; by the time
		// this runs, the constructor's inflate has already added the children looked up here.
		refreshLayout = (CommonSwipeRefreshLayout) findViewById(R.id.layout_swipe_refresh_for_treeview);
		treeView = (TreeView) findViewById(R.id.treeview_list);
		// Inflated against the list view for its layout params but not attached;
		// setSearchBoxVisible adds it as a list header.
		headerView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header, treeView.getListView(), false);
		floatingButton = findViewById(R.id.btn_floating_for_treeview);
		emptyView = findViewById(R.id.ll_empty_for_treeview);
		setupViews();
	}

	public void notifyAdapterChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Added last to the frame layout, so it draws above the children added before it; the scroll
	 * listener moves it by translation only.
	 */
	private void setSearchViewLayout(int searchBoxResId){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		FrameLayout layout = (FrameLayout) findViewById(R.id.fl_swipe_framelayout);
		searchBox = inflater.inflate(searchBoxResId, layout, false);
		layout.addView(searchBox);
	}

	/**
	 * Disabling the layout doesn't unregister a listener set earlier. The listener forwards to
	 * swipeListener only when one has been set.
	 */
	public void setRefreshVisible(boolean visible){
		this.refreshEnabled = visible;
		refreshLayout.setEnabled(refreshEnabled);
		if(refreshEnabled){
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					if (swipeListener != null) {
						swipeListener.onRefresh();
					}
				}
			});
		}
	}

	/**
	 * Shows the spinner without calling swipeListener.onRefresh; hideRefreshing is the
	 * counterpart.
	 */
	public void showRefreshing(){
		refreshLayout.setRefreshing(true);
	}

	public void hideRefreshing(){
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Shows or hides the search box together with the header inflated in onFinishInflate. The
	 * header-count checks keep it from being added twice or removed when no header is present.
	 */
	public void setSearchBoxVisible(boolean visible){
		this.searchBoxVisible = visible;
		if(this.searchBoxVisible){
			if (treeView.getListView().getHeaderViewsCount() < 1) {
				treeView.getListView().addHeaderView(headerView, null, false);
			}
			searchBox.setVisibility(View.VISIBLE);
		}else{
			if (treeView.getListView().getHeaderViewsCount() > 0) {
				treeView.getListView().removeHeaderView(headerView);
			}
			searchBox.setVisibility(View.GONE);
		}
	}

	/**
	 * With a null adapter the tree view still receives null, but the visibility and scroll state
	 * stay as they were. Example: an adapter with one row while searchBoxVisible is true hides the
	 * search box and, if emptyViewEnabled, shows the empty view.
	 */
	public void setAdapter(TreeNodeAdapter<?> adapter){
		this.adapter = adapter;
		treeView.setAdapter(this.adapter);
		if(adapter != null){
			if(adapter.getCount() <= 1){	// 검색박스가 보이는 1 이하 일때는 empty
				if(searchBoxVisible){
					searchBox.setVisibility(View.GONE);
				}
				if(emptyViewEnabled) {
					emptyView.setVisibility(View.VISIBLE);
				}
			}else{
				if(searchBoxVisible){
					searchBox.setVisibility(View.VISIBLE);
				}
				if(emptyViewEnabled) {
					emptyView.setVisibility(View.GONE);
				}
			}
			// Clears the search box state machine so the next scroll starts from IDLE with no
			// stored position.
			searchBoxHeight = searchBox.getHeight();
			treeView.resetScrollState();
			savedScrollY = 0;
			scrollState = STATE_IDLE;
		}
	}

	/**
	 * Requires an earlier setAdapter with a non-null adapter. After the new flattener changes the
	 * rows, it repeats the empty check and scroll reset from setAdapter.
	 */
	public void setTreeViewBuilder(TreeFlattener treeViewBuilder){
		adapter.setFlattener(treeViewBuilder);
		if(adapter.getCount() <= 1){	// 검색박스가 보이는 1 이하 일때는 empty
			if(searchBoxVisible){
				searchBox.setVisibility(View.GONE);
			}
			if(emptyViewEnabled) {
				emptyView.setVisibility(View.VISIBLE);
			}
		}else{
			if(searchBoxVisible){
				searchBox.setVisibility(View.VISIBLE);
			}
			if(emptyViewEnabled) {
				emptyView.setVisibility(View.GONE);
			}
		}
		searchBoxHeight = searchBox.getHeight();
		treeView.resetScrollState();
		savedScrollY = 0;
		scrollState = STATE_IDLE;
	}

	public void setTreeViewCallback(TreeView.TreeViewCallback callback){
		this.treeView.setTreeViewCallback(callback);
	}

	/**
	 * The cast needs the layout's empty view to be a NoDataEmptyView. The attribute values from
	 * the constructor are pushed to it as they are, including null for any text or icon that was
	 * not set.
	 */
	private void applyEmptyView(){
		if(emptyViewEnabled == false){
			emptyView.setVisibility(View.GONE);
		}else{
			NoDataEmptyView noDataView = (NoDataEmptyView) emptyView;
			noDataView.setEmptyIconText(emptyIconText);
			noDataView.setEmptyIconTextBig(emptyIconTextBig);
			noDataView.setEmptyIcon(emptyIcon);
			noDataView.setIconTextMargins(emptyMarginLeft, emptyMarginTop, emptyMarginRight, emptyMarginBottom);
			noDataView.setIconTextPadding(emptyPaddingLeft, emptyPaddingTop, emptyPaddingRight, emptyPaddingBottom);
		}
	}

	/**
	 * Hiding only sets GONE and leaves any translation in place; showing also slides a hidden
	 * button back to 0.
	 */
	public void setFloatingButtonVisible(boolean visible){
		this.floatingButtonVisible = visible;
		if(this.floatingButtonVisible){
			floatingButton.setVisibility(View.VISIBLE);
			// A false value hides the button and also stops later show and hide animations.
			setFloatingButton_Auto_ShowHide(true);
		}else{
			floatingButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The cast requires the floating button to be an ImageView.
	 */
	public void setFloatingButtonImage(Drawable image){
		this.floatingImage = image;
		if(this.floatingButton == null) return;
		((ImageView)this.floatingButton).setImageDrawable(this.floatingImage);
	}

	/**
	 * Each call with true builds a new menu item with the bgcol6 background and a width of 300;
	 * false clears the field.
	 */
	public void setListMenuVisible(boolean visible) {
		if(!visible)
			listMenuItem = null;
		else{
			listMenuItem = new SwipeMenuItem(getContext());
			listMenuItem.setBackground(new ColorDrawable(getResources().getColor(R.color.bgcol6)));
			listMenuItem.setWidth(300);
			listMenuItem.setTitleAppearance(R.style.Swipemenu_Text_Appearance);
		}
	}

	/**
	 * The search box is inflated first because setSearchBoxVisible uses it; the floating image is
	 * applied only when XML or an earlier call supplied one.
	 */
	private void setupViews(){
		setSearchViewLayout(searchBoxLayoutId);
		setRefreshVisible(refreshEnabled);
		setSearchBoxVisible(searchBoxVisible);
		setFloatingButtonVisible(floatingButtonVisible);
		if(this.floatingImage != null) setFloatingButtonImage(floatingImage);
		applyEmptyView();
		treeView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@SuppressLint("NewApi") @Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(searchBoxVisible){
					scrollOffset = 0;
					if(treeView.canComputeScrollY()){
						scrollOffset = treeView.getComputedScrollY();
					}

					// Goes negative as the content scrolls up. At the top it equals the list's own
					// top offset.
					int scrollY = treeView.getListView().getTop() - scrollOffset;
					int delta = scrollY;
					// With h = searchBoxHeight: IDLE moves the box with the content until scrollY
					// passes -h. SCROLLING_UP keeps the box hidden and tracks the lowest scrollY.
					// SCROLLING_DOWN reveals the box as soon as the user scrolls back.
					switch (scrollState) {
						case STATE_IDLE:
							if (scrollY < -searchBoxHeight) {
								scrollState = STATE_SCROLLING_UP;
								savedScrollY = scrollY;
							}
							break;
						case STATE_SCROLLING_UP:
							if (scrollY <= savedScrollY) {
								savedScrollY = scrollY;
							} else {
								scrollState = STATE_SCROLLING_DOWN;
							}
							break;
						case STATE_SCROLLING_DOWN:
							// Example with h = 100 and savedScrollY = -500: scrollY = -450 gives
							// delta = -450 + 500 - 100 = -50, so half the box shows. scrollY =
							// -380 gives 20 > 0, so delta stays 0 and savedScrollY becomes -480,
							// which keeps the box fully shown.
							if (scrollY - savedScrollY - searchBoxHeight > 0) {
								delta = 0;
								savedScrollY = scrollY - searchBoxHeight;
							} else {
								delta = scrollY - savedScrollY - searchBoxHeight;
							}
							// Back above the top, the box follows the content again.
							if (scrollY > 0) {
								scrollState = STATE_IDLE;
								delta = scrollY;
							}
							// delta drops below -h exactly when scrollY falls below savedScrollY.
							// For example, saved -480 and scrollY -490 give -110, which returns to
							// SCROLLING_UP with the new minimum.
							if (delta < -searchBoxHeight) {
								scrollState = STATE_SCROLLING_UP;
								savedScrollY = scrollY;
							}
							break;
						default:
							delta = 0;
							break;
					}
					// Up to HONEYCOMB, a zero-length TranslateAnimation kept by fillAfter places
					// the box at delta; later levels set translationY directly.
					if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB) {
						float from = delta;
						float to = delta;
						searchBoxAnimation = new TranslateAnimation(0, 0, from, to);
						searchBoxAnimation.setFillAfter(true);
						searchBoxAnimation.setDuration(0);
						searchBox.startAnimation(searchBoxAnimation);
					} else {
						searchBox.setTranslationY(delta);
					}
				}
				// Refresh is allowed only while the first visible child's top is not above the
				// list's top edge; with no children, firstChildTop stays 0 and refresh is allowed.
				if (refreshEnabled) {
					int firstChildTop = 0;
					if (treeView != null && treeView.getListView() != null
							&& treeView.getListView().getChildCount() != 0) {
						firstChildTop = treeView.getListView().getChildAt(0).getTop();
					}
					refreshLayout.setEnabled(firstChildTop >= 0);
				}
				// Fires when the last row is visible and the refresh layout is disabled, either
				// because refresh is off or because the list is away from its top; it can fire on
				// each onScroll call while that holds.
				if(refreshLayout.isEnabled() == false && firstVisibleItem + visibleItemCount == totalItemCount){
					if(swipeListener != null) swipeListener.onLoadMore();
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { }
		});
		// ListView Scroll 되는 상태의 Floating 버튼 숨김/보임 Animation 설정
		treeView.setCustomScrollStateListener(new CustomScrollStateListener(){
			@Override
			public void onExpandChanged(boolean isExpand) {
				// An expanded state slides the floating button away; a collapsed state brings it
				// back.
				if(isExpand){
					setFloatingButton_Auto_ShowHide(false);
				}else {
					setFloatingButton_Auto_ShowHide(true);
				}
			}
		});
	}

	/**
	 * Does nothing while the button is turned off. Hiding moves the button down by three times its
	 * height, so a 56-pixel button moves 168 pixels. Showing animates only when the button is
	 * offset, so repeated show calls start nothing.
	 */
	private void setFloatingButton_Auto_ShowHide(boolean isShow){
		if(floatingButtonVisible == false) return;
		if(isShow){
			if(floatingButton.getTranslationY() != 0) floatingButton.animate().translationY(0).start();
		}else{
			float transTarget = floatingButton.getHeight() * 3;
			floatingButton.animate().translationY(transTarget).start();
		}
	}

	/**
	 * Turning it on pushes the stored values to the empty view but doesn't show it; the next
	 * setAdapter or setTreeViewBuilder decides visibility.
	 */
	public void setEmptyViewEnabled(boolean emptyViewEnabled) {
		this.emptyViewEnabled = emptyViewEnabled;
		applyEmptyView();
	}

	/**
	 * @return the swipeRefreshLayout
	 */
	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return refreshLayout;
	}

	public TreeView getTreeView() {
		return treeView;
	}

	/**
	 * @return the floatingButton
	 */
	public View getFloatingButton() {
		return floatingButton;
	}

	public View getSearchBox() {
		return searchBox;
	}

	/**
	 * Read at each refresh and load-more event, so it can be set or replaced at any time; while it
	 * is null, those events are dropped.
	 */
	public void setOnCommonSwipeListListener(CommonSwipeListener listener) {
		this.swipeListener = listener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener){
		treeView.getListView().setOnItemLongClickListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		treeView.getListView().setOnItemClickListener(listener);
	}

	public void setOnClickFloatingButton(View.OnClickListener onClickListener){
		this.floatingButton.setOnClickListener(onClickListener);
	}

	public void setOnClickSearch(View.OnClickListener onClickListener){
		this.searchBox.setOnClickListener(onClickListener);
	}

	/**
	 * onRefresh comes from the pull gesture and onLoadMore from reaching the last row in the
	 * scroll listener.
	 */
	public interface CommonSwipeListener {
		void onRefresh();
		void onLoadMore();
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

}
