/*
 * Builds the delete request with code P132 for one or more managed items in a directory.
 * buildParams picks the delete mode from the size of the list.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 删除文件接口
 */
public class EdmsManageDeleteRequest extends BaseRequest {

    private List<String> manageSeqNos;
    private String dirCd;
    private String extraText;

    /**
     * The list must be non-null and non-empty; an empty list makes buildParams throw at get(0).
     */
    public EdmsManageDeleteRequest(NextSContext nextSContext, List<String> manageSeqNos ,String dirCd) {
        super(nextSContext, "P132");
        this.manageSeqNos = manageSeqNos;
        this.dirCd = dirCd;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("companyInfo", new RequestCompanyInfo());
        // With two or more items, the mode is all and the whole list goes under selManageSeqNo.
        // With exactly one item, the mode is del and that single item goes under
        // sel_manage_seq_no. In both cases the unused key of the pair is sent as an empty string.
        if (manageSeqNos.size() >1) {
            paramMap.put("del_gubun", "all");
            paramMap.put("selManageSeqNo", manageSeqNos);
            paramMap.put("sel_manage_seq_no", "");

        } else {
            paramMap.put("del_gubun", "del");
            paramMap.put("selManageSeqNo", "");
            paramMap.put("sel_manage_seq_no", manageSeqNos.get(0));
        }
        paramMap.put("dir_cd", dirCd);

        return paramMap;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }
}
