/*
 * A ListView that passes each size change, after the base class has handled it, on to one optional
 * SizeChangeListener, so a caller can react to the new dimensions.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SizeChangeEventListView extends ListView {
	private SizeChangeListener sizeChangeListener;
	
	public SizeChangeEventListView(Context context) {
		this(context, null);
	}
	
	public SizeChangeEventListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The listener gets the new and old width and height unchanged; with no listener set, the
		// change is only handled by the base class.
		if(sizeChangeListener != null) sizeChangeListener.onViewSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * view size 변경 시 콜백을 받을 수 있는 listener set
	 * @param sizeChangeListener 콜백을 받을 listener
	 */
	public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
		this.sizeChangeListener = sizeChangeListener;
	}
	
	public interface SizeChangeListener {
		void onViewSizeChanged(int w, int h, int oldw, int oldh);
	}
}
