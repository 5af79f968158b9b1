/*
 * Lets the user search chats, either for rooms by name or for messages by content, file name,
 * sender or receiver, and shows the results in a swipe list that can page further. Intent extras
 * set the room type, an optional room to search within, and whether a picked result goes back to
 * the caller or opens as a chatting room. Picking a tab in the search group sets searchType, swaps
 * in a fresh room or message adapter, and carries the previous text or employee over to the new
 * tab. Submitting text, picking an employee, refresh and load-more all reach performSearch or
 * loadMoreResults, which build a request through createSearchRequest and send it with
 * sendUniqueRequest. onRequestSuccess routes each response by its request pid: search pages fill
 * the adapter and store whether more pages exist, and a sync response opens the room at the chosen
 * message.
 */
package com.ixriren.bizbox.next.tab.chatting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.chatting.adapter.ChattingMessageAdapter;
import com.ixriren.bizbox.next.tab.chatting.adapter.ChattingRoomAdapter;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingSearchType;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.request.ChatMessageSearchRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ChatMessageSyncRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ChatRoomSearchRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ChatRoomSearchTypeRequest;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingMessagePageResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomInfoResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomListResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomPageResponse;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.adapter.EmployeeSearchAdapter;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.view.EmployeeNameCompletionView;
import com.ixriren.bizbox.next.tab.push.data.PushTalk;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ChattingRoomSearchActivity extends BaseContentActivity {
	
	/**
	 * The value is a string turned into a RequestChatRoomType by stringToRequestChatRoomType; if
	 * that yields null, onCreate finishes the activity without building any views.
	 */
	public static final String EXTRA_REQUEST_CHAT_TYPE = "extra_request_chat_type";
	/**
	 * When non-empty, the room-name tab is hidden, the id is passed to every message search
	 * request, and opening a room from a synced message adds extra_is_search_in_room.
	 */
	public static final String EXTRA_REQUEST_ROOM_ID = "extra_request_room_id";
	/**
	 * a value is not {@code null}, it'll return the search result.<br/>
	 * and an value is type of {@code Boolean}
	 */
	public static final String EXTRA_IS_RETURN_SEARCH_RESULT = "extra_is_return_search_result";

	private static final String TAG = ChattingRoomSearchActivity.class.getSimpleName();
	/** 데이터 요청 시 페이지 당 건수. */
	private static final int PAGE_SIZE = 30;
	
	/**
	 * Room result adapter whose selection either hands the room back to the caller or starts
	 * ACTION_CHATTING_ROOM, depending on returnSearchResult.
	 */
	class RoomResultAdapter extends ChattingRoomAdapter {
		
		RoomResultAdapter(Context context, NextSContext s, RequestChatRoomType requestChatRoomType, int layoutResId,
				List<ChattingRoomInfo> items) {
			super(context, s, requestChatRoomType, layoutResId, items);
		}

		@Override
		public void onRoomSelected(final ChattingRoomInfo room, PushTalk pushTalk) {
			if (room == null) {
				return;
			}
			// The push data is serialized to JSON; if serialization throws, the stack trace is
			// printed and the room is still delivered, only without redirect_data.
			String pushTalkData = null;
			try {
				if (pushTalk != null) {
					pushTalkData = JsonUtils.toJson(pushTalk);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// In return mode the activity finishes with RESULT_OK; otherwise it stays open beneath
			// the newly started room screen.
			if (returnSearchResult) {
				final Intent result = new Intent();
				result.putExtra("extra_selected_chat_room_info", room);
				if (pushTalkData != null) {
					result.putExtra("redirect_data", pushTalkData);
				}
				// The caller reads extra_selected_chat_room_info from the result.
				setResult(RESULT_OK, result);
				finish();
			} else {
				
				Intent intent = new Intent(IntentActions.ACTION_CHATTING_ROOM);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("extra_selected_chat_room_info", room);
				if (pushTalkData != null) {
					intent.putExtra("redirect_data", pushTalkData);
				}
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Message result adapter: highlighting a message either returns it to the caller or first
	 * syncs the message's room on the server before opening it.
	 */
	class MessageResultAdapter extends ChattingMessageAdapter {
		
		MessageResultAdapter(Context context, NextSContext s, int layoutResId, List<ChattingMessageInfo> data) {
			super(context, s, layoutResId, data);
		}

		@Override
		public void onHighlighted(ChattingMessageInfo m) {
			if (m == null) {
				return;
			}
			if (returnSearchResult) {
				final Intent result = new Intent();
				result.putExtra("extra_search_chat_message_info", m);
				setResult(RESULT_OK, result);
				finish();
			} else {
				// The message is attached as the request payload so that the P168 branch of
				// onRequestSuccess can read it back and open the room positioned at that message.
				final ChatMessageSyncRequest synchRequest = new ChatMessageSyncRequest(ChattingRoomSearchActivity.this.sContext, m.getRoomId());
				synchRequest.setPayload(m);
				sendUniqueRequest(synchRequest);
			}
		}
	}
	
	/**
	 * Replaced by a new empty instance on every tab change. Its concrete type decides which
	 * response branches accept data, and its reverse-order flag is reused to record whether the
	 * server reported more pages.
	 */
	private BaseListAdapter<?> resultAdapter = null;
	
	/**
	 * 현재 수행 중인 검색 문자열
	 * @see #searchTriggered
	 */
	private String searchWord = null;
	
	/**
	 * 현재 수행 중인 검색 키워드로 선택한 직원
	 * @see #searchTriggered
	 */
	private EmployeeInfo selectedEmployee = null;
	
	/** the previous search target (a word or an employee) */
	private Object previousSearchTarget = null;
	
	/** 채팅방 형태 */
	private RequestChatRoomType roomType = RequestChatRoomType.NORMAL_CHAT;
	/**<p>
	 * 검색 타입
	 * </p><p>
	 * <em>NOTE:</em> Default value is {@link ChattingSearchType#SEARCH_CONTENT}
	 * </p>
	 */
	private ChattingSearchType searchType = ChattingSearchType.SEARCH_CONTENT;
	
	/** 방 ID */
	private String roomId = null;

	/**
	 * 현재 수행한 검색 문자열의 셋트 여부
	 * @see #searchWord
	 */
	private boolean searchTriggered = false;

	/**
	 * {@link #EXTRA_IS_RETURN_SEARCH_RESULT} a value is not {@code null}, it'll return the search result.<br/>
	 * and an value is type of {@code Boolean}
	 */
	private boolean returnSearchResult = false;

	/********** Widgets (begin) ***********/
	private EmployeeNameSearchEditClearTextBox searchTextBox = null;
	/**
	 * Pull-to-refresh state on this list is stopped on both request success and request error.
	 */
	private CommonSwipeListView resultListView = null;
	/********** Widgets (end) *************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatting_room_search);

		// If the session check fails, onCreate returns before initViews, so no listeners or
		// widgets are set up.
		if (!((BizboxNextApplication)getApplicationContext()).checkSessionData(this)) {
			return;
		}

		// 구글 애널리틱스
		BizboxNextApplication.trackScreen(getString(R.string.analytics_chat_search));

		// 필요 데이터 세팅
		Intent dataIntent = getIntent();
		// Each extra is read only when present; otherwise the defaults hold: not returning
		// results, NORMAL_CHAT, and no room id.
		if (dataIntent != null) {
			if (dataIntent.hasExtra(EXTRA_IS_RETURN_SEARCH_RESULT)) {
				returnSearchResult = dataIntent.getBooleanExtra(EXTRA_IS_RETURN_SEARCH_RESULT, false);
			}
			if (dataIntent.hasExtra(EXTRA_REQUEST_CHAT_TYPE)) {
				roomType = RequestChatRoomType.stringToRequestChatRoomType(dataIntent.getStringExtra(EXTRA_REQUEST_CHAT_TYPE));
			}
			if (dataIntent.hasExtra(EXTRA_REQUEST_ROOM_ID)) {
				roomId = dataIntent.getStringExtra(EXTRA_REQUEST_ROOM_ID);
			}
		}
		
		if (roomType == null) {
			finish();
			return ;
		}
		
		// After this call searchTextBox and resultListView are non-null and the group listener is
		// registered, which the tab check at the end relies on.
		initViews();
		
		GroupLinearLayout searchTab = (GroupLinearLayout) findViewById(R.id.gll_search_tab);
		View searchRoomNameLayout = searchTab.findViewById(R.id.ll_search_room_name);
		// 검색 구분 변경
		TextView searchRoomNameTextView = (TextView) searchRoomNameLayout.findViewById(R.id.tv_search_room_name);
		// Room-name tab visibility: for normal and favorite rooms it is shown only when the
		// session supports protocol "P330" and no room id was given; for project rooms it is shown
		// whenever no room id was given. For example, NORMAL_CHAT with a room id hides it.
		switch (roomType) {
		case NORMAL_CHAT:
		case FAVORITES_CHAT:
			searchRoomNameTextView.setText(R.string.chatting_normal_name);
			if (sContext.isProtocolUrl("P330")) {
				if (roomId == null || roomId.length() <= 0) {
					searchRoomNameLayout.setVisibility(View.VISIBLE);
				} else {
					searchRoomNameLayout.setVisibility(View.GONE);
				}
			} else {
				searchRoomNameLayout.setVisibility(View.GONE);
			}
			break;
		case PROJECT_CHAT:
			searchRoomNameTextView.setText(R.string.chatting_project_name);
			if (roomId == null || roomId.length() <= 0) {
				searchRoomNameLayout.setVisibility(View.VISIBLE);
			} else {
				searchRoomNameLayout.setVisibility(View.GONE);
			}
			break;
		default :
			break;
		}
		
		// Checking the sender tab runs onGroupChecked, which sets the initial searchType and
		// builds the first adapter. This must happen after initViews has registered
		// that listener.
		searchTab.setCheckViewById(R.id.ll_search_sender);
	}
	
	/**
	 * clears the search text, the selected employee and the results
	 */
	private void clearSearch() {
		// Guards against a call before initViews. Unlike the clear-button handler, this also
		// empties the results and resets searchTriggered, but leaves previousSearchTarget alone.
		if (this.searchTextBox == null) {
			return ;
		}
		searchTextBox.resetCompletionView();
		searchWord = null;
		selectedEmployee = null;
		if (resultAdapter != null) {
			resultAdapter.clear();
		}
		searchTriggered = false;
	}
	
	private void initViews() {
		searchTextBox = (EmployeeNameSearchEditClearTextBox) findViewById(R.id.tv_search_word);
		searchTextBox.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);
		EmployeeSearchAdapter adapter = new EmployeeSearchAdapter(this, R.layout.view_list_realtime_search_emp_layout);
		adapter.setSessionContext(sContext);
		searchTextBox.setEmployeeNameFilteredArrayAdapter(adapter);
		// Clearing the box forgets the word, the employee and previousSearchTarget, so the next
		// tab change starts from whatever text is then in the box.
		searchTextBox.setOnEmployeeNameSearchEditClearTextBox(new EmployeeNameSearchEditClearTextBox.OnClearTextListener() {
			
			@Override
			public void onClearClicked() {
				searchWord = null;
				selectedEmployee = null;
				previousSearchTarget = null;
			}

			@Override
			public void onSearchAction(int actionCode) {
				switch (actionCode) {
				// The typed text is trimmed before the search is made.
				case EditorInfo.IME_ACTION_SEARCH :
					// searchTriggered must be set first; performSearch returns at once while it is
					// false.
					searchTriggered = true;
					searchWord = searchTextBox.getTextString();
					if (searchWord != null) {
						searchWord = searchWord.trim();
					}
					// In sender or receiver tabs, submitting text alone sends nothing, because
					// performSearch also needs a selectedEmployee with a non-empty eid.
					performSearch(searchType, searchWord, selectedEmployee);
					break;
				default :
					break;
				}
				
			}

			@Override
			public void onSearchTextChanged(CharSequence sourceText, int start, int before, int count) {
				
			}
		});
		searchTextBox.setOnEditTextClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only in person tabs does a tap on the box drop the current token and selection,
				// so a new employee can be picked.
				if (!isPersonSearch(searchType)) {
					return ;
				}
				
				searchTextBox.resetCompletionView();
				searchWord = null;
				selectedEmployee = null;
				previousSearchTarget = null;
			}
		});
		searchTextBox.setOnEmployeeNameDialogItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An employee picked from the dropdown becomes the selection and is searched at
				// once, with searchWord left unchanged.
				if (!isPersonSearch(searchType)) {
					return ;
				}
				
				EmployeeSearchAdapter adapter = searchTextBox.getEmployeeNameFilteredArrayAdapter();
				if (adapter == null) {
					return ;
				}
				final EmployeeInfo emp = adapter.getItem(position);
				if (emp == null) {
					return ;
				}
				selectedEmployee = emp;
				searchTriggered = true;
				performSearch(searchType, searchWord, selectedEmployee);
			}
		});
		searchTextBox.setOnEmployeeNameCompletionViewListener(new EmployeeNameCompletionView.OnEmployeeNameCompletionViewListener() {
			
			@Override
			public boolean onEmployeeSelected(EmployeeInfo emp) {
				if (!isPersonSearch(searchType)) {
					return false;
				}
				
				// A null employee is consumed without searching; returning false in non-person
				// tabs leaves the event to the view.
				if (emp == null) {
					// consume this event.
					return true;
				}
				selectedEmployee = emp;
				searchTriggered = true;
				performSearch(searchType, searchWord, selectedEmployee);
				return true;
			}
		});
		
		resultListView = (CommonSwipeListView) findViewById(R.id.lv_search_result);
		resultListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			
			@Override
			public void onRefresh() {
				// Reruns the first page. If no employee is selected, the loop stops at the first
				// token and ends the refresh spinner without searching. If a token matches the
				// selected eid, the search reruns as is; if no token matches, or there are no
				// tokens, the box text is cleared before searching.
				for (EmployeeInfo emp : searchTextBox.getEmployeeTokens()) {
					if (selectedEmployee == null) {
						resultListView.stopRefresh();
						return;
					}
					if (emp.getEid().equals(selectedEmployee.getEid())) {
						performSearch(searchType, searchWord, selectedEmployee);
						return;
					}
				}
				searchTextBox.setTextString("");
				performSearch(searchType, searchWord, selectedEmployee);
			}
			
			@Override
			public void onLoadMore() {
				// Load-more acts only while the adapter's reverse-order flag is set, which
				// onRequestSuccess copies from the last page's hasMore.
				if (resultAdapter != null && resultAdapter.isReverseOrder()) {
					for (EmployeeInfo emp : searchTextBox.getEmployeeTokens()) {
						if (selectedEmployee == null) {
							return;
						}
						if (emp.getEid().equals(selectedEmployee.getEid())) {
							loadMoreResults();
							return;
						}
					}
					searchTextBox.setTextString("");
					loadMoreResults();
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (resultAdapter == null) {
					return;
				}
				// Only room results react to row taps here; message rows are handled through
				// MessageResultAdapter.onHighlighted.
				if (resultAdapter instanceof RoomResultAdapter) {
					RoomResultAdapter adapter = (RoomResultAdapter) resultAdapter;
					final ChattingRoomInfo roomInfo = (ChattingRoomInfo) parent.getItemAtPosition(position);
					if (roomInfo == null) {
						return ;
					}
					adapter.selectRoom(roomInfo, null);
				}
			}
		});
		
		final GroupLinearLayout searchTab = (GroupLinearLayout) findViewById(R.id.gll_search_tab);
		searchTab.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			
			@Override
			public void onGroupChecked(ViewGroup group, View checkedView) {
				final String previousWord = searchWord;
				
				// 검색 구분 변경
				switch (checkedView.getId()) {
				// The room-name tab maps to a normal or project room-name search by roomType, and
				// favorites count as normal. For other room types searchType keeps its previous
				// value.
				case R.id.ll_search_room_name :
					switch (roomType) {
					case FAVORITES_CHAT:
					case NORMAL_CHAT:
						searchType = ChattingSearchType.SEARCH_NORMAL_ROOM_NAME;
						break;
					case PROJECT_CHAT :
						searchType = ChattingSearchType.SEARCH_PROJECT_ROOM_NAME;
						break;
					default :
						break;
					}
					break;
				case R.id.ll_search_sender :
					searchType = ChattingSearchType.SEARCH_SENDER;
					break;
				case R.id.ll_search_receiver :
					searchType = ChattingSearchType.SEARCH_RECEIVER;
					break;
				case R.id.ll_search_content :
					searchType = ChattingSearchType.SEARCH_CONTENT;
					break;
				case R.id.ll_search_filename :
					searchType = ChattingSearchType.SEARCH_FILENAME;
					break;
				default :
					break;
				}
				// 결과 화면 갱신
				if (isMessageSearch(searchType)) {
					showMessageAdapter();
				} else {
					showRoomAdapter();
				}
				
				
				// 결과 화면 초기화
				if (!resultAdapter.isEmpty()) {
					resultAdapter.clear();
					resultAdapter.notifyDataSetInvalidated();
				}
				
				searchTextBox.getEmployeeNameCompletionView();
				final boolean isPersonSearchType = isPersonSearch(searchType);
				// Chooses what to carry into the new tab. By default this is the box text, but it
				// becomes selectedEmployee when the last tab used tokens and an employee was
				// chosen.
				if (previousSearchTarget == null) {
					previousSearchTarget = searchTextBox.getTextString();
				} else if (searchTextBox.isLastUseTokenEditTextSelectTab()) {
					if (selectedEmployee != null) {
						previousSearchTarget = selectedEmployee;
					} else {
						previousSearchTarget = searchTextBox.getTextString();
					}
				} else {
					previousSearchTarget = searchTextBox.getTextString();
				}
				
				// Entering a person tab turns on real-time token mode with the completion view
				// disabled, and the current text becomes the carried target.
				if (isPersonSearchType) {
					if (!searchTextBox.isRealTimeSearchTokenMode()) {
						searchTextBox.setRealTimeSearchTokenMode(true);
						searchTextBox.setCompletionViewEnabled(false);
						if (searchTextBox.getTextString() != null) {
							previousSearchTarget = searchTextBox.getTextString();
						}
					}
					
				} else {
					// Leaving a person tab turns token mode off. An employee target is replaced by
					// text: the last token's name when the text starts with ",,", otherwise the
					// box text.
					if (searchTextBox.isRealTimeSearchTokenMode()) {
						searchTextBox.setRealTimeSearchTokenMode(false);
						searchTextBox.setCompletionViewEnabled(false);
						if (previousSearchTarget instanceof EmployeeInfo) {
							if (searchTextBox.getTextString().startsWith(",,")) {
								previousSearchTarget = searchTextBox.getEmployeeTokens().get(searchTextBox.getEmployeeTokens().size()-1).getEname();
							} else {
								previousSearchTarget = searchTextBox.getTextString();
							}
						}
					} else {
						if (searchTextBox.getTextString() != null) {
							previousSearchTarget = searchTextBox.getTextString();
						}
					}
				}
				
				// A string target becomes dropdown query text in person tabs without a search, and
				// in other tabs it is set as the box text and searched. For example, "report"
				// searched in the content tab is then searched as a file name after switching to
				// that tab.
				if (previousSearchTarget instanceof String) {
					final String stringTarget = (String) previousSearchTarget;
					if (isPersonSearchType) {
						searchWord = stringTarget;
						searchTextBox.setDropDownTextString(stringTarget);
					} else {
						searchTextBox.setTextString(stringTarget);
						searchWord = stringTarget;
						// This still sends nothing unless searchTriggered was set earlier, so
						// switching tabs before any search only moves the text.
						performSearch(searchType, searchWord, selectedEmployee);
					}
				} else if (previousSearchTarget instanceof EmployeeInfo) {
					final EmployeeInfo empTarget = (EmployeeInfo) previousSearchTarget;
					if (isPersonSearchType) {
						// The employee is reused for a search only if the last tab used tokens and
						// the token list is null or non-empty; otherwise any non-empty box text
						// moves into the dropdown query.
						if (searchTextBox.isLastUseTokenEditTextSelectTab()
								&& ((searchTextBox.getEmployeeTokens() == null) || (searchTextBox.getEmployeeTokens().size() != 0))) {
							selectedEmployee = empTarget;
							performSearch(searchType, searchWord, selectedEmployee);
						} else {
							final String newKey = searchTextBox.getTextString();
							if ((newKey != null) && (newKey.length() > 0)) {
								searchTextBox.setDropDownTextString(newKey);
								searchWord = newKey;
							}
						}
					} else {
						// Leaving a person tab turns the employee into a word search. For example,
						// an employee named Ann chosen as sender is then searched as the content
						// "Ann".
						searchTextBox.setTextString(empTarget.getEname());
						searchWord = empTarget.getEname();
						performSearch(searchType, searchWord, selectedEmployee);
					}
				}
				
				// Records whether this tab used tokens; the next onGroupChecked reads this back.
				searchTextBox.setLastUseTokenEditTextSelectTab(isPersonSearchType); 
			}
		});
	}
	
	/**
	 * True only for SEARCH_SENDER and SEARCH_RECEIVER, the tabs that search by an employee token
	 * instead of free text.
	 */
	private boolean isPersonSearch(ChattingSearchType searchType) {
		boolean isPersonSearch = false;
		switch (searchType) {
		case SEARCH_RECEIVER:
		case SEARCH_SENDER:
			isPersonSearch = true;
			break;
		default :
			break;
		}
		return isPersonSearch;
	}
	
	/**
	 * Sender, receiver, content and file-name searches are message searches; room-name types and
	 * any other value give false and use room requests.
	 */
	private boolean isMessageSearch(ChattingSearchType searchType) {
		boolean messageSearch = false;
		switch (searchType) {
		case SEARCH_FILENAME:
		case SEARCH_CONTENT:
		case SEARCH_RECEIVER:
		case SEARCH_SENDER:
			messageSearch = true;
			break;
		case SEARCH_NORMAL_ROOM_NAME:
		case SEARCH_PROJECT_ROOM_NAME:
		default :
			break;
		}
		return messageSearch;
	}
	
	/**
	 * The list view and resultAdapter end up sharing the same new instance, which replaces any
	 * previous adapter.
	 */
	private void showMessageAdapter() {
		final CommonSwipeListView swipeList = (CommonSwipeListView) findViewById(R.id.lv_search_result);
		List<ChattingMessageInfo> data = new ArrayList<>();
		resultAdapter = new MessageResultAdapter(ChattingRoomSearchActivity.this, sContext, R.layout.view_list_row_chatting_message, data);
		swipeList.setListAdapter(resultAdapter);
	}
	
	private void showRoomAdapter() {
		CommonSwipeListView swipeList = (CommonSwipeListView) findViewById(R.id.lv_search_result);
		List<ChattingRoomInfo> data = new ArrayList<>();
		resultAdapter = new RoomResultAdapter(ChattingRoomSearchActivity.this, sContext, roomType, R.layout.view_list_row_chatting_room, data);
		swipeList.setListAdapter(resultAdapter);
	}

	/**
	 * Delegates to onBackPressed, so this view and the system back key behave the same way.
	 */
	public void onClickBack(View v) {
		onBackPressed();
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		// The adapter is cleared after the base class's own teardown.
		if (resultAdapter != null) {
			resultAdapter.clear();
		}
	}
	
	/**
	 * perform search
	 * @param searchType
	 * @param searchWord
	 * @param selectedEmp
	 */
	public void performSearch(final ChattingSearchType searchType, final String searchWord, final EmployeeInfo selectedEmp) {
		// Always asks for the first page, with timestamp 0. Person searches need an employee with
		// a non-empty eid. If the completion view holds no token yet, the employee is added as one
		// and the request is sent from the token listener's onTokenAdded rather than directly.
		if (!searchTriggered) {
			return ;
		}
		if (searchType == null) {
			return ;
		}
		final boolean isMessageSearch = isMessageSearch(searchType);
		
		if (isMessageSearch) {
			// The adapter is null only before the first tab check has run; once it exists it is
			// kept here even if its type does not match searchType.
			if (resultAdapter == null) {
				showMessageAdapter();
			}
		} else {
			if (resultAdapter == null) {
				showRoomAdapter();
			}
		}
		
		if (isPersonSearch(searchType)) {
			String emptyId = null;
			if ((selectedEmp != null) && (selectedEmp.getEid() != null)) {
				emptyId = selectedEmp.getEid();
			}
			if ((emptyId == null) || (emptyId.length() == 0)) {
				return ;
			}
			if (searchTextBox.getEmployeeNameCompletionView().getObjects().isEmpty()) {
				searchTextBox.getEmployeeNameCompletionView().addObject(selectedEmp, selectedEmp.getEname());
				searchTextBox.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener() {
					
					@Override
					public void onTokenRemoved(Object token) {
					}
					
					@Override
					public void onTokenAdded(Object token) {
						if (token instanceof EmployeeInfo) {
							final List<EmployeeInfo> emps = new ArrayList<EmployeeInfo>();
							emps.add((EmployeeInfo) token);
							final BaseRequest request = createSearchRequest(isMessageSearch, 0, searchType, searchWord, emps);
							if (request != null) {
								sendUniqueRequest(request);
							}
						}
					}
				});
			} else {
				final List<EmployeeInfo> emps = new ArrayList<EmployeeInfo>();
				emps.add(selectedEmp);
				final BaseRequest request = createSearchRequest(isMessageSearch, 0, searchType, searchWord, emps);
				if (request != null) {
					sendUniqueRequest(request);
				}
			}
			
		} else {
			// An empty or null word sends nothing and returns before the keyboard is hidden.
			if ((searchWord == null) || (searchWord.length() == 0)) {
				return ;
			}
			
			// 텍스트 박스를 검색어로 설정 
			searchTextBox.setTextString(searchWord);
			
			final BaseRequest request = createSearchRequest(isMessageSearch, 0, searchType, searchWord, null);
			if (request != null) {
				sendUniqueRequest(request);
			}
		}
		
		// Reached only on paths that built a request, so every early return leaves the keyboard as
		// it was.
		KeyboardUtils.setSoftInputVisible(this, false, searchTextBox.getEmployeeNameCompletionView());
	}
	
	/**
	 * Message searches send ChatMessageSearchRequest with the room id, room type, search type,
	 * word and employees. Room searches use ChatRoomSearchRequest for project rooms and
	 * ChatRoomSearchTypeRequest otherwise. The timeStamp is 0 for a first page; for later pages it
	 * is the last shown item's timestamp.
	 */
	private BaseRequest createSearchRequest(boolean isMessageSearch, long timeStamp, ChattingSearchType searchType, String searchWord, List<EmployeeInfo> emps) {
		if (isMessageSearch) {
			return new ChatMessageSearchRequest(sContext, roomId, timeStamp, roomType, searchType, searchWord, emps, PAGE_SIZE);
		} else {
			return roomType == RequestChatRoomType.PROJECT_CHAT ?
					new ChatRoomSearchRequest(sContext, timeStamp, searchWord, PAGE_SIZE) :
						new ChatRoomSearchTypeRequest(sContext, roomType, timeStamp, searchWord, PAGE_SIZE);
		}
	}

	/**
	 * Paging cursor for loadMoreResults. It is overwritten only when a last item exists, and token
	 * listeners read it when they fire, not when they are created.
	 */
	long lastTimeStamp = 0;
	
	/**
	 * load more search result
	 */
	private void loadMoreResults() {
		// Mirrors performSearch but uses the fields instead of parameters and passes
		// lastTimeStamp. It needs the more-pages flag and at least one shown item, and it does not
		// check searchTriggered.
		if (resultAdapter == null) {
			return ;
		}
		if (!resultAdapter.isReverseOrder()) {
			return ;
		}
		
		if (resultAdapter.getLastItem() == null) {
			return ;
		}
		
		if (searchType == null) {
			return ;
		}
		
		final boolean isMessageSearch = isMessageSearch(searchType);
		
		if (isMessageSearch) {
			if (resultAdapter == null) {
				showMessageAdapter() ;
			}
			
			// The cast holds because onGroupChecked always changes searchType and the adapter type
			// together.
			final MessageResultAdapter messageResultAdapter = (MessageResultAdapter) resultAdapter;
			final ChattingMessageInfo lastData = (messageResultAdapter == null) ? null : messageResultAdapter.getLastItem();
			if (lastData != null) {
				// Message pages are keyed by getLongTimeStamp, while room pages are keyed by
				// getTimeStamp.
				lastTimeStamp = lastData.getLongTimeStamp();
			}
		} else {
			if (resultAdapter == null) {
				showRoomAdapter() ;
			}
			
			final RoomResultAdapter roomResultAdapter = (RoomResultAdapter) resultAdapter;
			final ChattingRoomInfo lastData = (roomResultAdapter == null) ?  null : roomResultAdapter.getLastItem();
			if (lastData != null) {
				lastTimeStamp = lastData.getTimeStamp();
			}
		}
		
		if (isPersonSearch(searchType)) {
			String emptyId = null;
			if ((selectedEmployee != null) && (selectedEmployee.getEid() != null)) {
				emptyId = selectedEmployee.getEid();
			}
			if ((emptyId == null) || (emptyId.length() == 0)) {
				return ;
			}
			if (searchTextBox.getEmployeeNameCompletionView().getObjects().isEmpty()) {
				searchTextBox.getEmployeeNameCompletionView().addObject(selectedEmployee, selectedEmployee.getEname());
				searchTextBox.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener() {
					
					@Override
					public void onTokenRemoved(Object token) {
					}
					
					@Override
					public void onTokenAdded(Object token) {
						if (token instanceof EmployeeInfo) {
							final List<EmployeeInfo> emps = new ArrayList<EmployeeInfo>();
							emps.add((EmployeeInfo) token);
							// lastTimeStamp is read when the token is added, so a later load may
							// already have changed it.
							final BaseRequest request = createSearchRequest(isMessageSearch, lastTimeStamp, searchType, searchWord, emps);
							if (request != null) {
								sendUniqueRequest(request);
							}
						}
					}
				});
			} else {
				final List<EmployeeInfo> emps = new ArrayList<EmployeeInfo>();
				emps.add(selectedEmployee);
				final BaseRequest request = createSearchRequest(isMessageSearch, lastTimeStamp, searchType, searchWord, emps);
				if (request != null) {
					sendUniqueRequest(request);
				}
			}
		} else {
			if ((searchWord == null) || (searchWord.length() == 0)) {
				return ;
			}
			
			// 텍스트 박스를 검색어로 설정 
			searchTextBox.setTextString(searchWord);
			
			final BaseRequest request = createSearchRequest(isMessageSearch, lastTimeStamp, searchType, searchWord, null);
			if (request != null) {
				sendUniqueRequest(request);
			}
		}
	}

	@Override
	protected void onRequestStarted(BaseRequest request) {
		showProgressIfActive(this);
	}
	
	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Ends any pull-to-refresh spinner before the response is handled.
		if (resultListView.isRefreshing()) {
			resultListView.stopRefresh();
		}
		reset(true);
		
		// Responses are routed by pid, and each branch casts the request and response to the pair
		// it handles: P059 message search, P324 typed room search, P061 project room search, P168
		// message sync.
		boolean isMessageSearch = "P059".equals(request.getPid());
		if (isMessageSearch) {
			ChatMessageSearchRequest searchRequest = (ChatMessageSearchRequest) request;
			ChattingMessagePageResponse messagePageResponse = (ChattingMessagePageResponse) response;
			if (resultAdapter == null) {
				showMessageAdapter();
			}
			// A response whose kind no longer matches the current adapter, for example after a tab
			// switch, is dropped.
			if (!(resultAdapter instanceof MessageResultAdapter)) {
				return;
			}
			MessageResultAdapter adapter = (MessageResultAdapter) resultAdapter;
			// A first-page response clears the list, while later pages append. hasMore is stored
			// in the reverse-order flag. For example, 30 results with hasMore true allow
			// load-more; a next page of 12 with hasMore false makes 42 and turns load-more off.
			if (searchRequest.isInitialSearch()) {
				adapter.clear();
			}
			if (resultAdapter != null) {
				resultAdapter.setReverseOrder(messagePageResponse.hasMore());
			}
			List<ChattingMessageInfo> list = messagePageResponse.getChatList();
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
			// The no-result dialog appears only when the whole list is empty, so an empty later
			// page after earlier results shows nothing.
			if (adapter.isEmpty()) {
				DialogHelper.showDialog(ChattingRoomSearchActivity.this, null, getString(R.string.no_result_search));
				return;
			}
		} else if ("P324".equals(request.getPid())) {
			ChatRoomSearchTypeRequest searchRequest = (ChatRoomSearchTypeRequest) request;
			ChattingRoomPageResponse roomPageResponse = (ChattingRoomPageResponse) response;
			if (resultAdapter == null) {
				showRoomAdapter();
			}
			
			if (!(resultAdapter instanceof RoomResultAdapter)) {
				return;
			}
			RoomResultAdapter adapter = (RoomResultAdapter) resultAdapter;
			if (searchRequest.isInitialSearch()) {
				adapter.clear();
			}
			if (resultAdapter != null) {
				resultAdapter.setReverseOrder(roomPageResponse.hasMore());
			}
			List<ChattingRoomInfo> list = roomPageResponse.getRoomList();
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
			
			if (adapter.isEmpty()) {
				DialogHelper.showDialog(ChattingRoomSearchActivity.this, null, getString(R.string.no_result_search));
				return;
			}
		} else if ("P061".equals(request.getPid())) {
			ChatRoomSearchRequest searchRequest = (ChatRoomSearchRequest) request;
			ChattingRoomListResponse roomListResponse = (ChattingRoomListResponse) response;
			if (resultAdapter == null) {
				showRoomAdapter();
			}
			if (!(resultAdapter instanceof RoomResultAdapter)) {
				return;
			}
			final RoomResultAdapter adapter = (RoomResultAdapter) resultAdapter;
			// This request type reports a first page through isInitial rather than
			// isInitialSearch.
			if (searchRequest.isInitial()) {
				adapter.clear();
			}
			if (resultAdapter != null) {
				resultAdapter.setReverseOrder(roomListResponse.hasMore());
			}
			final List<ChattingRoomInfo> list = roomListResponse.getRoomList();
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
			
			if (adapter.isEmpty()) {
				DialogHelper.showDialog(ChattingRoomSearchActivity.this, null, getString(R.string.no_result_search));
				return;
			}
		} else if ("P168".equals(request.getPid())) {
			ChatMessageSyncRequest messageSyncRequest = (ChatMessageSyncRequest) request;
			ChattingRoomInfoResponse roomInfoResponse = (ChattingRoomInfoResponse) response;
			// The room id comes from the sync request and must be non-empty. The highlighted
			// message payload is forwarded so the room opens at it.
			String roomId = (messageSyncRequest == null) ? null : messageSyncRequest.getRoomId();
			if ((roomId == null) || (roomId.length() == 0)) {
				AppLog.debug(TAG, "roomId wrong~! (roomId : "+roomId+")");
				return ;
			}
			ChattingMessageInfo nextSearchMessage = null;
			Object payload = messageSyncRequest.getPayload();
			if ((payload != null) && (payload instanceof ChattingMessageInfo)) {
				nextSearchMessage = (ChattingMessageInfo) payload;
			}
			
			final ChattingRoomInfo roomInfo = roomInfoResponse.getRoomInfo();
			if (roomInfo == null) {
				return ;
			}
			
			Intent intent = new Intent(IntentActions.ACTION_CHATTING_ROOM);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("extra_selected_chat_room_info", roomInfo);
			// This is null when the payload was missing or not a ChattingMessageInfo.
			intent.putExtra("extra_search_chat_message_info", nextSearchMessage);
			// The flag is set only when this activity was opened for a specific room, so the
			// opened room knows the search came from inside it.
			if ((this.roomId != null) && this.roomId.length() > 0) {
				intent.putExtra("extra_is_search_in_room", true);
			}
			startActivity(intent);
		}
	}
	
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Errors also stop the refresh spinner and call reset(true), as success does, before the
		// base class shows the error.
		if (resultListView.isRefreshing()) {
			resultListView.stopRefresh();
		}
		reset(true);
		super.showRequestError(request, response, ChattingRoomSearchActivity.this);
	}
}
