/*
 * Inflates a vertical empty-state panel with a background area, a title and a message, configured
 * from XML attributes. The constructor only stores the attribute values. onFinishInflate applies
 * them through the public setters that callers use later, so XML and code take the same path. The
 * top margins are touched only when their attributes were given.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;

public class NoDataEmptyDetailView extends LinearLayout {
	
	private Drawable emptyBg = null;

	private String titleText = null;
	private String msgText = null;
	
	/**
	 * -1 means no attribute was given, and the margin from the inflated layout is kept.
	 */
	private int titleTopMargin = -1;
	private int msgTopMargin = -1;
	
	public NoDataEmptyDetailView(Context context) {
		this(context, null);
	}
	
	public NoDataEmptyDetailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public NoDataEmptyDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_detail_nodata_empty, this, true);
		// Indexes follow the NoDataEmptyDetailView style array: 0 background, 1 message, 2 title,
		// 3 message top margin, 4 title top margin.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleResources.StyleIds.NoDataEmptyDetailView);
		
		
		if(typedArray != null) {
			int typedArrayCnt =	typedArray.getIndexCount();
			for(int i = 0; i < typedArrayCnt; i++) {
				int index = typedArray.getIndex(i);
				switch (index) {
				//	attribute index 값 
				case 0:
					this.emptyBg = typedArray.getDrawable(index);
					break;

				case 1:
					this.msgText = typedArray.getString(index);
					break;
					
				case 2:
					this.titleText = typedArray.getString(index);
					break;
					
				case 3:
					this.msgTopMargin = typedArray.getDimensionPixelSize(index, 0);
					break;
					
				case 4:
					this.titleTopMargin = typedArray.getDimensionPixelSize(index, 0);
					break;
				}
			}
			typedArray.recycle();
		}		
	}
	
	/*
	 *  초기화................................................................................ 
	 */
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Unset attributes are still null here, so the background and both texts are cleared.
		setEmptyBg(emptyBg);
		setEmptyIconTextBig(titleText);
		setEmptyIconText(msgText);
	}
	
	/*
	 *  외부에서 호출할 메소드..................................................................
	 */
	
	public void setEmptyBg(Drawable drawable) {
		((ViewGroup)findViewById(R.id.ll_empty_viewdetail)).setBackground(drawable);
	}
	
	public void setEmptyIconTextBig(String text) {
		TextView title = (TextView)findViewById(R.id.tv_empty_viewdetail_title);
		title.setText(text);
		// The params are changed in place without requesting layout, so the margin shows on the
		// next layout pass; the cast needs the title's parent to be a LinearLayout.
		if(titleTopMargin != -1){
			((LayoutParams)title.getLayoutParams()).topMargin = titleTopMargin;
		}
	}
	
	public void setEmptyIconText(String text) {
		TextView msg = (TextView)findViewById(R.id.tv_empty_viewdetail_msg);
		msg.setText(text);
		// Same in-place margin change as for the title, driven by the message attribute.
		if(msgTopMargin != -1){
			((LayoutParams)msg.getLayoutParams()).topMargin = msgTopMargin;
		}
	}	

}
