/*
 * Collects a new contact's name, email, mobile and fax together with an address-group type and
 * group, then submits them as an EmployeeAddrSearchRequest. The text fields may be prefilled from
 * intent extras. Type and group are picked in two child screens launched for result, and choosing
 * a different type clears the group. Saving checks type, group, name, then at least one of email,
 * mobile or fax, and stops at the first failure with a dialog. A success with pid P287 shows a
 * completion dialog and finishes when it is dismissed.
 */
package com.ixriren.bizbox.next.tab.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.contact.data.AddrGroupListData;
import com.ixriren.bizbox.next.tab.contact.data.AddrGroupTpType;
import com.ixriren.bizbox.next.tab.contact.request.EmployeeAddrSearchRequest;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

public class RemoteContactWriteActivity extends BaseContentActivity {
	/**
	 * Private request codes that tell the type picker's result apart from the group picker's in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_TYPE								= 100;
	private static final int REQUEST_CODE_GROUP								= 101;

	public static final String EXTRA_WRITE_NAME		= "extra_write_name";
	public static final String EXTRA_WRITE_EMAIL	= "extra_write_email";
	public static final String EXTRA_WRITE_MOBILE	= "extra_write_mobile";
	public static final String EXTRA_WRITE_FAX		= "extra_write_fax";

	/**
	 * Starts as PRIVATE, while the group starts null, so the user must still pick a group before
	 * saving.
	 */
	private AddrGroupTpType selectedType = AddrGroupTpType.PRIVATE;
	private AddrGroupListData selectedGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if( ((BizboxNextApplication)getApplicationContext()).checkSessionData(RemoteContactWriteActivity.this) == false ) {
			return;
		}
		setContentView(R.layout.activity_remote_contact_write);
		// The cancel button falls through to the superclass handler; the add button triggers
		// saveContact.
		getTitleView().setLeftButton(CommonTitleView.TYPE_CANCEL);
		getTitleView().setRightButton(CommonTitleView.TYPE_ADD_TEXT);

		EditText etName = (EditText) findViewById(R.id.et_contact_name_value);
		EditText etEmail = (EditText) findViewById(R.id.et_contact_email_value);
		EditText etMobile = (EditText) findViewById(R.id.et_contact_mobile_value);
		EditText etFax = (EditText) findViewById(R.id.et_contact_fax_value);

		Intent intent = getIntent();

		// Each extra is applied only when present, so absent ones leave that field empty.
		if (intent.hasExtra(EXTRA_WRITE_NAME)) {
			etName.setText(intent.getStringExtra(EXTRA_WRITE_NAME));
		}

		if (intent.hasExtra(EXTRA_WRITE_EMAIL)) {
			etEmail.setText(intent.getStringExtra(EXTRA_WRITE_EMAIL));
		}

		if (intent.hasExtra(EXTRA_WRITE_MOBILE)) {
			etMobile.setText(intent.getStringExtra(EXTRA_WRITE_MOBILE));
		}

		if (intent.hasExtra(EXTRA_WRITE_FAX)) {
			etFax.setText(intent.getStringExtra(EXTRA_WRITE_FAX));
		}

