/*
 * Describes a document box or menu entry, mapping the JSON fields menu_cd, menu_nm and menu_lvl
 * onto code, name and depth. The box type is either given at construction or derived lazily from
 * the code, and the icon and display name are then chosen from depth, type and name.
 */
package com.ixriren.bizbox.next.tab.edms.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Edms Box데이터
 */
public class EdmsBoxData {
	
	private String boxCode;		// 박스코드
	private String boxName;		// 박스 타이틀
	private int depth;			// 메뉴 깊이
	private EDMS_BOX_TYPE boxType;
	
	public EdmsBoxData() {
	}
	
	public EdmsBoxData( EDMS_BOX_TYPE boxType) {
		this(boxType, 1);
	}
	
	public EdmsBoxData(EDMS_BOX_TYPE boxType, int depth) {
		this(boxType, depth, null);
	}
	
	public EdmsBoxData(EDMS_BOX_TYPE boxType, int depth, String boxName) {
		setBoxType(boxType);
		setDepth(depth);
		setBoxName(boxName);
	}
	
	@JsonProperty("menu_cd")
	public String getBoxCode() {
		return boxCode;
	}

	@JsonProperty("menu_cd")
	public void setBoxCode(String boxCode) {
		this.boxCode = boxCode;
	}

	@JsonProperty("menu_nm")
	public String getBoxName() {
		return boxName;
	}

	@JsonProperty("menu_nm")
	public void setBoxName(String boxName) {
		this.boxName = boxName;
	}

	@JsonProperty("menu_lvl")
	public int getDepth() {
		return depth;
	}

	@JsonProperty("menu_lvl")
	public void setDepth(int depth) {
		this.depth = depth;
	}
	
	/**
	 * With no type set, the type is picked from the code once and stored: "11" gives DOC, "12"
	 * MYDOC, "13" BOOKMARK, "21" EADOC, "22" EADOC_READING, "23" MYEADOC, and any other code, null
	 * included, gives DOC; a later setBoxCode does not change the stored type.
	 */
	public EDMS_BOX_TYPE getBoxType() {
		if( boxType == null ) {
			// boxCode로 타입구분
			if( "11".equals(boxCode) ) {
				boxType = EDMS_BOX_TYPE.DOC;
			}else if( "12".equals(boxCode) ) {
				boxType = EDMS_BOX_TYPE.MYDOC;
			}else if( "13".equals(boxCode) ) {
				boxType = EDMS_BOX_TYPE.BOOKMARK;
			}else if( "21".equals(boxCode) ) {
				boxType = EDMS_BOX_TYPE.EADOC;
			}else if( "22".equals(boxCode) ) {
				boxType = EDMS_BOX_TYPE.EADOC_READING;
			}else if( "23".equals(boxCode) ) {
				boxType = EDMS_BOX_TYPE.MYEADOC;
			}
			else {
				boxType = EDMS_BOX_TYPE.DOC;
			}
		}
		return boxType;
	}
	
	public void setBoxType(EDMS_BOX_TYPE boxType) {
		this.boxType = boxType;
	}
	
	@JsonIgnore
	public int getIcon() {
		// Any depth above 1 uses the shared depth icon whatever the type; at depth 1 or below, a
		// box with code "22" shows the EADOC_READING icon.
		if(depth > 1) {
			return R.drawable.list_icon_depth;
		}else{
			EDMS_BOX_TYPE boxType = this.boxType;
			if( boxType == null )
				boxType = getBoxType();
			return boxType.getIconResourceId();
		}
	}

	@JsonIgnore
	public String getDispBoxName(Context context) {
		// A non-empty name wins; a box made with a null name falls back to its type's title
		// resource.
		if( StringUtils.isNotEmpty(boxName) )
			return boxName;
		else
			return context.getString(getBoxType().getTitleTextId());
	}
}
