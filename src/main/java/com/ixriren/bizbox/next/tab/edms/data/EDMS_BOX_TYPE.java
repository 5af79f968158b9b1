/*
 * Enumerates the document box kinds, pairing each with an icon drawable and a title string
 * resource that EdmsBoxData reads when it has no depth icon or explicit name.
 */
package com.ixriren.bizbox.next.tab.edms.data;

import com.ixriren.bizbox.next.tab.R;

/**
 * 전자문서 Box타입
 */
public enum EDMS_BOX_TYPE {
	
	DOC(R.drawable.sett_icon_document, R.string.edms_title_doc),					// 전사자료실
	/**
	 * No box code in EdmsBoxData.getBoxType maps to DOC_VERSION, so it appears only when passed in
	 * directly.
	 */
	DOC_VERSION(R.drawable.sett_icon_document, R.string.edms_title_version),		// 전사자료실 이력
	MYDOC(R.drawable.sett_icon_document, R.string.edms_title_mydoc),				// 내문서함
	BOOKMARK(R.drawable.sett_icon_document, R.string.edms_title_bookmark),			// 즐겨찾기
	EADOC(R.drawable.list_docum_icon_01, R.string.edms_title_eadoc),				// 전자결재
	EADOC_READING(R.drawable.list_docum_icon_01, R.string.edms_title_eadoc_reading),// 결재참조문서
	MYEADOC(R.drawable.list_docum_icon_01, R.string.edms_title_my_eadoc);			// 내전자결재문서
	
	private int mIconResId;
	private int mTitleTextId;
	
	private EDMS_BOX_TYPE(int iconResId, int titleTextId) {
		mIconResId = iconResId;
		mTitleTextId = titleTextId;
	}
	
	public int getIconResourceId() { return mIconResId; }
	public int getTitleTextId() { return mTitleTextId; }
}
