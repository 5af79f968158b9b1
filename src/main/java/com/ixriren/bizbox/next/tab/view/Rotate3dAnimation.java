/*
 * Animation that turns a view about a vertical axis through its center, from 210 to 360 degrees,
 * using a platform Camera over a fixed 2000 ms linear run.
 */
package com.ixriren.bizbox.next.tab.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {

	float centerX;
	float centerY;
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

		// The center is half the view size by integer division: width 101 gives centerX 50.
		this.centerX = width/2;
		this.centerY = height/2;
		
		// Duration and interpolator are set at initialize, so values set on the animation before
		// it starts are replaced.
		setDuration(2000);
		
		setInterpolator(new LinearInterpolator());
	}
	
    @Override
	protected void applyTransformation(float it, Transformation t) {
    	// A fresh Camera each frame starts with no rotation, so each frame's angle is absolute
    	// rather than added to the last.
    	final Camera camera = new Camera();

        // Interpolated time runs from 0 to 1, so the added angle runs from 0 to 150 and the total
        // Y rotation from 210 at the start to 360 at the end.
        final float degreeY = it*150.0f;  //회전 범위
        
        camera.rotateY(210+degreeY);

        // The camera writes its rotation into the transformation's matrix, which the framework
        // then applies to the view.
        final Matrix matrix = t.getMatrix();
        camera.getMatrix(matrix);
        
        // 중심 고정
        matrix.preTranslate(-centerX, -centerY);
        // Moving the center to the origin before the rotation and back after it makes the view
        // turn about its center instead of its left edge.
        matrix.postTranslate(centerX, centerY);
	}

	
}
