/*
 * Builds a swipe-menu list with a header and a "quick return" bar that scrolls away with the
 * header and slides back as soon as the user scrolls up, plus a floating action menu. A global
 * layout listener stores the bar height and the list content height. The scroll listener turns the
 * header top and the computed scroll into a translation for the bar through a three-state machine.
 * Pull-to-refresh is wired up but disabled at start and disabled again on every scroll.
 */
package com.ixriren.bizbox.next.tab.sample;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.AppInfo;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.menu.FloatingActionMenu;
import com.ixriren.bizbox.next.tab.view.swipelistview.MenuCreator;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuItem;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 빠른 테스트를 위한 초기화 진입 테스트용
 */
public class QuickReturnFragment extends BaseFragment {

	/**
	 * In SHOWN the bar follows the header, in HIDING it is moving off while the user keeps
	 * scrolling down, and in HIDDEN it slides back in by how far the user has scrolled up.
	 */
	private static final int STATE_SHOWN = 0, STATE_HIDING = 1, STATE_HIDDEN = 2;

	private SwipeRefreshLayout swipeRefresh;
	private QuickReturnListAdapter adapter;

	private View headerView;
	private TextView quickReturnView;

	private TranslateAnimation translateAnimation;

	/**
	 * These sizes come from onGlobalLayout and stay 0 until the first layout pass. headerHeight is
	 * the quick return bar's height, not the list header's.
	 */
	private int listHeight;
	private int headerHeight;
	private int scrollY;
	private int returnState = STATE_SHOWN;
	/**
	 * The rawY at which hiding began, or the lowest rawY seen since. HIDDEN measures the bar's
	 * re-entry against it.
	 */
	private int returnOffset = 0;

	public QuickReturnFragment() {
		setFragmentTag("");
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_test_total_main);

