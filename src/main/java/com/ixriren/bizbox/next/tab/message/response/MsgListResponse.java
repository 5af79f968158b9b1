/*
 * Exposes the gateway result's messageList entry as a typed list of MsgListItem, and its moreYn
 * entry as a boolean.
 */
package com.ixriren.bizbox.next.tab.message.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.message.data.MsgListItem;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class MsgListResponse extends GatewayResponse
{
    public MsgListResponse()
    {
        super();
    }

    public List<MsgListItem> getMessageList()
    {
        List<MsgListItem> list = null;
        try
        {
            // The anonymous TypeReference keeps the element type, so entries become MsgListItem
            // objects; any conversion error yields null.
            list = JsonUtils.toTypedObject(getResult().get("messageList"), new TypeReference<ArrayList<MsgListItem>>()
            {});
            return list;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public boolean hasMore()
    {
        try
        {
            // Only the exact string "Y" counts as more; any other value, or an exception from the
            // lookup, gives false.
            return getResult().get("moreYn").equals("Y");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

}