		initTypeAndGroupViews();
	}

	private void initTypeAndGroupViews() {
		// Fills the type and group labels from the current selection.
		updateTypeAndGroupLabels();
		View.OnClickListener clickLister = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.tv_contact_type_value:
					case R.id.btn_add_contact_type: {
						Intent reqIntent = IntentFactory.createIntent(true, IntentActions.REMOTE_CONTACT_TYPE_SELECT);
						// The current type code is passed under data so the picker can show the
						// existing choice.
						reqIntent.putExtra("data", (RemoteContactWriteActivity.this.selectedType == null) ? null: RemoteContactWriteActivity.this.selectedType.getCode());
						startActivityForResult(reqIntent, REQUEST_CODE_TYPE);
					}
					break;

					case R.id.tv_contact_group_value:
					case R.id.btn_add_contact_group: {
						Intent reqIntent = IntentFactory.createIntent(true, IntentActions.REMOTE_CONTACT_GROUP_SELECT);
						try {
							// The group picker receives the current type code and the current
							// group as JSON. If toJson throws, the intent still launches carrying
							// only the type code.
							reqIntent.putExtra("extra_request_type_code", (RemoteContactWriteActivity.this.selectedType == null) ? null
									: RemoteContactWriteActivity.this.selectedType.getCode());
							reqIntent.putExtra("data", JsonUtils.toJson(RemoteContactWriteActivity.this.selectedGroup));
						} catch (Exception e) {
							e.printStackTrace();
						}
						startActivityForResult(reqIntent, REQUEST_CODE_GROUP);
					}
					break;
				}

			}
		};

		TextView tvTypeValue = (TextView) findViewById(R.id.tv_contact_type_value);
		TextView tvGroupValue = (TextView) findViewById(R.id.tv_contact_group_value);
		View btnAddContactType = findViewById(R.id.btn_add_contact_type);
		View btnAddContactGroup = findViewById(R.id.btn_add_contact_group);

		// Each label and its add button share one listener, which tells them apart by view id.
		tvTypeValue.setOnClickListener(clickLister);
		tvGroupValue.setOnClickListener(clickLister);
		btnAddContactType.setOnClickListener(clickLister);
		btnAddContactGroup.setOnClickListener(clickLister);
	}

	public void updateTypeAndGroupLabels() {
		TextView tvTypeValue = (TextView) findViewById(R.id.tv_contact_type_value);
		TextView tvGroupValue = (TextView) findViewById(R.id.tv_contact_group_value);

		tvTypeValue.setText(getTypeLabel(this, selectedType));
		// A null group clears the group label.
		tvGroupValue.setText(selectedGroup == null ? null : selectedGroup.getAddrGroupNm());
	}

	/**
	 * Static, so it needs a Context for string lookup. It returns null for a null type and for any
	 * enum constant not listed in the switch.
	 */
	public static String getTypeLabel(Context context, AddrGroupTpType type) {
		if (type == null) {
			return null;
		}

		String result = null;
		switch (type) {
			case TOTAL:
				result = context.getString(R.string.contact_write_type_total);
				break;

			case PRIVATE:
				result = context.getString(R.string.contact_write_type_private);
				break;

			case PUBLIC:
				result = context.getString(R.string.contact_write_type_public);
				break;

			case COMPANY:
				result = context.getString(R.string.contact_write_type_company);
				break;
		}

		return result;
	}

	@Override
	public void onTitleButtonClick(int id) {
		switch (id) {
		case CommonTitleView.TYPE_ADD_TEXT:
			saveContact();
			break;

		default:
			super.onTitleButtonClick(id);
			break;
		}
	}

	private void saveContact() {
		if (selectedType == null) {
			DialogHelper.showDialog(this, null, getString(R.string.contact_alert_type_message));
			return;
		}

		if (selectedGroup == null) {
			DialogHelper.showDialog(this, null, getString(R.string.contact_alert_group_name_message));
			return;
		}

		EditText etName		= (EditText) findViewById(R.id.et_contact_name_value);
		EditText etEmail	= (EditText) findViewById(R.id.et_contact_email_value);
		EditText etMobile	= (EditText) findViewById(R.id.et_contact_mobile_value);
		EditText etFax		= (EditText) findViewById(R.id.et_contact_fax_value);

		String name		= etName.getText().toString();
		String email	= etEmail.getText().toString();
		String mobile	= etMobile.getText().toString();
		String fax		= etFax.getText().toString();

		// Trimming makes input of only spaces count as empty below; for example, a name of "  "
		// becomes "" and fails the name check.
		name	= (name == null) ?		null : name.trim();
		email	= (email == null) ?		null : email.trim();
		mobile	= (mobile == null) ?	null : mobile.trim();
		fax		= (fax == null) ?		null : fax.trim();

		if ((name == null) || (name.length() == 0)) {
			DialogHelper.showDialog(this, null, getString(R.string.contact_alert_name_message));
			return;
		}

		// Fails only when email, mobile and fax are all empty after trimming; any one filled value
		// passes.
		if (((email == null) || email.length() == 0) && ((mobile == null) || mobile.length() == 0) && ((fax == null) || fax.length() == 0)) {
			DialogHelper.showDialog(this, null, getString(R.string.contact_alert_email_mobile_fax_message));
			return;
		}

		// selectedGroup cannot be null here because of the earlier check, so its group seq is
		// always passed.
		EmployeeAddrSearchRequest empReq = new EmployeeAddrSearchRequest(sContext, selectedType, selectedGroup == null ? null : selectedGroup.getAddrGroupSeq(), name);
		empReq.setEmpEmail(email);
		empReq.setEmpHp(mobile);
		empReq.setEmpFax(fax);
		sendUniqueRequest(empReq);
	}

	@Override
	protected void onRequestStarted(BaseRequest request) {
		super.onRequestStarted(request);
		showProgressView();
	}

	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// reset runs before the pid check, so the progress state is cleared after every successful
		// request.
		reset(true);
		// Only a P287 response shows the completion dialog, and the screen finishes on dismiss so
		// the message is seen first.
		if ("P287".equals(request.getPid())) {
			DialogHelper.showDialog(this, null, getString(R.string.contact_save_complet_message), new DismissCallback() {
				@Override
				public void onDismiss() {
					finish();
				}
			});
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Local state is reset before the superclass handles the error.
		reset(true);
		super.onRequestError(request, response);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_TYPE: {
			if (resultCode == RESULT_OK) {
				// This local shadows the field. A missing or empty extra, or a code that maps to
				// null, leaves it null, and then nothing changes.
				AddrGroupTpType selectedType	= null;
				String typeCodeValue			= data.getStringExtra("data");
				if ((typeCodeValue != null) && (typeCodeValue.length() > 0)) {
					selectedType = AddrGroupTpType.stringToAddGroupTpCode(typeCodeValue);
				}

				if (selectedType != null) {
					// Picking a different type drops the group, because groups are chosen per type
					// code; picking the same type keeps it.
					if (this.selectedType != selectedType) {
						this.selectedGroup = null;
					}
					this.selectedType = selectedType;

					updateTypeAndGroupLabels();
				}
			}
		}
		break;

		case REQUEST_CODE_GROUP: {
			if (resultCode == RESULT_OK) {
				try {
					// If parsing throws, the previous group is kept, and the labels are refreshed
					// either way.
					this.selectedGroup = JsonUtils.fromJson(data.getStringExtra("data"), AddrGroupListData.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				updateTypeAndGroupLabels();
			}
		}
		break;
		}
	}
}
