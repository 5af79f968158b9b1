/*
 * Pulls document lists and a paging flag out of a gateway reply's result map. Each list getter
 * converts the value under its own key into EdmsDocListData objects and returns null when
 * conversion throws. The getters differ only in the key they read, and getManageList and
 * getManageList2 both read manageList. hasMore reports whether another page follows.
 */
package com.ixriren.bizbox.next.tab.edms.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDocListData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class EdmsDocListResponse extends GatewayResponse
{
    private static final String KEY_MORE_YN = "moreYn";


    public boolean hasMore()
    {
        // True only for the exact string "Y"; "N", a missing key or a non-string value all give
        // false.
        return "Y".equals(getResult().get(KEY_MORE_YN));
    }


    public List<EdmsDocListData> getArtList()
    {
        try
        {
            // A conversion error, such as an unexpected shape under artList, is printed and
            // returns null rather than an empty list.
            return JsonUtils.convertByTypeReference(getResult().get("artList"), new TypeReference<ArrayList<EdmsDocListData>>()
            {
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    public List<EdmsDocListData> getMyDocList()
    {
        try
        {
            return JsonUtils.convertByTypeReference(getResult().get("myDocList"), new TypeReference<ArrayList<EdmsDocListData>>()
            {
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    public List<EdmsDocListData> getDocBookmarkList()
    {
        try
        {
            return JsonUtils.convertByTypeReference(getResult().get("docBookmarkList"), new TypeReference<ArrayList<EdmsDocListData>>()
            {
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    public List<EdmsDocListData> getArticleList()
    {
        try
        {
            return JsonUtils.convertByTypeReference(getResult().get("articleList"), new TypeReference<ArrayList<EdmsDocListData>>()
            {
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    public List<EdmsDocListData> getManageList()
    {
        try
        {
            return JsonUtils.convertByTypeReference(getResult().get("manageList"), new TypeReference<ArrayList<EdmsDocListData>>()
            {
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    public List<EdmsDocListData> getManageList2()
    {
        try
        {
            // Reads the same manageList key as getManageList.
            return JsonUtils.convertByTypeReference(getResult().get("manageList"), new TypeReference<ArrayList<EdmsDocListData>>()
            {
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
