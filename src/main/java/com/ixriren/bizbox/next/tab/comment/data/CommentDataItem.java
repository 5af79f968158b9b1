/*
 * Holds one comment as the server sends it, bound by Jackson through its getters and setters. It
 * also derives what a list row needs: the three Y/N flags as booleans and a display form of the
 * create date. The boolean variants are JsonIgnore, so they do not appear as extra JSON properties
 * beside the string ones. The display date is cached in a field that setCreateDate clears, so each
 * date is formatted at most once.
 */
package com.ixriren.bizbox.next.tab.comment.data;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;

import java.util.ArrayList;

/**
 * A comment of a comment list: where it belongs (module), its place in the thread (top level,
 * parent, depth), its writer and contents, files and flags.
 */
public class CommentDataItem {

	/** 서버에서 받는 날짜 String DataFormat */
	private static final String DATEFORMAT_FROM_SERVER = "yyyyMMddHHmmss";

	private String moduleGbnCode;
	private String moduleSeq;
	private String commentSeq;
	private String topLevelCommentSeq;
	private String parentCommentSeq;
	private int depth;
	private String highGbnCode;
	private String middleGbnCode;
	private String compSeq;
	private String createSeq;
	private String empName;
	private String positionName;
	private String contents;
	private String createDate;
	private String useYn;
	private String editYN;
	private String delYN;
	private ArrayList<AttFileInfo> fileList;

	/**
	 * Cache filled by getDisplayCreateDate; null means the current createDate has not been
	 * formatted yet.
	 */
	private String displayCreateDate;

	public String getModuleGbnCode() {
		return moduleGbnCode;
	}
	public void setModuleGbnCode(String moduleGbnCode) {
		this.moduleGbnCode = moduleGbnCode;
	}
	public String getModuleSeq() {
		return moduleSeq;
	}
	public void setModuleSeq(String moduleSeq) {
		this.moduleSeq = moduleSeq;
	}
	public String getCommentSeq() {
		return commentSeq;
	}
	public void setCommentSeq(String commentSeq) {
		this.commentSeq = commentSeq;
	}
	public String getTopLevelCommentSeq() {
		return topLevelCommentSeq;
	}
	public void setTopLevelCommentSeq(String topLevelCommentSeq) {
		this.topLevelCommentSeq = topLevelCommentSeq;
	}
	public String getParentCommentSeq() {
		return parentCommentSeq;
	}
	public void setParentCommentSeq(String parentCommentSeq) {
		this.parentCommentSeq = parentCommentSeq;
	}
	public int getDepth() {
		return depth;
	}
	public void setDepth(int depth) {
		this.depth = depth;
	}
	public String getHighGbnCode() {
		return highGbnCode;
	}
	public void setHighGbnCode(String highGbnCode) {
		this.highGbnCode = highGbnCode;
	}
	public String getMiddleGbnCode() {
		return middleGbnCode;
	}
	public void setMiddleGbnCode(String middleGbnCode) {
		this.middleGbnCode = middleGbnCode;
	}
	public String getCompSeq() {
		return compSeq;
	}
	public void setCompSeq(String compSeq) {
		this.compSeq = compSeq;
	}
	public String getCreateSeq() {
		return createSeq;
	}
	public void setCreateSeq(String createSeq) {
		this.createSeq = createSeq;
	}
	public String getEmpName() {
		return empName;
	}
	public void setEmpName(String empName) {
		this.empName = empName;
	}
	public String getPositionName() {
		return positionName;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
		// Drops the cached display form so the next getDisplayCreateDate formats the new date
		// instead of returning the old one's text.
		this.displayCreateDate = null;
	}
	public ArrayList<AttFileInfo> getFileList() {
		return fileList;
	}
	public void setFileList(ArrayList<AttFileInfo> fileList) {
		this.fileList = fileList;
	}

	/**
	 * The explicit name binds the JSON key useYn to this string getter and setter pair, while
	 * isUseYn below is JsonIgnore so it does not claim the same property as a boolean; editYN and
	 * delYN follow the same pattern.
	 */
	@JsonProperty("useYn")
	public String getUseYn() {
		return useYn;
	}
	@JsonProperty("useYn")
	public void setUseYn(String useYn) {
		this.useYn = useYn;
	}
	/** Only an exact "Y" counts as in use. */
	@JsonIgnore
	public boolean isUseYn() {
		// A missing flag reads as false too, since the literal is the receiver of equals and a
		// null useYn never throws.
		return "Y".equals(useYn);
	}

	@JsonProperty("editYN")
	public String getEditYN() {
		return editYN;
	}
	@JsonProperty("editYN")
	public void setEditYN(String editYN) {
		this.editYN = editYN;
	}
	/** Only an exact "Y" allows editing. */
	@JsonIgnore
	public boolean isEditYN() {
		return "Y".equals(editYN);
	}

	@JsonProperty("delYN")
	public String getDelYN() {
		return delYN;
	}
	@JsonProperty("delYN")
	public void setDelYN(String delYN) {
		this.delYN = delYN;
	}
	/** Only an exact "Y" allows deleting. */
	@JsonIgnore
	public boolean isDelYN() {
		return "Y".equals(delYN);
	}

	/**
	 * The create date in the display pattern, formatted once; an empty date is returned as it is.
	 */
	@JsonIgnore
	public String getDisplayCreateDate(Context context) {
		// Null or empty: returned unchanged (null stays null) and nothing is cached, so a later
		// setCreateDate is formatted normally.
		if (StringUtils.isEmpty(createDate)) {
			return createDate;
		}
		// The server text is parsed with DATEFORMAT_FROM_SERVER and rewritten in the pattern of
		// the comment_date string resource under the app's saved locale; once cached, a later
		// change of locale or context does not reformat it until setCreateDate resets the cache.
		if (displayCreateDate == null) {
			displayCreateDate = StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(context),
					createDate, DATEFORMAT_FROM_SERVER, context.getString(R.string.comment_date));
		}
		return displayCreateDate;
	}
}
