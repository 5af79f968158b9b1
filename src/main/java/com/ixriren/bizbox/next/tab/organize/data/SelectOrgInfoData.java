/*
 * Carries a selected organization item between screens as an id, name, company id and OrgInfoType.
 * The full constructor enforces a non-null id, and a company id for TypePart. The Parcel path
 * stores the type as its enum name and skips those checks.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectOrgInfoData implements Parcelable{

	private String id;
	private String name;
	private String cid;										// 회사 아이디
	private OrgInfoType type;
	
	public SelectOrgInfoData(){
		
	}
	
	public SelectOrgInfoData(final String id, final String name, final OrgInfoType type){
		this(id, name, null, type);
	}
	
	/**
	 * Both checks run after the fields are assigned and throw NullPointerException. A null type
	 * also ends in NullPointerException, from the switch statement itself, so every caller must
	 * pass a type.
	 */
	public SelectOrgInfoData(final String id, final String name, final String cid, final OrgInfoType type){
		this.id = id;
		this.name = name;
		this.cid = cid;
		this.type = type;
		if(this.id == null)
			throw new NullPointerException("ID is null~!!");
		
		switch (this.type) {
		case TypePart:
			if(this.cid == null) throw new NullPointerException("CID is null~!!");
			break;
		default:
			break;
		}
	}
	
	public SelectOrgInfoData(final Parcel parcel) {
		// Reads in the order writeToParcel writes; an unknown non-empty type name makes valueOf
		// throw IllegalArgumentException.
		id = parcel.readString();
		name = parcel.readString();
		cid = parcel.readString();
		
		String typeName = parcel.readString();
		if(typeName == null || typeName.length() == 0)
			type = null;
		else
			type = OrgInfoType.valueOf(typeName);
	}

	public String getId() {
		return id;
	}

	/**
	 * Setters do no validation, so id or cid can become null after construction.
	 */
	public void setId(final String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}
	
	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public OrgInfoType getType() {
		return type;
	}

	public void setType(final OrgInfoType type) {
		this.type = type;
	}

	public static final Parcelable.Creator<SelectOrgInfoData> CREATOR = new Parcelable.Creator<SelectOrgInfoData>() {
		@Override
		public SelectOrgInfoData createFromParcel(final Parcel parcel) {
			return createItem(parcel);
		}
		
		@Override
		public SelectOrgInfoData[] newArray(final int size) {
			return createArray(size);
		}
		
		public SelectOrgInfoData createItem(final Parcel parcel) {
			return new SelectOrgInfoData(parcel);
		}
		
		public SelectOrgInfoData[] createArray(final int size) {
			return new SelectOrgInfoData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(cid);
		// A null type is written as null, which the Parcel constructor reads back as a null type.
		dest.writeString(type == null ? null : type.name());
	}
}
