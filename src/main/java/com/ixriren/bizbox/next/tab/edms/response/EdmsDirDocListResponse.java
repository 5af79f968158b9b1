/*
 * Reads the directory entry list from a gateway reply's result map under the key dirDocList.
 */
package com.ixriren.bizbox.next.tab.edms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDirDocData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class EdmsDirDocListResponse extends GatewayResponse
{
    private static final String KEY_DIR_DOC_LIST = "dirDocList";


    public List<EdmsDirDocData> getDirDocList()
    {
        try
        {
            // The anonymous TypeReference keeps the generic element type, so the entries become
            // EdmsDirDocData objects. A conversion error is printed and yields null.
            return JsonUtils.convertByTypeReference(getResult().get(KEY_DIR_DOC_LIST), new TypeReference<ArrayList<EdmsDirDocData>>()
            {
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
