/*
 * Turns the cbSettingList entry of the gateway result into BankSettingInfo objects, either as a
 * flat list or grouped into a map keyed by cbCode. getBankSettingMap builds on getBankSettingList,
 * so both read the same entry.
 */
package com.ixriren.bizbox.next.tab.account.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.account.data.BankSettingInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;

public class BankSettingResponse extends GatewayResponse {
	public static final int CODE_ZERO = 0;
	public static final int CODE_ONE = 1;
	public static final int CODE_TWO = 2;
	public static final int CODE_THREE = 3;

	public BankSettingResponse() {
		super();
	}

	//getter
	public HashMap<String, ArrayList<BankSettingInfo>> getBankSettingMap() {
		// Walks the list once, opening a new list whenever the code differs from the previous
		// entry's. For example, codes A, A, B give A mapped to the first two entries and B to the
		// third. An empty list yields an empty map, and a null list makes the loop throw, which is
		// caught below.
		HashMap<String, ArrayList<BankSettingInfo>> map = null;
		try {
			map = new HashMap<String, ArrayList<BankSettingInfo>>();
			ArrayList<BankSettingInfo> list = null;
			ArrayList<BankSettingInfo> bankSettingList = getBankSettingList();
			String cbCode = null;
			// groups consecutive entries that share the same bank code
			for (BankSettingInfo info : bankSettingList) {
				if (cbCode == null || !cbCode.equals(info.getCbCode())) {
					list = new ArrayList<BankSettingInfo>();
					map.put(info.getCbCode(), list);
				}
				list.add(info);
				cbCode = info.getCbCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Resetting to null discards any partial grouping, so callers see either the full map
			// or null.
			map = null;
		}
		return map;
	}

	public ArrayList<BankSettingInfo> getBankSettingList() {
		// Returns null, after printing the stack trace, whenever the conversion throws.
		ArrayList<BankSettingInfo> list = null;
		try {
			list = JsonUtils.fromJson(getResult().get("cbSettingList"), new TypeReference<ArrayList<BankSettingInfo>>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
