/*
 * Eases animation progress along a cosine wave whose swings shrink over time, settling at 1.
 */
package com.ixriren.bizbox.next.tab.organize.view;

import android.view.animation.Interpolator;

public class DampedCosineInterpolator implements Interpolator{
    private double decay = 1.0; //damping coefficient
    private double frequency = 10.0; //frequency

    public DampedCosineInterpolator(double decay, double frequency) {
        super();
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float t) {
        // Gives 0 at t=0 because cos(0)=1; with decay 1 and frequency 10, t=1 gives about 1.31,
        // which is an overshoot past the end value.
        return (float)(-1.0*Math.pow(Math.E, -t/decay)*Math.cos(frequency*t) + 1.0);
    }
}
