/*
 * Runs the message box screen. One `messageBoxType` field picks which of seven swipe lists and
 * adapters is visible, and every request builder, toolbar action and response branch reads it.
 * User actions (tab switch, unread filter, pull to refresh, load more, swipe menus, edit-mode
 * toolbar) build gateway requests and pass them to `sendRequest`. Results come back through
 * `onRequestSuccess`, which routes on the protocol id to refill lists, update tab badges, mark
 * rows read, prune deleted rows or mark reservations canceled. Deleting unread messages is
 * chained: a read request carrying the delete targets goes first, and its success sends the
 * delete. Results from other screens and from MQTT re-enter through `onInitData`,
 * `onActivityResult2` and the Mqtt callbacks.
 */
package com.ixriren.bizbox.next.tab.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.home.request.MainCountRequest;
import com.ixriren.bizbox.next.tab.home.response.MainCountResponse;
import com.ixriren.bizbox.next.tab.home.data.MainCountData;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.message.adapter.AllListAdapter;
import com.ixriren.bizbox.next.tab.message.adapter.BaseMessageAdapter;
import com.ixriren.bizbox.next.tab.message.adapter.NoReadListAdapter;
import com.ixriren.bizbox.next.tab.message.adapter.ReceiveMsgListAdapter;
import com.ixriren.bizbox.next.tab.message.adapter.SendMsgListAdapter;
import com.ixriren.bizbox.next.tab.message.data.MessageBoxType;
import com.ixriren.bizbox.next.tab.message.data.MsgListItem;
import com.ixriren.bizbox.next.tab.message.data.MsgSendData;
import com.ixriren.bizbox.next.tab.message.data.ProtocalGetDataType;
import com.ixriren.bizbox.next.tab.message.data.ReserveStateType;
import com.ixriren.bizbox.next.tab.message.request.MessageIdsRequest;
import com.ixriren.bizbox.next.tab.message.request.MessageListRequest;
import com.ixriren.bizbox.next.tab.message.request.MessageListSplitRequest;
import com.ixriren.bizbox.next.tab.message.request.MessageReadAllRequest;
import com.ixriren.bizbox.next.tab.message.response.MsgListResponse;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiEventResponse;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 메시지 메인 화면
 */
public class MessageListFragment extends BaseFragment {
	/**
	 * Log tag passed to every `AppLog` call in this class.
	 */
	private static final String TAG = "b";
	
	/**
	 * Registers `IntentActions.MESSAGE_LIST` as this fragment's tag. `showDetail` sends the same
	 * value as the origin under "data3" when it opens a detail.
	 */
	public MessageListFragment() {
		super();
		setFragmentTag(IntentActions.MESSAGE_LIST);
	}

	/**
	 * Tab strip whose checked child decides which box is shown. The default check is
	 * `msg_box_all`, which matches the initial `MSG_ALL` box type.
	 */
	private GroupLinearLayout topBoxMenu;
	/**
	 * Normal toolbar and edit-mode toolbar. `enterEditMode` and `exitEditMode` swap them, so
	 * exactly one of the two is visible at a time.
	 */
	private GroupLinearLayout toolbarMenu;
	private GroupLinearLayout toolbarMenuEdit;
	/**
	 * Set only by `enterEditMode` and `exitEditMode`. It decides whether a row tap toggles a check
	 * mark or opens the detail.
	 */
	private boolean isEditMode = false;
	/**
	 * Starts as `MSG_ALL` so it agrees with `initListViews`, which makes only `allListView`
	 * visible at start.
	 */
	private MessageBoxType messageBoxType = MessageBoxType.MSG_ALL;

	/**
	 * One list view per box type, with reservation declared below. `updateListVisibility` keeps
	 * exactly one of the seven visible, namely the one matching `messageBoxType`.
	 */
	private CommonSwipeListView allListView, allNoReadListView, sendListView, receiveListView, receiveNoReadListView, favoriteListView;
	/**
	 * Two separate `AllListAdapter` instances, so the all box and the favorite box each keep their
	 * own rows.
	 */
	private AllListAdapter allAdapter, favoriteAdapter;
	private NoReadListAdapter allNoReadAdapter, receiveNoReadAdapter;
	private ReceiveMsgListAdapter receiveAdapter;
	private SendMsgListAdapter sendAdapter;
	
	// 예약
	private CommonSwipeListView reservationListView;               // 예약 메시지 목록
	private SendMsgListAdapter reservationAdapter;                 // 예약 메시지 어댑터
	
	/**
	 * `onLoadMore` compares the next cursor id with this to avoid sending the same MORE request
	 * twice. Box switches and each NEW list response reset it to "".
	 */
	private String lastMsgId;                                       // 무한스크롤을 위한 마지막 메시지 ID
	/**
	 * Item whose detail was last sent. `setDetailFragmentData` compares its msgId to skip a
	 * redundant resend, and list responses reuse it as the detail item unless a reset is
	 * requested.
	 */
	private MsgListItem selectedItem;                               // 목록에서 사용자가 선택한 아이템


	@Override
	public void onCreate2(Bundle savedInstanceState) {
		// The order of the steps below matters. `initTopBoxMenu` runs before the toolbars exist,
		// so `updateReadMenuEnabled` returns early there. The list views must exist before
		// `requestList`, because request and response handling use `getCurrentListView`.
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_msg_main);

		// 0. 전달받은 Bundle 처리
		handleLaunchBundle();

		// 1. Top 메뉴 설정
		initTopBoxMenu();

		// 2. 하단(Toolbar) 메뉴 설정
		initToolbarMenu();

		// 3. 목록 설정
		initListViews();
		// The first load is a background NEW request, so no pull-to-refresh spinner starts. On
		// response it selects and details the first row.
		requestList(true, ProtocalGetDataType.NEW, true);

		// Reports the all-messages screen to analytics because the all box is the initial tab.
		BizboxNextApplication.trackScreen(getString(R.string.analytics_msg_total));

