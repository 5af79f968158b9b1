/*
 * Reads and adds address book contacts through the Android contacts provider. All person lists
 * come from queryEmailContactsFiltered, which selects email rows of the Data table. Each row
 * becomes an OrgSelectedPerson, and a group filter first fetches the group's contact ids through
 * getGroupContactIds. Query failures give null cursors or empty lists instead of exceptions, and
 * each cursor opened here is closed before returning.
 */
package com.ixriren.bizbox.next.tab.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.contact.data.ContactGroupData;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's address book: its people with a mail address, its groups, and new contacts.
 * Every value goes into the queries as a parameter.
 */
public class ContactUtils {

	private static final String TAG = "ContactUtils";

	/**
	 * A contact to add to the address book.
	 */
	public static class PhoneInfoStruct {
		public String name;
		public String email;
		public String mobile;
		public String tel;
		public String company;
		public String department;
		public String position;
		/** the photo as PNG bytes, or null */
		public byte[] photo;
	}

	/**
	 * An intent opening the address book's new contact screen filled with the contact.
	 */
	public static Intent createInsertIntent(PhoneInfoStruct info) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, info.name);
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, info.email);
		// The email is marked as a work address, the mobile as the main phone and tel as a
		// secondary work phone.
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, info.mobile);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, info.tel);
		intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
		intent.putExtra(ContactsContract.Intents.Insert.COMPANY, info.company);
		intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, info.position);

		// Company and position go both into the extras and into the organization data row, while
		// department goes only through that row.
		ArrayList<ContentValues> data = new ArrayList<>();
		ContentValues organization = new ContentValues();
		organization.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
		organization.put(ContactsContract.CommonDataKinds.Organization.COMPANY, info.company);
		organization.put(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, info.department);
		organization.put(ContactsContract.CommonDataKinds.Organization.TITLE, info.position);
		data.add(organization);
		// A null or zero-length photo adds no photo row, leaving the data list with just the
		// organization.
		if (info.photo != null && info.photo.length > 0) {
			ContentValues photo = new ContentValues();
			photo.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
			photo.put(ContactsContract.CommonDataKinds.Photo.PHOTO, info.photo);
			data.add(photo);
		}
		intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
		return intent;
	}

	/**
	 * Everybody in the address book with a mail address (one entry per address).
	 */
	public static List<OrgSelectedPerson> getAllEmailPersons(Context context) {
		// A null predicate keeps every row, so a contact with two addresses appears twice.
		return getFilteredEmailPersons(context, null);
	}

	/**
	 * The people with a mail address that the predicate accepts (all, without one).
	 */
	public static List<OrgSelectedPerson> getFilteredEmailPersons(Context context, SelectedPersonPredicate predicate) {
		List<OrgSelectedPerson> result = new ArrayList<>();
		// All filters are null here, so only the email MIME type restricts the query; the
		// predicate is applied afterwards in Java, returning an empty list if the cursor is null.
		Cursor c = queryEmailContactsFiltered(context, null, null, null, null);
		if (c == null) {
			return result;
		}
		try {
			int nameIndex = c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
			int emailIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
			// Column indexes are looked up once before the loop; each row becomes one person from
			// its display name and address.
			while (c.moveToNext()) {
				OrgSelectedPerson person = new OrgSelectedPerson(c.getString(nameIndex), c.getString(emailIndex));
				if (predicate == null || predicate.matches(person)) {
					result.add(person);
				}
			}
		} finally {
			c.close();
		}
		return result;
	}

	/**
	 * The people with a mail address in an address book group.
	 */
	public static List<OrgSelectedPerson> getPersonsByGroupId(Context context, String groupId) {
		List<OrgSelectedPerson> result = new ArrayList<>();
		// The group filter runs in SQL through the contact id list, unlike the predicate filter
		// above.
		Cursor c = queryEmailContactsFiltered(context, groupId, null, null, null);
		if (c == null) {
			return result;
		}
		try {
			int nameIndex = c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
			int emailIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
			while (c.moveToNext()) {
				result.add(new OrgSelectedPerson(c.getString(nameIndex), c.getString(emailIndex)));
			}
		} finally {
			c.close();
		}
		return result;
	}

	/**
	 * The mail address rows (_id, display name, address) of the address book, sorted by name:
	 * in the group when given, with the keyword in the name or the address, with the name and
	 * with the address when given.
	 */
	public static Cursor queryEmailContactsFiltered(Context context, String groupId, String keyword, String name, String email) {
		// The selection starts with the email MIME type as its first placeholder. Each later
		// condition is added with AND, and its placeholders go into args in the same order.
		StringBuilder selection = new StringBuilder(ContactsContract.Data.MIMETYPE + " = ?");
		List<String> args = new ArrayList<>();
		args.add(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
		// Example: groupId "5" with member ids 3 and 8 gives "... AND contact_id IN (?,?)", with
		// "3" and "8" added to args after the MIME type.
		if (groupId != null && groupId.length() > 0) {
			List<String> contactIds = getGroupContactIds(context, groupId);
			selection.append(" AND ").append(ContactsContract.Data.CONTACT_ID).append(" IN (");
			for (int i = 0; i < contactIds.size(); i++) {
				selection.append(i == 0 ? "?" : ",?");
				args.add(contactIds.get(i));
			}
			// An empty group writes "IN (NULL)", which matches no row, so an empty or unreadable
			// group returns no people instead of everyone.
			selection.append(contactIds.isEmpty() ? "NULL)" : ")");
		}
		// The keyword is matched in either the name or the address. "kim" adds "(name LIKE ? OR
		// address LIKE ?)" with "%kim%" as both arguments.
		if (keyword != null && keyword.length() > 0) {
			selection.append(" AND (").append(ContactsContract.Data.DISPLAY_NAME).append(" LIKE ? OR ")
					.append(ContactsContract.CommonDataKinds.Email.ADDRESS).append(" LIKE ?)");
			args.add("%" + keyword + "%");
			args.add("%" + keyword + "%");
		}
		// name and email each narrow further with their own LIKE; if given together with the
		// keyword, all conditions must hold.
		if (name != null && name.length() > 0) {
			selection.append(" AND ").append(ContactsContract.Data.DISPLAY_NAME).append(" LIKE ?");
			args.add("%" + name + "%");
		}
		if (email != null && email.length() > 0) {
			selection.append(" AND ").append(ContactsContract.CommonDataKinds.Email.ADDRESS).append(" LIKE ?");
			args.add("%" + email + "%");
		}
		String[] projection = {
				ContactsContract.Data._ID,
				ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Email.ADDRESS
		};
		try {
			// The caller owns the returned cursor and must close it; the person methods in this
			// class do so in finally.
			return context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection.toString(),
					args.toArray(new String[args.size()]), ContactsContract.Data.DISPLAY_NAME + " ASC");
		} catch (Exception e) {
			// No contacts permission or no address book.
			AppLog.debug(TAG, "queryEmailContactsFiltered() " + e.getMessage());
			// null covers every failure, so callers must check for it before reading.
			return null;
		}
	}

	private static List<String> getGroupContactIds(Context context, String groupId) {
		List<String> ids = new ArrayList<>();
		Cursor c = null;
		try {
			// Group membership rows link a group row id to a contact id; only contact ids of the
			// given group are collected.
			c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID},
					ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = ?",
					new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, groupId}, null);
			while (c != null && c.moveToNext()) {
				ids.add(c.getString(0));
			}
		} catch (Exception e) {
			// On failure the ids gathered so far are still returned, possibly none.
			AppLog.debug(TAG, "getGroupContactIds() " + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ids;
	}

	/**
	 * The groups of the address book (not deleted), sorted by title.
	 */
	public static List<ContactGroupData> getContactGroups(Context context) {
		List<ContactGroupData> groups = new ArrayList<>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
					new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE},
					ContactsContract.Groups.DELETED + " = ?", new String[]{"0"}, ContactsContract.Groups.TITLE + " ASC");
			while (c != null && c.moveToNext()) {
				ContactGroupData group = new ContactGroupData();
				group.setContactGroupId(c.getString(0));
				group.setContactGroupName(c.getString(1));
				groups.add(group);
			}
		} catch (Exception e) {
			// A failure is logged and the groups read so far are returned, so the list may be
			// partial or empty.
			AppLog.debug(TAG, "getContactGroups() " + e.getMessage());
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return groups;
	}
}
