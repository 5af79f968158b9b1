/*
 * Holds an employee's profile, built once from a database cursor row and passed between Android
 * components as a Parcelable. The cursor constructor tolerates missing columns through getString.
 * The Parcel constructor mirrors writeToParcel field for field in the same order. After
 * construction only picFileId can change, and isPrivateYn reads the privacy flag as a boolean.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An employee's profile from the organisation database: picture, login id, contacts, address,
 * charge, entrance day and birthday (shown only when privateYn is "Y").
 */
public class ProfileInfo implements Parcelable {

	private String eid;
	private String picFileId;
	private String loginId;
	private String email;
	private String tel;
	private String phone;
	private String fax;
	private String address;
	private String detailAddress;
	private String charBiz;
	private String entrance;
	private String birthday;
	private String privateYn;

	/**
	 * Reads the profile columns of an employee row; a column the query did not select stays null.
	 * The mail address is email_addr@email_domain.
	 */
	public ProfileInfo(Cursor c) {
		eid = getString(c, "emp_seq");
		picFileId = getString(c, "pic_file_id");
		loginId = getString(c, "login_id");
		String addr = getString(c, "email_addr");
		String domain = getString(c, "email_domain");
		if (addr != null && addr.length() > 0) {
			email = (domain != null && domain.length() > 0) ? addr + "@" + domain : addr;
		}
		tel = getString(c, "tel");
		phone = getString(c, "phone");
		fax = getString(c, "fax");
		address = getString(c, "address");
		detailAddress = getString(c, "detail_address");
		charBiz = getString(c, "char_biz");
		entrance = getString(c, "entrance");
		birthday = getString(c, "birthday");
		privateYn = getString(c, "private_yn");
	}

	private static String getString(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		// getColumnIndex returns -1 for a column the query did not select, and that case maps to
		// null instead of a cursor read.
		return i >= 0 ? c.getString(i) : null;
	}

	public ProfileInfo(Parcel in) {
		// Same order as writeToParcel.
		eid = in.readString();
		picFileId = in.readString();
		loginId = in.readString();
		email = in.readString();
		tel = in.readString();
		phone = in.readString();
		fax = in.readString();
		address = in.readString();
		detailAddress = in.readString();
		charBiz = in.readString();
		entrance = in.readString();
		birthday = in.readString();
		privateYn = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor's read order; every field is a string, so
		// a change on one side shifts all later fields on the other.
		dest.writeString(eid);
		dest.writeString(picFileId);
		dest.writeString(loginId);
		dest.writeString(email);
		dest.writeString(tel);
		dest.writeString(phone);
		dest.writeString(fax);
		dest.writeString(address);
		dest.writeString(detailAddress);
		dest.writeString(charBiz);
		dest.writeString(entrance);
		dest.writeString(birthday);
		dest.writeString(privateYn);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this static field by name; createFromParcel delegates to the Parcel
	 * constructor.
	 */
	public static final Creator<ProfileInfo> CREATOR = new Creator<ProfileInfo>() {
		@Override
		public ProfileInfo createFromParcel(Parcel in) {
			return new ProfileInfo(in);
		}

		@Override
		public ProfileInfo[] newArray(int size) {
			return new ProfileInfo[size];
		}
	};

	public String getEid() {
		return eid;
	}

	public String getPicFileId() {
		return picFileId;
	}

	/**
	 * The only setter, so the picture id is the one field a caller can change after the profile is
	 * built.
	 */
	public void setPicFileId(String picFileId) {
		this.picFileId = picFileId;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getEmail() {
		return email;
	}

	public String getTel() {
		return tel;
	}

	public String getPhone() {
		return phone;
	}

	public String getFax() {
		return fax;
	}

	public String getAddress() {
		return address;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public String getCharBiz() {
		return charBiz;
	}

	public String getEntrance() {
		return entrance;
	}

	public String getBirthday() {
		return birthday;
	}

	/** Only an exact "Y" lets the birthday be shown. */
	public boolean isPrivateYn() {
		return "Y".equals(privateYn);
	}
}
