/*
 * Packs a single document lookup into a gateway parameter map and points the reply at
 * ApprovalDetailResponse. Unlike the fixed-code requests beside it, the caller supplies the code
 * handed to BaseRequest. Every field is fixed at construction.
 */
package com.ixriren.bizbox.next.tab.sign.request;

import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class ApprovalDetailRequest extends BaseRequest {

    private String menuId;
    private String docId;
    private String migYn;
    private LoginInfo loginInfo;
    private String spDocId;
    private String spMigYn;

    public ApprovalDetailRequest(NextSContext context, String pid, LoginInfo loginInfo, String menuId, String docId, String migYn,
                                 String spDocId, String spMigYn) {
        super(context, pid);
        this.menuId = menuId;
        this.docId = docId;
        this.migYn = migYn;
        this.loginInfo = loginInfo;
        this.spDocId = spDocId;
        this.spMigYn = spMigYn;
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> nRequestParams = new HashMap<>();
        nRequestParams.put("companyInfo", new RequestCompanyInfo());
        nRequestParams.put("menuId", menuId);
        // loginInfo must be non-null by the time buildParams runs, or this line throws; its login
        // id and password are copied in on every call.
        nRequestParams.put("loginId", loginInfo.getLoginId());
        nRequestParams.put("loginPassword", loginInfo.getPasswd());
        nRequestParams.put("docId", docId);
        // A null or zero-length migYn becomes "0": for example "" sends "0", while "1" is sent
        // unchanged.
        nRequestParams.put("migYn", migYn != null && migYn.length() != 0 ? migYn : "0");
        // A null value here becomes an empty string, but an empty string passes through as is;
        // menuId and docId get no fallback and may go out as null.
        nRequestParams.put("spDocId", spDocId == null ? "" : spDocId);
        nRequestParams.put("spMigYn", spMigYn == null ? "" : spMigYn);
        return nRequestParams;
    }

    @Override
    public Class<?> getResponseClass() {
        return ApprovalDetailResponse.class;
    }
}
