/*
 * Shows a fixed no-service layout and, when a MenuType was given, titles it with that menu's
 * primary item title; it loads no data and handles no request results.
 */
package com.ixriren.bizbox.next.tab.info;

import android.os.Bundle;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

/**
 * Tells that the service of a menu is not available, under the menu's title.
 */
public class NoServiceActivity2 extends BaseFragment {

	private MenuType menuType;

	public void setMenuType(MenuType menuType) {
		this.menuType = menuType;
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_no_service);

		CommonTitleView titleView = getTitleView();
		// setMenuType must be called before onCreate2 for the title to change; with no title view
		// or no menu type, the layout keeps its title as it is.
		if (titleView != null && menuType != null) {
			titleView.setTitleText(getString(menuType.getPrimaryItem().getTitleRes()));
		}
	}

	@Override
	public void onInitData(Bundle bundle) {
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
	}
}
