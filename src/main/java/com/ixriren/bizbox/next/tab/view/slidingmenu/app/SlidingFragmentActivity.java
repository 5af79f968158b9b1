/*
 * Adds a sliding side menu to an activity. onCreate makes the SlidingMenu, the subclass sets its
 * content and calls setBehindContentView, and onPostCreate then moves the content views into the
 * menu's content frame. The remaining methods only hand calls on to the SlidingMenu.
 */
package com.ixriren.bizbox.next.tab.view.slidingmenu.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixriren.bizbox.next.tab.core.activity.BaseActivity;
import com.ixriren.bizbox.next.tab.view.slidingmenu.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity with a sliding side menu: the view given to setBehindContentView lies behind the
 * activity's content, which is put into the menu once onCreate is done.
 */
public class SlidingFragmentActivity extends BaseActivity {

	private SlidingMenu slidingMenu;
	private boolean attached = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		attachSlidingMenu();
	}

	/**
	 * Moves the content views into the sliding menu, once there is a menu.
	 */
	private void attachSlidingMenu() {
		// Runs only once. If no menu has been set by the end of onCreate, the activity keeps its
		// plain content.
		if (attached || slidingMenu.getMenu() == null) {
			return;
		}
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		// The children are copied and removed from the content view before being added to the
		// menu, because a view that still has a parent cannot be added elsewhere.
		List<View> children = new ArrayList<>();
		for (int i = 0; i < content.getChildCount(); i++) {
			children.add(content.getChildAt(i));
		}
		content.removeAllViews();
		for (View child : children) {
			slidingMenu.addContent(child);
		}
		content.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		attached = true;
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingMenu.setSlidingEnabled(enabled);
	}
}
