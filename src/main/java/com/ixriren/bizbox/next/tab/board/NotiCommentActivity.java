/*
 * Shows and edits the comment thread of one board post. It reads the post and board options from
 * intent JSON, decides whether the input bar appears, and loads reply pages through a reused list
 * request. A long press selects one reply and opens a menu that sets replyMode; the send button
 * then writes, answers or modifies according to that mode. Attachments are uploaded first, and the
 * write request goes out from the upload callback. Successful write or delete responses clear the
 * list, reload page one and mark reloadNeeded, which finish() hands back to the caller.
 */
package com.ixriren.bizbox.next.tab.board;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.board.adapter.ReplyListAdapter;
import com.ixriren.bizbox.next.tab.board.data.BoardOption;
import com.ixriren.bizbox.next.tab.board.data.NotiDetailData;
import com.ixriren.bizbox.next.tab.board.data.OptionMenuType;
import com.ixriren.bizbox.next.tab.board.data.ReplyListData;
import com.ixriren.bizbox.next.tab.board.request.ReplyDeleteRequest;
import com.ixriren.bizbox.next.tab.board.request.ReplyListRequest;
import com.ixriren.bizbox.next.tab.board.request.ReplyWriteRequest;
import com.ixriren.bizbox.next.tab.board.response.ReplyListResponse;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotiCommentActivity extends BaseContentActivity {

	private static final String TAG = "NotiCommentActivity";

	/**
	 * Doubles as the base index of option-menu item ids and as the request code for the
	 * attach-file screen, matched again in onActivityResult.
	 */
	protected static final int MENU_ITEM_FIRST = 0;

	/**
	 * Reply sequence number to scroll to once, only when it appears in the first loaded page.
	 */
	public static final String EXTRA_REPLY_SEQ = "extra_reply_seq";
	/**
	 * Result extra carrying reloadNeeded back to the opener, set in finish().
	 */
	public static final String EXTRA_IS_RELOAD = "extra_is_reload";

	private ReplyListAdapter adapter;
	private CommonSwipeListView listView;
	/**
	 * Created once with the post number and reused for every page; only its date and page fields
	 * change between calls.
	 */
	private ReplyListRequest commentListRequest;
	/**
	 * Kept in a field because the upload callback sends it after the files finish uploading.
	 */
	private ReplyWriteRequest replyRequest;

	private NotiDetailData notiDetail;
	private BoardOption boardOption;
	private String replySeq;

	/**
	 * Decides what the send button does: NONE and REPLY write a new comment, MODIFY updates the
	 * selected one.
	 */
	private OptionMenuType replyMode = OptionMenuType.NONE;
	private List<AttFileInfo> attachedFiles;
	private EditText commentInput;
	private MultiPartUploader uploader;

	/**
	 * Becomes true after any write or delete succeeds, so the list screen knows to refresh.
	 */
	private boolean reloadNeeded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a failed session check nothing else runs, so no layout or fields are set up.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}

		setContentView(R.layout.activity_noti_comment);

		parseIntent();

		initViews();

		setupListView();

		loadComments(false);
	}

	private void parseIntent() {
		try {
			String dataStr = getIntent().getStringExtra("data");
			// If "data" is missing or malformed, the catch below substitutes an empty post object,
			// so later calls on notiDetail do not hit null.
			this.notiDetail = JsonUtils.fromJson(dataStr, NotiDetailData.class);

			if (getIntent().hasExtra(EXTRA_REPLY_SEQ)) {
				this.replySeq = getIntent().getStringExtra(EXTRA_REPLY_SEQ);
			}

			if (getIntent().hasExtra("data2")) {
				dataStr = getIntent().getStringExtra("data2");
				// boardOption stays null without "data2"; null options count as allowing both
				// replies and files.
				this.boardOption = JsonUtils.fromJson(dataStr, BoardOption.class);
			}
		} catch (Exception e) {
			this.notiDetail = new NotiDetailData();
			e.printStackTrace();
		}

		// Created outside the try so the list exists even when parsing fails.
		this.attachedFiles = new ArrayList<AttFileInfo>();
	}

	private void initViews() {

		// ListView
		listView = (CommonSwipeListView) findViewById(R.id.lv_noti_list_comment);
		listView.setFloatingButtonVisible(false);

		// The adapter is created here but attached to the list only in setupListView.
		adapter = new ReplyListAdapter(this, sContext, R.layout.view_list_row_noti_list_reply, new ArrayList<ReplyListData>());
		// COMMENT 입력 초기화
		if (!(boardOption != null && StringUtils.hasText(boardOption.getReply_yn()) && boardOption.getReply_yn().equals("N"))) {

			// 게시판 설정에 따른 쓰기 권한
			if (BizboxNextApplication.isWritablePermission(MenuType.BOARD, this, sContext)) {

				findViewById(R.id.ll_comment_input_layout).setVisibility(View.VISIBLE);
				commentInput = (EditText) findViewById(R.id.et_input_comment);

				Button sendBtn = (Button) findViewById(R.id.btn_send_comment);
				sendBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Only an empty field is rejected; whitespace-only text is sent.
						if (commentInput.getText().length() < 1) {
							Toast.makeText(getApplicationContext(), R.string.error_comment, Toast.LENGTH_SHORT).show();
						} else {

							// REPLY and NONE both go through writeComment with the selected reply,
							// which is null when nothing is selected.
							switch (replyMode) {
							case REPLY:
							case NONE:
								if (notiDetail.isAnonymous()) {
									final View v = View.inflate(NotiCommentActivity.this, R.layout.view_noti_anonymous_password, null);
									final EditText passwordInput = (EditText) v.findViewById(R.id.et_password);
									final EditText writerInput = (EditText) v.findViewById(R.id.et_writer);
									ActionCallback callback = new ActionCallback() {
										@Override
										public void onPositive() {
											String writerName = writerInput.getText().toString();
											String writerPass = passwordInput.getText().toString();

											if (!StringUtils.hasText(writerName)) {
												Toast.makeText(NotiCommentActivity.this, getString(R.string.noti_write_input, getString(R.string.noti_writer)),
														Toast.LENGTH_SHORT).show();
											} else if (!StringUtils.hasText(writerPass)) {
												Toast.makeText(NotiCommentActivity.this, getString(R.string.noti_write_input, getString(R.string.password)),
														Toast.LENGTH_SHORT).show();
											} else {
												// The comment text is read when the dialog is
												// confirmed, not when send was pressed.
												writeComment(getSelectedReply(), commentInput.getText().toString(), writerName, writerPass);
											}
										}

										@Override
										public void onNegative() {
										}
									};

									DialogHelper.showConfirmDialog(NotiCommentActivity.this, //
											null, -1, null, getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1, callback, v);
								} else {
									writeComment(getSelectedReply(), commentInput.getText().toString(), "", "");
								}
								break;
							case MODIFY:
								if (notiDetail.isAnonymous()) {
									final View v = View.inflate(NotiCommentActivity.this, R.layout.view_noti_consulation_password, null);
									final EditText passwordInput = (EditText) v.findViewById(R.id.et_password);
									ActionCallback callback = new ActionCallback() {
										@Override
										public void onPositive() {
											String writerPass = passwordInput.getText().toString();

											if (!StringUtils.hasText(writerPass)) {
												Toast.makeText(NotiCommentActivity.this, getString(R.string.noti_write_input, getString(R.string.password)),
														Toast.LENGTH_SHORT).show();
											} else {
												// Anonymous edits reuse the stored writer name of
												// the selected reply and ask only for the password.
												ReplyListData dataItem = getSelectedReply();
												updateComment(dataItem, commentInput.getText().toString(), dataItem.getMbr_name(), writerPass);
											}
										}

										@Override
										public void onNegative() {
										}
									};

									DialogHelper.showConfirmDialog(NotiCommentActivity.this, //
											null, -1, getString(R.string.password), getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1, callback, v);
								} else {
									updateComment(getSelectedReply(), commentInput.getText().toString(), "", "");
								}
								break;
							default:
								break;
							}

						}
					}
				});
				View attachBtn = findViewById(R.id.btn_add_file);
				// Files are blocked only when file_yn is exactly "N".
				if ((boardOption != null && StringUtils.hasText(boardOption.getFile_yn()) && boardOption.getFile_yn().equals("N"))) {
					attachBtn.setVisibility(View.GONE);
				} else {
					attachBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = IntentFactory.createIntent(true, IntentActions.ATTACH_FILE);
							try {
								// The current selection is passed so the attach screen opens with
								// it and can edit it.
								intent.putExtra("exrta_file_list", JsonUtils.toJson(attachedFiles));
							} catch (Exception e) {
								e.printStackTrace();
							}
							intent.putExtra("extra_is_Editable", true);
							intent.putExtra("extra_is_auto_view", true);
							intent.putExtra("data", FilePathSeq.BOARD_REPLY.value());

							startActivityForResult(intent, MENU_ITEM_FIRST);
						}
					});

					updateFileButton();
				}
			} else {
				// Without write permission commentInput stays null, which onResume uses to keep
				// the bar hidden.
				findViewById(R.id.ll_comment_input_layout).setVisibility(View.GONE);
			}
		} else {
			findViewById(R.id.ll_comment_input_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Clears typed text, attachments and mode and hides the keyboard; clearing the reply's
	 * selected flag is left to callers.
	 */
	private void resetInput() {
		KeyboardUtils.setSoftInputVisible(getWindow(), false);
		findViewById(R.id.btn_add_file).setSelected(false);
		if (commentInput != null) {
			commentInput.setText("");
		}
		attachedFiles.clear();

		replyMode = OptionMenuType.NONE;
	}

	private void setupListView() {
		listView.setListAdapter(adapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {
				// Refresh drops all loaded items and restarts at page one.
				adapter.clear();
				resetInput();
				loadComments(false);
			}

			@Override
			public void onLoadMore() {
				// The adapter's reverse-order flag is set from the server's hasMore, so more pages
				// are requested only when the last response reported them.
				if (adapter.isReverseOrder()) {
					loadComments(true);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}

		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				ReplyListData item = (ReplyListData) parent.getItemAtPosition(position);
				showCommentMenu(item, position);
				// Returning false leaves the event unconsumed.
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// 게시판 설정에 따른 쓰기 권한
		if (commentInput != null && BizboxNextApplication.isWritablePermission(MenuType.BOARD, this, sContext)) {
			findViewById(R.id.ll_comment_input_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_comment_input_layout).setVisibility(View.GONE);
		}

	}

	private void updateFileButton() {
		if (attachedFiles.isEmpty()) {
			findViewById(R.id.btn_add_file).setSelected(false);
		} else {
			findViewById(R.id.btn_add_file).setSelected(true);
		}
	}

	/**
	 * Returns the first item flagged selected, or null; showCommentMenu keeps at most one item
	 * flagged.
	 */
	private ReplyListData getSelectedReply() {
		ReplyListData selected = null;
		List<ReplyListData> items = adapter.getItems();
		for (ReplyListData item : items) {
			if (item.isSelected()) {
				selected = item;
				break;
			}
		}
		return selected;
	}

	protected void showCommentMenu(final ReplyListData reply, int position) {
		replyMode = OptionMenuType.NONE;

		// A long press on the already selected reply toggles it off and cancels any pending reply
		// or edit.
		if (reply.isSelected()) {
			reply.setSelected(false);
			resetInput();
			adapter.notifyDataSetChanged();
			return;
		}

		ReplyListData item = getSelectedReply();
		if (item != null) {
			item.setSelected(false);
		}

		reply.setSelected(true);
		adapter.notifyDataSetChanged();

		COptionMenu cMenu = new COptionMenu(this);
		cMenu.setBottomItemRes(R.string.cancel);
		cMenu.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				reply.setSelected(false);
				adapter.notifyDataSetChanged();
			}
		});
		// Data types 1 to 4 select the menu below; any other value adds no items apart from
		// cancel.
		int menuType = reply.getDataType();

		// 익명 게시글이면 짝수 유형을 바로 앞 홀수 유형으로 바꿔 수정/삭제 메뉴를 보여준다 (2 -> 1, 4 -> 3)
		if (notiDetail.isAnonymous()) {
			// Worked values: 0 becomes 0 - (-1) = 1, because Java's -1 % 2 is -1; 5 stays 5 and
			// gets no items.
			menuType = menuType - ((menuType - 1) % 2);
		}

		switch (menuType) {
		case 1:
			cMenu.addItem(getString(R.string.noti_label_comment));
			cMenu.addItem(getString(R.string.btn_modify));
			cMenu.addItem(getString(R.string.btn_del));
			cMenu.addItem(getString(R.string.noti_contents_copy));
			break;
		case 2:
			cMenu.addItem(getString(R.string.noti_label_comment));
			cMenu.addItem(getString(R.string.noti_contents_copy));
			break;
		case 3:
			cMenu.addItem(getString(R.string.btn_modify));
			cMenu.addItem(getString(R.string.btn_del));
			cMenu.addItem(getString(R.string.noti_contents_copy));
			break;
		case 4:
			cMenu.addItem(getString(R.string.noti_contents_copy));
			break;
		}

		final int type = menuType;

		cMenu.setOnItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int viewId = view.getId();
				// Item ids are compared to their zero-based position in the addItem order above,
				// so each case list must match the items added for that type.
				if (viewId == R.string.cancel) {
					reply.setSelected(false);
					adapter.notifyDataSetChanged();
				}

				switch (type) {
				case 1:
					switch (viewId) {
					case MENU_ITEM_FIRST:
						// 댓글
						startReply();
						break;
					case MENU_ITEM_FIRST + 1:
						// 수정
						startModify(reply);
						break;
					case MENU_ITEM_FIRST + 2:
						// 삭제
						confirmDelete(reply);
						break;
					case MENU_ITEM_FIRST + 3:
						// 복사
						copyComment(reply);
						break;
					}
					break;
				case 2:
					switch (viewId) {
					case MENU_ITEM_FIRST:
						// 댓글
						startReply();
						break;
					case MENU_ITEM_FIRST + 1:
						// 복사
						copyComment(reply);
						break;
					}
					break;
				case 3:
					switch (viewId) {
					case MENU_ITEM_FIRST + 0:
						// 수정
						startModify(reply);
						break;
					case MENU_ITEM_FIRST + 1:
						// 삭제
						confirmDelete(reply);
						break;
					case MENU_ITEM_FIRST + 2:
						// 복사
						copyComment(reply);
						break;
					}
					break;
				case 4:
					switch (viewId) {
					case MENU_ITEM_FIRST + 0:
						// 복사
						copyComment(reply);
						break;
					}
					break;
				default:
					break;
				}
			}
		});

		cMenu.show();
	}

	protected void confirmDelete(final ReplyListData reply) {

		// Anonymous deletes need the password; only the non-anonymous dialog clears the selection
		// on cancel.
		if (notiDetail.isAnonymous()) {
			final View v = View.inflate(this, R.layout.view_noti_consulation_password, null);
			final EditText passwordInput = (EditText) v.findViewById(R.id.et_password);
			ActionCallback callback = new ActionCallback() {
				@Override
				public void onPositive() {
					String passwordStr = passwordInput.getText().toString();

					if (!StringUtils.hasText(passwordStr)) {
						Toast.makeText(NotiCommentActivity.this, getString(R.string.noti_write_input, getString(R.string.password)), Toast.LENGTH_SHORT).show();
					} else {
						// Resetting the mode here keeps a later send from acting on the reply
						// being deleted.
						replyMode = OptionMenuType.NONE;

						// 댓글 삭제 시 패스워드만 입력 (익명)
						deleteReply(reply.getArtNo(), reply.getReply_seq_no(), passwordStr);
					}
				}

				@Override
				public void onNegative() {
				}
			};

			DialogHelper.showConfirmDialog(this, //
					null, -1, getString(R.string.password), getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1, callback, v);
		} else {
			DialogHelper.showConfirmDialog(this, //
					null, getString(R.string.delete_confirm_msg) //
					, getString(R.string.btn_del), getString(R.string.cancel), -1, -1, new ActionCallback() {
						@Override
						public void onPositive() {
							replyMode = OptionMenuType.NONE;
							deleteReply(reply.getArtNo(), reply.getReply_seq_no(), "");
						}

						@Override
						public void onNegative() {
							reply.setSelected(false);
							adapter.notifyDataSetChanged();
						}
					});
		}
	}

	// 댓글 복사
	protected void copyComment(final ReplyListData reply) {
		// Copying ends any pending reply or edit mode and drops the selection.
		replyMode = OptionMenuType.NONE;

		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("text", reply.getReply_content());
		clipboard.setPrimaryClip(clip);
		reply.setSelected(false);
		adapter.notifyDataSetChanged();

		Toast.makeText(this, R.string.chatting_content_clipbord_copy, Toast.LENGTH_SHORT).show();
	}

	protected void startModify(final ReplyListData reply) {
		replyMode = OptionMenuType.MODIFY;
		// commentInput is non-null here because the menu is reachable even when the input bar is
		// hidden; this path assumes the bar was set up.
		commentInput.setText(reply.getReply_content());
		attachedFiles.clear();
		// Elements are copied into attachedFiles one by one, so clearing attachedFiles later
		// leaves the reply's own list intact.
		for (AttFileInfo attachData : reply.getFileList()) {
			attachedFiles.add(attachData);
		}
		updateFileButton();
		// Keyboard opens after 100 ms and the list scrolls to the reply after 500 ms, giving
		// layout time to shrink for the keyboard.
		KeyboardUtils.setSoftInputVisible(getWindow(), true, 100L);

		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.getSwipeMenuListView().setSelection(adapter.getPosition(reply));
			}
		}, 500L);

	}

	protected void startReply() {
		replyMode = OptionMenuType.REPLY;
		// Only the text is cleared; attachments already chosen stay and go with the reply.
		commentInput.setText("");
	}

	private void loadComments(boolean loadmore) {
		showProgressView();

		if (commentListRequest == null) {
			this.commentListRequest = new ReplyListRequest(sContext, notiDetail.getArtNo());
		}

		// Loading more needs at least one item, since paging continues from the last item's
		// request date and page number plus one; e.g. last item on page 2 requests page 3.
		if (loadmore) {
			adapter.setReverseOrder(false);
			ReplyListData lastItem = adapter.getLastItem();
			this.commentListRequest.setMobileReqDate(lastItem.getMobileReqDate());
			this.commentListRequest.setCurrReplyPage(lastItem.getCurrReplyPage() + 1);
		} else {
			// A fresh load resets to page 1 with no request date.
			this.commentListRequest.setMobileReqDate(null);
			this.commentListRequest.setCurrReplyPage(1);
		}

		sendUniqueRequest(commentListRequest);
	}

	/**
	 * Shows progress, builds the file list, and posts it as multipart to the P017 endpoint,
	 * reporting through the given listener.
	 */
	protected void uploadFiles(List<AttFileInfo> attachedFiles, UploadListener listener) {
		// 파일 업로드중 화면 처리.
		showProgressIfActive(this);

		ArrayList<File> files = new ArrayList<File>();

		// 파일 ID가 있는 첫 파일까지 모으고, 그 ID로 업로드한다
		String mapKey = "";
		// Example: files A (no id), B (id "x"), C gives an upload of A and B under key "x"; if no
		// file has an id, all are uploaded under the last file's id value.
		if (attachedFiles != null) {
			for (AttFileInfo info : attachedFiles) {
				mapKey = info.getFileId();
				files.add(info.getFileData(this));

				if (StringUtils.hasText(mapKey)) {
					break;
				}
			}
		}

		uploader = new MultiPartUploader(sContext, FilePathSeq.BOARD_REPLY, mapKey);
		uploader.setUploadListener(listener);
		String url = BizboxNextApplication.buildProtocolUrl(this, "P017");
		uploader.uploadFiles(url, files);
	}

	private void writeComment(ReplyListData reply, String comment, String writerName, String writerPassword) {
		showProgressView();

		replyRequest = new ReplyWriteRequest(sContext, notiDetail.getArtNo());
		// true marks a new comment; the reply argument, possibly null, is the parent.
		replyRequest.setReply(true, reply, comment);
		replyRequest.setReplyNameAndPassword(writerName, writerPassword);

		if (attachedFiles != null && attachedFiles.size() > 0) {
			uploadFiles(attachedFiles, new UploadCallbackHandler(new UploadCallbackHandler.Callback() {

				@Override
				public void onSuccess(String mapKey) {
					// The key returned by the upload links the files to the comment before the
					// request is sent.
					replyRequest.setFileId(mapKey);
					sendUniqueRequest(replyRequest);
				}

				@Override
				public void onError(String message) {
					// On upload failure the comment is not sent; the warning resets the progress
					// state.
					showWarning(message);
				}
			}));
		} else {
			sendUniqueRequest(replyRequest);
		}
	}

	private void updateComment(ReplyListData reply, String newComment, String writerName, String writerPassword) {
		showProgressView();
		replyRequest = new ReplyWriteRequest(sContext, notiDetail.getArtNo());
		// false marks an edit of the given reply.
		replyRequest.setReply(false, reply, newComment);
		replyRequest.setReplyNameAndPassword(writerName, writerPassword);

		HashMap<String, AttFileInfo> origins = new HashMap<String, AttFileInfo>();
		for (AttFileInfo attachment : reply.getFileList()) {
			// Both sides use the BOARD path sequence, so original and current attachments produce
			// comparable keys.
			origins.put(attachment.getMapKey(this, FilePathSeq.BOARD.value()), attachment);
		}

		List<AttFileInfo> newFileList = new ArrayList<AttFileInfo>();
		// Example: original files {a, b} and current {b, c} upload c only, and a lands in the
		// delete list.
		for (AttFileInfo newFile : attachedFiles) {
			String mapKey = newFile.getMapKey(this, FilePathSeq.BOARD.value());
			if (origins.containsKey(mapKey)) {
				origins.remove(mapKey);
			} else {
				newFileList.add(newFile);
			}
		}
		List<AttFileInfo> delFileList = new ArrayList<AttFileInfo>();
		for (AttFileInfo item : origins.values()) {
			delFileList.add(item);
		}
		replyRequest.setDelFileList(delFileList);
		
		if (newFileList.size() > 0) {
			uploadFiles(newFileList, new UploadCallbackHandler(new UploadCallbackHandler.Callback() {

				@Override
				public void onSuccess(String mapKey) {
					replyRequest.setFileId(mapKey);
					sendUniqueRequest(replyRequest);
				}

				@Override
				public void onError(String message) {
					showWarning(message);
				}
			}));
		} else {
			sendUniqueRequest(replyRequest);
		}
	}

	private void showWarning(String message) {
		reset(false);
		// The upload error message is inserted into a localized warning string.
		String warning = getString(R.string.note_warnning10, message);
		Toast.makeText(this, warning, Toast.LENGTH_SHORT).show();
	}

	private void deleteReply(String artNo, String replySeqNo, String passwoerd) {
		showProgressView();
		sendUniqueRequest(new ReplyDeleteRequest(sContext, artNo, replySeqNo, passwoerd));
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse errorResponse) {
			super.showRequestError(request, errorResponse, this);
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

		// P103 is the reply-list request, so the response is cast to the list types.
		if ("P103".equals(request.getPid())) {
			reset(true);
			ReplyListResponse dataResponse = (ReplyListResponse) response;
			List<ReplyListData> replyList = dataResponse.parseReplyList();
			adapter.setReverseOrder(dataResponse.hasMore());
			// New items are appended after those already loaded, which is how load-more pages
			// build one list.
			adapter.insertAll(adapter.getCount(), replyList);
			adapter.notifyDataSetChanged();

			ReplyListRequest rRequest = (ReplyListRequest) request;
			// Scrolling to replySeq is attempted once, on the first page; replySeq is cleared even
			// when no match was found.
			if (rRequest.getCurrReplyPage() <= 1 && StringUtils.hasText(replySeq)) {
				if (replyList != null) {
					for (int i = 0; i < replyList.size(); i++) {
						if (replySeq.equals(replyList.get(i).getReply_seq_no())) {
							// 1페이지에 대해서만 처리
							listView.getSwipeMenuListView().setSelection(i);
							break;
						}
					}
				}
				replySeq = null; // 한번만 셋팅
			}

		} else if ("P105".equals(request.getPid())) {
			// Clears input as well, so after a successful write or edit the bar returns to a blank
			// new comment.
			reloadNeeded = true;
			adapter.clear();
			resetInput();
			loadComments(false);
		} else if ("P106".equals(request.getPid())) {
			// This branch reloads without resetting input; replyMode was already set to NONE when
			// the delete was confirmed.
			reloadNeeded = true;
			adapter.clear();
			loadComments(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (RESULT_OK != resultCode) {
			return;
		}

		switch (requestCode) {
		case MENU_ITEM_FIRST:
			// Each bundle value is the JSON of one attachment; the whole selection replaces
			// attachedFiles, and entries that fail to parse are skipped.
			Bundle filesBundle = data.getBundleExtra("extra_selected_attach_list");
			attachedFiles.clear();
			if (filesBundle != null) {
				for (String key : filesBundle.keySet()) {
					if (key == null) {
						continue;
					}
					AttFileInfo fileInfo = null;
					try {
						fileInfo = JsonUtils.fromJson(filesBundle.get(key).toString(), AttFileInfo.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (fileInfo == null) {
						continue;
					}
					attachedFiles.add(fileInfo);
				}
			}
			updateFileButton();
			break;
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	public void finish() {
		// Reports RESULT_OK with the reload flag on every finish(), including a plain back press.
		Intent data = new Intent();
		data.putExtra(EXTRA_IS_RELOAD, reloadNeeded);
		setResult(Activity.RESULT_OK, data);
		super.finish();
	}
}
