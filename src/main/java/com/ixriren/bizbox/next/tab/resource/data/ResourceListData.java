/*
 * Describes one resource in a tree: its own and its parent's sequence, a level, a path by sequence
 * and by name, plus display fields. Every field except the level is a plain string; the level is
 * an int that starts at -1 and only changes when setresLevel gets a non-null value.
 * ResourceMtCategoryData extends it with grouping and ordering fields.
 */
package com.ixriren.bizbox.next.tab.resource.data;

public class ResourceListData {
    private String resSeq;        // 자원 시퀀스
    private String resName;        // 자원명
    /**
     * -1 marks a level that was never supplied, since a real value only comes in through
     * setresLevel.
     */
    private int resLevel = -1;    // 자원 레벨
    private String parentResSeq;    // 상위 자원 시퀀스
    private String color;            // 색상
    private String path;            // 자원 경로 (계층)
    private String pathName;        // 자원 명 경로 (이름/이름)
    private String descText;        // 자원 설명
    private String resGbn;            // 자원 구분 
    private String sechType;        // 자원 결재 여부

    public void setresSeq(String resSeq) {
        this.resSeq = resSeq;
    }

    public String getresSeq() {
        return this.resSeq;
    }

    public void setresName(String resName) {
        this.resName = resName;
    }

    public String getresName() {
        return this.resName;
    }

    /**
     * Takes a boxed Integer so that null can be passed; null is ignored and the earlier value
     * kept, e.g. setting 2 and then null still reads 2.
     */
    public void setresLevel(Integer level) {
        if (level != null) {
            this.resLevel = level.intValue();
        }
    }

    /**
     * Returns -1 if no non-null level was ever set.
     */
    public int getresLevel() {
        return this.resLevel;
    }

    public void setparentResSeq(String parentResSeq) {
        this.parentResSeq = parentResSeq;
    }

    public String getparentResSeq() {
        return this.parentResSeq;
    }

    public void setcolor(String color) {
        this.color = color;
    }

    public String getcolor() {
        return this.color;
    }

    public void setpath(String path) {
        this.path = path;
    }

    public String getpath() {
        return this.path;
    }

    public void setpathName(String pathName) {
        this.pathName = pathName;
    }

    public String getpathName() {
        return this.pathName;
    }

    public void setdescText(String descText) {
        this.descText = descText;
    }

    public String getdescText() {
        return this.descText;
    }

    public void setresGbn(String resGbn) {
        this.resGbn = resGbn;
    }

    public String getresGbn() {
        return this.resGbn;
    }

    public void setsechType(String sechType) {
        this.sechType = sechType;
    }

    public String getsechType() {
        return this.sechType;
    }
}
