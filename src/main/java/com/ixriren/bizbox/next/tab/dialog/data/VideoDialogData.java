/*
 * Holds a video's thumbnail bitmap, id, title, size, path, duration, MIME type and thumbnail path
 * in public fields that callers fill in directly after the no-argument constructor.
 */
package com.ixriren.bizbox.next.tab.dialog.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * 비디오를 나타내는 데이터 파일
 *
 */
public class VideoDialogData implements Parcelable {
	
	public Bitmap thumbBitmap;
	public String videoId;
	public String title;
	public long size;
	public String videoPath;
	public long duration;
	public String mimeType;
	public String thumbPath;

	public VideoDialogData() {
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
