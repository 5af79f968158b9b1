/*
 * Describes one page of a document list query for a menu. Callers set the document id, filters,
 * search condition and page through setters. buildParams then turns that state into the gateway
 * map, and ApprovalDocListResponse reads the reply. Text fields fall back to a default when
 * isNotEmpty rejects them, so every key is always sent. The page is kept at 1 or more, both in
 * setPage and again in buildParams.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalListSortType;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalDocListResponse;

import java.util.HashMap;
import java.util.Map;

public class ApprovalDocListRequest extends BaseRequest {

    private String menuId;
    private String docId;
    private String keyWord;
    private String docSts;
    private DefaultData.BOOLEAN readYn;
    private DefaultData.BOOLEAN operYn;
    private String fromDt;
    private String toDt;
    private String searchKind;
    private String searchEmpSeq;
    private boolean loadMore;
    private int page;

    /**
     * Optional; when null, the sort key is sent as an empty string.
     */
    private ApprovalListSortType sortType;

    /**
     * Delegates with a null sort type, which leaves the sort unset.
     */
    public ApprovalDocListRequest(NextSContext context, String menuId) {
        this(context, menuId, null);
    }

    public ApprovalDocListRequest(NextSContext context, String menuId, ApprovalListSortType sortType) {
        super(context, "P049");
        this.menuId = menuId;
        this.sortType = sortType;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocId() {
        return docId;
    }

    // kind "4" searches by employee; other kinds search by keyword
    public void setSearchCondition(String kind, String value) {
        searchKind = kind;
        if ("4".equals(kind)) {
            searchEmpSeq = value;
            keyWord = "";
        } else {
            searchEmpSeq = "";
            keyWord = value;
        }
    }

    public void setDocSts(String docSts) {
        this.docSts = docSts;
    }

    public void setReadYn(DefaultData.BOOLEAN readYn) {
        this.readYn = readYn;
    }

    public void setOperYn(DefaultData.BOOLEAN operYn) {
        this.operYn = operYn;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getSearchKind() {
        return searchKind;
    }

    /**
     * Values of zero or below are raised to 1; for example, setPage(-3) stores 1.
     */
    public void setPage(int page) {
        this.page = page;
        if (this.page <= 0) this.page = 1;
    }

    public int getPage() {
        return page;
    }

    @Override
    public Map<String, Object> buildParams() {
        // Repeated here because page starts at 0 when setPage was never called, so a fresh request
        // still asks for page 1.
        if (page <= 0) page = 1;
        Map<String, Object> nRequestParams = new HashMap<>();
        nRequestParams.put("companyInfo", new RequestCompanyInfo());

        nRequestParams.put("menuId", menuId);
        // An empty docId is sent as "0" and an empty searchKind below as "1"; the other empty text
        // filters become empty strings.
        nRequestParams.put("docId", StringUtils.isNotEmpty(docId) ? docId : "0");
        // The page size is fixed at 50 rows per request.
        nRequestParams.put("pageSize", String.valueOf(50));
        nRequestParams.put("keyWord", StringUtils.isNotEmpty(keyWord) ? keyWord : "");
        nRequestParams.put("docSts", StringUtils.isNotEmpty(docSts) ? docSts : "");
        // When set, readYN and operYN carry the enum value itself, otherwise an empty string, so
        // these keys can hold either type.
        nRequestParams.put("readYN", readYn != null ? readYn : "");
        nRequestParams.put("operYN", operYn != null ? operYn : "");
        nRequestParams.put("fromDt", StringUtils.isNotEmpty(fromDt) ? fromDt : "");
        nRequestParams.put("toDt", StringUtils.isNotEmpty(toDt) ? toDt : "");
        nRequestParams.put("searchKind", StringUtils.isNotEmpty(searchKind) ? searchKind : "1");
        // searchEmpSeq always goes out as an array, with one element when set and empty otherwise;
        // for example, setSearchCondition("4", "123") gives searchEmpSeq ["123"] and keyWord "".
        nRequestParams.put("searchEmpSeq", StringUtils.isNotEmpty(searchEmpSeq) ? new String[]{searchEmpSeq} : new String[0]);
        nRequestParams.put("page", String.valueOf(page));
        nRequestParams.put("sort", sortType == null ? "" : sortType.getValue());

        return nRequestParams;
    }

    @Override
    public Class<?> getResponseClass() {
        return ApprovalDocListResponse.class;
    }

    /**
     * Stored on the request so callers can read it back through isLoadMore.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isLoadMore() {
        return loadMore;
    }
}
