/*
 * Holds a file's name and path, filled directly, from a JSONObject or from a Parcel, and is passed
 * between components as a Parcelable. writeToParcel and the Parcel constructor both use the order
 * fileNm, then filePath.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class FaxFileUrlInfo implements Parcelable {
	
	/**
	 * 파일에 대한 정보
	 * fileNm : 파일 이름
	 * filePath : 파일 패스
	 */
	private String fileNm;
	private String filePath;
	
	public FaxFileUrlInfo(String fileNm, String filePath) {
		this.fileNm = fileNm;
		this.filePath = filePath;
	}

	public FaxFileUrlInfo(JSONObject json) throws JSONException {
		setJSONObject(json);
	}
	
	public FaxFileUrlInfo(Parcel src) {
		fileNm = src.readString();
		filePath = src.readString();
	}
	
	/**
	 * A key failing JsonUtils.hasNonNull leaves its field as it was, which is null on a fresh
	 * object; getString may throw JSONException.
	 */
	public void setJSONObject(JSONObject json) throws JSONException {
		if (JsonUtils.hasNonNull(json, "fileNm")) 		{fileNm = json.getString("fileNm");}
		if (JsonUtils.hasNonNull(json, "filePath")) 	{filePath = json.getString("filePath");}
	}
	
	public String getFileNm() {
		return fileNm;
	}

	public String getFilePath() {
		return filePath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in step with the Parcel constructor's read order.
		dest.writeString(fileNm);
		dest.writeString(filePath);
	}
	
	public static final Parcelable.Creator<FaxFileUrlInfo> CREATOR = new Parcelable.Creator<FaxFileUrlInfo>() {
		@Override
		public FaxFileUrlInfo createFromParcel(Parcel source) {
			return new FaxFileUrlInfo(source);
		}
		@Override
		public FaxFileUrlInfo[] newArray(int size) {
			return new FaxFileUrlInfo[size];
		}
	};

}
