/*
 * Orders employees, and message receivers or chat read-time entries by the employee they hold, for
 * any Comparator-based sort. compare unwraps both objects, then walks sortOrder and returns the
 * first non-zero result among the chosen keys. Order numbers and position and duty ranks come from
 * the organisation database through OrganizeHelper. They are cached in this instance's maps and
 * never cleared, so reuse one comparator for a whole sort and make a new one to see changed data.
 */
package com.ixriren.bizbox.next.tab.utils;

import android.content.Context;
import android.database.Cursor;

import com.ixriren.bizbox.next.tab.chatting.data.ChattingReadTimeInfo;
import com.ixriren.bizbox.next.tab.message.data.MsgReceiverItem;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sorts employees (or items holding one) by a list of keys, each used when the ones before are
 * equal: list order, position and duty by their order in the organisation, department name and
 * name. Unknown values come last.
 */
public class EmployeeSortComparator implements Comparator<Object> {

	/**
	 * Key ids that compare reads from sortOrder; any other value compares as equal and moves on to
	 * the next key.
	 */
	public static final int SORT_ORDER_NUMBER = 1;
	public static final int SORT_POSITION = 2;
	public static final int SORT_DEPARTMENT = 3;
	public static final int SORT_DUTY = 4;
	public static final int SORT_NAME = 5;

	/**
	 * The default key order by place: order number first, name last.
	 */
	public static final int SORT_KEY_1 = SORT_ORDER_NUMBER;
	public static final int SORT_KEY_2 = SORT_POSITION;
	public static final int SORT_KEY_3 = SORT_DEPARTMENT;
	public static final int SORT_KEY_4 = SORT_DUTY;
	public static final int SORT_KEY_5 = SORT_NAME;

	private final Context context;
	private final Collator collator = Collator.getInstance(Locale.KOREAN);
	/**
	 * Kept as the array given, so later changes the caller makes to that array change the order.
	 */
	private int[] sortOrder = {SORT_ORDER_NUMBER, SORT_POSITION, SORT_DEPARTMENT, SORT_DUTY, SORT_NAME};

	/** company + type -> (code -> rank) */
	private final Map<String, Map<String, Integer>> ranks = new HashMap<>();
	/**
	 * Order numbers cached under "cid|pid|eid"; a null id appears as "null" in the key.
	 */
	private final Map<String, Integer> orderNumbers = new HashMap<>();

	public EmployeeSortComparator(Context context) {
		this.context = context;
	}

	public void setSortOrder(int[] sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public int compare(Object o1, Object o2) {
		EmployeeInfo e1 = toEmployee(o1);
		EmployeeInfo e2 = toEmployee(o2);
		// Anything not of the three types, or holding no employee, goes after every employee; two
		// such values are equal.
		if (e1 == null || e2 == null) {
			return e1 == e2 ? 0 : (e1 == null ? 1 : -1);
		}
		for (int key : sortOrder) {
			int result;
			switch (key) {
				case SORT_ORDER_NUMBER:
					// A lower order number sorts first.
					result = Integer.compare(orderNumber(e1), orderNumber(e2));
					break;
				case SORT_POSITION:
					// Integer.compare rather than subtraction, so the MAX_VALUE given to unknown
					// ranks cannot overflow into a wrong sign.
					result = Integer.compare(rank(e1.getCid(), "POSITION", e1.getPositionSeq()), rank(e2.getCid(), "POSITION", e2.getPositionSeq()));
					break;
				case SORT_DUTY:
					result = Integer.compare(rank(e1.getCid(), "DUTY", e1.getDutySeq()), rank(e2.getCid(), "DUTY", e2.getDutySeq()));
					break;
				case SORT_DEPARTMENT:
					result = compareText(e1.getPname(), e2.getPname());
					break;
				case SORT_NAME:
					result = compareText(e1.getEname(), e2.getEname());
					break;
				default:
					result = 0;
					break;
			}
			// The first key that tells the two apart decides; later keys only break ties.
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	private static EmployeeInfo toEmployee(Object o) {
		if (o instanceof EmployeeInfo) {
			return (EmployeeInfo) o;
		} else if (o instanceof MsgReceiverItem) {
			return ((MsgReceiverItem) o).getEmpInfo();
		} else if (o instanceof ChattingReadTimeInfo) {
			return ((ChattingReadTimeInfo) o).getEmployee();
		}
		return null;
	}

	private int compareText(String s1, String s2) {
		// Null text goes last, as unknown ranks do.
		if (s1 == null || s2 == null) {
			return s1 == s2 ? 0 : (s1 == null ? 1 : -1);
		}
		// The collator compares by Korean locale rules rather than by char code.
		return collator.compare(s1, s2);
	}

	private int orderNumber(EmployeeInfo e) {
		String key = e.getCid() + "|" + e.getPid() + "|" + e.getEid();
		Integer order = orderNumbers.get(key);
		if (order == null) {
			order = OrganizeHelper.getInstance(context).getEmployeeOrderNum(e.getCid(), e.getPid(), e.getEid());
			orderNumbers.put(key, order);
		}
		return order;
	}

	/**
	 * The place of the code in the company's positions or duties.
	 */
	private int rank(String cid, String type, String code) {
		// One rank table per company and type, built from the database on first use and kept for
		// the comparator's life.
		String key = cid + "|" + type;
		Map<String, Integer> map = ranks.get(key);
		if (map == null) {
			map = new HashMap<>();
			Cursor c = OrganizeHelper.getInstance(context).getPositionDutyCursor(cid, type);
			if (c != null) {
				try {
					int index = c.getColumnIndex("dp_seq");
					while (c.moveToNext()) {
						// The rank is the row's place in the cursor, so the database order defines
						// it: rows "10" and "20" give ranks 0 and 1, and a repeated dp_seq keeps
						// the place of its last row.
						map.put(c.getString(index), c.getPosition());
					}
				} finally {
					c.close();
				}
			}
			ranks.put(key, map);
		}
		// A null or unlisted code gets MAX_VALUE: with the ranks above, code "30" sorts after
		// both.
		Integer rank = code == null ? null : map.get(code);
		return rank == null ? Integer.MAX_VALUE : rank;
	}
}
