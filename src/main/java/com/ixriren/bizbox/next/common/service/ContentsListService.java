/*
 * Service for protocol "P338" that builds a request whose body carries a content sync time of "0".
 * It is set up through initFromBundle only and has no NextSContext, so it builds its request
 * header itself from the login info it gets from the ProtocolChecker.
 */
package com.ixriren.bizbox.next.common.service;

import android.app.Activity;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.RequestHeader;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class ContentsListService extends AbstractDataService {
    private static final String TAG = "ContentsListService";
    private LoginInfo loginInfo;

    public static final String pid = "P338";

    /**
     * This throws MalformedURLException when the bundle has no usable "P338" URL; in that case the
     * login info is never read.
     */
    public ContentsListService(Activity activity, Bundle protocolListBundle, ProtocolChecker protocolChecker) throws MalformedURLException {
        initFromBundle(activity, protocolListBundle);
        loginInfo = protocolChecker.getLoginInfo();
    }

    @Override
    public GatewayRequest createRequest() {
        GatewayRequest request = new GatewayRequest();

        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setMobileId(loginInfo.getMobileId());
        requestHeader.setLoginId(loginInfo.getLoginId());
        requestHeader.setpId(pid);
        // These are the same literal OS and app type codes that LoginService sends.
        requestHeader.setOsType("02");
        requestHeader.setAppType("12");
        request.setHeader(requestHeader);

        request.setBody(createBody());

        return request;
    }

    @Override
    public void process(GatewayResponse response) {

    }

    @Override
    protected Map<String, Object> createBody() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The sync time is always sent as "0".
        map.put("contentSynctime",    "0");
        return map;
    }

    @Override
    public String getPid() {
        return pid;
    }

    @Override
    public GatewayResponse processTarget(GatewayResponse r) {
        return null;
    }
}
