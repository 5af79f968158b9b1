/*
 * Shows the replies of one EDMS document and lets the user post, answer, edit, delete and copy
 * them. The document number comes from the intent. Long-pressing a row marks that reply as
 * selected and opens a menu whose items depend on the reply's data type. The menu actions set
 * actionType, and sendComment later reads both that mode and the selected reply to decide which
 * save request to send. Responses are told apart by pid: a list response refills the adapter,
 * while a save or delete response sets reloadNeeded and fetches the list again. The back key
 * returns that flag and the row count to the caller.
 */
package com.ixriren.bizbox.next.tab.edms;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.board.data.OptionMenuType;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.edms.data.EdmsReplyData;
import com.ixriren.bizbox.next.tab.edms.request.EdmsReplyListRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsReplySaveRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsReplyViewRequest;
import com.ixriren.bizbox.next.tab.edms.response.EdmsReplyListResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * EDMS - 코멘트 처리 액티비티
 * 
 */
public class EdmsCommentActivity extends BaseContentActivity {
	/**
	 * Key of the intent extra holding the document number; loadArgs reads it once and every
	 * request then uses artSeqNo.
	 */
	public static final String EXTRA_ART_SEQ_NO = "art_seq_no";
	/**
	 * Key under which onBackPressed returns the adapter's row count to the calling screen.
	 */
	public static final String EXTRA_COMMENT_CNT = "comment_cnt";

	private String artSeqNo;
	private CommentAdapter commentAdapter;
	private CommonSwipeListView commentListView;
	private EditText commentInput;

	/**
	 * Built on the first load only; each later loadComments call sets its request date and page
	 * again.
	 */
	private EdmsReplyListRequest commentRequest;

	/**
	 * Input mode read by sendComment: NONE or REPLY posts a reply, MODIFY edits the selected item.
	 * Menu actions set it, and resetInputState, copyContent and a confirmed delete put it back to
	 * NONE.
	 */
	private OptionMenuType actionType;
	/**
	 * Becomes true after a successful save or delete and is returned as "extra_is_reload" on back.
	 */
	private boolean reloadNeeded;

	public EdmsCommentActivity() {
		actionType = OptionMenuType.NONE;
		reloadNeeded = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edms_comment);

		// When the application's session check fails, setup stops here, so no arguments are read
		// and nothing is loaded.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}