		// 임시 저장된 메시지 확인
		checkTemporaryMessage();
	}

	// 임시 저장된 메시지가 있으면 이어서 작성할지 묻는다
	private void checkTemporaryMessage() {
		// `MsgWriteActivity.restoreTemporaryDraft` fills this empty object. A draft counts as
		// present when its content is non-empty or its receiver list is non-null, which is the
		// same test `startWriteActivity` uses before it serializes a draft.
		final MsgSendData draft = new MsgSendData();
		MsgWriteActivity.restoreTemporaryDraft(getActivity(), draft);
		if (StringUtils.isNotEmpty(draft.getcontent()) || draft.getReceverListForTemporary() != null) {
			// Confirming resumes the draft in the write screen. Cancelling erases the stored
			// draft, so the question is not asked again on the next launch.
			DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_write_temporary_message), getString(R.string.ok), getString(R.string.cancel), -1, -1, new ActionCallback() {
				@Override
				public void onPositive() {
					startWriteActivity(draft);
				}
				@Override
				public void onNegative() {
					MsgWriteActivity.clearTemporaryDraft(getActivity());
				}
			});
		} else {
			// Without a usable draft, any stored leftovers are cleared as well.
			MsgWriteActivity.clearTemporaryDraft(getContext());
		}
	}

	/**
	 * 전달받은 Bundle에 데이터가 있으면 그대로 작성 화면으로 넘긴다.
	 */
	private void handleLaunchBundle() {
		// Only the presence of the "data" or "data3" keys is checked, not their values. When
		// either key is present, the whole argument bundle is copied into the write-screen intent
		// as extras.
		Bundle bundle = getArguments();
		if (bundle != null &&
				(
						bundle.containsKey("data") ||
						bundle.containsKey("data3"))) {
			Intent intent = IntentFactory.createIntent(true, IntentActions.MESSAGE_WRITE);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Every adapter starts with its own empty list, so the boxes never share row objects through
	 * their backing lists. The two `NoReadListAdapter` instances differ only in the `setEnabled`
	 * flag.
	 */
	private void initListViews() {
		// All
		allAdapter = new AllListAdapter(getActivity(), nextSContext, R.layout.view_list_row_msg_list, new ArrayList<MsgListItem>());
		allNoReadAdapter = new NoReadListAdapter(getActivity(), nextSContext, R.layout.view_list_row_msg_list, new ArrayList<MsgListItem>());
		allNoReadAdapter.setEnabled(true);

		// 보낸/받은 메시지
		sendAdapter = new SendMsgListAdapter(getActivity(), nextSContext, MessageBoxType.SEND, R.layout.view_list_row_msg_list, new ArrayList<MsgListItem>());
		receiveAdapter = new ReceiveMsgListAdapter(getActivity(), nextSContext, R.layout.view_list_row_msg_list, new ArrayList<MsgListItem>());
		receiveNoReadAdapter = new NoReadListAdapter(getActivity(), nextSContext, R.layout.view_list_row_msg_list, new ArrayList<MsgListItem>());
		receiveNoReadAdapter.setEnabled(false);

		// 즐겨찾기
		favoriteAdapter = new AllListAdapter(getActivity(), nextSContext, R.layout.view_list_row_msg_list, new ArrayList<MsgListItem>());

		allListView = (CommonSwipeListView) findView(R.id.msg_list_all);
		allNoReadListView = (CommonSwipeListView) findView(R.id.msg_list_all_noread);
		sendListView = (CommonSwipeListView) findView(R.id.msg_list_send);
		receiveListView = (CommonSwipeListView) findView(R.id.msg_list_receive_all);
		receiveNoReadListView = (CommonSwipeListView) findView(R.id.msg_list_receive_noread);
		favoriteListView = (CommonSwipeListView) findView(R.id.msg_list_favorite);

		allListView.setListAdapter(allAdapter);
		allNoReadListView.setListAdapter(allNoReadAdapter);
		sendListView.setListAdapter(sendAdapter);
		receiveListView.setListAdapter(receiveAdapter);
		receiveNoReadListView.setListAdapter(receiveNoReadAdapter);
		favoriteListView.setListAdapter(favoriteAdapter);

		allListView.setVisibility(View.VISIBLE);
		allNoReadListView.setVisibility(View.GONE);
		sendListView.setVisibility(View.GONE);
		receiveListView.setVisibility(View.GONE);
		receiveNoReadListView.setVisibility(View.GONE);
		favoriteListView.setVisibility(View.GONE);

		// All seven lists share the same listeners, so each listener must look at `messageBoxType`
		// to know which adapter it is acting on.
		allListView.setOnCommonSwipeListListener(listListener);
		allNoReadListView.setOnCommonSwipeListListener(listListener);
		sendListView.setOnCommonSwipeListListener(listListener);
		receiveListView.setOnCommonSwipeListListener(listListener);
		receiveNoReadListView.setOnCommonSwipeListListener(listListener);
		favoriteListView.setOnCommonSwipeListListener(listListener);

		allListView.setOnItemLongClickListener(itemLongClickListener);
		allNoReadListView.setOnItemLongClickListener(itemLongClickListener);
		sendListView.setOnItemLongClickListener(itemLongClickListener);
		receiveListView.setOnItemLongClickListener(itemLongClickListener);
		receiveNoReadListView.setOnItemLongClickListener(itemLongClickListener);
		favoriteListView.setOnItemLongClickListener(itemLongClickListener);

		allListView.setOnClickFloatingButton(floatingButtonListener);
		allNoReadListView.setOnClickFloatingButton(floatingButtonListener);
		sendListView.setOnClickFloatingButton(floatingButtonListener);
		receiveListView.setOnClickFloatingButton(floatingButtonListener);
		receiveNoReadListView.setOnClickFloatingButton(floatingButtonListener);
		favoriteListView.setOnClickFloatingButton(floatingButtonListener);

		allListView.setOnClickSearch(searchClickListener);
		allNoReadListView.setOnClickSearch(searchClickListener);
		sendListView.setOnClickSearch(searchClickListener);
		receiveListView.setOnClickSearch(searchClickListener);
		receiveNoReadListView.setOnClickSearch(searchClickListener);
		favoriteListView.setOnClickSearch(searchClickListener);
		
		// 예약
		reservationAdapter = new SendMsgListAdapter(getActivity(), nextSContext, MessageBoxType.RESERVATION, R.layout.view_list_row_msg_list, new ArrayList<MsgListItem>());
		reservationListView = (CommonSwipeListView) findView(R.id.msg_list_reservation);
		reservationListView.setVisibility(View.GONE);
		reservationListView.setOnCommonSwipeListListener(listListener);
		reservationListView.setOnItemLongClickListener(itemLongClickListener);
		reservationListView.setOnClickFloatingButton(floatingButtonListener);
		reservationListView.setOnClickSearch(searchClickListener);
		// The generic swipe-delete handler goes only on the six non-reservation lists. The
		// reservation list gets its own handler from `setupReservationMenu`.
		allListView.setOnMenuItemClickListener(menuItemClickListener);
		allNoReadListView.setOnMenuItemClickListener(menuItemClickListener);
		sendListView.setOnMenuItemClickListener(menuItemClickListener);
		receiveListView.setOnMenuItemClickListener(menuItemClickListener);
		receiveNoReadListView.setOnMenuItemClickListener(menuItemClickListener);
		favoriteListView.setOnMenuItemClickListener(menuItemClickListener);
		
		// 예약 메뉴
		setupReservationMenu();
		// The adapter is attached after the swipe menu is configured.
		reservationListView.setListAdapter(reservationAdapter);
	}
	
	/**
	 * When `nextSContext` is null, the method only logs and returns, so the reservation list gets
	 * no swipe-menu click handler at all. When the 611 setup-version check passes, the swipe
	 * button changes with each row's state. Otherwise the legacy single cancel button is used.
	 */
	private void setupReservationMenu() {
		if (nextSContext == null) {
			AppLog.debug(TAG, "checkReservationServerVersion() sessionData가 null인데 어떻게 하지?");
			return;
		}
		if (nextSContext.isSetUpVersionCheck(611)) {
			reservationListView.setOnMenuItemDrawListener(new SwipeMenuListView.OnMenuItemDrawListener() {
				@Override
				public void onMenuItemDraw(int pointToPosition, View swipeListView, ViewGroup menuView) {
					ImageView iconView = (ImageView) swipeListView.findViewById(R.id.listview_item_slidemenu_icon);
					TextView textView = (TextView) swipeListView.findViewById(R.id.listview_item_slidemenu_text);
					// Resolves the row under the swipe. A null item leaves the icon and the text
					// as they were.
					MsgListItem messageItem = reservationAdapter.getItem(pointToPosition);
					if (messageItem == null) return;

					if (iconView != null && textView != null) {
						if (messageItem.getReserveStateType() == ReserveStateType.WAIT) {						// 예약 대기 상태인 경우 - 메뉴를 예약 취소로 표시
							iconView.setImageResource(R.drawable.talk_out_selector); 
							textView.setText(R.string.msg_tab_reservation_cancel);
						} else {																				// 예약 대기 상태가 아닌 경우 - 메뉴를 삭제로 표시
							iconView.setImageResource(R.drawable.btn_delete);
							textView.setText(R.string.msg_tab_delete);
						}
					}
				}
			});
			reservationListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(final int pointToPosition, SwipeMenu2 menu, int index) {
					final MsgListItem messageItem = reservationAdapter.getItem(pointToPosition);
					if (messageItem == null) return false;
					if (nextSContext == null) return false;
					final String msgId = messageItem.getMsgId();
					ReserveStateType itemReserveState = messageItem.getReserveStateType();
					switch (itemReserveState) {
					case WAIT:
						DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_reserve_cancel), new ActionCallback() {
							public void onPositive() {
								if (StringUtils.isEmpty(msgId)) return;
								ArrayList<String> msgIds = new ArrayList<String>();
								msgIds.add(msgId);
								requestCancelReservation(msgIds);
							}
							public void onNegative() {}
						});
						break;
					default:
						DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_reserve_delete), getString(R.string.btn_del), getString(R.string.cancel), new ActionCallback() {
							public void onPositive() {
								if (StringUtils.isEmpty(msgId)) return;
								ArrayList<MsgListItem> pendingDeleteItems = new ArrayList<MsgListItem>();
								pendingDeleteItems.add(messageItem);
								requestDeleteByMsgList(pendingDeleteItems);
							}
							public void onNegative() {}
						});
						break;
					}
					return false;
				}
			});
		} else { 											// 그 외 버전은 예약 취소 메뉴만 제공
			setupReservationMenuLegacy();
		}
	}
	
	/**
	 * Installs one fixed "cancel reservation" swipe button for every row. The theme-taking
	 * `getDrawable` overload exists only from API 21, which is why the drawable is loaded two
	 * ways.
	 */
	private void setupReservationMenuLegacy() {
		Drawable drawable = Build.VERSION.SDK_INT >= 21
				? getResources().getDrawable(R.drawable.talk_out_selector, getActivity().getTheme())
				: getResources().getDrawable(R.drawable.talk_out_selector);
		reservationListView.setDefaultMenuItem(null, drawable, getString(R.string.msg_tab_reservation_cancel));
		reservationListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int pointToPosition, SwipeMenu2 menu, int index) {
				MsgListItem messageItem = reservationAdapter.getItem(pointToPosition);
				if (messageItem == null)
					return false;
				if (nextSContext == null)
					return false;
				// Version gate. For a setup sequence from 525 up to but not including 611, a
				// non-WAIT row only gets an error dialog: sequence 600 with a non-WAIT row stops
				// here. Below 525 the row state is not checked, so sequence 400 always reaches the
				// confirm dialog.
				final int setupVersionSeq = nextSContext.getSetupVersionSeq();
				if (setupVersionSeq >= 525 && setupVersionSeq < 611
						&& messageItem.getReserveStateType() != ReserveStateType.WAIT) {
					DialogHelper.showError(getActivity(), getString(R.string.msg_message_not_reserve_cancel));
					return false;
				}
				final String msgId = messageItem.getMsgId();
				DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_reserve_cancel), new ActionCallback() {
					public void onPositive() {
						if (StringUtils.isEmpty(msgId)) return;
						ArrayList<String> msgIds = new ArrayList<String>();
						msgIds.add(msgId);
						requestCancelReservation(msgIds);
					}
					public void onNegative() {}
				});
				return false;
			}
		});
	}

	private CommonSwipeListView.OnCommonSwipeListListener listListener = new CommonSwipeListView.OnCommonSwipeListListener() {
		@Override
		public void onRefresh() {
			// Pull to refresh does a full NEW reload in the foreground, so the spinner starts, and
			// the first row is selected again.
			requestList(false, ProtocalGetDataType.NEW, true);
		}

		// 목록 하단에서 이전 메시지를 더 불러온다
		@Override
		public void onLoadMore() {
			// The adapter's reverse-order flag holds the `hasMore` value stored from the last list
			// response, so when the server reported no more pages, scrolling to the bottom does
			// nothing.
			BaseListAdapter<MsgListItem> adapter = getAdapter(messageBoxType);
			boolean moreYn = adapter.isReverseOrder();
			if (moreYn) {
				String msgId;
				// The reservation adapter is sorted by create date, so its cursor is the oldest
				// row by timestamp. This is the same row `requestList` uses for the MORE cursor.
				// Other boxes use the last displayed row.
				if (messageBoxType == MessageBoxType.RESERVATION)
					msgId = getLastReserveMsgId();
				else
					msgId = adapter.getLastItem().getMsgId();
				// Repeated bottom-reached events fire before the response arrives. Example: the
				// last row is m30, so `lastMsgId` becomes m30 and a request is sent; a second
				// event while the last row is still m30 returns here. A NEW response resets
				// `lastMsgId`.
				if (StringUtils.isNotEmpty(lastMsgId) &&
						lastMsgId.equals(msgId)) {
					// 마지막으로 요청한 ID와 같으면 다시 요청하지 않는다
					return;
				} else {
					lastMsgId = msgId;
					requestList(false, ProtocalGetDataType.MORE, false);
				}
			}
		}

		@Override
		public void onItemClick(AdapterView<?> adapterview, View view, int pointToPosition, long arg3) {
			MsgListItem item = (MsgListItem) adapterview.getItemAtPosition(pointToPosition);
			// In edit mode a tap toggles the row's selected state and mirrors it into the item's
			// check flag. `getCheckedItems` and `getCheckedMsgIds` later read that flag.
			if (isEditMode) {
				View llListBox = view.findViewById(R.id.ll_list_box);
				View ivMsgCheck = view.findViewById(R.id.iv_msg_check);
				
				// 예약함에서 대기 상태가 아닌 항목은 선택할 수 없다.
				if (nextSContext != null && nextSContext.isSetUpVersionCheck(525)) {
					if (messageBoxType == MessageBoxType.RESERVATION && item.getReserveStateType() != ReserveStateType.WAIT) return;
				}
				llListBox.setSelected(!llListBox.isSelected());
				item.setCheckItem(llListBox.isSelected());
				if (llListBox.isSelected()) {
					ivMsgCheck.setVisibility(View.VISIBLE);
				} else {
					ivMsgCheck.setVisibility(View.GONE);
				}
			} else {
				AppLog.debug(TAG, "Item Click");
				showDetail(item);
			}
		}
	};

	private android.widget.AdapterView.OnItemLongClickListener itemLongClickListener = new android.widget.AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Applies the same reservation rule as a tap. Returning true marks the long click as
			// consumed, so the regular item click does not also run for this gesture.
			MsgListItem item = (MsgListItem) parent.getItemAtPosition(position);
			// 예약함에서 대기 상태가 아닌 항목은 편집 모드로 선택하지 않는다.
			if (nextSContext != null && nextSContext.isSetUpVersionCheck(525)) {
				if (messageBoxType == MessageBoxType.RESERVATION && item.getReserveStateType() != ReserveStateType.WAIT) return true;
			}

			// Enters edit mode. The call does nothing when edit mode is already on, so
			// long-pressing more rows just toggles them.
			enterEditMode();

			View llListBox = view.findViewById(R.id.ll_list_box);
			ImageView ivMsgCheck = (ImageView) view.findViewById(R.id.iv_msg_check);
			// The toggle is based on whether the check icon is visible, not on `llListBox`'s
			// selected state. The item's flag is then copied from the selected state.
			if (ivMsgCheck.getVisibility() != View.VISIBLE) {
				llListBox.setSelected(true);
				ivMsgCheck.setVisibility(View.VISIBLE);
			} else {
				llListBox.setSelected(false);
				ivMsgCheck.setVisibility(View.GONE);
			}
			item.setCheckItem(llListBox.isSelected());
			return true;
		}
	};

	private View.OnClickListener floatingButtonListener = new View.OnClickListener() { 
		@Override
		public void onClick(View view) {
			// A null draft opens the write screen empty.
			startWriteActivity(null);
		}
	};
	
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
	// 검색
		@Override
		public void onClick(View v) {
			// Passes the current box's int value under "data" and places the search fragment in
			// the `ll_search_parent` child container. `closeSearch` and `sendDetailData` later
			// find it by its tag.
			MessageSearchFragment searchFragment = new MessageSearchFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("data", messageBoxType.getValue());
			searchFragment.setArguments(bundle);
			switchChildContent(searchFragment, R.id.ll_search_parent, true, searchFragment.getFragmentTag());
		}
	};

	private SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(int pointToPosition, SwipeMenu2 menu, int index) {
			// Because the listener is shared, the row is resolved through the current box's
			// adapter. Confirming deletes that single item through `requestDelete`, which first
			// marks it read when it is unread.
			@SuppressWarnings("unchecked")
			final BaseListAdapter<MsgListItem> adapter = (BaseListAdapter<MsgListItem>) getAdapter(messageBoxType);
			final MsgListItem item = adapter.getItem(pointToPosition);
			if (item == null) return false;
			DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_delete), getString(R.string.btn_del), getString(R.string.cancel), new ActionCallback() {
				@Override
				public void onPositive() {
					ArrayList<MsgListItem> pendingDeleteItems = new ArrayList<MsgListItem>();
					pendingDeleteItems.add(item);
					requestDelete(pendingDeleteItems);
				}
				@Override
				public void onNegative() {}
			});
			return false;
		}
	};

	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Dispatches the edit-toolbar buttons. `updateReadMenuEnabled` may detach this
			// listener from the two read buttons when nothing is unread.
			switch (view.getId()) {
			case R.id.msg_menu_read_all:
				showReadAllDialog();
				break;
			case R.id.msg_menu_read_select:
				showReadSelectDialog();
				break;
			case R.id.msg_menu_delete:
				showDeleteSelectDialog();
				break;
			case R.id.msg_menu_reservation_cancel:
				showCancelReservationDialog();
				break;
			case R.id.msg_menu_edit_close:
				exitEditMode();
				break;
			}
		}
	};

	private void initTopBoxMenu() {
		topBoxMenu = (GroupLinearLayout) findView(R.id.msg_top_boxmenu);
		// Group type 0 with `msg_box_all` checked by default. Each check first logs the matching
		// analytics screen and then switches box.
		topBoxMenu.setGroupType(0);
		topBoxMenu.setDefaultCheckId(R.id.msg_box_all);
		topBoxMenu.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			@Override
			public void onGroupChecked(ViewGroup group, View checkView) {
				switch (checkView.getId()) {
				case R.id.msg_box_all:
                    BizboxNextApplication.trackScreen(getString(R.string.analytics_msg_total));
					showAllBox();
					break;
				case R.id.msg_box_receive:
                    BizboxNextApplication.trackScreen(getString(R.string.analytics_msg_receive));
					showReceiveBox();
					break;
				case R.id.msg_box_send:
                    BizboxNextApplication.trackScreen(getString(R.string.analytics_msg_send));
					showSendBox();
					break;
				case R.id.msg_box_favorite:
                    BizboxNextApplication.trackScreen(getString(R.string.analytics_msg_favorite));
					showFavoriteBox();
					break;
				case R.id.msg_box_reservation:
                    BizboxNextApplication.trackScreen(getString(R.string.analytics_msg_reservation));
					showReservationBox();
					break;
				default: break;
				}
			}
		});
		initBoxTab(findView(R.id.msg_box_all));
		initBoxTab(findView(R.id.msg_box_receive));
		initBoxTab(findView(R.id.msg_box_send));
		initBoxTab(findView(R.id.msg_box_favorite));
		
		// The reservation tab is shown only when the 298 setup-version check passes and the
		// session has a non-empty URL for protocol P318. P318 is the id whose success
		// `onRequestSuccess` handles for reservation cancels.
		if (nextSContext.isSetUpVersionCheck(298) && StringUtils.isNotEmpty(nextSContext.getProtocolUrl("P318"))) {
			initBoxTab(findView(R.id.msg_box_reservation));
		} else {
			findView(R.id.msg_box_reservation).setVisibility(View.GONE);
		}
	}

	private void initBoxTab(View tab) {
		ImageView icon = (ImageView) tab.findViewById(R.id.iv_tab_iconimg);
		TextView title = (TextView) tab.findViewById(R.id.tv_tab_title);
		// Every tab starts with its badge hidden, because a count of 0 hides it.
		setTabCount(tab, 0);

		if (tab.getId() == R.id.msg_box_all) {
			icon.setImageResource(R.drawable.tab_icon_msg_all_selector);
			title.setText(R.string.msg_box_all);
		} else if (tab.getId() == R.id.msg_box_receive) {
			icon.setImageResource(R.drawable.tab_icon_msg_receive_selector);
			title.setText(R.string.msg_box_receive);
		} else if (tab.getId() == R.id.msg_box_send) {
			icon.setImageResource(R.drawable.tab_icon_msg_send_selector);
			title.setText(R.string.msg_box_send);
		} else if (tab.getId() == R.id.msg_box_favorite) {
			icon.setImageResource(R.drawable.tab_icon_msg_favorite_selector);
			title.setText(R.string.msg_box_favorite);
		} else if (tab.getId() == R.id.msg_box_reservation) {
			icon.setImageResource(R.drawable.tab_icon_msg_reservation_selector);
			title.setText(R.string.msg_box_reservation);
			// Only the reservation tab swaps its badge background.
			View tabCount = tab.findViewById(R.id.tv_tab_iconcount);
			tabCount.setBackgroundResource(R.drawable.noti_count_bg_rese);
		}
	}

	/**
	 * A count of 0 hides the badge; a count of 7 shows the text "7".
	 */
	private void setTabCount(View tab, int count) {
		if (tab != null) {
			TextView tabCount = (TextView) tab.findViewById(R.id.tv_tab_iconcount);
			if (count == 0) {
				tabCount.setVisibility(View.GONE);
			} else {
				tabCount.setVisibility(View.VISIBLE);
				tabCount.setText(count + "");
			}
		}
		// toolbar의 읽음 처리 버튼 활성화 갱신
		if (tab.getId() == R.id.msg_box_all || tab.getId() == R.id.msg_box_receive) {
			updateReadMenuEnabled();
		}
	}

	private void initToolbarMenu() {
		toolbarMenu = (GroupLinearLayout) findView(R.id.msg_toolbar_menu);
		toolbarMenu.setVisibility(View.VISIBLE);
		// The unseen button toggles the unread filter. From `MSG_ALL` it goes to `MSG_ALL_NOREAD`,
		// from `RECV_ALL` to `RECV_NOREAD`, and each NOREAD type goes back. Other boxes hide this
		// button, and a tap there would do nothing.
		toolbarMenu.findViewById(R.id.msg_menu_unseen).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (messageBoxType == MessageBoxType.MSG_ALL_NOREAD) {
					showUnreadFilterOff();
				} else if (messageBoxType == MessageBoxType.MSG_ALL) {
					showUnreadFilterOn();
				} else if (messageBoxType == MessageBoxType.RECV_NOREAD) {
					showUnreadFilterOff();
				} else if (messageBoxType == MessageBoxType.RECV_ALL) {
					showUnreadFilterOn();
				}
			}
		});
		toolbarMenu.findViewById(R.id.msg_menu_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A manual refresh is a foreground NEW reload that selects the first row again.
				requestList(false, ProtocalGetDataType.NEW, true);
			}
		});
		toolbarMenu.findViewById(R.id.msg_menu_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enterEditMode();
			}
		});
		toolbarMenuEdit = (GroupLinearLayout) findView(R.id.msg_toolbar_menu_edit);
		toolbarMenuEdit.setVisibility(View.GONE);
		toolbarMenuEdit.findViewById(R.id.msg_menu_read_all).setOnClickListener(menuClickListener);
		toolbarMenuEdit.findViewById(R.id.msg_menu_read_select).setOnClickListener(menuClickListener);
		toolbarMenuEdit.findViewById(R.id.msg_menu_delete).setOnClickListener(menuClickListener);
		toolbarMenuEdit.findViewById(R.id.msg_menu_edit_close).setOnClickListener(menuClickListener);
		toolbarMenuEdit.findViewById(R.id.msg_menu_reservation_cancel).setOnClickListener(menuClickListener);
	}

	protected void showAllBox() {
		// Any open search is closed first, so the new box is not hidden behind it.
		closeSearch();

		// Tapping the all tab while either all variant is showing does nothing, so the unread
		// filter survives. Otherwise the filter is turned off.
		if (messageBoxType == MessageBoxType.MSG_ALL || messageBoxType == MessageBoxType.MSG_ALL_NOREAD) {
			// 변화 없음
		} else {
			messageBoxType = MessageBoxType.MSG_ALL;

			((TextView) findView(R.id.tv_msg_unseen_boxname)).setText(getString(R.string.msg_tab_unseen));
			getTitleView().setTitleText(getString(R.string.msg_box_all));
			// Leaving edit mode clears every check flag, so rows checked in the previous box are
			// not acted on later.
			if (isEditMode) {
				exitEditMode();
			}
			toolbarMenu.findViewById(R.id.msg_menu_unseen).setVisibility(View.VISIBLE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_read_all).setVisibility(View.VISIBLE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_read_select).setVisibility(View.VISIBLE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_delete).setVisibility(View.VISIBLE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_reservation_cancel).setVisibility(View.GONE);
			updateListVisibility();

			// Clears the load-more guard for the new box. `reloadList` then fetches only newer
			// rows when this box already has cached rows, or a full NEW list when it has none.
			lastMsgId = "";
			reloadList(true);	// request를 보내고 응답 후 자동으로 맨 위 항목 선택
		}
	}

	protected void showReceiveBox() {
		closeSearch();

		// Same flow as `showAllBox`, but for the `RECV_ALL` / `RECV_NOREAD` pair.
		if (messageBoxType == MessageBoxType.RECV_ALL || messageBoxType == MessageBoxType.RECV_NOREAD) {
			// 변화 없음
		} else {
			messageBoxType = MessageBoxType.RECV_ALL;

			((TextView) findView(R.id.tv_msg_unseen_boxname)).setText(getString(R.string.msg_tab_unseen));
			getTitleView().setTitleText(getString(R.string.msg_box_receive));
			if (isEditMode) {
				exitEditMode();
			}
			toolbarMenu.findViewById(R.id.msg_menu_unseen).setVisibility(View.VISIBLE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_read_all).setVisibility(View.VISIBLE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_read_select).setVisibility(View.VISIBLE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_delete).setVisibility(View.VISIBLE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_reservation_cancel).setVisibility(View.GONE);
			updateListVisibility();

			lastMsgId = "";
			reloadList(true);	// request를 보내고 응답 후 자동으로 맨 위 항목 선택
		}
	}

	protected void showSendBox() {
		closeSearch();

		if (messageBoxType == MessageBoxType.SEND) {
			// 변화 없음
		} else {
			getTitleView().setTitleText(getString(R.string.msg_box_send));
			if (isEditMode) {
				exitEditMode();
			}
			// The sent box hides the read buttons and the unseen button, leaving only delete in
			// the edit toolbar.
			toolbarMenu.findViewById(R.id.msg_menu_unseen).setVisibility(View.GONE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_read_all).setVisibility(View.GONE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_read_select).setVisibility(View.GONE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_delete).setVisibility(View.VISIBLE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_reservation_cancel).setVisibility(View.GONE);
			// Assigned before `updateListVisibility`, which reads it to pick the visible list.
			messageBoxType = MessageBoxType.SEND;
			updateListVisibility();
			
			lastMsgId = "";
			reloadList(true);	// request를 보내고 응답 후 자동으로 맨 위 항목 선택
		}
	}

	protected void showFavoriteBox() {
		closeSearch();

		if (messageBoxType == MessageBoxType.FAVORITE) {
			// 변화 없음
		} else {
			getTitleView().setTitleText(getString(R.string.msg_box_favorite));
			if (isEditMode) {
				exitEditMode();
			}
			toolbarMenu.findViewById(R.id.msg_menu_unseen).setVisibility(View.GONE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_read_all).setVisibility(View.GONE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_read_select).setVisibility(View.GONE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_delete).setVisibility(View.VISIBLE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_reservation_cancel).setVisibility(View.GONE);
			messageBoxType = MessageBoxType.FAVORITE;
			updateListVisibility();

			lastMsgId = "";
			// Unlike the all, receive and sent boxes, favorites always reload with NEW, even when
			// cached rows exist.
			requestList(false, ProtocalGetDataType.NEW, true);
		}
	}
	
	protected void showReservationBox() {
		closeSearch();
		
		if (messageBoxType == MessageBoxType.RESERVATION) {
			// 변화 없음
		} else {
			getTitleView().setTitleText(getString(R.string.msg_box_reservation));
			if (isEditMode) {
				exitEditMode();
			}
			// The reservation box offers only cancel-reservation in the edit toolbar.
			toolbarMenu.findViewById(R.id.msg_menu_unseen).setVisibility(View.GONE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_read_all).setVisibility(View.GONE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_read_select).setVisibility(View.GONE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_delete).setVisibility(View.GONE);
			toolbarMenuEdit.findViewById(R.id.msg_menu_reservation_cancel).setVisibility(View.VISIBLE);
			messageBoxType = MessageBoxType.RESERVATION;
			updateListVisibility();
			
			lastMsgId = "";
			requestList(false, ProtocalGetDataType.NEW, true);
		}
	}

	protected void showUnreadFilterOff() {
		// Only the two NOREAD types change. The visibility update and the reload still run for any
		// other type. The label is set to `msg_tab_unseen` while the filter is off and to
		// `msg_tab_total` while it is on.
		if (messageBoxType == MessageBoxType.MSG_ALL_NOREAD) {
			messageBoxType = MessageBoxType.MSG_ALL;
		} else if (messageBoxType == MessageBoxType.RECV_NOREAD) {
			messageBoxType = MessageBoxType.RECV_ALL;
		}
		updateListVisibility();

		((TextView) findView(R.id.tv_msg_unseen_boxname)).setText(getString(R.string.msg_tab_unseen));
		lastMsgId = "";
		reloadList(true);       // request를 보내고 응답 후 자동으로 맨 위 항목 선택
	}

	protected void showUnreadFilterOn() {
		if (messageBoxType == MessageBoxType.MSG_ALL) {
			messageBoxType = MessageBoxType.MSG_ALL_NOREAD;
		} else if (messageBoxType == MessageBoxType.RECV_ALL) {
			messageBoxType = MessageBoxType.RECV_NOREAD;
		}
		updateListVisibility();

		((TextView) findView(R.id.tv_msg_unseen_boxname)).setText(getString(R.string.msg_tab_total));
		lastMsgId = "";
		reloadList(true);       // request를 보내고 응답 후 자동으로 맨 위 항목 선택
	}

	/**
	 * 현재 목록을 다시 요청. 목록이 있으면 최신 항목만 추가로 요청한다(예약함은 항상 신규 조회).
	 * @param isReloadAll true 이면 응답 후 목록의 첫번째 항목을 선택
	 */
	private void reloadList(boolean isReloadAll) {
		// The box type is captured once, so the adapter read and the switch use the same value.
		final MessageBoxType nSelectListView = messageBoxType;
		final List<MsgListItem> listItems = getAdapter(nSelectListView).getItems();
		switch (nSelectListView) {
        // The reservation list is sorted locally by create date, so it is always refetched with
        // NEW instead of being extended at the top.
        case RESERVATION:
        	requestList(false, ProtocalGetDataType.NEW, isReloadAll);
        	break;
		default:
			// An empty adapter needs a NEW load. Otherwise APPEND asks only for rows newer than
			// the first row. Both requests run in the foreground with the spinner.
			if (listItems == null || listItems.size() <= 0) {
				requestList(false, ProtocalGetDataType.NEW, isReloadAll);
			} else {
				requestList(false, ProtocalGetDataType.APPEND, isReloadAll);
			}
			break;
		}
	}

	private void updateListVisibility() {
		// Hides all seven lists first, so exactly one can be shown afterwards.
		allListView.setVisibility(View.GONE);
		allNoReadListView.setVisibility(View.GONE);
		sendListView.setVisibility(View.GONE);
		receiveListView.setVisibility(View.GONE);
		receiveNoReadListView.setVisibility(View.GONE);
		favoriteListView.setVisibility(View.GONE);
		reservationListView.setVisibility(View.GONE);

		if (messageBoxType == MessageBoxType.MSG_ALL) {
			allListView.setVisibility(View.VISIBLE);
		} else if (messageBoxType == MessageBoxType.MSG_ALL_NOREAD) {
			allNoReadListView.setVisibility(View.VISIBLE);
		} else if (messageBoxType == MessageBoxType.SEND) {
			sendListView.setVisibility(View.VISIBLE);
		} else if (messageBoxType == MessageBoxType.RECV_ALL) {
			receiveListView.setVisibility(View.VISIBLE);
		} else if (messageBoxType == MessageBoxType.RECV_NOREAD) {
			receiveNoReadListView.setVisibility(View.VISIBLE);
		} else if (messageBoxType == MessageBoxType.FAVORITE) {
			favoriteListView.setVisibility(View.VISIBLE);
		} else if (messageBoxType == MessageBoxType.RESERVATION) {
			reservationListView.setVisibility(View.VISIBLE);
			// The search box on the reservation list appears only when the 611 setup-version check
			// passes.
			if (nextSContext.isSetUpVersionCheck(611)) {
				reservationListView.setSearchBoxVisible(true);
			} else {
				reservationListView.setSearchBoxVisible(false);
			}
		}
	}
	
	/**
	 * Maps the box type to its list view and returns null for any other value. `onStop` checks for
	 * that null.
	 */
	private CommonSwipeListView getCurrentListView() {
		CommonSwipeListView currentListView = null;
		switch (messageBoxType) { 
		case RESERVATION:		currentListView = reservationListView;		break;	// 예약
		case MSG_ALL:			currentListView = allListView;				break;	// 전체 메시지
		case MSG_ALL_NOREAD:	currentListView = allNoReadListView;		break;	// 전체 읽지 않은 메시지
		case SEND:				currentListView = sendListView;				break;	// 보낸 메시지
		case RECV_ALL:			currentListView = receiveListView;			break;	// 받은 메시지
		case RECV_NOREAD:		currentListView = receiveNoReadListView;	break;	// 받은 읽지 않은 메시지
		case FAVORITE:			currentListView = favoriteListView;			break;	// 즐겨찾기 메시지
		default:																	break;
		}
		return currentListView;
	}

	/**
	 * Returns null for a null box type or a type without an adapter.
	 */
	private BaseMessageAdapter getAdapter(MessageBoxType messageBoxType) {
		if (messageBoxType == null) return null;
		BaseMessageAdapter adapter = null;
		switch (messageBoxType) { 
		case RESERVATION:		adapter = reservationAdapter;	break;	// 예약
		case MSG_ALL:			adapter = allAdapter;			break;	// 전체 메시지
		case MSG_ALL_NOREAD:	adapter = allNoReadAdapter;		break;	// 전체 읽지 않은 메시지
		case SEND:				adapter = sendAdapter;			break;	// 보낸 메시지
		case RECV_ALL:			adapter = receiveAdapter;		break;	// 받은 메시지
		case RECV_NOREAD:		adapter = receiveNoReadAdapter;	break;	// 받은 읽지 않은 메시지
		case FAVORITE:			adapter = favoriteAdapter;		break;	// 즐겨찾기 메시지
		}
		return adapter;
	}

	protected void showReadAllDialog() {
		// Read-all needs no selection, so it goes straight to confirmation and then
		// `requestReadAll`.
		DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_read_quest), getString(R.string.btn_read_all), getString(R.string.btn_cancel),
				new ActionCallback() {
					public void onPositive() {
						requestReadAll();
					}

					public void onNegative() {
					}
				});
	}

	protected void showReadSelectDialog() {
		// An empty selection shows `msg_nohave_info` instead of the confirm dialog. The same
		// pattern is used for delete and for reservation cancel.
		final ArrayList<MsgListItem> list = getCheckedItems();
		if (list != null && list.size() > 0) {
			DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_read_quest), getString(R.string.btn_read_select), getString(R.string.btn_cancel), new ActionCallback() {
				public void onPositive() {
					requestReadSelected(list);
				}

				public void onNegative() {
				}
			});
		} else {
			DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_nohave_info));
		}
	}

	protected void showDeleteSelectDialog() {
		final ArrayList<MsgListItem> list = getCheckedItems();
		if (list != null && list.size() > 0) {
			DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_delete_select), getString(R.string.btn_del), getString(R.string.btn_cancel), new ActionCallback() {
				public void onPositive() {
					requestDelete(list);
				}

				public void onNegative() {
				}
			});
		} else {
			DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_nohave_info));
		}
	}
	
	protected void showCancelReservationDialog() {
		// Works on msgIds rather than items. `requestCancelReservation` filters them again against
		// the reservation list.
		final ArrayList<String> msgIds = getCheckedMsgIds();
		if (msgIds != null && msgIds.size() > 0) {
			DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_cancel_reservation_select), getString(R.string.msg_tab_reservation_cancel), getString(R.string.btn_cancel), new ActionCallback() {
				public void onPositive() {
					requestCancelReservation(msgIds);
				}
				
				public void onNegative() {
				}
			});
		} else {
			DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_nohave_info));
		}
	}

	/**
	 * Scans only the current box's adapter. A row counts as checked when its check flag is set;
	 * the flags are set by tap or long press and cleared by `exitEditMode`.
	 */
	private ArrayList<MsgListItem> getCheckedItems() {
		ArrayList<MsgListItem> list = new ArrayList<MsgListItem>();
		List<MsgListItem> listItems = getAdapter(messageBoxType).getItems();
		for (MsgListItem item : listItems) {
			if (item.isCheckItem()) {
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * Like `getCheckedItems`, but skips null rows and rows with an empty msgId, and returns the
	 * ids.
	 */
	private ArrayList<String> getCheckedMsgIds() {
		ArrayList<String> list = new ArrayList<String>();
		List<MsgListItem> listItems = getAdapter(messageBoxType).getItems();
		for (MsgListItem item : listItems) {
			if (item == null) continue;
			String msgId = item.getMsgId();
			if (msgId == null || msgId.length() == 0) continue;
			if (item.isCheckItem()) {
				list.add(msgId);
			}
		}
		return list;
	}

	/**
	 * Does nothing when edit mode is already on. The pending flag goes to all seven adapters so
	 * they stay consistent. Swipe menus are hidden so swipe actions cannot run while rows are
	 * being selected.
	 */
	private void enterEditMode() {
		if (isEditMode) {
			return;
		}

		toolbarMenu.setVisibility(View.GONE);
		toolbarMenuEdit.setVisibility(View.VISIBLE);
		isEditMode = true;
		allAdapter.setPending(isEditMode);
		allNoReadAdapter.setPending(isEditMode);
		sendAdapter.setPending(isEditMode);
		receiveAdapter.setPending(isEditMode);
		receiveNoReadAdapter.setPending(isEditMode);
		favoriteAdapter.setPending(isEditMode);
		reservationAdapter.setPending(isEditMode);
		allAdapter.notifyDataSetChanged();
		allNoReadAdapter.notifyDataSetChanged();
		sendAdapter.notifyDataSetChanged();
		receiveAdapter.notifyDataSetChanged();
		receiveNoReadAdapter.notifyDataSetChanged();
		favoriteAdapter.notifyDataSetChanged();
		reservationAdapter.notifyDataSetChanged();
		
		allListView.setListMenuVisible(false);
		allNoReadListView.setListMenuVisible(false);
		sendListView.setListMenuVisible(false);
		receiveListView.setListMenuVisible(false);
		receiveNoReadListView.setListMenuVisible(false);
		favoriteListView.setListMenuVisible(false);
		reservationListView.setListMenuVisible(false);
	}

	/**
	 * Does nothing when edit mode is off. Clears the check flag of every row in every adapter, so
	 * a later edit session starts with nothing selected and no old selection reaches
	 * `getCheckedItems`.
	 */
	private void exitEditMode() {
		if (!isEditMode) return;
		isEditMode = false;
		toolbarMenuEdit.setVisibility(View.GONE);
		toolbarMenu.setVisibility(View.VISIBLE);
		allAdapter.setPending(isEditMode);
		for (MsgListItem item : allAdapter.getItems()) {
			item.setCheckItem(false);
		}
		allAdapter.notifyDataSetChanged();
		allNoReadAdapter.setPending(isEditMode);
		for (MsgListItem item : allNoReadAdapter.getItems()) {
			item.setCheckItem(false);
		}
		allNoReadAdapter.notifyDataSetChanged();
		sendAdapter.setPending(isEditMode);
		for (MsgListItem item : sendAdapter.getItems()) {
			item.setCheckItem(false);
		}
		sendAdapter.notifyDataSetChanged();
		receiveAdapter.setPending(isEditMode);
		for (MsgListItem item : receiveAdapter.getItems()) {
			item.setCheckItem(false);
		}
		receiveAdapter.notifyDataSetChanged();
		receiveNoReadAdapter.setPending(isEditMode);
		for (MsgListItem item : receiveNoReadAdapter.getItems()) {
			item.setCheckItem(false);
		}
		receiveNoReadAdapter.notifyDataSetChanged();
		favoriteAdapter.setPending(isEditMode);
		for (MsgListItem item : favoriteAdapter.getItems()) {
			item.setCheckItem(false);
		}
		favoriteAdapter.notifyDataSetChanged();
		reservationAdapter.setPending(isEditMode);
		for (MsgListItem item : reservationAdapter.getItems()) {
			item.setCheckItem(false);
		}
		reservationAdapter.notifyDataSetChanged();
		
		allListView.setListMenuVisible(true);
		allNoReadListView.setListMenuVisible(true);
		sendListView.setListMenuVisible(true);
		receiveListView.setListMenuVisible(true);
		receiveNoReadListView.setListMenuVisible(true);
		favoriteListView.setListMenuVisible(true);
		reservationListView.setListMenuVisible(true);
	}

	private void updateReadMenuEnabled() {
		// Returns when the edit toolbar is not built yet, which happens during `initTopBoxMenu`.
		if (toolbarMenuEdit == null) return;
		View textReadAll = toolbarMenuEdit.findViewById(R.id.msg_menu_text_read_all);
		View textReadSelect = toolbarMenuEdit.findViewById(R.id.msg_menu_text_read_select);

		try {
			// With no unread messages, the read buttons are greyed and their click listeners are
			// removed, so taps do nothing. Any exception here is printed and ignored.
			if (MenuType.MESSAGE.getUnreadCount() > 0) {
				textReadAll.setEnabled(true);
				textReadSelect.setEnabled(true);
				toolbarMenuEdit.findViewById(R.id.msg_menu_read_all).setOnClickListener(menuClickListener);
				toolbarMenuEdit.findViewById(R.id.msg_menu_read_select).setOnClickListener(menuClickListener);
			} else {
				textReadAll.setEnabled(false);
				textReadSelect.setEnabled(false);
				toolbarMenuEdit.findViewById(R.id.msg_menu_read_all).setOnClickListener(null);
				toolbarMenuEdit.findViewById(R.id.msg_menu_read_select).setOnClickListener(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Shows the floating write button on the current list only when the user has write
		// permission for messages.
		if(BizboxNextApplication.isWritablePermission(MenuType.MESSAGE, getContext(), this.nextSContext)){
			if(getCurrentListView() != null)
			getCurrentListView().setFloatingButtonVisible(true);
		} else {
			if(getCurrentListView() != null)
			getCurrentListView().setFloatingButtonVisible(false);
		}
	}

	/**
	 * @param isBackgroundRefresh 백그라운드로 처리할지 여부
	 * @param getDataType NEW:신규조회(처음 시작할 때) MORE:더요청(하단에서 추가로 요청) APPEND:추가요청(상단에서 최신 항목 요청)
	 * @param isResetSelectedListAdapter 응답 후 목록의 첫번째 항목을 선택할지 여부
	 */
	protected void requestList(boolean isBackgroundRefresh, ProtocalGetDataType getDataType, boolean isResetSelectedListAdapter) {
		if (nextSContext == null) return;
		// Every list request also refreshes the tab badges, with `isBackground` false.
		refreshMainCount(false);
		// 항목 목록 요청
		final MessageListRequest request = new MessageListRequest(nextSContext);
		// Pages hold 30 rows, and the size is passed as a string.
		request.setPageSize("30");
		request.setMsgBoxType(messageBoxType);
		request.setGetDataType(getDataType);
		request.setResetSelectedListAdapter(isResetSelectedListAdapter);

		// NEW keeps the default cursor "0" with type "2". MORE keeps type "2" with the oldest
		// cursor. APPEND switches the type to "1" with the newest cursor.
		String lastMessage = "0";
		String strTypeDate = "2";
		if (messageBoxType == MessageBoxType.RESERVATION) {
			switch (getDataType) {
			case NEW:
				break;
			case MORE: { // 과거 일자
				BaseMessageAdapter adapter = getAdapter(messageBoxType);
				if (adapter.getCount() > 0) {
					// The reservation adapter is ordered by create date, so a copy is sorted by
					// timestamp to find the cursor. Example: timestamps "300", "100", "200" sort
					// to 300, 200, 100, so MORE sends 100 and APPEND sends 300.
					ArrayList<MsgListItem> mediaList = new ArrayList<MsgListItem>(adapter.getItems());
					Collections.sort(mediaList, TIMESTAMP_DESC_COMPARATOR);
					lastMessage = mediaList.get(mediaList.size() - 1).getTimeStamp();
				}
			}	break;
			case APPEND: { // 최신 일자
				BaseMessageAdapter adapter = getAdapter(messageBoxType);
				if (adapter.getCount() > 0) {
					ArrayList<MsgListItem> mediaList = new ArrayList<MsgListItem>(adapter.getItems());
					Collections.sort(mediaList, TIMESTAMP_DESC_COMPARATOR);
					lastMessage = mediaList.get(0).getTimeStamp();
				}
				strTypeDate = "1";
			}	break;
			default:
				break;
			}
		} else {
			switch (getDataType) {
			case NEW:
				break;
			case MORE:
				// Other boxes keep appended pages at the end and newer rows at index 0. MORE
				// therefore uses the last row's timestamp and APPEND the first row's. An empty
				// adapter leaves the default "0".
				BaseMessageAdapter adapter = getAdapter(messageBoxType);
				if (adapter.getCount() > 0) {
					lastMessage = adapter.getLastItem().getTimeStamp();
				}
				break;
			case APPEND:
				adapter = getAdapter(messageBoxType);
				if (adapter.getCount() > 0) {
					lastMessage = adapter.getItem(0).getTimeStamp();	// 추가요청일 경우 첫번째 아이템 기준으로 처리
				}
				strTypeDate = "1";
			default:
				break;
			}
		}
		// The third argument is always "N" here.
		request.setRequestInfo(lastMessage, strTypeDate, "N");

		// 검색 조건 설정 (전체 읽지 않음은 받은 읽지 않음으로 요청)
		MessageBoxType actualType = messageBoxType;
		if (messageBoxType == MessageBoxType.MSG_ALL_NOREAD) {
			actualType = MessageBoxType.RECV_NOREAD;
		} else if (messageBoxType == MessageBoxType.RECV_NOREAD) {
			actualType = MessageBoxType.RECV_NOREAD;
		}
		// No search text or extra terms are sent.
		request.setSearchCondition(actualType, "","", new String[]{});

		// Background refreshes skip the pull-to-refresh spinner; onRequestError and onRequestSuccess
		// stop it only when it is running.
		if (!isBackgroundRefresh) {
			getCurrentListView().startRefresh();
		}

		sendRequest(isBackgroundRefresh, request, false);
	}

	/**
	 * 모두 읽음 (대상 메시지를 _전체_ 읽음으로 변경. 백그라운드)
	 */
	private void requestReadAll() {
		// Sent in the background. The P241 success handler marks every row read when the request
		// reports `getAllReadYn` "Y".
		if (nextSContext == null) return;

		final MessageReadAllRequest request = new MessageReadAllRequest(nextSContext);
		request.setMsgBoxType(messageBoxType);
		sendRequest(true, request);
	}

	/**
	 * 선택 읽음 (대상 메시지를 선택 읽음으로 변경. 백그라운드)
	 */
	private void requestReadSelected(ArrayList<MsgListItem> list) {
		// Null or empty selections send nothing. The request carries the selected items, which the
		// success handler marks read.
		if (nextSContext == null) return;
		if (list == null || list.isEmpty()) return;

		final MessageReadAllRequest request = new MessageReadAllRequest(nextSContext, list);
		request.setMsgBoxType(messageBoxType);
		sendRequest(true, request);
	}

	/**
	 * 삭제 (선택한 메시지 삭제. 단 미읽음의 경우는 '읽음 변경' 후 '삭제' 처리를 요청. 백그라운드)
	 *
	 * @param list 선택된 메시지 목록
	 */
	private void requestDelete(ArrayList<MsgListItem> list) {
		if (nextSContext == null) return;
		if (list == null || list.isEmpty()) return;

		// 미읽음 수 확인
		ArrayList<MsgListItem> requestItems = new ArrayList<MsgListItem>();
		for (MsgListItem item : list) {
			if (item.isReadYn() == false) {
				// 미읽음에 대해서는 '읽음으로 변경' 요청을 먼저 보낸다.
				requestItems.add(item);
			}
		}

		// Example: three selected rows, one of them unread. A read request for that one row is
		// sent with all three as targets, and its P241 success sends the delete for all three.
		// With no unread rows, the delete goes out immediately.
		if (!requestItems.isEmpty()) {
			// 미읽음이 있으면 '읽음으로 변경' 요청
			final MessageReadAllRequest request = new MessageReadAllRequest(nextSContext, requestItems);
			request.setTargetMsgList(list);
			request.setMsgBoxType(messageBoxType);
			sendRequest(true, request);
		} else {
			// 미읽음 0개면 바로 '삭제' 요청
			final MessageListSplitRequest splitRequest = new MessageListSplitRequest(nextSContext);
			splitRequest.splitMsgList(list);
			splitRequest.setMsgBoxType(messageBoxType);
			sendRequest(true, splitRequest);
		}
	}

	/**
	 * 삭제 (예약함에서 선택한 메시지를 바로 삭제. 백그라운드)
	 *
	 * @param list 삭제할 메시지 목록
	 */
	private void requestDeleteByMsgList(ArrayList<MsgListItem> list) {
		if (nextSContext == null) return;
		if (list == null || list.isEmpty()) return;

		final MessageListSplitRequest splitRequest = new MessageListSplitRequest(nextSContext);
		splitRequest.setReserveMsgList(list);
		splitRequest.setMsgBoxType(messageBoxType);
		sendRequest(true, splitRequest);
	}
	
	private void requestCancelReservation(ArrayList<String> msgIds) {
		if (nextSContext == null) return;
		if (msgIds == null || msgIds.isEmpty()) return;
		if (reservationAdapter == null) return;

		ArrayList<String> reserveMsgIds = new ArrayList<String>();
		// Only requested ids that are still present in the reservation list are sent. On version
		// 525 or later servers they must also be in WAIT. Below 525, the state is not checked.
		for (int i = 0, size = reservationAdapter.getCount(); i < size; i++) {
			MsgListItem messageItem = reservationAdapter.getItem(i);
			if (messageItem == null) continue;
			String msgId = messageItem.getMsgId();
			if (msgId == null || msgId.length() == 0) continue;
			if (nextSContext.isSetUpVersionCheck(525)) {
				if (messageItem.getReserveStateType() == ReserveStateType.WAIT) {
					if (msgIds.contains(msgId)) {
						reserveMsgIds.add(msgId);
					}
				}
			} else {
				if (msgIds.contains(msgId)) {
					reserveMsgIds.add(msgId);
				}
			}
		}
		// When every requested id was dropped, for example one row that is no longer in WAIT on a
		// 525 or later server, only `msg_nohave_info` is shown and no request is sent.
		if (reserveMsgIds.isEmpty()) {
			DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_nohave_info));
		} else {
			MessageIdsRequest request = new MessageIdsRequest(nextSContext, reserveMsgIds);
			sendRequest(true, request);
		}
	}

	/**
	 * 메인 카운트 요청 
	 * @param isBackground 백그라운드 처리 여부
	 */
	private void refreshMainCount(boolean isBackground) {
		// `createMainCountRequest` may return null, and then nothing is sent. The P014 response
		// updates the tab badges.
		if (nextSContext == null) return;
		MainCountRequest request = createMainCountRequest();
		if (request == null) return;
		sendRequest(isBackground, request);
	}

	@Override
	public void onInitData(Bundle bundle) {
		if (bundle != null) {
			AppLog.debug(TAG, "onRefreshData() -----------------bundle != null--------- ");
			// Deleted rows are pruned from the adapters chosen by the current box type, then the
			// badges are refreshed.
			if (bundle.containsKey("data_back_delete_list")) {
				final String strJson = bundle.getString("data_back_delete_list");
				ArrayList<MsgListItem> listItems = parseMsgList(strJson);
				if (listItems != null && listItems.size() > 0) {
					AppLog.debug(TAG, "onRefreshData() -----------------bundle != null--------EXTRA_DATA_BACK_DELETE_LIST");
					removeItemsFromLists(messageBoxType, listItems);
					refreshMainCount(false);
				}
			}
			if (bundle.containsKey("data_back_read_list")) {
				final String strJson = bundle.getString("data_back_read_list");
				ArrayList<MsgListItem> listItemsRead = parseMsgList(strJson);
				if (listItemsRead != null && listItemsRead.size() > 0) {
					AppLog.debug(TAG, "onRefreshData() -----------------bundle != null--------EXTRA_DATA_BACK_READ_LIST");
					markAsRead(listItemsRead);
					refreshMainCount(false);
				}
			}
			// Reservation and favorite events reload only when that box is the one showing. Other
			// boxes are left as they are.
			if (bundle.containsKey("data_back_reservation_event")) {
				if (messageBoxType == MessageBoxType.RESERVATION) {
					requestList(false, ProtocalGetDataType.NEW, false);
				}
			}
			if (bundle.containsKey("data_back_favorite_list")) {
				if (messageBoxType == MessageBoxType.FAVORITE) {
					AppLog.debug(TAG, "onRefreshData() -----------------bundle != null--------EXTRA_DATA_BACK_FAVORITE");
					requestList(false, ProtocalGetDataType.NEW, true);
				}
			}

			// Asks for rows newer than the first row, without changing the selection.
			if (bundle.containsKey("data_back_append")) {
				AppLog.debug(TAG, "onRefreshData() -----------------bundle != null--------EXTRA_DATA_BACK_APPEND");
				requestList(false, ProtocalGetDataType.APPEND, false);
			}
		} else {
			AppLog.debug(TAG, "onRefreshData() -----------------bundle == null--------- ");
			if (messageBoxType == MessageBoxType.RESERVATION) {
				requestList(false, ProtocalGetDataType.NEW, false);
			}
			refreshMainCount(false);
		}
	}

	/**
	 * Returns null when the JSON does not parse; the exception is printed. Callers check for null
	 * or empty before using the result.
	 */
	private ArrayList<MsgListItem> parseMsgList(final String strJson) {
		ArrayList<MsgListItem> listItems = null;
		try {
			TypeReference<ArrayList<MsgListItem>> typeReference = new TypeReference<ArrayList<MsgListItem>>() {};
			listItems = JsonUtils.fromJson(strJson, typeReference);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listItems;
	}

	/**
	 * 지정한 메시지의 상태를 '읽음'으로 변경. readItemList 가 null 이면 전체를 읽음으로 변경
	 * @param readItemList 읽음 처리된 메시지 목록
	 */
	private void markAsRead(ArrayList<MsgListItem> readItemList) {
		markListRead(allAdapter, readItemList);
		removeItemsFromAdapter(allNoReadAdapter, readItemList);
		markListRead(receiveAdapter, readItemList);
		removeItemsFromAdapter(receiveNoReadAdapter, readItemList);
	}

	/**
	 * Matches rows by msgId and stops at the first match for each read item. A null or empty list
	 * marks every row in the adapter.
	 */
	private void markListRead(BaseListAdapter<MsgListItem> adapter, ArrayList<MsgListItem> readMsgItemList) {
		List<MsgListItem> listItems = adapter.getItems();
		if (readMsgItemList != null && readMsgItemList.size() > 0) {
			for (MsgListItem readItem : readMsgItemList) {
				for (int i = 0; listItems.size() > i; i++) {
					if (readItem.getMsgId().equals(listItems.get(i).getMsgId())) {
						listItems.get(i).setReadYn("Y");
						break;
					}
				}
			}
		} else {
			for (int i = 0; listItems.size() > i; i++) {
				listItems.get(i).setReadYn("Y");
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 삭제된 항목을 각각의 adapter에 반영
	 */
	private void removeItemsFromLists(MessageBoxType messageBoxType, ArrayList<MsgListItem> deleteItemList) {
		// 삭제된 목록 정리
		if (messageBoxType != MessageBoxType.RESERVATION) {
			removeItemsFromAdapter(allAdapter, deleteItemList);
			removeItemsFromAdapter(favoriteAdapter, deleteItemList);
		}
		
		switch (messageBoxType) {
		case RESERVATION:
			removeItemsFromAdapter(reservationAdapter, deleteItemList);
			break;
		case MSG_ALL:				// 전체 메시지
		case MSG_ALL_NOREAD:		// 전체 읽지 않은 메시지
			removeItemsFromAdapter(allNoReadAdapter, deleteItemList);
			removeItemsFromAdapter(sendAdapter, deleteItemList);
			removeItemsFromAdapter(receiveAdapter, deleteItemList);
			removeItemsFromAdapter(receiveNoReadAdapter, deleteItemList);
			break;
		case SEND:				// 보낸 메시지
			removeItemsFromAdapter(sendAdapter, deleteItemList);
			break;
		case RECV_ALL:			// 받은 메시지
		case RECV_NOREAD:		// 받은 읽지 않은 메시지
			removeItemsFromAdapter(allNoReadAdapter, deleteItemList);
			removeItemsFromAdapter(receiveAdapter, deleteItemList);
			removeItemsFromAdapter(receiveNoReadAdapter, deleteItemList);
			break;
		case FAVORITE:			// 즐겨찾기 메시지
			removeItemsFromAdapter(allNoReadAdapter, deleteItemList);
			removeItemsFromAdapter(sendAdapter, deleteItemList);
			removeItemsFromAdapter(receiveAdapter, deleteItemList);
			removeItemsFromAdapter(receiveNoReadAdapter, deleteItemList);
			break;
		default:
			break;
		}
	}

	/**
	 * 지정한 아이템을 어댑터에서 제거. null을 보내면 전체 삭제.
	 * @param deleteItemList 삭제할 메시지 목록
	 */
	private void removeItemsFromAdapter(BaseMessageAdapter adapter, ArrayList<MsgListItem> deleteItemList) {
		// A row matches only when both msgId and msgType are equal, and only the first match is
		// removed for each delete item. The items are read again on each outer pass because
		// removal changes the list.
		boolean isRefreshDetail = false;
		if (deleteItemList != null && deleteItemList.size() > 0) {
			for (MsgListItem deleteItem : deleteItemList) {
				List<MsgListItem> listItems = adapter.getItems();
				for (int i = 0; listItems.size() > i; i++) {
					if (deleteItem.getMsgId().equals(listItems.get(i).getMsgId()) && deleteItem.getMsgType().equals(listItems.get(i).getMsgType())) {
						adapter.remove(listItems.get(i));
						adapter.notifyDataSetChanged();
						isRefreshDetail = true;
						break;
					}
				}
			}
		} else {
			// A null or empty list clears the adapter entirely.
			adapter.clear();
			isRefreshDetail = true;
		}
		// After any removal, `showDetail` receives this adapter's first item, which is null when
		// the adapter is now empty.
		if (isRefreshDetail) {
			AppLog.debug(TAG, "deleteItem() adapter.getFirstItemIgnoreMore()");
			showDetail(adapter.getFirstItem());
		}
		adapter.notifyDataSetChanged();
	}

	private void showDetail(MsgListItem item) {
		AppLog.debug(TAG, "setOnDetailFragmentData(");
		// The detail always uses the current box type and the list tag as its origin.
		setDetailFragmentData(item, messageBoxType, IntentActions.MESSAGE_LIST);
	}
	private void setDetailFragmentData(final MsgListItem _item, final MessageBoxType nSelectListView, final String strFromFragmentTag) {
		// A list response can arrive after the user has switched tabs. Its rows must not replace
		// the detail of the box now showing.
		if (messageBoxType != nSelectListView) {
			AppLog.debug(TAG, "setOnDetailFragmentData() 서버에서 데이터를 갖고 왔는데, 현재 선택된 탭하고 다를 경우가 있다.");
			return;
		}

		AppLog.debug(TAG, "setDetailFragmentData() nSelectListView:" + nSelectListView + ", strFromFragmentTag:" + strFromFragmentTag);

		// 이전 선택 항목과 MsgId로 비교
		String previousMsgId = null;
		String msgId = null;
		if (selectedItem != null) previousMsgId = selectedItem.getMsgId();
		if (_item != null) msgId = _item.getMsgId();

		// `selectedItem` is updated before the adapter lookup, so it changes even when no adapter
		// matches.
		selectedItem = _item;

		BaseMessageAdapter adapter = getAdapter(nSelectListView);
		if (adapter == null) return;

		adapter.setSelectedItem(selectedItem);
		adapter.notifyDataSetChanged();

		// 같은 항목이 이미 읽음 상태이면 상세 화면을 다시 갱신하지 않는다
		if (previousMsgId != null && previousMsgId.equals(msgId) && _item.isReadYn()) {
		} else {
			try {
				Bundle bundle = new Bundle();
				// A null item still sends `MESSAGE_DETAIL`, with an empty bundle.
				if (_item != null) {
					bundle.putString("data", JsonUtils.toJson(_item));
					bundle.putInt("data2", messageBoxType.getValue());
					bundle.putString("data3", strFromFragmentTag);
				}
				sendMessage(IntentActions.MESSAGE_DETAIL, bundle);

			} catch (Exception e) {
                AppLog.debug(TAG, "setOnDetailFragmentData() Exception:" + e);
			}
		}
	}

	/**
	 * 메시지 작성 화면 실행. 임시 저장된 내용이 있으면 함께 전달한다.
	 */
	private void startWriteActivity(MsgSendData info) {
		String infoJson = null;
		// A draft is serialized only when it has content or a receiver list. If serialization
		// throws, the write screen opens without the draft.
		if (info != null && (StringUtils.isNotEmpty(info.getcontent()) || info.getReceverListForTemporary() != null)) {
			try {
				infoJson = JsonUtils.toJson(info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Intent intent = IntentFactory.createIntent(true, IntentActions.MESSAGE_WRITE);
		// Writing from the reservation box turns on reservation sending in the write screen.
		if (messageBoxType == MessageBoxType.RESERVATION) {
			intent.putExtra("extra_enable_reservation_msg", true);
		}
		if (infoJson != null) {
			intent.putExtra("extra_temp_msg_data", infoJson);
		}
		// A successful result comes back to `onActivityResult2` under `REQUEST_WRITE`, which
		// fetches newer rows.
		startActivityForResult(intent, REQUEST_WRITE);
	}
	
	public void showItemDetail(MsgListItem _item) {
		// Same detail path as a list tap, but the origin sent under "data3" is `MESSAGE_SEARCH`.
		setDetailFragmentData(_item, messageBoxType, IntentActions.MESSAGE_SEARCH);
	}
	public void sendDetailData(Bundle data) {
		// Forwards the bundle to the search fragment when it is attached; otherwise it does
		// nothing.
		MessageSearchFragment searchFragment = (MessageSearchFragment) getChildFragmentManager().findFragmentByTag(IntentActions.MESSAGE_SEARCH);
		if (searchFragment != null) {
			searchFragment.onInitData(data);
		}
	}
	private void closeSearch() {
		MessageSearchFragment searchFragment = (MessageSearchFragment) getChildFragmentManager().findFragmentByTag(IntentActions.MESSAGE_SEARCH);
		if (searchFragment != null) {
			// `onBack` is called only while the search fragment is visible.
			if (searchFragment.isVisible()) {
				searchFragment.onBack();
			}
		}
	}



	@Override
	public synchronized void onRequestStarted(BaseRequest request) {
	}

	@Override
	protected synchronized void onRequestError(BaseRequest request, GatewayResponse response) {
		// The base class handles the error response before the local loading, refresh and
		// edit-mode state is reset.
		super.handleResponseWithFragment(request, response, this);
		// Every failed response ends loading and refresh state and leaves edit mode before its
		// checks. An empty current adapter also clears the detail pane.
		if (isLoading()) {
			hideProgress(false);
		}
		if (getCurrentListView().isRefreshing()) {
			getCurrentListView().stopRefresh();
		}
		
		if (isEditMode) {
			exitEditMode();
		}
		
		BaseMessageAdapter adapter = getAdapter(messageBoxType);
		if (adapter != null && adapter.isEmpty()) {
			setDetailFragmentData(null, messageBoxType, IntentActions.MESSAGE_LIST);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public synchronized void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Every successful gateway result is routed by protocol id here, so this
		// method carries the list, count, read, delete and reservation outcomes.
		if ("P014".equals(request.getPid())) {				// 메인 카운트
			// The all and receive badges both show the message count, and the reservation badge
			// shows the reserved count. Null count data changes nothing.
			MainCountResponse aResponse = (MainCountResponse) response;
			try {
				MainCountData data = aResponse.getMainCount();
				if (data == null) return;
				setTabCount(findView(R.id.msg_box_all)			, data.getMessageCnt()); 
				setTabCount(findView(R.id.msg_box_receive)		, data.getMessageCnt());
				setTabCount(findView(R.id.msg_box_reservation)	, data.getReserveMessageCnt());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("P241".equals(request.getPid())) {		// 선택 읽음 / 모두 읽음
			final MessageReadAllRequest aRequest = (MessageReadAllRequest) request;
			// 삭제 대상 목록이 있다면 '항목 삭제'로 요청을 이어간다
			final ArrayList<MsgListItem> targetList = aRequest.getTargetMsgList();
			// A read request that carries delete targets continues into the delete. The spinner,
			// edit mode and dialog are left to the P240 success.
			if (targetList != null && !targetList.isEmpty()) {
				final MessageListSplitRequest splitRequest = new MessageListSplitRequest(nextSContext);
				splitRequest.splitMsgList(targetList);
				splitRequest.setMsgBoxType(messageBoxType);
				sendRequest(true, splitRequest);
			} else {
				if (isLoading()) {
					hideProgress(true);
				}
				if (getCurrentListView().isRefreshing()) {
					getCurrentListView().stopRefresh();
				}
				exitEditMode();
				if (aRequest.getAllReadYn().equals("Y")) {
					// The null cast picks the "mark every row read" path in `markAsRead`.
					markAsRead((ArrayList<MsgListItem>) null);
				} else {
					markAsRead(aRequest.getMsgList());
				}
				DialogHelper.showDialog((Activity) getActivity(), (String) null, (CharSequence) getString(R.string.msg_message_read_info), (DismissCallback) null);
				refreshMainCount(false);
			}
		} else if ("P240".equals(request.getPid())) {
			if (isLoading()) {
				hideProgress(true);
			}
			if (getCurrentListView().isRefreshing()) {
				getCurrentListView().stopRefresh();
			}
			exitEditMode();
			final MessageListSplitRequest aRequest = (MessageListSplitRequest) request;
			// Uses the box type stored on the request when it was sent, not the current one, so a
			// tab switch before the response still prunes the right lists.
			removeItemsFromLists(aRequest.getMsgBoxType(), aRequest.getMsgList());
			DialogHelper.showDialog((Activity) getActivity(), (String) null, (CharSequence) getString(R.string.msg_message_delete_select_info), (DismissCallback) null);
			refreshMainCount(false);			
		} else if ("P237".equals(request.getPid())) {		// 메시지 목록
			if (isLoading()) {
				hideProgress(true);
			}
			// The adapter comes from the request's box type, so rows land in the list they were
			// requested for. `setDetailFragmentData` later ignores the detail when the tab has
			// changed.
			final MessageListRequest aRequest = (MessageListRequest) request;
			MsgListResponse aResponse = (MsgListResponse) response;
			if (getCurrentListView().isRefreshing()) {
				getCurrentListView().stopRefresh();
			}
			
			List<MsgListItem> respData = aResponse.getMessageList();
			MessageBoxType nSelectListView = aRequest.getMsgBoxType();
			BaseMessageAdapter adapter = getAdapter(nSelectListView);
			// The detail keeps the current selection and falls back to the first row before the
			// merge.
			MsgListItem forDetailItem = selectedItem != null ? selectedItem : adapter.getFirstItem();
			ProtocalGetDataType nTypeGetData = aRequest.getGetDataType();

			AppLog.debug(TAG, "PROTOCOL_MSG_LIST() nSelectListView:" + nSelectListView + ", nTypeGetData:" + nTypeGetData + ":NEW-1,MORE-2,APPEND-3");
			AppLog.debug(TAG, "PROTOCOL_MSG_LIST() arrRespData:" + (respData != null ? respData.size() : 0) + ", adapter:" + adapter.getCount());
			AppLog.debug(TAG, "PROTOCOL_MSG_LIST() request.isResetSelectedListAdapter():" + aRequest.isResetSelectedListAdapter());
			if (forDetailItem != null) {
				AppLog.debug(TAG, "PROTOCOL_MSG_LIST() forDetailItem not null.");
			} else {
				AppLog.debug(TAG, "PROTOCOL_MSG_LIST() forDetailItem null.");
			}

			// Reservation rows are always kept sorted by create date. NEW replaces the list. MORE
			// and APPEND merge the new rows with the existing ones, sort again and replace the
			// contents. An empty page leaves the list unchanged.
			if (nSelectListView == MessageBoxType.RESERVATION) {
				switch (nTypeGetData) {
				case NEW:
					adapter.clear();
					lastMsgId = "";
					if (respData != null && respData.size() > 0) {
						Collections.sort(respData, CREATE_DATE_DESC_COMPARATOR);
						adapter.addAll(respData);
					}
					break;
				case MORE:
				case APPEND:
					if (respData != null && respData.size() > 0) {
						ArrayList<MsgListItem> mediaList = new ArrayList<MsgListItem>(adapter.getItems());
						mediaList.addAll(respData);
						Collections.sort(mediaList, CREATE_DATE_DESC_COMPARATOR);
						adapter.clear();
						adapter.addAll(mediaList);
					}
					break;
				}
			} else {
				// Other boxes keep the server order. NEW replaces the list, MORE adds at the end
				// and APPEND inserts at the top.
				switch (nTypeGetData) {
				case NEW:
					adapter.clear();
					lastMsgId = "";
					if (respData != null && respData.size() > 0) {
						adapter.addAll(respData);
					}
					break;
				case MORE:
					if (respData != null && respData.size() > 0) {
						adapter.insertAll(adapter.getCount(), respData);
					}
					break;
				case APPEND:
					if (respData != null && respData.size() > 0) {
						adapter.insertAll(0, respData);
					}
					break;
				}
			}

            // An empty list clears the detail. A reset request selects the first row and scrolls
            // to the top.
            if (adapter.isEmpty()) {
				forDetailItem = null;
				getCurrentListView().getSwipeMenuListView().setSelection(0);
			} else {
				if(aRequest.isResetSelectedListAdapter()){
					forDetailItem = adapter.getFirstItem();
					getCurrentListView().getSwipeMenuListView().setSelection(0);
				}
			}
	
			AppLog.debug(TAG, "PROTOCOL_MSG_LIST");
			setDetailFragmentData(forDetailItem, nSelectListView, IntentActions.MESSAGE_LIST);
			// `hasMore` is stored in the reverse-order flag, which `onLoadMore` reads before
			// asking for older rows.
			adapter.setReverseOrder(aResponse.hasMore());
			adapter.notifyDataSetChanged();
			
		} else if ("P318".equals(request.getPid())) {
			if (isLoading()) {
				hideProgress(true);
			}
			if (getCurrentListView().isRefreshing()) {
				getCurrentListView().stopRefresh();
			}
			exitEditMode();
			
			final MessageIdsRequest reservationRequest = (MessageIdsRequest) request;
			if (reservationAdapter != null) {
				// When the 525 setup-version check passes, canceled rows stay in the list with
				// state `CANCEL`. Otherwise they are removed.
				if (nextSContext != null && nextSContext.isSetUpVersionCheck(525)) {
					reservationAdapter.setReserveState(reservationRequest.getMsgIds(), ReserveStateType.CANCEL);
				} else {
					reservationAdapter.removeItems(reservationRequest.getMsgIds());
				}
				reservationAdapter.notifyDataSetChanged();
			}
			DialogHelper.showDialog((Activity) getActivity(), (String) null, (CharSequence) getString(R.string.msg_message_cancel_reservation_end), (DismissCallback) null);
			refreshMainCount(false);
		}
	}

	/**
	 * Request codes for `onActivityResult2`. Only `REQUEST_WRITE` is passed to
	 * `startActivityForResult` here.
	 */
	private static final int REQUEST_DETAIL = 10;
	private static final int REQUEST_WRITE = 11;
	
	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
		// Results other than OK are ignored. A detail result with no extras reaches `onInitData`
		// with null and takes its no-bundle path.
		if (resultCode != Activity.RESULT_OK) return;
		switch (requestCode) {
		case REQUEST_DETAIL:
			Bundle bundle = data.getExtras();
			onInitData(bundle);
			break;
		case REQUEST_WRITE:
			// After writing, rows newer than the first row are fetched and the first row is
			// selected.
			requestList(false, ProtocalGetDataType.APPEND, true);
			break;
		}
	}
	
	@Override
	public void onMqttConnectionStatus(MQTTConnectionStatusType connectionStatus) {
		super.onMqttConnectionStatus(connectionStatus);
	}

	@Override
	public void onMqttMessage(String topic, MQTTDataResponse response) {
		super.onMqttMessage(topic, response);
		
		if (nextSContext == null) return;
		if (response == null) return;
		if (response.getMqttType() == null) return;
		// Only message events change anything here, and only while the reservation box is showing
		// and the 525 setup-version check passes. `reloadList(false)` then refetches the
		// reservation list with NEW, keeping the selection.
		switch (response.getMqttType()) {
		case EVENT_RECEIVE_TYPE:				// 푸시 메시지
			NotiEventResponse notiEventResponse = (NotiEventResponse) response;
			if (notiEventResponse.getEventType() != EventType.MESSAGE) return;
			if (messageBoxType != MessageBoxType.RESERVATION) return;
			if (nextSContext != null && nextSContext.isSetUpVersionCheck(525)) {
				reloadList(false);
			}
			break;
		default:
			break;
		}
	}

    @Override
    public void onMqttPushMessage(PushMessageData pushMessageData) {
        super.onMqttPushMessage(pushMessageData);
        EventType eventType = pushMessageData.getEventType();
        // A message push reloads the current box without moving the selection. It fetches newer
        // rows when the list already has rows, and a NEW list otherwise.
        if (EventType.MESSAGE != eventType) return;
        AppLog.error(TAG, "onMQTTPushMessageDataListener() ------- pushMessageData.toString():"+pushMessageData.toString() );
        reloadList(false);
    }

	/**
	 * Id of the oldest row by timestamp, which is the same row `requestList` uses for the
	 * reservation MORE cursor. The `lastMsgId` guard therefore tracks the cursor actually sent.
	 */
	private String getLastReserveMsgId() {
		ArrayList<MsgListItem> itemList = new ArrayList<MsgListItem>(reservationAdapter.getItems());
		Collections.sort(itemList, TIMESTAMP_DESC_COMPARATOR);	// timestamp 기준 내림차순 정렬
		return itemList.get(itemList.size() - 1).getMsgId();
	}

    /**
     * Newest create date first, with ties ordered by ascending timestamp. Both fields are compared
     * as text with a default-locale `Collator`, not as parsed times. Example: equal create dates
     * with timestamps "5" and "7" put "5" first.
     */
    public static final Comparator<MsgListItem> CREATE_DATE_DESC_COMPARATOR = new Comparator<MsgListItem>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(MsgListItem object1, MsgListItem object2) {
            return compareItems(object1, object2);
        }

        public int compareItems(MsgListItem o1, MsgListItem o2) {
        	int result = collator.compare(o2.getCreateDate(), o1.getCreateDate());
        	if (result == 0) {
        		result = collator.compare(o1.getTimeStamp(), o2.getTimeStamp());
        	}
            return result;
        }
    };

    /**
     * Newest timestamp first, with ties ordered by ascending create date, compared as text the
     * same way as `CREATE_DATE_DESC_COMPARATOR`.
     */
    public static final Comparator<MsgListItem> TIMESTAMP_DESC_COMPARATOR = new Comparator<MsgListItem>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(MsgListItem object1, MsgListItem object2) {
            return compareItems(object1, object2);
        }

        public int compareItems(MsgListItem o1, MsgListItem o2) {
        	int result = collator.compare(o2.getTimeStamp(), o1.getTimeStamp());
        	if (result == 0) {
        		result = collator.compare(o1.getCreateDate(), o2.getCreateDate());
        	}
            return result;
        }
    };

}
