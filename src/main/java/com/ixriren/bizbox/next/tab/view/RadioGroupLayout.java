/*
 * Linear layout that applies shared settings from the CommonRadioButton attributes to its
 * CompoundButton children once inflation finishes. It can set one button drawable on all of them.
 * When click-to-toggle is on, a click anywhere on the layout toggles one of those children.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.tab.StyleResources.StyleIds;

public class RadioGroupLayout extends LinearLayout {

	/**
	 * -1 means no drawable attribute was given, and onFinishInflate then leaves the children's
	 * drawables alone.
	 */
	private int buttonDrawableRes = -1;
	private boolean clickToToggle = false;
	CompoundButton checkedButton;
	
	/**
	 * Without attributes both settings keep their defaults, so onFinishInflate changes nothing.
	 */
	public RadioGroupLayout(Context context) {
		super(context, null);
	}
	public RadioGroupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Only attributes present in the XML are visited: index 0 is read as a drawable resource
		// id and index 1 as the click-to-toggle flag.
		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleIds.CommonRadioButton);
        if (a != null) {
                int n = a.getIndexCount();
	            for (int i = 0; i < n; ++i) {
	                int attr = a.getIndex(i);
	                switch (attr) {
	                case 0:
	        	        buttonDrawableRes = a.getResourceId(attr, buttonDrawableRes);
	        	        break;
	                case 1:
	                	clickToToggle = a.getBoolean(attr, false);
	                	break;
	                }
	            }
        }
	}
	
	@Override
	protected void onFinishInflate() {
		// Children exist only once inflation has finished, which is why the settings are applied
		// here and not in the constructor.
		super.onFinishInflate();
		
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if(child instanceof CompoundButton) {
				if(clickToToggle) {
					// Overwritten for each CompoundButton child, so the last one in child order is
					// the one toggled; with two check boxes, the second toggles.
					checkedButton = (CompoundButton) child;
				}
				
				if(buttonDrawableRes != -1) {
					((CompoundButton) child).setButtonDrawable(buttonDrawableRes);
				}	
			}
		}

		if(clickToToggle) {				
			// This listener, which also makes the layout clickable, is set only when clickToToggle
			// is on.
			setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					if(checkedButton != null) {
						checkedButton.toggle();
					}
				}
			});
		}
	}
}
