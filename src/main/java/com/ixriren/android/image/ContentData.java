/*
 * Mutable holder for one fetched content item: text fields, a representative image URL, extra
 * key/value pairs, attached image URLs, two tag slots and a success flag. It is filled through
 * setters and read through getters, with no validation, and is what ResponseListener.onResult
 * delivers.
 */
package com.ixriren.android.image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentData {
	/**
	 * Starts false, so an instance is unsuccessful until setSuccess(true) is called.
	 */
	private boolean success = false;
	/**
	 * String fields default to "" rather than null, so getters never return null unless a setter
	 * stores one.
	 */
	private String title = ""; // 콘텐츠 제목
	private String author = ""; // 작성자
	private String date = "";
	private String summary = ""; // 콘텐츠 요약
	private String imageUrl = ""; // 대표 이미지
	private String link = ""; // 콘텐츠 링크(주소)
	private String category = "";
	/**
	 * Free-form key/value pairs for values with no dedicated field.
	 */
	private HashMap<String, String> extras = new HashMap<String, String>();
	private List<String> images = new ArrayList<String>(); // 본문 첨부 이미지
	/**
	 * Fixed length two, with both slots null until filled; setTags can replace it with an array of
	 * any length.
	 */
	private String[] tags = new String[2]; // 해시태그(일단 두개만 고려)
	
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
	
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Returns the live map, not a copy, so caller edits change this instance; getImages and
	 * getTags do the same.
	 */
	public HashMap<String, String> getExtras() {
		return extras;
	}

	public void setExtras(HashMap<String, String> extras) {
		this.extras = extras;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}
}
