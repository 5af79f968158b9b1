/*
 * Reads the cbCodeList entry of the gateway result as a list of BankCodeInfo for
 * BankCodeListRequest.
 */
package com.ixriren.bizbox.next.tab.account.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.account.data.BankCodeInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class BankCodeListResponse extends GatewayResponse {
	public BankCodeListResponse() {
		super();
	}

	//getter
	public ArrayList<BankCodeInfo> getBankCodeList() {
		// Callers must handle null, which is returned when the conversion throws, after the stack
		// trace is printed.
		ArrayList<BankCodeInfo> list = null;
		try {
			list = JsonUtils.fromJson(getResult().get("cbCodeList"), new TypeReference<ArrayList<BankCodeInfo>>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
