/*
 * One mentionable person, built from an EmployeeInfo, an organisation database row, or just an id
 * and name as read from a tag. It is handed through LinkSpans and the drop-down list, and only
 * picFileId can change after construction.
 */
package com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.data;

import android.database.Cursor;

import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;

/**
 * A person that can be mentioned: employee and department ids, name, department path and
 * profile picture.
 */
public class LinkedSelectPerson {

	private String eid;
	private String pid;
	private String name;
	private String path_nm;
	private String picFileId;

	public LinkedSelectPerson(String eid, String name) {
		this.eid = eid;
		this.name = name;
	}

	public LinkedSelectPerson(EmployeeInfo employee) {
		eid = employee.getEid();
		pid = employee.getPid();
		name = employee.getEname();
		path_nm = employee.getPath_nm();
		// Without profile info picFileId stays null.
		if (employee.getProfileInfo() != null) {
			picFileId = employee.getProfileInfo().getPicFileId();
		}
	}

	/**
	 * From an employee row of the organisation database.
	 */
	public LinkedSelectPerson(Cursor c) {
		eid = getString(c, "emp_seq");
		pid = getString(c, "dept_seq");
		name = getString(c, "emp_name");
		path_nm = getString(c, "path_name");
		picFileId = getString(c, "pic_file_id");
	}

	private static String getString(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		// getColumnIndex gives -1 for a missing column, which becomes null here rather than an
		// error, so a row need not have every column.
		return i >= 0 ? c.getString(i) : null;
	}

	public String getEid() {
		return eid;
	}

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getpath_nm() {
		return path_nm;
	}

	public String getPicFileId() {
		return picFileId;
	}

	public void setPicFileId(String picFileId) {
		this.picFileId = picFileId;
	}

	/** The name, as the drop-down list shows it. */
	@Override
	public String toString() {
		return name;
	}
}
