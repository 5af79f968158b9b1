/*
 * Inflates a vertical empty-state layout with an icon area, an icon with a big and a small
 * caption, and a box holding a title and content message, all set from XML. The constructor stores
 * up to thirteen attribute values, and onFinishInflate pushes them through the public setters in
 * turn. A view built without attributes therefore gets null texts and zero margins and padding.
 * The message box is only ever made visible, when a non-empty title or content arrives; nothing
 * here hides it again.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;

public class NoDataEmptyView extends LinearLayout {

	/**
	 * Margins and padding for the small caption under the icon; they are 0 when unset, and
	 * onFinishInflate always applies them, replacing the inflated layout's values.
	 */
	private int marginTop = 0;
	private int marginBottom = 0;
	private int marginLeft = 0;
	private int marginRight = 0;

	private int paddingTop = 0;
	private int paddingBottom = 0;
	private int paddingLeft = 0;
	private int paddingRight = 0;

	private String titleText = null;
	private String contentText = null;
	private Drawable icon = null;
	private String iconTextBig = null;
	private String iconText = null;
	
	public NoDataEmptyView(Context context) {
		this(context, null);
	}

	public NoDataEmptyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoDataEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater.from(context).inflate(R.layout.view_nodata_empty, this, true);

		// Indexes follow the NoDataEmptyView style array order, which is why the paddings and
		// margins arrive bottom, left, right, top.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleResources.StyleIds.NoDataEmptyView);

		if (typedArray != null) {
			int typedArrayCnt = typedArray.getIndexCount();
			for (int i = 0; i < typedArrayCnt; i++) {
				int index = typedArray.getIndex(i);
				switch (index) {
				//	attribute index 값 
				case 0:
					this.icon = typedArray.getDrawable(index);
					break;

				case 1:
					this.iconText = typedArray.getString(index);
					break;

				case 2:
					this.paddingBottom = typedArray.getDimensionPixelOffset(index, 0);
					break;

				case 3:
					this.paddingLeft = typedArray.getDimensionPixelOffset(index, 0);
					break;

				case 4:
					this.paddingRight = typedArray.getDimensionPixelOffset(index, 0);
					break;

				case 5:
					this.paddingTop = typedArray.getDimensionPixelOffset(index, 0);
					break;

				case 6:
					this.iconTextBig = typedArray.getString(index);
					break;

				case 7:
					this.marginBottom = typedArray.getDimensionPixelOffset(index, 0);
					break;

				case 8:
					this.marginLeft = typedArray.getDimensionPixelOffset(index, 0);
					break;

				case 9:
					this.marginRight = typedArray.getDimensionPixelOffset(index, 0);
					break;

				case 10:
					this.marginTop = typedArray.getDimensionPixelOffset(index, 0);
					break;

				case 11:
					this.contentText = typedArray.getString(index);
					break;
					
				case 12:
					this.titleText = typedArray.getString(index);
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
		// Title and content go first, so the message box is shown before the icon captions are
		// filled in.
		setEmptyTextTitle(this.titleText);
		setEmptyTextContent(this.contentText);
		setEmptyIcon(icon);
		setEmptyIconTextBig(iconTextBig);
		setEmptyIconText(this.iconText);
		setIconTextMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
		setIconTextPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
	}

	/*
	 *  외부에서 호출할 메소드..................................................................
	 */

	/**
	 * Icon 하단의 텍스트 View 의 여백 설정 메소드
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setIconTextMargins(int left, int top, int right, int bottom){
		((LinearLayout.LayoutParams) findViewById(R.id.iv_empty_icon_text).getLayoutParams()).setMargins(left, top, right, bottom);
	}
	
	/**
	 * Icon 하단의 텍스트 View 의 Padding 설정 메소드
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setIconTextPadding(int left, int top, int right, int bottom) {
		// Replaces all four paddings of the small caption at once.
		findViewById(R.id.iv_empty_icon_text).setPadding(left, top, right, bottom);
	}
	
	/**
	 * Icon 이미지 설정 메소드
	 * @param drawable
	 */
	public void setEmptyIcon(Drawable drawable) {
		((ImageView)findViewById(R.id.iv_empty_icon)).setImageDrawable(drawable);
	}

	/**
	 * Icon 배경을 설정 메소드
	 * @param drawable
	 */
	public void setEmptyIconBg(Drawable drawable) {
		((ViewGroup)findViewById(R.id.ll_empty_icon_area)).setBackground(drawable);
	}

	/**
	 * A 0 argument leaves that value unchanged, so 0 cannot be set this way. The top value goes
	 * into the area's top padding rather than a margin. The cast needs the area's parent to be a
	 * FrameLayout, and the new size shows on the next layout pass.
	 */
	public void setIconAreaLayout(int layoutWidth, int layoutHeight, int layoutTopMargin){
		ViewGroup iconArea = (ViewGroup) findViewById(R.id.ll_empty_icon_area);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)iconArea.getLayoutParams();
		if(layoutWidth != 0){
			lp.width = layoutWidth;
		}
		if(layoutHeight != 0){
			lp.height = layoutHeight;
		}
		if(layoutTopMargin != 0){
			iconArea.setPadding(iconArea.getPaddingLeft(), layoutTopMargin, iconArea.getPaddingRight(), iconArea.getPaddingBottom());
		}
	}
	
	public void setEmptyIconTextBig(String text) {
		((TextView)findViewById(R.id.iv_empty_icon_text_big)).setText(text);
	}
	
	public void setEmptyIconText(String text) {
		((TextView)findViewById(R.id.iv_empty_icon_text)).setText(text);
	}
	
	public void setEmptyTextTitle(String text) {
		// A non-empty title reveals the message box; a null or empty one only clears the text and
		// leaves the box's visibility as it is.
		if (StringUtils.isNotEmpty(text)) {
			if(findViewById(R.id.ll_empty_msg_box).getVisibility() != View.VISIBLE){
				findViewById(R.id.ll_empty_msg_box).setVisibility(View.VISIBLE);
			}
		} 
		((TextView)findViewById(R.id.iv_empty_title)).setText(text);
	}
	
	public void setEmptyTextContent(String text) {
		// Same rule as the title: any non-empty content also reveals the shared message box.
		if (StringUtils.isNotEmpty(text)) {
			if(findViewById(R.id.ll_empty_msg_box).getVisibility() != View.VISIBLE){
				findViewById(R.id.ll_empty_msg_box).setVisibility(View.VISIBLE);
			}
		} 
		((TextView)findViewById(R.id.tv_empty_text)).setText(text);
	}
}