		// The order matters: artSeqNo must be read before loadComments builds its request, and
		// initViews must create the adapter that loading and responses fill.
		loadArgs();
		initViews();
		loadComments(false);
	}

	private void loadArgs() {
		Intent intent;

		try {
			intent = getIntent();
			artSeqNo = intent.getStringExtra(EXTRA_ART_SEQ_NO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		commentListView = (CommonSwipeListView) findViewById(R.id.lv_comment);
		commentAdapter = new CommentAdapter(this, R.layout.view_list_row_edms_comment, new ArrayList<EdmsReplyData>() {
		});
		commentListView.setListAdapter(commentAdapter);
		commentListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh passes false, so it restarts from the first page just like the
				// initial load.
				loadComments(false);
			}

			@Override
			public void onLoadMore() {
			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			}
		});

		commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The row's reply comes from the adapter; showItemMenu either toggles its
				// selection off or selects it and opens the menu.
				final EdmsReplyData data = (EdmsReplyData) adapterView.getItemAtPosition(position);
				showItemMenu(data);
				return false;
			}
		});

		commentInput = (EditText) findViewById(R.id.et_comment);
		commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// The keyboard's Done action sends like the confirm button. The text is cleared
				// only when sendComment accepts it, and returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (sendComment(textView.getText().toString())) {
						textView.setText("");
					}
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.tv_comment_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = commentInput.getText().toString();
				if (sendComment(message)) {
					commentInput.setText("");
				}
			}
		});
	}

	/**
	 * Returns the first reply flagged as selected, or null. showItemMenu clears any older flag
	 * before setting a new one, so there is normally at most one.
	 */
	private EdmsReplyData getSelectedReply() {
		for (EdmsReplyData data : commentAdapter.getItems()) {
			if (data.isSelected()) {
				return data;
			}
		}
		return null;
	}

	/**
	 * 댓글 전송
	 * 
	 * @param comment : 댓글 내용
	 * @return : 전송 성공여부
	 */
	private boolean sendComment(String comment) {
		// Empty input shows a toast and returns false, so both callers keep the text in the box.
		if (StringUtils.isEmpty(comment)) {
			Toast.makeText(getApplicationContext(), R.string.error_comment, Toast.LENGTH_SHORT).show();
			return false;
		}

		// Only the emptiness of the argument is checked; the text actually sent is read again from
		// commentInput, which is the same view on the Done-key path.
		switch (actionType) {
		case MODIFY: // 수정하기
			// An edit needs a target. If no reply is still selected, the input is reset instead of
			// sending anything.
			EdmsReplyData selected = getSelectedReply();
			if (selected != null)
				modifyComment(selected, commentInput.getText().toString());
			else
				resetInputState();
			break;
		case NONE:
		case REPLY: // 댓글달기
			// A new reply is sent with whatever is selected, or with null when nothing is.
			replyComment(getSelectedReply(), commentInput.getText().toString());
			break;
		default:
			break;
		}
		// Returns true whenever the text is non-empty, even for a mode that sends nothing.
		return true;
	}

	/**
	 * 댓글 메뉴 표시
	 * 
	 * @param data : 선택된 댓글
	 */
	private void showItemMenu(final EdmsReplyData data) {
		// reset reply mode
		actionType = OptionMenuType.NONE;

		// Long-pressing the reply that is already selected deselects it, clears the input and
		// opens no menu.
		if (data.isSelected()) {
			data.setSelected(false);
			resetInputState();
			commentAdapter.notifyDataSetChanged();
			return;
		} else {
			// Deselect the previous reply so the new one becomes the only selection.
			final EdmsReplyData selected = getSelectedReply();
			if (selected != null) {
				selected.setSelected(false);
			}
			data.setSelected(true);
			commentAdapter.notifyDataSetChanged();
		}

		// option menu
		final int dataType = data.getDataType();
		COptionMenu menu = new COptionMenu(this);
		menu.setBottomItemRes(R.string.cancel);
		menu.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				data.setSelected(false);
				commentAdapter.notifyDataSetChanged();
			}
		});
		// The items added depend on the data type. The trailing numbers give each item's index,
		// which the click listener below relies on.
		switch (dataType) {
		case 1: // 내가 댓글 단거
			menu.addItem(getString(R.string.noti_label_comment)); // 0
			menu.addItem(getString(R.string.btn_modify)); // 1
			menu.addItem(getString(R.string.btn_del)); // 2
			menu.addItem(getString(R.string.noti_contents_copy)); // 3
			break;
		case 2: // 상대방 댓글
			menu.addItem(getString(R.string.noti_label_comment)); // 0
			menu.addItem(getString(R.string.noti_contents_copy)); // 1
			break;
		case 3: // 내가 전달한거
			menu.addItem(getString(R.string.btn_modify)); // 0
			menu.addItem(getString(R.string.btn_del)); // 1
			menu.addItem(getString(R.string.noti_contents_copy)); // 2
			break;
		case 4: // 상대방이 전달한거나 등록
			menu.addItem(getString(R.string.noti_contents_copy)); // 0
			break;
		default:
			break;
		}

		// 아이템 선택(실제 실행)
		menu.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view id is handled as the item's position in addItem order, so the switches
				// below must match the order of the addItem calls above. For example, dataType 3
				// with index 1 leads to confirmDelete.
				int menuIndex = v.getId();

				// The cancel row only clears the selection.
				if (menuIndex == R.string.cancel) {
					data.setSelected(false);
					commentAdapter.notifyDataSetChanged();
				}

				switch (dataType) {
				case 1:// 내가 댓글 단거 //[0]답글달기,[1]수정하기,[2]삭제하기,[3]복사하기
					switch (menuIndex) {
					case 0: // 답글달기
						startReply();
						break;
					case 1: // 수정하기
						startModify(data);
						break;
					case 2: // 삭제하기
						confirmDelete(data);
						break;
					case 3: // 복사하기
						copyContent(data);
						break;
					}
					break;
				case 2: // 상대방 댓글//[0]답글달기,[1]복사하기
					switch (menuIndex) {
					case 0: // 답글달기
						startReply();
						break;
					case 1: // 복사하기
						copyContent(data);
						break;
					}
					break;
				case 3:// 내가 전달한거//[0]수정하기,[1]삭제하기,[2]복사하기

					switch (menuIndex) {
					case 0: // 수정하기
						startModify(data);
						break;
					case 1: // 삭제하기
						confirmDelete(data);
						break;
					case 2: // 복사하기
						copyContent(data);
						break;
					}
					break;
				case 4: // 상대방이 전달한거나 등록//[0]복사하기

					switch (menuIndex) {
					case 0: // 복사하기
						copyContent(data);
						break;
					}
					break;
				}
			}
		});
		menu.show();
	}

	/**
	 * 댓글 입력상태 초기화
	 */
	private void resetInputState() {
		// Hides the keyboard, empties the box and returns to NONE; selection flags are left as
		// they are.
		KeyboardUtils.setSoftInputVisible(getWindow(), false);
		commentInput.setText("");
		actionType = OptionMenuType.NONE;
	}

	/**
	 * 댓글 복사하기
	 */
	protected void copyContent(EdmsReplyData data) {
		actionType = OptionMenuType.NONE;

		ClipboardManager clipMan = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// The reply text goes to the clipboard as plain text under the label "text"; the selection
		// is then cleared.
		ClipData clipData = ClipData.newPlainText("text", data.getReply_content());
		clipMan.setPrimaryClip(clipData);

		data.setSelected(false);
		commentAdapter.notifyDataSetChanged();

		Toast.makeText(this, R.string.chatting_content_clipbord_copy, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 댓글 삭제 확인
	 * 
	 * @param data
	 */
	protected void confirmDelete(final EdmsReplyData data) {
		// Deletion happens only after the user confirms. Cancelling just clears the selection and
		// leaves actionType unchanged.
		DialogHelper.showConfirmDialog(this, null, getString(R.string.delete_confirm_msg),
				getString(R.string.btn_del), getString(R.string.cancel), -1, -1, new ActionCallback() {
					@Override
					public void onPositive() {
						actionType = OptionMenuType.NONE;
						// The reply's own document and reply numbers are used, not the activity's
						// artSeqNo.
						deleteComment(data.getArt_seq_no(), data.getReply_seq_no());
					}

					@Override
					public void onNegative() {
						data.setSelected(false);
						commentAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 댓글 수정 시작
	 */
	protected void startModify(final EdmsReplyData data) {
		actionType = OptionMenuType.MODIFY;
		// Prefills the box with the existing text so the edit starts from it. The list then
		// scrolls to the reply 500 ms later, after the 100 passed to the keyboard call.
		commentInput.setText(data.getReply_content());

		KeyboardUtils.setSoftInputVisible(this.getWindow(), true, 100);
		commentListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The position is looked up when the runnable runs, so it reflects the adapter's
				// contents at that moment.
				int lastPosition = commentAdapter.getPosition(data);
				commentListView.getSwipeMenuListView().setSelection(lastPosition);
			}
		}, 500);
	}

	/**
	 * 답글 달기 시작
	 */
	protected void startReply() {
		// The reply target is the item that showItemMenu selected; the box is emptied for new
		// text.
		actionType = OptionMenuType.REPLY;
		AppLog.fatal(">>>>", "onMenuComment:" + getSelectedReply().getReply_content());
		commentInput.setText("");
	}

	/**
	 * 댓글 이력 읽기
	 */
	private void loadComments(boolean isPullToRefresh) {

		showProgressView();

		if (commentRequest == null) {
			commentRequest = new EdmsReplyListRequest(sContext, artSeqNo);
		}

		// When true, paging continues from the last row's request date and page. When false, it
		// restarts at page 1 with no date, and every shown caller passes false.
		if (isPullToRefresh) {
			commentAdapter.setReverseOrder(false);
			EdmsReplyData lastData = commentAdapter.getLastItem();
			commentRequest.setMobileReqDate(lastData.getMobileReqDate());
			commentRequest.setCurrReplyPage(lastData.getCurrReplyPage());
		} else {
			commentRequest.setMobileReqDate(null);
			commentRequest.setCurrReplyPage(1);
		}

		sendUniqueRequest(new EdmsReplyListRequest(sContext, artSeqNo));
	}

	private void modifyComment(EdmsReplyData data, String comment) {
		showProgressView();
		EdmsReplySaveRequest request = new EdmsReplySaveRequest(sContext, artSeqNo);
		// Same request as replyComment except for the first argument, which is false here and true
		// there.
		request.setReply(false, data, comment);
		sendUniqueRequest(request);
	}

	/**
	 * 코멘트 추가
	 * 
	 * @param data : 선택된 댓글
	 * @param comment : 코멘트
	 */
	private void replyComment(EdmsReplyData data, String comment) {
		showProgressView();
		EdmsReplySaveRequest request = new EdmsReplySaveRequest(sContext, artSeqNo);
		request.setReply(true, data, comment);
		sendUniqueRequest(request);
	}

	/**
	 * 코멘트 삭제
	 * 
	 * @param artSeqNo : 문서 번호
	 * @param replySeqNo : 코멘트 번호
	 */
	private void deleteComment(String artSeqNo, String replySeqNo) {
		showProgressView();
		sendUniqueRequest(new EdmsReplyViewRequest(sContext, artSeqNo, replySeqNo));
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.showRequestError(request, response, this);
	}

	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		super.onRequestSuccess(request, response);

		// pid P120 is the list response; the rows are rebuilt from it.
		if ("P120".equals(request.getPid())) { // 댓글조회
			reset(true);

			EdmsReplyListResponse oResponse = (EdmsReplyListResponse) response;
			List<EdmsReplyData> list = oResponse.getReplyList();

			// The selection is captured before clear() and restored on the reloaded row with the
			// same reply_seq_no. The numbers are compared through String.valueOf, so the
			// comparison does not depend on their type.
			EdmsReplyData selected = getSelectedReply();
			commentAdapter.clear();
			// Reverse order follows the server's hasMore flag; inserting at getCount() right after
			// clear() means inserting at 0.
			commentAdapter.setReverseOrder(oResponse.hasMore());
			commentAdapter.insertAll(commentAdapter.getCount(), list);
			if (selected != null) {
				for (EdmsReplyData data : commentAdapter.getItems()) {
					if (String.valueOf(data.getReply_seq_no()).equals(String.valueOf(selected.getReply_seq_no()))) {
						data.setSelected(true);
						break;
					}
				}
			}
			commentAdapter.notifyDataSetChanged();

		} else if ("P127".equals(request.getPid())) { // 댓글저장
			// After a save: empty the rows, reset input and mode, mark reload for the caller, and
			// fetch page 1 again.
			commentAdapter.clear();
			resetInputState();
			reloadNeeded = true;
			loadComments(false);

		} else if ("P128".equals(request.getPid())) { // 댓글삭제
			// After a delete, the rows are refetched from page 1 and reloadNeeded is set, but the
			// input is left untouched.
			commentAdapter.clear();
			reloadNeeded = true;
			loadComments(false);
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The caller receives the reload flag and the number of rows currently in the adapter.
		intent.putExtra("extra_is_reload", reloadNeeded);
		intent.putExtra(EXTRA_COMMENT_CNT, commentAdapter.getCount());
		setResult(RESULT_OK, intent);

		super.onBackPressed();
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	class CommentAdapter extends BaseListAdapter<EdmsReplyData> {
		/**
		 * A single Calendar is handed to getDispSendDate for every row this adapter binds.
		 */
		private Calendar calendar = Calendar.getInstance();

		public CommentAdapter(Context context, int resourceId, List<EdmsReplyData> dataList) {
			super(context, resourceId, dataList);
		}

		@Override
		public void bindView(int position, final EdmsReplyData data, View convertView, ViewGroup parent) {
			// Recycled row views keep old state, so the selected flag is set in both directions.
			if (data.isSelected()) {
				convertView.setSelected(true);
			} else {
				convertView.setSelected(false);
			}
			
			ImageView iv_icon_re = (ImageView) convertView.findViewById(R.id.iv_icon_re);
			// Types 3 and 4, the forwarded entries in the menu comments, show the reply icon;
			// other types hide it.
			if( data.getDataType() == 3 || data.getDataType() == 4 ){
				iv_icon_re.setVisibility(View.VISIBLE);
			}else{
				iv_icon_re.setVisibility(View.GONE);
			}
			
			TextView tv_memo_writer = (TextView) convertView.findViewById(R.id.tv_memo_writer);
			TextView tv_memo_time = (TextView) convertView.findViewById(R.id.tv_memo_time);
			TextView tv_memo_contents = (TextView) convertView.findViewById(R.id.tv_memo_contents);

			tv_memo_writer.setText(data.getMbr_name());
			tv_memo_time.setText(data.getDispSendDate(EdmsCommentActivity.this, calendar));

			tv_memo_contents.setText(data.getReply_content());
			// Links in the reply text are made tappable after the text is set.
			LinkUtils.linkifyView(sContext, tv_memo_contents, null);
		}
	}
}
