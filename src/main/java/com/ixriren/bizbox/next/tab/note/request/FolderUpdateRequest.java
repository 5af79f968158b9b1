/*
 * Sends a folder's sequence, name and sync time under code P033 and expects a NoteWriteResponse.
 * The values are fixed at construction, and buildParams replaces each null so that no key goes out
 * without a value.
 */
package com.ixriren.bizbox.next.tab.note.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.note.response.NoteWriteResponse;

import java.util.HashMap;
import java.util.Map;

public class FolderUpdateRequest extends BaseRequest {

    public FolderUpdateRequest(NextSContext ns, String folderSeq, String folderName, String syncTime) {
        super(ns, "P033");
        this.folderSeq = folderSeq;
        this.folderName = folderName;
        this.syncTime = syncTime;
    }

    RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    String folderSeq;
    String folderName;
    String syncTime;

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyInfo", companyInfo);
        // A null sequence is sent as "0", while a null name or sync time becomes an empty string,
        // so all three keys are always present.
        map.put("folderSeq", folderSeq != null ? folderSeq : "0");
        map.put("folderName", folderName != null ? folderName : "");
        map.put("syncTime", syncTime != null ? syncTime : "");
        return map;
    }

    @Override
    public Class<?> getResponseClass() {
        return NoteWriteResponse.class;
    }

    /**
     * Lets the code that receives the response see which folder sequence this request carried.
     */
    public String getFolderSeq() {
        return folderSeq;
    }
}
