/*
 * Holds one entry picked from the organization chart: an employee, department, business or
 * company, identified by the cid/bid/pid/eid IDs, or a plain email contact. Instances are built
 * from a database cursor, a Parcel, a NextSOrgSelectData, an EmployeeInfo, a JSON object or plain
 * strings. They are turned back into JSON, a Parcel, a NextSOrgSelectData or a pipe-delimited
 * value string. Which IDs are non-empty decides the kind reported by the is...Info checks, and
 * those checks in turn pick the value format and the select kind. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.hybrid.NextSCommand.data.NextSOrgSelectData;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.setting.data.EmpViewType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 조직도에서 추가된 사람을 담는 Data
 *
 */
public class OrgSelectedPerson implements Parcelable {

	/** JSON data key : 이름 */
	public static final String KEY_NAME = "name";
	/** JSON data key : 회사 아이디 */
	public static final String KEY_COID = "compID";
	/** JSON data key : 비지니스 아이디 */
	public static final String KEY_BIZID = "bizID";
	/** JSON data key : 부서아이디 */
	public static final String KEY_DEPTID = "deptID";
	/** JSON data key : 맴버아이디 */
	public static final String KEY_USERID = "userID";
	/** JSON data key : 이메일 */
	public static final String KEY_EMAIL = "email";
	/** OrgActivity 에서 사용되는 키 */
	public static final String KEY_VALUE = "value";
	private String name;
	private String email;
	private String position;

	private String duty;
	/**
	 * Starts as an empty string, but the cursor and EmployeeInfo constructors may overwrite it
	 * with null.
	 */
	private String path_nm = "";
	/**
	 * Creation time in milliseconds, set by most constructors. It survives a Parcel round trip but
	 * is not part of the JSON form.
	 */
	public long makeTime = 0;

	/**
	 * Company, business, department and employee IDs. The combination of non-empty values decides
	 * which of isComInfo, isBizInfo, isPartInfo and isEmployeeInfo hold.
	 */
	private String cid;
	private String bid;
	private String pid;
	private String eid;
	/**
	 * The mail flags and read date are carried through a Parcel but not through JSON; picFileId is
	 * in neither.
	 */
	private boolean isOutmail;
	private String picFileId;

	private boolean isRead;
	private String readDate;
	private boolean isSendCancelled;

	/**
	 * Arbitrary object attached by the caller; it is never written to a Parcel or JSON.
	 */
	private Object data;

	/**
	 * 기본 Constructer
	 */
	public OrgSelectedPerson() {
	}

