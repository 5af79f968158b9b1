/*
 * Immutable triple set once in the constructor: there are no setters, so a changed icon needs a
 * new object.
 */
package com.ixriren.bizbox.next.tab.sign.data;

/**
 * 결재 문서 상세의 상태 아이콘 (감사, 보안, 긴급 ...): view id, drawable and description string.
 */
public class ApprovalIconData {

    private int id;
    private int iconResId;
    private int signType;

    /**
     * Arguments are stored as given, in the order id, icon resource, description resource.
     */
    public ApprovalIconData(int id, int iconResId, int signType) {
        this.id = id;
        this.iconResId = iconResId;
        this.signType = signType;
    }

    public int getId() {
        return id;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * String resource id of the icon's description.
     */
    public int getSignType() {
        return signType;
    }
}
