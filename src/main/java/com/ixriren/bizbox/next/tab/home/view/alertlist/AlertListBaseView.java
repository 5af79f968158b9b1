/*
 * Abstract base for alert-list row views; subclasses fill their child views from a data object in
 * bind and return the bound push data from getData.
 */
package com.ixriren.bizbox.next.tab.home.view.alertlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.tab.push.data.BasePushData;

public abstract class AlertListBaseView extends LinearLayout {
	
	public AlertListBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public abstract BasePushData getData();
	public abstract void bind(ViewGroup root, Object data);
}
