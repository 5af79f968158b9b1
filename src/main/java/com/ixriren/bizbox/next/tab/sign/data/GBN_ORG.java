package com.ixriren.bizbox.next.tab.sign.data;

/**
 * 결재선 조직 구분값 Enum
 */
public enum GBN_ORG {

    /**
     * The constant names are lowercase single letters and are matched by name, so renaming them
     * changes their string values.
     */
    m, d, b, c
}
