/*
 * Converts the recvList entry of the gateway result into an ArrayList of MsgReceiverItem, using an
 * anonymous TypeReference so the element type survives conversion. If the entry cannot be
 * converted, the trace is printed and null is returned rather than an empty list.
 */
package com.ixriren.bizbox.next.tab.message.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.message.data.MsgReceiverItem;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class MsgReceiverListResponse extends GatewayResponse
{
    public MsgReceiverListResponse()
    {
        super();
    }

    public ArrayList<MsgReceiverItem> getRecvList()
    {
        ArrayList<MsgReceiverItem> list = null;
        try
        {
            list = JsonUtils.toTypedObject(getResult().get("recvList"), new TypeReference<ArrayList<MsgReceiverItem>>()
            {});
            return list;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

}
