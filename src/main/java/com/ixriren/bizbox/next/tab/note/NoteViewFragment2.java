/*
 * Shows one note with its dates, title, linkified body and image attachments, and offers edit,
 * forward, delete and importance toggling. onInitData reads the passed NoteData, then either
 * renders it as passed (local or upload-flagged notes) or fetches it from the server. Request
 * results come back through onRequestSuccess and onRequestError, keyed by request pid, and end in
 * showNote, which sets currentNote, the note every action works on. Forwarding chains several
 * screens through startActivityForResult, carrying the chosen attachments in attachList until
 * onActivityResult2 sends them. Changes are reported to the note list through notifyListRefresh.
 */
package com.ixriren.bizbox.next.tab.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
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
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.chatting.ChattingMainActivity;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ForwordSendChattingMessageInfo;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.main.data.OptionCode;
import com.ixriren.bizbox.next.tab.note.adapter.AttFileAdapter;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.ixriren.bizbox.next.tab.note.data.NoteSendInfo;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.note.request.NoteDeleteRequest;
import com.ixriren.bizbox.next.tab.note.request.NoteDetailRequest;
import com.ixriren.bizbox.next.tab.note.request.NoteModifyRequest;
import com.ixriren.bizbox.next.tab.note.response.NoteResponse;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.schedule_new.ScheNewAddModifyActivity;
import com.ixriren.bizbox.next.tab.schedule_new.data.SchNoteList;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * currentNote stays null until showNote runs with non-null data, and the button, forward and
 * delete handlers all read it, so they expect a note to have been shown first.
 */
@Deprecated
public class NoteViewFragment2 extends BaseFragment {
	private static final String TAG = "j";

	/**
	 * Request codes for startActivityForResult; onActivityResult2 dispatches on them, so every
	 * code in use, including the picker and attach codes below, must stay distinct.
	 */
	private static final int REQUEST_EDIT = 0;
	private static final int REQUEST_UNUSED = 1;
	private static final int REQUEST_NONE = 2;

	/**
	 * Codes for the forward chain: the recipient picker, the chat-room picker and the schedule
	 * editor.
	 */
	private static final int REQUEST_SELECT_RECIPIENT = 100;
	private static final int REQUEST_SELECT_CHAT_ROOM = 101;
	private static final int REQUEST_SCHEDULE = 102;

	/**
	 * Codes used when the attachment list must be trimmed first; each result continues to the
	 * matching picker, org recipients or chat room.
	 */
	private static final int REQUEST_MESSENGER_ATTACH = 120;
	private static final int REQUEST_TALK_ATTACH = 121;

	// 전달 메뉴 항목 ID
	private static final int OPTION_MENU_ATTACH = 201;
	/**
	 * The option menu listener compares v.getId() with these values, so they act as menu item ids
	 * and must not collide with one another.
	 */
	private static final int OPTION_MENU_TALK_ATTACH = 202;
	private static final int OPTION_MENU_SMS = 203;
	private static final int OPTION_MENU_SCH = 204;

	/**
	 * Argument key read by loadArguments; when true, onInitData hides the menu bar, the title
	 * right button and the importance toggle.
	 */
	public static final String extraViewOnly = "extra_view_only";

	private AttFileAdapter fileAdapter;
	/**
	 * The note every action works on; set only by showNote and changed in place by
	 * toggleImportance.
	 */
	private NoteData currentNote;
	/**
	 * The note passed in the arguments; its seq is used for reloads, and showCurrentNote falls
	 * back to it.
	 */
	private NoteData originalNote;
	/**
	 * Attachments to forward; created on first use and refilled from currentNote on each forward
	 * menu pick, then possibly replaced by readSelectedAttachments.
	 */
	private ArrayList<AttFileInfo> attachList = null;
	/**
	 * List header holding the note body; inflated in setupListView, which must run before showNote
	 * reads the body view from it.
	 */
	private View headerView;

	/**
	 * Copied onto each note showNote displays, so deleteLocalNote keys the database delete on the
	 * uid from the arguments.
	 */
	private String noteUid = "";
	private boolean needReload = false;
	private boolean viewOnly = false;
	/**
	 * Set in onInitData for local or upload-flagged notes; while it is set, the forward button
	 * only shows a warning.
	 */
	private boolean fileAttachBlocked = false;

