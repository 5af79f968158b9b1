/*
 * Describes one department row of the organization chart: company, business and department IDs,
 * name, parent, member count, type, and the pipe-separated ancestor path with its names. It is
 * filled from a database cursor through init, from explicit values, or from a Parcel, and
 * writeToParcel writes it back in the same order. The member count column depends on the list mode
 * OrganizeHelper reports and on which columns the t_co_dept table actually has. getTopPid derives
 * the first path ID and caches it in topPid.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.util.StringTokenizer;

public class PartInfo implements Parcelable {

	private String cid;
	private String pid;
	private String pname;
	private int member;
	/**
	 * View type read by PartSet, where 0 means employee view and 1 means department view.
	 */
	private int ptype;
	private String parent;
	private String parentName;
	private String path;
	private String pathName;
	private String bid;
	/**
	 * Filled only by getTopPid or from a Parcel; init never sets it.
	 */
	private String topPid;

	public PartInfo(Cursor cursor, OrganizeHelper organizeHelper) {
		init(cursor, organizeHelper);
		// init never touches parentName, so it is cleared here. It is not parceled either.
		this.parentName = null;
	}

	public PartInfo(Cursor cursor, String parentName, OrganizeHelper organizeHelper) {
		init(cursor, organizeHelper);
		this.parentName = parentName;
	}

	public PartInfo(String cid, String pid, String pname, int member, int ptype) {
		// Leaves parent, path, pathName, bid and topPid null.
		this(cid, pid, pname, null, member, ptype);
	}

	public PartInfo(String cid, String pid, String pname, String parent, int member, int ptype) {
		this.cid = cid;
		this.pid = pid;
		this.pname = pname;
		this.parent = parent;
		this.member = member;
		this.ptype = ptype;
	}

	/**
	 * The order must match writeToParcel. parentName is not included and stays null after
	 * unparceling.
	 */
	public PartInfo(Parcel source) {
		cid = source.readString();
		pid = source.readString();
		pname = source.readString();
		parent = source.readString();
		member = source.readInt();
		ptype = source.readInt();
		path = source.readString();
		pathName = source.readString();
		bid = source.readString();
		topPid = source.readString();
	}

	public void init(Cursor cursor, OrganizeHelper organizeHelper) {
		this.cid = cursor.getString(cursor.getColumnIndex("comp_seq"));
		this.parent = cursor.getString(cursor.getColumnIndex("parent_dept_seq"));
		this.pid = cursor.getString(cursor.getColumnIndex("dept_seq"));
		this.pname = cursor.getString(cursor.getColumnIndex("dept_name"));

		// Each mode prefers its own display count column, then member_orgchart, then member.
		// hasColumn checks the table schema first, so a database without the newer columns still
		// loads.
		if (OrganizeHelper.getMode() == OrganizeHelper.ListMode.MESSENGER) {
			if (organizeHelper.hasColumn("t_co_dept", "member_messenger_display")) {
				this.member = cursor.getInt(cursor.getColumnIndex("member_messenger_display"));
			} else if (organizeHelper.hasColumn("t_co_dept", "member_orgchart")) {
				this.member = cursor.getInt(cursor.getColumnIndex("member_orgchart"));
			} else {
				this.member = cursor.getInt(cursor.getColumnIndex("member"));
			}
		} else if (OrganizeHelper.getMode() == OrganizeHelper.ListMode.SIGN_RECEIVE) {
			if (organizeHelper.hasColumn("t_co_dept", "member_ea_display")) {
				this.member = cursor.getInt(cursor.getColumnIndex("member_ea_display"));
			} else if (organizeHelper.hasColumn("t_co_dept", "member_orgchart")) {
				this.member = cursor.getInt(cursor.getColumnIndex("member_orgchart"));
			} else {
				this.member = cursor.getInt(cursor.getColumnIndex("member"));
			}
		} else {
			if (organizeHelper.hasColumn("t_co_dept", "member_orgchart_display")) {
				this.member = cursor.getInt(cursor.getColumnIndex("member_orgchart_display"));
			} else if (organizeHelper.hasColumn("t_co_dept", "member_orgchart")) {
				this.member = cursor.getInt(cursor.getColumnIndex("member_orgchart"));
			} else {
				this.member = cursor.getInt(cursor.getColumnIndex("member"));
			}
		}

		// Columns read after the member count; these four must exist in the cursor.
		this.ptype = cursor.getInt(cursor.getColumnIndex("ptype"));
		this.path = cursor.getString(cursor.getColumnIndex("path"));
		this.pathName = cursor.getString(cursor.getColumnIndex("path_name"));
		this.bid = cursor.getString(cursor.getColumnIndex("biz_seq"));
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCid() {
		return cid;
	}

	public String getBid() {
		return bid;
	}

	public String getPname() {
		return pname;
	}

	public int getPtype() {
		return ptype;
	}

	public String getParent() {
		return parent;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public int getMember() {
		return member;
	}

	public String getPath() {
		return path;
	}

	public String getPathName() {
		return pathName;
	}

	public String getTopPid() {
		// With path "100|200|300" the first token "100" becomes topPid. A null or empty path keeps
		// the previously cached value.
		String[] pathList = getPathList(this.path);
		if (pathList != null) {
			topPid = pathList[0];
		}
		return topPid;
	}

	private String[] getPathList(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}

		// StringTokenizer skips empty tokens, so "|100||200" yields ["100", "200"].
		StringTokenizer stk = new StringTokenizer(path, "|");

		String[] ret = new String[stk.countTokens()];

		for (int i = 0; i < ret.length; i++) {
			ret[i] = stk.nextToken();
		}

		return ret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cid);
		dest.writeString(pid);
		dest.writeString(pname);
		dest.writeString(parent);
		dest.writeInt(member);
		dest.writeInt(ptype);
		dest.writeString(path);
		dest.writeString(pathName);
		dest.writeString(bid);
		// Writes the cached topPid, which is null unless getTopPid ran or the object came from a
		// Parcel.
		dest.writeString(topPid);
	}

	public static final Parcelable.Creator<PartInfo> CREATOR = new Creator() {
		public Object createFromParcel(Parcel source) {
			return newPartInfo(source);
		}

		public Object[] newArray(int size) {
			return newPartInfoArray(size);
		}

		public PartInfo newPartInfo(Parcel source) {
			return new PartInfo(source);
		}

		public PartInfo[] newPartInfoArray(int size) {
			return new PartInfo[size];
		}
	};

	public String toString() {
		// Multi-line dump of the fields for logging; parentName is not included.
		StringBuilder str = new StringBuilder();

		str.append("=================================");
		str.append("\n");
		str.append("- cid : ");
		str.append(cid);
		str.append("\n");
		str.append("- bid : ");
		str.append(bid);
		str.append("\n");
		str.append("- member : ");
		str.append(member);
		str.append("\n");
		str.append("- parent : ");
		str.append(parent);
		str.append("\n");
		str.append("- pid : ");
		str.append(pid);
		str.append("\n");
		str.append("- pname : ");
		str.append(pname);
		str.append("\n");
		str.append("- ptype : ");
		str.append(ptype);
		str.append("\n");
		str.append("- path : ");
		str.append(path);
		str.append("\n");
		str.append("- pathName : ");
		str.append(pathName);
		str.append("\n");
		str.append("- toppid : ");
		str.append(topPid);
		str.append("\n");
		str.append("=================================");
		str.append("\n");

		return str.toString();
	}
}