		initViews();
		initFloatingMenu();
	}

	private void initViews() {
		swipeRefresh = (SwipeRefreshLayout) findView(R.id.layout_swipe_refresh);
		// Disabled at start, and onScroll sets it disabled again each time, so a pull never
		// reaches refreshData here.
		swipeRefresh.setEnabled(false);

		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});

		// Inflated without a parent, because the list attaches it as its header view.
		headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
		quickReturnView = (TextView) findView(R.id.tv_qr);
		quickReturnView.setText("Quick Return View");

		SwipeMenuListView listView = (SwipeMenuListView) findView(R.id.list);
		listView.addHeaderView(headerView);		// 해더를 붙여준다.

		// createItems returns an empty list, so the list holds the header and no data rows.
		adapter = new QuickReturnListAdapter(getActivity(), R.layout.view_list_row_mail_list_test_two, createItems());
		listView.setAdapter(adapter);

		// 헤더 다음 항목이 맨 위에 오도록 선택한다.
		listView.setSelection(listView.getHeaderViewsCount());

		// Each row gets two swipe actions, a grey "Open" at index 0 and a red delete icon at index
		// 1, each 300 px wide. The click listener below switches on those same indexes.
		listView.setMenuCreator(new MenuCreator() {

			@Override
			public void create(SwipeMenu2 menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				openItem.setWidth(300);
				openItem.setTitle("Open");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth(300);
				deleteItem.setIcon(R.drawable.btn_delete);
				menu.addMenuItem(deleteItem);
			}
		});
		// set MenuItemClickListener
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu2 menu, int index) {
				switch (index) {
					case 0:
						Toast.makeText(getActivity(), "Open", Toast.LENGTH_SHORT).show();
						break;
					case 1:
						Toast.makeText(getActivity(), "Delete", Toast.LENGTH_SHORT).show();
						break;
				}
				return false;
			}
		});
		// set SwipeListener
		listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});


		final SwipeMenuListView finalListView1 = listView;
		// Runs after every layout pass, so the bar height, computed scroll and list height stay
		// current as sizes change.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				headerHeight = quickReturnView.getHeight();
				finalListView1.computeScrollY();
				listHeight = finalListView1.getListHeight();
			}
		});


		final SwipeMenuListView finalListView2 = listView;
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			@SuppressLint("NewApi")
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			                     int totalItemCount) {
				scrollY = 0;
				int translationY = 0;

				if (finalListView2.isScrollYComputed()) {
					scrollY = finalListView2.getComputedScrollY();
				}

				// Caps the scroll at the most the content can scroll, then offsets the header top
				// by it. For example, header top 0, scrollY 300, listHeight 2000 and view height
				// 800 give min(1200, 300) = 300, so rawY = -300.
				int rawY = headerView.getTop() - Math.min(listHeight - finalListView2.getHeight(), scrollY);

				// Trace with headerHeight 100. In SHOWN, rawY -150 is below -100, so the state
				// becomes HIDING with returnOffset -150. In HIDING, rawY falling to -200 moves the
				// offset to -200, and a rise to -190 switches to HIDDEN. In HIDDEN the translation
				// is -190 + 200 - 100 = -90, so 10 px of the bar show.
				switch (returnState) {
					case STATE_SHOWN: {
						if (rawY < -headerHeight) {
							returnState = STATE_HIDING;
							returnOffset = rawY;
						}
						translationY = rawY;
						break;
					}
					case STATE_HIDING: {
						if (rawY <= returnOffset) {
							returnOffset = rawY;
						} else {
							returnState = STATE_HIDDEN;
						}
						translationY = rawY;
						break;
					}
					case STATE_HIDDEN: {
						translationY = rawY - returnOffset - headerHeight;
						// A translation above 0 means the bar is fully back. It is pinned at 0 and
						// the offset is moved to rawY - headerHeight, so scrolling further up
						// keeps it pinned and scrolling down hides it again from there.
						if (translationY > 0) {
							translationY = 0;
							returnOffset = rawY - headerHeight;
						}

						// Once the header itself is back in view, the bar follows it again and the
						// state returns to SHOWN.
						if (rawY > 0) {
							translationY = rawY;
							returnState = STATE_SHOWN;
						}

						// When the bar is pushed fully off again, the state goes back to HIDING
						// with a new reference point.
						if (translationY < -headerHeight) {
							returnState = STATE_HIDING;
							returnOffset = rawY;
						}
						break;
					}
				}

				// On API 11 and below, a zero-length TranslateAnimation with fillAfter holds the
				// bar at the offset. Newer platforms set the translation directly.
				if (Build.VERSION.SDK_INT <= 11) {
					translateAnimation = new TranslateAnimation(0, 0, translationY, translationY);
					translateAnimation.setFillAfter(true);
					translateAnimation.setDuration(0);
					quickReturnView.startAnimation(translateAnimation);
				} else {
					quickReturnView.setTranslationY(translationY);
				}

				int topRowVerticalPosition = (finalListView2 == null || finalListView2.getChildCount() == 0) ?
						0 : finalListView2.getChildAt(0).getTop();
				swipeRefresh.setEnabled(false);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
	}

	private void initFloatingMenu() {
		final ImageView iViewFloat = (ImageView) findView(R.id.btn_floating);

		final FloatingActionMenu floatingMenu = new FloatingActionMenu(270, 270, iViewFloat, getActivity());
		floatingMenu.setOnItemClickListener(new FloatingActionMenu.FloatingActionMenuListener() {
			@Override
			public void onMenuOpened() {
				// Sets the radius to 80dp in pixels, then adds three buttons to the menu.
				floatingMenu.setRadius(AppInfo.dpToPx(getActivity(), 80));

				Button button1 = new Button(getActivity());
				button1.setBackgroundResource(R.drawable.ic_launcher);
				floatingMenu.addItem(button1);

				Button button2 = new Button(getActivity());
				button2.setBackgroundResource(R.drawable.ic_launcher);
				floatingMenu.addItem(button2);

				Button button3 = new Button(getActivity());
				button3.setBackgroundResource(R.drawable.ic_launcher);
				floatingMenu.addItem(button3);
			}

			@Override
			public void onItemClick(int select) {
				Toast.makeText(getActivity(), "Select=" + select, Toast.LENGTH_SHORT).show();

				// Any selection falls to the default case, which opens the menu detail screen.
				switch (select) {
					default:
						startActivity(IntentFactory.createDetailIntent(true, IntentActions.ACTION_MENU_DETAIL));
						break;
				}
			}
		});

		iViewFloat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.equals(iViewFloat)) {
					// A tap collapses the menu when it is showing and opens it otherwise.
					if (floatingMenu.isShowing()) floatingMenu.setExpanded(false); else floatingMenu.show();
				}
			}
		});
	}

	private ArrayList<MailBoxData> createItems() {
		return new ArrayList<>();
	}

	private void refreshData() {
		// The Handler is bound to the calling thread's looper, and the spinner stops 2000 ms later
		// without loading any data.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(false);
			}
		}, 2000);
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
	}

	/**
	 * Looks up the two test text views in each row but sets no values on them.
	 */
	class QuickReturnListAdapter extends BaseListAdapter<MailBoxData> {
		public QuickReturnListAdapter(Context context, int layoutResId, List<MailBoxData> mList) {
			super(context, layoutResId, mList);
		}

		@Override
		public void bindView(int position, MailBoxData item, View view, ViewGroup parent) {

			final TextView tvTest01 = (TextView) view.findViewById(R.id.tv_test_01);
			final TextView tvTest02 = (TextView) view.findViewById(R.id.tv_test_02);
		}
	}
}
