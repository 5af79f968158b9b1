/*
 * Drives one chat room screen. openRoom resets the adapter, and for a room that exists on the
 * server it asks for the room detail and the newest page of messages through loadMessages.
 * Scrolling to the top asks for older pages. Text, emoticons, local files and forwarded files all
 * go through send, which shows a temporary row, fires a request, then drops the row and reloads
 * newer messages when the answer comes. A room with the placeholder id queues its sends until the
 * create answer supplies a real id. Request answers and MQTT events arrive through the
 * BaseFragment callbacks and are dispatched by pid or sub type; they share roomInfo and
 * messageAdapter.
 */
package com.ixriren.bizbox.next.tab.chatting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.chatting.adapter.ChattingInteractiveAdapter;
import com.ixriren.bizbox.next.tab.chatting.adapter.EmoticonPagerAdapter;
import com.ixriren.bizbox.next.tab.chatting.data.ChatContentType;
import com.ixriren.bizbox.next.tab.chatting.data.ChatEmoticonInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ForwordSendChattingMessageInfo;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.SendChatCommonInfo;
import com.ixriren.bizbox.next.tab.chatting.data.SendChatForwordFile;
import com.ixriren.bizbox.next.tab.chatting.data.SendChatLocalUploadFile;
import com.ixriren.bizbox.next.tab.chatting.data.SendChatMessage;
import com.ixriren.bizbox.next.tab.chatting.filecollect.FileCollectMainActivity;
import com.ixriren.bizbox.next.tab.chatting.request.ChatListRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ChatRoomDeleteRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ChatRoomDetailRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ChatRoomTitleRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomAlarmRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomCreateRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomIdListRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomInRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomOutRequest;
import com.ixriren.bizbox.next.tab.chatting.request.SendChatMessageRequest;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingDeleteStatusResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingMessageResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomDetailResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomSummaryResponse;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.image.ForwardFileRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.FileSelectDialog;
import com.ixriren.bizbox.next.tab.dialog.ImageSelectDialog;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataType;
import com.ixriren.bizbox.next.tab.service.data.NotiChatRoomInChatMessageListResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.voice.VoiceRecorderActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 채팅방 화면 : the messages of one room, the input bar with its emoticon and attach panels, and
 * the room menu (members, invite, alarm, title, file collect, leave).
 */
public class ChattingRoomFragment extends BaseFragment {

	/** How a tap on a message is taken: normal, or picking messages to forward / delete. */
	public enum ChattingMode {NORMAL, FORWORD, DELETE}

	/** Placeholder id of a room that is not created on the server yet. */
	private static final String NEW_ROOM_ID = "NewRoomId";

	/** Messages asked for in one page. */
	private static final int PAGE_SIZE = 30;

	/**
	 * Request codes for startActivityForResult, switched on in onActivityResult2. Only
	 * REQUEST_FORWARD_ROOM has cleanup on a cancelled or empty result.
	 */
	private static final int REQUEST_IMAGE = 1;
	private static final int REQUEST_FILE = 2;
	private static final int REQUEST_VOICE = 3;
	private static final int REQUEST_INVITE = 4;
	private static final int REQUEST_MEMBERS = 5;
	private static final int REQUEST_FORWARD_ROOM = 6;

	/**
	 * Item ids for the room option menu. The click listener reads them back from the clicked
	 * view's id, and onRoomMenuClick switches on them.
	 */
	private static final int MENU_MEMBERS = 1;
	private static final int MENU_INVITE = 2;
	private static final int MENU_ALARM = 3;
	private static final int MENU_TITLE = 4;
	private static final int MENU_FILE_COLLECT = 5;
	private static final int MENU_SEARCH = 6;
	private static final int MENU_OUT = 7;

	/** Name clicks mention the sender; only group rooms have others to mention. */
	private static boolean nameClickEnabled = false;

	/**
	 * The room on screen, or null while the empty screen shows. Answer handlers compare request
	 * room ids against it, and the create answer rewrites its id in place.
	 */
	private ChattingRoomInfo roomInfo = null;
	/**
	 * Passed on with forwarded rooms and room-scoped search. It is replaced from a bundle only
	 * when a known type other than NONE is given.
	 */
	private RequestChatRoomType chatRoomType = RequestChatRoomType.NORMAL_CHAT;
	/**
	 * Mirrors the adapter's edit mode. onEditItemClick chooses between delete and forward by it,
	 * and dismissPopups uses it to leave edit mode.
	 */
	private ChattingMode chattingMode = ChattingMode.NORMAL;

	private ChattingInteractiveAdapter messageAdapter = null;
	private ListView messageListView = null;
	private EditText inputEditText = null;
	private View sendButton = null;
	/**
	 * Built in onCreate2 once both panel views are found. openRoom and the attach and emoticon
	 * handlers all close it.
	 */
	private InputPanel inputPanel = null;

	/** Messages waiting for the room to be created (a new room is created on its first send). */
	private List<SendChatCommonInfo> pendingSends = new ArrayList<SendChatCommonInfo>();
	/**
	 * Guards createRoom so that any number of queued sends start only one create request. It is
	 * cleared by the create answer or its error.
	 */
	private boolean roomCreating = false;
	/** Messages forwarded into the room, sent once it is open. */
	private ForwordSendChattingMessageInfo forwardInfo = null;
	/** Messages picked in forward mode, waiting for the target room. */
	private List<ChattingMessageInfo> forwardMessages = null;
	/**
	 * True while a message page request is out. The scroll listener skips older-page loads while
	 * it is set, so sitting at the top does not fire repeated requests. It is cleared on the list
	 * answer or the list error.
	 */
	private boolean loading = false;
	/** The position last scrolled to; image loads scroll back to it. */
	private int scrollPosition = 0;

	public ChattingRoomFragment() {
		setFragmentTag(IntentActions.TAG_CHAT_ROOM);
	}

	/**
	 * True only for a non-null room whose id is the placeholder. Such a room gets no message loads
	 * and no menu, and its sends are queued until it is created.
	 */
	public static boolean isNewRoom(ChattingRoomInfo room) {
		return room != null && NEW_ROOM_ID.equals(room.getRoomId());
	}

	/**
	 * Because the flag is static, the room most recently opened or detailed decides it for every
	 * instance.
	 */
	public static boolean isNameClickEnabled() {
		return nameClickEnabled;
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_chatting_room);

