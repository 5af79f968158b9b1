/*
 * Hosts the chat room and chat search panes as two children in one container and keeps exactly one
 * of them visible, tracked by currentTabTag. onCreate2 adds both children, shows the one named by
 * the arguments, and records it through showTab. Later, onInitData can switch panes and pass the
 * rest of the bundle to the pane it shows. MQTT messages go to every child, whether shown or
 * hidden.
 */
package com.ixriren.bizbox.next.tab.chatting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;

import java.util.List;

public class ChattingDetailFragment extends BaseFragment {

	/**
	 * Argument key naming which child tag to show; takeDetailTag removes it from the bundle before
	 * that same bundle is handed to the children.
	 */
	public static final String EXTRA_SET_CHATTING_DETAIL = "extra_set_chatting_detail";

	// 현재 탭
	private String currentTabTag = IntentActions.TAG_CHATTING_ROOM;

	/**
	 * Registers this pane's own tag so the host can look it up by tag.
	 */
	public ChattingDetailFragment() { setFragmentTag(IntentActions.TAG_CHATTING_DETAIL); }
	
	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_chatting_detail);

		Bundle bundle = getArguments();
		
		// 인자
		String tabTag = takeDetailTag(bundle);

		// A missing or empty tag falls back to the room pane.
		if(tabTag == null || tabTag.length() == 0) {
			tabTag = IntentActions.TAG_CHATTING_ROOM;
		}

		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// Both children go into the same container under their own tags, so showTab and
		// getCurrentFragment can later find them with findFragmentByTag.
		ChattingRoomFragment chattingRoomFragment = new ChattingRoomFragment();
		chattingRoomFragment.setFragmentListener(getFragmentListener());
		chattingRoomFragment.setNavigator(this.getNavigator());
		chattingRoomFragment.setArguments(bundle);
		fragmentTransaction.add(R.id.layout_child_content, chattingRoomFragment, chattingRoomFragment.getFragmentTag());
		// Only the child whose tag matches is shown. A tag that is neither room nor search leaves
		// both hidden, and showTab then finds no child with that tag and changes nothing.
		if(tabTag.equals(IntentActions.TAG_CHATTING_ROOM)) fragmentTransaction.show(chattingRoomFragment);
		else fragmentTransaction.hide(chattingRoomFragment);

		ChattingSearchFragment chattingSearchFragment = new ChattingSearchFragment();
		chattingSearchFragment.setFragmentListener(getFragmentListener());
		chattingSearchFragment.setNavigator(this.getNavigator());
		chattingSearchFragment.setArguments(bundle);
		fragmentTransaction.add(R.id.layout_child_content, chattingSearchFragment, chattingSearchFragment.getFragmentTag());
		if(tabTag.equals(IntentActions.TAG_CHATTING_SEARCH)) fragmentTransaction.show(chattingSearchFragment);
		else fragmentTransaction.hide(chattingSearchFragment);

		fragmentTransaction.commit();
		// Runs the commit now so that showTab below can find the children by tag; otherwise the
		// lookup would return null and currentTabTag would not be set.
		fragmentManager.executePendingTransactions();

		// The bundle is null here, so this call only records the tab and never refreshes the
		// child.
		showTab(tabTag, null);
	}

	/**
	 * Returns null for a null or empty bundle or a missing key. The key is consumed, so a second
	 * call on the same bundle returns null.
	 */
	public String takeDetailTag(Bundle bundle) {
		if(bundle == null || bundle.isEmpty()) return null;

		String tabTag = null;
		if(bundle.containsKey(EXTRA_SET_CHATTING_DETAIL)) {
			tabTag = bundle.getString(EXTRA_SET_CHATTING_DETAIL);
			bundle.remove(EXTRA_SET_CHATTING_DETAIL);
		}

		return tabTag;
	}

	/**
	 * Returns the child of the current tab; null if no child with the current tag is found.
	 */
	public BaseFragment getCurrentFragment() {
		if(currentTabTag == null) return null;

		Fragment backFragment = getChildFragmentManager().findFragmentByTag(currentTabTag);
		// The instanceof test also rejects null.
		if(backFragment != null && backFragment instanceof BaseFragment) return (BaseFragment)backFragment;

		return null;
	}

	@Override
	public void onRequestStarted(final BaseRequest request) {
	}

	/** MQTT messages reach the room and search panes through this pane. */
	@Override
	public void onMqttMessage(String topic, MQTTDataResponse response) {
		for (Fragment child : getFragmentsFromManager(getChildFragmentManager())) {
			if (child instanceof BaseFragment) ((BaseFragment) child).onMqttMessage(topic, response);
		}
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
	}

	@Override
	public void onInitData(Bundle bundle) {
		// An empty bundle neither switches panes nor refreshes one.
		if(bundle == null || bundle.isEmpty()) return;
		String tabTag = takeDetailTag(bundle);
		// For example, a bundle whose key names the search tag shows search and passes the
		// remaining extras to it. Without the key, the current pane is shown again and refreshed
		// with the bundle.
		if(tabTag != null) showTab(tabTag, bundle);
		else if(currentTabTag != null) showTab(currentTabTag, bundle);
	}

	public void showTab(String tag, Bundle bundle) {
		if(tag == null) return;

		FragmentManager fragmentManager = getChildFragmentManager();
		Fragment fragmentTab = fragmentManager.findFragmentByTag(tag);

		// An unknown tag returns before currentTabTag changes, so the previous pane stays current.
		if(fragmentTab == null || !(fragmentTab instanceof BaseFragment)) return;

		this.currentTabTag = tag;
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// 선택한 탭만 표시하고 나머지 탭 Fragment 숨기기
		final List<Fragment> fragments = getFragmentsFromManager(fragmentManager);
		if(fragments == null || fragments.isEmpty()) return;
		for(Fragment fragment : fragments) {
			if(fragment == null || !(fragment instanceof BaseFragment)) continue;

			BaseFragment tabFragment = (BaseFragment)fragment;
			// The navigator is passed on again to every child on each switch.
			tabFragment.setNavigator(getNavigator());

			if(tabFragment == fragmentTab) fragmentTransaction.show(tabFragment);
			else fragmentTransaction.hide(tabFragment);
		}
		// Unlike commit, this does not throw if the host state was already saved, but the
		// show/hide may then be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();

		// 선택한 탭 필요 시 Refresh
		if(fragmentTab == null || !(fragmentTab instanceof BaseFragment)) return;
		BaseFragment fragmentBase = (BaseFragment)fragmentTab;

		// The chosen child is refreshed only when a non-empty bundle was given.
		if(bundle == null || bundle.isEmpty()) return;
		fragmentBase.onInitData(bundle);

		return;
	}
}
