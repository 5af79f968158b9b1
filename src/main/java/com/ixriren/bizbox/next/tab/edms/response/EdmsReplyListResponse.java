/*
 * Reads a page of replies from a gateway reply's result map, where moreYn tells whether more pages
 * follow.
 */
package com.ixriren.bizbox.next.tab.edms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.edms.data.EdmsReplyData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class EdmsReplyListResponse extends GatewayResponse
{
    private static final String KEY_MORE_YN = "moreYn";


    public boolean hasMore()
    {
        // Only the exact string "Y" means more; a missing key or any other value means this is the
        // last page.
        return "Y".equals(getResult().get(KEY_MORE_YN));
    }


    public List<EdmsReplyData> getReplyList()
    {
        try
        {
            // A conversion error is printed and returns null, so null signals a failed parse.
            return JsonUtils.convertByTypeReference(getResult().get("replyList"), new TypeReference<ArrayList<EdmsReplyData>>()
            {
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
