/*
 * Asks for one note's details under code P034 with the company info and the given note sequence,
 * and parses the reply as NoteResponse.
 */
package com.ixriren.bizbox.next.tab.note.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.note.response.NoteResponse;

import java.util.HashMap;
import java.util.Map;

public class NoteDetailRequest extends BaseRequest {

    public NoteDetailRequest(NextSContext ns, String noteSeq) {
        super(ns, "P034");
        this.noteSeq = noteSeq;
    }

    RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    String noteSeq;

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyInfo", companyInfo);
        // Unlike the other requests, noteSeq has no default, so a null sequence goes into the map
        // as null.
        map.put("noteSeq", noteSeq);
        return map;
    }

    @Override
    public Class<?> getResponseClass() {
        return NoteResponse.class;
    }

}
