/*
 * Binds chat messages to list rows and keeps the adapter's item list deduplicated by chat id. The
 * add, insert, replace and remove paths shown here update messageMap, the chatId index. Where a
 * message is replaced, they re-point selectedMessages at the newest instance, so lookups,
 * highlighting and selection see the same objects the list shows. bindView resets each recycled
 * row, then fills in the sender's profile image through a cancellable ChatIconLoader, the name, a
 * content summary chosen by message type, and a date. In EDIT_NONE a tap highlights one message
 * and calls the subclass hook onHighlighted; in EDIT_MESSAGE_SELECT a checked row is handed back
 * to the hosting Activity.
 */
package com.ixriren.bizbox.next.tab.chatting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.chatting.data.ChatEmoticonInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageInfo;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableTextHelper;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.OnCheckClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public abstract class ChattingMessageAdapter extends BaseListAdapter<ChattingMessageInfo> {
	private final String logTag = ChattingMessageAdapter.class.getSimpleName();
	public enum EditMode {EDIT_NONE, EDIT_MESSAGE_SELECT};
	
	/**
	 * Starts in EDIT_NONE; every change through setEditMode also drops the current selection.
	 */
	private EditMode editMode = EditMode.EDIT_NONE;
	
	/**
	 * Index from chatId to the message object currently held in the list, used to find and replace
	 * duplicates; the overrides below keep it in step with the items.
	 */
	private HashMap<String, ChattingMessageInfo> messageMap = new HashMap<String, ChattingMessageInfo>();
	/**
	 * Messages checked in EDIT_MESSAGE_SELECT, keyed by chatId; removeSelected and removeByIds
	 * delete exactly these entries from the list.
	 */
	private HashMap<String, ChattingMessageInfo> selectedMessages = new HashMap<String, ChattingMessageInfo>();
	/**
	 * Sender lookups keyed by employee id, so the organization database is not queried again on
	 * every bind.
	 */
	private HashMap<String, EmployeeInfo> employeeCache = new HashMap<String, EmployeeInfo>();
	private DisplayImageOptions imageOptions;
	
	/**
	 * Profile loaders that have started but not finished; their listeners add and remove them, and
	 * clear() cancels whatever is left.
	 */
	private Vector<ChatIconLoader> profileTasks = new Vector<ChatIconLoader>();
	
	/**
	 * Chat id of the highlighted row, or null; read by updateSelection on each bind.
	 */
	private String highlightChatId = null;
	
	public ChattingMessageAdapter(Context context, NextSContext nextContext,
			int resourceId, List<ChattingMessageInfo> list) {
		super(context, resourceId, list);
		
		initImageOptions();
	}
	
	public void setEditMode(EditMode newEditMode) {
		editMode = newEditMode;
		
		// Selections are not carried across modes, so switching modes always starts with nothing
		// checked.
		selectedMessages.clear();
	}
	
	public EditMode getEditMode() {
		return editMode;
	}
	
	/**
	 * 이미지 로드 옵션 초기화
	 */
	private void initImageOptions() {
		if (imageOptions == null) {
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.talk_profil_no_img)
					.showImageForEmptyUri(R.drawable.talk_profil_no_img)
					.showImageOnFail(R.drawable.talk_profil_no_img)
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
					.build();
		}
	}
	
	@Override
	public void bindView(int position, ChattingMessageInfo item, View view, ViewGroup parent) {
		
		// The click listener reads the item back from this tag, so resetting it on every bind
		// keeps a recycled row pointing at its current message.
		view.setTag(item);
		
		View listBox = view.findViewById(R.id.ll_list_box);
		
		final Common3StateCheckBox checkBox = (Common3StateCheckBox) view.findViewById(R.id.check);
		final ImageView profileImageView = (ImageView)view.findViewById(R.id.profile_photo);
		TextView dateTextView = (TextView)view.findViewById(R.id.date);
		TextView nameTextView = (TextView)view.findViewById(R.id.name);
		ImageView attachFileImageView = (ImageView)view.findViewById(R.id.icon);
		TextView msgTextView = (TextView)view.findViewById(R.id.message);
		ImageView emoticonImageView = (ImageView) view.findViewById(R.id.iv_emoticon);
		ImageView gameIconImageView = (ImageView) view.findViewById(R.id.iv_game_icon);
		
		// Recycled rows may still hold the previous message's text, icons and strike-through, so
		// each part is reset before being filled in again.
		msgTextView.setText("");
		// The flag is XOR-ed only when set, because XOR would otherwise turn strike-through on.
		if ((msgTextView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG) {
			msgTextView.setPaintFlags(msgTextView.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		attachFileImageView.setVisibility(View.GONE);
		gameIconImageView.setImageDrawable(null);
		gameIconImageView.setVisibility(View.GONE);
		emoticonImageView.setImageDrawable(null);
		emoticonImageView.setVisibility(View.GONE);
		
		checkBox.setOnlyDirectTouch(true);
		
		switch (editMode) {
		case EDIT_NONE:
			checkBox.setOn3StateCheckedChangeListener(null);
			checkBox.setVisibility(View.GONE);
			break;
		case EDIT_MESSAGE_SELECT:
		{
			checkBox.setTag(item);
			checkBox.setOn3StateCheckedChangeListener(new OnCheckClickListener() {
				
				@Override
				public void onCheckClick(View v, Common3StateCheckBox.CheckState state) {
					Object object = v.getTag();
					
					if (object == null) {
						return;
					}
					
					ChattingMessageInfo targetInfo = (ChattingMessageInfo)object;
					
					switch (state) {
					case HALFCHECKED:
					case NONE:
						selectedMessages.remove(targetInfo.getChatId());
						v.setSelected(false);
						break;
					case CHECKED:
						selectedMessages.put(targetInfo.getChatId(), targetInfo);
						v.setSelected(true);
						break;
					}
					
					// 메시지 선택만 하는 경우 즉시 종료
					if (ChattingMessageAdapter.this.editMode == EditMode.EDIT_MESSAGE_SELECT) {
						
						Intent resultIntent = new Intent();
						resultIntent.putExtra("extra_selected_chat_room_info", targetInfo);
						
						Activity activity = (Activity)ChattingMessageAdapter.this.context;
						
						if (activity != null) {
							activity.setResult(Activity.RESULT_OK, resultIntent);
							
							activity.finish();
						}
					}
				}
			});
			
			checkBox.setVisibility(View.VISIBLE);
		}
			break;
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Object object = v.getTag();
				
				if (object == null) {
					return;
				}
				
				ChattingMessageInfo item = (ChattingMessageInfo)object;
				
				switch (editMode) {
				case EDIT_NONE:
					// 현재 채팅글을 클릭하였을 때 해당 글을 하이라이트 처리한다.
					highlightMessage(item);
					break;
				case EDIT_MESSAGE_SELECT:
					Common3StateCheckBox check = (Common3StateCheckBox)v.findViewById(R.id.check);
					
					// Flips the box to the opposite of the current selection state for this chat
					// id.
					if (selectedMessages.containsKey(item.getChatId())) {
						check.setChecked(false);
					} else {
						check.setChecked(true);
					}
					break;
				}
			}
		});
		
		EmployeeInfo info = getEmployee(item.getSendEmpSeq());
		
		ProfileInfo profile = null;
		int resId = R.drawable.talk_profil_no_img;
		
		if (info != null) {
			// 구성원 정보 로드
			if (!info.isLoadProfileInfo()) {
				info.loadProfileInfo(this.getContext());
			}
			
			// 프로필 정보 설정
			profile = info.getProfileInfo();
			
			if (info.isResignStatus()) {
				resId = R.drawable.talk_profil_resign_02;
			} else {
				resId = R.drawable.talk_profil_no_img;
			}
		}
		
		// 프로필 이미지 설정	
		if (profileImageView.getTag() != null) {
			
			ChatIconLoader loadTask = (ChatIconLoader)profileImageView.getTag();
			
			if (!loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
				loadTask.cancel(true);
			}
			
			profileImageView.setTag(null);
		}
		
		if (profile != null) {
				
			int viewWidth = this.getContext().getResources().getDimensionPixelSize(R.dimen.chatting_message_profile_image_width);
			int viewHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.chatting_message_profile_image_height);
			
			// 로드 테스크를 만든다.
			ChatIconLoader loadTask = new ChatIconLoader(this.getContext(), profileImageView, viewWidth, viewHeight);
			loadTask.setPlaceholderResId(resId);
			loadTask.setProfile(profile);
			loadTask.setListener(new ChatIconLoader.LoadListener() {

				@Override
				public void onLoadStart(ChatIconLoader task) {
					
					profileTasks.add(task);
				}

				@Override
				public void onLoadFinished(ChatIconLoader task, Bitmap result) {
					
					profileTasks.remove(task);
				}
			});
			
			loadTask.start();
			
			// 로드 테스크를 연결한다.
			profileImageView.setTag(loadTask);
		} else {
			// With no sender record or profile, only the placeholder is shown: talk_profil_no_img
			// normally, or the resign image for a resigned sender.
			profileImageView.setImageResource(resId);
		}
		
		// Resigned senders show the name from their employee record in textcol4; everyone else
		// shows the sender name stored on the message.
		if ((info != null) && info.isResignStatus()) {
			
			nameTextView.setText(info.getCustomName(this.getContext(), false));
			nameTextView.setTextColor(this.getContext().getResources().getColor(R.color.textcol4));
		} else {
			nameTextView.setText(item.getSendEmpName());
			nameTextView.setTextColor(this.getContext().getResources().getColor(R.color.textcol2));
		}
		
		ChatEmoticonInfo emoticonInfo = ChatEmoticonInfo.getInstance(this.getContext());
		
		// Deleted files get the "file none" icon, the deleted-text colour and strike-through.
		if (item.isFileDelYn()) {
			attachFileImageView.setImageResource(R.drawable.talk_list_filenone);
			msgTextView.setTextColor(this.getContext().getResources().getColor(R.color.chat_room_attachfile_list_delelte_text_color));
			msgTextView.setPaintFlags(msgTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			attachFileImageView.setImageResource(R.drawable.bar_btn_icon_attach_on);
			
			msgTextView.setTextColor(this.getContext().getResources().getColor(R.color.textcol3));
			
			if ((msgTextView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG) {
				msgTextView.setPaintFlags(msgTextView.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}
		
		AttFileInfo fileInfo = item.getFile();
		String fileExt = "";
		
		if (fileInfo != null) {
			fileExt = fileInfo.getFileExtsn();
		}
		
		switch (item.getChatContentType()) {
		case MESSAGE:
			msgTextView.setText(LinkableTextHelper.getInstance().makeLinkable(item.getContent()));
			break;
		case ATTACHFILE:
			// With no file or an empty extension, the icon stays hidden and the text stays empty.
			// Otherwise the lowercased extension decides the label; for example "PNG" would be
			// checked as "png", and an unrecognised type shows the file-type string with the
			// extension.
			if ((fileInfo != null) && StringUtils.isNotEmpty(fileExt)) {
				attachFileImageView.setVisibility(View.VISIBLE);
				
				ThumbnailFileList thumbnailFile = new ThumbnailFileList(fileExt.toLowerCase());
				
				if (thumbnailFile.isImageFile()) {
					msgTextView.setText(this.getContext().getString(R.string.chatting_room_image_type));
				} else if (thumbnailFile.isVideoFile()) {
					msgTextView.setText(this.getContext().getString(R.string.chatting_room_video_type));
				} else {
					msgTextView.setText(this.getContext().getString(R.string.chatting_room_file_type, fileExt));
				}
			}
			break;
		case EMOTICON:
			emoticonImageView.setVisibility(View.VISIBLE);
			
			Drawable emoticonDrawable = emoticonInfo.getRegiDrawableImage(this.getContext(), item.getEmoticonId(), ChatEmoticonInfo.EmoticonSizeKind.EMOTICON_S);
			
			// Emoticons without a registered drawable fall back to applyLocalNotExsitEmoticon.
			if (emoticonDrawable != null) {
				emoticonImageView.setImageDrawable(emoticonDrawable);
			} else {
				emoticonInfo.applyLocalNotExsitEmoticon(context, emoticonImageView, item.getEmoticonId(), ChatEmoticonInfo.EmoticonSizeKind.EMOTICON_S);
			}
			
			break;
		case VOICE:
			if ((fileInfo != null) && StringUtils.isNotEmpty(fileExt)) {
				attachFileImageView.setVisibility(View.VISIBLE);
				
				msgTextView.setText(this.getContext().getString(R.string.chatting_room_voice_type));
			}
			break;
		case LINK:
			msgTextView.setText(item.getContent());
			break;
		case VIDEO:
			if ((fileInfo != null) && StringUtils.isNotEmpty(fileExt)) {
				attachFileImageView.setVisibility(View.VISIBLE);
				
				msgTextView.setText(this.getContext().getString(R.string.chatting_room_video_type));
			}
			break;
		case LADDER_GAME:
			gameIconImageView.setVisibility(View.VISIBLE);
			gameIconImageView.setImageResource(R.drawable.talk_ico_ladder);
			msgTextView.setText(this.getContext().getString(R.string.select_sadari_game) + ":" + this.getContext().getString(R.string.chatting_game_result_message));
			break;
		default:
			AppLog.debug(logTag,"이건 대화 중에 무슨 타입 인거죠???");
		}
		
		Calendar currentDt = Calendar.getInstance();
		Calendar chatDt = item.getTimeStampCalendar();
		
		String dateString = null;
		
		if (chatDt != null) {
		
			String formatter = this.getContext().getString(R.string.chatting_msglist_adapter_default_date);
			
			// Only the same calendar day counts as today; a message sent late yesterday uses the
			// ext format even if it is under 24 hours old.
			if ((currentDt.get(Calendar.YEAR) == chatDt.get(Calendar.YEAR))
					&& (currentDt.get(Calendar.MONTH) == chatDt.get(Calendar.MONTH))
					&& (currentDt.get(Calendar.DAY_OF_MONTH) == chatDt.get(Calendar.DAY_OF_MONTH))) {
				// 당일일 경우
				formatter = this.getContext().getString(R.string.chatting_msglist_adapter_today_date);
			} else {
				// 당일이 아닐경우
				formatter = this.getContext().getString(R.string.chatting_msglist_adapter_ext_date);
			}
			
			dateString = DateFormat.format(formatter, chatDt).toString();
			
			dateTextView.setText(dateString);
		} else {
			// dateString is still null here, so the date text is cleared.
			dateTextView.setText(dateString);
		}
		
		// 선택 상태 설정 부분
		updateSelection(listBox, item);
	}
	
	/**
	 * 선택 상태를 업데이트 한다.
	 */
	private void updateSelection(View view, ChattingMessageInfo item) {
		
		if (item == null) {
			return;
		}
		
		if (view == null) {
			return;
		}
		
		// The highlight background is applied only in EDIT_NONE; in select mode the list box's
		// selected state is left untouched.
		if (editMode != EditMode.EDIT_NONE) {
			return ;
		}
		
		// 선택 상태 관련 처리
		if (highlightChatId != null && highlightChatId.equals(item.getChatId())) {
			view.setSelected(true);
		} else {
			view.setSelected(false);
		}
		
	}
	
	/**
	 * 선택된 채팅 메시지의 id 목록을 반환한다.
	 */
	public List<String> getSelectedChatIds() {
		// Returns null rather than an empty list when nothing is selected; the order of ids
		// follows HashMap iteration and is not the list order.
		if ((selectedMessages == null) || (selectedMessages.isEmpty())) {
			return null;
		}
		
		List<String> chatIds = new ArrayList<String>();
		
		for(ChattingMessageInfo info : selectedMessages.values()) {
			if (info == null) {
				continue;
			}
			
			String chatId = info.getChatId();
			
			if ((chatId == null) || (chatId.length() == 0)) {
				continue;
			}
			
			chatIds.add(chatId);
		}
		
		return chatIds;
	}
	
	/**
	 * 채팅 메시지 아이디 목록으로 리스트에 존재하는 메시지를 선택한 후 선택된 메시지 전체를 삭제한다.
	 */
	public boolean removeByIds(List<String> chatIds) {
		
		if ((chatIds == null) || (chatIds.isEmpty())) {
			return false;
		}
		
		for (String chatId : chatIds) {
			if ((chatId == null) || (chatId.length() == 0)) {
				continue;
			}
			
			// Ids that are already selected are skipped, and ids not found in the list are
			// ignored. Anything selected before this call is removed along with the given ids.
			if (selectedMessages.containsKey(chatId)) {
				continue;
			}
			
			for(int i = 0; i < this.getCount(); i++) {
				ChattingMessageInfo info = this.getItem(i);
				
				if (info == null) {
					continue;
				}
				
				if (chatId.equals(info.getChatId())) {
					selectedMessages.put(info.getChatId(), info);
					break;
				}
			}
		}
		
		return removeSelected();
	}
	
	/**
	 * 선택된 메시지 전체를 삭제한다.
	 * 선택된 메시지 목록을 조회 할 수 없거나 없을 경우 false를 반환하고 실제 삭제가 수행된 이후에만 true
	 */
	public boolean removeSelected()
	{
		if ((selectedMessages == null) || (selectedMessages.isEmpty())) {
			return false;
		}
		
		// Iterates over a copy because remove() deletes each item's key from selectedMessages, and
		// changing the map while iterating it would throw ConcurrentModificationException.
		for (ChattingMessageInfo item : new ArrayList<ChattingMessageInfo>(selectedMessages.values())) {
			
			if (item == null) {
				continue;
			}
			
			remove(item);
		}
		
		selectedMessages.clear();
		
		this.notifyDataSetChanged();
		
		return true;
	}
	
	/**
	 * 지정 위치의 메시지를 제거하고 그 위치에 새 메시지를 삽입한다.
	 */
	@Override
	public boolean setItem(int position, ChattingMessageInfo msg) {
		
		if (msg == null) {
			return false;
		}
		
		if (position < 0) {
			return false;
		}
		
		ChattingMessageInfo oldMsg = getItem(position);
		
		if (oldMsg == null) {
			return false;
		}
		
		// remove() also drops oldMsg's id from selectedMessages, so the re-put below keeps a
		// selection only when msg has a different id that was already selected.
		remove(oldMsg);
		insert(msg, position);
		
		if (selectedMessages.containsKey(msg.getChatId())) {
			selectedMessages.put(msg.getChatId(), msg);
		}
		
		return true;
	}
	
	/**
	 * 메시지를 어댑터에 삽입한다.
	 * 같은 아이디의 메시지가 존재할 경우 대체한다.
	 */
	@Override
	public void insert(ChattingMessageInfo msg, int position) {
		
		if (msg == null) {
			return;
		}
		
		if (position < 0) {
			return;
		}
		
		// Looked up before inserting, so an older message with the same id can be removed after
		// the new one is in place.
		ChattingMessageInfo oldMsg = messageMap.get(msg.getChatId());
		
		super.insert(msg, position);
		
		if (oldMsg != null) {
			// super.remove is used so that messageMap and selectedMessages are not cleared for
			// this id. If the old copy sat before the target position, the new message moves up
			// one: inserting at 5 with the old copy at 2 leaves it at 4.
			super.remove(oldMsg);
		}
		
		messageMap.put(msg.getChatId(), msg);
		
		if (selectedMessages.containsKey(msg.getChatId())) {
			selectedMessages.put(msg.getChatId(), msg);
		}
		
	}
	
	/**
	 * 같은 채팅 메시지 아이디가 존재할 경우 해당 메시지를 치환한다.
	 */
	@Override
	public void add(ChattingMessageInfo msg) {
		
		if (msg == null) {
			return;
		}
		
		String chatId = msg.getChatId();
			
		if (messageMap.containsKey(chatId)) {
			
			// A known id replaces the old message in its current position; if the old object is no
			// longer in the list (pos < 0), the message is appended instead.
			int pos = getPosition(messageMap.get(chatId));
			
			if (pos < 0) {
				super.add(msg);
			} else {
				super.setItem(pos, msg);
			}
		} else {
			super.add(msg);
		}
		
		messageMap.put(msg.getChatId(), msg);
		
		if (selectedMessages.containsKey(msg.getChatId())) {
			selectedMessages.put(msg.getChatId(), msg);
		}
	}
	
	/**
	 * 같은 채팅 메시지 아이디가 존재할 경우 해당 메시지를 채팅대화상태 정보를 업데이트한 후 아이템 목록 마지막에 더한다.
	 */
	@Override
	public boolean add2(ChattingMessageInfo msg) {
		
		if (msg == null) {
			return false;
		}
		
		boolean result = false;
		
		String chatId = msg.getChatId();
		
		// A known id drops the old copy and appends the new one. The base result is kept only for
		// new ids, so this branch returns false even though the message was added.
		if (messageMap.containsKey(chatId)) {
			
			ChattingMessageInfo oldMsg = messageMap.get(chatId);
			
			int pos = getPosition(oldMsg);
			
			if (pos >= 0) {
				super.remove(oldMsg);
			}
			
			super.add2(msg);
			
		} else {
			
			result = super.add2(msg);
		}
		
		messageMap.put(msg.getChatId(), msg);
		
		if (selectedMessages.containsKey(msg.getChatId())) {
			selectedMessages.put(msg.getChatId(), msg);
		}
		
		return result;
	}
	
	/**
	 * 아이템 목록을 삽입한다.
	 */
	@Override
	public boolean addAll2(List<ChattingMessageInfo> msgs) {
		
		if ((msgs == null) || (msgs.isEmpty())) {
			return false;
		}
		
		// Each message goes through add2, so duplicates are replaced. The return is true for any
		// non-empty list, whatever each add2 returned.
		for (ChattingMessageInfo msg : msgs) {
			add2(msg);
		}
		
		return true;
	}
	
	/**
	 * 아이템 목록을 삽입한다.
	 */
	@Override
	public boolean insertAll(int position, List<ChattingMessageInfo> msgs) {
		
		if ((msgs == null) || (msgs.isEmpty())) {
			return false;
		}
		
		// Advancing the position keeps the input order: inserting [a, b] at 3 puts a at 3 and b at
		// 4, unless an older duplicate before that point shifts them.
		for (ChattingMessageInfo msg : msgs) {
			insert(msg, position);
			position++;
		}
		
		return true;
	}
	
	/**
	 * 메시지를 어댑터에서 제거한다.
	 */
	@Override
	public void remove(ChattingMessageInfo msg) {
		
		if (msg == null) {
			return;
		}
		
		super.remove(msg);
		
		// The index and selection are cleared by id, so a different object with the same chat id
		// also loses its entries.
		messageMap.remove(msg.getChatId());
		selectedMessages.remove(msg.getChatId());
		
	}
	
	/**
	 * 지정 위치의 메시지를 제거한다.
	 */
	@Override
	public ChattingMessageInfo removeAt(int position) {
		ChattingMessageInfo msg = super.removeAt(position);
		
		if (msg != null) {
			
			messageMap.remove(msg.getChatId());
			selectedMessages.remove(msg.getChatId());
		}
		
		return msg;
	}
	
	/**
	 * 어댑터에 설정된 아이템 전체 목록을 조회한다.
	 */
	@Override
	@Deprecated
	public List<ChattingMessageInfo> getItems() {
		return super.getItems();
	}
	
	/**
	 * 어댑터에 설정된 아이템을 전체 삭제한다.
	 */
	@Override
	public void clear() {
		super.clear();
		messageMap.clear();
		selectedMessages.clear();
		
		// Cancels loaders still running, so no image loads continue for rows that are gone;
		// employeeCache and highlightChatId are kept.
		if ((profileTasks != null) && (!profileTasks.isEmpty())) {
			
			for (ChatIconLoader loadTask : profileTasks) {
				if (loadTask == null) {
					continue;
				}
				
				loadTask.cancel(true);
			}
			
			profileTasks.clear();
		}
	}
	
	@Override
	public void addAll(Collection collection) {
		
		if ((collection == null) || (collection.isEmpty())) {
			return;
		}
		
		for (Object obj : collection) {
			// Each element must be a ChattingMessageInfo for the cast; routing it through add
			// applies the same duplicate replacement.
			ChattingMessageInfo info = (ChattingMessageInfo)obj;
			
			add(info);
		}
	}
	
	/**
	 * 메시지 아이디로 메시지 검색
	 */
	public ChattingMessageInfo getMessage(String chatId) {
		
		if ((messageMap == null) || (messageMap.isEmpty())) {
			return null;
		}
		
		// Returns null both for an empty index and for an unknown id.
		return messageMap.get(chatId);
	}
	
	public boolean containsMessage(String chatId) {
		if ((messageMap == null) || (messageMap.isEmpty())) {
			return false;
		}
		
		return messageMap.containsKey(chatId);
	}
	/**
	 * 인덱스를 재구성한다.
	 */
	public void rebuildIndex() {
		
		// Rebuilds messageMap from the base items list; if two items share an id, the later one
		// wins.
		messageMap.clear();
		
		if ((items == null) || (items.isEmpty())) {
			return;
		}
		
		for (ChattingMessageInfo item : items) {
			if (item == null) {
				continue;
			}
			
			messageMap.put(item.getChatId(), item);
		}
	}
	
	/**
	 * Employee 정보 조회
	 */
	private EmployeeInfo getEmployee(String eid) {
		
		EmployeeInfo info = null;
		
		if (employeeCache.containsKey(eid)) {
			info = employeeCache.get(eid);
		} else {
			
			// 캐쉬에 정보가 존재하지 않을 경우 조직도 정보를 조회하여 캐쉬에 저장한다.
			OrganizeHelper helper = OrganizeHelper.getInstance(this.getContext(), OrganizeHelper.ListMode.MESSENGER);
			
			// Only non-null results are cached, keyed by the record's own eid, so an unknown
			// sender is looked up again on every bind.
			info = helper.getEmployee(eid, true);
			
			if (info != null) {
				employeeCache.put(info.getEid(), info);
			}
		}
		
		return info;
	}
	
	/**
	 * 어댑터에 설정된 아이템을 채팅 시간(날짜) 기준으로 정렬한다.
	 */
	public void sortByTimeStamp() {
		// Sorts newest first: a timestamp of 200 against 100 gives -1, so 200 comes first. Null
		// items count as 0 and sink to the end.
		this.sort(new Comparator() {

			public int compareByTimeStamp(ChattingMessageInfo lhs, ChattingMessageInfo rhs) {

				long lhv = 0;
				long rhv = 0;
				int result = 0;

				lhv = (lhs == null) ? 0 : lhs.getLongTimeStamp();
				rhv = (rhs == null) ? 0 : rhs.getLongTimeStamp();

				if (lhv > rhv) {
					result = -1;
				} else if (lhv == rhv) {
					result = 0;
				} else {
					result = 1;
				}

				return result;
			}

			@Override
			public int compare(Object lhs, Object rhs) {
				return compareByTimeStamp((ChattingMessageInfo) lhs,
						(ChattingMessageInfo) rhs);
			}
		});
	}

	/**
	 * 메시지 아이디로 해당 메시지를 하이라이트 한다.
	 */
	public void highlightById(String chatId) {

		if ((chatId == null) || (chatId.length() == 0)) {
			return;
		}

		// Unknown or empty ids are ignored, so the current highlight stays as it is.
		if (!containsMessage(chatId)) {
			return;
		}

		ChattingMessageInfo info = getMessage(chatId);

		highlightMessage(info);
	}
	
	/**
	 * 해당 메시지를 하이라이트 한다.
	 */
	public void highlightMessage(ChattingMessageInfo info) {
		
		// Highlighting is ignored outside EDIT_NONE, matching updateSelection.
		if (editMode != EditMode.EDIT_NONE) {
			return ;
		}
		
		// An empty adapter clears any previous highlight.
		if (this.isEmpty()) {
			highlightChatId = null;
			notifyDataSetChanged();
			return;
		}
		
		String chatId = null;
		
		if (info != null) {
			chatId = info.getChatId();
		}
		
		if ((chatId == null) || (!containsMessage(chatId))) {
			return;
		}
		
		// Re-highlighting the same id only refreshes the rows; onHighlighted runs only when the
		// highlighted id changes.
		if ((highlightChatId != null) && highlightChatId.equals(chatId)) {
			notifyDataSetChanged();
			return;
		}
		
		highlightChatId = chatId;
		
		notifyDataSetChanged();
		
		// Called after notifyDataSetChanged, so the hook runs once the new highlight has been set.
		onHighlighted(info);
		
	}
	
	/**
	 * 하이라이트된 메시지를 조회한다.
	 */
	public String getHighlightChatId() {
		return this.highlightChatId;
	}
	
	/**
	 * 하이라이트된 메시지 존재 여부를 조회한다.
	 */
	public boolean hasHighlight() {
		// Both null and an empty id count as no highlight.
		if ((highlightChatId == null) || (highlightChatId.length() == 0)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 메시지가 하이라이트 되었을 경우 호출된다.
	 */
	public abstract void onHighlighted(ChattingMessageInfo message);
	
}
