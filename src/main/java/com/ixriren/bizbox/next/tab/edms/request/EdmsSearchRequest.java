/*
 * Holds the search state shared by the document list requests, which pass their own request code
 * and inherit buildParams. setSearch routes one value either to the employee filter, for writer,
 * or to the keyword, for any other field. buildParams turns this state into a fresh map with
 * defaults, and getResponseClass names EdmsDocListResponse for subclasses that do not override it.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.edms.response.EdmsDocListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * edms 文档搜索必要请求参数（搜索类型和搜索值等）
 */
public class EdmsSearchRequest extends BaseRequest {
    private EdmsSearchField searchField = EdmsSearchField.total;
    private String searchKeyword;
    private String searchEmpSeq;
    private int currentPage;
    private String mobileReqDate;
    public EdmsSearchRequest(NextSContext context, String pid) {
        super(context, pid);
    }

    public void setMobileReqDate(String mobileReqDate) {
        this.mobileReqDate = mobileReqDate;
    }

    public void setSearch(EdmsSearchField searchField, String value){
        this.searchField = searchField;
        // For example, writer with 123 stores 123 as the employee and clears the keyword, while
        // title with 123 does the reverse.
        if(searchField == EdmsSearchField.writer) {
            this.searchEmpSeq = value;
            this.searchKeyword = "";
        } else {
            this.searchEmpSeq = "";
            this.searchKeyword = value;
        }
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }


    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyInfo", new RequestCompanyInfo());
        // The enum constant itself goes into the map; a null field falls back to total.
        params.put("searchField", searchField == null ? EdmsSearchField.total : searchField);
        params.put("searchValue", StringUtils.isNotEmpty(searchKeyword) ? searchKeyword : "");
        // The unset page 0 is sent as 1.
        params.put("currentPage", currentPage > 0 ? String.valueOf(currentPage) : "1");
        params.put("countPerPage", 50);
        params.put("mobileReqDate", StringUtils.isNotEmpty(mobileReqDate) ? mobileReqDate : "");
        // The employee filter is an array: one element when set, empty otherwise. So the writer
        // example sends [123] with an empty searchValue.
        params.put("searchEmpSeq", StringUtils.isNotEmpty(searchEmpSeq) ? new String[]{searchEmpSeq} : new String[]{});
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return EdmsDocListResponse.class;
    }

    public EdmsSearchField getSearchField() {
        return searchField;
    }

    /**
     * Reads back whichever of the two slots setSearch filled for the current field.
     */
    public String getSearchValue(){
        if(searchField == EdmsSearchField.writer){
            return searchEmpSeq;
        }
        return searchKeyword;
    }

    public String getMobileReqDate() {
        return mobileReqDate;
    }
}
