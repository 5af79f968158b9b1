/*
 * Holds one id and display-name pair, filled from explicit values, from the current row's dp_seq
 * and dp_name columns, or from a Parcel. The Parcel constructor and writeToParcel handle the same
 * two strings in the same order, id then name. Any new field must be added to both, in matching
 * positions, or unparcelled objects will get shifted values.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class PositionDutyData implements Parcelable{

	private String m_strId;				// 항목값(코드)
	private String m_strName;			// 항목명
	
	public PositionDutyData() {
		
	}
	
	
	public PositionDutyData(String strId, String strName)
	{
		m_strId = strId;
		m_strName = strName;
	}
	
	
	@JsonIgnore
	public PositionDutyData(Cursor cur)
	{
		// The cursor must already sit on a row; this constructor reads that row and never moves
		// the cursor.
		m_strId = cur.getString(cur.getColumnIndex("dp_seq"));
		m_strName = cur.getString(cur.getColumnIndex("dp_name"));
	}
	
	 
	/**
	 * 항목값(코드)
	 * @param strId
	 */
	public void setId(String strId)
	{
		m_strId = strId;
	}
	/**
	 * 항목값(코드)
	 * @return
	 */
	public String getId()
	{
		return m_strId;
	}
	
	
	/**
	 * 항목명
	 * @param strName
	 */
	public void setName(String strName)
	{
		m_strName = strName;
	}
	/**
	 * 항목명
	 * @return
	 */
	public String getName()
	{
		return m_strName;
	}
	
	
	public PositionDutyData(Parcel parcel) {
		// Reads back in exactly the order writeToParcel writes, so a parcelled object returns with
		// the same id and name.
		m_strId = parcel.readString();
		m_strName = parcel.readString();
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(m_strId);
		parcel.writeString(m_strName);
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<PositionDutyData> CREATOR = new Parcelable.Creator<PositionDutyData>() {
		
		@Override
		public PositionDutyData createFromParcel(Parcel parcel) {
			return createItem(parcel);
		}
		
		@Override
		public PositionDutyData[] newArray(int size) {
			return createArray(size);
		}
		
		// createItem and createArray hold the actual work; the two Creator callbacks above only
		// delegate to them.
		public PositionDutyData createItem(Parcel parcel) {
			return new PositionDutyData(parcel);
		}
		
		public PositionDutyData[] createArray(int size) {
			return new PositionDutyData[size];
		}
	};
	
	
	
}
