/*
 * Requests one page of notes under code P036, narrowed by an optional search sequence, folder
 * sequence and note sequence, and parses the reply as SyncFolderNoteResponse. schSeq can be set
 * only through setSchSeq, which must be called before buildParams for the value to be sent.
 * totalCount is never sent; it only holds a value the caller stores on the request.
 */
package com.ixriren.bizbox.next.tab.note.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.note.response.SyncFolderNoteResponse;

import java.util.HashMap;
import java.util.Map;

public class NoteSearchRequest extends BaseRequest {

    public NoteSearchRequest(NextSContext ns, String folderSeq, String noteSeq, int pageNum, int pageSize,
            String syncTime) {
        super(ns, "P036");
        this.folderSeq = folderSeq;
        this.noteSeq = noteSeq;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.syncTime = syncTime;
    }

    RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    String schSeq;
    String folderSeq;
    String noteSeq;
    int pageNum;
    int pageSize;
    String syncTime;

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyInfo", companyInfo);
        // Missing sequences become empty strings, so every key is present.
        map.put("schSeq", schSeq != null ? schSeq : "");
        map.put("folderSeq", folderSeq != null ? folderSeq : "");
        map.put("noteSeq", noteSeq != null ? noteSeq : "");
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        // syncTime has no null guard here, so a null sync time goes into the map as null.
        map.put("syncTime", syncTime);
        return map;
    }

    @Override
    public Class<?> getResponseClass() {
        return SyncFolderNoteResponse.class;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setSchSeq(String schSeq) {
        this.schSeq = schSeq;
    }

    int totalCount;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

}
