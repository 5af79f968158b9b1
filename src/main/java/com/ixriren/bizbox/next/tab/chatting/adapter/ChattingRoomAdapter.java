/*
 * Backs a chat room list with the adapter's item list plus a room-id index (roomMap) that addRoom,
 * putRoom, deleteRoom and clear keep in step with it. Edit mode decides how rows show their check
 * box, and checked rooms live in an insertion-ordered map that each mode change empties. The
 * selected room is held only as an id, so it survives putRoom swapping in a newer object for the
 * same id. bindView fills each row and starts a ChatIconLoader for the room icon; running loaders
 * are tracked in iconTasks so clear can cancel them.
 */
package com.ixriren.bizbox.next.tab.chatting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.chatting.data.ChatEmoticonInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.push.data.PushTalk;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

/**
 * List adapter for chat rooms. Besides the item list it keeps a room-id index, the id of the room
 * shown in the detail pane (the selected room) and the rooms checked in edit mode.
 */
public abstract class ChattingRoomAdapter extends BaseListAdapter<ChattingRoomInfo> {

	/** How a tap on a row is taken: open the room, check it (read/leave), or pick it as a send target. */
	public enum EditMode {EDIT_NONE, EDIT_ROOM_SELECT_READ_AND_OUT, EDIT_ROOM_SELECT_MESSAGE_SEND}

	/** Icons combine at most this many participant photos. */
	private static final int MAX_ICON_PROFILES = 4;

	/**
	 * Read only in bindView, for the current user's employee seq; a null context means no
	 * participant is left out as "self".
	 */
	private NextSContext sessionContext;
	/**
	 * Given to added rooms whose own request type is still null.
	 */
	private RequestChatRoomType chatRoomType;
	private EditMode editMode = EditMode.EDIT_NONE;
	/**
	 * Matters only in EDIT_ROOM_SELECT_MESSAGE_SEND, where it alone decides whether the check box
	 * shows.
	 */
	private boolean sendConfirmEnabled = false;

	/**
	 * Index from room id to the object held in items; rooms with a null id are never indexed.
	 */
	private HashMap<String, ChattingRoomInfo> roomMap = new HashMap<String, ChattingRoomInfo>();
	/**
	 * A LinkedHashMap keeps the checking order, and putting again under an existing id keeps the
	 * old position.
	 */
	private LinkedHashMap<String, ChattingRoomInfo> checkedRooms = new LinkedHashMap<String, ChattingRoomInfo>();
	/**
	 * Held as an id, so it can name a room that is not listed; hasSelectedRoom checks the index
	 * for that.
	 */
	private String selectedRoomId = null;

	/**
	 * Loaders add themselves on start and remove themselves on finish through the listener set in
	 * bindIcon.
	 */
	private Vector<ChatIconLoader> iconTasks = new Vector<ChatIconLoader>();

	public ChattingRoomAdapter(Context context, NextSContext sessionContext, RequestChatRoomType chatRoomType,
			int layoutResId, List<ChattingRoomInfo> items) {
		super(context, layoutResId, items);
		this.sessionContext = sessionContext;
		this.chatRoomType = chatRoomType;
		// The index is built from the list handed to the constructor; if two items share an id,
		// the later one wins in the map.
		rebuildIndex();
	}

	/**
	 * Called when the selected room changes (null when the list has none), so the owner can show it
	 * in the detail pane.
	 */
	public abstract void onRoomSelected(ChattingRoomInfo room, PushTalk pushTalk);

	// ---------------------------------------------------------------------------------------------
	// Edit mode
	// ---------------------------------------------------------------------------------------------

	/**
	 * Changing the mode always drops the checked rooms.
	 */
	public void setEditMode(EditMode mode) {
		// A null mode is taken as EDIT_NONE, so editMode is never null when bindView switches on
		// it.
		editMode = (mode == null) ? EditMode.EDIT_NONE : mode;
		checkedRooms.clear();
		notifyDataSetChanged();
	}

	public EditMode getEditMode() {
		return editMode;
	}

	/**
	 * In send mode a row shows its check box only while a confirm step is used.
	 */
	public void setSendConfirmEnabled(boolean enabled) {
		sendConfirmEnabled = enabled;
	}

