/*
 * Holds one personal address book group's name and ID for JSON mapping, plus an on-screen
 * selection flag that Jackson skips when serializing or deserializing.
 */
package com.ixriren.bizbox.next.tab.contact.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 개인 주소록 그룹  Data
 */
public class ContactGroupData {

	private String contactGroupName;	// 그룹명
	private String contactGroupId;	    // 그룹 ID
	private boolean isCheckItem = false;// 선택여부
	
	public String getContactGroupName() {
		return contactGroupName;
	}
	public void setContactGroupName(String contactGroupName) {
		this.contactGroupName = contactGroupName;
	}
	public String getContactGroupId() {
		return contactGroupId;
	}
	public void setContactGroupId(String contactGroupId) {
		this.contactGroupId = contactGroupId;
	}

	/**
	 * Annotating both accessors keeps isCheckItem out of JSON in both directions, so a freshly
	 * parsed group always starts with the field default of false.
	 */
	@JsonIgnore
	public boolean isCheckItem() {
		return isCheckItem;
	}

	@JsonIgnore
	public void setCheckItem(boolean isCheckItem) {
		this.isCheckItem = isCheckItem;
	}

	@Override
	public String toString() {
		return "ContactGroupData\n" +
				"contactGroupName : " + contactGroupName + "\n" +
				"contactGroupId : " + contactGroupId + "\n" +
				"isCheckItem : " + isCheckItem;
	}
}
