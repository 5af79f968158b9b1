/*
 * Shows the normal chat room list in a swipe list, lets the user pin, mute or leave rooms from
 * per-row swipe menus, and opens a room through the adapter's onRoomSelected callback. User
 * actions and lifecycle hooks call inherited request helpers. Their results come back through
 * onRequestSuccess and onRequestError, which branch on the request pid: P055 room list, P066
 * leave, P168 room info, P341 read marks, P415 pin and P068 alarm. MQTT and push events re-put,
 * remove or re-fetch rooms so the list follows server changes. The canRoomOut and pinRequesting
 * flags are set when a leave or pin starts and must be cleared by the matching response, error or
 * cancel, or later leaves and pins stay blocked.
 */
package com.ixriren.bizbox.next.tab.chatting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.chatting.adapter.ChattingRoomAdapter;
import com.ixriren.bizbox.next.tab.chatting.adapter.ChattingRoomAdapter.EditMode;
import com.ixriren.bizbox.next.tab.chatting.data.ChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.request.ChatMessageListRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ReadStatusRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomAlarmRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomOutRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomPinUpYnRequest;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingPinnedRoomListResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomInfoResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingTimeStampResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.push.data.PushTalk;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiChatRoomListMultipleResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiChatRoomListResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiUserSyncResponse;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuLayout;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChattingNormalFragment extends ChatRoomListBase {

	/**
	 * 고정 버튼 ID
	 */
	public static final int MENU_PIN = 100;

	/**
	 * 알림 버튼 ID
	 */
	public static final int MENU_ALARM = 101;
	/**
	 * 나가기 버튼 ID
	 */
	public static final int MENU_EXIT = 102;

	/**
	 * Builds the participant list when created and, when run, opens a new room only if isDetached() is
	 * false and the list is not empty.
	 */
	class InviteRunnable implements Runnable {
		/**
		 * Converted once in the constructor, so buildFromEmployees runs when the runnable is
		 * created, not when the handler runs it.
		 */
		private ArrayList<EmployeeInfo> employees = null;
		InviteRunnable(ArrayList<EmployeeInfo> items) {
			employees = ChattingMainActivity.buildFromEmployees(getActivity(), nextSContext, items);
		}
		@Override
		public void run() {
			// Skips room creation if the fragment was detached between posting and running, since
			// createRoom uses the adapter and getString.
			if (!ChattingNormalFragment.this.isDetached()) {
				if (employees == null || employees.isEmpty()) {
					return;
				}
				createRoom(employees);
			}
		}
	}

	/**
	 * Holds the shown rooms and the selection, check and edit-mode state. It is created in
	 * onCreate2, so methods that can run earlier guard against null.
	 */
	private NormalRoomAdapter roomAdapter;
	private CommonSwipeListView listView;
	private String selectConfirmMsg;
	/**
	 * Smallest timestamp among regular rooms accepted since the last initial P055 load, reset to 0
	 * on each initial load and passed to applyRoomPin. Example: rooms accepted at 500, 300 and 400
	 * leave it at 300.
	 */
	private long minTimeStamp = 0;
	private long maxTimeStamp = 0;
	/**
	 * PushTalk parsed from the redirect_data argument. The next P055 success on the normal tab
	 * opens that room if it is in the loaded list, then clears the field. It is also passed along
	 * when a leave or removal re-selects a room.
	 */
	private PushTalk redirectPushTalk = null;
	/**
	 * False while a leave confirmation or leave request is pending. It is reset on cancel, when
	 * only temporary rooms were removed, and on P066 success or error.
	 */
	private boolean canRoomOut = true;
	private List<ChattingRoomInfo> roomList = new ArrayList<ChattingRoomInfo>();
	// 고정 & 해지중인 경우 중복 클릭 방지 변수
	private boolean pinRequesting = false;
	/**
	 * Defers InviteRunnable so the new room is created after the current callback has returned.
	 */
	private final Handler handler = new Handler();
	/**
	 * Participants from extra_new_chat_room_participant. After the next P055 success they become a
	 * new room, and the field is cleared so this happens once.
	 */
	private ArrayList<EmployeeInfo> pendingParticipants = null;

	@Override
	public BaseListAdapter getListAdapter() {
		return getAdapter();
	}

	public ChattingNormalFragment() {
		setFragmentTag(IntentActions.CHATTING_NORMAL);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		// The layout must be set before findView so listView exists for every listener attached
		// below.
		this.setContentView(R.layout.fragment_chatting_normal);
		listView = (CommonSwipeListView) findView(R.id.lv_normal_chatting_room);

		// The adapter starts empty and is filled by the P055 success handler.
		roomAdapter = new NormalRoomAdapter(this, nextSContext, RequestChatRoomType.NORMAL_CHAT, R.layout.view_list_row_chatting_room, new ArrayList<ChattingRoomInfo>());
		listView.setListAdapter(roomAdapter);
		// The empty view is enabled later, only when a load or an error leaves the adapter empty.
		listView.setEmptyViewEnabled(false);

		listView.setOnClickSearch(new View.OnClickListener() {
			public void onClick(View v) {
				// Search opens only while the parent fragment shows the normal chat tab.
				ChattingMainFragment f = (ChattingMainFragment) getParentFragment();
				if (f != null && f.getChatRoomType() != RequestChatRoomType.NORMAL_CHAT) {
					return;
				}
				f.showSearch();
			}
		});

		listView.setOnClickFloatingButton(new View.OnClickListener() {
			public void onClick(View v) {
				// Request code 1 is handled in onActivityResult2, which turns the picked members
				// into a new room.
				Intent intent = IntentFactory.createIntent(true, IntentActions.CHATTING_SELECT_MEMBER);
				ChattingNormalFragment.this.startActivityForResult(intent, 1);
			}
		});

		// 스위프 메뉴
		List<CommonSwipeListView.SwipeMenuItemInfo> menuInfos = new ArrayList<CommonSwipeListView.SwipeMenuItemInfo>();

		// 고정, 알림 메뉴는 지원하는 경우에만 추가
		if (nextSContext.isProtocolUrl("P415") &&
				nextSContext.isSetUpVersionCheck(9999)) {
			// 고정
			menuInfos.add(new CommonSwipeListView.SwipeMenuItemInfo(getActivity(), MENU_PIN,
					getResources().getDrawable(R.drawable.bg_swipe_menu_pin_selector),
					getResources().getDrawable(R.drawable.ico_swipe_menu_pin_none),
					getString(R.string.btn_swipe_pin_on)));
			// 알림
			menuInfos.add(new CommonSwipeListView.SwipeMenuItemInfo(getActivity(), MENU_ALARM,
					getResources().getDrawable(R.drawable.bg_swipe_menu_alarm_selector),
					getResources().getDrawable(R.drawable.ico_swipe_menu_alarm_none),
					getString(R.string.btn_swipe_alarm_on)));
		}
		// 나가기
		menuInfos.add(new CommonSwipeListView.SwipeMenuItemInfo(getActivity(), MENU_EXIT,
				getResources().getDrawable(R.drawable.bg_swipe_menu_exit_selector),
				getResources().getDrawable(R.drawable.ico_swipe_menu_exit_none),
				getString(R.string.exit)));
		// Order matters. With pin and alarm supported, the menu is pin, alarm, exit, and the draw
		// listener below updates children 0 and 1 by position. Without that support only the exit
		// item exists.
		listView.setListMenuItemInfos(menuInfos);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu2 menu, int index) {
				// Rows with no room info are ignored.
				ChattingRoomInfo roomInfo = roomAdapter.getItem(position);
				if (roomInfo == null)
					return false;

				// The branch is picked by the item's type ID, not its position, so the actions
				// work whether or not pin and alarm are shown.
				switch (menu.getMenuItem(index).getMenuType()) {
					// 고정
					case MENU_PIN: {
						// 새로 만든 임시 대화방은 고정할 수 없음
						if (ChattingRoomFragment.isNewRoom(roomInfo)) {
							DialogHelper.showError(getActivity(), getString(R.string.chatting_error_temp_chat_room));
							return false;
						}

						// Ignores taps while an earlier pin request is pending. The P415 success
						// or error handler clears the flag.
						if (pinRequesting)
							return false;

						pinRequesting = true;

						// Toggles the pin state: a pinned room gets an unpin request and an
						// unpinned room gets a pin request.
						final boolean pinUp = !roomInfo.isRoomPinYn();
						requestPinRoom(getAdapter(), roomInfo, RequestChatRoomType.NORMAL_CHAT, pinUp);
						break;
					}
					// 알림
					case MENU_ALARM: {
						if (ChattingRoomFragment.isNewRoom(roomInfo)) {
							DialogHelper.showError(getActivity(), getString(R.string.chatting_error_temp_chat_room));
							return false;
						}
						// Passes the inverted alarm flag together with the room ID to
						// requestRoomInfo.
						final boolean alarmOn = !roomInfo.isRoomAlarmYn();
						requestRoomInfo(roomInfo.getRoomId(), alarmOn);
						break;
					}
					case MENU_EXIT: {
						String msg = getString(R.string.error_selected_chat_room_not_out);
						// System rooms can't be left. confirmLeaveRooms repeats this check for
						// multi-room leaves.
						if (roomInfo.getRoomType() == ChatRoomType.SYSTEM) {
							DialogHelper.showError(getActivity(), msg);
							return false;
						}

						List<ChattingRoomInfo> ldata = new ArrayList<ChattingRoomInfo>();
						ldata.add(roomInfo);
						// Wraps the single room in a list to reuse the multi-room leave flow and
						// its confirmation dialog.
						confirmLeaveRooms(ldata);
						break;
					}
					default:
						return false;
				}

				return false;
			}
		});

		listView.setOnMenuItemDrawListener(new SwipeMenuListView.OnMenuItemDrawListener() {
			@Override
			public void onMenuItemDraw(int position, View view, ViewGroup container) {
				// Without pin and alarm support, the menu holds only the exit item, which has no
				// per-row state to draw.
				if (!nextSContext.isProtocolUrl("P415") ||
						!nextSContext.isSetUpVersionCheck(9999)) {
					// 고정, 알림 메뉴 미지원
					return;
				}

				ChattingRoomInfo roomInfo = roomAdapter.getItem(position);
				if (roomInfo == null)
					return;

				// Child views are read by index, matching the pin-then-alarm order built in
				// menuInfos.
				SwipeMenuView menuView = ((SwipeMenuLayout) view).getMenuView();
				View menuViewItem0 = menuView.getChildAt(0);
				if (menuViewItem0 == null)
					return;

				ImageView icon0 = (ImageView) menuViewItem0.findViewById(R.id.listview_item_slidemenu_icon);
				TextView text0 = (TextView) menuViewItem0.findViewById(R.id.listview_item_slidemenu_text);
				if (roomInfo != null && icon0 != null && text0 != null) {
					// Both branches set the icon and the text, so nothing from an earlier draw of
					// this view survives for the current row's pin state.
					if (roomInfo.isRoomPinYn()) {
						icon0.setImageResource(R.drawable.ico_swipe_menu_pin_sele);
						text0.setText(R.string.btn_swipe_pin_off);
					} else {
						icon0.setImageResource(R.drawable.ico_swipe_menu_pin_none);
						text0.setText(R.string.btn_swipe_pin_on);
					}
				}

				View menuViewItem1 = menuView.getChildAt(1);
				if (menuViewItem1 == null)
					return;

				ImageView icon1 = (ImageView) menuViewItem1.findViewById(R.id.listview_item_slidemenu_icon);
				TextView text1 = (TextView) menuViewItem1.findViewById(R.id.listview_item_slidemenu_text);
				if (roomInfo != null && icon1 != null && text1 != null) {
					// Same scheme for the alarm item, keyed on isRoomAlarmYn().
					if (roomInfo.isRoomAlarmYn()) {
						icon1.setImageResource(R.drawable.ico_swipe_menu_alarm_sele);
						text1.setText(R.string.btn_swipe_alarm_on);
					} else {
						icon1.setImageResource(R.drawable.ico_swipe_menu_alarm_none);
						text1.setText(R.string.btn_swipe_alarm_off);
					}
				}

			}
		});

		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads the list from the start through clearRoomList.
				clearRoomList();
			}

			@Override
			public void onLoadMore() {
				// Load-more delegates to the inherited requestNewerMessages for normal chats.
				requestNewerMessages(RequestChatRoomType.NORMAL_CHAT);
			}

			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View view, int position, long id) {
				if (roomAdapter == null) {
					return;
				}

				final ChattingRoomInfo info = (ChattingRoomInfo) adapterView.getItemAtPosition(position);
				if (info == null) {
					return;
				}

				// A tap does one of three things depending on the edit mode: toggle a check, pick
				// a send target, or select the room.
				switch (roomAdapter.getEditMode()) {
					case EDIT_ROOM_SELECT_READ_AND_OUT: {
						if (roomAdapter.isCheckedRoom(info.getRoomId())) {
							roomAdapter.uncheckRoom(info);
						} else {
							roomAdapter.checkRoom(info);
						}
						roomAdapter.notifyDataSetChanged();
						break;
					}
					case EDIT_ROOM_SELECT_MESSAGE_SEND: {
						// The checkbox is ticked at once. Cancelling the confirm dialog unticks it
						// again, and confirming hands the room to selectSendTarget.
						Common3StateCheckBox check = (Common3StateCheckBox) view.findViewById(R.id.check);
						check.setChecked(true);
						if (StringUtils.isNotEmpty(selectConfirmMsg)) {
							DialogHelper.showConfirmDialog(getActivity(), null, selectConfirmMsg,
									new ActionCallback() {
										public void onPositive() {
											if (roomAdapter != null) {
												roomAdapter.selectSendTarget(info);
											}
										}
										public void onNegative() {
											Common3StateCheckBox check = (Common3StateCheckBox) view.findViewById(R.id.check);
											check.setChecked(false);
										}
									});
						} else {
							if (roomAdapter != null) {
								roomAdapter.selectSendTarget(info);
							}
						}
						break;
					}
					case EDIT_NONE: {
						roomAdapter.selectRoom(info, null);
						break;
					}
				}
			}
		});

		// Long-press editing is offered only when the version check 326 passes.
		if (nextSContext != null && nextSContext.isSetUpVersionCheck(326)) {
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, int position, long id) {
					final ChattingRoomInfo info = (ChattingRoomInfo) adapterView.getItemAtPosition(position);
					if (info == null) {
						return false;
					}
					EditMode mode = roomAdapter.getEditMode();
					// A long press starts editing only from EDIT_NONE. It turns on list edit mode,
					// pre-checks the pressed room and returns true so the press is consumed.
					if (mode != null && mode == EditMode.EDIT_NONE) {
						setListEditMode(true);
						if (roomAdapter == null) {
							return false;
						}
						roomAdapter.checkRoomById(info.getRoomId());
						roomAdapter.notifyDataSetChanged();
						return true;
					}

					return false;
				}
			});
		}

		// Applied last, because applyArguments changes the adapter's edit mode and listView's
		// buttons, which must already exist.
		applyArguments(getArguments());
	}

	private void applyArguments(Bundle args) {
		// A null or empty bundle leaves all state unchanged.
		if (args == null || args.isEmpty()) {
			return;
		}
		// Falls back to the default confirm text when the key is missing or null. An empty value
		// disables the send confirmation below.
		selectConfirmMsg = args.getString("extra_select_confirm_msg",
				getString(R.string.chatting_send_confirm_selected_message));

		boolean isEdit = args.getBoolean("extra_is_edit", false);
		// In message-send selection the new-chat button and the search box are hidden.
		if (isEdit) {
			roomAdapter.setEditMode(EditMode.EDIT_ROOM_SELECT_MESSAGE_SEND);
			roomAdapter.setSendConfirmEnabled(StringUtils.isNotEmpty(selectConfirmMsg));
			listView.setFloatingButtonVisible(false);
			listView.setSearchBoxVisible(false);
		}

		if (args.containsKey("redirect_data")) {
			try {
				// A parse failure is only printed, leaving redirectPushTalk as it was.
				redirectPushTalk = JsonUtils.fromJson(
						args.getString("redirect_data"), PushTalk.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The key is removed after reading, so applying the same bundle again does not
			// redirect a second time.
			args.remove("redirect_data");
		}

		if (args.containsKey("extra_new_chat_room_participant")) {
			// Kept until the next P055 success; see onRequestSuccess.
			pendingParticipants = args.getParcelableArrayList("extra_new_chat_room_participant");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onScreenResumed() {
		super.onScreenResumed();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (roomAdapter != null) {
			// Drops the rooms when the view goes away. The next load refills the adapter.
			roomAdapter.clear();
		}
	}


	@Override
	public void onStop() {
		super.onStop();
		// The new-chat floating button needs talk write permission and is shown only outside edit
		// mode.
		if (BizboxNextApplication.isWritablePermission(MenuType.TALK, getContext(), nextSContext)) {
			// 쓰기 권한이 있으면 편집 모드가 아닐 때만 새 대화 버튼 표시
			if (getRoomListView() != null) {
				EditMode mode = roomAdapter == null ? EditMode.EDIT_NONE : roomAdapter.getEditMode();
				if (mode == EditMode.EDIT_NONE) {
					getRoomListView().setFloatingButtonVisible(true);
				} else {
					getRoomListView().setFloatingButtonVisible(false);
				}
			}
		} else {
			if (getRoomListView() != null)
				getRoomListView().setFloatingButtonVisible(false);
		}
	}

	@Override
	public CommonSwipeListView getRoomListView() {
		return listView;
	}

	public ChattingRoomAdapter getAdapter() {
		return roomAdapter;
	}

	@Override
	public void onResumeSkipped() {
		ChattingMainFragment f = (ChattingMainFragment) getParentFragment();
		// Refreshes only when the parent shows the normal tab; otherwise this list is left
		// untouched.
		if (f != null && f.getChatRoomType() != RequestChatRoomType.NORMAL_CHAT) {
			return;
		}
		if (roomAdapter == null) {
			return;
		}
		roomAdapter.notifyDataSetChanged();
	}

	@Override
	public void refreshUi() {
		// refreshUi, refreshRoomList and clearRoomList differ only in the count and the two flags
		// they pass to requestMessages. This one uses a fixed count of 30.
		requestMessages(RequestChatRoomType.NORMAL_CHAT, 30, false, true);
	}

	@Override
	public void refreshRoomList() {
		// Passes the current row count, so a reload asks for as many rooms as are shown. Example:
		// 45 rows give a count of 45.
		requestMessages(RequestChatRoomType.NORMAL_CHAT, roomAdapter.getCount(), true, false);
	}

	@Override
	public void clearRoomList() {
		// Used by pull-to-refresh.
		requestMessages(RequestChatRoomType.NORMAL_CHAT, 30, false, false);
	}

	@Override
	public void setPinning(boolean pinning) {
		super.setPinning(pinning);
		if (roomAdapter == null) {
			return;
		}

		// Entering pinning forces read-and-out selection. Leaving it turns read-and-out back to
		// EDIT_NONE but keeps any other mode; for example, message-send selection stays.
		EditMode mode = pinning ? EditMode.EDIT_ROOM_SELECT_READ_AND_OUT : roomAdapter.getEditMode();
		if (!pinning && mode == EditMode.EDIT_ROOM_SELECT_READ_AND_OUT) {
			mode = EditMode.EDIT_NONE;
		}
		roomAdapter.setEditMode(mode);
		// The floating button and the swipe menus are available only in EDIT_NONE, so swipe
		// actions can't start while rows are being checked.
		if (mode == EditMode.EDIT_NONE) {
			listView.setFloatingButtonVisible(true);
			listView.setListMenuVisible(true);
		} else {
			listView.setFloatingButtonVisible(false);
			listView.setListMenuVisible(false);
		}
	}

	@Override
	public List<ChattingRoomInfo> getRoomList() {
		if (roomAdapter == null) {
			return null;
		}
		// Returns only the checked rooms, not the full list, and null before the adapter exists.
		return roomAdapter.getCheckedRooms();
	}

	@Override
	public void setRoomList(List<ChattingRoomInfo> infos) {
		if (infos == null || infos.isEmpty()) {
			return;
		}
		// Sends a SELECT_READ request for these rooms. The P341 handler then marks them read with
		// the returned timestamp.
		requestReadRooms(RequestChatRoomType.NORMAL_CHAT, ReadStatusRequest.ReadType.SELECT_READ, infos);
	}

	@Override
	public void loadMoreRooms() {
		if (roomAdapter == null) {
			return;
		}
		// Sends an ALL_READ request. The P341 handler then marks every row read with the returned
		// timestamp.
		requestReadRooms(RequestChatRoomType.NORMAL_CHAT, ReadStatusRequest.ReadType.ALL_READ, null);
	}

	@Override
	public void appendRoomList(List<ChattingRoomInfo> infos) {
		// Starts the leave flow for the given rooms.
		confirmLeaveRooms(infos);
	}

	@Override
	public void onRoomsLoaded() {
		if (roomAdapter == null)
			return;

		// Clears all checks. The P341 success handler also calls this.
		roomAdapter.clearCheckedRooms();
	}

	@Override
	public void openRoom(ChattingRoomInfo info, PushTalk pushTalk, boolean sort) {
		if (roomAdapter == null)
			return;

		roomAdapter.openRoom(info, pushTalk, sort);
	}

	private void setRefreshing(boolean refreshing) {
		CommonSwipeListView view = listView;
		if (view == null) {
			return;
		}
		if (refreshing) {
			view.startRefresh();
		} else {
			view.stopRefresh();
		}
	}

	@Override
	public void onResumeRoomList() {
		// Hides refresh and search in this state. onPauseRoomList shows them again and also drops
		// any edit mode.
		listView.setRefreshVisible(false);
		listView.setSearchBoxVisible(false);
	}

	@Override
	public void onPauseRoomList() {
		listView.setRefreshVisible(true);
		listView.setSearchBoxVisible(true);
		roomAdapter.setEditMode(EditMode.EDIT_NONE);
	}

	private void resetTitleView() {
		CommonTitleView titleView = getTitleView();
		if (titleView == null) {
			return;
		}
		// Called after leaving rooms to restore the title bar's native layout.
		titleView.showNativeLayout();
	}

	private void confirmLeaveRooms(final List<ChattingRoomInfo> infos) {
		// Called with nothing selected, it only tells the user to pick a room.
		if (infos == null || infos.isEmpty()) {
			DialogHelper.showDialog(getActivity(), null,
					getString(R.string.error_not_select_talkroom));
			return;
		}

		final List<RoomOutRequest.RoomOutInfo> roomOutInfos = new ArrayList<RoomOutRequest.RoomOutInfo>();
		final List<ChattingRoomInfo> temporaryRooms = new ArrayList<ChattingRoomInfo>();

		String msg = getString(R.string.chatting_room_out_message);
		boolean showOneToOneExit = false;

		// 나가기 유효성 검사
		for (ChattingRoomInfo each : infos) {
			// Temporary rooms never reached the server. On confirm they are only removed from the
			// list, and no leave request is sent for them.
			if (ChattingRoomFragment.isNewRoom(each)) {
				// 나가기를 시도하지 않고 바로 삭제한다.
				temporaryRooms.add(each);
				continue;
			}

			// Any one-to-one room switches to the one-to-one warning when the exit-all-delete
			// preference is on.
			if (each.getRoomType() == ChatRoomType.NORMAL_ONE_TO_ONE) {
				showOneToOneExit = true;
			}

			// 시스템 방일 경우 나가기 오류 팝업 표시
			if (each.getRoomType() == ChatRoomType.SYSTEM) {
				// A system room aborts the whole leave before canRoomOut is touched, and nothing
				// is removed, not even temporary rooms already collected. With one room selected
				// the text is error_selected_chat_room_not_out, as in the swipe exit; with several
				// it is error_selected_include_chat_room_not_out.
				String singleMsg = getString(R.string.error_selected_include_chat_room_not_out);
				String multiMsg = getString(R.string.error_selected_chat_room_not_out);

				// 선택한 나가기 아이템이 단일 일 경우 다른 팝업 메세지 표시
				singleMsg = (infos.size() == 1) ? multiMsg : singleMsg;
				DialogHelper.showDialog(getActivity(), null, singleMsg);
				return;
			}

			roomOutInfos.add(new RoomOutRequest.RoomOutInfo(each));
		}

		// 현재 대화방 나가기 처리 중이면 처리 하지 않음.
		if (!canRoomOut)
			return;

		// Set before the dialog opens. It stays false until cancel, a confirm that removes only
		// temporary rooms, or the P066 success or error.
		canRoomOut = false;

		// 단순 팝업 보여주기
		ActionCallback callback = new ActionCallback() {
			@Override
			public void onPositive() {
				// 새로운 대화방을 리스트 상에서 먼저 삭제한다.
				if (temporaryRooms != null && !temporaryRooms.isEmpty()) {
					Iterator<ChattingRoomInfo> i = temporaryRooms.iterator();
					while (i.hasNext()) {
						ChattingRoomInfo item = i.next();
						if (item == null) {
							continue;
						}
						// Example: confirming one temporary room and one group room removes the
						// temporary one here and sends a RoomOutRequest for the group room only.
						removeRoom(item);
					}
				}
				if (roomOutInfos != null && !roomOutInfos.isEmpty()) {
					sendRequest(true,
							new RoomOutRequest(getActivity(), nextSContext, roomOutInfos));
				} else {
					// Only temporary rooms were chosen, so no response will arrive to reset the
					// flag. It is reset here instead.
					canRoomOut = true;
					return;
				}
			}

			@Override
			public void onNegative() {
				canRoomOut = true;
				return;
			}
		};

		// The preference is read only when the version check 1206 passes; otherwise the plain
		// message and callback are used.
		if (nextSContext != null && nextSContext.isSetUpVersionCheck(1206)) {
			boolean isChattingExitAllDelete = PreferenceStore.getInstance(getActivity()).isChattingExitAllDelete();
			// 팝업 메세지 내용 변경 필터
			// 1. 나가기 대상 대화방에 1:1 대화가 포함이 되어 있으면서
			// 2. 대화 나가기 전체 삭제가 설정 되어 있을 경우
			if (showOneToOneExit && isChattingExitAllDelete) {
				msg = getString(R.string.chatting_room_out_message_include_one_n_one);
				// Differs from the default callback only in passing true as the last
				// RoomOutRequest argument.
				callback = new ActionCallback() {
					@Override
					public void onPositive() {
						// 새로운 대화방을 리스트 상에서 먼저 삭제한다.
						if (temporaryRooms != null && !temporaryRooms.isEmpty()) {
							Iterator<ChattingRoomInfo> i = temporaryRooms.iterator();
							while (i.hasNext()) {
								ChattingRoomInfo item = i.next();
								if (item == null) {
									continue;
								}
								removeRoom(item);
							}
						}
						if (roomOutInfos != null && !roomOutInfos.isEmpty()) {
							// 1:1 대화 포함 및 나가기 전체 삭제 설정을 요청에 전달
							sendRequest(true,
									new RoomOutRequest(getActivity(), nextSContext, roomOutInfos, true));
						} else {
							canRoomOut = true;
							return;
						}
					}

					@Override
					public void onNegative() {
						canRoomOut = true;
						return;
					}
				};
			}
		}

		DialogHelper.showConfirmDialog(getActivity(), null, msg, callback);
	}

	private synchronized void createRoom(final ArrayList<EmployeeInfo> items) {
		// Needs at least two participants. Exactly two make a one-to-one room and three or more
		// make a group; for example, 3 employees give NORMAL_GROUP.
		if (items == null || items.size() < 2) {
			return;
		}

		ChatRoomType roomType = items.size() == 2 ? ChatRoomType.NORMAL_ONE_TO_ONE : ChatRoomType.NORMAL_GROUP;
		// The room exists only in the adapter under the fixed ID NewRoomId. Nothing is sent to the
		// server here.
		ChattingRoomInfo info = new ChattingRoomInfo("NewRoomId", roomType, true, items);
		// The room is inserted, then sorted into place, then selected so it opens at once.
		roomAdapter.putRoom(info);
		roomAdapter.sortRooms();
		roomAdapter.selectRoom(info, null);
		BizboxNextApplication.trackScreen(getString(R.string.analytics_chat_roommade));
	}

	@Override
	public void onRequestStarted(final BaseRequest request) {
		// Only requests whose isSecure() is false start the refresh spinner.
		if (request != null && !request.isSecure()) {
			setRefreshing(true);
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		setRefreshing(false);
		// An error on an empty list enables the empty view and clears the selection by selecting
		// null.
		if (roomAdapter.isEmpty()) {
			listView.setEmptyViewEnabled(true);
			roomAdapter.notifyDataSetChanged();
			roomAdapter.selectRoom((ChattingRoomInfo) null, null);
		}
		// Errors must clear the pending-leave and pending-pin flags too, or those actions would
		// stay blocked.
		if ("P066".equals(request.getPid())) {
			canRoomOut = true;
		}
		if("P415".equals(request.getPid())) {
			pinRequesting = false;
		}
		super.handleResponseWithFragment(request, response, this);
	}

	@Override
	public synchronized void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Successful responses are handled here, keyed by request pid;
		// each branch casts request and response to the types that pid carries.
		setRefreshing(false);
		if ("P055".equals(request.getPid())) {
			ChatMessageListRequest chatRequest = (ChatMessageListRequest) request;
			ChattingPinnedRoomListResponse chatResponse = (ChattingPinnedRoomListResponse) response;

			// A non-initial response keeps the current focus. An initial paged one also keeps it.
			// An initial unpaged one drops it, so the first row is chosen below. Initial loads
			// also reset the timestamp range and empty the adapter.
			String focusRoomId = roomAdapter.getSelectedRoomId();
			if (chatRequest.isInitial()) {
				focusRoomId = chatRequest.isPaged() ? focusRoomId : null;
				minTimeStamp = 0;
				maxTimeStamp = 0;
				roomAdapter.clear();
			}

			// Regular room list
			List<ChattingRoomInfo> origin = null;
			origin = chatResponse.getRoomList();
			roomAdapter.setReverseOrder(chatResponse.hasMore());
			if (origin != null) {
				for (ChattingRoomInfo each : origin) {
					if (each == null) {
						continue;
					}
					// Only rooms that addRoom accepts move the timestamp range.
					if (roomAdapter.addRoom(each)) {
						// 추가된 대화방의 시간값으로 범위를 갱신한다.
						if (minTimeStamp <= 0) {
							minTimeStamp = each.getTimeStamp();
						} else {
							minTimeStamp = Math.min(minTimeStamp, each.getTimeStamp());
						}

						if (maxTimeStamp <= 0) {
							maxTimeStamp = Math.max(maxTimeStamp, each.getTimeStamp());
						}
					}
				}
			}


			// 고정 대화방 목록
			if (nextSContext.isProtocolUrl("P415") &&
					nextSContext.isSetUpVersionCheck(9999)) {
				// Pinned rooms arrive in their own list. They are flagged as pinned and typed as
				// normal chat before being added, and they don't touch the timestamp range.
				List<ChattingRoomInfo> pinnedRooms = chatResponse.getPinnedRoomList();
				if (pinnedRooms != null && pinnedRooms.size() != 0 ) {
					for (ChattingRoomInfo each : pinnedRooms) {
						// 고정 목록의 대화방은 고정 상태로 설정
						each.setRoomPinYn(true);
						each.setReqChatRoomType(RequestChatRoomType.NORMAL_CHAT);
						roomAdapter.addRoom(each);
					}
				}
			}

			if (roomAdapter.isEmpty()) {
				listView.setEmptyViewEnabled(true);
			}
			roomAdapter.sortRooms();

			setSelectMode(true);
			roomAdapter.notifyDataSetChanged();

			// 푸시 메시지에 대한 처리:
			ChattingMainFragment f = (ChattingMainFragment) getParentFragment();
			PushTalk pendingTalk = null;
			// The redirect is honoured only while the parent shows the normal tab, and only if the
			// room is in the regular list. It is cleared once checked here; while another tab is
			// shown it stays for a later load.
			if (redirectPushTalk != null && f != null &&
					f.getChatRoomType() == RequestChatRoomType.NORMAL_CHAT) {
				for (ChattingRoomInfo each : origin != null ? origin : new ArrayList<ChattingRoomInfo>()) {
					if (each == null) {
						continue;
					}
					if (each.getRoomId().equals(redirectPushTalk.getRoomId())) {
						focusRoomId = redirectPushTalk.getRoomId();
						pendingTalk = redirectPushTalk;
						break;
					}
				}
				redirectPushTalk = null;
			}
			// Falls back to the first row when the focus room is null or missing, as after an
			// unpaged initial load.
			ChattingRoomInfo selected = roomAdapter.getRoom(focusRoomId);
			if (selected == null && !roomAdapter.isEmpty()) {
				selected = roomAdapter.getItem(0);
			}

			roomAdapter.selectRoom(selected, pendingTalk);

			if (pendingParticipants != null) {
				// Posted, not run inline, so the new room is built after this handler and after
				// the selection above. Clearing the field makes this happen once.
				handler.postDelayed(new InviteRunnable(pendingParticipants), 0);
				pendingParticipants = null;
			}
		} else if ("P066".equals(request.getPid())) {
			// After a successful leave: reset the flag, reload as many rooms as are shown, leave
			// edit mode, confirm to the user and select the current first row.
			canRoomOut = true;
			resetTitleView();
			roomAdapter.clearCheckedRooms();
			requestMessages(RequestChatRoomType.NORMAL_CHAT, roomAdapter.getCount(), false, false);

			setListEditMode(false);
			DialogHelper.showDialog(getActivity(), null,
					getString(R.string.chatting_out_message));

			ChattingRoomInfo selected = (!roomAdapter.isEmpty()) ? roomAdapter.getItem(0) : null;
			roomAdapter.selectRoom(selected, redirectPushTalk);
		} else if ("P168".equals(request.getPid())) {
			ChattingRoomInfoResponse responseMessage = (ChattingRoomInfoResponse) response;
			if (roomAdapter == null) {
				return;
			}
			ChattingRoomInfo info = responseMessage.getRoomInfo();
			if (info == null) {
				return;
			}
			// The returned room info replaces its row and the list is re-sorted.
			updateRoomPin(info, true);
		} else if ("P341".equals(request.getPid())) {
			ReadStatusRequest chatRequest = (ReadStatusRequest) request;
			ChattingTimeStampResponse chatResponse = (ChattingTimeStampResponse) response;
			List<String> roomIds = chatRequest.getRoomIds();
			ReadStatusRequest.ReadType readType = chatRequest.getReadType();
			long timeStamp = chatResponse.getTimeStamp();
			// With an empty adapter the branch returns before the checks are cleared, edit mode is
			// left and the dialog is shown.
			if (roomAdapter == null || roomAdapter.isEmpty()) {
				return;
			}
			switch (readType) {
				case ALL_READ: {
					// The timestamp from the server response is used as the read mark.
					roomAdapter.markAllRead(timeStamp, true);
					break;
				}
				case SELECT_READ: {
					roomAdapter.markRead(roomIds, timeStamp, true);
					break;
				}
			}

			onRoomsLoaded();
			setListEditMode(false);
			DialogHelper.showDialog(getActivity(), null,
					getString(R.string.chatting_read_info));
		} else if ("P415".equals(request.getPid())) {
			RoomPinUpYnRequest chatRequest = (RoomPinUpYnRequest) request;
			List<RoomPinUpYnRequest.RoomPinInfo> roomList = chatRequest.getRoomList();

			// pinRequesting must be reset on this early return as well.
			if(roomList == null || roomList.size() <= 0) {
				pinRequesting = false;
				return;
			}

			for(RoomPinUpYnRequest.RoomPinInfo each: roomList) {
				ChattingRoomInfo roomInfo = roomAdapter.getRoom(each.getRoomId());
				if(roomInfo == null) {
					continue;
				}
				// Rooms no longer in the adapter are skipped. minTimeStamp, the oldest loaded
				// regular timestamp, is passed to applyRoomPin.
				applyRoomPin(roomInfo, each.isPinUpYn(), RequestChatRoomType.NORMAL_CHAT, minTimeStamp);
			}

			pinRequesting = false;

		} else if ("P068".equals(request.getPid())) {
			RoomAlarmRequest chatRequest = (RoomAlarmRequest) request;
			String roomId = chatRequest.getRoomId();
			ChattingRoomInfo roomInfo = roomAdapter.getRoom(roomId);
			// The alarm state is taken from the request, not the response. The row is then re-put
			// and sorted.
			roomInfo.setRoomAlarmYn(chatRequest.isAlarmOn());
			updateRoomPin(roomInfo, true);
		}
	}

	@Override
	public void onInitData(Bundle defaultData) {
		if (defaultData == null || defaultData.isEmpty()) {
			return;
		}
		// A selection that comes from a search result passes false as the third selectRoomById
		// argument; other selections pass true.
		boolean isSearchedItem = defaultData.containsKey("extra_search_chat_message_info");
		applyArguments(defaultData);
		String itemRoomId = null;
		// A plain room ID takes precedence over a parcelled room info when both are present.
		if (defaultData.containsKey("extra_selected_chat_room_id")) {
			itemRoomId = defaultData.getString("extra_selected_chat_room_id");
		} else if (defaultData.containsKey("extra_selected_chat_room_info")) {
			ChattingRoomInfo itemRoom = defaultData.getParcelable("extra_selected_chat_room_info");
			itemRoomId = itemRoom == null ? null : itemRoom.getRoomId();
		}
		String focusRoomId = roomAdapter.getSelectedRoomId();
		// Re-selects only when the requested room differs from the current one.
		if (itemRoomId != null && !itemRoomId.equals(focusRoomId)) {
			roomAdapter.selectRoomById(itemRoomId, null, !isSearchedItem);
		}
		boolean isReloadData = defaultData.getBoolean("extra_is_reload_data", false);
		if (isReloadData) {
			refreshUi();
		}
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
		// Cancelled pickers change nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case 1 : {
				// Request code 1 is the member picker started from the floating button.
				ArrayList<OrgSelectedPerson> recipients = data.getParcelableArrayListExtra("select_recipient_info");
				ArrayList<EmployeeInfo> infos = ChattingMainActivity.selectChattingMembers(getActivity(), nextSContext, recipients, false);
				if (infos == null || infos.isEmpty()) {
					return;
				}

				// Posted so the room is created after this callback returns.
				handler.post(new InviteRunnable(infos));
			}
		}
	}

	@Override
	public boolean hasRoom(String roomId) {
		// Null or empty IDs never match.
		if (roomId == null || roomId.length() == 0) {
			return false;
		}
		return roomAdapter != null && roomAdapter.containsRoom(roomId);
	}

	@Override
	public ChattingRoomInfo findRoom(String roomId) {
		if (roomAdapter == null) {
			return null;
		}
		if (!hasRoom(roomId)) {
			return null;
		}
		return roomAdapter.getRoom(roomId);
	}

	@Override
	public boolean updateRoomPin(ChattingRoomInfo info, boolean sort) {
		if (info == null) {
			return false;
		}
		if (roomAdapter == null) {
			return false;
		}
		String roomId = info == null ? null : info.getRoomId();
		if (roomId == null || roomId.length() == 0) {
			return false;
		}

		// putRoom is given the whole info; the optional sort then moves the row into place.
		roomAdapter.putRoom(info);
		if (sort) {
			roomAdapter.sortRooms();
		}
		roomAdapter.notifyDataSetChanged();

		// When the list holds only this room, it is selected, for example the first room arriving
		// in an empty list.
		if(roomAdapter.getCount() == 1) {
			roomAdapter.selectRoom(info, null);
		}

		return true;
	}


	/**
	 * 원본 방 아이디의 항목을 지우고 대상 방 정보로 갱신한다.
	 *
	 * @param srcRoomId
	 * @param targetRoomInfo
	 * @param isRoomIdChange
	 * @return
	 */
	@Override
	public boolean updateRoomPinById(String srcRoomId, ChattingRoomInfo targetRoomInfo, boolean isRoomIdChange) {
		if(srcRoomId == null) {
			AppLog.debug(getClass().getSimpleName(), "srcRoomInfo is null~!!");
			return false;
		}

		if(targetRoomInfo == null) {
			AppLog.debug(getClass().getSimpleName(), "targetRoomInfo is null~!!");
			return false;
		}

		// 삭제 하고
		roomAdapter.deleteRoom(srcRoomId);
		// 갱신
		roomAdapter.putRoom(targetRoomInfo);

		// Sorts only when the ID changed; an in-place update keeps its position.
		if(isRoomIdChange) {
			roomAdapter.sortRooms();
		}
		roomAdapter.notifyDataSetChanged();

		return true;
	}

	@Override
	public boolean removeRoom(ChattingRoomInfo info) {
		// Removal always passes finish=true, which also repairs the selection.
		return updateRoomState(info, true);
	}

	@Override
	public boolean updateRoomState(ChattingRoomInfo info, boolean finish) {
		if (info == null) {
			return false;
		}
		if (roomAdapter == null) {
			return false;
		}
		String roomId = info == null ? null : info.getRoomId();
		if (roomId == null || roomId.length() == 0) {
			return false;
		}

		// Unknown rooms return false and nothing changes.
		if (!hasRoom(roomId)) {
			return false;
		}

		roomAdapter.deleteRoom(info.getRoomId());
		if (finish) {
			// With finish set, the first row is selected if the removed room was the selected one
			// or nothing was selected. An emptied list shows the empty view and selects null. The
			// pending redirect push is passed along in both cases.
			if(!roomAdapter.isEmpty()){
				if(roomId.equals(roomAdapter.getSelectedRoomId()) || !roomAdapter.hasSelectedRoom()){
					ChattingRoomInfo chattingRoomInfo = roomAdapter.getItem(0);
					roomAdapter.selectRoom(chattingRoomInfo, redirectPushTalk);
				}
			}else if(roomAdapter.isEmpty()){
				listView.setEmptyViewEnabled(true);
				roomAdapter.selectRoom((ChattingRoomInfo) null, redirectPushTalk);
			}
		}
		roomAdapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public void onMqttConnectionStatus(MQTTConnectionStatusType status) {
		super.onMqttConnectionStatus(status);
	}

	@Override
	public void onMqttRoomUpdate(MQTTDataResponse event, ChattingRoomInfo target) {
		// userId is read before the other checks. The room-list branch returns when it is null,
		// before comparing it.
		String userId = nextSContext == null ? null : nextSContext.getEmpSeq();
		if (event == null) {
			return;
		}
		if (event.getMqttType() == null) {
			return;
		}
		switch (event.getMqttType()) {
			case CHAT_ROOM_LIST_TYPE: {
				if (target == null) {
					return;
				}
				if (userId == null) {
					return;
				}
				// NONE and PROJECT rooms are not handled by this list, so their updates are
				// ignored.
				if (target.getRoomType() == ChatRoomType.NONE || target.getRoomType() == ChatRoomType.PROJECT) {
					return;
				}
				NotiChatRoomListResponse noti = (NotiChatRoomListResponse) event;
				ChatRoomType roomType = noti.getRoomType();
				List<ChattingRoomParticipantInfo> infos = noti.getListParticipantInfo();
				if (noti.getSubType() == null) {
					return;
				}
				switch (noti.getSubType()) {
					case ROOM_INVITE: {
						if (!noti.isIncludeListParticipantInfo(userId)){
							// 자신이 초대된 대화방이 아니면 업데이트 하지 않음.
							return;
						}
						if (infos != null && !infos.isEmpty()) {
							target.setListParticipantInfo(infos);
							updateRoomPin(target, true);
						}
						break;
					}
					case ROOM_OUT: {
						String outUser = noti.getOutEmpSeq();
						// 갖고 있지 않은 방이면 업데이트 하지 않음.
						if (!hasRoom(target.getRoomId())) {
							return;
						}
						if (!(userId.equals(outUser)) && !noti.isIncludeListParticipantInfo(userId)) {
							// 자신이 포함된 리스트가 아니면 업데이트 하지 않음.
							return;
						}
						// When this user is the one who left, the row is removed outright.
						// Otherwise only group rooms update their participants.
						if (outUser != null && outUser.equals(userId)) {
							removeRoom(target);
							break;
						}
						// 1:1 대화방은 상대가 나가도 갱신하지 않음
						if (roomType == ChatRoomType.NORMAL_ONE_TO_ONE) {
							return;
						}

						// 그룹 대화방은 참여자 목록 갱신
						if (infos != null && !infos.isEmpty()) {
							target.setListParticipantInfo(infos);
							updateRoomPin(target, true);
						}
						break;
					}
				}
				break;
			}
			case USER_SYNC_TYPE: {
				if (target == null) {
					return;
				}
				// Project rooms are ignored. Deletes and reads only re-put and re-sort the row.
				if (target.getRoomType() == ChatRoomType.PROJECT) {
					return;
				}
				NotiUserSyncResponse noti = (NotiUserSyncResponse) event;
				if (noti.getSubType() == null) {
					return;
				}
				switch (noti.getSubType()) {
					case CHAT_DELETE_ALL:
					case CHAT_DELETE: {
						updateRoomPin(target, true);
						break;
					}
					case CHAT_READ: {
						updateRoomPin(target, true);
						break;
					}
					case CHAT_ALAM_YN: {
						if (target == null) {
							return;
						}
						target.setRoomAlarmYn(noti.isRoomAlarmYn());
						updateRoomPin(target, true);
						break;
					}
					case CHAT_MARK_YN: {
						if (target == null) {
							return;
						}
						target.setMarkYn(noti.isRoomMarkYn());
						updateRoomPin(target, true);
						break;
					}
					case CHAT_ROOM_TITLE: {
						if (target == null) {
							return;
						}
						target.setRoomTitle(noti.getRoomTitle());
						updateRoomPin(target, true);
						break;
					}
					case CHAT_PIN_YN: {
						if (target == null) {
							return;
						}
						// Pin changes are applied only when the sync targets the normal chat list.
						if (noti.getSearchType().equals(RequestChatRoomType.NORMAL_CHAT) == true) {
							applyRoomPin(target, noti.isPinYn(), RequestChatRoomType.NORMAL_CHAT, minTimeStamp);
						}
						break;
					}
				}
				break;
			}
			case CHAT_ROOM_LIST_MULTIPLE_TYPE: {
				NotiChatRoomListMultipleResponse noti = (NotiChatRoomListMultipleResponse) event;
				if (noti.getSubType() == null) {
					return;
				}
				switch (noti.getSubType()) {
					case ROOM_MULTIPLE_READ: {
						// Read counts for several rooms are applied by the inherited
						// applyReadCounts.
						applyReadCounts(userId, roomAdapter, noti);
						break;
					}
				}
				break;
			}
		}
	}

	@Override
	public void onMqttRoomsUpdate(MQTTDataResponse response, List<?> targets) {
		if (roomAdapter == null) {
			return;
		}
		String userId = nextSContext == null ? null : nextSContext.getEmpSeq();
		if (response == null) {
			return;
		}
		if (response.getMqttType() == null) {
			return;
		}
		switch (response.getMqttType()) {
			case CHAT_ROOM_LIST_MULTIPLE_TYPE: {
				NotiChatRoomListMultipleResponse noti = (NotiChatRoomListMultipleResponse) response;
				if (noti.getSubType() == null) {
					return;
				}
				switch (noti.getSubType()) {
					case ROOM_MULTIPLE_OUT: {
						if (targets != null && !targets.isEmpty()) {
							// A multiple leave is applied only when target rooms were passed.
							applyRoomReceivers(userId, roomAdapter, targets, noti);
						}
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * 대화 푸시 수신 시 해당 대화방을 갱신한다.
	 */
	@Override
	public void onMqttPushMessage(PushMessageData message) {
		super.onMqttPushMessage(message);
		if (message == null) {
			return;
		}
		EventType type = message.getEventType();
		// Non-talk events are left to the superclass call above.
		if (EventType.TALK != type) {
			return;
		}

		// Pushes are handled only when isVisible() is true.
		if (!isVisible()) {
			return;
		}

		if (roomAdapter == null) {
			return;
		}

		BasePushData pushData = message.getPushData();
		if (pushData == null) {
			return;
		}
		PushTalk pushTalk = (PushTalk) pushData;
		RequestChatRoomType roomType = RequestChatRoomType.stringToRequestChatRoomType(pushTalk.getRoomType());
		if (roomType != RequestChatRoomType.NORMAL_CHAT) {
			return;
		}

		// Fetches the pushed room by ID through the inherited requestNewRoom.
		requestNewRoom(pushTalk.getRoomId());
	}

	@Override
	public AlarmAction getPushNotificationAction(PushMessageData data) {
		AlarmAction action = super.getPushNotificationAction(data);
		EventType eventType = data.getEventType();
		if (EventType.TALK != eventType) {
			return action;
		}

		// Talk pushes always resolve to MOVE_INTENT; other events keep the superclass action.
		return AlarmAction.MOVE_INTENT;
	}

	/**
	 * List adapter whose selection callback opens the chosen room as a normal chat through
	 * openChatRoom.
	 */
	class NormalRoomAdapter extends ChattingRoomAdapter {
		private ChatRoomListBase fragment;

		NormalRoomAdapter(ChatRoomListBase f, NextSContext ctx, RequestChatRoomType chatType, int iResourceId, List<ChattingRoomInfo> items) {
			super(f.getActivity(), ctx, chatType, iResourceId, items);
			fragment = f;
		}

		@Override
		public void onRoomSelected(ChattingRoomInfo item, PushTalk push) {
			ChattingNormalFragment.this.openChatRoom(RequestChatRoomType.NORMAL_CHAT, item, push);
		}
	}

	@Override
	public void onUnreadChanged(final int count) {
	}
}
