/*
 * Holds one address-list string as a plain bean with a single getter and setter.
 */
package com.ixriren.bizbox.next.tab.mail_new.data;

public class MailAddressData {
	private String addressList;

	public String getAddressList() {
		return addressList;
	}

	public void setAddressList(String addressList) {
		this.addressList = addressList;
	}
}
