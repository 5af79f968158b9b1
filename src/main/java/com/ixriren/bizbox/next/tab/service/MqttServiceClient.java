package com.ixriren.bizbox.next.tab.service;

import org.c.a.a.a.c_2;
import org.c.a.a.a.n;
import org.c.a.a.a.o;
import org.c.a.a.a.p;
import org.c.a.a.a.r;

public class MqttServiceClient extends n {

    public MqttServiceClient(String serverUri, String clientId, o persistence) throws r {
        super(serverUri, clientId, persistence);
    }

    /**
     * Starts a connect with the given options and reports the result to the listener instead of
     * returning it to the caller.
     */
    public void connectAsync(p connectOptions, c_2 listener) throws r
    {
        a.a(connectOptions, null, listener).a(i());
    }
}
