/*
 * Dialog-style activity that lists, for one mail given by its muid extra, each recipient's receipt
 * state and lets a recipient's copy be recalled. onCreate reads the muid, builds an empty adapter
 * and calls requestMailDetail, and a successful P337 response fills the list. A row in state 3
 * shows a cancel-sending button that sends a ReceiptNotificRequest. A successful P339 response
 * marks the matching row as state 2. Tapping a row opens the employee detail screen when the
 * address is found in the organization data, and the plain address info screen when it is not.
 */
package com.ixriren.bizbox.next.tab.mail_new;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.mail_new.data.MailReceipNotificData;
import com.ixriren.bizbox.next.tab.mail_new.request.MailDetailRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.ReceiptNotificRequest;
import com.ixriren.bizbox.next.tab.mail_new.response.ReceiptNotificResponse;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 메일 수신 확인 대화상자 Activity
 */
public class MailRecevConfirmDialog extends BaseContentActivity {

	private final static String TAG = MailAddressListDialog.class.getSimpleName();

	/** 메일 muid */
	public final static String EXTRA_MAIL_MUID = "extra_mail_muid";

	/**
	 * -1 means no muid was given, and requestMailDetail then sends nothing.
	 */
	private long mailMuid = -1;

	private RecevConfirmAdapter adapter = null;
	/**
	 * 리스트 아답터 클래스
	 */
	class RecevConfirmAdapter extends BaseListAdapter<MailReceipNotificData> {

		/**
		 * Built once per adapter from a localized pattern string and the saved locale, then reused
		 * for every row.
		 */
		private SimpleDateFormat dateFormat = null;

		public RecevConfirmAdapter(Context context, int resource, List<MailReceipNotificData> items) {
			super(context, resource, items);
			dateFormat = new SimpleDateFormat(context.getString(R.string.mail_receive_confirm_date), BizboxNextApplication.getSavedLocale(context));
		}

