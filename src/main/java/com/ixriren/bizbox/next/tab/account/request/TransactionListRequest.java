/*
 * Builds a paged, date-bounded transaction query for one account and user, sent under a fixed code
 * and answered by TransactionListResponse. The nested TransactionType and OrderType enums map
 * constant names to short string codes. The constructor takes order and searchType as plain
 * strings and checks neither against those enums.
 */
package com.ixriren.bizbox.next.tab.account.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.account.response.TransactionListResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class TransactionListRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String accountSeq;
	private String userGuid;
	private int pageNum;
	private int pageSize;
	private String dateFrom;
	private String dateTo;
	private String order;
	private String searchType;

	/**
	 * dateF and dateT are stored as dateFrom and dateTo and later sent under the keys from and to.
	 * pageNum and pageSize go in unchecked, so zero or negative values reach the map as they are.
	 */
	public TransactionListRequest(NextSContext context, String accountSeq, String userGuid, int pageNum, int pageSize,
			String dateF, String dateT, String order, String searchType) {
		super(context, "P137");
		companyInfo = new RequestCompanyInfo();
		this.accountSeq = accountSeq;
		this.userGuid = userGuid;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
		this.dateFrom = dateF;
		this.dateTo = dateT;
		this.order = order;
		this.searchType = searchType;
	}

	@Override public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", companyInfo);
		params.put("accountSeq", accountSeq);
		params.put("userGuid", userGuid);
		// pageNum and pageSize are autoboxed to Integer here, while every other value is a String
		// or the company info object.
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("from", dateFrom);
		params.put("to", dateTo);
		params.put("order", order);
		params.put("searchType", searchType);
		return params;
	}

	@Override public Class<?> getResponseClass() {
		return TransactionListResponse.class;
	}

	public enum TransactionType {
		TOTAL_TYPE("0"), // 전체
		DEPOSIT_TYPE("1"),
		WITHDRAW_TYPE("2");

		private String value;

		TransactionType(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}
	}

	public enum OrderType {

		OLD_ORDER("A"), //과거순
		NEW_ORDER("B"); //최신순

		private String value;

		OrderType(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}

		/**
		 * Scans every constant and keeps the last one whose code equals the argument, and with two
		 * distinct codes at most one can match. Any other input, null included, leaves result null
		 * and throws IllegalArgumentException. For example, fromValue("B") gives NEW_ORDER and
		 * fromValue("C") throws.
		 */
		public static OrderType fromValue(String value) {
			OrderType result = null;
			for (OrderType type : OrderType.values()) {
				if (type.getValue().equals(value)) {
					result = type;
				}
			}
			if (result == null) {
				throw new IllegalArgumentException("OrderType wrong~! (OrderType:" + value + ")");
			}
			return result;
		}
	}
}
