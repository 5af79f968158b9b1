/*
 * Callback pair marking when a wheel's drag or animation begins and ends.
 */
package com.ixriren.bizbox.next.common.wheel;

/**
 * Told when a wheel starts and stops scrolling.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