		CommonTitleView titleView = getTitleView();
		if (titleView != null) {
			titleView.setLeftButton(CommonTitleView.TYPE_BACK);
			titleView.setRightButton(CommonTitleView.TYPE_MENU);
		}

		messageListView = findView(R.id.lv_chatting_message);
		// The adapter starts empty and takes this fragment as its first argument. It receives the
		// room later through setRoomInfo in openRoom.
		messageAdapter = new ChattingInteractiveAdapter(this, nextSContext, null, new ArrayList<ChattingMessageInfo>());
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The adapter's reverse-order flag holds the server's "more" answer: older
				// messages are asked for when the top is reached.
				if (firstVisibleItem == 0 && totalItemCount > 0 && messageAdapter.isReverseOrder() && !loading) {
					// This is an older-page request with no progress overlay and no reset, so the
					// oldest confirmed message's time stamp anchors it.
					loadMessages(true, false, false);
				}
			}
		});

		inputEditText = findView(R.id.et_chatting_input);
		sendButton = findView(R.id.btn_chatting_send);
		// The button stays disabled until the text has a non-blank character. The watcher keeps it
		// in step, so three spaces leave it disabled.
		sendButton.setEnabled(false);
		inputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				sendButton.setEnabled(s != null && s.toString().trim().length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});

		// The panel constructor hides both panels, so the screen starts with neither open.
		inputPanel = new InputPanel(findView(R.id.layout_chatting_emoticon_panel), findView(R.id.layout_chatting_attach_panel));
		findView(R.id.btn_chatting_emoticon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputPanel.toggle(InputPanel.EMOTICON);
			}
		});
		findView(R.id.btn_chatting_attach).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputPanel.toggle(InputPanel.ATTACH);
			}
		});
		// Shared by the three attach buttons. The panel closes first, then the button id decides
		// which picker activity starts.
		View.OnClickListener attachListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputPanel.close();
				onAttachClick(v.getId());
			}
		};
		findView(R.id.btn_chatting_attach_image).setOnClickListener(attachListener);
		findView(R.id.btn_chatting_attach_file).setOnClickListener(attachListener);
		findView(R.id.btn_chatting_attach_voice).setOnClickListener(attachListener);

		ViewPager emoticonPager = findView(R.id.vp_chatting_emoticon);
		// Picking an emoticon sends at once, together with any typed text (see sendEmoticon).
		emoticonPager.setAdapter(new EmoticonPagerAdapter(getActivity(), nextSContext, new ChatEmoticonInfo.OnEmoticonSelectListener() {
			@Override
			public void selectedEmoticon(String code) {
				inputPanel.close();
				sendEmoticon(code);
			}
		}));

		// Applies the fragment's creation arguments through the same path that later room
		// selections use.
		onInitData(getArguments());
	}

	/**
	 * Opens the room given in the bundle (the detail pane hands each new selection here).
	 */
	@Override
	public void onInitData(Bundle bundle) {
		// The adapter check keeps a call that comes before onCreate2 from touching views that do
		// not exist yet.
		if (bundle == null || bundle.isEmpty() || messageAdapter == null) {
			return;
		}

		// The empty-detail flag wins over any room in the same bundle and shows the empty screen.
		if (bundle.getBoolean(ChattingMainFragment.EXTRA_IS_DETAIL_EMPTY, false)) {
			openRoom(null);
			return;
		}

		if (bundle.containsKey(ChattingMainFragment.EXTRA_SELECTED_CHAT_TYPE)) {
			RequestChatRoomType type = RequestChatRoomType.stringToRequestChatRoomType(
					bundle.getString(ChattingMainFragment.EXTRA_SELECTED_CHAT_TYPE));
			// An unknown or NONE type leaves the previous chatRoomType in place.
			if (type != null && type != RequestChatRoomType.NONE) {
				chatRoomType = type;
			}
		}

		ChattingRoomInfo room = bundle.getParcelable(ChattingMainFragment.EXTRA_SELECTED_CHAT_ROOM_INFO);
		// With only an id, a bare room info is built. Its title and participants come later from
		// the detail answer.
		if (room == null && bundle.containsKey(ChattingMainFragment.EXTRA_SELECTED_CHAT_ROOM_ID)) {
			room = new ChattingRoomInfo(bundle.getString(ChattingMainFragment.EXTRA_SELECTED_CHAT_ROOM_ID));
		}
		// This field is always overwritten, so a bundle without forward info drops any earlier
		// one. sendForwardInfo consumes it once the room is ready.
		forwardInfo = bundle.getParcelable(ChattingMainFragment.EXTRA_FORWARD_CHAT_MESSAGE_INFO);

		// The typed text is restored before openRoom runs. openRoom never touches the input, so
		// the text survives the room switch.
		if (bundle.containsKey("data_input_text")) {
			inputEditText.setText(bundle.getString("data_input_text"));
		}

		if (room != null) {
			openRoom(room);
		}

		// The keyboard opens only when the bundle asks for it, after the room has been opened.
		if (bundle.getBoolean(ChattingMainFragment.EXTRA_IS_FIRST_SHOW_KEYBOARD, false)) {
			inputEditText.requestFocus();
			KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), true);
		}
	}

	/**
	 * Shows the room and loads its messages; a room not created yet starts empty. Null shows
	 * the empty screen.
	 */
	private void openRoom(ChattingRoomInfo room) {
		// Leaving edit mode and closing the panels first keeps selections and open panels from the
		// old room off the new one.
		setChattingMode(ChattingMode.NORMAL);
		inputPanel.close();
		// Uploads keep going while the same room is reloaded; leaving the room cancels them.
		boolean exitRoom = roomInfo != null && (room == null || !String.valueOf(roomInfo.getRoomId()).equals(room.getRoomId()));
		// String.valueOf tolerates a null current id. For example, reopening room "A" while "A"
		// shows gives exitRoom false, so reset(false) keeps uploads running.
		messageAdapter.reset(exitRoom);
		// Clears the "more older pages" flag, so scrolling cannot ask for older pages until the
		// first page answer sets it again.
		messageAdapter.setReverseOrder(false);
		// Queued sends belong to the previous placeholder room and are dropped.
		pendingSends.clear();
		roomInfo = room;
		messageAdapter.setRoomInfo(room);

		findView(R.id.layout_chatting_room).setVisibility(room == null ? View.GONE : View.VISIBLE);
		findView(R.id.layout_chatting_room_empty).setVisibility(room == null ? View.VISIBLE : View.GONE);
		if (room == null) {
			setTitle();
			return;
		}

		// The flag is first set from the passed info. The detail answer sets it again once the
		// real room type is known.
		nameClickEnabled = room.getRoomType() == ChatRoomType.NORMAL_GROUP;
		setTitle();

		// A placeholder room has nothing to load. Forwarded messages go out at once: send queues
		// them, and the first one starts the create request.
		if (isNewRoom(room)) {
			sendForwardInfo();
			return;
		}

		// The room detail brings the participants and title; a room known only by id needs it
		// before its title can be shown.
		sendRequest(false, new ChatRoomDetailRequest(getActivity(), nextSContext, room.getRoomId()), false);
		// With progress shown and reset set, this asks for the newest page with time stamp 0 and
		// replaces what is listed. Forward info waits for this page's answer.
		loadMessages(false, true, true);
	}

	/**
	 * The title is the room title when set. Otherwise it is up to four participant names joined by
	 * ", ", with the user's emp seq passed to the name builder. With no room or no name, the
	 * generic chatting title is used.
	 */
	private void setTitle() {
		CommonTitleView titleView = getTitleView();
		if (titleView == null) {
			return;
		}
		String title = null;
		if (roomInfo != null) {
			title = roomInfo.getRoomTitle();
			if (StringUtils.isEmpty(title)) {
				title = roomInfo.getParticipantNames(getActivity(), ", ", 4, nextSContext == null ? null : nextSContext.getEmpSeq());
			}
		}
		titleView.setTitleText(title == null ? getString(R.string.title_chatting) : title);
	}

	/**
	 * Asks for a page of messages.
	 *
	 * @param previous the page before the oldest message shown
	 * @param progress whether the progress overlay is shown
	 * @param reset    the newest page, replacing what is shown
	 */
	public void loadMessages(boolean previous, boolean progress, boolean reset) {
		// Nothing is requested when there is no room, the room is a placeholder, or there is no
		// session context.
		if (roomInfo == null || isNewRoom(roomInfo) || nextSContext == null) {
			return;
		}

		// A reset sends time stamp 0 with BEFORE_TIME_STAMP.
		long timeStamp = 0;
		ChatListRequest.ReqType reqType = ChatListRequest.ReqType.BEFORE_TIME_STAMP;
		if (!reset) {
			// For an older page the anchor is the oldest confirmed message. If every row is
			// temporary, 0 is sent, which is the same request as a reset.
			if (previous) {
				ChattingMessageInfo first = firstConfirmedMessage();
				timeStamp = (first == null) ? 0 : first.getLongTimeStamp();
			} else {
				// For a newer page, RECENT_TIME_STAMP is used from the newest confirmed message; a
				// newest message at 1000 gives time stamp 1000. With no confirmed message it falls
				// back to the reset-style request.
				ChattingMessageInfo last = lastConfirmedMessage();
				if (last != null) {
					timeStamp = last.getLongTimeStamp();
					reqType = ChatListRequest.ReqType.RECENT_TIME_STAMP;
				}
			}
		}

		// Set before sending. Only onMessagesLoaded or the list error branch clears it.
		loading = true;
		ChatListRequest request = new ChatListRequest(nextSContext, roomInfo.getRoomId(), timeStamp, reqType, false, PAGE_SIZE);
		sendRequest(progress, request, true);
	}

	/**
	 * Scans from the top, which relies on the order kept by sortMessages. Temporary rows are
	 * skipped so that a row not yet on the server never becomes a paging anchor.
	 */
	private ChattingMessageInfo firstConfirmedMessage() {
		for (int i = 0; i < messageAdapter.getCount(); i++) {
			ChattingMessageInfo message = (ChattingMessageInfo) messageAdapter.getItem(i);
			if (message != null && !isTempMessage(message)) {
				return message;
			}
		}
		return null;
	}

	/**
	 * Same as firstConfirmedMessage, but scans from the bottom to find the newest confirmed row.
	 */
	private ChattingMessageInfo lastConfirmedMessage() {
		for (int i = messageAdapter.getCount() - 1; i >= 0; i--) {
			ChattingMessageInfo message = (ChattingMessageInfo) messageAdapter.getItem(i);
			if (message != null && !isTempMessage(message)) {
				return message;
			}
		}
		return null;
	}

	/**
	 * A message counts as temporary when it has no chat id yet or its id begins with the adapter's
	 * temp prefix.
	 */
	private static boolean isTempMessage(ChattingMessageInfo message) {
		String chatId = message.getChatId();
		return chatId == null || chatId.startsWith(ChattingInteractiveAdapter.SEND_TEMP_PREFIX);
	}

	public void scrollToPosition(int position, boolean smooth) {
		// Negative positions are ignored; for example, count minus 1 on an empty list is -1. A
		// valid position is remembered before scrolling.
		if (messageListView == null || position < 0) {
			return;
		}
		scrollPosition = position;
		if (smooth) {
			messageListView.smoothScrollToPosition(position);
		} else {
			messageListView.setSelection(position);
		}
	}

	public int getScrollPosition() {
		return scrollPosition;
	}

	// ===========================================================================================
	// Sending
	// ===========================================================================================

	private void sendText() {
		String text = inputEditText.getText().toString();
		// Blank text is not sent.
		if (text.trim().length() == 0) {
			return;
		}
		// A text message carries a null emoticon code.
		SendChatMessage message = new SendChatMessage(getActivity(), roomId(), text, null);
		// The input is cleared only when send accepts the message, so the text stays when there is
		// no room or validation fails.
		if (send(message)) {
			inputEditText.setText("");
		}
	}

	private void sendEmoticon(String code) {
		if (StringUtils.isEmpty(code)) {
			return;
		}
		// Typed text is trimmed and sent with the emoticon. Blank input becomes null, so only the
		// emoticon goes.
		String text = inputEditText.getText().toString().trim();
		SendChatMessage message = new SendChatMessage(getActivity(), roomId(), text.length() == 0 ? null : text, code);
		if (send(message)) {
			inputEditText.setText("");
		}
	}

	private String roomId() {
		return (roomInfo == null) ? null : roomInfo.getRoomId();
	}

	/**
	 * Sends one message, file or forwarded file into the room. In a room not created yet it
	 * waits for the room.
	 *
	 * @return false when there is no room or the message is not valid (e.g. empty)
	 */
	private boolean send(SendChatCommonInfo sendInfo) {
		if (roomInfo == null || sendInfo == null) {
			return false;
		}
		// The room id is stamped at send time, so queued and resent infos carry the current id,
		// including the real id after creation.
		sendInfo.setRoomId(roomInfo.getRoomId());
		if (!sendInfo.isValidation()) {
			return false;
		}

		// The message is queued without a visible row. After the create answer, each queued info
		// runs through send again with the new id.
		if (isNewRoom(roomInfo)) {
			pendingSends.add(sendInfo);
			createRoom();
			return true;
		}

		ChattingMessageInfo tempMessage = null;
		// Local uploads get no temporary row here, because the adapter shows them itself.
		if (sendInfo.getSendChatType() != SendChatCommonInfo.SendChatType.FILE_CHAT) {
			// The temporary row gets a fresh temp id that isTempMessage recognises, so a page
			// loaded meanwhile keeps the row.
			tempMessage = new ChattingMessageInfo(nextSContext, roomInfo, messageAdapter.createTempChatId(), sendInfo);
		}
		switch (sendInfo.getSendChatType()) {
			case MESSAGE_CHAT: {
				messageAdapter.addMessage(tempMessage);
				SendChatMessageRequest request = new SendChatMessageRequest(getActivity(), nextSContext, (SendChatMessage) sendInfo);
				// The temporary row rides on the request, so the answer can remove it or the error
				// can mark it failed.
				request.setPayload(tempMessage);
				sendRequest(false, request, false);
				break;
			}
			case FILE_CHAT: {
				// The adapter shows the file as sending itself, and reloads the messages when the
				// upload is done.
				messageAdapter.uploadLocalFile((SendChatLocalUploadFile) sendInfo);
				break;
			}
			case FOWORD_FILE_CHAT: {
				messageAdapter.addMessage(tempMessage);
				ForwardFileRequest request = new ForwardFileRequest(getActivity(), nextSContext, (SendChatForwordFile) sendInfo);
				// The forward request carries the temporary row as its tag, for the same
				// remove-or-mark handling.
				request.setTag(tempMessage);
				sendRequest(false, request, false);
				break;
			}
		}
		// Sorting places the new row, then the list jumps to the last row so the message is in
		// view.
		messageAdapter.sortMessages();
		scrollToPosition(messageAdapter.getCount() - 1, false);
		return true;
	}

	/**
	 * Sends again a message that failed; the adapter already took out its failed row.
	 */
	public void resendMessage(SendChatCommonInfo sendInfo) {
		// Goes through send, so in a placeholder room the message is queued again.
		send(sendInfo);
	}

	private void createRoom() {
		// Only one create is in flight. Later sends just add to pendingSends, and the same answer
		// flushes them all.
		if (roomCreating || roomInfo == null) {
			return;
		}
		roomCreating = true;
		RoomCreateRequest request = new RoomCreateRequest(getActivity(), nextSContext);
		request.setRoomTitle(roomInfo.getRoomTitle());
		// The participants and room type come from the room info built by whoever opened the
		// placeholder room.
		request.setRoomParticipants(roomInfo.getRoomType(), roomInfo.getListParticipantInfo());
		sendRequest(true, request, true);
	}

	private void sendForwardInfo() {
		if (forwardInfo == null) {
			return;
		}
		List<SendChatCommonInfo> sends = forwardInfo.getListSendChatCommonInfo();
		// Cleared before sending, so a later call from another first-page answer or the create
		// answer cannot send the same messages twice.
		forwardInfo = null;
		if (sends == null) {
			return;
		}
		// In a placeholder room each send is queued, and the first one starts the room creation.
		for (SendChatCommonInfo each : sends) {
			send(each);
		}
	}

	private void onAttachClick(int viewId) {
		switch (viewId) {
			case R.id.btn_chatting_attach_image: {
				Intent intent = new Intent(IntentActions.ACTION_IMAGE_SELECT);
				startActivityForResult(intent, REQUEST_IMAGE);
				break;
			}
			case R.id.btn_chatting_attach_file: {
				Intent intent = new Intent(IntentActions.ACTION_FILE_SELECT);
				// Asks the file picker for every file type with multiple selection.
				intent.putExtra(FileSelectDialog.MODE_KEY, FileSelectDialog.MODE_FILE_ALL);
				intent.putExtra(FileSelectDialog.SELECT_MODE_KEY, FileSelectDialog.SELECT_MULTI);
				startActivityForResult(intent, REQUEST_FILE);
				break;
			}
			case R.id.btn_chatting_attach_voice: {
				Intent intent = new Intent(IntentActions.ACTION_VOICE_RECORD);
				// Record mode, with the recording's path returned in the result under
				// EXTRA_RECORD_DATA_PATH.
				intent.putExtra(VoiceRecorderActivity.EXTRA_SELECT_MODE, VoiceRecorderActivity.MODE_RECORD);
				intent.putExtra(VoiceRecorderActivity.EXTRA_IS_RETURN_RECORD_DATA, true);
				startActivityForResult(intent, REQUEST_VOICE);
				break;
			}
		}
	}

	private void sendLocalFiles(List<String> paths, ChatContentType contentType) {
		if (paths == null) {
			return;
		}
		for (String path : paths) {
			if (path == null) {
				continue;
			}
			File file = new File(path);
			// Null paths, missing files and directories are skipped silently. Each remaining file
			// is sent as its own upload.
			if (file.isFile()) {
				send(new SendChatLocalUploadFile(roomId(), contentType, file));
			}
		}
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
		// A cancelled or empty result drops any messages waiting for a forward target, so they
		// cannot leak into a later pick.
		if (resultCode != Activity.RESULT_OK || data == null) {
			if (requestCode == REQUEST_FORWARD_ROOM) {
				forwardMessages = null;
			}
			return;
		}

		switch (requestCode) {
			case REQUEST_IMAGE:
				// Picked images are sent with the ATTACHFILE content type, the same as picked
				// files.
				sendLocalFiles(data.getStringArrayListExtra(ImageSelectDialog.EXTRA_IMAGE_SELECT_RESULT), ChatContentType.ATTACHFILE);
				break;
			case REQUEST_FILE:
				sendLocalFiles(data.getStringArrayListExtra(FileSelectDialog.ATTACH_FILES_KEY), ChatContentType.ATTACHFILE);
				break;
			case REQUEST_VOICE: {
				List<String> paths = new ArrayList<String>();
				// This is a single path that may be null, in which case sendLocalFiles skips it.
				paths.add(data.getStringExtra(VoiceRecorderActivity.EXTRA_RECORD_DATA_PATH));
				sendLocalFiles(paths, ChatContentType.VOICE);
				break;
			}
			case REQUEST_INVITE: {
				ArrayList<OrgSelectedPerson> persons = data.getParcelableArrayListExtra("select_recipient_info");
				// The picked people are turned into employees. Nothing is sent when none remain or
				// no room is shown.
				ArrayList<EmployeeInfo> employees = ChattingMainActivity.selectChattingMembers(getActivity(), nextSContext, persons, false);
				if (roomInfo == null || employees == null || employees.isEmpty()) {
					return;
				}
				sendRequest(true, new RoomInRequest(getActivity(), nextSContext, roomInfo.getRoomId(), employees), true);
				break;
			}
			case REQUEST_MEMBERS: {
				// Members picked on the member screen start a new room with them.
				ArrayList<EmployeeInfo> employees = data.getParcelableArrayListExtra(ChattingMainFragment.EXTRA_NEW_CHAT_ROOM_PARTICIPANT);
				if (employees == null || employees.isEmpty()) {
					return;
				}
				// Opens a chat room screen for those members with a reload flag. The room on this
				// screen stays as it is.
				Intent intent = new Intent(IntentActions.TAG_CHAT_ROOM);
				intent.putExtra(ChattingMainFragment.EXTRA_NEW_CHAT_ROOM_PARTICIPANT, employees);
				intent.putExtra(ChattingMainFragment.EXTRA_IS_RELOAD_DATA, true);
				launchActivity(intent);
				break;
			}
			case REQUEST_FORWARD_ROOM: {
				ChattingRoomInfo target = data.getParcelableExtra(ChattingMainFragment.EXTRA_SELECTED_CHAT_ROOM_INFO);
				// forwardTo reads and clears forwardMessages.
				forwardTo(target);
				break;
			}
		}
	}

	// ===========================================================================================
	// Edit modes (forward / delete)
	// ===========================================================================================

	private void setChattingMode(ChattingMode mode) {
		// Keeps the field and the adapter in step. On NORMAL, the title swaps back from the edit
		// layout only when that layout is shown.
		chattingMode = mode;
		if (messageAdapter != null) {
			messageAdapter.setEditMode(mode);
		}
		if (mode == ChattingMode.NORMAL) {
			CommonTitleView titleView = getTitleView();
			if (titleView != null && titleView.isEditLayoutShown()) {
				titleView.showNativeLayout();
			}
		}
	}

	/**
	 * Shows the edit menu in the title; its items come back through onEditItemClick.
	 */
	public void setEditMenu(int menuResId) {
		// The mode is read from the adapter, so chattingMode follows whatever edit mode the
		// adapter holds when the menu appears.
		chattingMode = messageAdapter.getEditMode();
		CommonTitleView titleView = getTitleView();
		if (titleView == null) {
			return;
		}
		titleView.loadEditMenu(menuResId);
		titleView.showEditLayout();
	}

	@Override
	public void onEditItemClick(int itemId) {
		switch (itemId) {
			case R.id.chatting_edit_menu_send: {
				// When nothing is selected, an error dialog shows and edit mode stays on.
				List<ChattingMessageInfo> selected = messageAdapter.getSelectedMessages();
				if (selected == null || selected.isEmpty()) {
					DialogHelper.showDialog(getActivity(), null, getString(R.string.chatting_error_not_select_message));
					return;
				}
				if (chattingMode == ChattingMode.DELETE) {
					// Delete mode ends right after the confirm dialog opens. The delete request
					// goes out only if the user confirms.
					deleteMessages(selected);
					setChattingMode(ChattingMode.NORMAL);
				} else {
					// The selection is kept until the room picker answers; onActivityResult2 then
					// forwards it or drops it.
					forwardMessages = selected;
					setChattingMode(ChattingMode.NORMAL);
					Intent intent = new Intent(IntentActions.ACTION_CHATTING_ROOM_SELECT);
					intent.putExtra(ChattingMainFragment.EXTRA_IS_EDIT, true);
					intent.putExtra(ChattingMainFragment.EXTRA_OUTSIDE_CALL, true);
					startActivityForResult(intent, REQUEST_FORWARD_ROOM);
				}
				break;
			}
			case R.id.chatting_edit_menu_cancel:
				setChattingMode(ChattingMode.NORMAL);
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the target room with the picked messages to send there.
	 */
	private void forwardTo(ChattingRoomInfo target) {
		// The list is taken and cleared first, so one pick forwards only once, even when the
		// method returns early.
		List<ChattingMessageInfo> messages = forwardMessages;
		forwardMessages = null;
		if (target == null || messages == null || messages.isEmpty()) {
			return;
		}
		ForwordSendChattingMessageInfo info = new ForwordSendChattingMessageInfo(target);
		for (ChattingMessageInfo message : messages) {
			// Each picked message becomes a send info inside the forward bundle for the target
			// room.
			info.addSendChattingMessage(getActivity(), message);
		}
		Bundle bundle = new Bundle();
		bundle.putString(ChattingMainFragment.EXTRA_SELECTED_CHAT_TYPE, chatRoomType.getValue());
		bundle.putParcelable(ChattingMainFragment.EXTRA_SELECTED_CHAT_ROOM_INFO, target);
		bundle.putParcelable(ChattingMainFragment.EXTRA_FORWARD_CHAT_MESSAGE_INFO, info);
		// This screen switches to the target room and sends there once its messages are in.
		onInitData(bundle);
	}

	public void deleteMessages(List<ChattingMessageInfo> messages) {
		if (messages == null || messages.isEmpty()) {
			return;
		}
		final List<String> chatIds = new ArrayList<String>();
		for (ChattingMessageInfo message : messages) {
			if (message == null) {
				continue;
			}
			// Temporary rows are split from confirmed ones. Only confirmed chat ids reach the
			// server request.
			if (isTempMessage(message)) {
				// A message never sent is only taken off the list.
				messageAdapter.removeMessageById(message.getChatId());
			} else {
				chatIds.add(message.getChatId());
			}
		}
		// When every picked row was temporary, there is nothing to ask the server and no confirm
		// dialog shows.
		if (chatIds.isEmpty()) {
			return;
		}
		DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.chatting_delete_message), new ActionCallback() {
			@Override
			public void onPositive() {
				// The answer reports for each id whether it was deleted, and only those rows are
				// removed.
				sendRequest(true, new ChatRoomDeleteRequest(getActivity(), nextSContext, chatIds), true);
			}

			@Override
			public void onNegative() {
			}
		});
	}

	public void deleteAllMessages() {
		if (roomInfo == null || isNewRoom(roomInfo)) {
			return;
		}
		DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.chatting_delete_all_message), new ActionCallback() {
			@Override
			public void onPositive() {
				// The request takes a list of room ids; this room is its only entry.
				List<String> roomIds = new ArrayList<String>();
				roomIds.add(roomInfo.getRoomId());
				sendRequest(true, new RoomIdListRequest(getActivity(), nextSContext, roomIds), true);
			}

			@Override
			public void onNegative() {
			}
		});
	}

	/**
	 * A tap on a sender's name mentions them in the input.
	 */
	public void onSenderNameClick(EmployeeInfo sender) {
		if (sender == null || inputEditText == null) {
			return;
		}
		// Appends the mention at the end of the input: a custom name N gives "@N ", and the cursor
		// then moves after it.
		inputEditText.append("@" + sender.getCustomName(getActivity(), false) + " ");
		inputEditText.requestFocus();
		inputEditText.setSelection(inputEditText.length());
	}

	public InputPanel getInputPanel() {
		return inputPanel;
	}

	/**
	 * Closes an open panel or leaves an edit mode.
	 *
	 * @return whether something was closed, so back stays on this screen
	 */
	public boolean dismissPopups() {
		// Panels are checked before edit mode, so one back press closes only one thing.
		if (inputPanel != null && inputPanel.isOpen()) {
			inputPanel.close();
			return true;
		}
		if (chattingMode != ChattingMode.NORMAL) {
			setChattingMode(ChattingMode.NORMAL);
			return true;
		}
		return false;
	}

	// ===========================================================================================
	// Room menu
	// ===========================================================================================

	@Override
	public void onTitleButtonClick(int buttonType) {
		// The menu button opens the room menu. Every other title button goes to BaseFragment.
		if (buttonType == CommonTitleView.TYPE_MENU) {
			showRoomMenu();
			return;
		}
		super.onTitleButtonClick(buttonType);
	}

	private void showRoomMenu() {
		// No menu is shown before the room exists on the server.
		if (roomInfo == null || isNewRoom(roomInfo)) {
			return;
		}
		COptionMenu menu = new COptionMenu(getActivity());
		menu.addItem(MENU_MEMBERS, getString(R.string.chatting_member));
		// Items depend on the room type: SYSTEM rooms get no invite, only NORMAL_GROUP rooms get
		// title change, and SYSTEM and PROJECT rooms cannot be left.
		if (roomInfo.getRoomType() != ChatRoomType.SYSTEM) {
			menu.addItem(MENU_INVITE, getString(R.string.chatting_invite));
		}
		// The alarm item's label follows the current alarm flag.
		menu.addItem(MENU_ALARM, getString(roomInfo.isRoomAlarmYn() ? R.string.btn_swipe_alarm_off : R.string.btn_swipe_alarm_on));
		if (roomInfo.getRoomType() == ChatRoomType.NORMAL_GROUP) {
			menu.addItem(MENU_TITLE, getString(R.string.chatting_room_title_change));
		}
		menu.addItem(MENU_FILE_COLLECT, getString(R.string.chatting_file_collect));
		menu.addItem(MENU_SEARCH, getString(R.string.chatting_search_in_room));
		if (roomInfo.getRoomType() != ChatRoomType.SYSTEM && roomInfo.getRoomType() != ChatRoomType.PROJECT) {
			menu.addItem(MENU_OUT, getString(R.string.exit));
		}
		menu.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRoomMenuClick(v.getId());
			}
		});
		menu.show();
	}

	private void onRoomMenuClick(int menuId) {
		if (roomInfo == null) {
			return;
		}
		switch (menuId) {
			case MENU_MEMBERS: {
				Intent intent = new Intent(getActivity(), ChattingRoomParticipantInfoActivity.class);
				intent.putExtra(ChattingRoomParticipantInfoActivity.EXTRA_CHAT_ROOM_INFO, roomInfo);
				startActivityForResult(intent, REQUEST_MEMBERS);
				break;
			}
			case MENU_INVITE: {
				Intent intent = new Intent(IntentActions.CHATTING_SELECT_MEMBER);
				startActivityForResult(intent, REQUEST_INVITE);
				break;
			}
			case MENU_ALARM:
				// Asks for the opposite of the current flag. roomInfo changes only when the answer
				// arrives.
				sendRequest(true, new RoomAlarmRequest(getActivity(), nextSContext, roomInfo.getRoomId(), !roomInfo.isRoomAlarmYn()), true);
				break;
			case MENU_TITLE:
				showTitleDialog();
				break;
			case MENU_FILE_COLLECT: {
				Intent intent = new Intent(getActivity(), FileCollectMainActivity.class);
				intent.putExtra(FileCollectMainActivity.EXTRA_CHATTING_ROOM_ID, roomInfo);
				launchActivity(intent);
				break;
			}
			case MENU_SEARCH:
				showSearch();
				break;
			case MENU_OUT:
				confirmRoomOut();
				break;
		}
	}

	private void showTitleDialog() {
		final EditText titleEdit = new EditText(getActivity());
		titleEdit.setSingleLine(true);
		titleEdit.setText(roomInfo.getRoomTitle());
		new android.app.AlertDialog.Builder(getActivity())
				.setTitle(R.string.chatting_room_title_change)
				.setView(titleEdit)
				.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						// A blank title is ignored. The new title is stored locally only when the
						// answer arrives.
						String title = titleEdit.getText().toString().trim();
						if (title.length() == 0 || roomInfo == null) {
							return;
						}
						sendRequest(true, new ChatRoomTitleRequest(nextSContext, roomInfo, title), true);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * Shows the search tab of the detail pane, limited to this room.
	 */
	private void showSearch() {
		Fragment parent = getParentFragment();
		// Works only inside the detail pane; anywhere else the menu item does nothing.
		if (!(parent instanceof ChattingDetailFragment)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString(ChattingSearchFragment.EXTRA_REQUEST_CHAT_TYPE, chatRoomType.getValue());
		bundle.putString(ChattingSearchFragment.EXTRA_REQUEST_ROOM_ID, roomInfo.getRoomId());
		((ChattingDetailFragment) parent).showTab(IntentActions.TAG_CHATTING_SEARCH, bundle);
	}

	private void confirmRoomOut() {
		DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.chatting_room_out_message), new ActionCallback() {
			@Override
			public void onPositive() {
				// Checked again because the room may change while the dialog is open.
				if (roomInfo == null) {
					return;
				}
				List<RoomOutRequest.RoomOutInfo> rooms = new ArrayList<RoomOutRequest.RoomOutInfo>();
				rooms.add(new RoomOutRequest.RoomOutInfo(roomInfo));
				sendRequest(true, new RoomOutRequest(getActivity(), nextSContext, rooms), true);
			}

			@Override
			public void onNegative() {
			}
		});
	}

	// ===========================================================================================
	// Responses
	// ===========================================================================================

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	/**
	 * Answers of the requests sent from here, by pid.
	 */
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Dispatch is by the request's pid. Each branch casts the request or response to the type
		// that branch expects.
		String pid = request.getPid();
		if ("P060".equals(pid)) {
			onMessagesLoaded((ChatListRequest) request, (ChattingMessageResponse) response);
		} else if ("P058".equals(pid)) {
			ChatRoomDetailRequest detailRequest = (ChatRoomDetailRequest) request;
			// A detail answer for a room no longer shown is dropped.
			if (roomInfo == null || !detailRequest.getRoomId().equals(roomInfo.getRoomId())) {
				return;
			}
			// The detail fills the shared room info. The name-click flag, the adapter rows and the
			// title are then refreshed from it.
			roomInfo.setRoomDetailResponse((ChattingRoomSummaryResponse) response);
			nameClickEnabled = roomInfo.getRoomType() == ChatRoomType.NORMAL_GROUP;
			messageAdapter.setRoomInfo(roomInfo);
			messageAdapter.notifyDataSetChanged();
			setTitle();
		} else if ("P056".equals(pid)) {
			// Cleared first, so a later create can be attempted if this answer carries no id.
			roomCreating = false;
			ChattingRoomDetailResponse created = (ChattingRoomDetailResponse) response;
			if (roomInfo == null || StringUtils.isEmpty(created.getRoomId())) {
				return;
			}
			// The id is written into the same room info object the adapter holds. The adapter and
			// the room lists are then refreshed.
			roomInfo.setRoomId(created.getRoomId());
			if (created.getRoomType() != null && created.getRoomType() != ChatRoomType.NONE) {
				roomInfo.setRoomType(created.getRoomType());
			}
			messageAdapter.setRoomInfo(roomInfo);
			sendRoomUpdate();
			// The queue is copied and cleared before replay. With the real id now set, each send
			// goes straight out instead of being queued again.
			List<SendChatCommonInfo> sends = new ArrayList<SendChatCommonInfo>(pendingSends);
			pendingSends.clear();
			for (SendChatCommonInfo each : sends) {
				send(each);
			}
			// Forwarded messages go out last, after the queued ones.
			sendForwardInfo();
		} else if ("P057".equals(pid)) {
			SendChatMessageRequest sendRequest = (SendChatMessageRequest) request;
			// The temporary row goes, and a newer page brings the sent message back with its
			// server id.
			removeTempMessage(sendRequest.getPayload());
			loadMessages(false, false, false);
		} else if ("P047".equals(pid)) {
			removeTempMessage(((ForwardFileRequest) request).getTag());
			loadMessages(false, false, false);
		} else if ("P069".equals(pid)) {
			// Only ids mapped to TRUE are removed; all other rows stay on the list.
			Map<String, Boolean> deleted = ((ChattingDeleteStatusResponse) response).getChatDeleteMap();
			if (deleted != null) {
				for (Map.Entry<String, Boolean> each : deleted.entrySet()) {
					if (Boolean.TRUE.equals(each.getValue())) {
						messageAdapter.removeMessageById(each.getKey());
					}
				}
			}
			messageAdapter.notifyDataSetChanged();
		} else if ("P407".equals(pid)) {
			// Empties the list without cancelling uploads.
			messageAdapter.reset(false);
			messageAdapter.notifyDataSetChanged();
		} else if ("P065".equals(pid) || "P067".equals(pid)) {
			// Both pids refresh the room detail and notify the room lists. For P067, the new title
			// taken from the request is stored and shown first.
			if ("P067".equals(pid)) {
				roomInfo.setRoomTitle(((ChatRoomTitleRequest) request).getRoomTitle());
				setTitle();
			}
			sendRequest(false, new ChatRoomDetailRequest(getActivity(), nextSContext, roomInfo.getRoomId()), false);
			sendRoomUpdate();
		} else if ("P068".equals(pid)) {
			RoomAlarmRequest alarmRequest = (RoomAlarmRequest) request;
			if (roomInfo != null && alarmRequest.getRoomId().equals(roomInfo.getRoomId())) {
				// The flag comes from the request rather than the response, and it is set only for
				// the room still shown.
				roomInfo.setRoomAlarmYn(alarmRequest.isAlarmOn());
				sendRoomUpdate();
			}
		} else if ("P066".equals(pid)) {
			// After leaving, a standalone detail activity closes; inside the pane, the empty
			// screen shows instead.
			DialogHelper.showDialog(getActivity(), null, getString(R.string.chatting_out_message));
			if (getActivity() instanceof ChattingDetailActivity) {
				getActivity().finish();
			} else {
				openRoom(null);
			}
		}
	}

	private void onMessagesLoaded(ChatListRequest request, ChattingMessageResponse response) {
		// Cleared even for a stale answer, so later loads are not blocked.
		loading = false;
		if (roomInfo == null || !request.getRoomId().equals(roomInfo.getRoomId())) {
			return;
		}
		boolean firstPage = request.isFirstPage();
		boolean previous = request.isBeforeTimeStamp();
		// On the first page, the temporary rows are kept while the adapter is emptied, then added
		// back.
		if (firstPage) {
			// Messages still being sent stay; every confirmed one is replaced by the new page.
			List<ChattingMessageInfo> keep = new ArrayList<ChattingMessageInfo>();
			for (int i = 0; i < messageAdapter.getCount(); i++) {
				ChattingMessageInfo message = (ChattingMessageInfo) messageAdapter.getItem(i);
				if (message != null && isTempMessage(message)) {
					keep.add(message);
				}
			}
			messageAdapter.reset(false);
			for (ChattingMessageInfo message : keep) {
				messageAdapter.addMessage(message);
			}
		}
		// Only older pages carry the "more" answer; it is kept in the reverse-order flag.
		if (firstPage || previous) {
			messageAdapter.setReverseOrder(response.hasMore());
		}

		// The count is taken after the reset and before the page is added; the scroll offset for
		// older pages is based on it.
		int countBefore = messageAdapter.getCount();
		List<ChattingMessageInfo> messages = response.getChatList();
		if (messages != null) {
			for (ChattingMessageInfo message : messages) {
				if (message != null) {
					messageAdapter.addMessage(message);
				}
			}
		}
		messageAdapter.sortMessages();

		// For example, 30 rows with 30 older ones added gives 60. Scrolling to 60 minus 30, which
		// is 30, puts the previous top row back at the top.
		if (previous) {
			// Keeps the row that was on top in place.
			scrollToPosition(messageAdapter.getCount() - countBefore, false);
		} else {
			// A newer page scrolls smoothly to the end, while a first page jumps there.
			scrollToPosition(messageAdapter.getCount() - 1, !firstPage);
		}

		if (firstPage) {
			// The read line marks where the unread messages start.
			if (roomInfo.getUnReadCount() > 0) {
				messageAdapter.setReadLine(roomInfo.getLastReadChatId());
			}
			// Forward info waits for the first page, so forwarded messages land after the loaded
			// history.
			sendForwardInfo();
		}
	}

	private void removeTempMessage(Object payload) {
		// Anything that is not a message row, null included, is ignored.
		if (payload instanceof ChattingMessageInfo) {
			messageAdapter.removeMessageById(((ChattingMessageInfo) payload).getChatId());
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		String pid = request.getPid();
		if ("P060".equals(pid)) {
			// Clearing the flag lets the scroll listener try again.
			loading = false;
		} else if ("P056".equals(pid)) {
			// The room could not be created; its waiting messages are shown as failed.
			roomCreating = false;
			// The queued infos are dropped and never sent.
			pendingSends.clear();
		} else if ("P057".equals(pid)) {
			SendChatMessageRequest sendRequest = (SendChatMessageRequest) request;
			markFailed(sendRequest.getPayload(), sendRequest.getMessage());
			// Send errors return here without BaseFragment's error handling; the row is marked
			// failed instead.
			return;
		} else if ("P047".equals(pid)) {
			ForwardFileRequest forwardRequest = (ForwardFileRequest) request;
			markFailed(forwardRequest.getTag(), forwardRequest.getForwardFile());
			return;
		}
		// All other errors, including list and create errors, also go to BaseFragment.
		super.onRequestError(request, response);
	}

	/**
	 * A message that could not be sent keeps its row with a resend button.
	 */
	private void markFailed(Object payload, SendChatCommonInfo sendInfo) {
		if (!(payload instanceof ChattingMessageInfo)) {
			return;
		}
		// The original send info goes to the adapter along with the row it belongs to.
		messageAdapter.markSendFailed((ChattingMessageInfo) payload, sendInfo);
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Tells the room lists that this room changed.
	 */
	private void sendRoomUpdate() {
		if (roomInfo == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable(ChattingMainFragment.EXTRA_SELECTED_CHAT_ROOM_INFO, roomInfo);
		// Sent through BaseFragment.sendMessage with the full room info under the selected-room
		// key.
		sendMessage(IntentActions.ACTION_ROOM_UPDATE, bundle);
	}

	// ===========================================================================================
	// MQTT
	// ===========================================================================================

	/**
	 * Chat events of this room: new messages are fetched, reads lower the unread counts, and
	 * members coming or going reload the room.
	 */
	@Override
	public void onMqttMessage(String topic, MQTTDataResponse response) {
		super.onMqttMessage(topic, response);
		// Only chat-list events go on, and only for the room shown and with a sub type.
		if (response == null || roomInfo == null || response.getMqttType() != MQTTDataType.CHAT_MESSAGE_LIST_TYPE) {
			return;
		}
		NotiChatRoomInChatMessageListResponse noti = (NotiChatRoomInChatMessageListResponse) response;
		if (noti.getRoomId() == null || !noti.getRoomId().equals(roomInfo.getRoomId()) || noti.getSubType() == null) {
			return;
		}
		switch (noti.getSubType()) {
			case CHAT_MESSAGE_SEND:
			case CHAT_MESSAGE_COMPLET_THUMNAIL_IMAGE:
				// A new message or a ready thumbnail loads a newer page after the newest confirmed
				// message.
				loadMessages(false, false, false);
				break;
			case CHAT_MESSAGE_READ:
				// The adapter gets the event's time stamp range, the reader's emp seq and the
				// event time stamp.
				messageAdapter.updateUnreadCounts(noti.getToTimeStamp(), noti.getFromTimeStamp(), noti.getEmpSeq(), noti.getTimeStamp());
				break;
			case CHAT_ROOM_INVITE:
			case CHAT_ROOM_OUT:
				// Membership changes refresh the detail for names and title, then load newer
				// messages.
				sendRequest(false, new ChatRoomDetailRequest(getActivity(), nextSContext, roomInfo.getRoomId()), false);
				loadMessages(false, false, false);
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (messageAdapter != null) {
			// Uses reset(true), as when leaving a room, so uploads stop with the view.
			messageAdapter.reset(true);
		}
	}

	/**
	 * The emoticon and attach panels under the input bar; at most one is open.
	 */
	public class InputPanel {
		/**
		 * Selectors for toggle. Any value other than EMOTICON means the attach panel.
		 */
		static final int EMOTICON = 1;
		static final int ATTACH = 2;

		private final View emoticonPanel;
		private final View attachPanel;

		InputPanel(View emoticonPanel, View attachPanel) {
			this.emoticonPanel = emoticonPanel;
			this.attachPanel = attachPanel;
			close();
		}

		void toggle(int panel) {
			View target = (panel == EMOTICON) ? emoticonPanel : attachPanel;
			// Visibility is read before close hides both panels, so tapping the same button twice
			// opens and then closes it. Tapping the other button switches panels.
			boolean show = target.getVisibility() != View.VISIBLE;
			close();
			if (show) {
				// The keyboard is hidden whenever a panel opens.
				KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
				target.setVisibility(View.VISIBLE);
			}
		}

		public boolean isOpen() {
			return emoticonPanel.getVisibility() == View.VISIBLE || attachPanel.getVisibility() == View.VISIBLE;
		}

		public void close() {
			emoticonPanel.setVisibility(View.GONE);
			attachPanel.setVisibility(View.GONE);
		}
	}
}