	/**
	 * 노트 보기 화면 생성자
	 */
	public NoteViewFragment2() {
		super();
		setFragmentTag(IntentActions.NOTE_VIEW);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		// The layout must be set before setupButtons and setupListView look up views in it.
		setContentView(R.layout.fragment_note_view);

		BizboxNextApplication.trackScreen(getStringRes(R.string.analytics_note_detail));

		setupButtons();

		setupListView();
	}

	private void setupButtons() {
		// 편집 버튼
		findView(R.id.btn_modify).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the editor in modify mode with the current note and its folder; the result
				// returns under REQUEST_EDIT.
				Intent intent = IntentFactory.createIntent(true, IntentActions.NOTE_WRITE);
				intent.putExtra("extra_send_data", new NoteSendInfo(getHostContext(), currentNote));
				intent.putExtra("extra_folder_data", new FolderData(currentNote.getFolderName(), currentNote.getFolderSeq()));
				intent.putExtra("extra_modify", true);
				startActivityForResult(intent, REQUEST_EDIT);
			}
		});

		findView(R.id.btn_forward).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fileAttachBlocked) {
					DialogHelper.showDialog(getHostActivity(), null, getStringRes(R.string.note_warnning11));
					return;
				}

				COptionMenu optionMenu = new COptionMenu(getHostActivity());
				// Org and talk forwarding appear only when the messenger attach option and the
				// talk function are both on; SMS is always offered, and calendar only when the
				// schedule function is on.
				if (((BizboxNextApplication) getHostActivity().getApplication()).isOptionEnabled(OptionCode.MESSENGER_ATTACH_ENABLE) && BizboxNextApplication.isFunctionEnabled(MenuType.TALK)) {
					optionMenu.addItem(OPTION_MENU_ATTACH, getStringRes(R.string.forward_to_org));
					optionMenu.addItem(OPTION_MENU_TALK_ATTACH, getStringRes(R.string.forward_to_talk));
				}
				optionMenu.addItem(OPTION_MENU_SMS, getStringRes(R.string.forward_to_sms));
				if (BizboxNextApplication.isFunctionEnabled(MenuType.SCHEDULE)) {
					optionMenu.addItem(OPTION_MENU_SCH, getStringRes(R.string.forward_to_calendar));
				}
				optionMenu.setOnItemClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The list is reused and refilled from the note on every pick, so a
						// trimmed selection from an earlier forward does not carry over.
						if (attachList == null) {
							attachList = new ArrayList<AttFileInfo>();
						} else {
							attachList.clear();
						}
						attachList.addAll(currentNote.getFileList());

						switch (v.getId()) {
						case OPTION_MENU_ATTACH:
							// Goes straight to the recipient picker only when the attachments fit
							// the limits; otherwise checkAndLaunchAttach has opened the trimming
							// screen, and the REQUEST_MESSENGER_ATTACH result continues the chain.
							if (checkAndLaunchAttach(FilePathSeq.MESSENGER.value(), REQUEST_MESSENGER_ATTACH)) {
								Intent intent = IntentFactory.createIntent(true, IntentActions.ORGANIZE_SELECT);
								startActivityForResult(intent, REQUEST_SELECT_RECIPIENT);
							}
							break;
						case OPTION_MENU_TALK_ATTACH:
							if (checkAndLaunchAttach(FilePathSeq.MESSENGER.value(), REQUEST_TALK_ATTACH)) {
								Intent chatroomIntent = new Intent(IntentActions.CHATTING_ROOM_LIST);
								chatroomIntent.putExtra("extra_is_edit", true);
								chatroomIntent.putExtra("extra_outside_call", true);
								chatroomIntent.putExtra("extra_select_confirm_msg", getStringRes(R.string.note_chatroom_select));
								startActivityForResult(chatroomIntent, REQUEST_SELECT_CHAT_ROOM);
							}
							break;
						case OPTION_MENU_SMS:
							// Builds plain text from the body alone, or for a note with files the
							// body, a separator line and one resolved path per line; two files
							// give two path lines after the separator.
							final StringBuilder sb = new StringBuilder();
							sb.append(currentNote.getContents());
							if (currentNote.getAttatchFilesSize() > 0) {
								sb.append("\n=========================\n"); //$NON-NLS-1$
								List<AttFileInfo> fileList = currentNote.getFileList();
								for (AttFileInfo file : fileList) {
									sb.append(file.getFilePath(getHostActivity(), file.getFilePathSeq(FilePathSeq.NOTE.value())));
									sb.append("\n"); //$NON-NLS-1$
								}
							}
							IntentActions.shareText(getHostContext(), sb.toString(), null);
							break;
						case OPTION_MENU_SCH:
							try {
								// Passes the note as a one-element SchNoteList JSON array; if the
								// JSON step throws, the error is only logged and the editor does
								// not open.
								Intent scheduleIntent = new Intent(getHostActivity(), ScheNewAddModifyActivity.class);

								List<SchNoteList> addList = new ArrayList<SchNoteList>();
								addList.add(new SchNoteList(currentNote));
								scheduleIntent.putExtra("extra_add_list", JsonUtils.toJson(addList));
								startActivityForResult(scheduleIntent, REQUEST_SCHEDULE);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}
				});

				optionMenu.show();
			}
		});
		findView(R.id.btn_delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete();
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		// Reapplies the menu rule from onInitData: hidden in view-only mode or without write
		// permission on notes, shown otherwise.
		if (viewOnly) {
			findView(R.id.note_view_menu).setVisibility(View.GONE);
		} else {
			if (BizboxNextApplication.isWritablePermission(MenuType.NOTE, getHostContext(), nextSContext)) {
				findView(R.id.note_view_menu).setVisibility(View.VISIBLE);
			} else {
				findView(R.id.note_view_menu).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns false when attachList breaks an upload limit and the attachment picker has been
	 * started; the result then arrives under requestCode. Returns true when it is within the
	 * limits, and the caller then goes straight to its own next screen with attachList as it stands.
	 */
	private boolean checkAndLaunchAttach(String folderName, int requestCode) {
		// When over the limit, the current attachList goes to the attachment list screen as
		// editable JSON, with folderName under "data"; if the JSON step fails, it is logged and
		// the screen opens without the list.
		if (((BizboxNextApplication) getHostActivity().getApplication()).isFileUploadLimitExceeded(getHostActivity(), folderName,
				attachList, false)) {
			Intent intent = IntentFactory.createIntent(true, IntentActions.ATTACH_FILE_LIST);
			try {
				intent.putExtra("exrta_file_list", JsonUtils.toJson(attachList));
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("extra_is_Editable", true);
			intent.putExtra("extra_is_auto_view", true);
			intent.putExtra("data", folderName);
			startActivityForResult(intent, requestCode);

			return false;
		} else {
			return true;
		}
	}

	/**
	 * Replaces attachList with the selection under extra_selected_attach_list, where each Bundle
	 * value holds one AttFileInfo as JSON; null keys and values that fail to parse are skipped. A
	 * null intent or a missing extra leaves attachList unchanged, and attachList must already
	 * exist, which the forward menu handler ensures.
	 */
	private void readSelectedAttachments(final Intent data) {
		if (data == null || !data.hasExtra("extra_selected_attach_list")) {
			return;
		}

		Bundle fileList = data.getBundleExtra("extra_selected_attach_list");
		if (fileList != null) {
			attachList.clear();

			Set<String> keys = fileList.keySet();
			for (String key : keys) {
				if (key == null) {
					continue;
				}

				AttFileInfo attFileInfo = null;
				try {
					attFileInfo = JsonUtils.fromJson(fileList.get(key).toString(), AttFileInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (attFileInfo == null) {
					continue;
				}
				attachList.add(attFileInfo);
			}
		}
	}

	/**
	 * Returns true only when the bundle holds a note under "data", and then also sets viewOnly,
	 * originalNote and noteUid; on false, onInitData shows the empty-note panel.
	 */
	public boolean loadArguments(Bundle fragmentArgs) {
		if (fragmentArgs == null) {
			return false;
		}

		if (fragmentArgs.containsKey("data")) {
			viewOnly = fragmentArgs.getBoolean(extraViewOnly, false);
			originalNote = fragmentArgs.getParcelable("data");
			noteUid = originalNote.getNoteUid();
			return true;
		}
		return false;
	}

	private void setupListView() {
		// The adapter starts empty; showNote fills it.
		fileAdapter = new AttFileAdapter(getHostActivity(), imageLoader, new ArrayList<AttFileInfo>());
		fileAdapter.setItemClickListener(new AttFileAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(AttFileInfo file, View clickedView) {
				if (file == null) {
					return;
				}
				// Local files open in the image viewer by raw path, with deletion turned off;
				// other files open in the file viewer with the path resolved under the note path
				// sequence.
				if (file.isLocalFile()) {
					Intent intent = new Intent(IntentActions.IMAGE_VIEWER);
					intent.putExtra("extra_show_image_path", file.getFilePath());
					intent.putExtra("extra_image_pathseq", FilePathSeq.NOTE.value());
					intent.putExtra("extra_not_delete_file", true);
					launchIntent(intent);
				} else {
					Intent intent = new Intent(IntentActions.FILE_VIEWER);
					intent.putExtra("extra_file_name", file.getFullFileName());
					intent.putExtra("extra_file_size", file.getFileSize());
					intent.putExtra("extra_file_path", file.getFilePath(getHostActivity(), file.getFilePathSeq(FilePathSeq.NOTE.value())));
					intent.putExtra("extra_file_pathseq", FilePathSeq.NOTE.value());
					intent.putExtra("extra_is_auto_view", true);
					launchIntent(intent);
				}
			}
		});

		headerView = getHostActivity().getLayoutInflater().inflate(R.layout.view_list_header_note_view, null);

		// The importance star is found in the fragment layout rather than the header; a tap flips
		// the flag on currentNote.
		findView(R.id.btn_note_import).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleImportance();
			}
		});

		TextView note_view_content = (TextView) headerView.findViewById(R.id.note_view_content);
		// Lets the body scroll inside its own TextView.
		note_view_content.setMovementMethod(new ScrollingMovementMethod());

		ListView listView = (ListView) findView(R.id.list);
		// The header is not selectable, and it is added before setAdapter, which ListView on older
		// Android versions requires.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(fileAdapter);
	}

	/**
	 * Renders data and makes it currentNote; a null argument only shows the empty-note panel and
	 * leaves currentNote as it was.
	 */
	private void showNote(NoteData data) {
		if (data == null) {
			findView(R.id.ll_empty_note).setVisibility(View.VISIBLE);
			return;
		}

		findView(R.id.ll_empty_note).setVisibility(View.GONE);

		currentNote = data;
		currentNote.setNoteUid(noteUid);

		// The schedule button shows only for notes flagged as links.
		if (currentNote.isLink()) {
			findView(R.id.btn_note_schedule).setVisibility(View.VISIBLE);
		} else {
			findView(R.id.btn_note_schedule).setVisibility(View.GONE);
		}

		 findView(R.id.btn_note_import).setSelected(currentNote.isImportYn());

		TextView note_view_date_write = (TextView) findView(R.id.note_view_date_write);
		TextView note_view_date_modify = (TextView) findView(R.id.note_view_date_modify);
		TextView note_view_title = (TextView) findView(R.id.note_view_title);

		TextView note_view_content = (TextView) headerView.findViewById(R.id.note_view_content);

		// Dates are parsed with the pattern yyyyMMddkkmmssSSS, where kk is the 1–24 hour, and
		// shown in the note_common_date format.
		note_view_date_write.setText(StringUtils.formatDate(data.getCreateDate(), "yyyyMMddkkmmssSSS",
				getStringRes(R.string.note_common_date)));
		note_view_date_modify.setText(StringUtils.formatDate(data.getModifyDate(), "yyyyMMddkkmmssSSS",
				getStringRes(R.string.note_common_date)));
		note_view_title.setText(data.getTitle());
		if (StringUtils.hasText(data.getContents())) {
			note_view_content.setVisibility(View.VISIBLE);
			note_view_content.setText(data.getContents());
			// Links in the body are made clickable; both listener methods do nothing, and
			// onLinkClick returns false.
			LinkUtils.linkifyView(nextSContext, note_view_content, new LinkUtils.LinkListener() {
				@Override
				public void onLinkLongPress(String link) {

				}

				@Override
				public boolean onLinkClick(String link, LinkUtils.LinkType linkType) {
					return false;
				}
			});
		} else {
			note_view_content.setVisibility(View.GONE);
		}
		// Choice mode is turned off and the list is cleared before refilling, so repeated calls do
		// not stack rows.
		fileAdapter.setChoiceMode(false);
		fileAdapter.clearFiles();
		ArrayList<AttFileInfo> files = data.getFileList();
		NoticeButtonView nv_file = (NoticeButtonView) findView(R.id.nv_file);
		if (files == null || files.isEmpty()) {
			nv_file.setVisibility(View.GONE);
		} else {
			nv_file.setVisibility(View.VISIBLE);
			// The badge counts all attachments, but the list gets only files whose extension
			// ThumbnailFileList treats as an image. Three attachments with one image give a badge
			// of 3 and one row; null entries are skipped.
			nv_file.setNoticeCount(data.getAttatchFilesSize());
			for (int index = 0; index < files.size(); index++) {
				AttFileInfo file = files.get(index);
				if (file == null) {
					continue;
				}

				String fileExtsn = file.getFileExtsn();
				ThumbnailFileList dataInfo = new ThumbnailFileList(fileExtsn.toLowerCase(Locale.getDefault()));
				if (!dataInfo.isImageFile()) {
					continue;
				}

				fileAdapter.addFile(file);
			}
			fileAdapter.notifyDataSetChanged();
		}

		// The badge opens the full attachment list screen in auto-view mode, and only when the
		// note has attachments.
		nv_file.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentNote.getAttatchFilesSize() > 0) {
					Intent intent = IntentFactory.createIntent(true, IntentActions.ATTACH_FILE_LIST);
					intent.putExtra("data", currentNote.getFilePathSeq());
					intent.putExtra("extra_is_auto_view", true);
					try {
						intent.putExtra("exrta_file_list", JsonUtils.toJson(currentNote.getFileList()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					launchIntent(intent);
				}
			}
		});
	}

	/**
	 * Writes currentNote to the local NoteDatabase, closes it and renders the note again;
	 * upload-flagged notes take this path instead of a server request.
	 */
	private void uploadNote() {
		needReload = true;

		NoteDatabase dao = NoteDatabase.getInstance(getHostActivity());
		dao.updateNote(new NoteSendInfo(getHostActivity(), currentNote), false);
		dao.closeDatabase();

		showNote(currentNote);
	}

	private void toggleImportance() {
		// A flag that reads true becomes "N", and one that reads false becomes "Y".
		currentNote.setImportNoteYn(currentNote.isImportYn() ? "N" : "Y");

		// Upload-flagged notes change only locally; others go to the server, and the result comes
		// back through onRequestSuccess or onRequestError.
		if (currentNote.isUploadYN()) {
			uploadNote();
		} else {
			NoteSendInfo sendInfo = new NoteSendInfo(getHostActivity(), currentNote);
			requestWithProgress(new NoteModifyRequest(nextSContext, sendInfo));
		}
	}

	/**
	 * The result arrives in onRequestSuccess or onRequestError, under the P034 branch when it is
	 * handled as a note detail.
	 */
	private void loadNote(String nid) {
		requestWithProgress(new NoteDetailRequest(nextSContext, nid));
	}

	/**
	 * The outcome is handled in the P032 branches of the request callbacks.
	 */
	private void deleteNote(INoteData note) {
		requestWithProgress(new NoteDeleteRequest(nextSContext, note));
	}

	@Override
	public void onPause() {
		super.onPause();

		// fileAdapter is null only before setupListView has run.
		if (fileAdapter != null) {
			fileAdapter.setChoiceMode(false);
			fileAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScreenResumed() {
		super.onScreenResumed();

		// Loaded images are released each time this fragment resumes.
		fileAdapter.releaseImages((ListView) findView(R.id.list));
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_EDIT:
			// The editor sets extra_reload to ask for a refresh; with no result data, the list is
			// told no refresh is needed.
			needReload = (data != null) && data.getBooleanExtra("extra_reload", false);
			notifyListRefresh(needReload);
			break;
		case REQUEST_NONE:
			// On success, a non-empty download path opens note settings in view mode with that
			// image as the background.
			if (resultCode == Activity.RESULT_OK) {
				String bgPath = data.getStringExtra("extra_download_path");
				if (bgPath == null || bgPath.length() == 0) {
					return;
				}
				Intent settingIntent = new Intent(IntentActions.NOTE_SETTING);
				settingIntent.putExtra("note_set_is_view_mode", true);
				settingIntent.putExtra("note_set_bg_image_path", bgPath);
				startActivityForResult(settingIntent, REQUEST_UNUSED);
			}
			break;
		case REQUEST_SCHEDULE:
			// Whatever the editor's result, the note is fetched again by seq.
			needReload = true;
			loadNote(currentNote.getNoteSeq());
			break;
		case REQUEST_SELECT_RECIPIENT:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The picked recipients are turned into chat members; a null or empty result ends
				// the forward.
				ArrayList selected = data.getParcelableArrayListExtra("select_recipient_info");
				ArrayList<EmployeeInfo> members = ChattingMainActivity.selectChattingMembers(getHostActivity(), nextSContext, selected, false);
				if (members == null || members.isEmpty()) {
					return;
				}

				final ForwordSendChattingMessageInfo forwordSendChattingMessageInfo = new ForwordSendChattingMessageInfo(members);

				// The message carries the note body and attachList, which holds either the note's
				// files or the trimmed selection.
				forwordSendChattingMessageInfo.addSendChattingMessage(getHostActivity(), currentNote.getContents(),
						FilePathSeq.stringToFilePathSeq(currentNote.getFilePathSeq()), attachList);
				final Intent intent = IntentActions.createForwardIntent(getHostActivity(), forwordSendChattingMessageInfo, true);
				if (intent != null) {
					launchIntent(intent);
				}
			}
			break;
		case REQUEST_SELECT_CHAT_ROOM:
			if (resultCode == Activity.RESULT_OK && data != null) {
				ChattingRoomInfo roomInfo = data.getParcelableExtra("extra_selected_chat_room_info");
				if (roomInfo == null) {
					return;
				}
				final ForwordSendChattingMessageInfo forwordSendChattingMessageInfo = new ForwordSendChattingMessageInfo(roomInfo);

				forwordSendChattingMessageInfo.addSendChattingMessage(getHostActivity(), currentNote.getContents(),
						FilePathSeq.stringToFilePathSeq(currentNote.getFilePathSeq()), attachList);
				final Intent intent = IntentActions.createForwardIntent(getHostActivity(), forwordSendChattingMessageInfo, true);
				if (intent != null) {
					launchIntent(intent);
				}
			}
			break;
		case REQUEST_MESSENGER_ATTACH:
			// The trimmed selection is read into attachList before the recipient picker opens, so
			// the forward uses it.
			if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("data")) {
				readSelectedAttachments(data);
				startActivityForResult(IntentFactory.createIntent(true, IntentActions.ORGANIZE_SELECT), REQUEST_SELECT_RECIPIENT);
			}
			break;

		case REQUEST_TALK_ATTACH:
			if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("data")) {
				readSelectedAttachments(data);
				Intent chatroomIntent = new Intent(IntentActions.CHATTING_ROOM_LIST);
				chatroomIntent.putExtra("extra_is_edit", true);
				chatroomIntent.putExtra("extra_outside_call", true);
				startActivityForResult(chatroomIntent, REQUEST_SELECT_CHAT_ROOM);
			}
			break;
		}
		// Base handling runs after every case except the early returns above.
		super.onActivityResult2(requestCode, resultCode, data);
	}

	/**
	 * Asks for confirmation and deletes the current note; the delete button calls this.
	 */
	public void confirmDelete() {
		DialogHelper.showConfirmDialog(getHostActivity(), null, getStringRes(R.string.note_alert_delete),
				getStringRes(R.string.btn_del), getStringRes(R.string.cancel), -1, -1, new ActionCallback() {

					@Override
					public void onPositive() {
						// A note stored only in the local database is deleted there at once;
						// otherwise the server delete runs, and the local copy is removed on
						// success.
						if (currentNote.isLocalData()) { // db에만
							// 저장된 데이터
							// 삭제
							deleteLocalNote(currentNote);
							showDeleteSuccess();
						} else {
							deleteNote(currentNote);
						}
					}

					@Override
					public void onNegative() {
					}
				});
	}

	/**
	 * Deletes by uid and seq, opening and closing the database around the single call.
	 */
	private void deleteLocalNote(NoteData note) {
		NoteDatabase dao = NoteDatabase.getInstance(getHostActivity());
		dao.deleteNote(note.getNoteUid(), note.getNoteSeq());
		dao.closeDatabase();
	}

	/**
	 * Once the user dismisses the message, the list is told to refresh.
	 */
	private void showDeleteSuccess() {
		needReload = true;
		DialogHelper.showDialog(getHostActivity(), null, getStringRes(R.string.note_delete_success), new DismissCallback() {

			@Override
			public void onDismiss() {
				notifyListRefresh(true);
			}
		});
	}

	/**
	 * 이전 리스트 화면에 새로고침 명령 전달
	 */
	private void notifyListRefresh(boolean needNoty) {
		// Sent to the NOTE_LIST screen through sendMessage, with extra_is_request_type 4 and the
		// refresh flag as given.
		Bundle extras = new Bundle();
		try {
			extras.putBoolean("extra_is_list_detail_refresh", needNoty);
			extras.putInt("extra_is_request_type", 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendMessage(IntentActions.NOTE_LIST, extras);
	}

	/**
	 * Falls back to the argument note when no note has been shown yet.
	 */
	private void showCurrentNote() {
		if (this.currentNote == null) {
			showNote(originalNote);
		} else {
			showNote(currentNote);
		}
	}

	@Override
	public void onInitData(Bundle args) {
		if (!loadArguments(args)) {
			showNote(null);
			return;
		}

		// View-only mode hides the menu, the title right button and the importance toggle;
		// otherwise the menu follows write permission on notes, and the toggle shows.
		if (viewOnly) {
			findView(R.id.note_view_menu).setVisibility(View.GONE);
			getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
			findView(R.id.btn_note_import).setVisibility(View.GONE);
		} else {
			if (BizboxNextApplication.isWritablePermission(MenuType.NOTE, getHostContext(), nextSContext)) {
				findView(R.id.note_view_menu).setVisibility(View.VISIBLE);
			} else {
				findView(R.id.note_view_menu).setVisibility(View.GONE);
			}
			findView(R.id.btn_note_import).setVisibility(View.VISIBLE);
		}

		// Local or upload-flagged notes are shown as passed, and forwarding is blocked; all others
		// are fetched from the server by seq.
		if (originalNote.isLocalData() || originalNote.isUploadYN()) {
			showNote(originalNote);
			fileAttachBlocked = true;
		} else {
			loadNote(originalNote.getNoteSeq());
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		AppLog.debug(TAG, "onDataRequestError()");
		// On a P034 failure, view-only mode shows the server message and closes the fragment on
		// dismiss; otherwise the last known note is shown.
		if (request.getPid().equals("P034")) {
			if (viewOnly) {
				DialogHelper.showError(getHostActivity(), response.getResultMessage(), new DismissCallback() {
					@Override
					public void onDismiss() {
						finishFragment();
					}
				});
			} else {
				showCurrentNote();
			}
		} else if (request.getPid().equals("P032")) {
			DialogHelper.showError(getHostActivity(), getStringRes(R.string.note_delete_fail));
		}  else if (request.getPid().equals("P172")) {
			// A P172 failure asks the user what to do with the change.
			needReload = true;
			showImportFailDialog();
		}
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		if (request.getPid().equals("P034")) {

			// The P034 response is read as a NoteResponse; a null note falls back to
			// showCurrentNote.
			NoteData resultData = ((NoteResponse) response).getNote();
			if (resultData != null) {
				showNote(resultData);
			} else {
				showCurrentNote();
			}
		} else if (request.getPid().equals("P032")) {
			// P032 success also removes the local copy before reporting success.
			deleteLocalNote(currentNote);
			showDeleteSuccess();
		} else if (request.getPid().equals("P172")) {
			// P172 success reloads the note by the argument seq and tells the list with the
			// refresh flag false.
			needReload = true;
			loadNote(originalNote.getNoteSeq());
			notifyListRefresh(false);
		}
	}

	/**
	 * Yes saves currentNote with the flipped flag through uploadNote; No flips the flag back to
	 * its value before toggleImportance.
	 */
	private void showImportFailDialog() {
		DialogHelper.showConfirmDialog(getHostActivity(), null, getStringRes(R.string.note_import_fail),
				getStringRes(R.string.yes),getStringRes(R.string.no),
				-1, -1,
				new ActionCallback() {
					@Override
					public void onPositive() {
						uploadNote();
					}

					@Override
					public void onNegative() {
						currentNote.setImportNoteYn(currentNote.isImportYn() ? "N" : "Y");
					}
				});
	}
}
