/*
 * Represents one PartInfo in a tree, with a child list that mixes PartInfo, nested TreeNode and
 * EmployeeInfo entries in insertion order. It also holds an expanded flag and an animation flag.
 * Readers of getChildList must check each element's type.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

	private ArrayList<Object> mItems;
	private PartInfo mNodeInfo;
	private boolean isExpand = false;
	private boolean bEnableExpandAnimation = false;
	
	public TreeNode(PartInfo nodeInfo, boolean expand) {
		mNodeInfo = nodeInfo;
		mItems = new ArrayList<Object>();
		isExpand = expand;
	}
	
	public boolean isExpand() {
		return isExpand;
	}
	
	public void setExpand(boolean expand) {
		isExpand = expand;
	}
	
	public boolean isAnimationEnable() {
		return bEnableExpandAnimation;
	}
	
	public void setEnableExpandAnim(boolean enable) {
		bEnableExpandAnimation = enable;
	}
	
	/**
	 * True when at least one child of any kind was appended.
	 */
	public boolean hasChilde() {
		return (mItems != null && mItems.size() > 0) ? true : false;
	}
	
	public PartInfo getNodeInfo() {
		return mNodeInfo;
	}
	
	public void appendChilde(PartInfo info) {
		// Null arguments are ignored in all three overloads, so the child list never holds null.
		if(info == null)
			return;
		
		mItems.add(info);
	}
	
	public void appendChilde(TreeNode node) {
		if(node == null)
			return;
		
		mItems.add(node);
	}
	
	public void appendChilde(EmployeeInfo info) {
		if(info == null)
			return;
		
		mItems.add(info);
	}
	
	/**
	 * Returns the node's own list rather than a copy, so changes made through it change this
	 * node's children.
	 */
	public List<Object> getChildList() {
		return mItems;
	}
}
