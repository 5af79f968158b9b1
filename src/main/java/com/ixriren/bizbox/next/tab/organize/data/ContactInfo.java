/*
 * Holds a contact's display name and email address, built either from given values or from the
 * current row of a contacts cursor with display-name and email-data columns.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class ContactInfo {

	String name;

	String mailAddr;

	public ContactInfo(String name, String mailAddr) {
		// A null or empty name falls back to the mail address, so the name is blank only when the
		// address is.
		this.name = name == null || name.length() == 0 ? mailAddr : name;
		this.mailAddr = mailAddr;
	}

	public ContactInfo(Cursor cursor) {
		this.name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
		this.mailAddr = cursor.getString(cursor.getColumnIndex(Email.DATA));
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return mailAddr;
	}

}
