/*
 * Reads one page of transactions from the gateway result, along with the userGuid and moreYn
 * values returned beside the list.
 */
package com.ixriren.bizbox.next.tab.account.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.account.data.TransactionInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class TransactionListResponse extends GatewayResponse {
	public TransactionListResponse() {
		super();
	}

	//getter
	public ArrayList<TransactionInfo> getTransactionList() {
		// Conversion failures are printed and turn into a null return rather than an exception.
		ArrayList<TransactionInfo> list = null;
		try {
			list = JsonUtils.fromJson(getResult().get("transactionList"),
					new TypeReference<ArrayList<TransactionInfo>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Unlike getTransactionList, nothing is caught here, so any exception from getResult() or
	 * toString() reaches the caller. The same holds for getMoreYn.
	 */
	public String getUserGuid() {
		return getResult().get("userGuid").toString();
	}

	public String getMoreYn() {
		return getResult().get("moreYn").toString();
	}
}
