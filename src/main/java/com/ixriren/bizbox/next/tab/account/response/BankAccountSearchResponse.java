/*
 * Reads the accountList entry of the gateway result as a list of AccountListInfo.
 */
package com.ixriren.bizbox.next.tab.account.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.account.data.AccountListInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class BankAccountSearchResponse extends GatewayResponse {
	public BankAccountSearchResponse() {
		super();
	}

	//getter
	public ArrayList<AccountListInfo> getAccountList() {
		// The anonymous TypeReference carries the generic element type, so the JSON is mapped to
		// AccountListInfo objects. On any failure the stack trace is printed and null is returned.
		ArrayList<AccountListInfo> list = null;
		try {
			list = JsonUtils.fromJson(getResult().get("accountList"), new TypeReference<ArrayList<AccountListInfo>>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
