/*
 * Holds three strings (file name, game type, game name) for a ladder game result, mapped to JSON
 * properties of the same names through Jackson and passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must read and write the fields in the same
 * order. CREATOR rebuilds instances through that constructor.
 */
package com.ixriren.bizbox.next.tab.game.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LadderGameResultInfo implements Parcelable{
	private String fileName = null;
	private String gameType = null;
	private String gameName = null;
	
	public LadderGameResultInfo() {}
	
	/**
	 * Reads the fields in the order writeToParcel writes them (fileName, gameType, gameName);
	 * reordering either side would swap values.
	 */
	public LadderGameResultInfo(Parcel in) {
		fileName = in.readString();
		gameType = in.readString();
		gameName = in.readString();
	}
	
	@JsonProperty("fileName")
	public String getFileName() {
		// Jackson serializes through this annotated getter, so an unset value is written as an
		// empty string rather than null.
		if(fileName == null) {
			return "";
		}
		return fileName;
	}
	@JsonProperty("fileName")
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	@JsonProperty("gameType")
	public String getGameType() {
		if(gameType == null) {
			return "";
		}
		return gameType;
	}
	@JsonProperty("gameType")
	public void setGameType(String gameType) {
		this.gameType = gameType;
	}
	
	@JsonProperty("gameName")
	public String getGameName() {
		if(gameName == null) {
			return "";
		}
		return gameName;
	}
	@JsonProperty("gameName")
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the raw fields rather than the getters, so a null survives a parcel round trip
		// and becomes "" only when read through a getter.
		dest.writeString(fileName);
		dest.writeString(gameType);
		dest.writeString(gameName);
	}
	
	public static final Parcelable.Creator<LadderGameResultInfo> CREATOR = new Parcelable.Creator<LadderGameResultInfo>() {

		@Override
		public LadderGameResultInfo createFromParcel(Parcel source) {
			return new LadderGameResultInfo(source);
		}

		@Override
		public LadderGameResultInfo[] newArray(int size) {
			return new LadderGameResultInfo[size];
		}

	};
}
