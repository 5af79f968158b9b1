/*
 * Carries the detailed search options (board type, ordering, duration, date division and a from/to
 * range) as a Parcelable so they can be written into and rebuilt from an Android Parcel.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchDetailTypes implements Parcelable {

	private String boardType;
	private String orderDiv;
	private String durationType;
	private String dateDiv;
	/**
	 * fromDate and toDate are primitive longs, so they read as 0 when never set.
	 */
	private long fromDate;
	private long toDate;
	
    /**
     * Android needs this static CREATOR to rebuild the object from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<SearchDetailTypes> CREATOR = new Parcelable.Creator<SearchDetailTypes>() {
    	
        @Override
        public SearchDetailTypes createFromParcel(Parcel source) {
        	return new SearchDetailTypes(source);
        }

        @Override
        public SearchDetailTypes[] newArray(int size) {
            return new SearchDetailTypes[size];
        }
    };
    
    public SearchDetailTypes() {
    	
    }
    
    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field on one side without the other shifts every later value.
     */
    public SearchDetailTypes(Parcel source) {
    	boardType = source.readString();
    	orderDiv = source.readString();
    	durationType = source.readString();
    	dateDiv = source.readString();
    	fromDate = source.readLong();
    	toDate = source.readLong();
	}
    
	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(boardType);
		dest.writeString(orderDiv);
		dest.writeString(durationType);
		dest.writeString(dateDiv);
		dest.writeLong(fromDate);
		dest.writeLong(toDate);
	}

	public String getBoardType() {
		return boardType;
	}

	public void setBoardType(String boardType) {
		this.boardType = boardType;
	}

	public String getOrderDiv() {
		return orderDiv;
	}

	public void setOrderDiv(String orderDiv) {
		this.orderDiv = orderDiv;
	}

	public String getDurationType() {
		return durationType;
	}

	public void setDurationType(String durationType) {
		this.durationType = durationType;
	}

	public String getDateDiv() {
		return dateDiv;
	}

	public void setDateDiv(String dateDiv) {
		this.dateDiv = dateDiv;
	}

	public long getFromDate() {
		return fromDate;
	}

	public void setFromDate(long fromDate) {
		this.fromDate = fromDate;
	}

	public long getToDate() {
		return toDate;
	}

	public void setToDate(long toDate) {
		this.toDate = toDate;
	}
}
