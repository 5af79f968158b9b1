/*
 * Reads the count entry of the gateway result as a String. If the lookup or the cast throws, the
 * stack trace is printed and null is returned.
 */
package com.ixriren.bizbox.next.tab.message.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class MsgCountResponse extends GatewayResponse
{
    public MsgCountResponse()
    {
        super();
    }

    public String getCount()
    {
        try
        {
            return (String) getResult().get("count");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
