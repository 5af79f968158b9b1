/*
 * Holds one department as a PartInfo, together with the list of its child entries loaded through
 * OrganizeHelper, and tracks which sub-department is selected. The cursor constructor builds the
 * PartInfo and then calls loadSubDatas, which branches on the department's ptype. Employee view
 * loads only employees, while department view appends employees and then child departments to the
 * same list. The other constructors take a prebuilt list and use its size as the member count.
 * Because subDatas mixes whatever findEmployeesByPart and findPartsByParent return, callers must
 * check element types.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import android.database.Cursor;

import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * 부서 세트에 들어간 데이터
 *
 */
@Deprecated
public class PartSet {
	public static final String ID_DEPT_MEMBER = "-1";
	public static final String ID_DEPT_SEARCH_RESULT = "-2";

	/**
	 * Matched against PartInfo.getPtype in loadSubDatas.
	 */
	public static final int VIEW_EMPLOYEE = 0;
	public static final int VIEW_DEPARTMENT = 1;

	private String cId;
	private PartInfo info;
	private ArrayList<Object> subDatas;
	/**
	 * pid of the chosen child department, or null when nothing is selected.
	 */
	private String selectedSubPartId;

	public PartSet(String cId, OrganizeHelper helper, Cursor cursor) {
		if (cursor == null) {
			new NullPointerException("cursor is null");
		}

		if (cId == null) {
			new NullPointerException("cid is null");
		}

		this.cId = cId;
		this.subDatas = new ArrayList<Object>();
		this.selectedSubPartId = null;

		// info must be built before loadSubDatas, which reads its ptype and pid.
		this.info = new PartInfo(cursor, helper);

		loadSubDatas(helper);
	}

	public PartSet(String cId, String pId, String pName, int viewType, ArrayList<Object> subDatas) {

		if (cId == null) {
			new NullPointerException("cid is null");
		}

		this.cId = cId;
		// The member count is the list size, or 0 for a null list, and viewType is stored as the
		// PartInfo ptype.
		this.info = new PartInfo(cId, pId, pName, subDatas == null ? 0 : subDatas.size(), viewType);
		this.subDatas = subDatas;
		this.selectedSubPartId = null;
	}

	public PartSet(String cId, String pId, String pName, ArrayList<Object> subDatas) {
		this(cId, pId, pName, VIEW_EMPLOYEE, subDatas);
	}

	/**
	 * 하위 데이터 취득
	 */
	private void loadSubDatas(OrganizeHelper helper){
		loadSubDatas(helper, false);
	}

	/**
	 * 하위 데이터 취득
	 */
	private void loadSubDatas(OrganizeHelper helper, boolean isAdd) {

		if (helper == null || info == null) {
			return;
		}

		if (subDatas == null) {
			subDatas = new ArrayList<Object>();
		}

		// A ptype other than 0 or 1 loads nothing and leaves the list empty.
		int viewType = info.getPtype();

		switch (viewType) {

		case VIEW_EMPLOYEE:
			parsingEmployeeInfos(helper, info.getPid());
			break;

		case VIEW_DEPARTMENT:
			// Both calls pass isAdd true, so child departments are appended after the employees
			// instead of replacing them.
			parsingEmployeeInfos(helper, info.getPid(), true);
			parsingPartInfos(helper, cId, info.getPid(), true);
			break;
		}
	}

	public void parsingEmployeeInfos(OrganizeHelper helper, String pId) {
		parsingEmployeeInfos(helper, pId, false);
	}

	private void parsingEmployeeInfos(OrganizeHelper helper, String pId, boolean isAdd) {

		if (helper == null) {
			return;
		}

		if (subDatas == null) {
			subDatas = new ArrayList<Object>();
		}

		// Without isAdd the list is cleared first, so the public overloads replace the current
		// contents.
		if (!isAdd) {
			subDatas.clear();
			subDatas.trimToSize();
		}

		subDatas.addAll(helper.findEmployeesByPart(pId));
	}

	public void parsingPartInfos(OrganizeHelper helper, String cId, String pId) {
		parsingPartInfos(helper, cId, pId, false);
	}

	public void parsingPartInfos(OrganizeHelper helper, String cId, String pId, boolean isAdd) {

		if (helper == null) {
			return;
		}

		if (subDatas == null) {
			subDatas = new ArrayList<Object>();
		}

		if (!isAdd) {
			subDatas.clear();
			subDatas.trimToSize();
		}

		subDatas.addAll(helper.findPartsByParent(cId, pId));
	}

	/**
	 * 부서에 대한 정보가 있는지 여부
	 */
	public boolean isPartInfoExsit() {
		return info != null;
	}

	public String getPartId() {
		return info == null ? null : info.getPid();
	}

	public String getPartName() {
		return info == null ? null : info.getPname();
	}

	public int getSubPartDataCount() {
		return subDatas == null ? 0 : subDatas.size();
	}

	/**
	 * 보고자 하는 타입에 따라 부서 데이터 개수가 다를 수 있음.
	 */
	public int getViewGroupCount() {
		// Comes from the stored member count, not from the size of subDatas.
		return info == null ? 0 : info.getMember();
	}

	public int getPartState() {
		return info == null ? null : info.getPtype();
	}

	public String getPartParentId() {
		return info == null ? null : info.getParent();
	}

	public Iterator<Object> getSubDatasIterator() {
		return subDatas == null ? null : subDatas.iterator();
	}

	public Object getSubData(int location) {
		// Returns null for a null or empty list; otherwise location must be a valid index.
		return subDatas == null || subDatas.isEmpty() ? null : subDatas.get(location);
	}

	public boolean isSubDatas() {
		return subDatas == null || subDatas.isEmpty() ? false : true;
	}

	public String getCompanyId() {
		return cId;
	}

	public String toString() {
		return "cid : "
				+ cId
				+ "\n==부서 정보=="
				+ "\n"
				+ info.toString()
				+ "subDatas cnt : "
				+ subDatas.size()
				+ "\n";
	}

	/**
	 * 선택된 서브 부서 아이템
	 */
	public boolean selectSubPartItem(PartInfo item) {

		if (item == null) {
			return false;
		}

		boolean ret = false;

		// Selection succeeds only for a direct child. For example, in department "10", an item
		// with parent "10" and pid "11" stores "11".
		if (this.getPartId().equals(item.getParent())) {
			selectedSubPartId = item.getPid();
			ret = true;
		}

		return ret;
	}

	/**
	 * 선택된 내용을 삭제한다.
	 */
	public void selectClear() {
		selectedSubPartId = null;
	}

	/**
	 * 선택된 서브 부서 아이템이 있는지 여부
	 */
	public boolean hasSelectedSubPartItem() {
		return selectedSubPartId == null ? false : true;
	}

	/**
	 * 해당 부서 아이템이 선택된 부서 아이템인지 여부
	 */
	public boolean isSelectedSubPartItem(PartInfo item) {

		if (item == null) {
			return false;
		}

		// Matches by department ID, so a different PartInfo object with the same pid also counts
		// as selected.
		return selectedSubPartId != null && selectedSubPartId.equals(item.getPid());
	}

	public PartInfo getPartSetInfo() {
		return info;
	}
}
