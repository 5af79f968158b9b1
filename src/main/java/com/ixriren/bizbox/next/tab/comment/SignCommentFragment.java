/*
 * Shows comments on an approval document. It first stores optional preset input text. After a 50
 * ms delay on the handler it decodes the approval detail from "data3", builds views, applies the
 * event and mention list, selects the "P392" comment list API, and loads comments. The input
 * controls are set up only when the detail allows comment input; otherwise write mode is turned
 * off. Back press and finishing return the comment count as an OK result.
 */
package com.ixriren.bizbox.next.tab.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDetailInfo;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;

public class SignCommentFragment extends CommentFragment {

	/**
	 * Log tag for the back-press and finish messages.
	 */
	private final String className = SignCommentFragment.class.getSimpleName();

	private ApprovalDetailInfo approvalDetailInfo;
	/**
	 * Preset text from "data_input_text", copied into the input once the views are built.
	 */
	private String inputText;
	
	public SignCommentFragment() {
		setFragmentTag(IntentActions.SIGN_COMMENT);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_comment_normal);

		initViews();

		if(getArgumentsBundle().containsKey("data_input_text")) {
			inputText = getArgumentsBundle().getString("data_input_text");
		}

		// Everything after initViews runs in this runnable 50 ms later, so approvalDetailInfo is
		// null until it fires.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					Bundle args = getArgumentsBundle();
					approvalDetailInfo = JsonUtils.fromJson(args.getString("data3"), ApprovalDetailInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				setupViews();
				setNotiEvent(approvalDetailInfo.getEvent());
				loadMentionEmps(approvalDetailInfo.getMentionEmpList());
				setHintWithColor(R.string.comment_sign_input_hint, -1);
				// The list API is selected before loadMoreComments, so that load uses "P392".
				setCommentListApi("P392");
				loadMoreComments(null);

				if(inputEditText != null) {
					BizboxNextApplication.setFocusChainIds(inputEditText, inputEditText.getId());

					KeyboardUtils.setDefaultEnterKeyAction(inputEditText, new KeyboardUtils.EnterKeyListener() {

						@Override
						public boolean onEnterKey(EditText edittext, KeyEvent event) {
							// Returning false leaves Shift+Enter and Alt+Enter to the field; only
							// a plain Enter on key-up sends.
							if(event.isShiftPressed() || event.isAltPressed()) {
								return false;
							}

							if( event.getAction() == KeyEvent.ACTION_UP ) {
								sendComment();
							}

							return true;
						}
					});
				}
			}
		}, 50L);
	}

	@Override
	public void onStart() {
		super.onStart();
		((CommentMainActivity) getHostActivity()).setBackPressListener(new CommentMainActivity.BackPressListener() {

			@Override
			public void handleBackPress() {
				AppLog.debug(className, "onBackPress()");
				finishFragment();
			}
		});
	}

	@Override
	public void finishFragment() {
		CommentAdapter adapter = getListAdapter();
		if(adapter != null) {
			AppLog.debug(className, "finishFragment() " + "commentAdapter.getCount():" + adapter.getCount());

			Intent intent = new Intent();
			// For example, 3 comments in the adapter give RESULT_OK with comment_count 3.
			intent.putExtra("comment_count", adapter.getCount());
			getHostActivity().setResult(Activity.RESULT_OK, intent);
		}

		super.finishFragment();
	}

	@Override
	protected void setupViews() {
		// When the detail did not parse, no views are set up.
		if(approvalDetailInfo == null) {
			return;
		}

		setupToolbar();
		initAdapter();
		setupListView();

		// Only when isInputCommentCheckYn is true are the input area, attach button and send
		// button built; otherwise writing is turned off.
		if(approvalDetailInfo.isInputCommentCheckYn()) {
			setupInputArea();
			setupAttachButton();
			setupSendButton();
		}
		else {
			setWriteMode(false);
		}

		// The preset text is applied only when StringUtils.hasText accepts it.
		if (StringUtils.hasText(inputText))
			setInputText(inputText);
	}
}
