/*
 * Sends one file id under the key fileId. No response class is given.
 */
package com.ixriren.bizbox.next.tab.setting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public class FileInfoRequest extends BaseRequest {

    private String fileId;

    public FileInfoRequest(NextSContext context, String fileId) {
        super(context, "P019");
        this.fileId = fileId;
    }

    @Override
    public Map<String, Object> buildParams() {

        Map<String, Object> params = new HashMap<>();
        // The id is put in as given, so null or empty values are passed through unchanged.
        params.put("fileId", fileId);
        
        return params;
    }

    @Override
    public Class<?> getResponseClass() {
        return null;
    }

}
