/*
 * Turns JSON strings held in NextSContext into company, push, MQTT, custom button, function and
 * password status objects. Each parser returns null when parsing throws. The class tracks the
 * selected company in a static field, copies that company's fields into NextSContext and persists
 * them. It chooses the login or main logo from stored company data and the main display setting,
 * and decodes the logo files that LogoImageLoader caches. It also builds the ordered main menu
 * from the function list and pushes unread counts into MenuType constants.
 */
package com.ixriren.bizbox.next.tab.main.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.home.data.MainCountData;
import com.ixriren.bizbox.next.tab.main.menu.MenuItem;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.main.menu.OnefficeMenuItem;
import com.ixriren.bizbox.next.tab.main.data.CompanyData;
import com.ixriren.bizbox.next.tab.main.data.CustomBtnData;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;
import com.ixriren.bizbox.next.tab.main.data.FunctionData;
import com.ixriren.bizbox.next.tab.main.data.LogoData;
import com.ixriren.bizbox.next.tab.main.data.MqttInfo;
import com.ixriren.bizbox.next.tab.main.data.PasswdStatus;
import com.ixriren.bizbox.next.tab.main.data.PushData;
import com.ixriren.bizbox.next.tab.setting.data.MAIN_DISPLAY;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainDataHelper {

	/** 전용 메뉴 구성을 사용하는 MobileId **/
	public static final String SUNLIN_MOBILE_ID = "sunlin";
	/** ONEFFICE 메뉴가 활성화되는 MobileId **/
	public static final String DOUZONE_MOBILE_ID = "douzone";
	public static final String DEFAULT_CODE = "116";

	public static List<CompanyData> parseCompanyList(NextSContext nextContext) {
		// If nextContext is null, the resulting NullPointerException is thrown inside the try, so
		// the method returns null rather than throwing.
		List<CompanyData> companies = null;

		try {
			String jsonString = nextContext.getCompanyList();
			companies = JsonUtils.fromJsonType(jsonString, new TypeReference<ArrayList<CompanyData>>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return companies;
	}

	public static PushData parsePushData(NextSContext nextContext) {
		PushData pushData = null;
		try {
			String jsonString = nextContext.getPushData();
			pushData = JsonUtils.fromJson(jsonString, PushData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pushData;
	}

	public static MqttInfo parseMqttInfo(NextSContext nextContext) {
		MqttInfo mqttInfo = null;
		try {
			String jsonString = nextContext.getMqttInfo();
			mqttInfo = JsonUtils.fromJson(jsonString, MqttInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mqttInfo;
	}

	public static void saveCompany(Context context, NextSContext nextContext, CompanyData companyData) {
		if (nextContext == null) {
			return;
		}
		if (companyData == null) {
			return;
		}
		// Stores the company as the default before applying it, whereas applyCompany alone changes
		// only the current company.
		PreferenceStore.getInstance(context).setDefaultCompanyData(companyData);
		applyCompany(context, nextContext, companyData);
	}

	public static void applyCompany(Context context, NextSContext nextContext, CompanyData companyData) {
		if (nextContext == null) {
			return;
		}
		if (companyData == null) {
			return;
		}
		// The static current company is set first, so getCurrentCompany already returns the new
		// company while the context fields are copied.
		setCurrentCompany(companyData);
		nextContext.setCompSeq(companyData.getCompSeq());
		nextContext.setCompName(companyData.getCompName());
		nextContext.setBizSeq(companyData.getBizSeq());
		nextContext.setBizName(companyData.getBizName());
		nextContext.setBizSeq(companyData.getBizSeq());
		nextContext.setDeptSeq(companyData.getDeptSeq());
		nextContext.setDeptName(companyData.getDeptName());
		nextContext.setEmail(companyData.getEmailAddr() + "@" + companyData.getEmailDomain());
		// Persists only after every setter has run, so the saved copy holds all the changes above.
		nextContext.writeToSharedPreferences(context);
	}

	/**
	 * Static and shared across all callers in the process; it stays null until applyCompany or
	 * setCurrentCompany runs.
	 */
	private static CompanyData currentCompany;

	public static CompanyData getCurrentCompany() {
		return currentCompany;
	}

	public static void setCurrentCompany(CompanyData currentCompany) {
		MainDataHelper.currentCompany = currentCompany;
	}

	public static LogoData getLoginLogo(Context context) {
		// The login logo always comes from the stored default company, never from the current
		// company.
		CompanyData defaultCompany = PreferenceStore.getInstance(context).getDefaultCompanyData();
		if (defaultCompany == null) {
			return null;
		}
		List<LogoData> logoDataList = defaultCompany.getLogoData();
		if (logoDataList == null) {
			return null;
		}
		return findLogoData(context, logoDataList, LogoData.LOGO_TYPE.LOGO_01);
	}

	public static LogoData getMainLogo(Context context) {
		CompanyData defaultCompanyData = PreferenceStore.getInstance(context).getDefaultCompanyData();
		CompanyData currentCompanyData = getCurrentCompany();
		if (currentCompanyData == null) {
			currentCompanyData = defaultCompanyData;
		}

		String defaultCompanySEQ = defaultCompanyData == null ? null : defaultCompanyData.getCompSeq();
		String curCompanySEQ = currentCompanyData == null ? null : currentCompanyData.getCompSeq();
		// True only when both companies exist and share a compSeq.
		boolean isCurrentCompany = curCompanySEQ != null && curCompanySEQ.equals(defaultCompanySEQ);

		List<LogoData> logoDataList = currentCompanyData == null ? null : currentCompanyData.getLogoData();
		// Example: if the current company has compSeq 2 and no logos and the default has compSeq
		// 1, the default's list is searched. If both have compSeq 1, there is no fallback, and an
		// empty list gives null.
		if ((logoDataList == null || logoDataList.isEmpty()) && !isCurrentCompany) {
			logoDataList = defaultCompanyData == null ? null : defaultCompanyData.getLogoData();
		}

		if (logoDataList == null) {
			return null;
		}
		return findLogoData(context, logoDataList, LogoData.LOGO_TYPE.LOGO_02);
	}

	private static LogoData findLogoData(Context context, List<LogoData> logoDataList,
			LogoData.LOGO_TYPE logoType) {
		// These values are fixed here, so only logos whose display mode and type equal them can
		// match.
		String dispMode = "";
		String dispType = "";
		MAIN_DISPLAY mainDisplay = PreferenceStore.getInstance(context).getMainDisplay();
		for (LogoData logoData : logoDataList) {
			if (logoData.getImgType() == logoType && dispMode.equals(logoData.getDispMode())
					&& dispType.equals(logoData.getDispType()) && mainDisplay.value().equals(logoData.getPhType())) {
				return logoData;
			}
		}
		return null;
	}

	public static Bitmap decodeLogoBitmap(Context context, LogoData logoData) {
		if (logoData == null) {
			return null;
		}
		// Uses the same directory and file name as LogoImageLoader, so this reads exactly the file
		// the loader writes.
		File cacheDir = BizboxNextApplication.getExternalCachePath(context, 18);
		File cacheFile = new File(cacheDir, logoData.getSaveFileName());
		if (cacheFile.isFile()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			options.inDensity = 320;
			return BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
		}
		return null;
	}

	public static List<CustomBtnData> parseCustomBtnList(NextSContext nextContext) {
		List<CustomBtnData> customBtns = null;
		try {
			String jsonString = nextContext.getCustomBtnList();
			customBtns = JsonUtils.fromJsonType(jsonString, new TypeReference<ArrayList<CustomBtnData>>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customBtns;
	}

	public static ArrayList<FunctionData> parseFunctionList(NextSContext nextContext) {
		ArrayList<FunctionData> functions = null;

		try {
			String jsonString = nextContext.getFunctionList();
			functions = JsonUtils.fromJsonType(jsonString, new TypeReference<ArrayList<FunctionData>>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (functions != null) {
			// 전용 MobileId 는 지정된 메뉴에만 고정 순번을 주고, 그 외에는 메뉴 순서대로 다시 정렬
			if (nextContext.getMobileId().equals(MainDataHelper.SUNLIN_MOBILE_ID)) {
				// For the dedicated id, entries keep their list position and only their enable
				// flag and serial change. ORGANIZATION stays enabled with a null serial, and
				// unknown menus are disabled and logged.
				for (int i = 0; i < functions.size(); i++) {
					FunctionData functionData = functions.get(i);
					if (MenuType.MAIL == MenuType.fromCode(functionData.getFunctionCd())) {
						functionData.setEnableYn("Y");
						functionData.setFunctionSn("0");
					} else if (MenuType.MESSAGE == MenuType.fromCode(functionData.getFunctionCd())) {
						functionData.setEnableYn("Y");
						functionData.setFunctionSn("1");
					} else if (MenuType.TALK == MenuType.fromCode(functionData.getFunctionCd())) {
						functionData.setEnableYn("Y");
						functionData.setFunctionSn("2");
					} else if (MenuType.EAPPROVAL == MenuType.fromCode(functionData.getFunctionCd())) {
						functionData.setEnableYn("Y");
						functionData.setFunctionSn("3");
					} else if (MenuType.DOWNLOAD == MenuType.fromCode(functionData.getFunctionCd())) {
						functionData.setEnableYn("Y");
						functionData.setFunctionSn("4");
					} else if (MenuType.BOARD == MenuType.fromCode(functionData.getFunctionCd())) {
						functionData.setEnableYn("Y");
						functionData.setFunctionSn("5");
					} else if (MenuType.EDMS == MenuType.fromCode(functionData.getFunctionCd())) {
						functionData.setEnableYn("Y");
						functionData.setFunctionSn("6");
					} else if (MenuType.ORGANIZATION == MenuType.fromCode(functionData.getFunctionCd())) {
						functionData.setEnableYn("Y");
						functionData.setFunctionSn(null);
					} else {
						functionData.setEnableYn("N");
						AppLog.logMessage(" Exclude Menu :: " + functionData.getFunctionCd());
					}
				}
			} else {
				if (nextContext.isUseMobileWorkCheck()) {
					// It is appended before the copy, so it goes through the same reordering as
					// the server's entries.
					functions.add(new FunctionData(FunctionCode.WORKCHECK.name(), "Y", ""));
				}
				// After the copy and clear, functions becomes the output and copiedFunctions the
				// pool. Each add call moves one matching entry across, and entries left in the
				// pool are dropped.
				ArrayList<FunctionData> copiedFunctions = new ArrayList<FunctionData>();
				copiedFunctions.addAll(functions);
				functions.clear();

				// 앞쪽 메뉴는 고정 순번을 사용
				addFunctionItem(functions, copiedFunctions, MenuType.MAIL, 0);
				addFunctionItem(functions, copiedFunctions, MenuType.MESSAGE, 1);
				addFunctionItem(functions, copiedFunctions, MenuType.TALK, 2);
				addFunctionItem(functions, copiedFunctions, MenuType.EAPPROVAL, 3);
				addFunctionItem(functions, copiedFunctions, MenuType.DOWNLOAD, 4);
				addFunctionItem(functions, copiedFunctions, MenuType.SCHEDULE, 5);
				addFunctionItem(functions, copiedFunctions, MenuType.REPORT, 6);

				// The approval mail menu is always kept if present, but it is marked visible on
				// the main screen only when this version check passes.
				String approvalMailVisible = nextContext.isSetUpVersionCheck(494) ? "Y" : "N";
				// From here the returned serial carries forward, so later menus have no gaps.
				// Example: if APPROVAL_MAIL is present it gets 7 and FAX gets 8; if it is absent,
				// FAX gets 7.
				int functionSn = addFunctionItemWithVisible(functions, copiedFunctions, MenuType.APPROVAL_MAIL,
						7, approvalMailVisible);

				functionSn = addFunctionItem(functions, copiedFunctions, MenuType.FAX, functionSn);
				functionSn = addFunctionItem(functions, copiedFunctions, MenuType.WORK_CHECK, functionSn);
				functionSn = addFunctionItem(functions, copiedFunctions, MenuType.PROJECT, functionSn);

				functionSn = addOnefficeItem(nextContext, functions, copiedFunctions, MenuType.ONEFFICE,
						functionSn);

				functionSn = addFunctionItem(functions, copiedFunctions, MenuType.FUND, functionSn);
				functionSn = addFunctionItem(functions, copiedFunctions, MenuType.BOARD, functionSn);
				functionSn = addFunctionItem(functions, copiedFunctions, MenuType.NOTE, functionSn);
				functionSn = addFunctionItem(functions, copiedFunctions, MenuType.EDMS, functionSn);
				functionSn = addFunctionItem(functions, copiedFunctions, MenuType.ACCOUNT, functionSn);

				String mtVisible = "";
				// MT2 is kept in the list, but its main-visible value is this string rather than
				// "Y".
				functionSn = addFunctionItemWithVisible(functions, copiedFunctions, MenuType.MT2, functionSn,
						mtVisible);

				functionSn = addFunctionItem(functions, copiedFunctions, MenuType.RESOURCE, functionSn);
				functionSn = addFunctionItem(functions, copiedFunctions, MenuType.QR_AUTH, functionSn);
			}
		}
		return functions;
	}

	private static int addOnefficeItem(NextSContext context, ArrayList<FunctionData> newFunctions,
			ArrayList<FunctionData> functions, MenuType menuType, int functionSn) {
		// Returning the serial unchanged lets the numbering continue without a gap.
		if (menuType == null || context == null) { return functionSn; }
		boolean valid = false;
		MenuItem menuItem;
		// Lowercasing makes the id comparisons below ignore the id's case. A null id stays null
		// and matches neither branch.
		String baseUrl = context.getMobileId() == null ? null : context.getMobileId().toLowerCase();
		switch (menuType) {
		case ONEFFICE: {
			menuItem = MenuType.ONEFFICE.getPrimaryItem();
			OnefficeMenuItem onefficeMenuItem = menuItem instanceof OnefficeMenuItem
					? (OnefficeMenuItem) menuItem
					: null;
			onefficeMenuItem.setLabel(baseUrl);

			// Only these two ids mark the menu valid; any other id skips it and does not use up a
			// serial.
			if ("demo".equals(baseUrl)) {
				valid = true;
				if (menuItem != null) {
					onefficeMenuItem.setUrl("http://demo-server.example/gw/oneffice/oneffice.do");
				}
			} else if (DOUZONE_MOBILE_ID.equals(baseUrl)) {
				valid = true;
				if (menuItem != null) {
					onefficeMenuItem.setUrl("https://main-server.example/gw/oneffice/oneffice.do");
				}
			}
		}
			break;
		}

		if (valid) {
			functionSn = addFunctionItem(newFunctions, functions, menuType, functionSn);
		}
		return functionSn;
	}

	private static int addFunctionItem(ArrayList<FunctionData> newFunctions, ArrayList<FunctionData> functions,
			MenuType menuType, int functionSn) {
		return addFunctionItemWithVisible(newFunctions, functions, menuType, functionSn, "Y");
	}

	private static int addFunctionItemWithVisible(ArrayList<FunctionData> newFunctions, ArrayList<FunctionData> functions,
			MenuType menuType, int functionSn, String mainVisible) {
		// Linear search for the first entry whose code maps to menuType. Example: called with 9
		// when FAX is present, FAX gets "9" and 10 is returned; with no match, 9 is returned.
		int index = 0;
		while (index < functions.size()) {
			FunctionData functionData = functions.get(index);
			MenuType curMenuType = MenuType.fromCode(functionData.getFunctionCd());
			if (menuType == curMenuType) {
				functionData.setFunctionSn(String.valueOf(functionSn++));
				functionData.setMainVisible(mainVisible);
				newFunctions.add(functionData);
				// Removing the entry from the pool means a menu is placed only once even if the
				// server sent duplicates. The extra copies stay in the pool and are dropped.
				functions.remove(index);
				break;
			}
			index++;
		}
		return functionSn;
	}

	/**
	 * Puts the main count answer (P014) into the menus: talk counts normal and project rooms, as
	 * the chat list does; messages count the received ones, with the reserved ones as the alarm.
	 */
	public static void applyMainCount(Map<String, Object> result) {
		MainCountData count = JsonUtils.convertToClass(result, MainCountData.class);
		// An unreadable result leaves the previous counts on the menu types unchanged.
		if (count == null) {
			return;
		}
		// Example: 3 normal rooms and 2 project rooms give a talk count of 5.
		MenuType.TALK.setUnreadCount(count.getNormalCnt() + count.getProjectCnt());
		MenuType.MESSAGE.setUnreadCount(count.getMessageCnt());
		MenuType.MESSAGE.setAlarmCount(count.getReserveMessageCnt());
	}

	public static PasswdStatus parsePasswdStatus(NextSContext nextContext) {
		PasswdStatus passwdStatus = null;
		try {
			String jsonString = nextContext.getPasswdStatus();
			// Follows the same pattern as the other parsers, returning null when reading or
			// parsing throws.
			passwdStatus = JsonUtils.fromJson(jsonString, PasswdStatus.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return passwdStatus;
	}

}
