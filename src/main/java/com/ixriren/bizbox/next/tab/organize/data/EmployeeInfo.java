/*
 * Represents one employee of the organization chart, built from a database cursor, a ResignInfo
 * record or a Parcel, and turns its raw column strings into display text. Resign state has two
 * sources, the work_status code and an attached ResignInfo; getResignWorkStatus,
 * getWorkStateString and getCustomName check the code first and fall back to the ResignInfo.
 * Labels combine ResignWorkStatus strings with the duty-or-position choice saved in
 * PreferenceStore. Profile data is loaded on demand through OrganizeHelper and travels with the
 * object when it is parcelled.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.setting.data.EmpViewType;

public class EmployeeInfo implements Parcelable {

	/**
	 * Column values are kept as raw strings; duty, position and their codes are turned from null
	 * into "" the first time their getters run.
	 */
	private String eid;
	private String cid;
	private String bid;
	private String pid;
	private String path;
	private String path_nm;
	private String ename;
	private String pname;
	private String duty;
	private String position;
	private String work_status;
	private String dutySeq;
	private String positionSeq;
	private String sort_key;
	private String isOrgchartYn;
	private String isMessengerYn;
	private int comp_seq;
	/**
	 * Null until setProfileInfo or loadProfileInfo supplies one; isLoadProfileInfo reports which.
	 */
	private ProfileInfo mProfile;
	/**
	 * Set only by the ResignInfo constructor or a Parcel; its presence alone makes isResignStatus
	 * true.
	 */
	private ResignInfo mResignInfo;

	public EmployeeInfo() {
	}

	/**
	 * Builds a resigned-employee entry carrying just the id, name and ResignInfo; every other
	 * column stays null, so getPid and getPath return null while the duty and position getters
	 * return "".
	 */
	public EmployeeInfo(ResignInfo ri) {
		eid = ri.getEid();
		ename = StringUtils.isEmpty(ri.getEName()) ? "" : ri.getEName();
		mResignInfo = ri;
	}

	/**
	 * 데이터 베이스에 조회된 전체 테이블의 값을 읽어서 클래스 멤버 변수에 저장하는 생성자
	 *
	 * @param c " [Cursor] : 데이터 베이스로 부터 조회된 커서 객체 "
	 */
	public EmployeeInfo(Cursor c) {
		// getColumnIndex returns -1 for a column missing from the query, so each field is read
		// only when present and otherwise stays null, letting queries with different column lists
		// share this constructor.
		int i;
		i = c.getColumnIndex("emp_seq");
		if (i >= 0)
			eid = c.getString(i);
		i = c.getColumnIndex("comp_seq");
		if (i >= 0)
			cid = c.getString(i);
		i = c.getColumnIndex("biz_seq");
		if (i >= 0)
			bid = c.getString(i);
		i = c.getColumnIndex("dept_seq");
		if (i >= 0)
			pid = c.getString(i);
		i = c.getColumnIndex("path");
		if (i >= 0)
			path = c.getString(i);
		i = c.getColumnIndex("path_name");
		if (i >= 0)
			path_nm = c.getString(i);
		i = c.getColumnIndex("emp_name");
		if (i >= 0)
			ename = c.getString(i);
		i = c.getColumnIndex("dept_name");
		if (i >= 0)
			pname = c.getString(i);
		i = c.getColumnIndex("custom_duty");
		if (i >= 0)
			duty = c.getString(i);
		i = c.getColumnIndex("custom_position");
		if (i >= 0)
			position = c.getString(i);
		i = c.getColumnIndex("work_status");
		if (i >= 0)
			work_status = c.getString(i);
		i = c.getColumnIndex("duty_code");
		if (i >= 0)
			dutySeq = c.getString(i);
		i = c.getColumnIndex("position_code");
		if (i >= 0)
			positionSeq = c.getString(i);
		i = c.getColumnIndex("orgchart_display_yn");
		if (i >= 0)
			isOrgchartYn = c.getString(i);
		i = c.getColumnIndex("messenger_display_yn");
		if (i >= 0)
			isMessengerYn = c.getString(i);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field in one method without the other shifts every later value.
	 */
	public EmployeeInfo(Parcel in) {
		eid = in.readString();
		cid = in.readString();
		bid = in.readString();
		pid = in.readString();
		path = in.readString();
		path_nm = in.readString();
		ename = in.readString();
		pname = in.readString();
		duty = in.readString();
		position = in.readString();
		work_status = in.readString();
		dutySeq = in.readString();
		positionSeq = in.readString();
		isOrgchartYn = in.readString();
		isMessengerYn = in.readString();
		// A null profile or resign record written by writeToParcel comes back as null here.
		mProfile = in.readParcelable(ProfileInfo.class.getClassLoader());
		mResignInfo = in.readParcelable(ResignInfo.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(eid);
		dest.writeString(cid);
		dest.writeString(bid);
		dest.writeString(pid);
		dest.writeString(path);
		dest.writeString(path_nm);
		dest.writeString(ename);
		dest.writeString(pname);
		dest.writeString(duty);
		dest.writeString(position);
		dest.writeString(work_status);
		dest.writeString(dutySeq);
		dest.writeString(positionSeq);
		dest.writeString(isOrgchartYn);
		dest.writeString(isMessengerYn);
		dest.writeParcelable(mProfile, 0);
		dest.writeParcelable(mResignInfo, 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 사원아이디 Get 메소드
	 *
	 * @return " [String] : 사원 아이디 "
	 */
	public String getEid() {
		return eid;
	}

	/**
	 * 회사아이디 Get 메소드
	 *
	 * @return " [String] : 회사 아이디 "
	 */
	public String getCid() {
		return cid;
	}

	/**
	 * 업무아이디 Get 메소드
	 *
	 * @return " [String] : 업무 아이디 "
	 */
	public String getBid() {
		return bid;
	}

	/**
	 * 부서아이디 Get 메소드
	 *
	 * @return " [String] : 부서 아이디 "
	 */
	public String getPid() {
		return pid;
	}

	/**
	 * 부서의 경로 Get 메소드
	 *
	 * @return " [String] : 부서 경로 "
	 */
	public String getPath() {
		return path;
	}

	/**
	 * 부서의 이름 Get 메소드
	 *
	 * @return " [String] : 부서 명 "
	 */
	public String getPname() {
		return pname;
	}

	/**
	 * 사원의 이름 Set 메소드
	 *
	 * @param ename " [String] : 사원 명 "
	 */
	public void setEname(String ename) {
		this.ename = ename;
	}

	/**
	 * 사원의 이름 Get 메소드
	 *
	 * @return " [String] : 사원 명 "
	 */
	public String getEname() {
		return ename;
	}

	/**
	 * 직위 Get 메소드
	 *
	 * @return " [String] : 직위 "
	 */
	public String getPosition() {
		// Replaces null with "" in the field itself, so after the first call toString also shows
		// "" for it.
		if (position == null) {
			position = "";
		}
		return position;
	}

	/**
	 * 직위코드 Get 메소드
	 *
	 * @return " [String] : 직위코드 "
	 */
	public String getPositionSeq() {
		if (positionSeq == null) {
			positionSeq = "";
		}
		return positionSeq;
	}

	/**
	 * 직책 Get 메소드
	 *
	 * @return " [String] : 직책 "
	 */
	public String getDuty() {
		if (duty == null) {
			duty = "";
		}
		return duty;
	}

	/**
	 * 직책코드 Get 메소드
	 *
	 * @return " [String] : 직책코드 "
	 */
	public String getDutySeq() {
		if (dutySeq == null) {
			dutySeq = "";
		}
		return dutySeq;
	}

	public String getWorkStatus() {
		return work_status;
	}

	/**
	 * 환경설정에 등록된 표시 방식(직위/직책) 정보를 가져오는 메소드
	 *
	 * @param context " [Context] : 액티비티의 컨텍스트 "
	 * @return " [String] : 설정에 해당되는 정보 (직위, 직책 중 하나) "
	 */
	public String getCustomDutyPosition(Context context) {
		// Any exception while reading the saved view type is printed and treated like having no
		// setting, which yields "".
		PreferenceStore bizboxPS = PreferenceStore.getInstance(context);
		EmpViewType empViewType = null;
		try {
			empViewType = bizboxPS.getEmpViewType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (empViewType == null) {
			return "";
		}
		// Only the exact, case-sensitive types "Duty" and "Position" pick a value; any other type
		// yields "".
		if (empViewType.getType().equals("Duty")) {
			return getDuty();
		} else if (empViewType.getType().equals("Position")) {
			return getPosition();
		} else {
			return "";
		}
	}

	/**
	 * 부서의 경로 명 Get 메소드
	 *
	 * @return " [String] : 부서 경로 명 "
	 */
	public String getPath_nm() {
		// Swaps every pipe separator for a dash, so "Head|Sales|Team1" becomes "Head-Sales-Team1";
		// null or "" is returned unchanged.
		if (!StringUtils.isEmpty(path_nm))
			return path_nm.replace("|", "-");
		return path_nm;
	}

	/**
	 * 부서의 경로 명 원본 Get 메소드
	 *
	 * @return " [String] : 경로명 "
	 */
	public String getPath_nm_info() {
		return path_nm;
	}

	public void setProfileInfo(ProfileInfo mPofileInfo) {
		mProfile = mPofileInfo;
	}

	public ProfileInfo getProfileInfo() {
		return mProfile;
	}

	public boolean isLoadProfileInfo() {
		return mProfile != null;
	}

	/**
	 * Does nothing for a resigned employee, leaving mProfile as it was; otherwise looks the
	 * profile up by department id and employee id, so pid and eid should be set.
	 */
	public void loadProfileInfo(Context context) {
		if (isResignStatus())
			return;

		mProfile = OrganizeHelper.getInstance(context).findProfile(pid, eid);
	}

	public boolean isResignStatus() {
		// True when ResignWorkStatus treats the work_status code as a resign code, or when any
		// ResignInfo is attached, whatever that record's own status.
		return ResignWorkStatus.isResignStatus(work_status) || mResignInfo != null;
	}

	/**
	 * These three read the attached ResignInfo and return "" when none is attached, even if
	 * work_status alone marks a resignation.
	 */
	public String getResignPathName() {
		if (mResignInfo == null)
			return "";
		return mResignInfo.getPath_name();
	}

	public String getJoinDay() {
		if (mResignInfo == null)
			return "";
		return mResignInfo.getJoin_day();
	}

	public String getResignDay() {
		if (mResignInfo == null)
			return "";
		return mResignInfo.getResign_day();
	}

	public String getWorkStateString(final Context context) {
		String workStateString = "";
		// The work_status code takes precedence over the attached ResignInfo; when neither marks a
		// resignation the result is "".
		if (ResignWorkStatus.isResignStatus(work_status)) {
			workStateString = context.getString(ResignWorkStatus.getStringId(work_status, R.string.resign_001));
		} else if (mResignInfo != null) {
			workStateString = context.getString(ResignWorkStatus.getStringId(mResignInfo.getWorkStatus(), R.string.resign_001));
		}

		return workStateString;

	}

	/**
	 * An unmatched resign code still maps to RESIGN rather than null, and an employee with no
	 * resign source is WORK.
	 */
	public ResignWorkStatus getResignWorkStatus() {
		ResignWorkStatus workStatus;
		if (ResignWorkStatus.isResignStatus(work_status)) {
			workStatus = ResignWorkStatus.getResignWorkStatus(work_status);
			if (workStatus == null)
				workStatus = ResignWorkStatus.RESIGN;
		} else if (mResignInfo != null) {
			workStatus = ResignWorkStatus.getResignWorkStatus(mResignInfo.getWorkStatus());
			if (workStatus == null)
				workStatus = ResignWorkStatus.RESIGN;
		} else {
			workStatus = ResignWorkStatus.WORK;
		}

		return workStatus;
	}

	/**
	 * Example: a resigned entry named X whose status is labelled S gives "(S)X", followed by a
	 * space and the duty or position only when dutyPossition is true and the status is not RESIGN.
	 * An active employee named X gives "X" or "X " plus duty or position, and an empty name gives
	 * the unknown string without any suffix.
	 */
	public String getCustomName(final Context context, boolean dutyPossition) {

		String customName;
		if (ResignWorkStatus.isResignStatus(work_status)) {

			// work_status is a resign code in this branch, so getResignWorkStatus resolves the
			// status from that same code.
			final ResignWorkStatus statusWork = getResignWorkStatus();

			final String status = context.getString(ResignWorkStatus.getStringId(statusWork, R.string.resign_001));

			customName = "(" + status + ")" + ename;
			if (StringUtils.isNotEmpty(customName) && (statusWork != ResignWorkStatus.RESIGN) && dutyPossition) {
				customName += " " + getCustomDutyPosition(context);
			}
		} else if (mResignInfo != null) {

			final ResignWorkStatus statusWork = getResignWorkStatus();

			final String status = context.getString(ResignWorkStatus.getStringId(statusWork, R.string.resign_001));

			customName = "(" + status + ")" + mResignInfo.getEName();
			if (StringUtils.isNotEmpty(customName) && (statusWork != ResignWorkStatus.RESIGN) && dutyPossition) {
				customName += " " + getCustomDutyPosition(context);
			}
		} else {
			if ((StringUtils.isNotEmpty(ename))) {
				customName = ename;
				if (dutyPossition) {
					// When no view type is set getCustomDutyPosition returns "", so the label ends
					// in a space, for example "X ".
					customName += " " + getCustomDutyPosition(context);
				}
			} else {
				customName = context.getString(R.string.unknown);
			}
		}
		return customName;
	}

	public boolean isOrgchartYn() {
		// Only exactly "Y" is true; null, "" and any other value, including lowercase "y", are
		// false.
		return StringUtils.isNotEmpty(isOrgchartYn) && isOrgchartYn.equals("Y");
	}

	public void setOrgchartYn(String isOrgchartYn) {
		this.isOrgchartYn = isOrgchartYn;
	}

	public boolean isMessengerYn() {
		return StringUtils.isNotEmpty(isMessengerYn) && isMessengerYn.equals("Y");
	}

	public void setMessengerYn(String isMessengerYn) {
		this.isMessengerYn = isMessengerYn;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// Lists the cursor fields and resign record for logging; the profile, comp_seq and
		// sort_key are not included.
		sb.append("=================================\n" + "- eid : ");
		sb.append(eid);
		sb.append("\n- cid : ");
		sb.append(cid);
		sb.append("\n- bid : ");
		sb.append(bid);
		sb.append("\n- pid : ");
		sb.append(pid);
		sb.append("\n- path : ");
		sb.append(path);
		sb.append("\n- path_nm : ");
		sb.append(path_nm);
		sb.append("\n- ename : ");
		sb.append(ename);
		sb.append("\n- pname : ");
		sb.append(pname);
		sb.append("\n- duty : ");
		sb.append(duty);
		sb.append("\n- position : ");
		sb.append(position);
		sb.append("\n- dutySeq : ");
		sb.append(dutySeq);
		sb.append("\n- positionSeq : ");
		sb.append(positionSeq);
		sb.append("\n- work_status : ");
		sb.append(work_status);
		sb.append("\n- mResignInfo : ");
		sb.append(mResignInfo);
		sb.append("\n- isOrgchartYn : ");
		sb.append(isOrgchartYn);
		sb.append("\n- isMessengerYn : ");
		sb.append(isMessengerYn);
		sb.append("\n=================================\n");
		return sb.toString();
	}

	/**
	 * Parcelable 구현 (Parcelable 로 전달시 클래스 멤버 변수에 값 전달을 위해)
	 **/
	public static final Creator<EmployeeInfo> CREATOR = new Creator<EmployeeInfo>() {
		// Lets Android rebuild the object through the Parcel constructor.
		@Override
		public EmployeeInfo createFromParcel(Parcel in) {
			return new EmployeeInfo(in);
		}

		@Override
		public EmployeeInfo[] newArray(int size) {
			return new EmployeeInfo[size];
		}
	};
}
