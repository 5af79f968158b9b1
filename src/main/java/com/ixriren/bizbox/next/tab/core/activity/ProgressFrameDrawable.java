/*
 * Plays a timed animation whose end hides the owner's progress view and hands the payload on as
 * the dismiss callback.
 */
package com.ixriren.bizbox.next.tab.core.activity;

import android.graphics.drawable.AnimationDrawable;

import com.ixriren.bizbox.next.tab.dialog.CircleProgressDialog.DismissCallback;

class ProgressFrameDrawable extends DelayedAnimationDrawable {
    final ProgressHandler owner;
    
    ProgressFrameDrawable(ProgressHandler owner, AnimationDrawable drawable, Object payload) {
        super(drawable, payload);
        this.owner = owner;
    }

    @Override
    void onAnimationDone(Object payload) {
        // The payload must be a DismissCallback or null, or this cast fails.
        owner.dismissProgressView((DismissCallback) payload);
        
    }

}
