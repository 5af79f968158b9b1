/*
 * Builds the request with code P171 that lists the directories one level below a given directory,
 * or the top level when none is given. The constructor derives type, code and level from the
 * parent once, and buildParams then sends them with company info.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.edms.response.EdmsDirDocListResponse;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDirDocData;

import java.util.HashMap;
import java.util.Map;

/**
 *  弹框目录
 */
public class EdmsDirLevelRequest extends BaseRequest {

    private String dirType;
    private String dirCd;
    private int dirLvl;

    public EdmsDirLevelRequest(NextSContext nextSContext, EdmsDirDocData data) {
        super(nextSContext, "P171");
        if (data == null) {
            this.dirType = "W";
            this.dirCd = "";
            this.dirLvl = 1;
        } else {
            this.dirType = data.getDir_type();
            this.dirCd = data.getDir_cd();
            // The child level is the parent's level plus one, so a parent at level 2 asks for
            // level 3.
            this.dirLvl = data.getDir_lvl() + 1;
        }
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> paramMap = new HashMap<>();
        //需要配置请求所需要的参数
        paramMap.put("companyInfo", new RequestCompanyInfo());
        paramMap.put("dir_type", dirType);
        paramMap.put("dir_cd", dirCd);
        // A level of zero or below is sent as 1.
        paramMap.put("dir_lvl", dirLvl > 0 ? String.valueOf(dirLvl) : "1");

        return paramMap;
    }

    @Override
    public Class<?> getResponseClass() {
        return EdmsDirDocListResponse.class;
    }
}
