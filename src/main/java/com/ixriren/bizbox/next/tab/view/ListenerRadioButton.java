/*
 * Radio button that reports check-state changes to one extra listener, set from within this
 * package, besides the usual CompoundButton listener. setChecked passes a change to the platform
 * only when the state really differs, then calls that listener while guarding against re-entry.
 * When inflated from XML it can also take its button drawable from the CommonRadioButton
 * attributes.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.ixriren.bizbox.next.tab.StyleResources.StyleIds;

public class ListenerRadioButton extends RadioButton {

	/**
	 * Single listener slot; setting a new one replaces the old, and null turns the notification
	 * off.
	 */
	CompoundButton.OnCheckedChangeListener checkedListener;
	
	public ListenerRadioButton(Context context) {
		super(context);
	}

	public ListenerRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public ListenerRadioButton(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	applyAttributes(attrs);
    }
    
    /**
     * Only attributes present in the XML are visited; index 0 of CommonRadioButton is read as a
     * drawable and replaces the button image only when it resolves to one.
     */
    private void applyAttributes(AttributeSet attrs) {

    	TypedArray a = getContext().obtainStyledAttributes(attrs, StyleIds.CommonRadioButton);
        
    	if (a != null) {
            int n = a.getIndexCount();
            for (int i = 0; i < n; ++i) {
                int attr = a.getIndex(i);
                switch (attr) {
                case 0:
                    Drawable d = a.getDrawable(attr);
                    if (d!=null) {
						setButtonDrawable(d);
					}
                	break;
                }
            }
        }
    }
    
    void setOnCheckedChangeCommonWidgetListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedListener = listener;
    }
    
    /**
     * True while checkedListener runs; a setChecked call made from inside that listener still
     * changes the state but is not reported again, which stops listener loops between buttons.
     */
    boolean notifying;
    @Override
	public void setChecked(boolean checked) {
		// A call with the current state returns at once, so checking an already checked button
		// neither touches the platform state nor notifies.
		if (isChecked() != checked) {
			super.setChecked(checked);
			
			if(notifying) return;
			notifying = true;
	        if (checkedListener != null) {
	            // Passes the state read back after super.setChecked, so the listener sees what the
	            // platform actually stored.
	            checkedListener.onCheckedChanged(this, isChecked());
	        }
	        notifying = false;
		}
	}
}
