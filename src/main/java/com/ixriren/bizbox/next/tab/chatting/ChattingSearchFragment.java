/*
 * Runs chat search inside a parent chat fragment, either over messages (by sender, receiver,
 * content or file name) or over rooms (by room name), and shows the hits in a swipe list.
 * Arguments choose the room type and an optional room id, and those choose which tab group is
 * shown. Tab changes, keyboard actions, employee tokens and the date wheel all feed
 * `requestSearch`, which builds a request through `createSearchRequest`. `onRequestSuccess` then
 * routes each response by its pid into the current adapter and selects a result. Picking a result
 * sends a room-info sync request whose payload decides how the room is opened. `searchType`,
 * `searchWord`, `selectedEmployee`, `searchDateMillis` and `searchAdapter` are shared by every
 * handler, so each search reads whatever the last interaction left in them.
 */
package com.ixriren.bizbox.next.tab.chatting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.chatting.adapter.ChattingMessageAdapter;
import com.ixriren.bizbox.next.tab.chatting.adapter.ChattingRoomAdapter;
import com.ixriren.bizbox.next.tab.chatting.data.ChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingSearchType;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.request.ChatMessageSearchRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ChatRoomSearchRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ChatMessageSyncRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ChatRoomSearchTypeRequest;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingMessagePageResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomInfoResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomListResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomPageResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelViewMain;
import com.ixriren.bizbox.next.tab.organize.adapter.EmployeeSearchAdapter;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.view.EmployeeNameCompletionView;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.push.data.PushTalk;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiChatRoomListResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiUserSyncResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements the room-list callbacks of `ChatRoomListBase` against whichever search adapter is
 * active; many of those callbacks do nothing here, and the room callbacks act only when the
 * adapter is a `ChattingRoomAdapter`.
 */
public class ChattingSearchFragment extends ChatRoomListBase {

	private static final String TAG = ChattingSearchFragment.class.getSimpleName();

	/**
	 * Boolean argument: false hides the back button and detaches its click listener; an absent key
	 * or true shows the button and routes clicks to `onClickBack`.
	 */
	public static final String EXTRA_SET_BACK_BUTTON_VISIBLE = "extra_set_back_button_visible";
	/**
	 * String argument turned into a `RequestChatRoomType`; it picks the tab group, the room-name
	 * search type and which push and MQTT events are handled.
	 */
	public static final String EXTRA_REQUEST_CHAT_TYPE = "extra_request_chat_type";
	/**
	 * When non-empty, message searches are limited to this room and the room-name tab is hidden. A
	 * date confirm with no word and no employee then jumps to that time in this room instead of
	 * searching.
	 */
	public static final String EXTRA_REQUEST_ROOM_ID = "extra_request_room_id";
	public static final String EXTRA_IS_RETURN_SEARCH_TIME = "extra_is_return_search_time";

	/**
	 * Container of the date wheel and its buttons; the custom icon toggles it, and both date
	 * confirm and `resetDateFilter` hide it.
	 */
	private LinearLayout dateWheelParent;
	private DateWheelViewMain dateWheelView;
	private TextView dateCancelView;
	private TextView dateConfirmView;

	/**
	 * Holds either a `ChattingMessageSearchAdapter` or a `ChattingRoomSearchAdapter`; its runtime
	 * class decides which response handling and room callbacks apply, and a tab change replaces
	 * it.
	 */
	private BaseListAdapter<?> searchAdapter = null;
	/**
	 * Last search text; trimmed when it comes from the edit box, and null after a clear.
	 */
	private String searchWord = null;
	/**
	 * Employee picked from suggestions or tokens; it is sent as a one-element list in employee
	 * searches and survives tab switches.
	 */
	private EmployeeInfo selectedEmployee = null;
	/**
	 * Used only while switching tabs, to carry either the typed text (String) or the chosen
	 * employee (`EmployeeInfo`) into the new input mode.
	 */
	private Object selectedObject = null;

	private RequestChatRoomType chatRoomType = RequestChatRoomType.NORMAL_CHAT;
	private ChattingSearchType searchType = ChattingSearchType.SEARCH_CONTENT;

	private String requestRoomId = null;
	/**
	 * True after `initRoomAdapter` and false after `initMessageAdapter`, so it follows the kind of
	 * adapter most recently built.
	 */
	private boolean roomMode = false;

	private EmployeeNameSearchEditClearTextBox searchEditBox = null;
	private CommonSwipeListView swipeListView = null;
	private GroupLinearLayout groupLayout = null;

	/**
	 * Zero means no date filter. Otherwise it holds the last millisecond of the chosen day, set by
	 * date confirm and cleared by `resetDateFilter`.
	 */
	private long searchDateMillis = 0L;
	/**
	 * Timestamp of the last loaded result, sent as the date of the next page request so the server
	 * returns older items.
	 */
	long requestTimeStamp = 0L;

	public ChattingSearchFragment() {
		super();
		// The fragment tag is set at construction so the host can identify this screen before any
		// view exists.
		setFragmentTag(IntentActions.FRAGMENT_CHATTING_SEARCH);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		// Views are bound in `initSearchViews` before `applyArguments` runs, because the tab
		// listener installed there dereferences `searchEditBox`.
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.activity_chatting_room_search);

