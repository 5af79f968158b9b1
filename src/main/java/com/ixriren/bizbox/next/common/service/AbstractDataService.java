/*
 * Base for gateway data services: it looks up the service's endpoint URL in a Bundle of
 * ProtocolInfo entries keyed by the subclass's pid, and keeps the Android context. From that
 * state, createRequest builds a GatewayRequest whose header comes from the shared NextSContext and
 * whose body comes from the subclass's createBody. One of the init methods must succeed before any
 * request is built. Only initFromContext sets nextSContext, so subclasses that call initFromBundle
 * alone override createRequest and build the header themselves.
 */
package com.ixriren.bizbox.next.common.service;

import android.content.Context;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.model.common.GatewayRequest;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.model.common.ProtocolInfo;
import com.ixriren.bizbox.next.common.model.common.RequestHeader;
import com.ixriren.bizbox.next.common.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class AbstractDataService implements DataService {

    protected String urlString;
    protected Context context;
    protected NextSContext nextSContext;

    /**
     * This runs inside subclass constructors, before their own fields are assigned, so getPid()
     * should return a constant, as the shown subclasses do. A missing entry or a blank URL throws
     * MalformedURLException.
     */
    protected void initFromBundle(Context context, Bundle protocolListBundle) throws MalformedURLException {
        ProtocolInfo protocolInfo = protocolListBundle.getParcelable(getPid());
        if (protocolInfo == null) {
            NextLog.debugPlain("AbstractDataService", "protocolInfo == null getPid()=" + getPid());
            throw new MalformedURLException();
        }
        urlString = protocolInfo.getProtocolUrl();
        if (StringUtils.isEmptyOrSpace(urlString)) {
            NextLog.debugPlain("AbstractDataService", "StringUtils.isEmptyOrSpace(urlString)");
            // Cleared so getUrlString() gives null rather than the blank text after a failed init.
            urlString = null;
            throw new MalformedURLException();
        }
        // The context is kept only after both checks pass, so a failed init leaves it unset.
        this.context = context;
    }

    protected void initFromContext(Context context, NextSContext nextSContext) throws MalformedURLException {
        // The bundle checks run first; on failure the exception leaves nextSContext unassigned.
        initFromBundle(context, nextSContext.getProtocolBundle());
        this.nextSContext = nextSContext;
    }

    @Override
    public String getUrlString() {
        return urlString;
    }

    @Override
    public NextSContext getNextSContext() {
        return nextSContext;
    }

    @Override
    public GatewayRequest createRequest() throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        GatewayRequest request = new GatewayRequest();

        // This depends on nextSContext from initFromContext; with only initFromBundle it is still
        // null here.
        RequestHeader requestHeader = nextSContext.createRequestHeader(getPid());
        request.setHeader(requestHeader);

        request.setBody(createBody());

        return request;
    }

    /**
     * Subclasses supply the request body as a map that is set into the GatewayRequest; the crypto
     * exceptions propagate out of createRequest.
     */
    protected abstract Map<String, Object> createBody() throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
