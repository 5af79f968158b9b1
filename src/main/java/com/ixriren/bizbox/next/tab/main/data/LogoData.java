/*
 * Describes one logo or background image and the local file name it is saved under, and carries it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order. imgType travels as its enum name, so it must be non-null when writing.
 */
package com.ixriren.bizbox.next.tab.main.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class LogoData implements Parcelable {
	
	/**
	 * Creator Android uses to rebuild instances; its helper methods only delegate to the
	 * constructor and to array allocation.
	 */
	public static final Parcelable.Creator<LogoData> CREATOR = new Parcelable.Creator<LogoData>() {
		@Override
		public LogoData createFromParcel(final Parcel in) {
			return readLogoData(in);
		}

		@Override
		public LogoData[] newArray(final int size) {
			return newLogoDataArray(size);
		}

		LogoData readLogoData(final Parcel in) {
			return new LogoData(in);
		}

		LogoData[] newLogoDataArray(final int size) {
			return new LogoData[size];
		}
	};
	
	/**
	 * Reads fields in exactly the order writeToParcel wrote them; valueOf throws on a name that is
	 * not in LOGO_TYPE.
	 */
	protected LogoData(final Parcel in) {
		imgType = LOGO_TYPE.valueOf(in.readString());
		dispMode = in.readString();
		dispType = in.readString();
		fileId = in.readString();
		fileSn = in.readString();
		phType = in.readString();
		saveFileName = in.readString();
	}

	public enum LOGO_TYPE { LOGO_01, LOGO_02, MAIN_BACKGROUND }
	
	private LOGO_TYPE imgType;
	private String dispMode;
	private String dispType;
	private String fileId;
	private String fileSn;
	private String phType;
	private String saveFileName;

	public LogoData() {}

	public LOGO_TYPE getImgType() {
		return imgType;
	}

	public void setImgType(LOGO_TYPE imgType) {
		this.imgType = imgType;
	}

	public String getDispMode() {
		return dispMode;
	}

	public void setDispMode(String dispMode) {
		this.dispMode = dispMode;
	}

	public String getDispType() {
		return dispType;
	}

	public void setDispType(String dispType) {
		this.dispType = dispType;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileSn() {
		return fileSn;
	}

	public void setFileSn(String fileSn) {
		this.fileSn = fileSn;
	}

	public String getPhType() {
		return phType;
	}

	public void setPhType(String phType) {
		this.phType = phType;
	}

	/**
	 * Builds and caches the name from all identifying fields. For example, LOGO_01, "M", "T",
	 * "10", "0", "P" gives "LOGO_01_M_T_10_0_P.png", and null fields appear as "null". imgType
	 * must be set first. The cached value is reused even if fields change later.
	 */
	@JsonIgnore
	public String getSaveFileName() {
		if (saveFileName == null) {
			saveFileName = imgType.name() + "_" + dispMode + "_" + dispType + "_" + fileId + "_" + fileSn + "_" + phType + ".png";
		}
		return saveFileName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(imgType.name());
		dest.writeString(dispMode);
		dest.writeString(dispType);
		dest.writeString(fileId);
		dest.writeString(fileSn);
		dest.writeString(phType);
		// Writes the cached name, which is null if getSaveFileName was never called; the reading
		// side then recomputes it lazily.
		dest.writeString(saveFileName);
	}
}
