/*
 * Shows one contact's fax numbers, passed in by intent, and returns the tapped number as a
 * one-entry recipient list. onCreate fills the list from the parcelled contact and then asks for
 * contacts permission. Only after the grant does showContactInfo read the device contacts provider
 * for the photo and fill in the name and company. onStart closes the screen if access is revoked
 * after the grant. A row tap builds a FaxRecvInfo, sets RESULT_OK with the list under
 * "fax_send_fax_number_list" and finishes.
 */
package com.ixriren.bizbox.next.tab.fax;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.fax.data.FaxContacts;
import com.ixriren.bizbox.next.tab.fax.data.FaxNumber;
import com.ixriren.bizbox.next.tab.fax.data.FaxNumberType;
import com.ixriren.bizbox.next.tab.fax.data.send.FaxRecvInfo;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 팩스를 전송할 연락처를 선택한다.<br>
 * 팩스 번호 열람을 지원한다.
 */
public class FaxContactViewActivity extends BaseContentActivity {
	
	/**
	 * Intent extra key for the FaxContacts parcel. If the extra is absent, contacts stays null and
	 * onCreate finishes at once.
	 */
	public static final String EXTRA_CONTACT_DATA = "fax_contact_data";
	
	private FaxContacts contacts = null;
	private FaxContactViewActivity.FaxNumberAdapter adapter = null;
	
	/**
	 * Set only in the grant callback, so onStart skips its revocation check until the first grant
	 * has arrived.
	 */
	private boolean permissionGranted = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BizboxNextApplication tApplicationData = (BizboxNextApplication) getApplicationContext();
		// If the session check fails, onCreate returns before any layout is set, and the shared
		// check decides what happens to the screen.
		if (!tApplicationData.checkSessionData(this)) {
			return;
		}
		
		setContentView(R.layout.activity_fax_contact_view);
		
		Intent intent = getIntent();
		if (intent.hasExtra(EXTRA_CONTACT_DATA)) {
			contacts = intent.getParcelableExtra(EXTRA_CONTACT_DATA);
			getTitleView().setTitleText(contacts.getDisplayName());
		}
		
		// Covers an intent without the extra: the screen closes without setting a result.
		if (contacts == null) {
			finish();
			return;
		}
		
		List<FaxNumber> faxList = contacts.getFaxNumber();
		// The adapter is built from the parcel alone, so the numbers show even before the
		// permission request is answered.
		adapter = new FaxNumberAdapter(this, R.layout.view_list_row_fax_contact_view, faxList);
		
		CommonSwipeListView lv = (CommonSwipeListView) findViewById(R.id.lv_fax_contact_list);
		lv.setListAdapter(adapter);
		
		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> grantedPermissions) {
				permissionGranted = true;
				showContactInfo();
			}
			
			@Override
			public void onPermissionDenied(List<String> deniedPermissions) {
				finish();
			}
		};
		// The answer arrives in the listener. A denial finishes without setResult, so the caller
		// gets RESULT_CANCELED.
		PermissionChecker.checkContactPermission(this, getString(R.string.permission_search_phone_contact), permissionListener);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the foreground. If contact access was revoked in settings while
		// the screen was away, the screen closes instead of querying the provider.
		if (permissionGranted) {
			if (!PermissionChecker.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
				finish();
			}
		}
	}
	
	/**
	 * Fills the header from both the provider and the parcel. The name line is the display name
	 * plus a space and the job position, e.g. name "A" and position "Manager" give "A Manager". A
	 * null or empty position shows the name alone, and the company text comes straight from the
	 * parcel.
	 */
	private void showContactInfo() {
		if (contacts == null) {
			return;
		}
		
		// The stored id is used as a raw contact id and must parse as a decimal long. It is mapped
		// to its aggregate CONTACT_ID because the photo helper takes a Contacts URI.
		if (contacts.getContactsID() != null) {
			Uri uri = null;
			Cursor cursor = getContentResolver().query(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, Long.parseLong(contacts.getContactsID())),
					new String[] { ContactsContract.RawContacts.CONTACT_ID }, null, null, null);
			if (cursor != null) {
				try {
					// An empty cursor or a null CONTACT_ID leaves uri null, so no photo is opened
					// and the layout's own image stays.
					if (cursor.moveToFirst() && !cursor.isNull(0)) {
						uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(0));
					}
				} finally {
					cursor.close();
				}
			}
			InputStream input = (uri == null) ? null : ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri);
			
			if (input != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(input);
				((ImageView) findViewById(R.id.contact_photo)).setImageBitmap(bitmap);
			}
		}
		
		((TextView) findViewById(R.id.contact_name)).setText((contacts.getFaxJobPosition() == null || contacts.getFaxJobPosition().length() == 0) ? //
		contacts.getDisplayName() : contacts.getDisplayName() + " " + contacts.getFaxJobPosition());
		((TextView) findViewById(R.id.contact_company)).setText(contacts.getFaxCompany());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Binds one FaxNumber per row. Each row's tag holds the item it was bound to, so the click
	 * handler reads the right number even after the row is recycled.
	 */
	class FaxNumberAdapter extends BaseListAdapter<FaxNumber> {
		
		
		public FaxNumberAdapter(Context context, int resID, List<FaxNumber> objects) {
			super(context, resID, objects);
		}
		
		@Override
		public void bindView(int position, FaxNumber item, View view, ViewGroup parent) {
			FaxNumberType faxNumberType = item.getType();
			String faxNumber = item.getFaxNumber();
			
			TextView faxLabel = (TextView) view.findViewById(R.id.fax_label);
			TextView faxNumberView =  (TextView) view.findViewById(R.id.fax_number);
			
			// Only HOME and COMPANY set a label; any other type leaves the label text unchanged.
			if (FaxNumberType.HOME == faxNumberType) {
				faxLabel.setText(R.string.fax_num_home);
			}
			else if (FaxNumberType.COMPANY == faxNumberType) {
				faxLabel.setText(R.string.fax_num_comp);
			}
			
			faxNumberView.setText(faxNumber);
			
			view.setTag(item);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FaxNumber faxItem = (FaxNumber) v.getTag();
					if (faxItem == null) {
						return;
					}
					
					if (contacts == null) {
						finish();
						return;
					}
					
					String name = contacts.getDisplayName();
					String number = faxItem.getFaxNumber();
					// An empty number closes the screen without a result, just like a cancel.
					if (number == null || number.length() == 0) {
						finish();
						return;
					}
					List<FaxRecvInfo> infoList = new ArrayList<FaxRecvInfo>();
					FaxRecvInfo info = new FaxRecvInfo();
					// A random UUID with the dashes removed gives a 32-character hex key for this
					// recipient.
					info.setFaxKey(UUID.randomUUID().toString().replace("-", ""));
					info.setUserName(name);
					info.setFaxNo(number);
					infoList.add(info);
					
					Intent intent = new Intent();
					// Cast to a raw ArrayList so the list is passed through the Serializable
					// overload of putExtra. The caller reads it under this key.
					intent.putExtra("fax_send_fax_number_list", (ArrayList)infoList);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}
	
}
