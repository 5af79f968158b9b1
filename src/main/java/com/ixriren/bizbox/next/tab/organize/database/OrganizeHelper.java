/*
 * Reads the encrypted organisation database as one shared instance, building each SELECT from
 * small pieces that add language, display-mode, path and ordering conditions only when the table
 * has the column. The database is opened lazily by the first query and closed or deleted
 * explicitly. Closing clears the cached column sets and the company list, which belong to one
 * file. Row cursors are turned into EmployeeInfo, PartInfo, BizInfo, CompInfo and ResignInfo
 * objects, or returned open for the caller to close. The static list mode and language code are
 * shared by every caller and apply to each later query.
 */
package com.ixriren.bizbox.next.tab.organize.database;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.organize.data.BizInfo;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.NameSet;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.data.RecentContactSet;
import com.ixriren.bizbox.next.tab.organize.data.ResignInfo;
import com.ixriren.bizbox.next.tab.utils.SqlCipherHelper;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.security.MessageDigest;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The local organisation database: the organisation chart file that OrgChartDbManager downloads
 * and encrypts, read through SQLCipher.
 * <p>
 * Tables and columns read here:
 * <ul>
 * <li>t_co_comp: comp_seq, comp_name [, order_num]</li>
 * <li>t_co_biz: comp_seq, biz_seq, biz_name, display_yn [, order_num]</li>
 * <li>t_co_dept: comp_seq, biz_seq, dept_seq, parent_dept_seq (empty for a top department),
 * dept_name, ptype, path ("top dept|...|dept", from the company's root department, its one top
 * department, down to the department itself, as OrganizePartFragment.expandPath walks it, e.g.
 * "1000|1100|1110"), path_name,
 * member [, member_orgchart, member_orgchart_display, member_messenger_display,
 * member_ea_display, order_num]</li>
 * <li>t_co_emp (one row per employee and department): comp_seq, biz_seq, dept_seq, emp_seq,
 * emp_name, dept_name, path and path_name (the department's), custom_duty, custom_position,
 * duty_code, position_code, work_status, email_addr, email_domain, login_id, pic_file_id, tel,
 * phone, fax, address, detail_address, char_biz, entrance, birthday, private_yn [, main_dept_yn,
 * orgchart_display_yn, messenger_display_yn, ea_display_yn, order_num]</li>
 * <li>t_co_emp_resign: emp_seq, emp_name, work_status [, dept_seq, dept_name, path_name,
 * join_day, resign_day]</li>
 * <li>t_co_dp (positions and duties): comp_seq, dp_type ("POSITION" or "DUTY"), dp_seq,
 * dp_name [, order_num]</li>
 * </ul>
 * A table with a lang_code column holds a row per language; the current language code is used
 * then. Optional columns are used only where the table has them. Every value goes into the SQL as
 * a parameter.
 */
public class OrganizeHelper {

	private static final String TAG = "OrganizeHelper";

	/** Which employees a list shows: each mode has its own display flag. */
	public enum ListMode {
		/**
		 * NORMARL and EMAIL both filter on orgchart_display_yn, and MESSENGER on
		 * messenger_display_yn. SIGN_RECEIVE filters on ea_display_yn when the table has it (see
		 * modeClause).
		 */
		NORMARL, MESSENGER, EMAIL, SIGN_RECEIVE
	}

	/** Language of the rows read when the tables hold several languages. */
	public static final String DEFAULT_LANG = "kr";

	private static final String DB_NAME = "organize.db";

	private static final String T_COMP = "t_co_comp";
	private static final String T_BIZ = "t_co_biz";
	private static final String T_DEPT = "t_co_dept";
	private static final String T_EMP = "t_co_emp";
	private static final String T_RESIGN = "t_co_emp_resign";
	private static final String T_DP = "t_co_dp";

	/** Language code of the session, used for the rows of tables holding several languages. */
	public static String langCode = DEFAULT_LANG;

	/**
	 * Shared by all callers: getInstance(context, mode) and setMode overwrite it, and the query
	 * methods without a mode argument read it at call time.
	 */
	private static ListMode mode = ListMode.NORMARL;

	private static OrganizeHelper instance;

	private final Context context;
	/**
	 * Null until openDatabase succeeds and again after closeDatabase; read through db() so that a
	 * query opens it on demand.
	 */
	private SQLiteDatabase database;
	private final Map<String, Set<String>> columnCache = new HashMap<>();
	/**
	 * Company list from getCompanies; null or empty means it is read again on the next call.
	 */
	private List<CompInfo> companyCache;

	private OrganizeHelper(Context context) {
		// The singleton outlives any screen, so it keeps the application context when there is one
		// rather than the caller's activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized OrganizeHelper getInstance(Context context) {
		// The context of the first call is kept; contexts passed in later calls are ignored.
		if (instance == null) {
			instance = new OrganizeHelper(context);
		}
		return instance;
	}

	/**
	 * The helper, switched to the given list mode (a null mode leaves the mode as it is).
	 */
	public static OrganizeHelper getInstance(Context context, ListMode listMode) {
		OrganizeHelper helper = getInstance(context);
		if (listMode != null) {
			// Changes the static mode for every user of the singleton, not only for this caller.
			mode = listMode;
		}
		return helper;
	}

	public static OrganizeHelper getDefaultInstance(Context context) {
		return getInstance(context, getDefaultMode());
	}

	public static ListMode getMode() {
		return mode;
	}

	public static ListMode getDefaultMode() {
		return ListMode.NORMARL;
	}

	public void setMode(ListMode listMode) {
		if (listMode != null) {
			mode = listMode;
		}
	}

	public static String getLanguageCode() {
		return langCode;
	}

	public static void setLanguageCode(String languageCode) {
		if (languageCode != null && languageCode.length() > 0) {
			langCode = languageCode;
		}
	}

	// ===========================================================================================
	// Database file
	// ===========================================================================================

	public File getDbFile() {
		return new File(BizboxNextApplication.getAppDataPath(context, BizboxNextApplication.PATH_TYPE_DATABASE), DB_NAME);
	}

	public boolean isDbFileReady() {
		File file = getDbFile();
		// An empty file counts as absent, so openDatabase does nothing until a non-empty file is
		// in place.
		return file.isFile() && file.length() > 0;
	}

	/**
	 * The key the database file is encrypted with: a hash of the app and the device id.
	 */
	public String getDbKey() {
		// The key depends only on the package name and the device's ANDROID_ID, so the same app on
		// the same device derives the same key on every run.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String seed = context.getPackageName() + ":" + androidId;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			StringBuilder sb = new StringBuilder();
			// Each of the 32 SHA-256 bytes becomes two lower-case hex digits, giving a
			// 64-character key; for example, byte 0x0a appends "0a".
			for (byte b : digest.digest(seed.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return seed;
		}
	}

	public synchronized void openDatabase() {
		// Already open, or no usable file: nothing to do, and database stays null so that callers
		// see no data.
		if (database != null || !isDbFileReady()) {
			return;
		}
		database = SqlCipherHelper.openOrEncryptDb(getDbFile(), getDbKey());
		// Column sets and companies came from whatever file was open before, so they are dropped
		// for the new one.
		columnCache.clear();
		companyCache = null;
	}

	public synchronized boolean isDatabaseOpen() {
		return database != null;
	}

	public synchronized void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
		columnCache.clear();
		companyCache = null;
	}

	/**
	 * Closes and deletes the database file (on logout or when another user logs in).
	 */
	public synchronized void deleteDatabase() {
		// Closes first so that the file is not deleted while the handle is open; a failed delete
		// is only logged.
		closeDatabase();
		File file = getDbFile();
		if (file.exists() && !file.delete()) {
			AppLog.debug(TAG, "deleteDatabase() could not delete " + file.getAbsolutePath());
		}
	}

	private synchronized SQLiteDatabase db() {
		// Opens lazily. It is still null afterwards when the file is missing or empty, which every
		// caller treats as no rows.
		if (database == null) {
			openDatabase();
		}
		return database;
	}

	private Cursor query(String sql, List<String> args) {
		SQLiteDatabase db = db();
		// Returns null instead of throwing when there is no database or the SQL fails. Callers
		// turn null into an empty list, null or zero.
		if (db == null) {
			return null;
		}
		try {
			// The argument list must follow the order of the ? marks in sql; each builder below
			// appends to args at the moment it appends its clause.
			return db.rawQuery(sql, args.toArray(new String[args.size()]));
		} catch (Exception e) {
			AppLog.debug(TAG, "query failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Whether the table has the column.
	 */
	public synchronized boolean hasColumn(String table, String column) {
		// Reads the table's columns once and answers later calls from the cache.
		Set<String> columns = columnCache.get(table);
		if (columns == null) {
			columns = new HashSet<>();
			SQLiteDatabase db = db();
			// Without a database nothing is cached, so the first call after the file appears reads
			// the columns.
			if (db != null) {
				Cursor c = null;
				try {
					c = db.rawQuery("PRAGMA table_info(" + table + ")", new String[0]);
					int nameIndex = c.getColumnIndex("name");
					while (c.moveToNext()) {
						columns.add(c.getString(nameIndex));
					}
				} catch (Exception e) {
					AppLog.debug(TAG, "hasColumn() " + e.getMessage());
				} finally {
					if (c != null) {
						c.close();
					}
				}
				columnCache.put(table, columns);
			}
		}
		return columns.contains(column);
	}

	// ===========================================================================================
	// SQL pieces
	// ===========================================================================================

	/** " AND t.lang_code = ?" when the table holds several languages */
	private String langClause(String table, String alias, String lang, List<String> args) {
		// Tables without lang_code hold one language, so no condition and no argument are added.
		if (!hasColumn(table, "lang_code")) {
			return "";
		}
		// The argument is added now, so the caller must append this clause to the SQL at the point
		// matching where the argument lands in args. A null lang means the session's langCode.
		args.add(lang == null ? langCode : lang);
		return " AND " + alias + ".lang_code = ?";
	}

	/** the display flag of employees in the current mode, when the table has it */
	private String modeClause(ListMode listMode) {
		String column;
		// MESSENGER without messenger_display_yn gives no filter at all; it does not fall back to
		// orgchart_display_yn.
		if (listMode == ListMode.MESSENGER) {
			column = "messenger_display_yn";
		} else if (listMode == ListMode.SIGN_RECEIVE && hasColumn(T_EMP, "ea_display_yn")) {
			column = "ea_display_yn";
		} else {
			column = "orgchart_display_yn";
		}
		if (!hasColumn(T_EMP, column)) {
			return "";
		}
		// A NULL flag counts as 'Y', so only rows marked otherwise are hidden. No argument is
		// added, so this clause may sit anywhere among the others.
		return " AND IFNULL(e." + column + ", 'Y') = 'Y'";
	}

	private String inClause(String column, String[] values, List<String> args) {
		// Example: column e.emp_seq and values {"7", "9"} give "e.emp_seq IN (?,?)" and append 7
		// and 9 to args in that order.
		StringBuilder sb = new StringBuilder(column).append(" IN (");
		for (int i = 0; i < values.length; i++) {
			sb.append(i == 0 ? "?" : ",?");
			args.add(values[i]);
		}
		return sb.append(")").toString();
	}

	/** main department rows first, then the list order */
	private String empOrder() {
		StringBuilder sb = new StringBuilder(" ORDER BY ");
		if (hasColumn(T_EMP, "main_dept_yn")) {
			// Putting main department rows first lets readEmployees, when distinct is set, keep
			// each employee's main department row.
			sb.append("CASE WHEN e.main_dept_yn = 'Y' THEN 0 ELSE 1 END, ");
		}
		if (hasColumn(T_EMP, "order_num")) {
			sb.append("e.order_num, ");
		}
		// The name is the final tie-breaker, so the order is the same on every read.
		return sb.append("e.emp_name").toString();
	}

	private String order(String table, String alias, String nameColumn) {
		// Example: a table with order_num gives " ORDER BY d.order_num, d.dept_name"; without that
		// column it gives just " ORDER BY d.dept_name".
		return " ORDER BY " + (hasColumn(table, "order_num") ? alias + ".order_num, " : "") + alias + "." + nameColumn;
	}

	/** rows under a department path: the department itself and every one below it */
	private String underPath(String alias, String path, boolean includeSelf, List<String> args) {
		// The "|" after the path keeps siblings with a longer id out: "1000|1100|%" matches
		// "1000|1100|1110" but not "1000|11000".
		args.add(escapeLike(path) + "|%");
		if (!includeSelf) {
			return " AND " + alias + ".path LIKE ? ESCAPE '\\'";
		}
		// The equality argument is added after the LIKE argument, matching the order of the two ?
		// marks below.
		args.add(path);
		return " AND (" + alias + ".path LIKE ? ESCAPE '\\' OR " + alias + ".path = ?)";
	}

	private static String escapeLike(String value) {
		// Backslashes are doubled first, so the backslashes added before % and _ are not doubled
		// again. For example, a_b% becomes a\_b\%, which LIKE with ESCAPE '\' reads literally.
		return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	// ===========================================================================================
	// Employees
	// ===========================================================================================

	private Cursor queryEmployeeRows(String where, List<String> whereArgs, ListMode listMode, String lang) {
		List<String> args = new ArrayList<>();
		// The language argument is bound before whereArgs because langClause precedes where in the
		// SQL; modeClause and empOrder bind nothing.
		String sql = "SELECT e.* FROM " + T_EMP + " e WHERE 1 = 1" + langClause(T_EMP, "e", lang, args) + modeClause(listMode) + where + empOrder();
		args.addAll(whereArgs);
		return query(sql, args);
	}

	/**
	 * Always closes the cursor and returns an empty list for a null cursor. With distinct, the
	 * first row per emp_seq wins; under empOrder that is the main department row.
	 */
	private ArrayList<EmployeeInfo> readEmployees(Cursor c, boolean distinct) {
		ArrayList<EmployeeInfo> list = new ArrayList<>();
		if (c == null) {
			return list;
		}
		Set<String> seen = new HashSet<>();
		try {
			while (c.moveToNext()) {
				EmployeeInfo info = new EmployeeInfo(c);
				// The duplicate check runs before ProfileInfo is built, so a skipped row costs
				// only one EmployeeInfo.
				if (distinct && !seen.add(info.getEid())) {
					continue;
				}
				// The profile and the employee are read from the same cursor row.
				info.setProfileInfo(new ProfileInfo(c));
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private EmployeeInfo firstEmployee(String where, List<String> args, String lang) {
		// Uses the static mode, so an employee hidden in the current list mode is not found.
		ArrayList<EmployeeInfo> list = readEmployees(queryEmployeeRows(where, args, mode, lang), true);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * An employee (in the main department first), in any company.
	 */
	public EmployeeInfo getEmployee(String eid) {
		return getEmployee(null, null, eid);
	}

	/**
	 * An employee; a resigned one is found among the resigned when includeResigned is set.
	 */
	public EmployeeInfo getEmployee(String eid, boolean includeResigned) {
		return getEmployee(null, null, eid, includeResigned);
	}

	public EmployeeInfo getEmployee(String cid, String eid) {
		return getEmployee(cid, null, eid);
	}

	public EmployeeInfo getEmployee(String cid, String eid, boolean includeResigned) {
		return getEmployee(cid, null, eid, includeResigned);
	}

	/**
	 * The employee in the department (or, without one, in the company's main department first).
	 * A null company or department is not a condition.
	 */
	public EmployeeInfo getEmployee(String cid, String pid, String eid) {
		return getEmployee(cid, pid, eid, (String) null);
	}

	public EmployeeInfo getEmployee(String cid, String pid, String eid, boolean includeResigned) {
		EmployeeInfo info = getEmployee(cid, pid, eid);
		// Resigned employees are looked up only after the active tables give nothing, so an active
		// row always takes precedence.
		if (info == null && includeResigned) {
			ResignInfo resign = getResignInfo(eid);
			if (resign != null) {
				info = new EmployeeInfo(resign);
			}
		}
		return info;
	}

	/**
	 * The employee as stored in the given language.
	 */
	public EmployeeInfo getEmployee(String cid, String pid, String eid, String lang) {
		// No id gives null without a query; a null company or department adds no condition.
		if (eid == null) {
			return null;
		}
		List<String> args = new ArrayList<>();
		StringBuilder where = new StringBuilder(" AND e.emp_seq = ?");
		args.add(eid);
		if (cid != null) {
			where.append(" AND e.comp_seq = ?");
			args.add(cid);
		}
		if (pid != null) {
			where.append(" AND e.dept_seq = ?");
			args.add(pid);
		}
		return firstEmployee(where.toString(), args, lang);
	}

	public EmployeeInfo getEmployeeByEid(String eid) {
		return getEmployee(eid);
	}

	public EmployeeInfo getEmployeeBySeq(String eid) {
		return getEmployee(eid);
	}

	public EmployeeInfo getEmployeeInfo(String eid) {
		return getEmployee(eid);
	}

	public EmployeeInfo findEmployeeBySeq(String eid) {
		return getEmployee(eid);
	}

	public EmployeeInfo findEmployee(String eid) {
		return getEmployee(eid);
	}

	public EmployeeInfo findEmployee(String cid, String pid, String eid) {
		return getEmployee(cid, pid, eid);
	}

	/**
	 * The employees, each once (main department first), in the order of the ids.
	 */
	public ArrayList<EmployeeInfo> findEmployees(String[] eids) {
		return findEmployees(eids, false);
	}

	public ArrayList<EmployeeInfo> findEmployees(String[] eids, boolean includeResigned) {
		ArrayList<EmployeeInfo> result = new ArrayList<>();
		if (eids == null || eids.length == 0) {
			return result;
		}
		List<String> args = new ArrayList<>();
		Map<String, EmployeeInfo> found = new HashMap<>();
		// One IN query covers all ids. The map keeps one EmployeeInfo per id, the main department
		// row, since distinct is set.
		for (EmployeeInfo info : readEmployees(queryEmployeeRows(" AND " + inClause("e.emp_seq", eids, args), args, mode, null), true)) {
			found.put(info.getEid(), info);
		}
		// Walking the caller's array restores its order; ids that are not found, or are resigned
		// when that was not asked for, are left out.
		for (String eid : eids) {
			EmployeeInfo info = found.get(eid);
			if (info == null && includeResigned && eid != null) {
				// Resigned employees are read with one query per id.
				ResignInfo resign = getResignInfo(eid);
				if (resign != null) {
					info = new EmployeeInfo(resign);
				}
			}
			// A repeated id finds the same object already in the result, so it appears once; for
			// example, {"7","9","7"} yields two entries.
			if (info != null && !result.contains(info)) {
				result.add(info);
			}
		}
		return result;
	}

	public ArrayList<EmployeeInfo> getEmployees(String[] eids, boolean includeResigned) {
		return findEmployees(eids, includeResigned);
	}

	public ArrayList<EmployeeInfo> findEmployeesByIds(String[] eids) {
		return findEmployees(eids);
	}

	/**
	 * The employees of the companies named exactly so.
	 */
	public ArrayList<EmployeeInfo> findEmployees(String[] cids, String name) {
		if (cids == null || cids.length == 0 || name == null) {
			return new ArrayList<>();
		}
		List<String> args = new ArrayList<>();
		// Matches the whole name exactly, and each employee is returned once.
		String where = " AND " + inClause("e.comp_seq", cids, args) + " AND e.emp_name = ?";
		args.add(name);
		return readEmployees(queryEmployeeRows(where, args, mode, null), true);
	}

	/**
	 * The employees of a department.
	 */
	public ArrayList<EmployeeInfo> getEmployees(String cid, String pid) {
		List<String> args = new ArrayList<>();
		StringBuilder where = new StringBuilder(" AND e.dept_seq = ?");
		args.add(pid);
		if (cid != null) {
			where.append(" AND e.comp_seq = ?");
			args.add(cid);
		}
		// Returns every row of the department, without removing duplicates.
		return readEmployees(queryEmployeeRows(where.toString(), args, mode, null), false);
	}

	public ArrayList<EmployeeInfo> findEmployeesByPart(String pid) {
		return getEmployees(null, pid);
	}

	/**
	 * The employee with the mail address (addr@domain, case ignored).
	 */
	public EmployeeInfo findEmployeeByEmail(String email, ListMode listMode) {
		// Needs an '@' after at least one character: null, "@x" or a string without '@' give null.
		if (email == null || email.indexOf('@') <= 0) {
			return null;
		}
		// Splits at the first '@'; the domain keeps any later '@'.
		int at = email.indexOf('@');
		List<String> args = new ArrayList<>();
		String where = " AND LOWER(e.email_addr) = LOWER(?) AND LOWER(e.email_domain) = LOWER(?)";
		args.add(email.substring(0, at));
		args.add(email.substring(at + 1));
		// Filtered by the given list mode, not the static one.
		ArrayList<EmployeeInfo> list = readEmployees(queryEmployeeRows(where, args, listMode, null), true);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The employees the selection stands for, by id: a company, business or department gives
	 * every employee under it.
	 */
	public HashMap<String, EmployeeInfo> loadEmployees(List<OrgSelectedPerson> persons) {
		return loadEmployees(persons, null);
	}

	/**
	 * The same, without the excluded employee.
	 */
	public HashMap<String, EmployeeInfo> loadEmployees(List<OrgSelectedPerson> persons, String excludeEid) {
		// LinkedHashMap keeps employees in the order the selections first yield them.
		HashMap<String, EmployeeInfo> result = new LinkedHashMap<>();
		if (persons == null) {
			return result;
		}
		for (OrgSelectedPerson person : persons) {
			if (person == null) {
				continue;
			}
			List<EmployeeInfo> list = new ArrayList<>();
			if (person.isEmployeeInfo()) {
				// Tries the exact company, department and employee first, then the employee in any
				// department.
				EmployeeInfo info = getEmployee(person.getCid(), person.getPid(), person.getEid());
				if (info == null) {
					info = getEmployee(person.getEid());
				}
				if (info != null) {
					list.add(info);
				}
			} else if (person.isPartInfo()) {
				// A department stands for itself and every department below it, within its own
				// company.
				PartInfo part = findPartById(person.getPid());
				if (part != null && part.getPath() != null) {
					list = getEmployeeList(new String[]{part.getCid()}, part.getPath());
				}
			} else if (person.isBizInfo() || person.isComInfo()) {
				// A business narrows the query to biz_seq; a company passes no business and takes
				// every employee of the company.
				Cursor c = queryEmployees(new String[]{person.getCid()}, person.isBizInfo() ? person.getBid() : null, null, mode);
				list = readEmployees(c, false);
			}
			for (EmployeeInfo info : list) {
				// Skips rows without an id, the excluded employee and ids already taken, so the
				// first selection that yields an employee decides which row is kept.
				if (info.getEid() == null || info.getEid().equals(excludeEid) || result.containsKey(info.getEid())) {
					continue;
				}
				result.put(info.getEid(), info);
			}
		}
		return result;
	}

	/**
	 * Employee rows of the companies, narrowed to a business or a department (and those below it)
	 * when given.
	 */
	public Cursor queryEmployees(String[] cids, String bid, String pid, ListMode listMode) {
		// The returned cursor is open and the caller must close it. Arguments are appended in the
		// order their clauses are added to where.
		List<String> args = new ArrayList<>();
		StringBuilder where = new StringBuilder();
		if (cids != null && cids.length > 0) {
			where.append(" AND ").append(inClause("e.comp_seq", cids, args));
		}
		if (bid != null) {
			where.append(" AND e.biz_seq = ?");
			args.add(bid);
		}
		if (pid != null) {
			PartInfo part = findPartById(pid);
			// With a known path, the department and every one below it match; without one, only
			// rows with that exact dept_seq match.
			if (part != null && part.getPath() != null) {
				where.append(underPath("e", part.getPath(), true, args));
			} else {
				where.append(" AND e.dept_seq = ?");
				args.add(pid);
			}
		}
		return queryEmployeeRows(where.toString(), args, listMode, null);
	}

	/**
	 * The rows of the employees in their main department.
	 */
	public Cursor queryCompInfoDefault(String[] eids) {
		if (eids == null || eids.length == 0) {
			// Returns null, not an empty cursor, when there are no ids; callers must check for it.
			return null;
		}
		List<String> args = new ArrayList<>();
		String where = " AND " + inClause("e.emp_seq", eids, args);
		// A NULL flag counts as the main department, so a row without the flag is still returned.
		if (hasColumn(T_EMP, "main_dept_yn")) {
			where += " AND IFNULL(e.main_dept_yn, 'Y') = 'Y'";
		}
		return queryEmployeeRows(where, args, mode, null);
	}

	/**
	 * The rows of an employee in the default language.
	 */
	public Cursor queryWithDefaultLang(String cid, String pid, String eid) {
		List<String> args = new ArrayList<>();
		StringBuilder where = new StringBuilder(" AND e.emp_seq = ?");
		args.add(eid);
		if (cid != null) {
			where.append(" AND e.comp_seq = ?");
			args.add(cid);
		}
		if (pid != null) {
			where.append(" AND e.dept_seq = ?");
			args.add(pid);
		}
		// Forces DEFAULT_LANG instead of the session's langCode; this only makes a difference in
		// tables with lang_code.
		return queryEmployeeRows(where.toString(), args, mode, DEFAULT_LANG);
	}

	/**
	 * Employee rows of the companies whose name contains the keyword.
	 */
	public Cursor queryDownward(String[] cids, String keyword) {
		List<String> args = new ArrayList<>();
		StringBuilder where = new StringBuilder();
		if (cids != null && cids.length > 0) {
			where.append(" AND ").append(inClause("e.comp_seq", cids, args));
		}
		where.append(" AND e.emp_name LIKE ? ESCAPE '\\'");
		// Matches employee names containing the keyword; a null keyword becomes "%%", which
		// matches every non-null name.
		args.add("%" + escapeLike(keyword == null ? "" : keyword) + "%");
		return queryEmployeeRows(where.toString(), args, mode, null);
	}

	/**
	 * The employees of the department with the path and of every department below it.
	 */
	public ArrayList<EmployeeInfo> getEmployeeList(String[] cids, String path) {
		List<String> args = new ArrayList<>();
		StringBuilder where = new StringBuilder();
		if (cids != null && cids.length > 0) {
			where.append(" AND ").append(inClause("e.comp_seq", cids, args));
		}
		where.append(underPath("e", path == null ? "" : path, true, args));
		// Covers the department itself and those below it; an employee in several such departments
		// appears once per row.
		return readEmployees(queryEmployeeRows(where.toString(), args, mode, null), false);
	}

	/**
	 * How many employees the department with the path and those below it have.
	 */
	public int countEmployees(String cid, String path) {
		List<String> args = new ArrayList<>();
		// Counts rows with the same language and mode filters the lists use, so an employee listed
		// in two departments under the path counts twice.
		StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM " + T_EMP + " e WHERE 1 = 1");
		sql.append(langClause(T_EMP, "e", null, args)).append(modeClause(mode));
		if (cid != null) {
			sql.append(" AND e.comp_seq = ?");
			args.add(cid);
		}
		sql.append(underPath("e", path == null ? "" : path, true, args));
		Cursor c = query(sql.toString(), args);
		if (c == null) {
			return 0;
		}
		try {
			// No row, no database or a failed query all give 0.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * The company's employees (each once) sorted by name and grouped by the initial of the name.
	 */
	public ArrayList<NameSet<EmployeeInfo>> groupEmployeesByInitial(String cid) {
		return groupEmployeesByInitial(cid, null);
	}

	/**
	 * The same, only employees whose name contains the filter.
	 */
	public ArrayList<NameSet<EmployeeInfo>> groupEmployeesByInitial(String cid, String filter) {
		List<String> args = new ArrayList<>();
		StringBuilder where = new StringBuilder();
		if (cid != null) {
			where.append(" AND e.comp_seq = ?");
			args.add(cid);
		}
		if (filter != null && filter.length() > 0) {
			where.append(" AND e.emp_name LIKE ? ESCAPE '\\'");
			args.add("%" + escapeLike(filter) + "%");
		}
		// Distinct, so each employee appears once, under their main department row.
		ArrayList<EmployeeInfo> employees = readEmployees(queryEmployeeRows(where.toString(), args, mode, null), true);
		return groupByInitial(employees);
	}

	/**
	 * Groups employees by the initial of their name: Hangul initial consonants first (ㄱ to ㅎ),
	 * then Latin letters, then "#" for any other start. Names are sorted within each group.
	 */
	public static ArrayList<NameSet<EmployeeInfo>> groupByInitial(List<EmployeeInfo> employees) {
		// The Korean collator orders full names within one initial.
		final Collator collator = Collator.getInstance(Locale.KOREAN);
		// Sorts a copy, so the caller's list keeps its order.
		List<EmployeeInfo> sorted = new ArrayList<>(employees);
		Collections.sort(sorted, new Comparator<EmployeeInfo>() {
			@Override
			public int compare(EmployeeInfo o1, EmployeeInfo o2) {
				String i1 = getInitial(o1.getEname());
				String i2 = getInitial(o2.getEname());
				// Rank comes first: Hangul initials 0, Latin letters 1, "#" 2. Then the initial's
				// character code decides, so ㄱ comes before ㅂ and A before B.
				int r = Integer.compare(initialRank(i1), initialRank(i2));
				if (r != 0) {
					return r;
				}
				r = i1.compareTo(i2);
				if (r != 0) {
					return r;
				}
				return collator.compare(nullToEmpty(o1.getEname()), nullToEmpty(o2.getEname()));
			}
		});

		ArrayList<NameSet<EmployeeInfo>> result = new ArrayList<>();
		NameSet<EmployeeInfo> current = null;
		for (EmployeeInfo info : sorted) {
			String initial = getInitial(info.getEname());
			// The sort keeps equal initials together, so one pass opens a new group each time the
			// initial changes. Example: "Lee", "박", "김", "3D" give ㄱ[김], ㅂ[박], L[Lee], #[3D].
			if (current == null || !current.getFirstChar().equals(initial)) {
				current = new NameSet<>(initial);
				result.add(current);
			}
			current.add(info);
		}
		return result;
	}

	/**
	 * The 19 initial consonants in Unicode order, the order the syllable index in getInitial
	 * relies on.
	 */
	private static final char[] HANGUL_INITIALS = {'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};

	/**
	 * The index character of a name: its Hangul initial consonant (double consonants count as the
	 * single one, e.g. "김" gives "ㄱ", "꼬" gives "ㄱ"), its upper-case Latin letter, or "#".
	 */
	public static String getInitial(String name) {
		if (name == null || name.trim().length() == 0) {
			return "#";
		}
		char c = name.trim().charAt(0);
		// Precomposed Hangul syllables U+AC00 to U+D7A3 are laid out as initial × 588 + medial ×
		// 28 + final, with 21 medials and 28 finals. An offset of 0 to 587 gives index 0, ㄱ; an
		// offset of 588 to 1175 gives index 1, ㄲ, which is then folded to ㄱ.
		if (c >= 0xAC00 && c <= 0xD7A3) {
			char initial = HANGUL_INITIALS[(c - 0xAC00) / (21 * 28)];
			switch (initial) {
				case 'ㄲ': initial = 'ㄱ'; break;
				case 'ㄸ': initial = 'ㄷ'; break;
				case 'ㅃ': initial = 'ㅂ'; break;
				case 'ㅆ': initial = 'ㅅ'; break;
				case 'ㅉ': initial = 'ㅈ'; break;
				default: break;
			}
			return String.valueOf(initial);
		}
		// A lone compatibility jamo, ㄱ U+3131 to ㅎ U+314E, is returned as it is, so a ㄲ typed
		// alone is not folded.
		if (c >= 0x3131 && c <= 0x314E) {
			return String.valueOf(c);
		}
		if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
			// Lower-case letters share the upper-case group.
			return String.valueOf(Character.toUpperCase(c));
		}
		return "#";
	}

	/**
	 * Expects getInitial's output, a one-character string; anything outside the jamo range and
	 * A–Z, such as "#", ranks last.
	 */
	private static int initialRank(String initial) {
		char c = initial.charAt(0);
		if (c >= 0x3131 && c <= 0x314E) {
			return 0;
		}
		if (c >= 'A' && c <= 'Z') {
			return 1;
		}
		return 2;
	}

	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Whether the employee's row in the department is the main department. Without the main
	 * department flag, defaultValue is returned.
	 */
	public boolean isMainDept(String cid, String pid, String eid, boolean defaultValue) {
		// Without the flag column, the caller's default decides for every row.
		if (!hasColumn(T_EMP, "main_dept_yn")) {
			return defaultValue;
		}
		List<String> args = new ArrayList<>();
		String sql = "SELECT e.main_dept_yn FROM " + T_EMP + " e WHERE e.comp_seq = ? AND e.dept_seq = ? AND e.emp_seq = ?";
		args.add(cid);
		args.add(pid);
		args.add(eid);
		Cursor c = query(sql, args);
		if (c == null) {
			return defaultValue;
		}
		try {
			// No row gives the default; a row with any value other than "Y", NULL included, gives
			// false.
			return c.moveToFirst() ? "Y".equals(c.getString(0)) : defaultValue;
		} finally {
			c.close();
		}
	}

	/**
	 * The employee's place in the organisation's list order (order_num), the largest number when
	 * there is none.
	 */
	public int getEmployeeOrderNum(String cid, String pid, String eid) {
		if (eid == null || !hasColumn(T_EMP, "order_num")) {
			// Integer.MAX_VALUE stands for no order, so such employees compare after any real
			// order number.
			return Integer.MAX_VALUE;
		}
		List<String> args = new ArrayList<>();
		StringBuilder sql = new StringBuilder("SELECT e.order_num FROM " + T_EMP + " e WHERE e.emp_seq = ?");
		args.add(eid);
		if (cid != null) {
			sql.append(" AND e.comp_seq = ?");
			args.add(cid);
		}
		if (pid != null) {
			sql.append(" AND e.dept_seq = ?");
			args.add(pid);
		}
		Cursor c = query(sql.toString(), args);
		if (c == null) {
			return Integer.MAX_VALUE;
		}
		try {
			// A NULL order_num also gives Integer.MAX_VALUE.
			return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : Integer.MAX_VALUE;
		} finally {
			c.close();
		}
	}

	// ===========================================================================================
	// Profiles
	// ===========================================================================================

	/**
	 * The profile of the employee (in the department when given).
	 */
	public ProfileInfo findProfile(String pid, String eid) {
		if (eid == null) {
			return null;
		}
		List<String> args = new ArrayList<>();
		// There is no mode filter here, so a profile is found even for an employee hidden in the
		// current list mode. When no department is given, empOrder puts the main department row
		// first.
		StringBuilder sql = new StringBuilder("SELECT e.* FROM " + T_EMP + " e WHERE e.emp_seq = ?");
		args.add(eid);
		if (pid != null) {
			sql.append(" AND e.dept_seq = ?");
			args.add(pid);
		}
		sql.append(langClause(T_EMP, "e", null, args)).append(empOrder());
		Cursor c = query(sql.toString(), args);
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() ? new ProfileInfo(c) : null;
		} finally {
			c.close();
		}
	}

	public ProfileInfo getProfileInfo(String pid, String eid) {
		return findProfile(pid, eid);
	}

	/**
	 * Keeps a new profile picture of the employee.
	 */
	public void updatePicFileId(String eid, String fileId) {
		SQLiteDatabase db = db();
		if (db == null || eid == null || !hasColumn(T_EMP, "pic_file_id")) {
			return;
		}
		try {
			// Updates every row of the employee, across all departments and languages, in the
			// local file only; failures are logged and ignored.
			db.execSQL("UPDATE " + T_EMP + " SET pic_file_id = ? WHERE emp_seq = ?", new Object[]{fileId, eid});
		} catch (Exception e) {
			AppLog.debug(TAG, "updatePicFileId() " + e.getMessage());
		}
	}

	// ===========================================================================================
	// Resigned employees
	// ===========================================================================================

	public ResignInfo getResignInfo(String eid) {
		List<String> args = new ArrayList<>();
		String sql = "SELECT r.* FROM " + T_RESIGN + " r WHERE r.emp_seq = ?";
		args.add(eid);
		// Takes the first matching row in the session language; none gives null.
		sql += langClause(T_RESIGN, "r", null, args);
		ArrayList<ResignInfo> list = readResigns(query(sql, args));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The resigned employees whose name contains the filter.
	 */
	public ArrayList<ResignInfo> getSearchResignInfoList(String filter) {
		List<String> args = new ArrayList<>();
		String sql = "SELECT r.* FROM " + T_RESIGN + " r WHERE r.emp_name LIKE ? ESCAPE '\\'";
		// A null filter becomes "%%", which lists every resigned employee who has a name.
		args.add("%" + escapeLike(filter == null ? "" : filter) + "%");
		sql += langClause(T_RESIGN, "r", null, args) + " ORDER BY r.emp_name";
		return readResigns(query(sql, args));
	}

	private ArrayList<ResignInfo> readResigns(Cursor c) {
		ArrayList<ResignInfo> list = new ArrayList<>();
		if (c == null) {
			return list;
		}
		try {
			while (c.moveToNext()) {
				list.add(new ResignInfo(c, this));
			}
		} finally {
			c.close();
		}
		return list;
	}

	// ===========================================================================================
	// Departments
	// ===========================================================================================

	private ArrayList<PartInfo> queryParts(String where, List<String> whereArgs) {
		List<String> args = new ArrayList<>();
		// Language arguments come first, then whereArgs, matching the SQL. Departments are
		// returned in list order, then by name.
		String sql = "SELECT d.* FROM " + T_DEPT + " d WHERE 1 = 1" + langClause(T_DEPT, "d", null, args) + where + order(T_DEPT, "d", "dept_name");
		args.addAll(whereArgs);
		return readParts(query(sql, args));
	}

	private ArrayList<PartInfo> readParts(Cursor c) {
		ArrayList<PartInfo> list = new ArrayList<>();
		if (c == null) {
			return list;
		}
		try {
			while (c.moveToNext()) {
				list.add(new PartInfo(c, this));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public PartInfo findPartById(String pid) {
		if (pid == null) {
			return null;
		}
		List<String> args = new ArrayList<>();
		args.add(pid);
		ArrayList<PartInfo> list = queryParts(" AND d.dept_seq = ?", args);
		return list.isEmpty() ? null : list.get(0);
	}

	public PartInfo getPart(String pid) {
		return findPartById(pid);
	}

	/**
	 * The department with the code, or else the first top department of the company with it.
	 */
	public PartInfo findPartByCode(String code) {
		// The code is tried as a department id first, then as a company id. In the second case the
		// result is the first top department of that company in list order.
		PartInfo part = findPartById(code);
		if (part != null) {
			return part;
		}
		List<String> args = new ArrayList<>();
		args.add(code);
		// A top department has a NULL or empty parent_dept_seq.
		ArrayList<PartInfo> list = queryParts(" AND d.comp_seq = ? AND IFNULL(d.parent_dept_seq, '') = ''", args);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The departments on the department's path, from the top one down to the department itself
	 * (callers skip or count the department itself).
	 */
	public ArrayList<PartInfo> findParentParts(String cid, PartInfo part) {
		ArrayList<PartInfo> parents = new ArrayList<>();
		if (part == null || part.getPath() == null) {
			return parents;
		}
		// One lookup per path element, from the top department down to the department itself; for
		// example, "1000|1100|1110" gives three queries and up to three departments.
		StringTokenizer st = new StringTokenizer(part.getPath(), "|");
		while (st.hasMoreTokens()) {
			String pid = st.nextToken();
			PartInfo parent = findPartById(pid);
			// Ids that are not found, or that belong to another company when cid is given, are
			// skipped.
			if (parent != null && (cid == null || cid.equals(parent.getCid()))) {
				parents.add(parent);
			}
		}
		return parents;
	}

	/**
	 * The departments right below the department.
	 */
	public ArrayList<PartInfo> findPartsByParent(String cid, String parentPid) {
		List<String> args = new ArrayList<>();
		// Direct children only; deeper levels come from getPartList.
		StringBuilder where = new StringBuilder(" AND d.parent_dept_seq = ?");
		args.add(parentPid);
		if (cid != null) {
			where.append(" AND d.comp_seq = ?");
			args.add(cid);
		}
		return queryParts(where.toString(), args);
	}

	public ArrayList<PartInfo> getChildParts(String parentPid) {
		return findPartsByParent(null, parentPid);
	}

	/**
	 * The top departments of a business.
	 */
	public ArrayList<PartInfo> findPartsByComp(String bid) {
		List<String> args = new ArrayList<>();
		args.add(bid);
		// Filters on biz_seq, giving the top departments of that business.
		return queryParts(" AND d.biz_seq = ? AND IFNULL(d.parent_dept_seq, '') = ''", args);
	}

	public ArrayList<PartInfo> getBizParts(String bid) {
		return findPartsByComp(bid);
	}

	/**
	 * The departments below the department with the path, at any depth.
	 */
	public ArrayList<PartInfo> getPartList(String cid, String path) {
		List<String> args = new ArrayList<>();
		StringBuilder where = new StringBuilder();
		if (cid != null) {
			where.append(" AND d.comp_seq = ?");
			args.add(cid);
		}
		where.append(underPath("d", path == null ? "" : path, false, args));
		// With includeSelf false, only departments strictly below the path match, not the
		// department itself.
		return queryParts(where.toString(), args);
	}

	/**
	 * Department rows of the companies whose name contains the keyword (or equals it, when exact).
	 */
	public Cursor getSearchDepartmentInfoCursor(String[] cids, String keyword, boolean exact) {
		List<String> args = new ArrayList<>();
		StringBuilder sql = new StringBuilder("SELECT d.* FROM " + T_DEPT + " d WHERE 1 = 1");
		sql.append(langClause(T_DEPT, "d", null, args));
		if (cids != null && cids.length > 0) {
			sql.append(" AND ").append(inClause("d.comp_seq", cids, args));
		}
		// Exact compares the whole name; otherwise the keyword is a substring match with its LIKE
		// wildcards taken literally. The caller closes the cursor.
		if (exact) {
			sql.append(" AND d.dept_name = ?");
			args.add(keyword == null ? "" : keyword);
		} else {
			sql.append(" AND d.dept_name LIKE ? ESCAPE '\\'");
			args.add("%" + escapeLike(keyword == null ? "" : keyword) + "%");
		}
		sql.append(order(T_DEPT, "d", "dept_name"));
		return query(sql.toString(), args);
	}

	// ===========================================================================================
	// Businesses and companies
	// ===========================================================================================

	public ArrayList<BizInfo> findBizs(String cid) {
		List<String> args = new ArrayList<>();
		String sql = "SELECT b.* FROM " + T_BIZ + " b WHERE b.comp_seq = ?";
		args.add(cid);
		sql += langClause(T_BIZ, "b", null, args) + order(T_BIZ, "b", "biz_name");
		ArrayList<BizInfo> list = new ArrayList<>();
		Cursor c = query(sql, args);
		if (c == null) {
			return list;
		}
		try {
			while (c.moveToNext()) {
				list.add(new BizInfo(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public ArrayList<BizInfo> getBizList(String cid) {
		return findBizs(cid);
	}

	public BizInfo getBizInfo(String cid, String bid) {
		for (BizInfo biz : findBizs(cid)) {
			// Reads every business of the company and compares in Java; a null bid never matches.
			if (biz.getBid() != null && biz.getBid().equals(bid)) {
				return biz;
			}
		}
		return null;
	}

	private ArrayList<CompInfo> readCompanies(String where, List<String> whereArgs) {
		List<String> args = new ArrayList<>();
		// Language arguments come first, then whereArgs, matching the order in the SQL.
		String sql = "SELECT c.* FROM " + T_COMP + " c WHERE 1 = 1" + langClause(T_COMP, "c", null, args) + where + order(T_COMP, "c", "comp_name");
		args.addAll(whereArgs);
		ArrayList<CompInfo> list = new ArrayList<>();
		Cursor c = query(sql, args);
		if (c == null) {
			return list;
		}
		try {
			while (c.moveToNext()) {
				list.add(new CompInfo(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Every company; kept until the database is closed.
	 */
	public ArrayList<CompInfo> getCompanies() {
		// An empty result is not kept, so the companies are read again on each call until a read
		// returns rows.
		if (companyCache == null || companyCache.isEmpty()) {
			companyCache = readCompanies("", new ArrayList<String>());
		}
		// Returns a copy of the list, so callers may change it without touching the cache; the
		// CompInfo objects themselves are shared.
		return new ArrayList<>(companyCache);
	}

	/**
	 * The companies with the ids among the kept companies, in the order of the ids.
	 */
	public ArrayList<CompInfo> getCompList(String[] cids) {
		ArrayList<CompInfo> result = new ArrayList<>();
		if (cids == null) {
			return result;
		}
		List<CompInfo> all = getCompanies();
		// The output follows the order of cids; unknown ids are skipped and a repeated id appears
		// again.
		for (String cid : cids) {
			for (CompInfo comp : all) {
				if (comp.getCid() != null && comp.getCid().equals(cid)) {
					result.add(comp);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * The companies with the ids, read from the database.
	 */
	public ArrayList<CompInfo> queryCompanies(String[] cids) {
		if (cids == null || cids.length == 0) {
			return new ArrayList<>();
		}
		List<String> args = new ArrayList<>();
		// Reads the database directly, bypassing the company cache.
		return readCompanies(" AND " + inClause("c.comp_seq", cids, args), args);
	}

	public CompInfo getCompany(String cid) {
		if (cid == null) {
			return null;
		}
		List<String> args = new ArrayList<>();
		args.add(cid);
		ArrayList<CompInfo> list = readCompanies(" AND c.comp_seq = ?", args);
		return list.isEmpty() ? null : list.get(0);
	}

	// ===========================================================================================
	// Positions, duties and recent contacts
	// ===========================================================================================

	/**
	 * The positions ("POSITION") or duties ("DUTY") of a company (dp_seq, dp_name).
	 */
	public Cursor getPositionDutyCursor(String cid, String type) {
		List<String> args = new ArrayList<>();
		String sql = "SELECT p.* FROM " + T_DP + " p WHERE p.comp_seq = ? AND p.dp_type = ?";
		args.add(cid);
		args.add(type);
		sql += langClause(T_DP, "p", null, args) + order(T_DP, "p", "dp_name");
		// The cursor is null when there is no database or the query fails; otherwise the caller
		// closes it.
		return query(sql, args);
	}

	/**
	 * The recently contacted employees, the latest first.
	 */
	public List<RecentContactSet> getRecentContacts(Activity activity) {
		List<RecentContactSet> result = new ArrayList<>();
		// Recent contacts live in a separate plain Android SQLite database reached through
		// ContactDbHelper, not in the encrypted organisation file.
		android.database.sqlite.SQLiteDatabase contactDb = ContactDbHelper.getInstance(activity).getWritableDatabase();
		if (contactDb == null) {
			return result;
		}
		Cursor c = ContactDbHelper.queryAll(contactDb, true);
		if (c == null) {
			return result;
		}
		try {
			while (c.moveToNext()) {
				RecentContactSet set = new RecentContactSet(activity, c);
				// Sets whose list is null or empty are dropped.
				if (set.getList() != null && !set.getList().isEmpty()) {
					result.add(set);
				}
			}
		} finally {
			c.close();
		}
		return result;
	}
}
