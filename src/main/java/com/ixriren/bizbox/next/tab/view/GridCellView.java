/*
 * Image view that stands for one block of a grid. It holds its cell (row, column) and its span
 * (rows, columns) in grid units, which a parent such as PresetGridLayout reads to size and place
 * it and rewrites when it moves. Values come from either the programmatic constructor or the
 * CWidgetStyle attributes. The setters only store numbers, so a change shows only after the parent
 * measures and lays out again.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixriren.bizbox.next.tab.StyleResources.StyleIds;

public class GridCellView extends ImageView implements View.OnLongClickListener {

	/**
	 * Span used when the layout attributes give none, so an inflated cell covers 2 by 2 units by
	 * default.
	 */
	public static final int DEFAULT_ROW_SIZE = 2;
	public static final int DEFAULT_COL_SIZE = 2;
	
	private int 		 	rowPosition;
	private int 		 	colPosition;
	
	private int 				rowSize;
	private int 				colSize;	
	
	private int 		 	lineSpacing;
	private int 		 	itemPadding;
	private int 		 	itemMargin;

	private int referenceCount = 0;

	/**
	 * Spacing, padding and margin stay 0 here, and no long-click listener is registered, unlike
	 * the inflated form.
	 */
	public GridCellView(Context context, int rowSize, int colSize, int rowPosition, int colPosition) {
		super(context);
		this.rowSize = rowSize;
		this.colSize = colSize;
		this.rowPosition = rowPosition;
		this.colPosition = colPosition;
	}
	public GridCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The indices passed to the getters below are positions in the CWidgetStyle styleable
		// array; spacing, padding and margin come back as -1 when unset.
		final TypedArray a = context.obtainStyledAttributes(attrs, StyleIds.CWidgetStyle);
		
		rowSize      = a.getInteger(6, DEFAULT_ROW_SIZE);
		colSize   = a.getInteger(5, DEFAULT_COL_SIZE);
		rowPosition  = a.getInteger(1, 0);
		colPosition  = a.getInteger(0, 0);
		lineSpacing  = a.getInteger(4, -1);
		itemPadding  = a.getInteger(2, -1);
		itemMargin   = a.getInteger(3, -1);
		
		setOnLongClickListener(this);
	}
	public int getRowSize() {
		return rowSize;
	}
	public void setRowSize(int rowSize) {
		this.rowSize = rowSize;
	}
	public int getColSize() {
		return colSize;
	}
	public void setColsize(int colSize) {
		this.colSize = colSize;
	}
	public int getRowPosition() {
		return rowPosition;
	}
	public void setRowPosition(int rowPosition) {
		this.rowPosition = rowPosition;
	}
	public int getColPosition() {
		return colPosition;
	}
	public void setColPosition(int colPosition) {
		this.colPosition = colPosition;
	}
	public int getReferenceCount() {
		return referenceCount;
	}
	/**
	 * Returning true consumes each long press, so nothing else handles it; only the attribute
	 * constructor registers this listener.
	 */
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
	
}