	/**
	 * Returns the picked room to the screen that asked for one, and closes this screen.
	 */
	public void selectSendTarget(ChattingRoomInfo room) {
		// Nothing happens for a null room or a non-Activity context, and the screen then stays
		// open.
		if (room == null) {
			return;
		}
		Context context = getContext();
		if (!(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		Intent result = new Intent();
		result.putExtra("extra_selected_chat_room_info", room);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}

	// ---------------------------------------------------------------------------------------------
	// Checked rooms (read / leave)
	// ---------------------------------------------------------------------------------------------

	public void checkRoom(ChattingRoomInfo room) {
		if (room == null || room.getRoomId() == null) {
			return;
		}
		// Checking the same id twice replaces the stored object and keeps its first position.
		checkedRooms.put(room.getRoomId(), room);
	}

	public void checkRoomById(String roomId) {
		// Unknown or null ids resolve to null, which checkRoom ignores.
		checkRoom(getRoom(roomId));
	}

	public void uncheckRoom(ChattingRoomInfo room) {
		if (room == null || room.getRoomId() == null) {
			return;
		}
		checkedRooms.remove(room.getRoomId());
	}

	public boolean isCheckedRoom(String roomId) {
		return roomId != null && checkedRooms.containsKey(roomId);
	}

	public void clearCheckedRooms() {
		checkedRooms.clear();
		notifyDataSetChanged();
	}

	/**
	 * The checked rooms in the order they were checked.
	 */
	public List<ChattingRoomInfo> getCheckedRooms() {
		// Returns a copy, so the caller's list does not change when rooms are later checked or
		// unchecked.
		return new ArrayList<ChattingRoomInfo>(checkedRooms.values());
	}

	// ---------------------------------------------------------------------------------------------
	// Selected room (detail pane)
	// ---------------------------------------------------------------------------------------------

	public void selectRoom(ChattingRoomInfo room, PushTalk pushTalk) {
		// The id is stored even when the room is not in the list; notify runs before the callback
		// so the highlight is already redrawn.
		selectedRoomId = (room == null) ? null : room.getRoomId();
		notifyDataSetChanged();
		onRoomSelected(room, pushTalk);
	}

	/**
	 * Marks the room as selected; the owner hears of it only when open is true.
	 */
	public void selectRoomById(String roomId, PushTalk pushTalk, boolean open) {
		ChattingRoomInfo room = getRoom(roomId);
		// Unlike selectRoom, an id that is not listed leaves the current selection as it was.
		if (room == null) {
			return;
		}
		selectedRoomId = roomId;
		notifyDataSetChanged();
		if (open) {
			onRoomSelected(room, pushTalk);
		}
	}

	public String getSelectedRoomId() {
		return selectedRoomId;
	}

	public boolean hasSelectedRoom() {
		return selectedRoomId != null && roomMap.containsKey(selectedRoomId);
	}

	/**
	 * Puts the room in the list (a room from a push may not be listed yet) and selects it.
	 */
	public void openRoom(ChattingRoomInfo room, PushTalk pushTalk, boolean refresh) {
		if (room == null) {
			return;
		}
		// Goes through putRoom so a room already listed is replaced in place rather than
		// duplicated.
		putRoom(room);
		if (refresh) {
			sortRooms();
		}
		selectRoom(room, pushTalk);
	}

	// ---------------------------------------------------------------------------------------------
	// Rooms
	// ---------------------------------------------------------------------------------------------

	/**
	 * Adds a room that is not listed yet.
	 *
	 * @return false for a room without id or one already listed
	 */
	public boolean addRoom(ChattingRoomInfo room) {
		if (room == null || room.getRoomId() == null || roomMap.containsKey(room.getRoomId())) {
			return false;
		}
		// Rooms without a request type take the adapter's type before they are indexed.
		if (room.getReqChatRoomType() == null) {
			room.setReqChatRoomType(chatRoomType);
		}
		// Does not notify; addAll notifies once after its whole loop.
		roomMap.put(room.getRoomId(), room);
		items.add(room);
		return true;
	}

	/**
	 * Adds the room, or replaces the listed room with the same id in place.
	 */
	public void putRoom(ChattingRoomInfo room) {
		if (room == null || room.getRoomId() == null) {
			return;
		}
		ChattingRoomInfo old = roomMap.get(room.getRoomId());
		if (old == null) {
			addRoom(room);
		} else {
			// The old object is looked up by identity in items; if it is gone (-1), the new room
			// is appended instead.
			int index = items.indexOf(old);
			if (room.getReqChatRoomType() == null) {
				// A replacement that lacks a request type inherits the one from the object it
				// replaces.
				room.setReqChatRoomType(old.getReqChatRoomType());
			}
			roomMap.put(room.getRoomId(), room);
			if (index >= 0) {
				items.set(index, room);
			} else {
				items.add(room);
			}
			// Keeps getCheckedRooms returning the newest object, without checking a room that was
			// not checked.
			if (checkedRooms.containsKey(room.getRoomId())) {
				checkedRooms.put(room.getRoomId(), room);
			}
		}
		notifyDataSetChanged();
	}

	public boolean deleteRoom(String roomId) {
		if (roomId == null) {
			return false;
		}
		// The id is removed from the checked rooms even when it is not indexed; this method does
		// not call notifyDataSetChanged.
		ChattingRoomInfo room = roomMap.remove(roomId);
		checkedRooms.remove(roomId);
		if (room == null) {
			return false;
		}
		items.remove(room);
		return true;
	}

	public boolean containsRoom(String roomId) {
		return roomId != null && roomMap.containsKey(roomId);
	}

	public ChattingRoomInfo getRoom(String roomId) {
		return (roomId == null) ? null : roomMap.get(roomId);
	}

	/**
	 * The pinned room, if any.
	 */
	public ChattingRoomInfo getPinnedRoom() {
		// Returns the first pinned room in list order, so with several pinned rooms only the one
		// nearest the top is returned.
		for (ChattingRoomInfo room : items) {
			if (room != null && room.isRoomPinYn()) {
				return room;
			}
		}
		return null;
	}

	/**
	 * Pinned rooms first, then the newest room first.
	 */
	public void sortRooms() {
		// Automatic notification is turned off for the sort and back on afterwards; this method
		// does not call notifyDataSetChanged itself.
		setNotifyOnChange(false);
		sort(new Comparator<ChattingRoomInfo>() {
			@Override
			public int compare(ChattingRoomInfo lhs, ChattingRoomInfo rhs) {
				// Null rooms count as unpinned with time 0, so they sort after every non-null room
				// whose timestamp is positive.
				boolean lhsPin = lhs != null && lhs.isRoomPinYn();
				boolean rhsPin = rhs != null && rhs.isRoomPinYn();
				if (lhsPin != rhsPin) {
					// Example: a pinned lhs against an unpinned rhs gives -1, so lhs goes first
					// whatever the times.
					return lhsPin ? -1 : 1;
				}
				long lhsTime = (lhs == null) ? 0 : lhs.getTimeStamp();
				long rhsTime = (rhs == null) ? 0 : rhs.getTimeStamp();
				// Compared explicitly rather than by subtraction, which could overflow for large
				// longs; times 200 and 100 give -1, so the newer room leads.
				return (lhsTime > rhsTime) ? -1 : ((lhsTime < rhsTime) ? 1 : 0);
			}
		});
		setNotifyOnChange(true);
	}

	/**
	 * Every room read up to the given server time.
	 */
	public void markAllRead(long timeStamp, boolean notify) {
		for (ChattingRoomInfo room : items) {
			markRoomRead(room, timeStamp);
		}
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void markRead(List<String> roomIds, long timeStamp, boolean notify) {
		if (roomIds != null) {
			for (String roomId : roomIds) {
				// Ids that are not listed give null, which markRoomRead skips.
				markRoomRead(getRoom(roomId), timeStamp);
			}
		}
		if (notify) {
			notifyDataSetChanged();
		}
	}

	private void markRoomRead(ChattingRoomInfo room, long timeStamp) {
		if (room == null) {
			return;
		}
		// Read up to the room's current last chat id, with the caller's time recorded as the read
		// time.
		room.setLastReadChatId(room.getChatId());
		room.setLastReadTime(timeStamp);
		room.setUnReadCount(0);
	}

	private void rebuildIndex() {
		roomMap.clear();
		for (ChattingRoomInfo room : items) {
			if (room != null && room.getRoomId() != null) {
				roomMap.put(room.getRoomId(), room);
			}
		}
	}

	@Override
	public void addAll(Collection<? extends ChattingRoomInfo> collection) {
		if (collection == null) {
			return;
		}
		// Rooms with a null id and ids already listed, including repeats within the collection,
		// are skipped by addRoom.
		for (ChattingRoomInfo room : collection) {
			addRoom(room);
		}
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		// The base list is cleared first, then the index and the checks, so no stale id is left to
		// look up.
		super.clear();
		roomMap.clear();
		checkedRooms.clear();
		// Loaders that are still running are cancelled so they do not set images on recycled rows
		// after the list is emptied.
		for (ChatIconLoader task : iconTasks) {
			if (task != null) {
				task.cancel(true);
			}
		}
		iconTasks.clear();
	}

	// ---------------------------------------------------------------------------------------------
	// Row
	// ---------------------------------------------------------------------------------------------

	@Override
	public void bindView(int position, ChattingRoomInfo room, View view, ViewGroup parent) {
		Context context = getContext();
		Common3StateCheckBox check = (Common3StateCheckBox) view.findViewById(R.id.check);
		ImageView iconView = (ImageView) view.findViewById(R.id.profile_photo);
		TextView nameView = (TextView) view.findViewById(R.id.name);
		TextView countView = (TextView) view.findViewById(R.id.tv_person_count_participant);
		TextView messageView = (TextView) view.findViewById(R.id.message);
		ImageView emoticonView = (ImageView) view.findViewById(R.id.iv_emoticon);
		TextView dateView = (TextView) view.findViewById(R.id.date);
		TextView unreadView = (TextView) view.findViewById(R.id.tv_unread_count);
		View alarmOffView = view.findViewById(R.id.iv_alarm_icon);
		View pinView = view.findViewById(R.id.iv_pin_icon);

		String myEmpSeq = (sessionContext == null) ? null : sessionContext.getEmpSeq();

		// 체크 박스
		switch (editMode) {
			case EDIT_ROOM_SELECT_READ_AND_OUT:
				check.setVisibility(View.VISIBLE);
				// Reads the checked state each time the row is bound, so a recycled view never
				// keeps another room's tick.
				check.setChecked(isCheckedRoom(room.getRoomId()));
				break;
			case EDIT_ROOM_SELECT_MESSAGE_SEND:
				check.setVisibility(sendConfirmEnabled ? View.VISIBLE : View.GONE);
				// In send mode the box is shown at most as an affordance and is always drawn
				// unchecked.
				check.setChecked(false);
				break;
			default:
				check.setVisibility(View.GONE);
				break;
		}
		// The detail-pane highlight shows only outside edit modes, so it never mixes with check
		// boxes.
		view.setSelected(editMode == EditMode.EDIT_NONE && room.getRoomId() != null
				&& room.getRoomId().equals(selectedRoomId));

		// 대화방 이름 : 제목이 없으면 참여자 이름
		String title = room.getRoomTitle();
		if (StringUtils.isEmpty(title)) {
			// Without a title the row shows participant names joined by ", ", with
			// MAX_ICON_PROFILES passed as the count.
			title = room.getParticipantNames(context, ", ", MAX_ICON_PROFILES, myEmpSeq);
		}
		nameView.setText(title == null ? "" : title);
		int personCount = room.getParticipantPersonCount();
		// The count shows only for NORMAL_GROUP rooms with at least one person.
		if (room.getRoomType() == ChatRoomType.NORMAL_GROUP && personCount > 0) {
			countView.setVisibility(View.VISIBLE);
			countView.setText(String.valueOf(personCount));
		} else {
			countView.setVisibility(View.GONE);
		}

		bindLastChat(context, room, messageView, emoticonView);

		// 날짜
		Calendar chatDt = room.getTimeStampCalendar();
		if (chatDt != null) {
			Calendar currentDt = Calendar.getInstance();
			String formatter;
			// Same year and same day of year use the today format; a message from the same day
			// last year uses the other format.
			if (currentDt.get(Calendar.YEAR) == chatDt.get(Calendar.YEAR)
					&& currentDt.get(Calendar.DAY_OF_YEAR) == chatDt.get(Calendar.DAY_OF_YEAR)) {
				formatter = context.getString(R.string.chatting_msglist_adapter_today_date);
			} else {
				formatter = context.getString(R.string.chatting_msglist_adapter_ext_date);
			}
			dateView.setText(DateFormat.format(formatter, chatDt));
		} else {
			dateView.setText(null);
		}

		// 안읽은 개수
		int unread = room.getUnReadCount();
		if (unread > 0) {
			unreadView.setVisibility(View.VISIBLE);
			// Example: 1200 unread shows "999+", while 999 shows "999".
			unreadView.setText(unread > 999 ? "999+" : String.valueOf(unread));
		} else {
			unreadView.setVisibility(View.GONE);
		}
		// The alarm-off icon is visible when the room's alarm flag is false.
		alarmOffView.setVisibility(room.isRoomAlarmYn() ? View.GONE : View.VISIBLE);
		pinView.setVisibility(room.isRoomPinYn() ? View.VISIBLE : View.GONE);

		bindIcon(context, room, iconView, myEmpSeq);
	}

	private void bindLastChat(Context context, ChattingRoomInfo room, TextView messageView, ImageView emoticonView) {
		// Hidden first so only the EMOTICON case shows it; recycled rows would otherwise keep an
		// old emoticon.
		emoticonView.setVisibility(View.GONE);
		AttFileInfo fileInfo = room.getFile();
		// A missing file or extension becomes "", so toLowerCase and the file-type string never
		// receive null.
		String fileExt = (fileInfo == null || fileInfo.getFileExtsn() == null) ? "" : fileInfo.getFileExtsn();
		switch (room.getChatContentType()) {
			case ATTACHFILE:
				// Only the lower-cased extension decides image, video or generic file; the generic
				// text includes the extension itself.
				ThumbnailFileList thumbnailFile = new ThumbnailFileList(fileExt.toLowerCase());
				if (thumbnailFile.isImageFile()) {
					messageView.setText(context.getString(R.string.chatting_room_image_type));
				} else if (thumbnailFile.isVideoFile()) {
					messageView.setText(context.getString(R.string.chatting_room_video_type));
				} else {
					messageView.setText(context.getString(R.string.chatting_room_file_type, fileExt));
				}
				break;
			case VOICE:
				messageView.setText(context.getString(R.string.chatting_room_voice_type));
				break;
			case VIDEO:
				messageView.setText(context.getString(R.string.chatting_room_video_type));
				break;
			case EMOTICON:
				messageView.setText(room.getLastChat());
				emoticonView.setVisibility(View.VISIBLE);
				ChatEmoticonInfo emoticonInfo = ChatEmoticonInfo.getInstance(context);
				Drawable emoticon = emoticonInfo.getRegiDrawableImage(context, room.getEmoticonId(), ChatEmoticonInfo.EmoticonSizeKind.EMOTICON_S);
				if (emoticon != null) {
					emoticonView.setImageDrawable(emoticon);
				} else {
					// When the emoticon drawable is not available locally, the ChatEmoticonInfo
					// instance is handed the view and emoticon id to fill it.
					emoticonInfo.applyLocalNotExsitEmoticon(context, emoticonView, room.getEmoticonId(), ChatEmoticonInfo.EmoticonSizeKind.EMOTICON_S);
				}
				break;
			case LADDER_GAME:
				messageView.setText(context.getString(R.string.select_sadari_game));
				break;
			default:
				messageView.setText(room.getLastChat());
				break;
		}
	}

	/**
	 * The room icon combines the photos of the other participants.
	 */
	private void bindIcon(Context context, ChattingRoomInfo room, ImageView iconView, String myEmpSeq) {
		Object tag = iconView.getTag();
		// The row view may be recycled from another room, so its previous loader is cancelled if
		// not finished and the tag is cleared before a new load starts.
		if (tag instanceof ChatIconLoader) {
			ChatIconLoader old = (ChatIconLoader) tag;
			if (old.getStatus() != AsyncTask.Status.FINISHED) {
				old.cancel(true);
			}
			iconView.setTag(null);
		}

		List<ProfileInfo> profiles = new ArrayList<ProfileInfo>();
		List<ChattingRoomParticipantInfo> participants = room.getListParticipantInfo(context, true, true, -1);
		if (participants != null) {
			for (ChattingRoomParticipantInfo participant : participants) {
				// The current user is left out by employee seq; participants without an employee
				// or profile add nothing.
				if (participant == null || (myEmpSeq != null && myEmpSeq.equals(participant.getEmpSeq()))) {
					continue;
				}
				EmployeeInfo employee = participant.getEmployee();
				if (employee != null && employee.getProfileInfo() != null) {
					profiles.add(employee.getProfileInfo());
				}
				// Checked after each participant, so at most four profiles are collected; e.g. six
				// others with profiles yield the first four.
				if (profiles.size() >= MAX_ICON_PROFILES) {
					break;
				}
			}
		}

		if (profiles.isEmpty()) {
			// With no usable profile no loader is started and the tag stays null.
			iconView.setImageResource(R.drawable.talk_profil_no_img);
			return;
		}

		int width = context.getResources().getDimensionPixelSize(R.dimen.chatting_message_profile_image_width);
		int height = context.getResources().getDimensionPixelSize(R.dimen.chatting_message_profile_image_height);
		ChatIconLoader loader = new ChatIconLoader(context, iconView, width, height);
		loader.setPlaceholderResId(R.drawable.talk_profil_no_img);
		loader.setProfiles(profiles);
		loader.setListener(new ChatIconLoader.LoadListener() {
			@Override
			public void onLoadStart(ChatIconLoader task) {
				iconTasks.add(task);
			}

			@Override
			public void onLoadFinished(ChatIconLoader task, Bitmap bitmap) {
				iconTasks.remove(task);
			}
		});
		loader.start();
		// The tag lets the next bind of this view find and cancel this loader.
		iconView.setTag(loader);
	}
}
