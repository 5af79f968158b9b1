/*
 * Collects a contact's ID, display name, job position and company with a list of typed fax
 * numbers, and carries them through a Parcel. Numbers are appended one at a time as HOME or
 * COMPANY entries. Every constructor creates the list, and it is recreated if found null before
 * adding or writing. The Parcel constructor reads the four strings and then the list, in the order
 * writeToParcel writes them.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FaxContacts implements Parcelable {

	private String mContactsID = null;
	private String mDisplayName = null;
	private String mFaxJobPosition = null;
	private String mFaxCompany = null;
	
	private ArrayList<FaxNumber> listFaxNumber = null;
	
	public FaxContacts(Parcel src) {
		mContactsID = src.readString();
		mDisplayName = src.readString();
		mFaxJobPosition = src.readString();
		mFaxCompany = src.readString();
		
		listFaxNumber = new ArrayList<FaxNumber>();
		src.readList(listFaxNumber, FaxNumber.class.getClassLoader());
	}

	public FaxContacts(String contactsID, String displayName, String jobPosition, String company) {
		mContactsID = contactsID;
		mDisplayName = displayName;
		mFaxJobPosition = jobPosition;
		mFaxCompany = company;
		
		listFaxNumber = new ArrayList<FaxNumber>();
	}
	
	public FaxContacts(String contactsID, String displayName) {
		this(contactsID, displayName, null, null);
	}

	public String getContactsID() {
		return mContactsID;
	}

	public void setDisplayName(String displayName) {
		mDisplayName = displayName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}
	
	/**
	 * Null or zero-length numbers are ignored, so passing "" adds nothing. Duplicates are not
	 * checked, and each accepted call appends a new entry.
	 */
	public void addFaxHomeNumber(String homeNumber) {
		if (null != homeNumber && 0 != homeNumber.length()) {
			if(null == listFaxNumber) {
				listFaxNumber = new ArrayList<FaxNumber>();
			}
			listFaxNumber.add(new FaxNumber(FaxNumberType.HOME, homeNumber));
		}
	}

	public void addFaxCompanyNumber(String companyNumber) {
		if (null != companyNumber && 0 != companyNumber.length()) {
			if(null == listFaxNumber) {
				listFaxNumber = new ArrayList<FaxNumber>();
			}
			listFaxNumber.add(new FaxNumber(FaxNumberType.COMPANY, companyNumber));
		}
	}
	
	/**
	 * Returns the live list, so changes the caller makes show up in this object and in anything
	 * later written to a Parcel.
	 */
	public ArrayList<FaxNumber> getFaxNumber() {
		return listFaxNumber;
	}

	public void setFaxJobPosition(String jobPosition) {
		mFaxJobPosition = jobPosition;
	}

	public String getFaxJobPosition() {
		return mFaxJobPosition;
	}

	public void setFaxCompany(String company) {
		mFaxCompany = company;
	}

	public String getFaxCompany() {
		return mFaxCompany;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mContactsID);
		dest.writeString(mDisplayName);
		dest.writeString(mFaxJobPosition);
		dest.writeString(mFaxCompany);

		// A null list is replaced by an empty one before writing, so the reading constructor
		// always finds a list; this also sets this object's field.
		if(null == listFaxNumber) {
			listFaxNumber = new ArrayList<FaxNumber>();
		}
		dest.writeList(listFaxNumber);
	}
	
	public static final Parcelable.Creator<FaxContacts> CREATOR = new Parcelable.Creator<FaxContacts>() {
		@Override
		public FaxContacts createFromParcel(Parcel source) {
			return new FaxContacts(source);
		}
		@Override
		public FaxContacts[] newArray(int size) {
			return new FaxContacts[size];
		}
	};
}
