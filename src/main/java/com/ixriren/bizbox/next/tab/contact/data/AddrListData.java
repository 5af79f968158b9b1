/*
 * Represents one address-book entry built from server JSON, from an OrgSelectedPerson or from a
 * FaxRecvInfo, and passed between Android components as a Parcelable. getUId derives an identifier
 * from the source that addrListDataType selects and caches it in uId. The setters of the fields it
 * reads clear that cache. The Parcel constructor and writeToParcel must handle the same fields in
 * the same order.
 */
package com.ixriren.bizbox.next.tab.contact.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.fax.data.send.FaxRecvInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AddrListData implements Parcelable {
	
	/**
	 * Chooses which field getUId uses when no OrgSelectedPerson is held: addr_seq for ALL, the
	 * email for MAIL, the normalized fax number for FAX.
	 */
	public enum AddrListDataType {
		  ALL
		, MAIL		// 결과물은 이메일 주소
		, FAX		// 결과물은 팩스번호
	};
	
    public AddrListData() {
    		super();
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; the cached uId is restored too,
     * so it is not recomputed after unparcelling.
     */
    public AddrListData(Parcel in) {
        // AddrListDataType
    		String addrListDataTypeName = in.readString();
		// A missing or empty name falls back to ALL; a name that is not an enum constant makes
		// valueOf throw IllegalArgumentException.
		if (addrListDataTypeName != null && addrListDataTypeName.length() != 0) this.addrListDataType = AddrListDataType.valueOf(addrListDataTypeName);
		else this.addrListDataType = AddrListDataType.ALL;
    		this.uId = in.readString();
    		this.addr_seq = in.readString();
    		this.create_seq = in.readString();
    		this.addr_group_nm = in.readString();
    		this.addr_div_nm = in.readString();
    		this.create_nm = in.readString();
    		this.emp_fax = in.readString();
    		this.comp_fax = in.readString();
    		this.emp_nm = in.readString();
    		this.comp_nm = in.readString();
    		this.emp_email = in.readString();
    		// orgSelectedPerson
    		this.orgSelectedPerson = in.readParcelable(OrgSelectedPerson.class.getClassLoader());
    		// faxRecvInfo
    		this.faxRecvInfo = in.readParcelable(FaxRecvInfo.class.getClassLoader());
    		
    }

	/**
	 * orgSelectedPerson must be non-null because its email and name are read at once; a null type
	 * becomes ALL.
	 */
	public AddrListData(AddrListDataType addrListDataType, OrgSelectedPerson orgSelectedPerson) {
		if (addrListDataType == null) this.addrListDataType = AddrListDataType.ALL;
		else this.addrListDataType = addrListDataType;
		this.orgSelectedPerson = orgSelectedPerson;
		
		setEmp_email(this.orgSelectedPerson.getEmail());
		setEmp_nm(this.orgSelectedPerson.getName());
		
	}
	
	/**
	 * Always FAX type; faxRecvInfo must be non-null, and its fax number is copied into emp_fax so
	 * getFaxNumber finds it.
	 */
	public AddrListData(FaxRecvInfo faxRecvInfo) {
		this.addrListDataType = AddrListDataType.FAX;
		this.faxRecvInfo = faxRecvInfo;
		
		setEmp_fax(this.faxRecvInfo.getFaxNo());
		setEmp_nm(this.faxRecvInfo.getUserName());
		setComp_nm(this.faxRecvInfo.getComName());

	}

	/**
	 * Field initializers run before any constructor body, so an entry built with the no-argument
	 * constructor stays ALL.
	 */
	private AddrListDataType addrListDataType = AddrListDataType.ALL;
	
	@JsonIgnore
	public String getUId() {
		// Returns the cached value only when it is non-empty, so a null or empty result is
		// recomputed on every call.
		if (uId != null && uId.length() > 0) return uId;
		
		String uId = null;
		// A held OrgSelectedPerson wins for every type. Otherwise a MAIL entry with emp_email
		// "a@b" yields "a@b", and an ALL entry yields addr_seq.
		switch (addrListDataType) {
		// The default label shares the ALL branch, so any type not listed below is treated as ALL.
		default:
		case ALL :
			if (orgSelectedPerson != null) uId = orgSelectedPerson.getValue();
			else uId = getDefaultUid();
			break;
		
		case MAIL :
			if (orgSelectedPerson != null) uId = orgSelectedPerson.getValue();
			else uId = getEmp_email();
			break;
			
		case FAX :
			if (orgSelectedPerson != null) uId = orgSelectedPerson.getValue();
			else uId = StringUtils.normalize(getFaxNumber());
			break;
		}
		// If the chosen source is empty, falls back to addr_seq; if that is empty too, null is
		// cached and the next call computes again.
		if (uId == null || uId.length() == 0) uId = getDefaultUid();
		this.uId = uId;
		return this.uId;
	}

	@JsonIgnore
	private String getDefaultUid() {
		return addr_seq;
	}
	
	@JsonIgnore
	public String getFaxNumber() {
		String faxNo = null;
		if (getEmp_fax() != null && getEmp_fax().length() > 0) faxNo = getEmp_fax();
		else if (getComp_fax() != null && getComp_fax().length() > 0) faxNo = getComp_fax();
		return faxNo;
	}
	
	private String uId;
	private String addr_seq;
	private String create_seq;
	private String addr_group_nm;
	private String addr_div_nm;
	private String create_nm;
	private String emp_fax;
	private String comp_fax;
	private String emp_nm;
	private String comp_nm;
	private String emp_email;
	
	@JsonIgnore
	public AddrListDataType getAddrListDataType() {
		return addrListDataType;
	}
	
	@JsonIgnore
	public void setAddrListDataType(AddrListDataType addrListDataType) {
		// Clearing uId only on a real change keeps the cached id; a new type makes getUId pick a
		// different source on the next call.
		if (this.addrListDataType == addrListDataType) return;
		this.addrListDataType = addrListDataType;
		uId = null;
	}

	@JsonProperty("addr_seq")
	public String getAddr_seq() {
		return addr_seq;
	}
	
	@JsonProperty("addr_seq")
	public void setAddr_seq(String addr_seq) {
		this.addr_seq = addr_seq;
	}
	
	@JsonProperty("create_seq")
	public String getCreate_seq() {
		return create_seq;
	}
	
	@JsonProperty("create_seq")
	public void setCreate_seq(String create_seq) {
		this.create_seq = create_seq;
	}
	
	@JsonProperty("addr_group_nm")
	public String getAddr_group_nm() {
		return addr_group_nm;
	}
	
	@JsonProperty("addr_group_nm")
	public void setAddr_group_nm(String addr_group_nm) {
		this.addr_group_nm = addr_group_nm;
	}
	
	@JsonProperty("addr_div_nm")
	public String getAddr_div_nm() {
		return addr_div_nm;
	}
	
	@JsonProperty("addr_div_nm")
	public void setAddr_div_nm(String addr_div_nm) {
		this.addr_div_nm = addr_div_nm;
	}
	
	@JsonProperty("create_nm")
	public String getCreate_nm() {
		return create_nm;
	}
	
	@JsonProperty("create_nm")
	public void setCreate_nm(String create_nm) {
		this.create_nm = create_nm;
	}
	
	@JsonProperty("emp_fax")
	public String getEmp_fax() {
		return emp_fax;
	}
	
	@JsonProperty("emp_fax")
	public void setEmp_fax(String emp_fax) {
		// An equal non-null value returns early so the cached uId survives; the cache is cleared
		// only for FAX entries, whose id depends on this number.
		if (emp_fax != null && emp_fax.equals(this.emp_fax)) return;
		this.emp_fax = emp_fax;
		if (addrListDataType == AddrListDataType.FAX) {
			uId = null;
		}
	}
	
	@JsonProperty("comp_fax")
	public String getComp_fax() {
		return comp_fax;
	}
	
	@JsonProperty("comp_fax")
	public void setComp_fax(String comp_fax) {
		// Same rule as setEmp_fax, since getFaxNumber falls back to comp_fax.
		if (comp_fax != null && comp_fax.equals(this.comp_fax)) return;
		this.comp_fax = comp_fax;
		if (addrListDataType == AddrListDataType.FAX) {
			uId = null;
		}
	}
	
	@JsonProperty("emp_nm")
	public String getEmp_nm() {
		return emp_nm;
	}
	
	@JsonProperty("emp_nm")
	public void setEmp_nm(String emp_nm) {
		this.emp_nm = emp_nm;
	}
	
	@JsonProperty("comp_nm")
	public String getComp_nm() {
		return comp_nm;
	}
	
	@JsonProperty("comp_nm")
	public void setComp_nm(String comp_nm) {
		this.comp_nm = comp_nm;
	}
	
	@JsonProperty("emp_email")
	public String getEmp_email() {
		return emp_email;
	}
	
	@JsonProperty("emp_email")
	public void setEmp_email(String emp_email) {
		// Clears the cache only for MAIL entries, the one type whose id is read from the email.
		if (emp_email != null && emp_email.equals(this.emp_email)) return;
		this.emp_email = emp_email;
		if (addrListDataType == AddrListDataType.MAIL) {
			uId = null;
		}
	}
	
	@Override
	@JsonIgnore
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AddrListData").append("\n");
		sb.append("addr_seq : ").append(addr_seq).append("\n");
		sb.append("create_seq : ").append(create_seq).append("\n");
		sb.append("addrListDataType : ").append(addrListDataType.name()).append("\n");
		
		// Prints the cached field as is, without calling getUId, so it may be null before the
		// first lookup.
		sb.append("uId : ").append(uId).append("\n");
		sb.append("addr_group_nm : ").append(addr_group_nm).append("\n");
		sb.append("addr_div_nm : ").append(addr_div_nm).append("\n");
		sb.append("create_nm : ").append(create_nm).append("\n");
		sb.append("emp_fax : ").append(emp_fax).append("\n");
		sb.append("comp_fax : ").append(comp_fax).append("\n");
		sb.append("emp_nm : ").append(emp_nm).append("\n");
		sb.append("comp_nm : ").append(comp_nm).append("\n");
		sb.append("emp_email : ").append(emp_email).append("\n");
		
		sb.append("orgSelectedPerson : ").append((orgSelectedPerson == null ? "NULL" : orgSelectedPerson.toString())).append("\n");
		sb.append("faxRecvInfo : ").append((faxRecvInfo == null ? "NULL" : faxRecvInfo.toString()));
		
		return sb.toString();
	}
	
	private OrgSelectedPerson orgSelectedPerson;
	
	@JsonIgnore
	public OrgSelectedPerson getOrgSelectedPerson() {
		// With no held person, builds a new one from emp_nm and emp_email on every call without
		// storing it. isOrgSelectedPerson therefore stays false, and changes to the returned
		// object are lost.
		if (orgSelectedPerson == null) return new OrgSelectedPerson(getEmp_nm(), getEmp_email());
		else return orgSelectedPerson;
	}
	
	private FaxRecvInfo faxRecvInfo;

	@JsonIgnore
	public FaxRecvInfo getFaxRecvInfo() {
		// Likewise builds a fresh FaxRecvInfo from getFaxNumber on each call without storing it.
		if (faxRecvInfo == null) return new FaxRecvInfo(getFaxNumber());
		else return faxRecvInfo;
	}

	@JsonIgnore
	public boolean isOrgSelectedPerson() {
		return orgSelectedPerson != null;
	}
	
	@JsonIgnore
	public boolean isFaxRecvInfo() {
		return faxRecvInfo != null;
	}

    /*** Parcelable 구현 메서드 ---------------------------------------- ***/
//  We just need to write each field into the
//  parcel. When we read from parcel, they
//  will come back in the same order
    @Override
	@JsonIgnore
    public int describeContents() {
        return 0;
    }
    
    @Override
	@JsonIgnore
    public void writeToParcel(Parcel parcel, int flags) {
    	
		// Requires a non-null type, since name() is called on it; the order below must match the
		// Parcel constructor.
		parcel.writeString(addrListDataType.name());
		parcel.writeString(uId);
		parcel.writeString(addr_seq);
		parcel.writeString(create_seq);
		parcel.writeString(addr_group_nm);
		parcel.writeString(addr_div_nm);
		parcel.writeString(create_nm);
		parcel.writeString(emp_fax);
		parcel.writeString(comp_fax);
		parcel.writeString(emp_nm);
		parcel.writeString(comp_nm);
		parcel.writeString(emp_email);
		
		parcel.writeParcelable(orgSelectedPerson, flags);
		parcel.writeParcelable(faxRecvInfo, flags);


    }
    
    /**
     * The Parcelable contract needs this static CREATOR; it rebuilds entries through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<AddrListData> CREATOR = new Parcelable.Creator<AddrListData>() {
  	
  	public AddrListData createFromParcel(Parcel in) {
          return new AddrListData(in);
      }
      
  	public AddrListData[] newArray(int size) {
              return new AddrListData[size];
      }
  	};

}
