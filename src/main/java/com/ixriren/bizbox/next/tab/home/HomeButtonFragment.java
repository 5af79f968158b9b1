/*
 * Builds a home screen of menu buttons: a ViewFlipper of grid pages with one indicator image per
 * page, plus a fixed row of buttons beneath. onCreate2 sets the layout first and then builds the
 * pages and the fixed row, because both look up views in that layout. Horizontal swipes are
 * detected by comparing the x recorded on ACTION_DOWN with the x on ACTION_UP, in touchStartX,
 * which both the item listeners and the fragment's onTouch share. A release on a grid item that is
 * not a swipe launches that item's MenuType, and a click on a fixed-row button does the same.
 * Request callbacks do nothing except errors, which go to the base class handler.
 */
package com.ixriren.bizbox.next.tab.home;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.main.menu.MenuItem;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HomeButtonFragment extends BaseFragment implements View.OnTouchListener{


	private static final String 					TAG									= "e";


	 
	
	private ViewFlipper								pageFlipper							= null;
	
	private ViewGroup								pageIndicator						= null;
	
	private float									touchStartX							= 0;


	public HomeButtonFragment() {
		setFragmentTag(IntentActions.FRAGMENT_HOME_BUTTON);
	}

	
	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		
		setContentView(R.layout.activity_home_buttontype);

		
		// page menu
		initPages();
		
		// static menu
		initStaticMenu();
	}
	
	
	/**
	 * Splits the menu types into pages of up to PAGE_MENU_SIZE, adding one grid page to the
	 * flipper and one indicator image per page at the same index, so indicator index matches
	 * flipper child index.
	 */
	private void initPages () {
		List<MenuType> pageMenus = new ArrayList<MenuType>();
		pageMenus.add(MenuType.ORGANIZATION);
		pageMenus.add(MenuType.TODO);
		pageMenus.add(MenuType.NOTE);
		pageMenus.add(MenuType.REPORT);
		pageMenus.add(MenuType.FAX);
		pageMenus.add(MenuType.DOWNLOAD);
		pageMenus.add(MenuType.BOARD);
		pageMenus.add(MenuType.MT2);
		pageMenus.add(MenuType.ACCOUNT);
		
		pageFlipper = (ViewFlipper) findView(R.id.home_page);

		final int PAGE_MENU_SIZE = 9;
		int sumSize = pageMenus.size();
		// Ceiling division. 9 items give (8/9)+1 = 1 page and 10 would give (9/9)+1 = 2. An empty
		// list gives (-1/9)+1 = 1, because Java truncates -1/9 to 0.
		int pageCount = ((sumSize - 1) / PAGE_MENU_SIZE) + 1;
		
		AppLog.logDebug(TAG, "totalSize(" + sumSize + "), pageCount(" + pageCount + ")");
		
		pageIndicator = (ViewGroup) findView(R.id.home_page_index);
		
		for (int i = 0; i < pageCount; i++) {
			int startIndex = i * PAGE_MENU_SIZE;
			int endIndex = startIndex + PAGE_MENU_SIZE;
			// Clamps the last page: with 10 items, page 1 starts at 9 with end 18 clamped to 10,
			// leaving one item.
			if(endIndex > sumSize) endIndex = sumSize;
			
			
			AppLog.logDebug(TAG, "startIndex(" + startIndex + "), endIndex(" + endIndex + ")");	
			
			MenuAdapter adapter = new MenuAdapter(getActivityContext(), R.layout.view_home_grid_item, pageMenus.subList(startIndex, endIndex));
			
			View pageView = View.inflate(getActivityContext(), R.layout.view_home_buttongroup, null);
			GridView grid = (GridView) pageView.findViewById(R.id.home_page_grid);
			grid.setAdapter(adapter);
			
			grid.setClickable(true);
			// The grid routes its touches to this fragment's onTouch, the same swipe logic that
			// item releases use.
			grid.setOnTouchListener(this);
			
			pageFlipper.addView(pageView, i);
			
			ImageView imgView = new ImageView(getActivityContext());
			imgView.setImageResource(R.drawable.btn_main_bottom_navi_selector);
			imgView.setPadding(10, 10, 10, 10);
			pageIndicator.addView(imgView, i);
		}
		
		updateIndicator();
		
		
	}
	
	/**
	 * Selects only the indicator at the flipper's displayed index and clears the rest, so a
	 * state-based drawable can show which page is current.
	 */
	private void updateIndicator () {
		int displayedPage = pageFlipper.getDisplayedChild();
		for(int i = 0; i < pageIndicator.getChildCount(); i++) {
			if(i == displayedPage) 
				pageIndicator.getChildAt(i).setSelected(true);
			else 
				pageIndicator.getChildAt(i).setSelected(false);
		}
	}
	
	
	/**
	 * Builds the fixed row. Each menu type gets an inflated item view with width 0 and weight 1,
	 * so the buttons share the row width equally.
	 */
	private void initStaticMenu () {
		List<MenuType> staticMenus = new ArrayList<MenuType>();
	
		staticMenus.add(MenuType.MAIL);
		
		staticMenus.add(MenuType.TALK);

			staticMenus.add(MenuType.EAPPROVAL);
			staticMenus.add(MenuType.SCHEDULE);
				
		ViewGroup staticMenu = (ViewGroup) findView(R.id.home_static_menu);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				   LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		
		for (final MenuType menuType : staticMenus) {
			ViewGroup staticMenuView = (ViewGroup) ViewGroup.inflate(getActivityContext(), R.layout.view_home_grid_item, null);
			
			// The tag carries the MenuType so the click listener can read it back from the clicked
			// view.
			staticMenuView.setTag(menuType);
		
			ImageView icon = (ImageView) staticMenuView.findViewById(R.id.grid_item_icon);
			
			TextView title = (TextView) staticMenuView.findViewById(R.id.grid_item_name);
			title.setText(menuType.getPrimaryItem().getTitleRes());
			
			staticMenuView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onMenuClick((MenuType)v.getTag());
				}
			});
			
			staticMenu.addView(staticMenuView, lp);
		}
	}
	
	/**
	 * Launching is delegated to the MenuType, with the activity context and no extra data.
	 */
	private void onMenuClick (MenuType menuType) {
		AppLog.logVerbose(TAG, "onClick :" + menuType);
		menuType.launch(getActivityContext(), null);
	}

	
	@Override
	public void onInitData(Bundle savedInstanceState) {

	}


	@Override
	public void onRequestStarted(BaseRequest baseReq) {
	}


	@Override
	public void onRequestSuccess(BaseRequest baseReq, GatewayResponse response) {
	}

	/**
	 * Adapter for one page's slice of menu types. Each bound item view gets a touch listener that
	 * sends a release either to a page change or to a launch.
	 */
	private class MenuAdapter extends BaseListAdapter<MenuType> {

		public MenuAdapter(Context context, int layoutRes, List<MenuType> list) {
			super(context, layoutRes, list);
		}

		@Override
		public void bindView(int position, MenuType item, View convertView, ViewGroup parent) {
			final MenuType menuType = item;
			MenuItem menuitem = menuType.getPrimaryItem();
			
			ImageView icon = (ImageView) convertView.findViewById(R.id.grid_item_icon);
			
			convertView.setClickable(true);
			
			TextView title = (TextView) convertView.findViewById(R.id.grid_item_name);
			title.setText(menuitem.getTitleRes());
			
			
			// A new listener is set on every bind, replacing any earlier one on a reused view, so
			// the captured menuType always matches the bound position.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					AppLog.logVerbose(TAG, "MenuAdapter.onTouch(" + touchStartX + " , " + event.getRawX() + "):" + event.getAction());
					int action = event.getAction();

					switch (action) {
					case MotionEvent.ACTION_DOWN :
						// Records the start x that the fragment's onTouch compares against on
						// release.
						touchStartX = event.getRawX();
						break;
					// A release on an item changes page after a horizontal drag, otherwise it
					// launches the item; either way the event is consumed.
					case MotionEvent.ACTION_UP :
						if (HomeButtonFragment.this.onTouch(view, event)) return true;
						// Reached only when the release was within 20 px of the start
						// horizontally.
						onMenuClick(menuType);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // When the finger leaves the item horizontally, the current event is
                        // rewritten to ACTION_CANCEL and a separate cancel is dispatched, so the
                        // view's own handling sees a cancel instead of a move.
                        if (event.getRawX() < view.getLeft() || view.getRight() < event.getRawX()) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            long now = SystemClock.uptimeMillis();
                            view.dispatchTouchEvent(MotionEvent.obtain(now, 
                                            now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
                            AppLog.logVerbose(TAG, "ACTION_CANCEL-------------------------------");
                        }
                        break;

					default:
						break;
					}
					
					// Returning false for down and move lets the view's default touch handling
					// continue.
					return false;
				}
			});
		}
		
	}


	/**
	 * Shared swipe detection: DOWN records the start x, UP compares against it, and true is
	 * returned only when the page changed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppLog.logVerbose(TAG, "homePage.onTouch(" + touchStartX + " , " + event.getRawX() + "):" + event.getAction());
		int action = event.getAction();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN :
			touchStartX = event.getRawX();
			break;
		case MotionEvent.ACTION_UP :
			// A release more than 20 px left of start goes to the next page, e.g. start 100, up 70
			// shows next; only moving more than 20 px right goes back.
			if (touchStartX > event.getRawX() + 20) {
				// ViewFlipper wraps around at the ends, so with a single page showNext stays on
				// page 0.
				pageFlipper.showNext();
				updateIndicator();
				return true;
			}
			else if (touchStartX < event.getRawX() - 20) {
				pageFlipper.showPrevious();
				updateIndicator();
				return true;
			}
		// A release within 20 px either way falls through to here and returns false, which tells
		// an item listener to launch its menu.
		default:
			break;
		}
		return false;
	}
	
	@Override
	protected void onRequestError(BaseRequest baseReq, GatewayResponse response) {
		// Errors go to the base class handler with this fragment. The start and success callbacks
		// are left empty.
		super.handleResponseWithFragment(baseReq, response, this);
	}

	
}
