/*
 * Sends a note under code P031, built from a NoteSendInfo, and parses the reply as
 * FolderWriteResponse. Its parameter map has the same keys and defaults as NoteModifyRequest; only
 * the code and the response class differ. buildParams can rewrite the attachment file id on the
 * NoteSendInfo it was given, so the caller sees the new id afterwards.
 */
package com.ixriren.bizbox.next.tab.note.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.note.data.NoteSendInfo;
import com.ixriren.bizbox.next.tab.note.response.FolderWriteResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoteSendRequest extends BaseRequest {

    public NoteSendRequest(NextSContext ns, NoteSendInfo noteSendInfo) {
        super(ns, "P031");
        this.noteSendInfo = noteSendInfo;
    }

    RequestCompanyInfo companyInfo = new RequestCompanyInfo();
    NoteSendInfo noteSendInfo;

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyInfo", companyInfo);
        // A missing note id is sent as "0", and other missing text fields are sent as empty
        // strings.
        map.put("noteSeq", noteSendInfo.getNoteId() != null ? noteSendInfo.getNoteId() : "0");
        map.put("folderSeq", noteSendInfo.getFolderId() != null ? noteSendInfo.getFolderId() : "");
        map.put("noteTitle", noteSendInfo.getTitle() != null ? noteSendInfo.getTitle() : "");
        map.put("contents", noteSendInfo.getContents() != null ? noteSendInfo.getContents() : "");
        map.put("importNoteYn", noteSendInfo.getImportantYn() != null ? noteSendInfo.getImportantYn() : "");
        map.put("syncTime", noteSendInfo.getSyncTime() != null ? noteSendInfo.getSyncTime() : "");
        HashMap<String, AttFileInfo> attachDelMap = noteSendInfo.getAttachDelFiles();
        // The values are copied only when attachDelMap is set; a null map gives an empty list.
        ArrayList<AttFileInfo> list = attachDelMap != null ? new ArrayList<AttFileInfo>(attachDelMap.values()) : new ArrayList<AttFileInfo>();
        // Runs only when the delete map has entries and StringUtils does not report the current
        // file id as empty. The id then becomes the file id of the list's first element, which
        // HashMap iteration order picks. A null or empty map leaves the id as it was.
        if (attachDelMap != null && !attachDelMap.isEmpty() && !StringUtils.isEmpty(noteSendInfo.getAttachFileId())) {
            noteSendInfo.setAttachFileId(list.get(0).getFileId());
        }
        map.put("fileId", noteSendInfo.getAttachFileId() != null ? noteSendInfo.getAttachFileId() : "");
        // delFileList is an empty list, never null, when no deletions were given.
        map.put("delFileList", list);
        return map;
    }

    @Override
    public Class<?> getResponseClass() {
        return FolderWriteResponse.class;
    }

}
