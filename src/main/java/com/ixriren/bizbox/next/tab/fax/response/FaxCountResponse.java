/*
 * Reads the "faxCountList" entry of the gateway result into a list of FaxCountList items through
 * JsonUtils and a Jackson TypeReference.
 */
package com.ixriren.bizbox.next.tab.fax.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.fax.data.FaxCountList;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class FaxCountResponse extends GatewayResponse {
	public List<FaxCountList> getFaxCountList() {
		try {
                    return JsonUtils.convert(getResult().get("faxCountList"), new TypeReference<ArrayList<FaxCountList>>() {
                    });
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
