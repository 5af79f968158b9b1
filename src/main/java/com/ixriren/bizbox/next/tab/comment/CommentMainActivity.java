/*
 * Host activity for the comment screens. onCreate checks the session and then opens one comment
 * fragment chosen by the intent action, passing it the action as its tag and the intent extras.
 * Back presses go to a registered listener instead of the default handling.
 */
package com.ixriren.bizbox.next.tab.comment;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;

public class CommentMainActivity extends BaseContentActivity {

	private static final String TAG = "CommentMainActivity";

	/**
	 * A fragment sets this through setBackPressListener; while it is set, it fully replaces the
	 * default back behaviour.
	 */
	private BackPressListener backPressListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
		// When the session check fails, onCreate returns without opening any fragment.
		if (!app.checkSessionData(this)) {
			return;
		}

		initFragment();
	}

	public void setBackPressListener(BackPressListener listener) {
		backPressListener = listener;
	}

	@Override
	public void onBackPressed() {
		if ( backPressListener != null ) {
			backPressListener.handleBackPress();
		} else {
			super.onBackPressed();
		}
	}

	// 인텐트 액션에 맞는 댓글 화면을 연다
	private void initFragment() {

		Intent intent = getIntent();
		String action = intent.getAction();
		CommentBaseActivity fragment = null;

		if ( IntentActions.ACTION_COMMENT_SIGN_WRITE.equals(action) ) {
			// 결재 작성
			fragment = new CommentSignWriteFragment();
		} else if ( IntentActions.ACTION_SIGN_COMMENT.equals(action) ) {
			// 결재 의견
			fragment = new SignCommentFragment();
		} else if ( IntentActions.ACTION_COMMENT_SIGNATURE.equals(action) ) {
			// 전자결재 서명
			fragment = new CommentSignatureFragment();
		} else if ( IntentActions.ACTION_SIGN_AUDIT_COMMENT.equals(action) ) {
			// 결재 감사 의견
			fragment = new SignAuditCommentFragment();
		} else if ( IntentActions.ACTION_DAILY_REPORT_COMMENT.equals(action) ) {
			// 데일리 리포트 댓글 쓰기
			fragment = new DailyReportCommentFragment();
		} else if ( IntentActions.ACTION_COMMENT_NORMAL.equals(action) ) {
			fragment = new CommentNormalFragment();
		}

		// The intent action doubles as the fragment tag, and the intent extras are handed to the
		// fragment, where initViews reads its arguments.
		fragment.setFragmentTag(action);
		fragment.setExtras(intent.getExtras());
		onOpen(fragment, false);
	}

	public interface BackPressListener {
		void handleBackPress();
	}

}
