/*
 * Immutable wrapper around one untyped value, which is fixed at construction and returned
 * unchanged by getInfo.
 */
package com.ixriren.bizbox.next.tab.resource.data;

/**
 * Data held by one node of the resource category tree; info is the node's ResourceMtCategoryData.
 */
public class ResTreeSet {

    private Object info;

    public ResTreeSet(Object info) {
        this.info = info;
    }

    public Object getInfo() {
        return info;
    }
}
