/*
 * Reads "jobSeq" from the gateway result. Unlike its siblings it catches nothing, so a value that
 * is not a String throws ClassCastException to the caller.
 */
package com.ixriren.bizbox.next.tab.wms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

public class WmsJobSeqResponse extends GatewayResponse {

    public String getJobSeq(){
        return (String)getResult().get("jobSeq");
    }
}
