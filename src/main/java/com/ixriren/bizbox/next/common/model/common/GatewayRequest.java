/*
 * Plain holder for one gateway request's header and body, built by a service and handed to
 * DataRequestTask.
 */
package com.ixriren.bizbox.next.common.model.common;

import java.util.Map;

/**
 * Request envelope posted to the gateway as JSON: {"header": {...}, "body": {...}}.
 */
public class GatewayRequest {

    private RequestHeader header;
    private Map<String, Object> body;

    public RequestHeader getHeader() {
        return header;
    }

    public void setHeader(RequestHeader header) {
        this.header = header;
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public void setBody(Map<String, Object> body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // The text includes the whole body, so logging it logs every field.
        return "GatewayRequest [header=" + header + ", body=" + body + "]";
    }
}
