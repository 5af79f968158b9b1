/*
 * Shows comments for a daily report. It decodes the report detail JSON from the arguments, plus an
 * optional attachment JSON and an auto-upload flag. It then builds the comment views and applies
 * the report's notification event and mention list before requesting the comment list. When
 * auto-upload is on and an attachment decoded, that single file is sent as an attachment right
 * after setup. Enter sends, back press finishes, and finishing hands the comment count back to the
 * host activity.
 */
package com.ixriren.bizbox.next.tab.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportDetailInfo;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

/**
 * 일일보고 코멘트 
 *
 */
public class DailyReportCommentFragment extends CommentFragment {

	private static final String logTag = "";

	/**
	 * Detail of the report being commented on, decoded from "extra_daily_report_detail_info". Its
	 * event and mention list seed the screen.
	 */
	private ReportDetailInfo reportDetailInfo = null;
	/**
	 * When true, attachFileInfo is uploaded as soon as the screen is built.
	 */
	boolean autoUpload = false;
	/**
	 * Attachment passed in by the caller; read only when its argument key is present.
	 */
	private AttFileInfo attachFileInfo = null;

	public DailyReportCommentFragment() {
		setFragmentTag(IntentActions.DAILY_REPORT_COMMENT);
	}
	
	@Override
    public void onCreate2(Bundle savedInstanceState) {
    	super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_comment_normal);
        
    	Bundle args = getArgumentsBundle();
        if (args == null) {
            finishFragment();
        }
        
		try {
			// A parse failure is only printed, and reportDetailInfo stays null.
			reportDetailInfo = JsonUtils.fromJson(getArgumentsBundle().getString("extra_daily_report_detail_info"), ReportDetailInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(args.containsKey("extra_daily_report_add_attachfile_info")) {
			try {
				// The TypeReference here names the plain AttFileInfo type, so the result is a
				// single AttFileInfo.
				attachFileInfo = JsonUtils.fromJson(args.getString("extra_daily_report_add_attachfile_info"), new TypeReference<AttFileInfo>(){});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// An absent key defaults to false, so no upload happens unless the caller asks for it.
		autoUpload = args.getBoolean("extra_daily_report_add_is_auto_upload", false);
        
        setupViews();
		setNotiEvent(reportDetailInfo.getEvent());
		loadMentionEmps(reportDetailInfo.getMentionEmpList());

		setHintWithColor(R.string.comment_sign_input_hint, -1);

        requestCommentList(null, true);
        
        if(inputEditText != null) {
            BizboxNextApplication.setFocusChainIds(inputEditText, inputEditText.getId());
            
            KeyboardUtils.setDefaultEnterKeyAction(inputEditText, new KeyboardUtils.EnterKeyListener() {
                
                @Override
                public boolean onEnterKey(EditText edittext, KeyEvent event) {
                    // Returning false leaves Shift+Enter and Alt+Enter to the field; only a plain
                    // Enter on key-up sends.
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

		// The upload runs last, after the views and Enter handler exist. The single attachment is
		// wrapped in a list because requestAttachFile takes a list.
		if(autoUpload && attachFileInfo != null) {
			ArrayList<AttFileInfo> attachItemsTemp = new ArrayList<>();
			attachItemsTemp.add(attachFileInfo);

			requestAttachFile(attachItemsTemp, "");
		}
    }

    @Override
    public void onStart() {
        super.onStart();

        ((CommentMainActivity)getHostActivity()).setBackPressListener(new CommentMainActivity.BackPressListener() {
            @Override
            public void handleBackPress() {
                finishFragment();
            }
        });
    }

    @Override
    protected void setupViews() {
        initViews();
        setupToolbar();
        initAdapter();
        setupListView();
        setupInputArea();
        setupAttachButton();
        setupSendButton();
    }

	@Override
	public void finishFragment() {
		// Same count reporting as the other comment screens; an empty adapter still gives
		// RESULT_OK with comment_count 0.
		CommentAdapter adapter = getListAdapter();
		if(adapter != null) {
			AppLog.debug(logTag, "finishFragment() " + "mAdapter.getCount():" + adapter.getCount());

			Intent intent = new Intent();
			intent.putExtra("comment_count", adapter.getCount());
			getHostActivity().setResult(Activity.RESULT_OK, intent);
		}

		super.finishFragment();

	}
}
