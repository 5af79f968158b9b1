/*
 * Lists the fields a document search can target; writer switches the search to employee filtering.
 */
package com.ixriren.bizbox.next.tab.edms.request;

public enum EdmsSearchField {
    /**
     * 综合搜索
     */
    total,
    /**
     * 搜索创建人
     */
    writer,
    /**
     * 搜索文档名字
     */
    title,

    /**
     * 搜索正文标题
     */
    art_seq_nm
}