		@Override
		public void bindView(int position, final MailReceipNotificData item, View convertView, ViewGroup parent) {

			((TextView) convertView.findViewById(R.id.tv_mailaddress)).setText(item.getName());
			final TextView tvState = (TextView) convertView.findViewById(R.id.tv_state);
			final TextView tvCancelSending = (TextView) convertView.findViewById(R.id.tv_mail_cancel_sending);

			// States 0 (unread), 1 (read, shows the receipt date) and 2 (recalled) show a text
			// label and hide the cancel button. State 3 shows only the cancel button.
			switch (item.getReadMail()) {
				case 0: // 안읽음
				case 1: // 읽음
				case 2:{ //메일 회수 완료시

					String text = null;
					if (1 == item.getReadMail()) {
						text = item.getRecevDateFormat(getContext(), dateFormat);
					} else if (0 == item.getReadMail()) {
						text = getString(R.string.btn_unread);
					} else if (2 == item.getReadMail()) { //메일 회수가 완료된 경우
						text = getString(R.string.mail_cancel_sending);
					}

					tvState.setVisibility(View.VISIBLE);
					tvState.setText(text);
					tvCancelSending.setVisibility(View.GONE);
					// Removing the listener stops a recycled row that once held a state-3 item
					// from keeping its recall action.
					tvCancelSending.setOnClickListener(null);
					break;
				}
				case 3: { //회수 가능시

					tvState.setVisibility(View.GONE);
					tvState.setText(null);

					tvCancelSending.setVisibility(View.VISIBLE);
					// The item is stored on the view so the click handler recalls the row that is
					// bound now, not one captured earlier.
					tvCancelSending.setTag(item);
					tvCancelSending.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Object tag = v.getTag();
							if (tag == null) return;
							MailReceipNotificData adj = (MailReceipNotificData) tag;
							requestRecevConfirm(adj);
						}
					});
					break;
				}
			}
		}

		/**
		 * 수신확인 데이터 검색
		 *
		 * @param messageId 수신확인 데이터 아이디 정보
		 * @param address   수신 메일 주소
		 * @return 수신확인 데이터
		 */
		public MailReceipNotificData findByMessageIdAndMail(String messageId, String address) {
			// Returns the first row whose message id and mail address both match. An empty
			// adapter, a null argument or no match gives null.
			if (isEmpty()) return null;
			if (messageId == null || address == null) return null;

			MailReceipNotificData res = null;
			for (int i = 0; i < getCount(); i++) {
				MailReceipNotificData item = getItem(i);
				if (item == null) continue;
				if (messageId.equals(item.getRecvMessageId()) && address.equals(item.getMail())) {
					res = item;
					break;
				}
			}

			return res;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
	    // The window background is made transparent before super.onCreate, so only the dialog
	    // layout is drawn over the screen behind it.
	    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.onCreate(savedInstanceState);
        BizboxNextApplication application = (BizboxNextApplication) this.getApplicationContext();
        if(!application.checkSessionData(this)){
            return;
        }


		setContentView(R.layout.activity_mail_list_recev_confirm_dialog);
		Intent intent = getIntent();
		// Without the extra, mailMuid stays -1 and requestMailDetail sends nothing, so the list
		// stays empty.
		if (intent != null && intent.hasExtra(EXTRA_MAIL_MUID)) {
			mailMuid = intent.getLongExtra(EXTRA_MAIL_MUID, -1);
		} else {
			mailMuid = -1;
		}

		CommonSwipeListView listView = (CommonSwipeListView) findViewById(R.id.lv_mail_address);
		adapter = new RecevConfirmAdapter(this, R.layout.view_list_row_mail_recev_confirm, new ArrayList<MailReceipNotificData>());
		listView.setListAdapter(adapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MailReceipNotificData item = (MailReceipNotificData) parent.getItemAtPosition(position);
				if (item == null) return;

				String name = item.getName();
				String address = item.getMail();

				// The address is looked up in the organization data in EMAIL list mode. A miss
				// falls back to the address info screen with the row's name and address.
				EmployeeInfo info = OrganizeHelper.getInstance(MailRecevConfirmDialog.this, OrganizeHelper.ListMode.EMAIL).findEmployeeByEmail(address, OrganizeHelper.ListMode.EMAIL);
				if (info == null) {
					Intent intent = new Intent(IntentActions.MAIL_ADDRESS_INFO);
					intent.putExtra("extra_name", name);
					intent.putExtra("extra_emailaddress", address);
					startActivity(intent);
				} else {
					// The helper's mode is set to EMAIL before the employee detail screen opens
					// with the found info.
					OrganizeHelper.getInstance(MailRecevConfirmDialog.this).setMode(OrganizeHelper.ListMode.EMAIL);
					Intent intent = new Intent(IntentActions.EMPLOYEE_DETAIL);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					intent.putExtra("data", info);
					startActivity(intent);
				}
			}
		});

		View btnClose = findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        // The mail detail request loads the receipt list.
        requestMailDetail();
	}

	private void requestMailDetail() {
		// Without session data, or with a negative muid, nothing is sent.
		if (sContext == null) {
			AppLog.debug(TAG, "(request())sessionData is null~!!");
			return;
		}

		if (mailMuid < 0) {
			AppLog.debug(TAG, "(request())muid is " + mailMuid + "~!!");
			return;
		}

		sendUniqueRequest(new MailDetailRequest(sContext, mailMuid));

	}
	/**
	 * 수신 확인 기능
	 */
	private void requestRecevConfirm(MailReceipNotificData recevConfirmData) {
		if (sContext == null) {
			AppLog.debug(TAG, "(request())sessionData is null~!!");
			return;
		}

		if (recevConfirmData == null) {
			AppLog.debug(TAG, "(request())recevConfirmData is null~!!");
			return;
		}

		sendUniqueRequest(new ReceiptNotificRequest(sContext, recevConfirmData));
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.showRequestError(request, response, this);

	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {

		// A P337 success always clears the list first. A null or empty receipt list therefore
		// leaves it empty.
		if ("P337".equals(request.getPid())) { //수신 상태 확인
			MailDetailRequest req = (MailDetailRequest) request;
			ReceiptNotificResponse res = (ReceiptNotificResponse) response;
			List<MailReceipNotificData> items = res.getReceiptNotifics();
			if (adapter == null) return;
			adapter.clear();
			if (items != null && !items.isEmpty()) {
				adapter.addAll(items);
			}
			adapter.notifyDataSetChanged();
		} else if ("P339".equals(request.getPid())) { //수신 회수 기능
			ReceiptNotificRequest req = (ReceiptNotificRequest) request;
			if (adapter == null) return;

			// The row is found by the request's receive message id and sender address. Setting it
			// to 2 makes bindView show the recalled text and hide the cancel button.
			MailReceipNotificData item = adapter.findByMessageIdAndMail(req.getReceiveMessageId(), req.getMailFrom());
			item.setReadMail(2);
			adapter.notifyDataSetChanged();
		}
		
	}
}
