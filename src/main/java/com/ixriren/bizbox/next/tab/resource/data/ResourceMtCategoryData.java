/*
 * Extends the resource entry with group and company sequences, two flags kept as strings and two
 * int ordering keys; MtCategoryListResponse reads its result list into this type.
 */
package com.ixriren.bizbox.next.tab.resource.data;

public class ResourceMtCategoryData extends ResourceListData {
    /**
     * Single-letter string codes; compare them with equals, since strings read from a response are
     * not the same objects as these constants.
     */
    public static final String GUBUN = "g";
    public static final String RESOURCE = "r";

    private String groupSeq;        // 그룹 시퀀스
    private String compSeq;            // 회사 시퀀스
    private String apprYn;            // 결재 여부
    private String favorYn;        // 즐겨찾기 

    /**
     * Plain ints default to 0 when never set, unlike the inherited resLevel, which starts at -1.
     */
    private int orderNum;            // 자원 순서
    private int orderCompSeq;        // 회사 계열사 순서

    public void setgroupSeq(String groupSeq) {
        this.groupSeq = groupSeq;
    }

    public String getgroupSeq() {
        return this.groupSeq;
    }

    public void setcompSeq(String compSeq) {
        this.compSeq = compSeq;
    }

    public String getcompSeq() {
        return this.compSeq;
    }

    public void setapprYn(String apprYn) {
        this.apprYn = apprYn;
    }

    public String getapprYn() {
        return this.apprYn;
    }

    public void setfavorYn(String favorYn) {
        this.favorYn = favorYn;
    }

    public String getfavorYn() {
        return this.favorYn;
    }

    public void setorderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getorderNum() {
        return this.orderNum;
    }

    public void setorderCompSeq(int orderCompSeq) {
        this.orderCompSeq = orderCompSeq;
    }

    public int getorderCompSeq() {
        return this.orderCompSeq;
    }
}
