/*
 * Builds a paged search under the code "P364". It sends the same mode, fixed "cnt" of "50" and
 * clamped "mailTime" as the list request, adds a search type and text, and reads the reply into
 * MailListPagedResponse. setSearchOptions must be called before buildParams, because buildParams
 * dereferences searchType.
 */
package com.ixriren.bizbox.next.tab.mail_approval.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_approval.response.MailListPagedResponse;

import java.util.HashMap;
import java.util.Map;

public class MailSearchRequest extends BaseRequest {

	/**
	 * Each constant carries the string sent as "type": AP sends "approver_name" and A sends "all".
	 */
	public static enum SearchType {
		A("all"),
		G("group_name"),
		AP("approver_name"),
		U("user_name"),
		S("subject"),
		P("policy_name"),
		ST("status_name");


		private String value;

		SearchType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	};

	private boolean mEnable;
	
	private SearchType searchType;
	
	private String search;
	
	private String mode;
	
	// 건수
	private String count;
	
	private long mailTime;

	public MailSearchRequest(NextSContext context, String mode, long totalCount) {
		super(context, "P364");

		this.mode = mode;
		
		this.count = String.valueOf(50);
		
		this.mailTime = totalCount;
	}

	/**
	 * Both values are stored as given. A null search is put into the map unchanged, unlike the
	 * type.
	 */
	public void setSearchOptions(SearchType searchType, String search) {
		this.searchType = searchType;
		this.search = search;
	}
	
	@Override
	public Map<String, Object> buildParams() {

		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", new RequestCompanyInfo());
		params.put("mode", mode);
		params.put("cnt", count);
		// Negative values are sent as 0, so -5 becomes 0.
		params.put("mailTime", mailTime < 0 ? 0 : mailTime);
		// getValue is called on searchType directly, so it throws NullPointerException when
		// setSearchOptions was never called.
		params.put("type", searchType.getValue() == null ? "" : searchType.getValue());
		params.put("search", search);
		
		return params;
	}

	public void setEnabled(boolean enabled) {
		mEnable = enabled;
	}

	public boolean getEnabled() {
		return mEnable;
	}

	public String getSearch() {
		return search;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	@Override
	public Class<?> getResponseClass() {
		return MailListPagedResponse.class;
	}
}
