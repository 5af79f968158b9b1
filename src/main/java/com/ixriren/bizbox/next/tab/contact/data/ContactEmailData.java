/*
 * Unchanging value of one contact's name and e-mail and the group it was listed under: the
 * constructor sets all three and only getters follow.
 */
package com.ixriren.bizbox.next.tab.contact.data;

/**
 * One phone contact row with an e-mail address, and the group it was listed under.
 */
public class ContactEmailData {

	private String name;		// 이름
	private String email;		// 이메일
	private String groupName;	// 그룹명 (no group filter: empty)

	public ContactEmailData(String name, String email, String groupName) {
		this.name = name;
		this.email = email;
		this.groupName = groupName;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getGroupName() {
		return groupName;
	}
}
