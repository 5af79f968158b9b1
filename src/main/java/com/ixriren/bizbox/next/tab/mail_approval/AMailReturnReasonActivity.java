/*
 * Asks the user for a reason when a mail approval is returned. Pressing the confirm title button
 * hides the keyboard and reads the et_reason field. If the text is empty, a prompt dialog is shown
 * and the screen stays open. Otherwise the text goes back to the caller under the "data" extra
 * with RESULT_OK, and the activity finishes.
 */
package com.ixriren.bizbox.next.tab.mail_approval;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

public class AMailReturnReasonActivity extends BaseContentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_approve_return_reason);

		BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        // The layout is already set, so a failed session check returns with the empty form on
        // screen.
        if(!app.checkSessionData(this)) return;
    
	}
	
	@Override
	public void onTitleButtonClick(int whichTitleButton)
	{
		super.onTitleButtonClick(whichTitleButton);
        
        // Only the confirm button gets extra handling; other buttons get only the base class
        // handling above.
        switch (whichTitleButton)
        {
        case CommonTitleView.TYPE_CONFIRM: // 사유 입력 완료 버튼
        	KeyboardUtils.setSoftInputVisible(getWindow(), false);
        	EditText edit = (EditText) findViewById(R.id.et_reason);
        	String strReason = edit.getText().toString();
        	// Any text that StringUtils.isNotEmpty rejects keeps the activity open and shows the
        	// prompt instead of returning a result.
        	if(!StringUtils.isNotEmpty(strReason))
        	{
        		DialogHelper.showDialog(this, (String) null, getString(R.string.mail_return_reason_in), (DismissCallback) null);
        		return;
        	}
        	// The caller reads the reason from the "data" extra of this result intent.
        	Intent intent = new Intent();
        	intent.putExtra("data", strReason);
        	setResult(RESULT_OK,intent);
        	finish();
            break;
        }
	}

}
