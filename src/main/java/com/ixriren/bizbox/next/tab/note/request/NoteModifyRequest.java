/*
 * Sends an edited note under code P172, built from a NoteSendInfo, and parses the reply as a plain
 * GatewayResponse. The parameter map carries the note and folder sequences, the title, the
 * contents, the importance flag, the sync time, the attachment file id and the files to delete.
 * Building the map can change the NoteSendInfo itself, because the file id may be rewritten there.
 */
package com.ixriren.bizbox.next.tab.note.request;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.note.data.NoteSendInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoteModifyRequest extends BaseRequest {
    RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    NoteSendInfo noteSendInfo;

    public NoteModifyRequest(NextSContext ns, NoteSendInfo noteSendInfo) {
        super(ns, "P172");
        this.noteSendInfo = noteSendInfo;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyInfo", companyInfo);
        // A missing note id is sent as "0", and every other missing text field is sent as an empty
        // string.
        map.put("noteSeq", noteSendInfo.getNoteId() != null ? noteSendInfo.getNoteId() : "0");
        map.put("folderSeq", noteSendInfo.getFolderId() != null ? noteSendInfo.getFolderId() : "");
        map.put("noteTitle", noteSendInfo.getTitle() != null ? noteSendInfo.getTitle() : "");
        map.put("contents", noteSendInfo.getContents() != null ? noteSendInfo.getContents() : "");
        map.put("importNoteYn", noteSendInfo.getImportantYn() != null ? noteSendInfo.getImportantYn() : "");
        map.put("syncTime", noteSendInfo.getSyncTime() != null ? noteSendInfo.getSyncTime() : "");
        HashMap<String, AttFileInfo> attachDelMap = noteSendInfo.getAttachDelFiles();
        // The values are copied only when attachDelMap is set; a null map gives an empty list.
        ArrayList<AttFileInfo> list = attachDelMap != null ? new ArrayList<AttFileInfo>(attachDelMap.values()) : new ArrayList<AttFileInfo>();
        // When there are files to delete and StringUtils does not report the current file id as
        // empty, the id is replaced with the file id of the list's first element, and HashMap
        // iteration order decides which file that is. With two files to delete and a current id of
        // "A", the id becomes the file id of whichever file the map yields first.
        if (attachDelMap != null && !attachDelMap.isEmpty() && !StringUtils.isEmpty(noteSendInfo.getAttachFileId())) {
            noteSendInfo.setAttachFileId(list.get(0).getFileId());
        }
        map.put("fileId", noteSendInfo.getAttachFileId() != null ? noteSendInfo.getAttachFileId() : "");
        // The delete list is always sent, as an empty list when the map was null.
        map.put("delFileList", list);
        return map;
    }

    @Override
    public Class<?> getResponseClass() {
        return GatewayResponse.class;
    }

}
