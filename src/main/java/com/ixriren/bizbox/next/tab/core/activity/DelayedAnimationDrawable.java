/*
 * Copies the frames of a given AnimationDrawable and, once started, calls back when one pass
 * through all frames should be over. start() posts onAnimationDone(payload) after
 * getTotalDuration() milliseconds, and the subclass decides what the payload means.
 */
package com.ixriren.bizbox.next.tab.core.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

public abstract class DelayedAnimationDrawable extends AnimationDrawable {
    private Handler delayHandler;
    private Object payload;
    
    public DelayedAnimationDrawable(AnimationDrawable source, Object payload) {
        // Each copied frame keeps the duration it had in the source.
        for (int frame = 0; frame < source.getNumberOfFrames(); frame++) {
            addFrame(source.getFrame(frame), source.getDuration(frame));
        }
        this.payload = payload;
    }

    @Override
    public void start() {
        super.start();
        // The Handler is bound to the looper of the thread calling start(), and each call
        // schedules its own callback.
        delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                onAnimationDone(payload);
            }
        }, getTotalDuration());
    }
    
    /**
     * Adds up the duration of every frame, so frames of 100, 100 and 200 ms give 400.
     */
    public long getTotalDuration() {
        int totalDuration = 0;
        
        for (int frame = 0; frame < getNumberOfFrames(); frame++) {
            totalDuration += getDuration(frame);
        }
        
        return totalDuration;
    }
    
    abstract void onAnimationDone(Object payload);
}
