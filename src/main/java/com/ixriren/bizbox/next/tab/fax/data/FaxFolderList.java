/*
 * Holds a fax folder's key and name, which Jackson maps to FaxFolderKey and FaxFolderName. It also
 * has a check flag that @JsonIgnore keeps out of serialization.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class FaxFolderList {
	
	private String faxFolderKey;
	private String faxFolderName;
	/**
	 * Defaults to false and changes only through setCheckItem.
	 */
	private boolean isCheckItem;
	
	@JsonProperty("FaxFolderKey")
	public String getFaxFolderKey() {
		return faxFolderKey;
	}
	
	@JsonProperty("FaxFolderKey")
	public void setFaxFolderKey(String faxFolderKey) {
		this.faxFolderKey = faxFolderKey;
	}
	
	@JsonProperty("FaxFolderName")
	public String getFaxFolderName() {
		return faxFolderName;
	}
	
	@JsonProperty("FaxFolderName")
	public void setFaxFolderName(String faxFolderName) {
		this.faxFolderName = faxFolderName;
	}
	
	@JsonIgnore
	public boolean isCheckItem() {
		return isCheckItem;
	}

	@JsonIgnore
	public void setCheckItem(boolean isCheckItem) {
		this.isCheckItem = isCheckItem;
	}
	
}