		// google analytics 화면 추적
		BizboxNextApplication.trackScreen(getString(R.string.analytics_chat_search));
		initSearchViews();
		applyArguments(getArguments());
	}

	/**
	 * 외부로 부터 전달되는 arguments 들을 적용한다.
	 * @param args
	 */
	private void applyArguments(Bundle args) {
		// With null arguments, the back button state and `chatRoomType` are left unchanged, but
		// the tab group is still rebuilt below.
		if (args != null) {
			boolean backButtonVisible = true;
			if (args.containsKey(EXTRA_SET_BACK_BUTTON_VISIBLE)) {
				backButtonVisible = args.getBoolean(EXTRA_SET_BACK_BUTTON_VISIBLE, true);
			}

			View backView = findView(R.id.search_back);
			if (backButtonVisible) {
				backView.setVisibility(View.VISIBLE);
				backView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickBack(v);
					}
				});
			} else {
				backView.setVisibility(View.GONE);
				backView.setOnClickListener(null);
			}

			if (args.containsKey(EXTRA_REQUEST_CHAT_TYPE)) {
				String chatType = args.getString(EXTRA_REQUEST_CHAT_TYPE);
				chatRoomType = RequestChatRoomType.stringToRequestChatRoomType(chatType);
			}

			if (args.containsKey(EXTRA_REQUEST_ROOM_ID)) {
				requestRoomId = args.getString(EXTRA_REQUEST_ROOM_ID);
			}
		}

		// Without a room type, no tab group is selected or wired, and no default tab is checked.
		if (chatRoomType == null) {
			return;
		}

		// The previous group's listener is detached first, so that a group hidden by a later
		// `onInitData` with another room type cannot fire searches.
		if (groupLayout != null) {
			groupLayout.setOnGroupListener(null);
			groupLayout = null;
		}

		groupLayout = selectGroupLayout(chatRoomType);
		// Tab handler: maps the checked view to a `searchType`, swaps in the matching adapter and
		// empties its results. It then carries the current text or selected employee over to the
		// new input mode (token or plain) and reruns the search with it.
		groupLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			@Override
			public void onGroupChecked(ViewGroup group, View checkedView) {

				String lastSearchWord = searchWord;

				int checkedId = checkedView.getId();
				switch (checkedId) {
				case R.id.ll_search_receiver:
					searchType = ChattingSearchType.SEARCH_RECEIVER;
					break;
				case R.id.ll_search_sender:
					searchType = ChattingSearchType.SEARCH_SENDER;
					break;
				case R.id.ll_search_content:
					searchType = ChattingSearchType.SEARCH_CONTENT;
					break;
				case R.id.ll_search_filename:
					searchType = ChattingSearchType.SEARCH_FILENAME;
					break;
				// The single room-name tab maps to the normal or the project room-name search by
				// `chatRoomType`; for any other chat type `searchType` keeps its previous value.
				case R.id.ll_search_room_name: {
					switch (chatRoomType) {
					case NORMAL_CHAT:
					case FAVORITES_CHAT:
						searchType = ChattingSearchType.SEARCH_NORMAL_ROOM_NAME;
						break;
					case PROJECT_CHAT:
						searchType = ChattingSearchType.SEARCH_PROJECT_ROOM_NAME;
						break;
					}
					break;
				}
				}

				// 날짜별 검색 지원 여부
				if (isDateFilterable(searchType)) {
					// The date icon is shown only for types `requestSearch` will date-filter; the
					// room-name types get no icon (0).
					if (searchEditBox != null) {
						searchEditBox.setCustomIcon(R.drawable.tab_icon_date_selector);
					}
				} else {
					if (searchEditBox != null) {
						searchEditBox.setCustomIcon(0);
					}
				}

				// 검색 adapter 활성화
				if (isMessageSearch(searchType)) {
					initMessageAdapter();
				} else {
					initRoomAdapter();
				}

				// 검색 결과 초기화
				if (!searchAdapter.isEmpty()) {
					searchAdapter.clear();
					searchAdapter.notifyDataSetInvalidated();
				}

				searchEditBox.getEmployeeNameCompletionView();

				// 실시간 검색을 지원하는지 여부
				boolean isUseTokenEditText = isEmployeeSearch(searchType);
				// 실시간 검색을 진행해야하는 입장
				boolean isCurrentUseTokenEditText = searchEditBox.isLastUseTokenEditTextSelectTab();

				// Captures the value to carry over. When leaving token mode, a previously selected
				// employee wins over the raw text, so the tokens the user committed are kept.
				if (isCurrentUseTokenEditText) { // 현재 모드가 실시간 검색 모드일 때

					if (selectedEmployee != null) { // 이 값이 null이 아닐때는 아래 token의 수가 0인경우는 selectedEmployee가 값을 유지해야하는 경우이다.
						selectedObject = selectedEmployee;
					} else {
						selectedObject = searchEditBox.getTextString();
					}
				} else { // 현재 모드가 일반 모드일 때
					selectedObject = searchEditBox.getTextString();
				}

				if (isUseTokenEditText) { // 이동 탭이 실시간 검색 모드일 때

					// Entering token mode from plain mode: the plain text becomes the carried
					// String, and the completion view stays disabled until it is reset.
					if (!searchEditBox.isRealTimeSearchTokenMode()) { // 현재 모드가 일반 모드일때

						searchEditBox.setRealTimeSearchTokenMode(true);
						searchEditBox.setCompletionViewEnabled(false);

						if (searchEditBox.getTextString() != null) {
							selectedObject = searchEditBox.getTextString();
						}
					}

				} else { // 이동할 탭이 일반 탭모드일 때

					if (searchEditBox.isRealTimeSearchTokenMode()) { // 현재 토큰 모드일 때

						searchEditBox.setRealTimeSearchTokenMode(false);
						searchEditBox.setCompletionViewEnabled(false);

						if (selectedObject instanceof EmployeeInfo) {
							// Text beginning with ",," is taken as tokens only, so the last
							// token's name is used. Otherwise commas and spaces are stripped, e.g.
							// "ab, " becomes "ab".
							if (searchEditBox.getTextString().startsWith(",,")) {
								selectedObject = searchEditBox.getEmployeeTokens().get(searchEditBox.getEmployeeTokens().size() - 1).getEname();
							} else {
								if (searchEditBox.getTextString() != null) {
									selectedObject = searchEditBox.getTextString().replace(",", "").replace(" ", "");
								} else {
									selectedObject = searchEditBox.getTextString();
								}
							}
						}
					} else { // 현재 일반 탭모드일 때

						if (searchEditBox.getTextString() != null) {
							selectedObject = searchEditBox.getTextString();
						}
					}
				}

				// A carried String is written into the dropdown text in token mode or into the
				// plain text otherwise, and is searched with no employee, so an earlier employee
				// filter is not applied.
				if (selectedObject instanceof String) {

					String value = (String) selectedObject;

					if (isUseTokenEditText) {

						searchWord = value;
						searchEditBox.setDropDownTextString(value);
					} else {

						searchEditBox.setTextString(value);
						searchWord = value;
					}

					// The count of 30 matches the floor that `requestSearch` applies.
					requestSearch(searchType, searchDateMillis, searchWord, null, 30);
				} else if (selectedObject instanceof EmployeeInfo) {

					EmployeeInfo info = (EmployeeInfo) selectedObject;

					if (!isUseTokenEditText) {
						searchEditBox.setTextString(info.getEname());
						searchWord = info.getEname();

						requestSearch(searchType, searchDateMillis, searchWord, selectedEmployee, 30);
					} else {
						if (searchEditBox.isLastUseTokenEditTextSelectTab() && (searchEditBox.getEmployeeTokens() == null || !(searchEditBox.getEmployeeTokens().size() == 0))) {
							selectedEmployee = info;

							requestSearch(searchType, searchDateMillis, searchWord, selectedEmployee, 30);
						} else {
							String textString = searchEditBox.getTextString();
							if (textString != null && !(textString.length() <= 0)) {
								searchEditBox.setDropDownTextString(textString);
								searchWord = textString;
							}
						}
					}
				}

				// Records the mode of this tab, so the next switch knows which mode it is leaving.
				searchEditBox.setLastUseTokenEditTextSelectTab(isUseTokenEditText);

			}
		});

		// Room-name tab: for normal and favorites chats it is shown only when
		// `nextSContext.isProtocolUrl("P330")` holds and no room id is given. For project chats it
		// is shown unless a room id is given, and then it is also the default tab. Every other
		// case defaults to the sender tab.
		View roomNameView = groupLayout.findViewById(R.id.ll_search_room_name);
		TextView roomNameTextView = (TextView) roomNameView.findViewById(R.id.tv_search_room_name);
		switch (chatRoomType) {
		case NORMAL_CHAT:
		case FAVORITES_CHAT:
			roomNameTextView.setText(R.string.chatting_normal_name);
			if (nextSContext.isProtocolUrl("P330")) {
				if (requestRoomId != null && !(requestRoomId.length() <= 0)) {
					roomNameView.setVisibility(View.GONE);
				} else {
					roomNameView.setVisibility(View.VISIBLE);
				}
			} else {
				roomNameView.setVisibility(View.GONE);
			}
			groupLayout.setCheckViewById(R.id.ll_search_sender);
			break;
		case PROJECT_CHAT:
			roomNameTextView.setText(R.string.chatting_project_name);
			if (requestRoomId != null && !(requestRoomId.length() <= 0)) {
				roomNameView.setVisibility(View.GONE);
				groupLayout.setCheckViewById(R.id.ll_search_sender);
			} else {
				roomNameView.setVisibility(View.VISIBLE);
				groupLayout.setCheckViewById(R.id.ll_search_room_name);
			}
			break;
		}
	}

	/**
	 * 채팅유형에 따른 그룹레이아웃을 선택한다.
	 * @param type 채팅유형
	 * @return 그룹 레이아웃 뷰
	 */
	private GroupLinearLayout selectGroupLayout(RequestChatRoomType type) {
		// Shows the group for the type and hides the other group; for any other type neither group
		// is touched and null is returned.
		GroupLinearLayout layout = null;
		switch (type) {
			case NORMAL_CHAT:
			case FAVORITES_CHAT: {
				layout = (GroupLinearLayout) findView(R.id.gll_search_tab_normal);
				findView(R.id.gll_search_tab_project).setVisibility(View.GONE);
				break;
			}
			case PROJECT_CHAT: {
				layout = (GroupLinearLayout) findView(R.id.gll_search_tab_project);
				findView(R.id.gll_search_tab_normal).setVisibility(View.GONE);
				break;
			}
		}
		if (layout != null) {
			layout.setVisibility(View.VISIBLE);
		}
		return layout;
	}

	/**
	 * 검색창 입력값을 초기화한다.
	 */
	private void clearSearchInput() {
		// Focus moves to the completion view before its text is cleared, so the next typing lands
		// in the query field.
		if (searchEditBox == null) {
			return;
		}

		searchEditBox.getEmployeeNameCompletionView().requestFocus();
		BizboxNextApplication.setFocusChainIds(searchEditBox.getEmployeeNameCompletionView(), searchEditBox.getEmployeeNameCompletionView().getId());

		searchEditBox.setTextString("");
		searchEditBox.setCompletionViewEnabled(true);

		searchWord = null;
		selectedEmployee = null;

		// Also zeroes the date filter, so that a later search starts without a date.
		resetDateFilter();

		if (searchAdapter != null) {
			searchAdapter.clear();
		}
	}

	/**
	 * Clears the date filter in all three places that reflect it: the stored value, the icon
	 * selection and the wheel panel.
	 */
	private void resetDateFilter() {
		searchDateMillis = 0L;
		if (searchEditBox != null) {
			searchEditBox.setCustomIconSelected(false);
		}
		if (dateWheelParent != null) {
			dateWheelParent.setVisibility(View.GONE);
		}
	}

	private void initSearchViews() {
		searchEditBox = (EmployeeNameSearchEditClearTextBox) findView(R.id.tv_search_word);
		searchEditBox.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);

		// 검색 adapter 설정
		EmployeeSearchAdapter adapter = new EmployeeSearchAdapter(getContext(), R.layout.view_list_realtime_search_emp_layout);
		adapter.setSessionContext(nextSContext);
		if (nextSContext.isSetUpVersionCheck(9999)) {
			adapter.setIncludeResigned(true);
		}
		searchEditBox.setEmployeeNameFilteredArrayAdapter(adapter);

		dateWheelParent = (LinearLayout) findView(R.id.ll_chatting_search_datewheelview_parent);

		searchEditBox.setCustomIcon(R.drawable.tab_icon_date_selector);
		dateWheelView = (DateWheelViewMain) findView(R.id.ll_chatting_search_datewheelview);

		dateCancelView = (TextView) findView(R.id.tv_date_cancel);
		dateConfirmView = (TextView) findView(R.id.tv_date_confirm);

		// 현재 시간으로 설정.
		dateWheelView.setDate(5, 1, System.currentTimeMillis(), false);

		// date 날짜 선택 dialog 취소.
		dateCancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetDateFilter();

				if (!isEmployeeSearch(searchType)) {
					searchWord = searchEditBox.getTextString();
					if (searchWord != null) {
						searchWord = searchWord.trim();
					}
				}

				requestSearch(searchType, searchDateMillis, searchWord, selectedEmployee, 30);
			}
		});
		// date 날짜 선택 dialog 적용.
		dateConfirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long oneMillis = 1;
				Calendar calendar = dateWheelView.getCalendar();
				if (calendar == null) {
					return;
				}
				calendar.set(Calendar.HOUR_OF_DAY, 23);
				calendar.set(Calendar.MINUTE, 59);
				calendar.set(Calendar.SECOND, 59);
				calendar.set(Calendar.MILLISECOND, (int) (1000 - oneMillis));

				searchDateMillis = calendar.getTimeInMillis();

				searchEditBox.setCustomIconSelected(true);
				dateWheelParent.setVisibility(View.GONE);

				if (!isEmployeeSearch(searchType)) {
					searchWord = searchEditBox.getTextString();
					if (searchWord != null) {
						searchWord = searchWord.trim();
					}
				}

				// In a room-scoped search with no word and no employee, the date acts as a jump
				// target instead of a filter. This happens only under a `ChattingDetailFragment`
				// parent, and the answer returns through the sync response as a Long payload.
				boolean isBaseRoomMode = false;
				if (requestRoomId != null && !(requestRoomId.length() <= 0)) {
					isBaseRoomMode = true;
				}

				if (isBaseRoomMode && selectedEmployee == null && (searchWord == null || searchWord.length() == 0) && searchDateMillis != 0) {
					Fragment fragment = getParentFragment();
					if (fragment != null && fragment instanceof ChattingDetailFragment) {
						syncMessageAt(requestRoomId, searchDateMillis);
					}
				} else {
					requestSearch(searchType, searchDateMillis, searchWord, selectedEmployee, 30);
				}
			}
		});

		searchEditBox.setOnEmployeeNameSearchEditClearTextBox(new EmployeeNameSearchEditClearTextBox.OnClearTextListener() {
			@Override
			public void onClearClicked() {
				// Clearing the text resets only the search inputs; results already shown stay in
				// the list.
				searchWord = null;
				selectedEmployee = null;
				selectedObject = null;
			}

			@Override
			public void onCustomIconClicked(View view) {
				// Opening the wheel shows Cancel only when a date is already applied. The wheel
				// starts at that date, or at now if none is applied, and the soft keyboard is
				// hidden; a second tap just closes the wheel.
				if (dateWheelParent.getVisibility() != View.VISIBLE) {
					if (searchDateMillis != 0) {
						dateCancelView.setVisibility(View.VISIBLE);
						dateConfirmView.setVisibility(View.VISIBLE);
					} else {
						dateCancelView.setVisibility(View.GONE);
						dateConfirmView.setVisibility(View.VISIBLE);
					}
					dateWheelParent.setVisibility(View.VISIBLE);
					dateWheelView.setCalendar(searchDateMillis != 0 ? searchDateMillis : Calendar.getInstance(Locale.getDefault()).getTimeInMillis());
					KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
				} else {
					dateWheelParent.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSearchAction(int actionId) {
				// Only the search IME action triggers a search, and the employee is passed as
				// null, so a typed search never reuses a previously picked employee.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchWord = searchEditBox.getTextString();
					if (searchWord != null) {
						searchWord = searchWord.trim();
					}
					requestSearch(searchType, searchDateMillis, searchWord, null, 30);
				}
			}

			@Override
			public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		searchEditBox.setOnEditTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// In employee search, tapping the text clears the tokens and the selection, so the
				// next pick starts a fresh filter.
				if (!isEmployeeSearch(searchType)) {
					return;
				}

				// 텍스트 클릭시 x형태의 버튼 클릭 모드 초기화 (x버튼 : EditText안에 있는것 별도로 숨겨지지 않도록 하기 위해 만들어놓은 모드)
				searchEditBox.resetCompletionView();

				searchWord = null;
				selectedEmployee = null;
				selectedObject = null;

			}
		});

		// 이름 입력시 자동완성단어 클릭을 위해 사용
		searchEditBox.setOnEmployeeNameDialogItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A dropdown pick searches by the employee alone (null word). Outside employee
				// search, and when the adapter or the item is missing, it is ignored.
				if (!isEmployeeSearch(searchType)) {
					return;
				}

				EmployeeSearchAdapter adapter = searchEditBox.getEmployeeNameFilteredArrayAdapter();
				if (adapter == null) {
					return;
				}
				EmployeeInfo empInfo = adapter.getItem(position);
				if (empInfo == null) {
					return;
				}
				selectedEmployee = empInfo;
				requestSearch(searchType, searchDateMillis, null, selectedEmployee, 30);
			}
		});

		// 실시간 검색시 사람을 선택했을때 이벤트 처리
		searchEditBox.setOnEmployeeNameCompletionViewListener(new EmployeeNameCompletionView.OnEmployeeNameCompletionViewListener() {
			// The returned boolean goes back to the completion view: false outside employee
			// search, true otherwise, even when no employee is given.
			@Override
			public boolean onEmployeeSelected(EmployeeInfo employeeInfo) {

				// 참여자 검색이 아닐 때는 처리하지 않는다.
				if (!isEmployeeSearch(searchType)) {
					return false;
				}

				if (employeeInfo == null) {
					return true;
				}

				selectedEmployee = employeeInfo;
				requestSearch(searchType, searchDateMillis, searchWord, selectedEmployee, 30);

				return true;
			}
		});

		swipeListView = (CommonSwipeListView) findView(R.id.lv_search_result);
		swipeListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onLoadMore() {

				if (searchAdapter == null || !searchAdapter.isReverseOrder()) {
					return;
				}

				if (selectedEmployee != null) {
					// 선택된 사람 객체가 token내에 있는지 확인
					boolean isEmployeeTokenContained = false;
					for (EmployeeInfo original : searchEditBox.getEmployeeTokens()) {
						if (original.getEid().equals(selectedEmployee.getEid())) {
							isEmployeeTokenContained = true;
							break;
						}
					}
					if (isEmployeeTokenContained) {
						loadOlderSearchResults();
					}
					else {
						searchEditBox.setTextString("");
						loadOlderSearchResults();
					}
				}
				else {
					loadOlderSearchResults();
				}
			}

			@Override
			public void onRefresh() {
				// 선택된 사람 객체가 token내에 있는지 확인
				boolean isEmployeeTokenContained = false;
				for (EmployeeInfo original : searchEditBox.getEmployeeTokens()) {
					if (selectedEmployee == null) {
						swipeListView.stopRefresh();
						return;
					}
					if (original.getEid().equals(selectedEmployee.getEid())) {
						isEmployeeTokenContained = true;
						break;
					}
				}
				if (isEmployeeTokenContained) {
					requestSearch(searchType, searchDateMillis, searchWord, selectedEmployee, 30);
				}
				else {
					searchEditBox.setTextString("");
					requestSearch(searchType, searchDateMillis, searchWord, selectedEmployee, 30);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (searchAdapter == null) {
					return;
				}

				if (searchAdapter instanceof ChattingRoomSearchAdapter) { // ChattingRoomAdapter
					ChattingRoomSearchAdapter adapter = (ChattingRoomSearchAdapter) searchAdapter;

					ChattingRoomInfo room = (ChattingRoomInfo) parent.getItemAtPosition(position);
					if (room == null) {
						return;
					}

					adapter.selectRoom(room, null);
				}
				else if (searchAdapter instanceof ChattingMessageSearchAdapter) { // ChattingMessageAdapter
					ChattingMessageSearchAdapter adapter = (ChattingMessageSearchAdapter) searchAdapter;

					ChattingMessageInfo message = adapter.getItem(position);
					if (message == null) {
						return;
					}

					adapter.highlightMessage(message);
				}
			}
		});
	}

	/**
	 * 검색타입이 참여자 검색인지 확인한다.
	 * @param searchType
	 * @return {@code true} 참여자 검색 / {@code false} 그 이외
	 */
	private boolean isEmployeeSearch(ChattingSearchType searchType) {
		// Only sender and receiver searches take an employee; the other types use text only.
		boolean employeeSearchable = false;
		switch (searchType) {
			case SEARCH_SENDER:
			case SEARCH_RECEIVER:
				employeeSearchable = true;
				break;
		}
		return employeeSearchable;
	}

	/**
	 * 날짜 검색을 지원하는 검색 유형인지 확인한다.<br>
	 * 대화방 이름 검색은 지원하지 않는다.
	 * @param searchType
	 * @return {@code true} 날짜 검색 대상 / {@code false} 그 이외
	 */
	private boolean isDateFilterable(ChattingSearchType searchType) {
		// Null and both room-name types are excluded; every other type accepts a date.
		return searchType != null &&
				searchType != ChattingSearchType.SEARCH_NORMAL_ROOM_NAME &&
				searchType != ChattingSearchType.SEARCH_PROJECT_ROOM_NAME;
	}

	/**
	 * 검색타입이 메시지에 해당하는지 확인한다.
	 * @param searchType
	 * @return {@code true} 메시지 검색 / {@code false} 그 이외
	 */
	private boolean isMessageSearch(ChattingSearchType searchType) {
		// The four message types give true; the room-name types give false and lead to room
		// adapters and room requests.
		boolean messageSearch = false;
		switch (searchType) {
		case SEARCH_SENDER:
		case SEARCH_RECEIVER:
		case SEARCH_CONTENT:
		case SEARCH_FILENAME:
			messageSearch = true;
			break;
		}
		return messageSearch;
	}

	/**
	 * 검색에서 메시지 유형으로 전환될 때 사용될 adapter 를 초기화한다.
	 */
	private void initMessageAdapter() {
		// Each call builds a new empty adapter, so earlier results and any highlight are dropped.
		roomMode = false;

		CommonSwipeListView lv = (CommonSwipeListView) findView(R.id.lv_search_result);
		searchAdapter = new ChattingMessageSearchAdapter(getContext(), nextSContext, R.layout.view_list_row_chatting_message, new ArrayList<ChattingMessageInfo>());
		lv.setListAdapter(searchAdapter);
	}

	/**
	 * 검색에서 채팅방 유형으로 전환될 때 사용될 adapter 를 초기화한다.
	 */
	private void initRoomAdapter() {
		// With no room type this does nothing and leaves the current adapter and `roomMode`
		// unchanged.
		if (chatRoomType == null) {
			return;
		}
		roomMode = true;

		CommonSwipeListView lv = (CommonSwipeListView) findView(R.id.lv_search_result);
		searchAdapter = new ChattingRoomSearchAdapter(getContext(), nextSContext, chatRoomType, R.layout.view_list_row_chatting_room, new ArrayList<ChattingRoomInfo>());
		lv.setListAdapter(searchAdapter);
	}

	/**
	 * 채팅방 유형 검색 상태이면 {@code true} / 그 이외는 {@code false}
	 * @return
	 */
	public boolean isRoomMode() {
		return roomMode;
	}

	/**
	 * 검색UI에서 뒤로 가기 버튼을 클릭할 때 처리한다.
	 * @param v
	 */
	public void onClickBack(View v) {
		// Back resets the fragment this search sits in: the main fragment keeps its room type
		// (NORMAL_CHAT when it has none), and the detail fragment is re-initialized.
		Fragment parentFragment = getParentFragment();
		// Without a parent fragment the back press does nothing.
		if (parentFragment == null) {
			return;
		}

		if (parentFragment instanceof ChattingMainFragment) {
			ChattingMainFragment mainFragment = (ChattingMainFragment) parentFragment;
			RequestChatRoomType roomType = mainFragment.getChatRoomType();
			if (roomType == null) {
				roomType = RequestChatRoomType.NORMAL_CHAT;
			}
			mainFragment.setChatRoomType(roomType);
		}
		else if (parentFragment instanceof ChattingDetailFragment) {
			ChattingDetailFragment detailFragment = (ChattingDetailFragment) parentFragment;
			Bundle arg = new Bundle();
			arg.putString("extra_set_chatting_detail", IntentActions.FRAGMENT_CHATTING_DETAIL);
			detailFragment.onInitData(arg);
		}
	}

	@Override
	public void onScreenResumed() {
		super.onScreenResumed();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the results when the view is torn down; the adapter object itself is kept.
		if (searchAdapter != null) {
			searchAdapter.clear();
		}
	}

	@Override
	public CommonSwipeListView getRoomListView() {
		return (CommonSwipeListView) findView(R.id.lv_search_result);
	}

	@Override
	public BaseListAdapter getListAdapter() {
		return searchAdapter;
	}

	@Override
	public void refreshUi() {
		// Reloads from the first page with the current inputs.
		requestSearch(searchType, searchDateMillis, searchWord, selectedEmployee, 30);
	}

	@Override
	public void refreshRoomList() {
		// Asks for as many items as are shown so the reload covers the visible list: 45 loaded
		// items request 45, while 12 request 12 and are raised to 30.
		requestSearch(searchType, searchDateMillis, searchWord, selectedEmployee, searchAdapter.getCount());
	}

	@Override
	public void clearRoomList() {
		requestSearch(searchType, searchDateMillis, searchWord, selectedEmployee, 30);
	}

	@Override
	public List<ChattingRoomInfo> getRoomList() {
		// Returns the checked rooms only in room mode; in message mode it returns null.
		if (searchAdapter != null && searchAdapter instanceof ChattingRoomAdapter) {
			return ((ChattingRoomAdapter) searchAdapter).getCheckedRooms();
		}
		return null;
	}

	@Override
	public void onInitData(Bundle args) {
		// Inputs are cleared before the arguments are applied, so the new room type starts with an
		// empty query, no date and no results.
		clearSearchInput();
		applyArguments(args);
	}

	@Override
	public boolean hasRoom(String roomId) {
		// True only for a non-empty id that is present in the room adapter; in message mode it is
		// always false.
		if ((roomId == null) || (roomId.length() == 0)) {
			return false;
		}
		if ((searchAdapter == null) || !(searchAdapter instanceof ChattingRoomAdapter)) {
			return false;
		}
		if (!((ChattingRoomAdapter) searchAdapter).containsRoom(roomId)) {
			return false;
		}
		return true;
	}

	@Override
	public ChattingRoomInfo findRoom(String roomId) {
		if ((searchAdapter == null) || !(searchAdapter instanceof ChattingRoomAdapter)) {
			return null;
		}
		return ((ChattingRoomAdapter) searchAdapter).getRoom(roomId);
	}

	@Override
	public boolean updateRoomPin(ChattingRoomInfo roomInfo, boolean notiDataSetChanged) {
		if (roomInfo == null) {
			return false;
		}
		String roomId = roomInfo == null ? null : roomInfo.getRoomId();
		if ((roomId == null) || (roomId.length() == 0)) {
			return false;
		}
		if ((searchAdapter == null) || !(searchAdapter instanceof ChattingRoomAdapter)) {
			return false;
		}
		if (!((ChattingRoomAdapter) searchAdapter).containsRoom(roomInfo.getRoomId())) {
			return false;
		}

		ChattingRoomAdapter adapter = (ChattingRoomAdapter) searchAdapter;
		adapter.putRoom(roomInfo);
		if (notiDataSetChanged) {
			adapter.sortRooms();
		}
		adapter.notifyDataSetChanged();

		// Adapter의 항목 개수가 1개면 해당 채팅방 목록을 보여준다.
		if (adapter.getCount() == 1) {
			adapter.selectRoom(roomInfo, null);
		}
		return true;
	}

	@Override
	public boolean removeRoom(ChattingRoomInfo roomInfo) {
		// Leaving a room is handled by the same path as a state update, which deletes the room
		// from the results.
		return updateRoomState(roomInfo, true);
	}

	@Override
	public boolean updateRoomState(ChattingRoomInfo roomInfo, boolean updateOnlyIfExist) {
		if (roomInfo == null) {
			return false;
		}

		// A room that is not present, or that arrives while message results are showing, is
		// ignored and false is returned.
		String roomId = roomInfo == null ? null : roomInfo.getRoomId();
		if (roomId == null || roomId.length() == 0) {
			return false;
		}
		if (!hasRoom(roomId)) { // XXX: 해당 채팅방이 존재하는 경우에만 동작
			return false;
		}
		if ((searchAdapter == null) || !(searchAdapter instanceof ChattingRoomAdapter)) {
			return false;
		}

		ChattingRoomAdapter adapter = (ChattingRoomAdapter) searchAdapter;
		adapter.deleteRoom(roomInfo.getRoomId());

		// After the deletion, the first room is selected when the removed room was the selected
		// one or nothing was selected. An emptied list shows the empty view and clears the
		// selection.
		if (!adapter.isEmpty()) {
			if (roomId.equals(adapter.getSelectedRoomId()) || !adapter.hasSelectedRoom()) {
				// 제거된 방이 선택되어 있었거나 선택된 방이 없으면 첫 항목을 선택한다.
				adapter.selectRoom(adapter.getItem(0), null);
			}
		}
		else if (searchAdapter.isEmpty()) {
			swipeListView.setEmptyViewEnabled(true);
			adapter.selectRoom((ChattingRoomInfo) null, null);
		}

		adapter.notifyDataSetChanged();

		return true;
	}

	@Override
	public boolean updateRoomPinById(String srcRoomId, ChattingRoomInfo roomInfo, boolean notiDataSetChanged) {
		if (srcRoomId == null) {
			AppLog.debug(getClass().getSimpleName(), "srcRoomInfo is null~!!");
			return false;
		}
		if (roomInfo == null) {
			AppLog.debug(getClass().getSimpleName(), "targetRoomInfo is null~!!");
			return false;
		}
		if ((searchAdapter == null) || !(searchAdapter instanceof ChattingRoomAdapter)) {
			return false;
		}

		ChattingRoomAdapter adapter = (ChattingRoomAdapter) searchAdapter;
		adapter.deleteRoom(srcRoomId);
		adapter.putRoom(roomInfo);
		if (notiDataSetChanged) {
			adapter.sortRooms();
		}
		adapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * 검색을 실행한다.
	 * @param searchType 검색 타입
	 * @param searchDate 날짜 시간 (time stamp)
	 * @param searchWord 검색어
	 * @param selectedEmployee 검색어와 맞는 참여자
	 * @param count 한번에 로드할 내역 개수
	 */
	public void requestSearch(ChattingSearchType searchType, long searchDate, String searchWord, EmployeeInfo selectedEmployee, int count) {
		// Entry point for new searches. Room-name types drop the date, and a request with no date,
		// word or employee just clears the results. The adapter is created lazily, and employee
		// searches make sure the token view shows the employee before the request goes out. The
		// soft keyboard is hidden at the end on every path that sends or waits.
		if (searchType == null) {
			return;
		}
		if (!isDateFilterable(searchType)) { // 날짜검색을 사용할 수 없는 대상.
			searchDate = 0L;
		}
		// Example: a room-name search with a non-zero date, an empty word and no employee gets its
		// date zeroed above, so it ends here with the list cleared and no request.
		if (searchDate == 0L && (searchWord == null || searchWord.length() == 0) && selectedEmployee == null) {
			if (searchAdapter != null) {
				searchAdapter.clear();
			}
			return;
		}
		if (searchDate <= 0) {
			searchDate = 0L;
		}
		boolean isMessage = isMessageSearch(searchType);
		// Page size has a floor of 30: 10 becomes 30, and 45 stays 45.
		count = count >= 30 ? count : 30;

		if (isMessage) { // 메시지 검색
			if (searchAdapter == null) {
				initMessageAdapter();
			}
		}
		else { // 대화방 검색
			if (searchAdapter == null) {
				initRoomAdapter();
			}
		}

		if (isEmployeeSearch(searchType)) { // 사용자 선택
			String employeeId = selectedEmployee == null ? null : selectedEmployee.getEid();
			if (employeeId == null || employeeId.length() == 0) { // 선택된 사용자가 없는 케이스

				// Without an employee, an employee search still goes out as plain text, but only
				// when there is a date or a word.
				if (!(searchDate == 0 && StringUtils.isEmpty(searchWord))) {
					final BaseRequest request = createSearchRequest(isMessage, searchDate, searchType, searchWord, null, count, true);
					if (request != null) {
						requestWithProgress(request);
					}
				}
				return;
			}
			else { // 선택된 사용자가 있는 케이스
				// With no token shown yet, the request waits for `onTokenAdded`, which removes its
				// own listener and sends one request using the token. The values are copied into
				// finals first because the callback runs later.
				if (searchEditBox.getEmployeeNameCompletionView().getObjects().isEmpty()) {
					final long requestStamp = searchDate;
					final String keyword = searchWord;
					final int requestCount = count;
					searchEditBox.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener() {
						@Override
						public void onTokenAdded(Object token) {
							searchEditBox.getEmployeeNameCompletionView().setTokenListener(null);
							if (token instanceof EmployeeInfo) {
								EmployeeInfo splitToken = (EmployeeInfo) token;
								List<EmployeeInfo> employeeList = new ArrayList<>();
								employeeList.add(splitToken);
								final BaseRequest request = createSearchRequest(isMessage, requestStamp, searchType, keyword, employeeList, requestCount, true);
								if (request != null) {
									requestWithProgress(request);
								}
							}
						}
						@Override
						public void onTokenRemoved(Object removeToken) {
						}
					});
					searchEditBox.getEmployeeNameCompletionView().addObject(selectedEmployee, selectedEmployee.getEname());
				}
				else {
					// When tokens exist, they are replaced by the selected employee alone, so the
					// field and the request agree.
					searchEditBox.resetCompletionView();
					searchEditBox.getEmployeeNameCompletionView().addObject(selectedEmployee, selectedEmployee.getEname());
					List<EmployeeInfo> employeeList = new ArrayList<>();
					employeeList.add(selectedEmployee);
					final BaseRequest request = createSearchRequest(isMessage, searchDate, searchType, searchWord, employeeList, count, true);
					if (request != null) {
						requestWithProgress(request);
					}
				}
			}
		}
		else { // 검색어 입력
			// Echoes the searched word into the box, so that a search started from a tab switch or
			// a refresh shows its query.
			searchEditBox.setTextString(searchWord);
			final BaseRequest request = createSearchRequest(isMessage, searchDate, searchType, searchWord, null, count, true);
			if (request != null) {
				requestWithProgress(request);
			}
		}

		KeyboardUtils.setSoftInputVisible(getActivity(), false, searchEditBox.getEmployeeNameCompletionView());
	}

	/**
	 * 검색용 request 를 생성한다.
	 * @param isMessage 메시지 검색 여부
	 * @param searchDate 날짜 검색용 시간.
	 * @param searchType 검색 유형
	 * @param searchWord 검색어
	 * @param selectedEmployee 검색 대상 사용자
	 * @param count 한번에 load 할 항목 개수
	 * @return
	 */
	private BaseRequest createSearchRequest(boolean isMessage, long searchDate, ChattingSearchType searchType,
			String searchWord, List<EmployeeInfo> selectedEmployee, int count, boolean isInitial) {
		// Builds one of three request kinds, and `onRequestSuccess` tells them apart by pid.
		// Message searches carry the room id, search type and employee list. Project room searches
		// carry only the date, word and count, while other room searches also carry the chat type.
		// `isInitial` decides whether the handler clears the list before adding.
		if (chatRoomType == null) {
			return null;
		}
		BaseRequest request = null;
		if (isMessage) {
			// A null or empty `requestRoomId` is passed through unchanged, so the request decides
			// whether the search is room-scoped.
			ChatMessageSearchRequest r = new ChatMessageSearchRequest(nextSContext, requestRoomId, searchDate, chatRoomType, searchType, searchWord, selectedEmployee, count);
			r.setInitialSearch(isInitial);
			request = r;
		}
		else { // 채팅방 검색
			if (chatRoomType == RequestChatRoomType.PROJECT_CHAT) {
				// 프로젝트 채팅은 별도의 전용 프로토콜을 사용한다.
				ChatRoomSearchRequest r = new ChatRoomSearchRequest(nextSContext, searchDate, searchWord, count);
				r.setInitial(isInitial);
				request = r;
			}
			else {
				ChatRoomSearchTypeRequest r = new ChatRoomSearchTypeRequest(nextSContext, chatRoomType, searchDate, searchWord, count);
				r.setInitialSearch(isInitial);
				request = r;
			}
		}
		return request;
	}

	/**
	 * 이전 검색 결과를 로드한다.
	 */
	private void loadOlderSearchResults() {
		// Loads the next page after the last item. That item's timestamp is sent as the date with
		// `isInitial` false, so the response is appended to the current results instead of
		// replacing them.
		if (searchAdapter == null) {
			return;
		}
		if (!searchAdapter.isReverseOrder()) {
			return;
		}
		if (searchAdapter.getLastItem() == null) {
			return;
		}
		if (searchType == null) {
			return;
		}

		boolean isMessage = isMessageSearch(searchType);

		if (isMessage) { // 메시지 검색
			if (searchAdapter == null) {
				initMessageAdapter();
			}

			ChattingMessageSearchAdapter adapter = (ChattingMessageSearchAdapter) searchAdapter;
			ChattingMessageInfo lastItem = adapter == null ? null : adapter.getLastItem();
			if (lastItem == null) {
				return;
			}
			// Message pages are keyed by the last message's long timestamp, and room pages by the
			// last room's timestamp.
			requestTimeStamp = lastItem.getLongTimeStamp();
		}
		else { // 대화방 검색
			if (searchAdapter == null) {
				initRoomAdapter();
			}

			ChattingRoomSearchAdapter adapter = (ChattingRoomSearchAdapter) searchAdapter;
			ChattingRoomInfo lastItem = adapter == null ? null : adapter.getLastItem();
			if (lastItem == null) {
				return;
			}
			requestTimeStamp = lastItem.getTimeStamp();
		}

		if (isEmployeeSearch(searchType)) { // 사용자 선택
			String employeeId = selectedEmployee == null ? null : selectedEmployee.getEid();
			if (employeeId == null || employeeId.length() == 0) { // 선택된 사용자가 없는 케이스

				// This guard still tests the applied date filter and the word, not the paging
				// timestamp, so an employee search with neither gets no further page.
				if (!(searchDateMillis == 0 && StringUtils.isEmpty(searchWord))) {
					final BaseRequest request = createSearchRequest(isMessage, requestTimeStamp, searchType, searchWord, null, 30, false);
					if (request != null) {
						requestWithProgress(request);
					}
				}
			}
			else { // 선택된 사용자가 있는 케이스
				// Same token wait as in `requestSearch`, but existing tokens are not reset here,
				// so the shown tokens are kept while paging.
				if (searchEditBox.getEmployeeNameCompletionView().getObjects().isEmpty()) {
					searchEditBox.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener() {
						@Override
						public void onTokenAdded(Object token) {
							searchEditBox.getEmployeeNameCompletionView().setTokenListener(null);
							if (token instanceof EmployeeInfo) {
								EmployeeInfo splitToken = (EmployeeInfo) token;
								List<EmployeeInfo> employeeList = new ArrayList<>();
								employeeList.add(splitToken);
								final BaseRequest request = createSearchRequest(isMessage, requestTimeStamp, searchType, searchWord, employeeList, 30, false);
								if (request != null) {
									requestWithProgress(request);
								}
							}
						}
						@Override
						public void onTokenRemoved(Object removeToken) {
						}
					});
					searchEditBox.getEmployeeNameCompletionView().addObject(selectedEmployee, selectedEmployee.getEname());
				}
				else {
					List<EmployeeInfo> employeeList = new ArrayList<>();
					employeeList.add(selectedEmployee);
					final BaseRequest request = createSearchRequest(isMessage, requestTimeStamp, searchType, searchWord, employeeList, 30, false);
					if (request != null) {
						requestWithProgress(request);
					}
				}
			}
		}
		else { // 검색어 입력
			searchEditBox.setTextString(searchWord);
			final BaseRequest request = createSearchRequest(isMessage, requestTimeStamp, searchType, searchWord, null, 30, false);
			if (request != null) {
				requestWithProgress(request);
			}
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
		// A progress indicator is shown here; onRequestError and onRequestSuccess hide it again.
		showProgress();
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Refresh and progress are stopped before dispatching, so they are ended whichever branch
		// handles the response, including early returns.
		if (swipeListView.isRefreshing()) swipeListView.stopRefresh();
		hideProgress(true);

		final String pid = request.getPid();
		// Search responses arrive here, after the refresh is stopped and progress hidden; each
		// branch is picked by the request pid
		// and casts request and response to that protocol's types.
		if ("P059".equals(pid)) { // 메시지 검색
			ChatMessageSearchRequest dataRequest = (ChatMessageSearchRequest) request;
			ChattingMessagePageResponse dataResponse = (ChattingMessagePageResponse) response;

			// The highlight id is read before an initial search clears the list. That lets a page
			// load keep the highlighted message while a new search drops it.
			if (searchAdapter == null || !(searchAdapter instanceof ChattingMessageAdapter)) {
				initMessageAdapter();
			}
			ChattingMessageAdapter selectedAdapter = (ChattingMessageAdapter) searchAdapter;
			String selectedMessageId = selectedAdapter == null ? null : selectedAdapter.getHighlightChatId();

			ChattingMessageSearchAdapter adapter = (ChattingMessageSearchAdapter) searchAdapter;
			if (dataRequest.isInitialSearch()) {
				adapter.clear();
				selectedMessageId = null;
			}

			if (adapter != null) {
				// A response that has more items turns on reverse order, and `onLoadMore` only
				// pages while reverse order is on.
				adapter.setReverseOrder(dataResponse.hasMore());
			}
			adapter.addAll(dataResponse.getChatList());
			adapter.notifyDataSetChanged();

			// An empty result after a new search or a page shows the "no result" dialog and skips
			// selection.
			if (adapter.isEmpty()) {
				// 검색결과 없음.
				DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
				return;
			}
			// When the adapter already holds results, the previously highlighted message is kept;
			// otherwise the first item is highlighted, but only while a ChattingMainFragment is
			// the parent.
			selectMessage(adapter, selectedMessageId);
		}
		else if ("P324".equals(pid)) { // 통합검색용 방 조회
			// Results of the typed room search made for normal and favorites chats; the handling
			// mirrors the message branch, with room selection instead of message highlight.
			ChatRoomSearchTypeRequest dataRequest = (ChatRoomSearchTypeRequest) request;
			ChattingRoomPageResponse dataResponse = (ChattingRoomPageResponse) response;

			if (searchAdapter == null || !(searchAdapter instanceof ChattingRoomAdapter)) {
				initRoomAdapter();
			}
			ChattingRoomSearchAdapter selectedAdapter = (ChattingRoomSearchAdapter) searchAdapter;
			String selectedRoomId = selectedAdapter == null ? null : selectedAdapter.getSelectedRoomId();

			ChattingRoomSearchAdapter adapter = (ChattingRoomSearchAdapter) searchAdapter;
			if (dataRequest.isInitialSearch()) {
				adapter.clear();
				selectedRoomId = null;
			}

			if (adapter != null) {
				adapter.setReverseOrder(dataResponse.hasMore());
			}
			adapter.addAll(dataResponse.getRoomList());
			adapter.notifyDataSetChanged();

			if (adapter.isEmpty()) {
				// 검색결과 없음.
				DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
				return;
			}
			selectRoom(adapter, selectedRoomId);
		}
		else if ("P061".equals(pid)) { // 프로젝트 채팅 목록 조회
			// Results of the project room search; this request reports its first-page flag through
			// `isInitial()` and not `isInitialSearch()`.
			ChatRoomSearchRequest dataRequest = (ChatRoomSearchRequest) request;
			ChattingRoomListResponse dataResponse = (ChattingRoomListResponse) response;

			if (searchAdapter == null || !(searchAdapter instanceof ChattingRoomAdapter)) {
				initRoomAdapter();
			}
			ChattingRoomSearchAdapter selectedAdapter = (ChattingRoomSearchAdapter) searchAdapter;
			String selectedRoomId = selectedAdapter == null ? null : selectedAdapter.getSelectedRoomId();

			ChattingRoomSearchAdapter adapter = (ChattingRoomSearchAdapter) searchAdapter;
			if (dataRequest.isInitial()) {
				adapter.clear();
				selectedRoomId = null;
			}

			if (adapter != null) {
				adapter.setReverseOrder(dataResponse.hasMore());
			}
			adapter.addAll(dataResponse.getRoomList());
			adapter.notifyDataSetChanged();

			if (adapter.isEmpty()) {
				// 검색결과 없음.
				DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
				return;
			}

			selectRoom(adapter, selectedRoomId);
		}
		else if ("P168".equals(pid)) { // 채팅방 정보 조회
			// Answer to a room-info sync request. The payload set when the request was made
			// decides the action: a message opens the room at that message, an MQTT update
			// refreshes the room, a Long opens the room at that time, and no payload refreshes the
			// room if it is listed.
			ChatMessageSyncRequest dataRequest = (ChatMessageSyncRequest) request;
			ChattingRoomInfoResponse dataResponse = (ChattingRoomInfoResponse) response;
			final String roomId = dataRequest == null ? null : dataRequest.getRoomId();
			if ((roomId == null) || (roomId.length() == 0)) {
				AppLog.debug(TAG, "roomId wrong~! (roomId : " + roomId + ")");
				return;
			}

			ChattingMessageInfo message = null;
			Object payload = dataRequest == null ? null : dataRequest.getPayload();
			MQTTDataResponse mqttData = null;
			long focusTime = 0L;
			if (payload != null) {
				if (payload instanceof ChattingMessageInfo) {
					// 검색한 채팅 메시지가 있는 케이스
					message = (ChattingMessageInfo) payload;
				}
				else if (payload instanceof MQTTDataResponse) {
					// 데이터 갱신
					mqttData = (MQTTDataResponse) payload;
				}
				else if (payload instanceof Long) {
					// 지정된 시간대로 이동하는 케이스
					focusTime = (Long) payload;
				}
			}
			ChattingRoomInfo roomInfo = dataResponse.getRoomInfo();
			if (roomInfo == null) {
				// 채팅방을 찾을 수 없음
				return;
			}
			// 검색한 채팅 메시지가 있는 케이스
			if (message != null) {
				// 대화방 목록으로 검색한 케이스
				boolean isRoomSearching = false;
				// In room results, a message from a room other than the selected one only
				// refreshes that room's entry. Otherwise, and in message results, the room opens
				// at the message.
				if (searchAdapter != null && searchAdapter instanceof ChattingRoomAdapter) {
					isRoomSearching = !roomId.equals(((ChattingRoomAdapter) searchAdapter).getSelectedRoomId());
				}
				if (isRoomSearching) {
					updateRoomPin(roomInfo, true);
				}
				else {
					// 검색한 메시지로 이동.
					showRoomWithMessage(roomInfo, (ChattingMessageInfo) payload);
				}
			}
			else if (mqttData != null) { // 데이터 갱신
				onMqttRoomUpdate(mqttData, roomInfo);
			}
			else if (focusTime != 0L) { // 이동할 메시지 시간대 검색
				showRoomAt(roomInfo, focusTime);
			}
			else { // 검색한 채팅 메시지가 없는 케이스
				// With no payload, a room that is listed has its entry refreshed through
				// `updateRoomPin`.
				ChattingRoomAdapter adapter = (ChattingRoomAdapter) searchAdapter;
				if (adapter.containsRoom(roomId)) {
					updateRoomPin(roomInfo, true);
				}
			}
		}
	}

	@Override
	public void appendRoomList(List<ChattingRoomInfo> list) {
		// nothing to do...
	}

	@Override
	public void onRequestError(BaseRequest request, GatewayResponse response) {
		// Stops the spinners first and then leaves the error handling to the base class, with this
		// fragment as the target.
		if (swipeListView.isRefreshing()) {
			swipeListView.stopRefresh();
		}
		hideProgress(true);

		super.handleResponseWithFragment(request, response, this);
	}

	@Override
	public void setRoomList(List<ChattingRoomInfo> roomList) {
		// nothing to do...
	}

	@Override
	public void openRoom(ChattingRoomInfo roomInfo, PushTalk pushTalk, boolean forceShow) {
		// nothing to do...
	}

	@Override
	public void loadMoreRooms() {
		// nothing to do...
	}

	@Override
	public void onRoomsLoaded() {
		// nothing to do...
	}

	@Override
	public void onMqttRoomsUpdate(MQTTDataResponse dataResponse, List<?> updatedRoomList) {
		// nothing to do..
	}

	@Override
	public void onMqttRoomUpdate(MQTTDataResponse dataResponse, ChattingRoomInfo updatedRoom) {
		// MQTT room events are filtered by chat type: normal chats skip project rooms and project
		// chats skip the others. For `FAVORITES_CHAT` every room type passes, and all changes go
		// through `updateRoomPin` or `removeRoom`, which ignore rooms not in the results.
		String myEmpSeq = nextSContext == null ? null : nextSContext.getEmpSeq();
		if (dataResponse == null) {
			return;
		}
		if (dataResponse.getMqttType() == null) {
			return;
		}

		switch (dataResponse.getMqttType()) {
			case CHAT_ROOM_LIST_TYPE: {
				if (updatedRoom == null) {
					return;
				}
				if (myEmpSeq == null) {
					return;
				}
				if (chatRoomType == RequestChatRoomType.NORMAL_CHAT && updatedRoom.getRoomType() == ChatRoomType.PROJECT) {
					// 현황에서 프로젝트 방은 다루지 않는다.
					return;
				}
				if (chatRoomType == RequestChatRoomType.PROJECT_CHAT && updatedRoom.getRoomType() != ChatRoomType.PROJECT) {
					// 현황에서 일반채팅/즐겨찾기 방은 다루지 않는다.
					return;
				}

				NotiChatRoomListResponse chatRoomData = (NotiChatRoomListResponse) dataResponse;
				ChatRoomType type = chatRoomData.getRoomType();
				List<ChattingRoomParticipantInfo> listParticipantInfo = chatRoomData.getListParticipantInfo();

				if (chatRoomData.getSubType() == null) {
					return;
				}

				switch (chatRoomData.getSubType()) {
					case ROOM_INVITE: { // 대화 상대 추가
						// 본인이 추가된 경우인지 확인
						if (!chatRoomData.isIncludeListParticipantInfo(myEmpSeq)) {
							return;
						}
						if (listParticipantInfo != null && !listParticipantInfo.isEmpty()) {
							updatedRoom.setListParticipantInfo(listParticipantInfo);
							updateRoomPin(updatedRoom, true);
						}
						break;
					}
					case ROOM_OUT: { // 대화 상대 나가기
						String outEmpSeq = chatRoomData.getOutEmpSeq();
						// `myEmpSeq` is known to be non-null here. The event is skipped unless the
						// user is the one leaving or is still listed as a participant.
						if (!myEmpSeq.equals(outEmpSeq) && !chatRoomData.isIncludeListParticipantInfo(myEmpSeq)) {
							return;
						}
						if (outEmpSeq != null && outEmpSeq.equals(myEmpSeq)) { // 본인이 나갔을 경우는 방 삭제해줌.
							removeRoom(updatedRoom);
						}
						else {
							// 1:1 대화에서는 불필요
							if (type == ChatRoomType.NORMAL_ONE_TO_ONE) {
								return;
							}
							if (listParticipantInfo != null && !listParticipantInfo.isEmpty()) {
								updatedRoom.setListParticipantInfo(listParticipantInfo);
								updateRoomPin(updatedRoom, true);
							}
						}
						break;
					}
				}
				break;
			}
			case USER_SYNC_TYPE: {
				if (updatedRoom == null) {
					return;
				}
				if (chatRoomType == RequestChatRoomType.NORMAL_CHAT && updatedRoom.getRoomType() == ChatRoomType.PROJECT) {
					// 현황에서 프로젝트 방은 다루지 않는다.
					return;
				}
				if (chatRoomType == RequestChatRoomType.PROJECT_CHAT && updatedRoom.getRoomType() != ChatRoomType.PROJECT) {
					// 현황에서 일반채팅/즐겨찾기 방은 다루지 않는다.
					return;
				}

				NotiUserSyncResponse userSyncData = (NotiUserSyncResponse) dataResponse;

				if (userSyncData.getSubType() == null) {
					return;
				}

				switch (userSyncData.getSubType()) {
					// Each user-sync subtype copies its changed field (alarm, favourite or title)
					// onto the room when it has one, then refreshes the entry through
					// `updateRoomPin`, which also re-sorts.
					case CHAT_DELETE_ALL: // 채팅방 삭제 (나가기)
					case CHAT_DELETE: { // 채팅방 삭제
						// 방 정보를 새로 갱신한다.
						updateRoomPin(updatedRoom, true);
						break;
					}
					case CHAT_READ: { // 채팅방 읽음.
						updateRoomPin(updatedRoom, true);
						break;
					}
					case CHAT_ALAM_YN: { // 채팅방 알람
						if (updatedRoom == null) {
							return;
						}
						updatedRoom.setRoomAlarmYn(userSyncData.isRoomAlarmYn());
						updateRoomPin(updatedRoom, true);
						break;
					}
					case CHAT_MARK_YN: { // 채팅방 즐겨찾기
						if (updatedRoom == null) {
							return;
						}
						updatedRoom.setMarkYn(userSyncData.isRoomMarkYn());
						updateRoomPin(updatedRoom, true);
						break;
					}
					case CHAT_ROOM_TITLE: { // 채팅방 이름 변경
						if (updatedRoom == null) {
							return;
						}
						updatedRoom.setRoomTitle(userSyncData.getRoomTitle());
						updateRoomPin(updatedRoom, true);
						break;
					}
				}
				break;
			}
		}

	}

	@Override
	public void onMqttPushMessage(PushMessageData data) {
		// The base class handles the push first. Here only TALK events for a room in the current
		// room results lead to `requestNewRoom`, and only while this fragment is visible.
		super.onMqttPushMessage(data);
		if (data == null) {
			return;
		}

		EventType eventType = data.getEventType();
		if (EventType.TALK != eventType) {
			return;
		}

		// 해당 화면이 active 중일 때 이벤트 채팅만 처리한다.
		if (!isVisible()) {
			return;
		}
		if (searchAdapter == null) {
			return;
		}

		BasePushData pushData = data.getPushData();
		if (pushData == null) {
			return;
		}
		PushTalk pushTalk = (PushTalk) pushData;
		RequestChatRoomType roomType = RequestChatRoomType.stringToRequestChatRoomType(pushTalk.getRoomType());
		// A push whose room type does not match the screen is dropped; for favorites screens no
		// room type is filtered.
		if (chatRoomType == RequestChatRoomType.NORMAL_CHAT && roomType == RequestChatRoomType.PROJECT_CHAT) {
			// 일반/즐겨찾기 채팅 화면에서는 프로젝트 채팅 푸시 메시지를 다루지 않는다.
			return;
		}
		if (chatRoomType == RequestChatRoomType.PROJECT_CHAT && roomType != RequestChatRoomType.PROJECT_CHAT) {
			// 프로젝트 채팅 화면에서는 일반/즐겨찾기 채팅 푸시 메시지를 다루지 않는다.
			return;
		}
		if (searchAdapter != null && !(searchAdapter instanceof ChattingRoomAdapter)) {
			return;
		}
		if (!((ChattingRoomAdapter) searchAdapter).containsRoom(pushTalk.getRoomId())) {
			return;
		}
		String roomId = pushTalk.getRoomId();
		requestNewRoom(roomId);
	}

	/**
	 * Room adapter whose selection opens the room without a target message.
	 */
	class ChattingRoomSearchAdapter extends ChattingRoomAdapter {
		ChattingRoomSearchAdapter(Context context, NextSContext nextSContext, RequestChatRoomType chatRoomType, int layoutId, List<ChattingRoomInfo> roomList) {
			super(context, nextSContext, chatRoomType, layoutId, roomList);
		}

		@Override
		public void onRoomSelected(ChattingRoomInfo chatRoomInfo, PushTalk token) {
			if (chatRoomInfo == null) {
				return;
			}
			showRoomWithMessage(chatRoomInfo, null);
		}
	}

	/**
	 * Message adapter whose highlight starts a sync request; the sync response then opens the room
	 * at that message.
	 */
	class ChattingMessageSearchAdapter extends ChattingMessageAdapter {
		ChattingMessageSearchAdapter(Context context, NextSContext nextSContext, int layoutId, List<ChattingMessageInfo> MessageList) {
			super(context, nextSContext, layoutId, MessageList);
		}

		@Override
		public void onHighlighted(ChattingMessageInfo highlighted) {
			if (highlighted == null) {
				return;
			}
			syncMessage(highlighted);
		}
	}

	/**
	 * Under any parent other than `ChattingMainFragment`, this highlights nothing, not even a
	 * previous highlight still in the list.
	 */
	private void selectMessage(ChattingMessageAdapter adapter, String preSelectId) {
		if (adapter == null) {
			return;
		}

		// The previously highlighted message is kept if it is still in the new results; otherwise
		// the first item is highlighted, and only when the main fragment is the parent.
		ChattingMessageInfo selectedMessage = preSelectId == null ? null : adapter.getMessage(preSelectId);

		Fragment parentFragment = getParentFragment();
		if (parentFragment == null) {
			return;
		}
		if (parentFragment instanceof ChattingMainFragment) {
			if (selectedMessage == null) {
				if (!adapter.isEmpty()) {
					selectedMessage = adapter.getItem(0);
				}
			}
			adapter.highlightMessage(selectedMessage);
		}
	}

	/**
	 * Works like `selectMessage` for rooms. The room is kept if still listed, otherwise the first
	 * room is used, and selecting opens it through `onRoomSelected`.
	 */
	private void selectRoom(ChattingRoomAdapter adapter, String preSelectId) {
		if (adapter == null) {
			return;
		}
		ChattingRoomInfo selectedRoom = preSelectId == null ? null : adapter.getRoom(preSelectId);

		Fragment parentFragment = getParentFragment();
		if (parentFragment == null) {
			return;
		}
		if (parentFragment instanceof ChattingMainFragment) {
			if (selectedRoom == null) {
				if (!adapter.isEmpty()) {
					selectedRoom = adapter.getItem(0);
				}
			}
			adapter.selectRoom(selectedRoom, null);
		}
	}

	/**
	 * 채팅방 요소를 일치화 시킨다.
	 * @param chatMessageInfo
	 */
	private void syncMessage(ChattingMessageInfo chatMessageInfo) {
		// Requests current room info with the message as payload; the P168 branch of
		// `onRequestSuccess` opens the room at that message. A message without a room id is
		// ignored.
		String roomId = chatMessageInfo == null ? null : chatMessageInfo.getRoomId();
		if (roomId == null || roomId.length() == 0) {
			return;
		}
		ChatMessageSyncRequest request = new ChatMessageSyncRequest(nextSContext, chatMessageInfo.getRoomId());
		request.setPayload(chatMessageInfo);
		requestWithProgress(request);
	}

	/**
	 * 특정 시간대에 해당하는 채팅방 요소를 일치화시킨다.
	 * @param roomId
	 * @param appointmentTime
	 */
	private void syncMessageAt(String roomId, long appointmentTime) {
		// The time is boxed as a Long payload, and the P168 branch opens the room at that time
		// when the payload is a Long.
		if (roomId == null || roomId.length() == 0) {
			return;
		}
		ChatMessageSyncRequest request = new ChatMessageSyncRequest(nextSContext, roomId);
		request.setPayload(Long.valueOf(appointmentTime));
		requestWithProgress(request);
	}

	/**
	 * 지정된 시간대의 메시지를 보여준다.
	 * @param roomInfo 채팅방 정보
	 * @param time 메시지 시간대
	 */
	private void showRoomAt(ChattingRoomInfo roomInfo, long time) {
		// Focus is read before opening, so the query field can take focus back if it had it.
		boolean isQueryAreaFocused = searchEditBox != null ? searchEditBox.getEmployeeNameCompletionView().isFocused() : false;

		if (roomInfo == null) {
			return;
		}
		Fragment parentFragment = getParentFragment();
		if (parentFragment == null) {
			return;
		}
		if (parentFragment instanceof ChattingMainFragment) { // ChattingRoomFragment
			// Under the main fragment, opening needs its current child fragment and uses the main
			// fragment's room type; under the detail fragment, this fragment's own type is used.
			ChattingMainFragment roomFragment = (ChattingMainFragment) getParentFragment();
			if (roomFragment.getCurrentFragment() == null) {
				return;
			}

			openChatRoomAt(roomFragment.getChatRoomType(), roomInfo, time);
		}
		else if (parentFragment instanceof ChattingDetailFragment) { // ChattingDetailFragment
			openChatRoomAt(chatRoomType, roomInfo, time);
		}
		if (isQueryAreaFocused) {
			if (searchEditBox != null) {
				searchEditBox.getEmployeeNameCompletionView().requestFocus();
			}
		}

	}

	/**
	 * 채팅방의 특정 메시지를 보여준다.
	 * @param chattingRoom
	 * @param selectedMessage
	 */
	private void showRoomWithMessage(ChattingRoomInfo chattingRoom, ChattingMessageInfo selectedMessage) {
		// Same flow as `showRoomAt`; a null message opens the room without a target message, which
		// is how room results are opened.
		boolean isQueryAreaFocused = searchEditBox != null ? searchEditBox.getEmployeeNameCompletionView().isFocused() : false;

		if (chattingRoom == null) {
			return;
		}
		Fragment parentFragment = getParentFragment();
		if (parentFragment == null) {
			return;
		}
		if (parentFragment instanceof ChattingMainFragment) { // ChattingRoomFragment
			ChattingMainFragment roomFragment = (ChattingMainFragment) getParentFragment();
			if (roomFragment.getCurrentFragment() == null) {
				return;
			}

			openChatRoomWithMessage(roomFragment.getChatRoomType(), chattingRoom, selectedMessage, null);
		}
		else if (parentFragment instanceof ChattingDetailFragment) { // ChattingDetailFragment
			openChatRoomWithMessage(chatRoomType, chattingRoom, selectedMessage, null);
		}
		if (isQueryAreaFocused) {
			if (searchEditBox != null) {
				searchEditBox.getEmployeeNameCompletionView().requestFocus();
			}
		}
	}

}
