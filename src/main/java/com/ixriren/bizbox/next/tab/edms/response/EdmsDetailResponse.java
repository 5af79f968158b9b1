/*
 * Wraps a gateway reply whose result holds one document's details, converting that result to
 * EdmsDetailData on each call.
 */
package com.ixriren.bizbox.next.tab.edms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDetailData;

public class EdmsDetailResponse extends GatewayResponse
{

    public EdmsDetailData getDetail()
    {
        try
        {
            // Any conversion failure is printed and yields null, so callers must check for null.
            return JsonUtils.convertByClass(getResult(), EdmsDetailData.class);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
