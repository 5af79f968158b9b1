/*
 * Holds one address-book group as bound from server JSON through the @JsonProperty accessors, plus
 * a local check flag. The group type is stored as an AddrGroupTpType but crosses JSON as its code
 * string. The setter parses it through AddrGroupTpType and the getter writes the code back, so a
 * round trip keeps the code as long as it matches a known type.
 */
package com.ixriren.bizbox.next.tab.contact.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/** 주소록 그룹 - 서버에서 받아올 데이터용 객체  */
public class AddrGroupListData {
	
	private String addrGroupSeq;
	private String addrGroupNm;
	private String addrGroupTpNm;
	/**
	 * Held as the enum rather than the raw string; null means no type was received, which is
	 * distinct from TOTAL.
	 */
	private AddrGroupTpType addrGroupTp;
	private String addrGroupDesc;
	private int cntAddr;
	
	private boolean isCheckItem;
	
	public AddrGroupListData() {
		super();
	}

	@JsonProperty("addrGroupSeq")
	public String getAddrGroupSeq() {
		return addrGroupSeq;
	}

	@JsonProperty("addrGroupSeq")
	public void setAddrGroupSeq(String addrGroupSeq) {
		this.addrGroupSeq = addrGroupSeq;
	}

	@JsonProperty("addrGroupNm")
	public String getAddrGroupNm() {
		return addrGroupNm;
	}

	@JsonProperty("addrGroupNm")
	public void setAddrGroupNm(String addrGroupNm) {
		this.addrGroupNm = addrGroupNm;
	}

	@JsonProperty("addrGroupTpNm")
	public String getAddrGroupTpNm() {
		return addrGroupTpNm;
	}

	@JsonProperty("addrGroupTpNm")
	public void setAddrGroupTpNm(String addrGroupTpNm) {
		this.addrGroupTpNm = addrGroupTpNm;
	}

	@JsonProperty("addrGroupTp")
	public String getAddrGroupTp() {
		// A null type is written out as null; any set type, TOTAL included, is written as its
		// code.
		return addrGroupTp == null ? null : addrGroupTp.getCode();
	}

	/**
	 * Parses by code, as the getter writes it, so "30" reads back as PRIVATE. Unknown or empty
	 * input becomes TOTAL.
	 */
	@JsonProperty("addrGroupTp")
	public void setAddrGroupTp(String addrGroupTp) {
		this.addrGroupTp = addrGroupTp == null ? null :  AddrGroupTpType.stringToAddGroupTpType(addrGroupTp);
	}

	@JsonProperty("addrGroupDesc")
	public String getAddrGroupDesc() {
		return addrGroupDesc;
	}

	@JsonProperty("addrGroupDesc")
	public void setAddrGroupDesc(String addrGroupDesc) {
		this.addrGroupDesc = addrGroupDesc;
	}

	@JsonProperty("cntAddr")
	public int getCntAddr() {
		return cntAddr;
	}

	@JsonProperty("cntAddr")
	public void setCntAddr(int cntAddr) {
		this.cntAddr = cntAddr;
	}

	@JsonIgnore
	public boolean isCheckItem() { return isCheckItem; }

	@JsonIgnore
	public void setCheckItem(boolean isCheckItem) { this.isCheckItem = isCheckItem; }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("addrGroupSeq : ").append(addrGroupSeq).append("\n");
		sb.append("addrGroupNm : ").append(addrGroupNm).append("\n");
		sb.append("addrGroupTpNm : ").append(addrGroupTpNm).append("\n");
		// Appends the enum's name (for example PRIVATE), not the code the JSON getter returns, so
		// this output differs from the serialized value.
		sb.append("addrGroupTp : ").append(addrGroupTp).append("\n");
		sb.append("addrGroupDesc : ").append(addrGroupDesc).append("\n");
		sb.append("cntAddr : ").append(cntAddr).append("\n");
		sb.append("isCheckItem : ").append(isCheckItem).append("\n");

		return sb.toString();
	}
}
