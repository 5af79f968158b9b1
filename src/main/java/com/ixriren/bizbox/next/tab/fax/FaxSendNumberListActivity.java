/*
 * Builds the list of fax recipients the caller will send to and hands the checked entries back as
 * the activity result. onCreate seeds the adapter from a JSON array in the "data" extra. When that
 * leaves the list empty, it opens a menu of three sources: typed text, phone contacts (behind a
 * contact permission check) or the server address book. Each source is started for a result, and
 * onActivityResult merges what comes back into the shared adapter. Typed and phone entries are
 * appended without duplicate fax numbers, while a server address book result replaces the whole
 * list. The back title button ends the screen through returnSelection.
 */
package com.ixriren.bizbox.next.tab.fax;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.fax.data.send.FaxRecvInfo;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class FaxSendNumberListActivity extends BaseContentActivity {

	/**
	 * Shared by onCreate, the menu, onActivityResult and the row listeners; all list state,
	 * including each item's checked flag and mobile number, lives in its items.
	 */
	private FaxNumberAdapter adapter = null;
	/**
	 * Key for the checked list returned to the caller, and also the key read from the phone
	 * contact screen's result.
	 */
	public static final String EXTRA_FAX_NUMBER_LIST = "fax_send_fax_number_list";

	/**
	 * Request codes that onActivityResult uses to tell which source screen is answering.
	 */
	private static final int REQUEST_INPUT = 1;
	private static final int REQUEST_CONTACT = 2;
	private static final int REQUEST_SERVER_ADDRESS = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the session check fails, onCreate returns before setContentView, so no views or
		// adapter are created.
		BizboxNextApplication app = (BizboxNextApplication)getApplicationContext(); 
		if(!app.checkSessionData(this)) return;
		
		setContentView(R.layout.activity_fax_send_number);

		// Stays null if the extra is missing or the JSON cannot be parsed, which leaves the list
		// empty.
		ArrayList<FaxRecvInfo> extra_list = null;
		if(getIntent() != null) {
			try {
				extra_list = JsonUtils.readValue(getIntent().getStringExtra("data"), new TypeReference<ArrayList<FaxRecvInfo>>() {});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 리스트 뷰 초기화
		adapter = new FaxNumberAdapter(this, R.layout.view_list_row_fax_send_number, new ArrayList<FaxRecvInfo>());
		CommonSwipeListView list_view = (CommonSwipeListView) findViewById(R.id.lv_fax_send_number);
		list_view.setListAdapter(adapter);

		// 리스트 뷰 데이터 적용
		if (extra_list != null && !extra_list.isEmpty()) {
			for (FaxRecvInfo number : extra_list) {
				// Entries lacking a fax number or a fax key are dropped, and addNumber also drops
				// repeated fax numbers.
				if(number != null && number.getFaxNo() != null && number.getFaxKey() != null) {
					adapter.addNumber(number);
				}
			}

			adapter.notifyDataSetChanged();
		}

		list_view.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {

			}
			@Override
			public void onLoadMore() {

			}
			@Override
			public void onRefresh() {

			}
		});


		// An empty starting list opens the source menu at once, so the user begins by choosing
		// where numbers come from.
		if (adapter == null || adapter.isEmpty()) {
			showSourceMenu();
		}
	}

	/**
	 * @Class Name : onTitleButtonClick
	 * @Method 설명 : 타이틀 버튼 처리 (1: 선택정보를 결과로 넘기고 종료, 3: 옵션 메뉴 표시)
	 * @param buttonId
	 */
	@Override
	public void onTitleButtonClick(int buttonId) {
		// Other button ids are ignored.
		switch (buttonId) {
		case CommonTitleView.TYPE_BACK:
			returnSelection();
			break;
		case CommonTitleView.TYPE_ADD:
			showSourceMenu();
			break;
		}
	}

	/**
	 * @Class Name : getSelectedItems
	 * @Method 설명 : 수신자들 중에서 체크된 것들만 (select_all 이면 전부) 반환하는 함수
	 * @param select_all
	 * @return
	 */
	private ArrayList<FaxRecvInfo> getSelectedItems(boolean select_all) {
		// Returns null rather than an empty list when there are no rows, so callers check for
		// both.
		if (adapter == null || adapter.isEmpty()) return null;

		FaxRecvInfo item = null;
		ArrayList<FaxRecvInfo> selected_list = new ArrayList<FaxRecvInfo>();

		for (int i = 0; i < adapter.getCount(); i++) {
			item = adapter.getItem(i);
			if (item == null) continue;

			// With select_all true every non-null row is taken whatever its checkbox state; with
			// false only rows whose selected flag was set by their checkbox.
			if (select_all || item.isSelected()) {
				selected_list.add(item);
			}
		}

		return selected_list;
	}

	/**
	 * @Class Name : returnSelection
	 * @Method 설명 : 체크된 수신자 목록을 결과로 설정하고 화면 종료
	 */
	public void returnSelection() {

		// Only checked rows are sent back to the caller.
		ArrayList<FaxRecvInfo> send_list = getSelectedItems(false);

		Intent data = new Intent();
		if (send_list != null && !send_list.isEmpty()) {
			data.putExtra(EXTRA_FAX_NUMBER_LIST, send_list);
		}

		// The result is RESULT_OK even when nothing is checked, but in that case the intent
		// carries no EXTRA_FAX_NUMBER_LIST, so the caller must check for the extra.
		setResult(RESULT_OK, data);
		finish();
	}
	
	/**
	 * @Class Name : showSourceMenu
	 * @Method 설명 : 옵션 메뉴 버튼들 설정 + 화면 동작
	 */
	public void showSourceMenu() {
		COptionMenu menuDialog = new COptionMenu(FaxSendNumberListActivity.this);

		menuDialog.addItem(getString(R.string.btn_input));
		menuDialog.addItem(getString(R.string.btn_contact));
		menuDialog.addItem(getString(R.string.btn_server_address));
		menuDialog.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cases 0, 1 and 2 follow the order of the three addItem calls above.
				switch (v.getId()) {
				case 0:
					// 직접입력
				{
					Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_WRITE_TEXT);
					startActivityForResult(intent, REQUEST_INPUT);
				}

				break;

				case 1:
					// 폰연락처
				{
					// The contact screen is started only from the granted callback, and a denial
					// does nothing.
					PermissionListener listener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> listAccepted) {
							// 수신자 목록 - 폰연락처
							Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_PHONE_CONTACT);
							startActivityForResult(intent, REQUEST_CONTACT);
						}

						@Override
						public void onPermissionDenied(List<String> listDenied) {
						}
					};

					PermissionChecker.checkContactPermission(FaxSendNumberListActivity.this, getString(R.string.permission_search_phone_contact), listener);


				}

				break;

				case 2:
					// 서버주소록
				{
					// 수신자 목록 - 서버 주소록
					Intent intent = new Intent(IntentActions.ACTION_SERVER_CONTACT);
					intent.putExtra("extra_contact_type", 100);

					// Every current row is passed, checked or not, so the server screen receives
					// the whole current list; its answer then replaces that list in
					// onActivityResult.
					ArrayList<FaxRecvInfo> list = getSelectedItems(true);
					if (list != null && !list.isEmpty()) {
						intent.putExtra("extra_selected_contact_list_data", list);
					}

					startActivityForResult(intent, REQUEST_SERVER_ADDRESS);
				}

				break;

				default:
					break;
				}
			}
		});

		menuDialog.show();
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
		// Cancelled or failed results are ignored, and for RESULT_OK the data intent is used
		// without a null check.
		if (resultCode == RESULT_OK) {
			// 직접입력 / 폰 연락처 / 서버주소록 에서 데이터 받아오기
			switch (requestCode) {
			// 직접입력
			case REQUEST_INPUT:
				// 값이 없으면?
				if(!data.hasExtra("extra_write_text")) {
					break;
				}

				// 텍스트 추출
				String number = data.getStringExtra("extra_write_text");
				// An empty typed value leaves the method through return, so nothing is added.
				if (number == null || number.length() == 0) {
					return;
				}

				FaxRecvInfo recv_info = new FaxRecvInfo();
				recv_info.setFaxNo(number);
				// Typed numbers have no key of their own, so a random UUID with its dashes removed
				// (32 hex characters) is used.
				recv_info.setFaxKey(UUID.randomUUID().toString().replace("-", ""));

				recv_info.setComName("");
				recv_info.setUserName("");
				recv_info.setMobileNo("");

				adapter.addNumber(recv_info);
				break;

				// 폰 연락처	
			case REQUEST_CONTACT:
				// 값이 없으면?
				if(!data.hasExtra(EXTRA_FAX_NUMBER_LIST)) {
					break;
				}

				// Each returned entry goes through addNumber, so numbers already in the list are
				// skipped, but the fax number and key are not checked here as they are in
				// onCreate.
				ArrayList<FaxRecvInfo> extra_list = data.getParcelableArrayListExtra(EXTRA_FAX_NUMBER_LIST);
				if (extra_list == null || extra_list.isEmpty()) {
					return;
				}

				for (FaxRecvInfo info : extra_list) {
					adapter.addNumber(info);
				}
				break;

				// 서버주소록
			case REQUEST_SERVER_ADDRESS:
				// The list is cleared before reading the result, so a result without the extra
				// leaves the list empty.
				adapter.clear();

				if(data.hasExtra("extra_selected_contact_list_data")) {
					List<FaxRecvInfo> selected_list = data.getParcelableArrayListExtra("extra_selected_contact_list_data");
					if (selected_list != null && !selected_list.isEmpty()) {
						for (FaxRecvInfo info : selected_list) {
							// 번호가 없으면 추가 안해야 한다.
							if (info.getFaxNo() != null && info.getFaxNo().length() != 0) {
								adapter.addNumber(info);
							}
						}

						// 정렬
						if (!adapter.isEmpty()) {
							// Orders rows by creation timestamp, oldest first: stamps 100 and 200
							// give -1, so 100 comes first.
							adapter.sort(new Comparator<FaxRecvInfo>() {
								@Override
								public int compare(FaxRecvInfo o1, FaxRecvInfo o2) {
									return compareInfo(o1, o2);
								}

								public int compareInfo(FaxRecvInfo o1, FaxRecvInfo o2) {
									long l1 = o1.getCreateTimeStamp();
									long l2 = o2.getCreateTimeStamp();
									// Explicit comparisons avoid casting the long difference to
									// int, which could overflow and flip the sign.
									if (l1 > l2) {
										return 1;
									} else if (l1 < l2) {
										return -1;
									} else {
										return 0;
									}
								}
							});
						}
					}
				}
				adapter.notifyDataSetChanged();

				break;

			default:
				break;
			}
		}
	}


	/**
	 * Holds the recipient rows, drawing each row's label, fax number, checkbox and mobile number
	 * field, and keeping fax numbers unique on insert.
	 */
	class FaxNumberAdapter extends BaseListAdapter<FaxRecvInfo> {

		public FaxNumberAdapter(Context context, int row_layout_id, List<FaxRecvInfo> objects) {
			super(context, row_layout_id, objects);
		}

		@Override
		public void bindView(int position, final FaxRecvInfo item, final View convertView, ViewGroup parent) {
			((TextView) convertView.findViewById(R.id.tv_fax_label)).setText(getString(R.string.fax_recv_num) + " " + (position + 1));
			((TextView) convertView.findViewById(R.id.tv_fax_number)).setText(item.getFaxNo());
			// Row label numbering starts at 1, so position 0 shows the fax recipient label
			// followed by 1.
			CheckBox cb = (CheckBox)convertView.findViewById(R.id.list_check);
			// The listener is cleared before setChecked so that, on a recycled row, restoring this
			// item's state does not fire the previous item's listener and change that item.
			cb.setOnCheckedChangeListener(null);
			cb.setChecked(item.isSelected());
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					item.setSelected(buttonView.isChecked());
					adapter.notifyDataSetChanged();
				}
			});
			// Edits here write into the item's mobile number through the watcher below.
			final EditText et_phone = (EditText)convertView.findViewById(R.id.et_phone); 
			TextWatcher old_watcher = (TextWatcher) et_phone.getTag(R.id.et_phone);
			if (old_watcher != null) {
				et_phone.removeTextChangedListener(old_watcher);
			}
			// The field is only set when the item has a mobile number.
			if(item.getMobileNo()!=null){
				et_phone.setText(item.getMobileNo());
			}
			final View btn_cancel = convertView.findViewById(R.id.btn_cancel);	
			// Clearing the item and then the field triggers the watcher, which hides this button
			// again.
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.setMobileNo("");
					et_phone.setText(item.getMobileNo());
				}
			});
			// Each bind removes the previous TextWatcher from a recycled EditText before adding
			// one for the current item.
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The cancel button is shown only while the field has text and is hidden when
					// it is empty.
					if(s != null && s.length() != 0){
						if(btn_cancel.getVisibility() != View.VISIBLE){
							btn_cancel.setVisibility(View.VISIBLE);
						}
					}else{
						if(btn_cancel.getVisibility() != View.GONE){
							btn_cancel.setVisibility(View.GONE);
						}
					}
					item.setMobileNo(s.toString());
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			};
			et_phone.addTextChangedListener(watcher);
			// The watcher is kept in the view's tag so the next bind of this recycled row can find
			// and remove it.
			et_phone.setTag(R.id.et_phone, watcher);
		}

		/**
		 * 
		 * @Class Name : addNumber
		 * @Method 설명 : 중복되지 않는 수신자를 추가하는 함수
		 * @param number
		 * @return
		 */
		public boolean addNumber(FaxRecvInfo number) {
			// Returns true only when the item was actually added.
			if (number == null) {
				return false;
			}

			if (isUniqueNumber(number)) {
				add(number);

				return true;
			} else {
				return false;
			}
		}

		/**
		 * Adds each non-null element through addNumber, so duplicates inside the list or against
		 * existing rows are dropped.
		 */
		public boolean addNumbers(List<FaxRecvInfo> list) {
			if (list == null || list.isEmpty()) {
				return false;
			}

			for (FaxRecvInfo number : list) {
				if (number == null) {
					continue;
				}

				addNumber(number);
			}

			return false;
		}

		/**
		 * 
		 * @Class Name : isUniqueNumber
		 * @Method 설명 : 추가하는 번호가 겹치는지 체크하는 함수
		 * @param number
		 * @return
		 */
		private boolean isUniqueNumber(FaxRecvInfo number) {
			if (number == null) {
				return false;
			}

			// Duplicates are found by exact string equality of fax numbers, so "02-123-4567" and
			// "021234567" count as different.
			String number_text = number.getFaxNo();

			for (int i = 0; i < getCount(); i++) {
				String text = getItem(i).getFaxNo();
				// An existing row whose fax number is null or empty also makes the new number
				// count as not unique.
				if (text == null || text.length() == 0) {
					return false;
				} else if (text.equals(number_text)) {
					return false;
				}
			}

			return true;
		}
	}
}
