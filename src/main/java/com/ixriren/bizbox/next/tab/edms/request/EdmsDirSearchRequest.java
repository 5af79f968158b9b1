/*
 * Extends the shared document search with directory filters for request code P117. The constructor
 * starts at the top directory through setDirDoc(null). Callers may call setDirDoc again before
 * buildParams to move into a directory.
 */
package com.ixriren.bizbox.next.tab.edms.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDirDocData;

import java.util.Map;

public class EdmsDirSearchRequest extends EdmsSearchRequest {

    private String dirType;
    private String dirCd;
    private int dirLvl;

    public EdmsDirSearchRequest(NextSContext nextSContext) {
        super(nextSContext, "P117");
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
            // Targets the level under the given directory, so parent level 1 gives 2.
            this.dirLvl = data.getDir_lvl() + 1;
        }
    }

    @Override
    public Map<String, Object> buildParams() {
        // The directory keys are added after the search keys.
        Map<String, Object> params = super.buildParams();
        params.put("dir_type", dirType);
        params.put("dir_cd", dirCd);
        params.put("dir_lvl", dirLvl > 0 ? String.valueOf(dirLvl) : "1");
        return params;
    }
}
