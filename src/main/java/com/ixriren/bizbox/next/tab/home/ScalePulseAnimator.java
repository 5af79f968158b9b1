/*
 * Makes an ImageView pulse by scaling it uniformly from minScale up to maxScale and back down,
 * with each half lasting duration ms. The constructor builds the two halves into one AnimatorSet
 * whose end listener restarts it, giving a loop. start runs the loop. release sets the stopped
 * flag, drops the view, and ends the set, and finalize calls release as well.
 */
package com.ixriren.bizbox.next.tab.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.widget.ImageView;

public class ScalePulseAnimator {
	
	private ImageView				imageView			= null;
	
	private AnimatorSet				pulseSet			= null;
	
	private boolean					stopped				= false;
				
	public ScalePulseAnimator(ImageView imageView, long duration, float minScale, float maxScale) {
		if (imageView == null) {
			throw new NullPointerException("imageView is null~!!");
		}
		
		this.imageView = imageView;
		
		pulseSet = new AnimatorSet();
		
		// A non-positive duration becomes 100 ms and negative scales are clamped. For example,
		// minScale -2 and maxScale -3 give a pulse from 0 up to 1.
		if (duration <= 0L) duration = 100L;
		if (minScale < 0) minScale = 0.0f;
		if (maxScale < 0) maxScale = 1.0f;
		
		ValueAnimator zoomInAnim = ValueAnimator.ofFloat(minScale, maxScale);
		zoomInAnim.setDuration(duration);
		zoomInAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// release clears imageView, and an update may still arrive after it does.
				if(ScalePulseAnimator.this.imageView == null) return ;
				
				Float value = (Float) animation.getAnimatedValue();
				// The same value is applied to X and Y, so the scale stays uniform.
				ScalePulseAnimator.this.imageView.setScaleY(value);
				ScalePulseAnimator.this.imageView.setScaleX(value);
			}
			
		});
		
		ValueAnimator zoomOutAnim = ValueAnimator.ofFloat(maxScale, minScale);
		zoomOutAnim.setDuration(duration);
		zoomOutAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if(ScalePulseAnimator.this.imageView == null) return ;
				
				Float value = (Float) animation.getAnimatedValue();
				ScalePulseAnimator.this.imageView.setScaleY(value);
				ScalePulseAnimator.this.imageView.setScaleX(value);
			}
				
		});
		
		
		pulseSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if(animation == null) return ;
				// Restarting the set each time it ends is what makes the pulse loop; the stopped
				// flag is the only way out.
				if(stopped) return;
					
				animation.start();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {}
		});
		
		// The zoom-out half plays after the zoom-in half, so one cycle takes twice the duration.
		pulseSet.play(zoomOutAnim).after(zoomInAnim);
		
	}

	public void start() {
		// Once released, start does nothing; a new instance is needed to pulse again.
		if (stopped) return ;
		if (pulseSet == null) return ;
		
		pulseSet.start();
	}

	public void release () {
		stopped = true;
		imageView = null;
		
		if (pulseSet == null) return ;
		
		// stopped is already true, so the end callback fired by cancel and end returns without
		// restarting the set.
		pulseSet.cancel();
		pulseSet.end();
		pulseSet = null;
	}
	
	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
	
}
