/*
 * Reads the msgId entry of the gateway result as a String. Any exception from the lookup or the
 * cast is printed, and null is returned.
 */
package com.ixriren.bizbox.next.tab.message.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class MsgIdResponse extends GatewayResponse
{
    public MsgIdResponse()
    {
        super();
    }

    public String getMsgId()
    {
        try
        {
            return (String) getResult().get("msgId");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
