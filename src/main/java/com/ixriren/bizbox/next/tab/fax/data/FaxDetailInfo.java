/*
 * Holds the detail of one fax, made of four strings plus a list of file entries and a list of
 * recipient entries, and passes it through a Parcel. The strings are written and read first, then
 * the file list, then the recipient list. The Parcel constructor depends on that exact order.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.fax.data.send.FaxRecvInfo;

import java.util.ArrayList;

import org.json.JSONObject;

@Deprecated
public class FaxDetailInfo implements Parcelable {
	
	public static final String YES = "Y";
	public static final String NO = "N";

	/**
	 * fax 데이터 객체
	 * recvDt : 수신일자
	 * sendNum : 발신번호
	 * subjectOrMenu : 제목/메모
	 * coverYn : 커버 페이지(Y/N)
	 * listFaxFileUrlInfo : 파일 정보
	 * listFaxRecvInfo : 수신자 정보
	 */
	private String recvDt;
	private String sendNum;
	private String subjectOrMenu;
	private String coverYn;
	private ArrayList<FaxFileUrlInfo> listFaxFileUrlInfo;
	private ArrayList<FaxRecvInfo> listFaxRecvInfo;
	
	public FaxDetailInfo(Parcel src) {
		recvDt = src.readString();
		sendNum = src.readString();
		subjectOrMenu = src.readString();
		coverYn = src.readString();
		
		// Fresh lists are filled by readList using each element class's loader, so the Parcelable
		// items can be rebuilt.
		listFaxFileUrlInfo = new ArrayList<FaxFileUrlInfo>();
		src.readList(listFaxFileUrlInfo, FaxFileUrlInfo.class.getClassLoader());
		
		listFaxRecvInfo = new ArrayList<FaxRecvInfo>();
		src.readList(listFaxRecvInfo, FaxRecvInfo.class.getClassLoader());
	}

	public FaxDetailInfo(JSONObject json) {
	}
	
	public String getRecvDt() {
		return recvDt;
	}

	public String getSendNum() {
		return sendNum;
	}

	public String getSubjectOrMenu() {
		return subjectOrMenu;
	}

	public boolean isCoverYn() {
		// Only "Y" means a cover page; null or any other value gives false.
		return (null != coverYn && coverYn.equals(YES));
	}

	public ArrayList<FaxFileUrlInfo> getListFaxFileUrlInfo() {
		return listFaxFileUrlInfo;
	}

	public ArrayList<FaxRecvInfo> getListFaxRecvInfo() {
		return listFaxRecvInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(recvDt);
		dest.writeString(sendNum);
		dest.writeString(subjectOrMenu);
		dest.writeString(coverYn);
		
		// Null lists are written as empty ones, so the reading constructor always finds two lists;
		// this also replaces the null fields on this object.
		if(null == listFaxFileUrlInfo) {
			listFaxFileUrlInfo = new ArrayList<FaxFileUrlInfo>();
		}
		dest.writeList(listFaxFileUrlInfo);
		
		if(null == listFaxRecvInfo) {
			listFaxRecvInfo = new ArrayList<FaxRecvInfo>();
		}
		dest.writeList(listFaxRecvInfo);
	}
	
	public static final Parcelable.Creator<FaxDetailInfo> CREATOR = new Parcelable.Creator<FaxDetailInfo>() {
		@Override
		public FaxDetailInfo createFromParcel(Parcel source) {
			return new FaxDetailInfo(source);
		}
		@Override
		public FaxDetailInfo[] newArray(int size) {
			return new FaxDetailInfo[size];
		}
	};
}
