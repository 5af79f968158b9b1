/*
 * Builds a delete request under code P032 whose noteSeqList is a list of NoteDeleteData. One
 * constructor converts each INoteData in a list, one wraps a single item in such a list, and one
 * takes a ready NoteDeleteData. The source items stay in noteList so a caller can get them back
 * through getNoteList.
 */
package com.ixriren.bizbox.next.tab.note.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.data.NoteDeleteData;
import com.ixriren.bizbox.next.tab.note.response.NoteDeleteResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NoteDeleteRequest extends BaseRequest {

    public NoteDeleteRequest(NextSContext ns, ArrayList<INoteData> deleteNoteList) {
        super(ns, "P032");
        this.noteList = deleteNoteList;
        // A null list is stored as is, so getNoteList then returns null and deleteList stays
        // empty; field initializers have already run by this point, so deleteList itself is never
        // null.
        if (noteList == null) {
            return;
        }
        for (int i = 0; i < noteList.size(); i++) {
            deleteList.add(new NoteDeleteData(noteList.get(i)));
        }
    }

    public NoteDeleteRequest(NextSContext ns, NoteDeleteData deleteNoteInfo) {

        super(ns, "P032");
        // This path leaves noteList as its initial empty list, so getNoteList returns no items
        // even though one deletion is sent.
        deleteList.add(deleteNoteInfo);
    }

    public NoteDeleteRequest(NextSContext ns, INoteData deleteNoteInfo) {
        // Copies the Arrays.asList view into a mutable ArrayList before delegating to the list
        // constructor.
        this(ns, new ArrayList<INoteData>(Arrays.asList(deleteNoteInfo)));
    }

    ArrayList<NoteDeleteData> deleteList = new ArrayList<NoteDeleteData>();
    ArrayList<INoteData> noteList = new ArrayList<INoteData>();
    RequestCompanyInfo companyInfo = new RequestCompanyInfo();

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("companyInfo", companyInfo);
        map.put("noteSeqList", deleteList);
        return map;
    }

    public ArrayList<INoteData> getNoteList() {
        return noteList;
    }

    @Override
    public Class<?> getResponseClass() {
        return NoteDeleteResponse.class;
    }

}
