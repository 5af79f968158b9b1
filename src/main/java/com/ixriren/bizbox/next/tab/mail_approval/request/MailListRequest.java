/*
 * Requests mails under the code "P363" with the given mode, a fixed count sent as "cnt" and the
 * constructor's totalCount sent as "mailTime". The enabled flag is only held for callers through
 * setEnabled and getEnabled and is never put into the parameters.
 */
package com.ixriren.bizbox.next.tab.mail_approval.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.mail_approval.response.MailListResponse;

import java.util.HashMap;
import java.util.Map;

public class MailListRequest extends BaseRequest {

	private boolean mEnable;
	
	private String mode;
	
	// 건수
	private String count;
	
	private long mailTime;

	public MailListRequest(NextSContext context, String mode, long totalCount) {
		super(context, "P363");

		this.mode = mode;
		
		// The count is always the string "50", whatever totalCount is passed.
		this.count = String.valueOf(50);
		
		this.mailTime = totalCount;
	}

	@Override
	public Map<String, Object> buildParams() {

		Map<String, Object> params = new HashMap<>();
		params.put("companyInfo", new RequestCompanyInfo());
		params.put("mode", mode);
		params.put("cnt", count);
		// Negative values are sent as 0: -1 goes out as 0, while 120 goes out unchanged.
		params.put("mailTime", mailTime < 0 ? 0 : mailTime);
		
		return params;
	}

	public void setEnabled(boolean enabled) {
		mEnable = enabled;
	}

	public boolean getEnabled() {
		return mEnable;
	}

	@Override
	public Class<?> getResponseClass() {
		return MailListResponse.class;
	}
}
