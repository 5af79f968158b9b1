/*
 * Holds an image's id, path and bucket id and carries them between Android components as a
 * Parcelable. writeToParcel writes the three strings in id, path, bucket order and the Parcel
 * constructor reads them back in that same order, so the two must change together. CREATOR sends
 * every Parcel rebuild through that constructor. getImageFile and getImageUriToString derive a
 * File and a file URI string from the path, and both return null when no path is set.
 */
package com.ixriren.bizbox.next.tab.dialog.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ImageDialogData implements Parcelable {
	
	private String imageId;
	private String imagePath;
	private String bucketId;
	
	public ImageDialogData(String imageId, String imagePath, String bucketId) {
		setImageId(imageId);
		setImagePath(imagePath);
		setBucketId(bucketId);
	}
	
	/**
	 * 인스턴스 생성시 반드시 멤버변수의 순서대로 읽어야 한다.
	 * @param source 데이터를 읽을 Parcel
	 */
	public ImageDialogData(Parcel source) {
		setImageId(source.readString());
		setImagePath(source.readString());
		setBucketId(source.readString());
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getBucketId() {
		return bucketId;
	}

	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}

	public File getImageFile() {
		// 경로가 없을 경우
		if(getImagePath() == null) {
			return null;
		}
		
		return new File(getImagePath());
	}
	
	/**
	 * 이미지가 있는 경로를 Uri로 변환 후 String으로 리턴한다.
	 * @return 이미지 경로 String
	 */
	public String getImageUriToString() {
		if(getImageFile() == null) {
			return null;
		}
		
		// Uri.fromFile percent-encodes the path and Uri.decode turns it back, so a space in the
		// file name comes out as a space rather than %20.
		return Uri.decode(Uri.fromFile(getImageFile()).toString());
	}
	
	

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	/**
	 * 멤버변수의 순서대로 Parcel에 데이터를 쓴다.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getImageId());
		dest.writeString(getImagePath());
		dest.writeString(getBucketId());
	}
	
	public static final Creator<ImageDialogData> CREATOR = new Creator<ImageDialogData>() {
		
        @Override
        public ImageDialogData createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public ImageDialogData[] newArray(int size) {
        	return createArray(size);
        }

        public ImageDialogData fromParcel(Parcel source) {
            return new ImageDialogData(source);
        }

        public ImageDialogData[] createArray(int size) {
            return new ImageDialogData[size];
        }
        
    };

}
