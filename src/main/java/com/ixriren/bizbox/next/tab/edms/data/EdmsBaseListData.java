/*
 * Holds one list row: the box it belongs to plus two view flags, whether the row is a category and
 * whether it is checked.
 */
package com.ixriren.bizbox.next.tab.edms.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Edms 기본 Data
 */
public class EdmsBaseListData {
    
    private boolean isCategory;
    private boolean isCheckItem;
    private EdmsBoxData boxData;
    
    @JsonIgnore
    public boolean isCategory() {
        return isCategory;
    }
    
    @JsonIgnore
    public void setCategory(boolean category) {
        isCategory = category;
    }
    
    @JsonIgnore
    public boolean isCheckItem() {
        return isCheckItem;
    }
    
    @JsonIgnore
    public void setCheckItem(boolean checkItem) {
        isCheckItem = checkItem;
    }
    
    public EdmsBoxData getBoxData() {
        return boxData;
    }
    
    public void setBoxData(EdmsBoxData boxData) {
        this.boxData = boxData;
    }
    
    
}
