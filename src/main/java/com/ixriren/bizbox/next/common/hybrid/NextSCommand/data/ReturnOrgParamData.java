/*
 * Holds what an organization-chart picker returns: a Y/N flag saying whether anyone was chosen,
 * and the list of chosen entries as NextSOrgSelectData. The flag is kept as text for the JSON. It
 * is also exposed as a boolean through JsonIgnore accessors that read and write the same field.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class ReturnOrgParamData {
    // N:default Y:선택
    private String selectedYn = null;

    /**
     * Null until it is set. getSelectedList then returns a new empty list each time, so items
     * added to that returned list are not kept.
     */
    private List<NextSOrgSelectData> selectedList = null;

    /**
     * 선택되었는지 없는지 Y:선택한 대상자 있음. N:선택한 대상자는 없으나 유저
     * 리스트가 반환됨(공개범위에서 조직도 선안 오출시, 하단 여백 클릭해서
     * 화면 닫기버튼시 동일하게 적용)
     *
     * @return 선택되었는지 없는지 Y:선택한 대상자 있음. N:선택한 대상자는 없으나 유저리스트가 반환됨(공개범위에서 조직도 선안 오출시, 하단 여백 클릭해서 화면 닫기버튼시 동일하게 적용)
     */
    @JsonProperty("selectedYn")
    public String getSelectedYn() {
        // Null or empty is reported as "N", so the JSON always carries a flag.
        if (selectedYn == null || selectedYn.length() == 0) {
            return "N";
        }
        return selectedYn;
    }

    /**
     * 선택되었는지 없는지 Y:선택한 대상자 있음. N:선택한 대상자는 없으나 유저 리스트가 반환됨(공개범위에서 조직도 선안 오출시, 하단 여백 클릭해서 화면 닫기버튼시 동일하게 적용)
     */
    @JsonProperty("selectedYn")
    public void setSelectedYn(String selectedYn) {
        this.selectedYn = selectedYn;
    }

    @JsonIgnore
    public boolean isSelectedYn() {
        // Only exactly "Y" counts as selected; "y", "N", null or any other text gives false.
        if (selectedYn == null) {
            return false;
        }
        if ("Y".equals(selectedYn)) {
            return true;
        }
        return false;
    }

    @JsonIgnore
    public void setSelectedYn(boolean bSelected) {
        if (bSelected) {
            setSelectedYn("Y");
        } else {
            setSelectedYn("N");
        }
    }

    @JsonProperty("selectedList")
    public List<NextSOrgSelectData> getSelectedList() {
        if (this.selectedList == null) {
            return new ArrayList<>();
        }
        return selectedList;
    }

    @JsonProperty("selectedList")
    public void setSelectedList(List<NextSOrgSelectData> selectedList) {
        this.selectedList = selectedList;
    }

}
