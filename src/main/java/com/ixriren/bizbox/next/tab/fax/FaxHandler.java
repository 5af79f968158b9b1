/*
 * Toggles a FaxViewFragment's control group on the main thread from posted messages. The fragment
 * is held weakly, so a message that arrives after the fragment is gone only gets the base Handler
 * handling.
 */
package com.ixriren.bizbox.next.tab.fax;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

public class FaxHandler extends Handler {
	/**
	 * Weak, so a queued or delayed message does not keep the fragment alive after it is gone.
	 */
	private final WeakReference<FaxViewFragment> activityRef;

	public FaxHandler(FaxViewFragment fragment) {
		activityRef = new WeakReference<>(fragment);
	}
	
	@Override
	public void handleMessage(Message message) 
	{	
		FaxViewFragment activity = activityRef.get();
		if (activity != null) {
			switch (message.what) {
		        // What 0 shows the controls and calls scheduleHideControls; what 4 hides them, keeping their
		        // layout space.
		        case 0:
					activity.getControlGroup().setVisibility(View.VISIBLE);
					activity.scheduleHideControls();
		            break;
		        case 4:
		        	activity.getControlGroup().setVisibility(View.INVISIBLE);
		        	break;
		    }
		}
		super.handleMessage(message);
	}
}
