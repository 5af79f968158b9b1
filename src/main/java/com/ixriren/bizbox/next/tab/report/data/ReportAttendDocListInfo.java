/*
 * Plain holder for one item of an attendance-related approval document list: it keeps the approval
 * box key, the document ID and the title, and each one is read and written through its getter and
 * setter with no checks.
 */
package com.ixriren.bizbox.next.tab.report.data;

/**
 * 근태 관련 결재 문서 목록 Data 클래스 (attendDocList item)
 */
public class ReportAttendDocListInfo {

    private String menu_id;     // 결재함 고유키
    private String doc_id;      // 문서 ID
    private String title;       // 문서 제목

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
