/*
 * Uses the same shape as the P117 directory search but with request code P123: the search
 * parameters from EdmsSearchRequest plus directory type, code and level. Until setDirDoc receives
 * data, the request targets type W, an empty code and level 1.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDirDocData;

import java.util.Map;

/**
 * 获取文档子目录内容列表
 */
public class EdmsDirSubSearchRequest extends EdmsSearchRequest {

    private String dirType;
    private String dirCd;
    private int dirLvl;

    public EdmsDirSubSearchRequest(NextSContext nextSContext) {
        super(nextSContext,"P123");
        setDirDoc(null);
    }

    public void setDirDoc(EdmsDirDocData data){
        if(data == null) {
            this.dirType = "W";
            this.dirCd = "";
            this.dirLvl = 1;
        } else {
            this.dirType = data.getDir_type();
            this.dirCd = data.getDir_cd();
            // Requests the next level down, so parent level 3 becomes 4.
            this.dirLvl = data.getDir_lvl() + 1;
        }
    }

    @Override
    public Map<String, Object> buildParams() {
        Map<String, Object> params = super.buildParams();
        params.put("dir_type", dirType);
        params.put("dir_cd", dirCd);
        // Levels of zero or below fall back to the string 1.
        params.put("dir_lvl", dirLvl > 0 ? String.valueOf(dirLvl) : "1");
        return params;
    }
}
