/*
 * Turns a LinearLayout into a selection group over its direct children, using each child's
 * selected state as its checked flag. Every child gets this layout as its click listener, both
 * after inflation and whenever it is added, so a tap goes through onClick into checkView. In
 * single mode checkView selects the tapped child and clears all others; in multi mode it toggles
 * only the tapped child. The group type and a default checked id come from XML attributes or
 * setters, and the default is applied after inflation without notifying the listener. The query
 * methods read the selected children back by id, by tag or as a list.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.tab.StyleResources;

import java.util.ArrayList;
import java.util.List;

public class GroupLinearLayout extends LinearLayout implements View.OnClickListener {
	private static final String TAG = "GroupLinearLayout";
	
	/**
	 * With this type only the tapped child ends up selected and every sibling is cleared.
	 */
	public static final int TYPE_SINGLE = 0;
	/**
	 * With this type each tap toggles the tapped child and leaves the other children as they are.
	 */
	public static final int TYPE_MULTI = 1;
	
	/**
	 * Fires when checkView changes a child's state and callListener is true; in multi mode
	 * checkedView may have just become unselected.
	 */
	public static interface OnGroupListener {
		public void onGroupChecked(ViewGroup groupView, View checkedView);
	}
	
	/***************************************************************
	 * GroupView 설정 변수
	 **************************************************************/	
	private int groupType; // 설정
	/**
	 * Id of the child selected after inflation; 0 means none, and onFinishInflate then skips the
	 * default check.
	 */
	private int defaultCheckId; // 설정
	
	/***************************************************************
	 * GroupLinearLayout 변수
	 **************************************************************/
	private OnGroupListener groupListener; // 설정
	
	/***************************************************************
	 * Method of View Class
	 **************************************************************/
	
	public GroupLinearLayout(Context context) {
		this(context, null);
	}

	public GroupLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Only attributes actually set in XML are visited: index 0 is the default checked id and
		// index 1 the group type. Unset attributes keep 0, which means no default and TYPE_SINGLE.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleResources.StyleIds.CheckGroupLinearLayout);
		if(typedArray != null) {
			int typedArrayCnt =	typedArray.getIndexCount();
			for(int i = 0; i < typedArrayCnt; i++) {
				int index = typedArray.getIndex(i);
				
				switch (index) {
				case 0:
					defaultCheckId = typedArray.getResourceId(index, 0);
					break;
					
				case 1:
					groupType = typedArray.getInt(index, 0);
					break;
				}
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		for(int i = 0; i < getChildCount(); i++)
			getChildAt(i).setOnClickListener(this);
		
		// Passes callListener false, so applying the XML default never fires onGroupChecked during
		// inflation.
		if(defaultCheckId != 0) checkView(false, findViewById(defaultCheckId));
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Any child added later, at any index, also routes its clicks to onClick; this replaces
		// whatever click listener the child had before.
		child.setOnClickListener(this);
	}
	
	/**
	 * Deselects every child without notifying the listener, whatever the group type.
	 */
	public void clearSelection() {
		int childCount = getChildCount();
		for(int i = 0; i < childCount; i++) {
			getChildAt(i).setSelected(false);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Children are kept in step because checkView refuses to select a disabled child.
		for(int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}
	
	public int getDefaultCheckId() {
		return defaultCheckId;
	}
	
	/**
	 * defaultCheck 아이디를 설정할 수 있다. 기존의 선택된 뷰는 해제되며, 새로 지정된 뷰를 체크한다.
	 * @param defaultCheckId 기본 체크되어 있을 view 의 id 값.
	 */
	public void setDefaultCheckId(int defaultCheckId) {
		// Clearing first matters in multi mode, where checkView only toggles the target and would
		// otherwise leave the old selections in place. An id with no matching view leaves every
		// child cleared.
		clearSelection();
		this.defaultCheckId = defaultCheckId;
		checkView(false, findViewById(this.defaultCheckId));
	}
	
	/**
	 * A tag with no matching view still clears the selection but leaves defaultCheckId unchanged.
	 */
	public void setDefaultCheckWithTag(Object tag) {
		clearSelection();
		View findView = findViewWithTag(tag);
		if(findView != null) {
			defaultCheckId = findView.getId();
			checkView(false, findView);
		}
	}
	
	/**
	 * Returns null when the default id matches no view.
	 */
	public Object getDefaultCheckWithTag() {
		View findView = findViewById(defaultCheckId);
		return findView == null ? null : findView.getTag();
	}
	
	public void setOnGroupListener(OnGroupListener groupListener) {
		this.groupListener = groupListener;
	}
	
	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}
	
	public int getGroupType() {
		return this.groupType;
	}
	
	/**
	 * Event of Listener
	 **************************************************************/
	@Override
	public void onClick(View v) {
		// User taps always notify the listener.
		checkView(true, v);
	}
	
	/**
	 * View 를 체크합니다.
	 * @param callListener 지정된 <code>groupListener</code> 호출 여부
	 * @param v 체크하고자 하는 VIew
	 */
	private void checkView(boolean callListener, View v) {
		// Children are matched to v by reference. With children A, B, C and v = B in single mode,
		// B is selected and A and C are cleared; a null or foreign v, or a disabled B, leaves all
		// three cleared without a callback. In multi mode the loop stops at the first match and a
		// missing v changes nothing. Any other groupType value does nothing at all.
		int childCount = getChildCount();
		switch (groupType) {
		case GroupLinearLayout.TYPE_SINGLE:
			for(int i = 0; i < childCount; i++) {
				View view = getChildAt(i);
				if(v == view && view.isEnabled()) {
					view.setSelected(true);
					if(callListener && groupListener != null) groupListener.onGroupChecked(this, view);
				} else {
					view.setSelected(false);
				}
			}
			break;
			
		case GroupLinearLayout.TYPE_MULTI:
			for(int i = 0; i < childCount; i++) {
				View view = getChildAt(i);
				if(v == view && view.isEnabled()) {
					view.setSelected(!view.isSelected());
					if(callListener && groupListener != null) groupListener.onGroupChecked(this, view);
					break;
				}
			}
			break;
		}		
	}
	
	/**
	 * Notifies the listener as a tap would; checkViewById lets the caller choose.
	 */
	public void setCheckViewById(int id) {
		checkView(true, findViewById(id));
	}

	public void checkViewById(boolean callListener, int id) {
		checkView(callListener, findViewById(id));
	}
	
	public void setCheckViewWithTag(Object tag) {
		checkView(true, findViewWithTag(tag));
	}
	
	public void checkViewWithTag(boolean callListener, Object tag) {
		checkView(callListener, findViewWithTag(tag));
	}
	
	/**
	 * 현재 선택된 View 를 반환합니다.
	 * @return 현재 선택된 뷰들의 리스트
	 */
	public List<View> getCheckViews() {
		// Children are returned in child order, which is also their order on screen.
		List<View> list = new ArrayList<View>();
		for(int i = 0; i < getChildCount(); i++) {
			if(getChildAt(i) != null) {
				if(getChildAt(i).isSelected()) list.add(getChildAt(i));
			}
		}
		return list;
	}
	
	/**
	 * 선택된 아이디와 일치한 아이디가 있는지 확인합니다.
	 * @param id 검색하고자 하는 아이디
	 * @return 선택된 아이디와 일치하면 true, 아니면 false.
	 */
	public boolean isCheckedId(int id) {
		boolean isChecked = false;
		int childCount = getChildCount();
		for(int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if(view != null) {
				// Succeeds only for a child that is both selected and carries that id; an
				// unselected child with the id gives false.
				if(view.isSelected() && view.getId() == id) {
					isChecked = true;
					break;
				}
			}
		}
		return isChecked;
	}
	
	public boolean isCheckedTag(Object tag) {
		boolean isChecked = false;
		int childCount = getChildCount();
		for(int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if(view != null) {
				// Tags are compared with ==, so an equal but distinct object, such as another
				// String with the same text, does not match.
				if(view.isSelected() && view.getTag() == tag) {
					isChecked = true;
					break;
				}
			}
		}
		return isChecked;
	}
	
	public View findViewByTag(Object tag){
		// Searches only direct children and matches by reference, unlike the platform's
		// findViewWithTag, which searches descendants.
		if(tag == null)
			return null;
		
		View targetView = null;
		int childCount = getChildCount();
		for (int i=0; i<childCount; i++) {
			View childView = getChildAt(i);
			if(childView != null){
				if(childView.getTag() == tag){
					targetView = childView;
					break;
				}
			}
		}
		return targetView;
	}
	
	/**
	 * 현재 선택된 View 의 Tag Value 를 반환합니다.
	 * @return 현재 선택된 뷰들의 Tag 값들의 리스트
	 */
	public List<String> getCheckTags() {
		List<String> list = new ArrayList<String>();
		for(int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if(child != null) {
				if(child.isSelected()) {
					Object tag = child.getTag();
					if(tag != null) {
						// Tags of selected children that are null or not Strings are skipped
						// without notice, so the list can be shorter than getCheckViews.
						if(tag instanceof String) {
							list.add(String.valueOf(tag));							
						}
					}
				}
			}
		}
		return list;
	}
}
