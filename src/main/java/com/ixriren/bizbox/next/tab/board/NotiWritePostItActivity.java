/*
 * Lets the user compose a post-it note for one recipient on the board named by the "boardNo"
 * extra. The organization selector returns the recipient, stored as the text and tag of
 * et_receiver. Confirming hides the keyboard and validates the recipient, contents and color into
 * sendData. On success it sends a PostitSendRequest through sendUniqueRequest. A success response
 * with pid "P108" shows a message, then sets RESULT_OK and finishes on dismiss.
 */
package com.ixriren.bizbox.next.tab.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.board.data.COLOR_VAL;
import com.ixriren.bizbox.next.tab.board.data.NotiPostitSendData;
import com.ixriren.bizbox.next.tab.board.request.PostitSendRequest;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class NotiWritePostItActivity extends BaseContentActivity {

    protected String boardNo;
    private static final int REQUEST_RECIPIENT = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the session check fails, onCreate returns before setContentView, so no layout or
		// sendData exists.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}
		setContentView(R.layout.activity_noti_write_postit);
		initData();
	}
	
	private void initData() {
		// sendData is created fresh here, and boardNo is null if the extra is missing.
		boardNo = getIntent().getStringExtra("boardNo");
		sendData = new NotiPostitSendData();
		sendData.setBoardNo(boardNo);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
			case REQUEST_RECIPIENT: {
				// Only the first selected person is kept. An empty result clears both text and
				// tag, so validateInput then rejects the recipient.
				List<OrgSelectedPerson> persons = data.getParcelableArrayListExtra("select_recipient_info");
				TextView receiverView = (TextView) findViewById(R.id.et_receiver);
				if (persons == null || persons.isEmpty()) {
					receiverView.setText("");
					receiverView.setTag(null);
				} else {
					receiverView.setText(persons.get(0).getName());
					receiverView.setTag(persons.get(0));
				}
			}
		}
	}

	@Override
	public void onTitleButtonClick(int id) {
		super.onTitleButtonClick(id);
		switch (id) {
			case CommonTitleView.TYPE_CONFIRM:
				// The keyboard is hidden first. The request is sent only if every check passes.
				KeyboardUtils.setSoftInputVisible(getWindow(), false);
				if (validateInput()) {
					sendRequest();
				}
				break;
		}
	}

	private boolean validateInput() {

		TextView receiverView = (TextView) findViewById(R.id.et_receiver);
		String receiver = receiverView.getText().toString();
		if (!StringUtils.isNotEmpty(receiver)) {
			DialogHelper.showDialog(this, null, getString(R.string.noti_write_input, getString(R.string.noti_write_postit_receiver)), (DismissCallback) null);
			return false;
		}

		// The check above looks only at the text. The submitted eid comes from the person object
		// set as the tag in onActivityResult.
		OrgSelectedPerson receiverSelected = (OrgSelectedPerson) receiverView.getTag();
		sendData.setTargetId(receiverSelected.getEid());

		final EditText contetnsView = (EditText) findViewById(R.id.et_contents);
		String contents = contetnsView.getText().toString();
		if (!StringUtils.isNotEmpty(contents)) {
			DialogHelper.showDialog(this, null, getString(R.string.noti_write_contents_input), new DismissCallback() {

				@Override
				public void onDismiss() {
					findViewById(R.id.et_contents).requestFocus();
				}
			});
			return false;
		}
		sendData.setArtContent(contents);

		GroupLinearLayout colorGroup = (GroupLinearLayout)findViewById(R.id.ll_color_bar);
		// At least one color must be checked. The first checked tag must equal a COLOR_VAL
		// constant name, or valueOf throws IllegalArgumentException.
		sendData.setColorVal(COLOR_VAL.valueOf(colorGroup.getCheckTags().get(0)));

		return true;
	}

	private NotiPostitSendData sendData;
	private void sendRequest() {
		// sendData holds what validateInput has just filled in.
		sendUniqueRequest(new PostitSendRequest(sContext, sendData));
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.showRequestError(request, response, this);
	}

	@Override
	protected void onRequestStarted(BaseRequest request) {
		
	}

	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		String pid = request.getPid();
		// Only pid "P108" triggers the success dialog, and any other successful request is ignored
		// here.
		if ("P108".equals(pid)) {
			DialogHelper.showDialog(this, null, getString(R.string.noti_write_success),
					new DismissCallback() {
						@Override
						public void onDismiss() {
							setResult(RESULT_OK);
							finish();
						}
					});
		}
	}

	public void onClickReceiver(View v) {
		Intent selectOrgIntent = IntentFactory.createIntent(true, IntentActions.ORGANIZE_SELECT);
		selectOrgIntent.putExtra("select_type", 3);
		selectOrgIntent.putExtra("select_mode", 1000);
		// The current recipient is passed to the selector so the previous choice carries over.
		ArrayList<OrgSelectedPerson> lastSelection = new ArrayList<OrgSelectedPerson>();
		//선택된 내용이 있다면 적용함.
		TextView textView = (TextView) findViewById(R.id.et_receiver);
		if(textView.getTag() != null) {
			lastSelection.add((OrgSelectedPerson) textView.getTag());
		}
		selectOrgIntent.putParcelableArrayListExtra("select_recipient_info", lastSelection);
		startActivityForResult(selectOrgIntent, REQUEST_RECIPIENT);
	}
}