	public OrgSelectedPerson(Cursor c) {

		cid = c.getString(c.getColumnIndex("comp_seq"));
		bid = c.getString(c.getColumnIndex("biz_seq"));
		pid = c.getString(c.getColumnIndex("dept_seq"));
		eid = c.getString(c.getColumnIndex("emp_seq"));
		name = c.getString(c.getColumnIndex("emp_name"));
		email = c.getString(c.getColumnIndex("email_addr"));

		if (c.getColumnIndex("email_domain") > 0) {
			email += "@" + c.getString(c.getColumnIndex("email_domain"));
		}

		this.path_nm = c.getString(c.getColumnIndex("path_name"));
		makeTime = System.currentTimeMillis();

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Each flag arrives as a string,
	 * and only "Y" yields true.
	 */
	public OrgSelectedPerson(Parcel source) {
		name = source.readString();
		cid = source.readString();
		bid = source.readString();
		pid = source.readString();
		eid = source.readString();
		email = source.readString();
		duty = source.readString();
		position = source.readString();
		makeTime = source.readLong();
		isOutmail = source.readString().equals("Y");
		isRead = source.readString().equals("Y");
		readDate = source.readString();
		isSendCancelled = source.readString().equals("Y");
		path_nm = source.readString();
	}

	public OrgSelectedPerson(NextSOrgSelectData nextSOrgSelectData) {

		name = nextSOrgSelectData.getName();
		cid = nextSOrgSelectData.getCompSeq();
		bid = nextSOrgSelectData.getBizSeq();
		pid = nextSOrgSelectData.getDeptSeq();
		eid = nextSOrgSelectData.getEmpSeq();

		// isEmployeeInfo reads the cid and eid just assigned above, so this check must come after
		// them; position is copied only for employee entries.
		if (isEmployeeInfo()) {
			position = nextSOrgSelectData.getPosition();
		}

		makeTime = System.currentTimeMillis();

	}


	public OrgSelectedPerson(EmployeeInfo employee) {

		// A null employee leaves every field unset, including makeTime at 0.
		if (employee == null) {
			return;
		}

		name = employee.getEname();
		cid = employee.getCid();
		bid = employee.getBid();
		pid = employee.getPid();
		eid = employee.getEid();
		ProfileInfo profileInfo = employee.getProfileInfo();
		if (profileInfo != null) {
			email = profileInfo.getEmail();
		}
		duty = employee.getDuty();
		position = employee.getPosition();
		path_nm = employee.getPath_nm();
		makeTime = System.currentTimeMillis();
	}

	/**
	 * "이름 &lt;주소&gt;" 형식 또는 주소만 있는 문자열에서 이름과 이메일을 분리한다.
	 */
	public OrgSelectedPerson(String email) {
		if (email != null) {
			int start = email.indexOf("<");
			// Without a "<", the whole string is taken as the address and the name is set to
			// empty.
			if (start < 0) {
				this.name = "";
				this.email = email;
			} else {
				this.name = email.substring(0, start).trim();
				this.email = email.substring(start + 1, email.lastIndexOf(">") > start ? email.lastIndexOf(">") : email.length());
			}
		}

		makeTime = System.currentTimeMillis();
	}

	public OrgSelectedPerson(String name, String email) {
		this.name = name;
		this.email = email;

		makeTime = System.currentTimeMillis();
	}

	public OrgSelectedPerson(String name, String cid, String bid, String pid,
			String eid) {
		this.name = name;
		this.cid = cid;
		this.bid = bid;
		this.pid = pid;
		this.eid = eid;

		makeTime = System.currentTimeMillis();

	}

	/**
	 * Short form with no business ID and no employee ID.
	 */
	public OrgSelectedPerson(String name, String cid, String pid) {
		this(name, cid, null, pid, null);
	}

	/**
	 * Like the five-argument form with the business ID left null.
	 */
	public OrgSelectedPerson(String name, String cid, String pid, String eid) {
		this(name, cid, null, pid, eid);
	}

	public OrgSelectedPerson(JSONObject json) throws JSONException {
		// The name is required: JSONObject.get throws JSONException when the key is missing. Every
		// other key is optional and stays null when absent.
		name = (String) json.get(KEY_NAME);
		cid = json.has(KEY_COID) ? (String) json.get(KEY_COID) : null;
		bid = json.has(KEY_BIZID) ? (String) json.get(KEY_BIZID) : null;
		pid = json.has(KEY_DEPTID) ? (String) json.get(KEY_DEPTID) : null;
		eid = json.has(KEY_USERID) ? (String) json.get(KEY_USERID) : null;
		if (json.has(KEY_EMAIL)) {
			email = (String) json.get(KEY_EMAIL);
		}

		makeTime = System.currentTimeMillis();
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Employees give U|cid|bid|pid|eid; otherwise a non-empty email is returned as-is; otherwise
	 * the result is D|cid|bid|pid| with a trailing pipe. Null IDs print as "null", e.g. an
	 * employee with no bid gives U|1|null|10|100. toString builds the same string.
	 */
	public String getValue() {
		StringBuilder buffer = new StringBuilder();
		if (StringUtils.isNotEmpty(eid)) {
			buffer.append("U");
			buffer.append("|");
			buffer.append(cid);
			buffer.append("|");
			buffer.append(bid);
			buffer.append("|");
			buffer.append(pid);
			buffer.append("|");
			buffer.append(eid);
		} else if (StringUtils.isNotEmpty(email)) {
			buffer.append(email);
		} else {
			buffer.append("D");
			buffer.append("|");
			buffer.append(cid);
			buffer.append("|");
			buffer.append(bid);
			buffer.append("|");
			buffer.append(pid);
			buffer.append("|");
		}
		return buffer.toString();
	}

	/**
	 * True only when cid is set and bid, pid and eid are all empty.
	 */
	public boolean isComInfo() {
		boolean infoCid = StringUtils.isNotEmpty(cid);
		boolean infoBid = !StringUtils.isNotEmpty(bid);
		boolean infoPid = !StringUtils.isNotEmpty(pid);
		boolean infoEid = !StringUtils.isNotEmpty(eid);

		return infoCid && infoBid && infoPid && infoEid;
	}

	/**
	 * Needs cid and bid with an empty pid; eid is not looked at.
	 */
	public boolean isBizInfo() {
		boolean infoCid = StringUtils.isNotEmpty(cid);
		boolean infoBid = StringUtils.isNotEmpty(bid);
		boolean infoPid = !StringUtils.isNotEmpty(pid);

		return infoCid && infoBid && infoPid;
	}

	/**
	 * Needs a department ID and no employee ID; cid and bid are ignored.
	 */
	public boolean isPartInfo() {
		boolean infoEid = !StringUtils.isNotEmpty(eid);
		boolean infoPid = StringUtils.isNotEmpty(pid);

		return infoEid && infoPid;
	}

	public boolean isEmployeeInfo() {
		boolean infoEid = StringUtils.isNotEmpty(eid);
		boolean infoCid = StringUtils.isNotEmpty(cid);

		return infoEid && infoCid;
	}

	/**
	 * A named email entry without an employee ID. It can also be true together with isPartInfo,
	 * because pid is not checked.
	 */
	public boolean isContactInfo() {
		boolean infoEmail = StringUtils.isNotEmpty(email);
		boolean infoName = StringUtils.isNotEmpty(name);
		boolean infoEid = !StringUtils.isNotEmpty(eid);

		return infoEmail && infoName && infoEid;
	}

	public String getCid() {
		return cid;
	}

	public String getBid() {
		return bid;
	}

	public String getPid() {
		return pid;
	}

	public String getEid() {
		return eid;
	}

	/**
	 * True only for a non-empty email that is not a part, employee or contact entry. For example,
	 * an email with an empty name and no IDs gives true, while the same email with a name counts
	 * as a contact and gives false.
	 */
	public boolean isOnlyEmail() {

		boolean ret = true;

		if (email != null && email.length() > 0) {

			if (isPartInfo() || isEmployeeInfo() || isContactInfo()) {
				ret = false;
			}
		} else {
			ret = false;
		}

		return ret;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * 설정된 사원 표시 유형에 따라 직책 또는 직급을 반환한다.
	 */
	public String getCustomDutyPosition(Context context) {
		// Any exception while reading the setting is printed and treated as no setting, which
		// yields "".
		PreferenceStore prefStore = PreferenceStore.getInstance(context);
		EmpViewType empViewType = null;
		try {
			empViewType = prefStore.getEmpViewType();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (empViewType == null) {
			return "";
		}

		// "Duty" returns the duty and "Position" returns the position, either of which may be
		// null; any other type returns "".
		if (empViewType.getType().equals("Duty")) {
			return getDuty();
		} else if (empViewType.getType().equals("Position")) {
			return getPosition();
		} else {
			return "";
		}
	}

	public String getpath_nm() {
		// Replaces every "|" for display, e.g. "HQ|Sales|Team1" becomes "HQ-Sales-Team1". The
		// setter stores the raw value.
		if (this.path_nm == null) {
			return null;
		} else {
			return this.path_nm.replace("|", "-");
		}
	}

	public void setpath_nm(String path_nm) {
		this.path_nm = path_nm;
	}

	public String getPicFileId() {
		return picFileId;
	}

	public void setPicFileId(String picFileId) {
		this.picFileId = picFileId;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * The ID keys are put unconditionally, but org.json drops a key whose value is null, so absent
	 * IDs stay absent and the JSON constructor's has() checks read them back as null. Email is
	 * written only when non-empty; duty, position and the flags are not included.
	 */
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put(KEY_NAME, name);
		json.put(KEY_COID, cid);
		json.put(KEY_BIZID, bid);
		json.put(KEY_DEPTID, pid);
		json.put(KEY_USERID, eid);
		if (StringUtils.isNotEmpty(email)) {
			json.put(KEY_EMAIL, email);
		}

		return json;
	}

	/**
	 * Raw Creator: createFromParcel delegates to the Parcel constructor and newArray returns a
	 * typed OrgSelectedPerson array.
	 */
	public static final Parcelable.Creator<OrgSelectedPerson> CREATOR = new Creator() {

		@Override
		public Object[] newArray(int size) {
			return newPersonArray(size);
		}

		@Override
		public Object createFromParcel(Parcel source) {
			return newPerson(source);
		}

		public OrgSelectedPerson newPerson(Parcel source) {
			return new OrgSelectedPerson(source);
		}

		public OrgSelectedPerson[] newPersonArray(int size) {
			return new OrgSelectedPerson[size];
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#describeContents() 기본반환값
	 */
	public int describeContents() {
		return 0;
	}

	public String toString() {
		StringBuilder buffer = new StringBuilder();
		if (StringUtils.isNotEmpty(eid)) {
			buffer.append("U");
			buffer.append("|");
			buffer.append(cid);
			buffer.append("|");
			buffer.append(bid);
			buffer.append("|");
			buffer.append(pid);
			buffer.append("|");
			buffer.append(eid);
		} else if (StringUtils.isNotEmpty(email)) {
			buffer.append(email);
		} else {
			buffer.append("D");
			buffer.append("|");
			buffer.append(cid);
			buffer.append("|");
			buffer.append(bid);
			buffer.append("|");
			buffer.append(pid);
			buffer.append("|");
		}
		return buffer.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(Parcel dest, int flag) {
		// The order here must match the Parcel constructor exactly. Booleans are written as
		// "Y"/"N" strings, and picFileId and data are not written.
		dest.writeString(name);
		dest.writeString(cid);
		dest.writeString(bid);
		dest.writeString(pid);
		dest.writeString(eid);
		dest.writeString(email);
		dest.writeString(duty);
		dest.writeString(position);
		dest.writeLong(makeTime);
		dest.writeString(isOutmail() ? "Y" : "N");
		dest.writeString(isRead() ? "Y" : "N");
		dest.writeString(getReadDate());
		dest.writeString(isSendCancelled() ? "Y" : "N");
		dest.writeString(path_nm);
	}

	/**
	 * <pre>
	 * 조직도에 선택시킨 받는사람의 이름과 직위을 반환합니다.
	 * 예)홍길동 과장
	 * </pre>
	 * 
	 */
	public static String getPersonNamePosition(Context context,
			OrgSelectedPerson person) {

		// A null context or person yields null rather than a label.
		if (context == null) {
			return null;
		}

		if (person == null) {
			return null;
		}

		String personName = person.getName();
		String dutyPosision = person.getCustomDutyPosition(context);

		// A name "Kim" with the configured position "Manager" gives "Kim Manager". An empty name
		// gives the unknown string resource, and the duty or position is then dropped.
		if (personName != null && personName.length() != 0) {
			if (dutyPosision != null && dutyPosision.length() != 0) {
				personName += " " + dutyPosision;
			}
		} else {
			personName = context.getString(R.string.unknown);
		}

		return personName;
	}

	/**
	 * <pre>
	 * 조직도에 선택시킨 받는사람들의 이름과 직위을 쉼표로 이어서 반환합니다.
	 * 예)홍길동 과장
	 * </pre>
	 * 
	 */
	public static String getPersonNamePosition(Context context,
			List<OrgSelectedPerson> nextSelectedPersonList) {

		if (context == null) {
			return null;
		}

		if (nextSelectedPersonList == null || nextSelectedPersonList.isEmpty()) {
			return null;
		}

		StringBuffer receiver = new StringBuffer();
		// A ", " separator is added before each item once anything has been written. Null entries
		// are skipped and add nothing.
		for (int i = 0; nextSelectedPersonList.size() > i; i++) {
			if (receiver.length() > 0) {
				receiver.append(", ");
			}

			OrgSelectedPerson data = nextSelectedPersonList.get(i);
			if (data != null) {
				receiver.append(OrgSelectedPerson.getPersonNamePosition(context,
						data));
			}
		}

		return receiver.toString();
	}

	public boolean isOutmail() {
		return isOutmail;
	}

	public void setOutmail(boolean isOutmail) {
		this.isOutmail = isOutmail;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public String getReadDate() {
		return readDate;
	}

	public void setReadDate(String readDate) {
		this.readDate = readDate;
	}

	public boolean isSendCancelled() {
		return isSendCancelled;
	}

	public void setSendCancelled(boolean isSendCancelled) {
		this.isSendCancelled = isSendCancelled;
	}

	/**
	 * <pre>
	 * {@link NextSOrgSelectData} 객체 반환
	 * </pre>
	 */
	public NextSOrgSelectData getNextSOrgSelectData() {
		NextSOrgSelectData nextSOrgSelectData = new NextSOrgSelectData();
		// The select kind is chosen in the order employee, part, company. Business-only and
		// contact entries leave it unset, but the IDs, name and position are copied in every case.
		if (isEmployeeInfo()) {
			nextSOrgSelectData.setTypeSelectKind(NextSOrgSelectData.TypeSelectKind.emp);
		} else if (isPartInfo()) {
			nextSOrgSelectData.setTypeSelectKind(NextSOrgSelectData.TypeSelectKind.part);
		} else if (isComInfo()) {
			nextSOrgSelectData.setTypeSelectKind(NextSOrgSelectData.TypeSelectKind.company);
		}
		nextSOrgSelectData.setCompSeq(getCid());
		nextSOrgSelectData.setBizSeq(getBid());
		nextSOrgSelectData.setDeptSeq(getPid());
		nextSOrgSelectData.setEmpSeq(getEid());
		nextSOrgSelectData.setName(getName());
		nextSOrgSelectData.setPosition(getPosition());
		return nextSOrgSelectData;
	}

}
