/*
 * Lists each device contact that has a work or home fax number, and hands the picked contact to a
 * detail screen, passing that screen's result back. After the contacts permission is granted,
 * loadContacts reads fax phone rows from the contacts provider and groups them into one
 * FaxContacts per raw contact id, adding organization data. A row tap starts the detail activity
 * for a result with the contact. An OK result is returned unchanged to this screen's caller, and
 * the screen finishes. onStart closes the screen if contact access was revoked after the grant.
 */
package com.ixriren.bizbox.next.tab.fax;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.fax.data.FaxContacts;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 설정된 수신 대상번호들을 리스트형태로 보여준다.<br>
 * 연락처 선택을 지원한다.
 */
public class FaxContactsActivity extends BaseContentActivity {
	
	/**
	 * Request code for the detail screen; onActivityResult ignores results that carry any other
	 * code.
	 */
	private static final int REQUEST_CODE_SELECT_CONTACT = 1;
	
	private FaxContactAdapter adapter = null;
	
	private boolean permissionGranted;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BizboxNextApplication tApplicationData = (BizboxNextApplication) getApplicationContext();
		if (!tApplicationData.checkSessionData(this)) {
			return;
		}
		
		setContentView(R.layout.activity_fax_contacts);
		
		// Starts with an empty list; loadContacts fills it only after the permission grant.
		adapter = new FaxContactAdapter(this, R.layout.view_list_row_fax_contact, new ArrayList<FaxContacts>());
		
		CommonSwipeListView listView = (CommonSwipeListView) findViewById(R.id.lv_fax_contact);
		listView.setListAdapter(adapter);
		
		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> grantedPermissions) {
				permissionGranted = true;
				loadContacts("");
			}
			
			@Override
			public void onPermissionDenied(List<String> deniedPermissions) {
				finish();
			}
		};
		PermissionChecker.checkContactPermission(this, getString(R.string.permission_search_phone_contact), permissionListener);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the foreground and closes the screen if contact access was
		// revoked after it had been granted.
		if (permissionGranted) {
			if (!PermissionChecker.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
				finish();
			}
		}
	}
	
	/**
	 * Reads Data rows whose phone type is fax work or fax home and whose MIME type is the phone
	 * item type, with the highest raw contact id first. The map keeps each raw contact to one
	 * adapter entry, placed where its first row falls; later rows only add numbers.
	 */
	private void loadContacts(String searchWord) {
		Map<String, FaxContacts> map = new HashMap<String, FaxContacts>();
		Cursor cur = getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data.RAW_CONTACT_ID, // 0
		ContactsContract.CommonDataKinds.Phone.TYPE, // 1
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 2
		ContactsContract.CommonDataKinds.Phone.NUMBER }, // 3
		ContactsContract.CommonDataKinds.Phone.TYPE + " in ('" + ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK + "', '" + ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME + "') AND " + ContactsContract.Data.MIMETYPE + " = ?", new String[] { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE }, ContactsContract.Data.RAW_CONTACT_ID + " DESC");
		
		try {
			if (cur.moveToFirst()) {
				do {
					String id = cur.getString(cur.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
					String name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String number = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					FaxContacts contacts = null;
					// Example: rows (7, work, X) and (7, home, Y) make one FaxContacts holding
					// company number X and home number Y.
					if (map.containsKey(id)) {
						contacts = map.get(id);
					}
					else {
						contacts = new FaxContacts(id, name);
						map.put(id, contacts);
						adapter.add(contacts);
					}
					
					// TYPE is read as text and compared with the decimal text of the work
					// constant. The query filter means any other value here is fax home.
					String phoneType = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE));
					if (phoneType.equals(ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK + "")) {
						contacts.addFaxCompanyNumber(number);
					}
					else {
						contacts.addFaxHomeNumber(number);
					}
					
					// A second query per fax row reads this raw contact's organization row. DATA1
					// is taken as the company and TITLE as the job position, and only the first
					// row found is used.
					Cursor cursor = null;
					try {
						cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data.RAW_CONTACT_ID, // 0
						ContactsContract.Data.DATA2, // 1
						ContactsContract.Data.DATA1, // 2
						ContactsContract.Data.DATA1, // 3
						ContactsContract.CommonDataKinds.Organization.TITLE // 4
						}, ContactsContract.Data.RAW_CONTACT_ID + " = '" + id + "' AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "'", null, ContactsContract.Data.RAW_CONTACT_ID + " DESC");
						
						if (cursor.moveToFirst()) {
							String company = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA1));
							contacts.setFaxJobPosition(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Organization.TITLE)));
							contacts.setFaxCompany(company);
						}
					}
					catch (Exception e) {
						// A failed organization lookup only loses the company and position; the
						// contact stays in the list with its number.
						e.printStackTrace();
					}
					finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}
				while (cur.moveToNext());
			}
		}
		catch (Exception e) {
			// A failure in the main loop stops loading, and contacts already added stay in the
			// adapter.
			e.printStackTrace();
		}
		finally {
			if (cur != null) {
				cur.close();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK from the detail screen is forwarded. A cancel leaves this list open for
		// another choice.
		if (requestCode == REQUEST_CODE_SELECT_CONTACT) {
			if (resultCode == RESULT_OK) {
				// The detail screen's intent is passed on as it is, so its extras reach this
				// screen's caller unchanged.
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
	
	class FaxContactAdapter extends BaseListAdapter<FaxContacts> {
		
		public FaxContactAdapter(Context context, int resID, List<FaxContacts> objects) {
			super(context, resID, objects);
		}
		
		@Override
		public void bindView(int position, FaxContacts item, View view, ViewGroup parent) {
			View contactView = view.findViewById(R.id.layout_contact_fax);
			
			String displayName = item.getDisplayName();
			String department = item.getFaxCompany();
			
			TextView nameView = (TextView) contactView.findViewById(R.id.contact_name);
			TextView groupView = (TextView) contactView.findViewById(R.id.contact_group_name);
			
			nameView.setText(displayName);
			// A null or empty company sets the group line to GONE so it takes no space. The other
			// branch sets it VISIBLE again because rows are recycled.
			if (department == null || department.length() == 0) {
				groupView.setText(null);
				groupView.setVisibility(View.GONE);
			}
			else {
				groupView.setText(department);
				groupView.setVisibility(View.VISIBLE);
			}
			
			contactView.setTag(item);
			contactView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FaxContacts item = (FaxContacts) v.getTag();
					// The detail intent comes from IntentFactory with IntentActions.at. The
					// contact goes under the key that FaxContactViewActivity reads.
					Intent intent = IntentFactory.createDetailIntent(true, IntentActions.at);
					intent.putExtra(FaxContactViewActivity.EXTRA_CONTACT_DATA, item);
					startActivityForResult(intent, REQUEST_CODE_SELECT_CONTACT);
				}
			});
		}
	}
}
