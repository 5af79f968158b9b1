/*
 * A LinearLayout whose setSelected only forwards to the parent; the two constructors cover
 * creation from code and from XML.
 */
package com.ixriren.bizbox.next.tab.mail_new.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SelectableLinearLayout extends LinearLayout{
	public SelectableLinearLayout(Context context){
		super(context);
	}
	public SelectableLinearLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	@Override
	public void setSelected(boolean selected){
		super.setSelected(selected);
	}
}
