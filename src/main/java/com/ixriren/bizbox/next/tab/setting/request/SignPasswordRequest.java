/*
 * Adds only getPassword, which returns the value held by the inherited CompanyInfoRequest;
 * everything else comes from the parent.
 */
package com.ixriren.bizbox.next.tab.setting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;

/**
 * The company info request (P234) sent to check a sign password: the entered password is kept as
 * the request's value.
 */
public class SignPasswordRequest extends CompanyInfoRequest {

	public SignPasswordRequest(NextSContext context) {
		super(context);
	}

	public String getPassword() {
		return getValue();
	}
}
