package com.ixriren.bizbox.next.tab.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.chatting.request.ChatMessageSyncRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ChatRoomListRequest;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomInfoResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomReceiverResponse;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomReceiver;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.home.data.MainCountData;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.push.data.PushCount;
import com.ixriren.bizbox.next.tab.push.data.PushTalk;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiChatRoomListMultipleResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiChatRoomListResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiEventResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiUserSyncResponse;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 채팅망 화면
 */
public class ChattingMainFragment extends BaseFragment {

	public static final String EXTRA_IS_EDIT = "extra_is_edit";
	public static final String EXTRA_SELECTED_CHAT_TYPE = "extra_selected_chat_type";
	public static final String EXTRA_SELECTED_CHAT_ROOM_INFO = "extra_selected_chat_room_info";
	public static final String EXTRA_SELECTED_CHAT_ROOM_ID = "extra_selected_chat_room_id";
	public static final String EXTRA_FORWARD_CHAT_MESSAGE_INFO = "extra_forword_chat_message_info";
	public static final String EXTRA_SEARCH_CHAT_MESSAGE_INFO = "extra_search_chat_message_info";
	public static final String EXTRA_NEW_CHAT_ROOM_PARTICIPANT = "extra_new_chat_room_participant";
	public static final String EXTRA_OUTSIDE_CALL = "extra_outside_call";

	public static final String EXTRA_SELECT_CONFIRM_MSG = "extra_select_confirm_msg";
	public static final String EXTRA_IS_FIRST_SHOW_KEYBOARD = "extra_is_first_show_keyboard";
	public static final String EXTRA_IS_RELOAD_DATA = "extra_is_reload_data";
	public static final String EXTRA_IS_DETAIL_EMPTY = "extra_is_detail_empty";
	public static final String EXTRA_INIT_REQUEST_TIMESTAMP = "extra_init_request_timestamp";

	private RequestChatRoomType chatRoomType = RequestChatRoomType.NORMAL_CHAT;
	private Handler handler = new Handler();

	private boolean outsideCall = false;
	private boolean editMode = false;

