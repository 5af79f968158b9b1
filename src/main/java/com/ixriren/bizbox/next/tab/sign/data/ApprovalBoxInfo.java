/*
 * Models one approval box as Jackson maps it through the @JsonProperty accessors, and derives the
 * values a list screen needs: an icon key, sort options, a count to show and an unread count.
 * getIconId fills iconId from menuId on first use and stores the result. The two box-type checks
 * read that key, so menuId must be set before they are asked. getSignSortList builds on isSort and
 * may replace the stored sortList, while getDisplayCount and getNewCount fall back to docCnt.
 */
package com.ixriren.bizbox.next.tab.sign.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ApprovalBoxInfo {

    private String menuId;                           //결재함 고유키
    private String docCnt;                           //전체 문서 수
    private String alramCnt;                         //미열람 문서 수
    private String parMenuId;                        //상위 결재함 고유키
    private int menuLevel;                           //결재함 위치 레벨(1: 최상위)
    private String menuName;                         //결재함 명
    private DefaultData.BOOLEAN leafYN;              //하위 결재함 존재 여부 (Y : 하위 없음, N : 하위 존재)
    private DefaultData.BOOLEAN readYN;              //접근권한 여부
    private DefaultData.BOOLEAN appYN;               //결재권한 여부
    private DefaultData.BOOLEAN operYN;              //운영권한 여부
    private String displayCnt;                       //결과 카운트 문자열(null값이면 기존 카운트(docCnt값) 사용)
    private String iconId;                           //아이콘 키 값 (예 001 ...)
    private ArrayList<ApprovalSortInfo> sortList;    //정렬 목록

    @JsonProperty("menuId")
    public String getMenuId() {
        return menuId;
    }

    @JsonProperty("menuId")
    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    @JsonProperty("docCnt")
    public String getDocCnt() {
        return docCnt;
    }

    @JsonProperty("docCnt")
    public void setDocCnt(String docCnt) {
        this.docCnt = docCnt;
    }

    @JsonProperty("displayCnt")
    public void setDisplayCnt(String displayCnt) {
        this.displayCnt = displayCnt;
    }

    @JsonProperty("displayCnt")
    public String getDisplayCnt() {
        return displayCnt;
    }


    @JsonProperty("alramCnt")
    public void setAlramCnt(String alramCnt) {
        this.alramCnt = alramCnt;
    }

    @JsonProperty("alramCnt")
    public String getAlramCnt() {
        return alramCnt;
    }

    @JsonProperty("parMenuId")
    public String getParMenuId() {
        return parMenuId;
    }

    @JsonProperty("parMenuId")
    public void setParMenuId(String parMenuId) {
        this.parMenuId = parMenuId;
    }

    @JsonProperty("menuLevel")
    public int getMenuLevel() {
        return menuLevel;
    }

    @JsonProperty("menuLevel")
    public void setMenuLevel(int menuLevel) {
        this.menuLevel = menuLevel;
    }

    @JsonProperty("menuName")
    public String getMenuName() {
        return menuName;
    }

    @JsonProperty("menuName")
    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    @JsonProperty("leafYN")
    public DefaultData.BOOLEAN getLeafYN() {
        return leafYN;
    }

    @JsonProperty("leafYN")
    public void setLeafYN(DefaultData.BOOLEAN leafYN) {
        this.leafYN = leafYN;
    }

    @JsonProperty("readYN")
    public DefaultData.BOOLEAN getReadYN() {
        return readYN;
    }

    @JsonProperty("readYN")
    public void setReadYN(DefaultData.BOOLEAN readYN) {
        this.readYN = readYN;
    }

    @JsonProperty("appYN")
    public DefaultData.BOOLEAN getAppYN() {
        return appYN;
    }

    @JsonProperty("appYN")
    public void setAppYN(DefaultData.BOOLEAN appYN) {
        this.appYN = appYN;
    }

    @JsonProperty("operYN")
    public DefaultData.BOOLEAN getOperYN() {
        return operYN;
    }

    @JsonProperty("operYN")
    public void setOperYN(DefaultData.BOOLEAN operYN) {
        this.operYN = operYN;
    }

    /**
     * 아이콘 키 값이 없으면 결재함 고유키로 아이콘 키 값을 정한다.
     * 해당하는 결재함이 없으면 -1
     */
    @JsonProperty("iconId")
    public String getIconId() {
    	// The derived key is written back into iconId, so it is computed once. Later calls, and
    	// Jackson output through this getter, return the stored value, and changing menuId
    	// afterwards does not re-derive it unless setIconId is given an empty value. A null menuId
    	// matches no branch and also stores "-1".
    	if(StringUtils.isEmpty(iconId)) {
    		// Matching uses String.equals on the exact key, so a menuId with surrounding spaces
    		// falls through to "-1".
    		if("102010000".equals(menuId) || "2002020000".equals(menuId)) {
    			iconId = "001";
    		} else if("102030000".equals(menuId) || "2002060000".equals(menuId)) {
    			iconId = "002";
    		} else if("102040000".equals(menuId) || "2002070000".equals(menuId)) {
    			iconId = "003";
    		} else if("102020000".equals(menuId) || "2002060000".equals(menuId)) {
    			iconId = "004";
    		} else if("101030000".equals(menuId) || "2002010000".equals(menuId)) {
    			iconId = "005";
    		} else if("101060000".equals(menuId) || "2002090000".equals(menuId)) {
    			iconId = "006";
    		} else if("101050000".equals(menuId) || "2001050000".equals(menuId)) {
    			iconId = "007";
    		} else if("2002030000".equals(menuId)) {
    			iconId = "008";
    		} else if("2002050000".equals(menuId)) {
    			iconId = "009";
    		} else if("2002100000".equals(menuId)) {
    			iconId = "010";
    		} else if("2002080000".equals(menuId)) {
    			iconId = "011";
    		} else if("2002110000".equals(menuId)) {
    			iconId = "012";
        } else if("2002040000".equals(menuId)) {
    			iconId = "013";
    		}
        else {
    			iconId = "-1";
    		}
    	}
        return iconId;
    }

    @JsonProperty("iconId")
    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    @JsonProperty("sortList")
    public ArrayList<ApprovalSortInfo> getSortList() {
        return sortList;
    }

    @JsonProperty("sortList")
    public void setSortList(ArrayList<ApprovalSortInfo> sortList) {
        this.sortList = sortList;
    }

    @JsonIgnore
    public ArrayList<ApprovalSortInfo> getSignSortList(Context context, NextSContext nextSContext) {
        // With no context there is no version to test, so the list Jackson set is returned as is,
        // possibly null.
        if(nextSContext == null) {
            return sortList;
        }
        // The 2736 check is tested before the 1893 check. When 2736 passes, the server-supplied
        // list is used unchanged. When only 1893 passes, a fixed list may be built locally. When
        // neither passes, the method returns null.
        if(nextSContext.isSetUpVersionCheck(2736)) {
            return sortList;
        } else if(nextSContext.isSetUpVersionCheck(1893)) {
            // For any box other than the two eap types, the stored sortList is returned untouched.
            // A rebuild overwrites the field, so the server list is replaced.
            if(isSort(nextSContext)) {
                // The context is used only here, to read labels. A complete box gets three entries
                // (drafting, approval, completed) and a process box gets two.
                sortList = new ArrayList<>();
                sortList.add(new ApprovalSortInfo(ApprovalListSortType.SORT_DRAFTING, context.getString(R.string.btn_sort_drafting_date)));
                sortList.add(new ApprovalSortInfo(ApprovalListSortType.SORT_APPROVAL, context.getString(R.string.btn_sort_approval_date)));
                if(isEapApprovalFinishedCompleteBox(nextSContext)) {
                    sortList.add(new ApprovalSortInfo(ApprovalListSortType.SORT_COMPLETED, context.getString(R.string.btn_sort_completed_date)));
                }
            }
            return sortList;
        } else {
            return null;
        }
    }

    /**
     * 정렬 버튼 활성화 여부
     * @return 미결함, 완료문서함 여부
     */
    @JsonIgnore
    public boolean isSort(NextSContext nextSContext) {
        if(nextSContext == null) {
            return false;
        }
        // Both checks call getIconId, so isSort can fill iconId as a side effect.
        return isEapApprovalFinishedProcessBox(nextSContext) || isEapApprovalFinishedCompleteBox(nextSContext);
    }

    /**
     * 전자결재 미결함 여부
     * @return true : 전자결재 : 미결함
     */
    @JsonIgnore
    public boolean isEapApprovalFinishedProcessBox(NextSContext nextSContext) {
        if(nextSContext == null) {
            return false;
        }
        // getIconId is used rather than the field so an empty iconId is still derived. For
        // example, menuId 102020000 yields "004", and the method returns true when eaType is
        // "eap".
        String iconID = getIconId();
        return "eap".equals(nextSContext.getEaType())
                && "004".equals(iconID);
    }

    /**
     * 전자결재 완료문서함 여부
     * @return true : 전자결재 : 완료문서함
     */
    @JsonIgnore
    public boolean isEapApprovalFinishedCompleteBox(NextSContext nextSContext) {
        if(nextSContext == null) {
            return false;
        }
        // For example, menuId 102030000 with an empty iconId derives "002", and the method returns
        // true when eaType is "eap".
        String iconID = getIconId();
        return "eap".equals(nextSContext.getEaType())
                && "002".equals(iconID);
    }

    @JsonIgnore
    public String getDisplayCount() {
        // Only null triggers the fallback; an empty displayCnt is returned as the empty string.
        return displayCnt == null ? docCnt : displayCnt;
    }

    @JsonIgnore
    public int getNewCount() {
        // Stays 0 for an empty alramCnt, an empty docCnt or any text that fails to parse.
        int count = 0;
        if(alramCnt == null) {
            // With no unread count, the leading number of docCnt is used. "3/10" finds index 1 and
            // parses "3", while "12", which has no slash, is parsed whole.
            if(StringUtils.isNotEmpty(docCnt)) {
                int index = docCnt.indexOf("/");
                try {
                    // Because the test is index > 0, a docCnt starting with "/" is parsed whole,
                    // fails, and leaves count at 0.
                    count = Integer.parseInt(index > 0 ? docCnt.substring(0, index) : docCnt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if(alramCnt.length() > 0) {
            try {
                count = Integer.parseInt(alramCnt.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }
}