	private int normalCount = 0;
	private int favoriteCount = 0;
	private int projectCount = 0;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final ChatRoomListBase roomList = getCurrentFragment();
			if (roomList == null) {
				return;
			}
			final int clickId = v.getId();
			switch (clickId) {
				case R.id.chatting_menu_close :
					setEditMode(false);
					break;
				case R.id.chatting_menu_out :
					List<ChattingRoomInfo> rooms = roomList.getRoomList();
					if (rooms == null || rooms.isEmpty()) {
						// Any non-empty list returned by getRoomList is passed on to
						// appendRoomList.
						DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_select,
								getString(R.string.title_chatting)));
					} else {
						roomList.appendRoomList(rooms);
					}
					break;
				case R.id.chatting_menu_read_all :
					DialogHelper.showConfirmDialog(getActivity(), null, -1, getString(R.string.chatting_read_quest),
							getString(R.string.confirm), getString(R.string.cancel), -1, -1, new ActionCallback() {

								@Override
								public void onPositive() {
									if (roomList == null) {
										return;
									}

									if (roomList instanceof ChattingNormalFragment) {
										// If the current tab has no unread rooms, the list leaves
										// edit mode instead of sending the read-all request.
										if (normalCount <= 0) {
											resetRoomList();
											return;
										}
									} else if (roomList instanceof ProjectChattingFragment) {
										if (projectCount <= 0) {
											resetRoomList();
											return;
										}
									} else if (roomList instanceof FavoritesChatFragment) {
										if (favoriteCount <= 0) {
											resetRoomList();
											return;
										}
									}

									roomList.loadMoreRooms();
								}

								private void resetRoomList() {
									if (roomList == null) {
										return;
									}
									roomList.onRoomsLoaded();
									roomList.setListEditMode(false);

								}

								@Override
								public void onNegative() {
								}
							}, null, true, true);
					break;
				case R.id.chatting_menu_read_select :
					final List<ChattingRoomInfo> selectedRooms = roomList.getRoomList();
					if (selectedRooms == null || selectedRooms.isEmpty()) {
						DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_select,
								getString(R.string.title_chatting)));
					} else {
						DialogHelper.showConfirmDialog(getActivity(), null, -1, getString(R.string.chatting_read_quest),
								getString(R.string.confirm), getString(R.string.cancel), -1, -1, new ActionCallback() {

									@Override
									public void onPositive() {
										if (roomList == null) {
											return;
										}

										if (selectedRooms == null || selectedRooms.isEmpty()) {
											return;
										}

										final List<ChattingRoomInfo> list = new ArrayList<ChattingRoomInfo>();
										for (ChattingRoomInfo room : selectedRooms) {
											// Only selected rooms that still have unread messages
											// are kept; if none are left, edit mode ends and no
											// request is sent.
											if (room == null || room.getUnReadCount() <= 0) {
												continue;
											}
											list.add(room);
										}

										if (list.isEmpty()) {
											resetRoomList();
											return;
										}

										roomList.setRoomList(list);
									}

									private void resetRoomList() {
										if (roomList == null) {
											return;
										}
										roomList.onRoomsLoaded();
										roomList.setListEditMode(false);

									}

									@Override
									public void onNegative() {
									}
								}, null, true, true);
					}
					break;
			}
		}
	};

	public ChattingMainFragment() {
		super();
		setFragmentTag(IntentActions.TAG_CHATTING_MAIN);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_chatting_main);

		final Bundle arguments = getArguments();
		chatRoomType = getRoomTypeFromBundle(arguments);
		outsideCall = isOutsideCallFromBundle(arguments);

		if (chatRoomType == null || chatRoomType == RequestChatRoomType.NONE) {
			chatRoomType = RequestChatRoomType.NORMAL_CHAT;
		}

		final FragmentTransaction trans = getChildFragmentManager().beginTransaction();

		final ChattingNormalFragment chatFragment = new ChattingNormalFragment();
		chatFragment.setEventListener(getParentHost());
		chatFragment.setNavigator(getNavigator());
		chatFragment.setArguments(arguments);
		// The normal list is always added; the favorites tab is added only when the server offers
		// protocol P330, so lookups by the favorites tag can return null and every caller must
		// handle that.
		trans.add(R.id.layout_child_content, chatFragment, chatFragment.getFragmentTag());

		if (nextSContext.isProtocolUrl("P330")) {
			final FavoritesChatFragment favoritesChatFragment = new FavoritesChatFragment();
			favoritesChatFragment.setEventListener(getParentHost());
			favoritesChatFragment.setNavigator(getNavigator());
			favoritesChatFragment.setArguments(arguments);
			trans.add(R.id.layout_child_content, favoritesChatFragment, favoritesChatFragment.getFragmentTag());
		}

		final ProjectChattingFragment projectChatFragment = new ProjectChattingFragment();
		projectChatFragment.setEventListener(getParentHost());
		projectChatFragment.setNavigator(getNavigator());
		projectChatFragment.setArguments(arguments);
		trans.add(R.id.layout_child_content, projectChatFragment, projectChatFragment.getFragmentTag());

		final ChattingSearchFragment searchFragment = new ChattingSearchFragment();
		searchFragment.setEventListener(getParentHost());
		searchFragment.setNavigator(getNavigator());
		// The search fragment is added without the arguments bundle; it gets its data later
		// through onInitData when showFragment selects it.
		trans.add(R.id.layout_child_content, searchFragment, searchFragment.getFragmentTag());

		// All child lists are added in one transaction, so they coexist in the container and
		// showFragment switches between them by hiding and showing rather than replacing.
		trans.commit();

		GroupLinearLayout group = (GroupLinearLayout) findView(R.id.select_tab_menu);
		final View favorites = group.findViewById(R.id.select_menu_favorites_chatting);
		if (nextSContext.isProtocolUrl("P330")) {
			favorites.setVisibility(View.VISIBLE);
		} else {
			favorites.setVisibility(View.GONE);
		}
		group.setGroupType(0);

		group.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

			@Override
			public void onGroupChecked(ViewGroup vg, View view) {
				int id = view.getId();
				switch (id) {
					case R.id.select_menu_normal_chatting : // 채팅채널
						setChatRoomType(RequestChatRoomType.NORMAL_CHAT);
						BizboxNextApplication.trackScreen(getString(R.string.analytics_chat_room));

						cancelNotification(BizboxGCMReceiver.GCM_NOTI_SYSTEM_TALK);
						cancelNotification(BizboxGCMReceiver.GCM_NOTI_NORMAL_TALK);
						break;
					case R.id.select_menu_favorites_chatting : // 즐겨찾는 대화방 망
						setChatRoomType(RequestChatRoomType.FAVORITES_CHAT);
						BizboxNextApplication.trackScreen(getString(R.string.analytics_chat_favoriteroom));
						break;
					case R.id.select_menu_project_chatting : // 프로젝트 채팅망
						setChatRoomType(RequestChatRoomType.PROJECT_CHAT);
						BizboxNextApplication.trackScreen(getString(R.string.analytics_chat_projectroom));

						cancelNotification(BizboxGCMReceiver.GCM_NOTI_PROJECT_TALK);
						break;
				}
			}
		});

		group = (GroupLinearLayout) findView(R.id.chatting_toolbar_menu_normal);
		final GroupLinearLayout layoutNormal = group;

		layoutNormal.setGroupType(0);
		layoutNormal.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

			@Override
			public void onGroupChecked(ViewGroup vg, View view) {
				int id = view.getId();
				switch (id) {
					case R.id.chatting_menu_edit :
						layoutNormal.clearSelection();
						setEditMode(true);
						break;
					case R.id.chatting_menu_refresh :
						// 서버조회
						layoutNormal.clearSelection();
						ChatRoomListBase roomList = getCurrentFragment();
						if (roomList == null) {
							return;
						}

						roomList.clearRoomList();
						break;
				}

			}
		});

		updateToolbarMenu(arguments);

		initTabView(findView(R.id.select_menu_normal_chatting));
		initTabView(findView(R.id.select_menu_project_chatting));
		initTabView(findView(R.id.select_menu_favorites_chatting));

		// 채팅방 타입 설정및 데이터 갱신.
		handler.post(new TabSelectRunnable(chatRoomType));
	}

	private RequestChatRoomType getRoomTypeFromBundle(final Bundle args) {
		if (args == null || args.isEmpty()) {
			return null;
		}
		RequestChatRoomType type = null;
		if (args.containsKey(EXTRA_SELECTED_CHAT_TYPE)) {
			final String selectedChatType = args.getString(EXTRA_SELECTED_CHAT_TYPE,
					RequestChatRoomType.NORMAL_CHAT.getValue());
			type = RequestChatRoomType.stringToRequestChatRoomType(selectedChatType);
			// The key is removed so that a later onInitData with the same bundle does not switch
			// the tab again.
			args.remove(EXTRA_SELECTED_CHAT_TYPE);
		}

		// A push redirect payload overrides any explicit chat type in the bundle, because it is
		// read second. A malformed payload is logged and the earlier type is kept.
		if (args.containsKey("redirect_data")) {
			try {
				final String redirectData = args.getString("redirect_data");
				final PushTalk talk = JsonUtils.fromJson(redirectData, PushTalk.class);
				type = RequestChatRoomType.stringToRequestChatRoomType(talk.getRoomType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return type;
	}

	private boolean isOutsideCallFromBundle(final Bundle args) {
		boolean outside = false;
		if (args == null || args.isEmpty()) {
			return false;
		}
		// Returns false both when the flag is absent and when it is false; the second read only
		// ever sees true.
		if (!args.getBoolean(EXTRA_OUTSIDE_CALL)) {
			return false;
		}

		outside = args.getBoolean(EXTRA_OUTSIDE_CALL, false);
		return outside;
	}

	private boolean isEditModeFromBundle(final Bundle args) {
		boolean isEditMode = editMode;
		if (args == null || args.isEmpty()) {
			return isEditMode;
		}
		// An absent or false flag keeps the current editMode instead of clearing it, so a bundle
		// can turn edit mode on but never off.
		if (!args.getBoolean(EXTRA_IS_EDIT)) {
			return isEditMode;
		}
		isEditMode = args.getBoolean(EXTRA_IS_EDIT, false);
		return isEditMode;
	}

	@Override
	public void finishFragment() {
		ChatRoomListBase roomList = getCurrentFragment();
		if (roomList == null) {
			super.finishFragment();
			return;
		}

		if (roomList.isPinning()) {
			setEditMode(false);
			return;
		}
		super.finishFragment();
	}

	/**
	 * 하단 메뉴바 설정
	 */
	private void updateToolbarMenu(Bundle args) {
		if (nextSContext == null) {
			setToolbarMenuVisible(false);
			return;
		}

		editMode = isEditModeFromBundle(args);

		if (editMode) {
			setToolbarMenuVisible(false);
			return;
		}

		// The bottom toolbar needs both protocol P341 and a setup version check of 326; otherwise
		// it stays hidden.
		if (!(nextSContext.isProtocolUrl("P341") && nextSContext.isSetUpVersionCheck(326))) {
			setToolbarMenuVisible(false);
		} else {
			setToolbarMenuVisible(true);
		}
	}

	private void setToolbarMenuVisible(final boolean isVisible) {
		final View toolbarMenu = findView(R.id.chatting_toolbar_menu);
		if (toolbarMenu == null) {
			return;
		}
		if (isVisible) {
			toolbarMenu.setVisibility(View.VISIBLE);
		} else {
			toolbarMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when the current tab's fragment is missing, for example the favorites tab
	 * without P330, so the toolbars are left as they were.
	 */
	public void setEditMode(final boolean isEdit) {
		final ChatRoomListBase roomList = getCurrentFragment();
		if (roomList == null) {
			return;
		}
		final GroupLinearLayout layoutNormal = (GroupLinearLayout) findView(R.id.chatting_toolbar_menu_normal);
		final LinearLayout layoutEdit = (LinearLayout) findView(R.id.chatting_toolbar_menu_edit);
		if (isEdit) {
			layoutNormal.setVisibility(View.GONE);
			layoutEdit.setVisibility(View.VISIBLE);
			roomList.setPinning(true);
		} else {
			layoutNormal.setVisibility(View.VISIBLE);
			layoutEdit.setVisibility(View.GONE);
			roomList.setPinning(false);
		}
		updateEditToolbar();
	}

	private void updateEditToolbar() {
		LinearLayout layout = (LinearLayout) findView(R.id.chatting_toolbar_menu_edit);
		final View readAllView = layout.findViewById(R.id.chatting_menu_read_all);
		final View readSelectView = layout.findViewById(R.id.chatting_menu_read_select);
		final View outView = layout.findViewById(R.id.chatting_menu_out);
		final View closeView = layout.findViewById(R.id.chatting_menu_close);

		readAllView.setOnClickListener(clickListener);
		readSelectView.setOnClickListener(clickListener);
		closeView.setOnClickListener(clickListener);

		// Only the normal tab can leave rooms; on the other tabs the out button is hidden and its
		// listener is cleared so a hidden view cannot trigger it.
		switch (chatRoomType) {
			case NORMAL_CHAT :
				outView.setVisibility(View.VISIBLE);
				outView.setOnClickListener(clickListener);
				break;
			case FAVORITES_CHAT :
			case PROJECT_CHAT :
				outView.setVisibility(View.GONE);
				outView.setOnClickListener(null);
				break;
		}

		updateReadButtons();
	}

	private void initTabView(final View view) {
		final ImageView iconImage = (ImageView) view.findViewById(R.id.iv_tab_iconimg);
		final TextView titleText = (TextView) view.findViewById(R.id.tv_tab_title);

		setTabBadgeCount(view, 0);

		if (view.getId() == R.id.select_menu_normal_chatting) {
			iconImage.setImageResource(R.drawable.talk_menu01_selector);
			titleText.setText(R.string.btn_chatting_normal);
		} else if (view.getId() == R.id.select_menu_project_chatting) {
			iconImage.setImageResource(R.drawable.talk_menu02_selector);
			titleText.setText(R.string.btn_chatting_project);
		} else if (view.getId() == R.id.select_menu_favorites_chatting) {
			iconImage.setImageResource(R.drawable.talk_menu03_selector);
			titleText.setText(R.string.btn_chatting_favorites);
		}
	}

	public void showSearch() {
		showFragment(IntentActions.TAG_CHATTING_SEARCH);
	}

	public void restoreRoomType(FragmentTransaction trans) {

		setChatRoomType(chatRoomType);
	}

	private void setTabBadgeCount(View view, int count) {
		if (view != null) {
			final TextView textView = (TextView) view.findViewById(R.id.tv_tab_iconcount);
			// Only exactly zero hides the badge; counts above 99 show "99+", so 150 displays as
			// "99+".
			if (count == 0) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setVisibility(View.VISIBLE);
				if (count > 99) {
					textView.setText("99+");
				} else {
					textView.setText(count + "");
				}
			}
		}
	}

	@Override
	public void onScreenResumed() {
		super.onScreenResumed();
		refreshChildFragments();
		requestMainCount();
	}

	private void refreshChildFragments() {
		final FragmentManager fm = getChildFragmentManager();
		List<Fragment> fragments = getFragmentsFromManager(fm);
		if (fragments == null || fragments.isEmpty()) {
			return;
		}

		for (Fragment fragment : fragments) {
			if (fragment != null && fragment instanceof ChatRoomListBase) {
				final ChatRoomListBase listBase = (ChatRoomListBase) fragment;
				listBase.setSelectMode(false);
			}
		}
	}

	public void selectRoomType(final RequestChatRoomType type) {
		handler.post(new TabSelectRunnable(type));
	}

	public void setChatRoomType(RequestChatRoomType type) {
		if (type == null) {
			return;
		}

		// Compared before the assignment, so that re-selecting the same tab keeps edit mode, while
		// a real tab switch always leaves it.
		boolean isSelectChange = chatRoomType != type;
		chatRoomType = type;

		switch (chatRoomType) {
			case NORMAL_CHAT :
				showFragment(IntentActions.TAG_CHATTING_NORMAL);
				break;
			case FAVORITES_CHAT :
				showFragment(IntentActions.TAG_CHATTING_FAVORITES);
				break;
			case PROJECT_CHAT :
				showFragment(IntentActions.TAG_CHATTING_PROJECT);
				break;
		}

		// 탭 변경시 편집모드 해제
		if (isSelectChange) {
			setEditMode(false);
		}
	}

	public void setTitleText(String title) {
		if (title == null) {
			title = getString(R.string.title_chatting);
		}
		getTitleBar().setTitleText(title);
	}

	public void setLeftButtonMode(boolean isBackButton) {
		if (isBackButton) {
			getTitleBar().setLeftButton(CommonTitleView.TYPE_CANCEL);
		} else {
			getTitleBar().setLeftButton(CommonTitleView.TYPE_BACK);
		}
	}

	public void setRightButtonMode(boolean isSearchButton) {
		if (isSearchButton) {
			getTitleBar().setRightButton(CommonTitleView.TYPE_CONFIRM);
		} else {
			getTitleBar().setRightButton(CommonTitleView.TYPE_NONE);
		}
	}

	public ChatRoomListBase findChatFragment(final String tag) {
		if (tag == null || tag.length() == 0) {
			return null;
		}

		final FragmentManager manager = getChildFragmentManager();
		if (manager == null) {
			return null;
		}

		final Fragment fragment = manager.findFragmentByTag(tag);
		if (fragment != null && fragment instanceof ChatRoomListBase) {
			return (ChatRoomListBase) fragment;
		} else {
			return null;
		}
	}

	public ChatRoomListBase getCurrentFragment() {
		return getFragmentForType(chatRoomType);
	}

	public ChatRoomListBase getFragmentForType(RequestChatRoomType type) {

		if (type == null || type == RequestChatRoomType.NONE) {
			return null;
		}

		final FragmentManager fm = getChildFragmentManager();

		ChatRoomListBase listBase = null;
		switch (type) {
			case NORMAL_CHAT :
				listBase = (ChatRoomListBase) fm.findFragmentByTag(IntentActions.TAG_CHATTING_NORMAL);
				break;
			case PROJECT_CHAT :
				listBase = (ChatRoomListBase) fm.findFragmentByTag(IntentActions.TAG_CHATTING_PROJECT);
				break;
			case FAVORITES_CHAT :
				listBase = (ChatRoomListBase) fm.findFragmentByTag(IntentActions.TAG_CHATTING_FAVORITES);
				break;
		}
		return listBase;
	}

	public void showFragment(final String tag) {
		if (tag == null) {
			return;
		}

		final FragmentManager fm = getChildFragmentManager();
		final Fragment showFragment = fm.findFragmentByTag(tag);
		if (showFragment == null || !(showFragment instanceof ChatRoomListBase)) {
			return;
		}

		final FragmentTransaction trans = fm.beginTransaction();
		final List<Fragment> fragments = getFragmentsFromManager(fm);
		if (fragments == null || fragments.isEmpty()) {
			return;
		}

		try {
			BaseFragment fragment;
			for (final Fragment item : fragments) {
				if (item == null || !(item instanceof BaseFragment)) {
					continue;
				}
				fragment = (BaseFragment) item;

				if (fragment == showFragment) {

					if (outsideCall) {
						getTitleBar().setRightButton(CommonTitleView.TYPE_NONE);
						getTitleBar().setRightSecondButton(CommonTitleView.TYPE_NONE);
					} else {
						getTitleBar().setRightButton(CommonTitleView.TYPE_NONE);

						if (fragment instanceof ChattingNormalFragment) {

							getTitleBar().setRightSecondButton(CommonTitleView.TYPE_NONE);

						} else if (fragment instanceof FavoritesChatFragment) {

							getTitleBar().setRightSecondButton(CommonTitleView.TYPE_NONE);

						} else if (fragment instanceof ProjectChattingFragment) {

							getTitleBar().setRightSecondButton(CommonTitleView.TYPE_NONE);
						}
					}

					fragment.setNavigator(getNavigator());
					trans.show(fragment);
				} else {
					fragment.setNavigator(getNavigator());
					trans.hide(fragment);
				}
			}

			trans.commit();

			final ChatRoomListBase roomList = (ChatRoomListBase) showFragment;
			// Compared by reference, which works only when the fragment tag is the same string
			// constant as IntentActions.TAG_CHATTING_SEARCH.
			if (roomList.getFragmentTag() == IntentActions.TAG_CHATTING_SEARCH) {
				setToolbarMenuVisible(false);

				if (chatRoomType == null) {
					return;
				}

				final Bundle args = new Bundle();
				args.putString("extra_request_chat_type", chatRoomType.getValue());
				roomList.onInitData(args);
			} else {
				Bundle args = new Bundle();
				// The current editMode is passed back in so that updateToolbarMenu, which reads
				// the flag from a bundle, keeps the present state instead of resetting it.
				args.putBoolean(EXTRA_IS_EDIT, editMode);
				updateToolbarMenu(args);
				roomList.refreshUi();

				// The shown list is laid out again 100 ms later, after the hide and show
				// transaction has been applied. The check for a null view covers a fragment that
				// was detached in the meantime.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (roomList == null || roomList.getView() == null) {
							return;
						}

						roomList.getView().requestLayout();
						roomList.getView().invalidate();
					}
				}, 100);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTitleButtonClick(int buttonId) {
		switch (buttonId) {
			case CommonTitleView.TYPE_CANCEL :
				getActivity().finish();
				break;
			case CommonTitleView.TYPE_CONFIRM :
				getActivity().finish();
				break;
		}
		super.onTitleButtonClick(buttonId);
	}

	/**
	 * 카운트 정보 업데이트 및 UI 갱신
	 */
	private void updateBadgeCounts(Object countObject) {
		if (countObject == null) {
			return;
		}

		if (countObject instanceof MainCountData) {
			final MainCountData countData = (MainCountData) countObject;
			normalCount = countData.getNormalCnt();
			favoriteCount = countData.getTalkMarkCnt();
			projectCount = countData.getProjectCnt();
		} else if (countObject instanceof PushCount) {
			final PushCount pushCount = (PushCount) countObject;
			normalCount = pushCount.getNormalTalkCount();
			favoriteCount = pushCount.getMarkTalkCount();
			projectCount = pushCount.getProjectTalkCount();
		} else {
			normalCount = 0;
			favoriteCount = 0;
			projectCount = 0;
			// The counts are zeroed before the throw, so an unknown type clears the badges in
			// memory while the views still show the old numbers.
			throw new IllegalArgumentException("object is wrong~!! (object:" + countObject + ")");
		}

		setTabBadgeCount(findView(R.id.select_menu_normal_chatting), normalCount);
		setTabBadgeCount(findView(R.id.select_menu_favorites_chatting), favoriteCount);
		setTabBadgeCount(findView(R.id.select_menu_project_chatting), projectCount);
		// The talk menu total counts only normal and project rooms; favorites rooms also appear in
		// those tabs, so they are left out. For example, normal 3, favorites 2 and project 4 gives
		// 7.
		int talkCount = normalCount + projectCount;
		MenuType.TALK.setUnreadCount(talkCount);
		int menuCount = MenuType.TALK.getUnreadCount() + MenuType.EAPPROVAL.getUnreadCount() + MenuType.MAIL.getUnreadCount() + MenuType.MESSAGE.getUnreadCount();
		BizboxGCMReceiver.updateBadgeCount(getContext(), menuCount);
	}

	private void updateReadButtons() {
		LinearLayout group = (LinearLayout) findView(R.id.chatting_toolbar_menu_edit);
		View readAllView = group.findViewById(R.id.chatting_menu_read_all);
		View readSelectView = group.findViewById(R.id.chatting_menu_read_select);
		View readAllText = readAllView.findViewById(R.id.chatting_menu_text_read_all);
		View readSelectText = readSelectView.findViewById(R.id.chatting_menu_text_read_select);

		int count = 0;
		if (chatRoomType == RequestChatRoomType.NORMAL_CHAT) {
			count = normalCount;
		} else if (chatRoomType == RequestChatRoomType.PROJECT_CHAT) {
			count = projectCount;
		} else if (chatRoomType == RequestChatRoomType.FAVORITES_CHAT) {
			count = favoriteCount;
		}

		try {

			// The read buttons are enabled only while the current tab has unread rooms. Removing
			// the listener stops a disabled button from opening the confirm dialog.
			if (count > 0) {
				readAllText.setEnabled(true);
				readSelectText.setEnabled(true);
				readAllView.setOnClickListener(clickListener);
				readSelectView.setOnClickListener(clickListener);
			} else {
				readAllText.setEnabled(false);
				readSelectText.setEnabled(false);
				readAllView.setOnClickListener(null);
				readSelectView.setOnClickListener(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.handleResponseWithFragment(request, response, this);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	public synchronized void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// The count and MQTT follow-up results are handled here; each branch
		// casts the request and response to the types made for that pid.
		if ("P014".equals(request.getPid())) {
			try {
				MainCountData countData = JsonUtils.fromJson(response.getResult(), MainCountData.class);
				updateBadgeCounts(countData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("P168".equals(request.getPid())) {
			ChatMessageSyncRequest mqttRequest = (ChatMessageSyncRequest) request;
			ChattingRoomInfoResponse roomInfoResponse = (ChattingRoomInfoResponse) response;
			ChattingRoomInfo info = roomInfoResponse.getRoomInfo();
			if (info == null) {
				return;
			}

			// The MQTT message that caused the request travels as its payload, so the fetched room
			// info can be dispatched together with the original event.
			Object payload = mqttRequest.getPayload();
			if (payload != null && payload instanceof MQTTDataResponse) {
				MQTTDataResponse mqttResponse = (MQTTDataResponse) payload;

				dispatchRoomInfo(mqttResponse, info);
			}
		} else if ("P345".equals(request.getPid())) {
			ChatRoomListRequest mqttRequest = (ChatRoomListRequest) request;
			ChattingRoomReceiverResponse listResponse = (ChattingRoomReceiverResponse) response;

			final List<ChattingRoomReceiver> list = listResponse.getRoomList();
			if (list == null || list.isEmpty()) {
				return;
			}

			Object payload = mqttRequest.getPayload();
			if (payload != null && payload instanceof MQTTDataResponse) {
				MQTTDataResponse mqttResponse = (MQTTDataResponse) payload;
				dispatchRoomList(mqttResponse, list);
			}
		}
	}

	@Override
	public void onInitData(Bundle data) {
		if (data == null || data.isEmpty()) {
			return;
		}

		final RequestChatRoomType type = getRoomTypeFromBundle(data);

		if (handler != null) {
			handler.post(new TabSelectRunnable(type));
		}

		updateToolbarMenu(data);

		final List<Fragment> fragments = getFragmentsFromManager(getChildFragmentManager());
		if (fragments == null || fragments.isEmpty()) {
			return;
		}

		for (Fragment fragment : fragments) {
			if (fragment == null || !(fragment instanceof ChatRoomListBase)) {
				continue;
			}

			// When the bundle asks for another tab, a runnable is posted that hands the data to
			// that tab's fragment after switching. It is posted once for each child list.
			if (type != null && type != RequestChatRoomType.NONE && chatRoomType != type) {
				// 다른 타입의 채팅방을 선택한 경우.
				handler.post(new TabSelectRunnable(type, data));
			} else {
				ChatRoomListBase listBase = (ChatRoomListBase) fragment;
				listBase.onInitData(data);
			}
		}
	}

	public RequestChatRoomType getChatRoomType() {
		return chatRoomType;
	}

	class TabSelectRunnable implements Runnable {

		private RequestChatRoomType roomType = null;
		private Bundle bundle = null;

		public TabSelectRunnable(final RequestChatRoomType type, final Bundle bundle) {
			this.roomType = type;
			this.bundle = bundle;
		}

		public TabSelectRunnable(final RequestChatRoomType type) {
			this(type, null);
		}

		@Override
		public void run() {
			// Skipped once the view is gone or the fragment has been removed, because the runnable
			// may run after the fragment is torn down.
			if (getView() == null || isDetached()) {
				return;
			}

			final GroupLinearLayout group = (GroupLinearLayout) findView(R.id.select_tab_menu);
			if (group == null) {
				return;
			}

			if (roomType == null || roomType == RequestChatRoomType.NONE) {
				return;
			}

			// Data is delivered before the tab is checked, so the target list is prepared before
			// setChatRoomType shows it.
			if (bundle != null && !bundle.isEmpty()) {
				ChatRoomListBase fragment = getFragmentForType(roomType);
				if (fragment != null) {
					fragment.onInitData(bundle);
				}
			}

			switch (roomType) {
				case NORMAL_CHAT :
					group.setCheckViewById(R.id.select_menu_normal_chatting);
					break;
				case FAVORITES_CHAT :
					group.setCheckViewById(R.id.select_menu_favorites_chatting);
					break;
				case PROJECT_CHAT :
					group.setCheckViewById(R.id.select_menu_project_chatting);
					break;
			}
		}
	}

	@Override
	public void onEditItemClick(int checkedCount) {
		final List<Fragment> fragments = getFragmentsFromManager(getChildFragmentManager());
		if (fragments == null || fragments.isEmpty()) {
			return;
		}

		for (Fragment fragment : fragments) {
			if (fragment == null || !(fragment instanceof ChatRoomListBase)) {
				continue;
			}
			final ChatRoomListBase listBase = (ChatRoomListBase) fragment;
			listBase.onUnreadChanged(checkedCount);

		}
	}

	@Override
	public void onEditLayoutShown() {
		View selectBar = findView(R.id.select_tab_menu);
		if (selectBar == null) {
			return;
		}
		selectBar.setVisibility(View.GONE);
		final List<Fragment> fragments = getFragmentsFromManager(getChildFragmentManager());
		if (fragments == null || fragments.isEmpty()) {
			return;
		}

		for (Fragment fragment : fragments) {
			if (fragment == null || !(fragment instanceof ChatRoomListBase)) {
				continue;
			}

			ChatRoomListBase listBase = (ChatRoomListBase) fragment;
			listBase.onPauseRoomList();
		}
	}

	@Override
	public void onNativeLayoutShown() {
		View selectBar = findView(R.id.select_tab_menu);
		if (selectBar == null) {
			return;
		}
		selectBar.setVisibility(View.VISIBLE);

		final List<Fragment> fragments = getFragmentsFromManager(getChildFragmentManager());
		if (fragments == null || fragments.isEmpty()) {
			return;
		}

		for (Fragment fragment : fragments) {
			if (fragment == null || !(fragment instanceof ChatRoomListBase)) {
				continue;
			}

			ChatRoomListBase listBase = (ChatRoomListBase) fragment;
			listBase.onResumeRoomList();
		}
	}

	private void requestRoomInfo(final MQTTDataResponse original, final String roomId) {
		if (nextSContext == null) {
			return;
		}

		if (roomId == null || roomId.length() == 0) {
			return;
		}

		ChatMessageSyncRequest request = new ChatMessageSyncRequest(nextSContext, roomId);
		request.setPayload(original);
		sendRequest(false, request, false);
	}

	private void requestRoomsOut(final MQTTDataResponse original, final List<String> roomIds) {
		if (nextSContext == null) {
			return;
		}

		if (roomIds == null || roomIds.isEmpty()) {
			return;
		}
		ChatRoomListRequest listRequest = new ChatRoomListRequest(nextSContext, roomIds);
		listRequest.setPayload(original);
		sendRequest(false, listRequest, false);
	}

	public boolean containsRoom(final String roomId) {
		if (roomId == null || roomId.length() == 0) {
			return false;
		}

		final List<Fragment> fragments = getFragmentsFromManager(getChildFragmentManager());
		if (fragments == null || fragments.isEmpty()) {
			return false;
		}

		for (Fragment fragment : fragments) {
			if (fragment == null || !(fragment instanceof ChatRoomListBase)) {
				continue;
			}

			ChatRoomListBase listBase = (ChatRoomListBase) fragment;
			if (listBase.hasRoom(roomId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when any child list lacks the room, for example the project list for a normal room. In
	 * that case room invite requests full info from the server.
	 */
	public boolean hasRoomMissing(final String roomId) {
		if (roomId == null || roomId.length() == 0) {
			return false;
		}

		final List<Fragment> fragments = getFragmentsFromManager(getChildFragmentManager());
		if (fragments == null || fragments.isEmpty()) {
			return false;
		}

		for (Fragment fragment : fragments) {
			if (fragment == null || !(fragment instanceof ChatRoomListBase)) {
				continue;
			}

			ChatRoomListBase listBase = (ChatRoomListBase) fragment;
			if (!listBase.hasRoom(roomId)) {
				return true;
			}
		}
		return false;
	}

	public void dispatchRoomInfo(final MQTTDataResponse mqttResponse, final ChattingRoomInfo info) {
		if (mqttResponse == null) {
			return;
		}
		final List<Fragment> fragments = getFragmentsFromManager(getChildFragmentManager());
		if (fragments == null || fragments.isEmpty()) {
			return;
		}

		for (Fragment fragment : fragments) {
			if (fragment == null || !(fragment instanceof ChatRoomListBase)) {
				continue;
			}

			ChatRoomListBase listBase = (ChatRoomListBase) fragment;
			listBase.onMqttRoomUpdate(mqttResponse, info);
		}
	}

	public void dispatchRoomList(final MQTTDataResponse mqttResponse, final List<?> list) {
		if (mqttResponse == null) {
			return;
		}

		if (list == null || list.isEmpty()) {
			return;
		}

		final List<Fragment> fragments = getFragmentsFromManager(getChildFragmentManager());
		if (fragments == null || fragments.isEmpty()) {
			return;
		}

		for (Fragment fragment : fragments) {
			if (fragment == null || !(fragment instanceof ChatRoomListBase)) {
				continue;
			}

			final ChatRoomListBase listBase = (ChatRoomListBase) fragment;
			listBase.onMqttRoomsUpdate(mqttResponse, list);
		}
	}

	public void dispatchRoomUpdate(final MQTTDataResponse mqttResponse, final String roomId,
			final boolean forcedDispatch) {
		if (mqttResponse == null) {
			return;
		}
		final List<Fragment> fragments = getFragmentsFromManager(getChildFragmentManager());
		if (fragments == null || fragments.isEmpty()) {
			return;
		}

		for (Fragment fragment : fragments) {
			if (fragment == null || !(fragment instanceof ChatRoomListBase)) {
				continue;
			}

			ChatRoomListBase listBase = (ChatRoomListBase) fragment;
			final ChattingRoomInfo info = listBase.findRoom(roomId);
			// Unless forced, only lists that already hold the room get the update; forced dispatch
			// also passes a null info to lists without it.
			if (info == null && !forcedDispatch) {
				continue;
			}
			listBase.onMqttRoomUpdate(mqttResponse, info);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		List<Fragment> fragments = getFragmentsFromManager(getChildFragmentManager());
		// Every child, including the hidden lists and the search fragment, gets the activity
		// result.
		if (fragments == null) {
			return;
		}

		for (Fragment fragment : fragments) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onMqttConnectionStatus(MQTTConnectionStatusType statusType) {
		super.onMqttConnectionStatus(statusType);
	}

	@Override
	public void onMqttMessage(String topic, MQTTDataResponse container) {
		final String myEmpSeq = nextSContext == null ? null : nextSContext.getEmpSeq();

		if (container == null) {
			return;
		}

		if (container.getMqttType() == null) {
			return;
		}

		final List<Fragment> fragments = getFragmentsFromManager(getChildFragmentManager());
		if (fragments == null || fragments.isEmpty()) {
			return;
		}

		switch (container.getMqttType()) {
			case CHAT_ROOM_LIST_MULTIPLE_TYPE :
				NotiChatRoomListMultipleResponse listMultipleResponse = (NotiChatRoomListMultipleResponse) container;
				if (listMultipleResponse.getSubType() == null) {
					return;
				}

				final List<String> roomIds = listMultipleResponse.getRoomIds();
				if (roomIds == null || roomIds.isEmpty()) {
					return;
				}

				switch (listMultipleResponse.getSubType()) {
					case ROOM_MULTIPLE_OUT :
						requestRoomsOut(container, roomIds);
						break;
					case ROOM_MULTIPLE_READ :
						dispatchRoomInfo(container, null);
						break;
				}
				break;
			case CHAT_ROOM_LIST_TYPE :
				NotiChatRoomListResponse roomListResponse = (NotiChatRoomListResponse) container;
				if (roomListResponse.getSubType() == null) {
					return;
				}

				final String roomId = roomListResponse.getRoomId();
				if (roomId == null || roomId.length() == 0) {
					return;
				}

				// Invites and outs are handled only for the signed-in user, so without an employee
				// sequence nothing can be matched.
				if (myEmpSeq == null) {
					return;
				}

				switch (roomListResponse.getSubType()) {
					case ROOM_INVITE :
						// 사용자 추가됨
						if (!roomListResponse.isIncludeListParticipantInfo(myEmpSeq)) {
							return;
						}

						List<ChattingRoomParticipantInfo> participantList = roomListResponse.getListParticipantInfo();
						if (participantList == null || participantList.isEmpty()) {
							return;
						}

						if (hasRoomMissing(roomId)) {
							requestRoomInfo(container, roomId);
						} else {
							dispatchRoomUpdate(container, roomId, true);
						}
						break;
					case ROOM_OUT :
						// 사용자 아웃됨. 방아웃인지 자신 아웃인지 구분
						if (!myEmpSeq.equals(roomListResponse.getOutEmpSeq())
								&& !roomListResponse.isIncludeListParticipantInfo(myEmpSeq)) {
							return;
						}

						dispatchRoomUpdate(container, roomId, false);
						break;
				}
				break;
			case EVENT_RECEIVE_TYPE :
				final NotiEventResponse eventResponse = (NotiEventResponse) container;
				final PushCount pushCount = eventResponse.getCount();
				if (pushCount != null) {
					updateBadgeCounts(pushCount);
				} else {
					// Without counts in the event, a network check is scheduled to refresh them
					// instead.
					requestMainCount();
				}
				refreshChildFragments();

				for (final Fragment fragment : fragments) {
					if (fragment == null || !(fragment instanceof ChatRoomListBase)) {
						continue;
					}
					final ChatRoomListBase base = (ChatRoomListBase) fragment;
					// Only child fragments that are currently added get the refresh event.
					if (base.isVisible()) {
						base.onMqttRoomUpdate(container, (ChattingRoomInfo) null);
					}
				}
				break;
			case USER_SYNC_TYPE :
				NotiUserSyncResponse userSyncResponse = (NotiUserSyncResponse) container;
				if (userSyncResponse.getSubType() == null) {
					return;
				}
				final String syncRoomId = userSyncResponse.getRoomId();
				if (syncRoomId == null || syncRoomId.length() == 0) {
					return;
				}

				switch (userSyncResponse.getSubType()) {
					case CHAT_DELETE_ALL :
					case CHAT_DELETE :
						// 방 삭제
						if (!containsRoom(syncRoomId)) {
							return;
						}
						requestRoomInfo(container, syncRoomId);
						break;
					case CHAT_ROOM_TITLE :
						// 제목변경
						if (!containsRoom(syncRoomId)) {
							return;
						}
						dispatchRoomUpdate(container, syncRoomId, false);
						break;
					case CHAT_MARK_YN :
						// 즐겨찾기 변경
						if (userSyncResponse.isRoomMarkYn()) {
							requestRoomInfo(container, syncRoomId);
						} else {
							dispatchRoomUpdate(container, syncRoomId, false);
						}
						break;
					case CHAT_ALAM_YN :
						// 알림 설정 변경
						if (!containsRoom(syncRoomId)) {
							return;
						}
						dispatchRoomUpdate(container, syncRoomId, false);
						break;
					case CHAT_READ :
						// 읽음 or 안읽음 처리
						if (!containsRoom(syncRoomId)) {
							return;
						}
						requestRoomInfo(container, syncRoomId);
						break;
					case CHAT_PIN_YN :
						// 상단 고정 변경
						if (!containsRoom(userSyncResponse.getRoomId())) {
							requestRoomInfo(container, userSyncResponse.getRoomId());
						} else {
							dispatchRoomUpdate(container, syncRoomId, true);
						}
						break;
				}
				break;
		}
	}

	@Override
	public void onMqttPushMessage(PushMessageData data) {
		EventType type = data.getEventType();
		if (EventType.TALK != type) {
			return;
		}

		final PushCount pushCount = data.getCount();
		if (pushCount != null) {
			updateBadgeCounts(pushCount);
		} else {
			requestMainCount();
		}
		refreshChildFragments();

		super.onMqttPushMessage(data);
	}

	@Override
	public AlarmAction getPushNotificationAction(final PushMessageData messageData) {
		AlarmAction alarmAction = super.getPushNotificationAction(messageData);

		final List<Fragment> fragments = getFragmentsFromManager(getChildFragmentManager());
		if (fragments == null || fragments.isEmpty()) {
			return alarmAction;
		}

		for (Fragment fragment : fragments) {
			if (fragment == null || !fragment.isVisible() || !(fragment instanceof BaseFragment)) {
				continue;
			}

			final BaseFragment baseFragment = (BaseFragment) fragment;
			AlarmAction childAction = baseFragment.getPushNotificationAction(messageData);

			if (childAction == null) {
				continue;
			}

			// The first added child whose alarm action differs from this fragment's own wins;
			// otherwise the parent's action is used.
			if (childAction == alarmAction) {
				continue;
			}

			return childAction;
		}
		return alarmAction;
	}
}
