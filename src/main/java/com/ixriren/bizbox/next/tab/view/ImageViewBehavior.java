/*
 * Moves and resizes a CircleImageView in a CoordinatorLayout as a Toolbar dependency moves: the
 * image shrinks and slides left as the toolbar rises, and goes back to full size and centered
 * otherwise. On the first dependency change, initValues captures the starting geometry once. After
 * that, updateLayout places the image from the toolbar's current Y relative to its starting Y.
 * onLayoutChild repeats that layout once initialization has happened, using the first dependency.
 * Dimensions come from XML attributes read in the constructor.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;

public class ImageViewBehavior extends CoordinatorLayout.Behavior<CircleImageView> {
	private static final String TAG = "behavior";

	/**
	 * minY is the lowest Y the image may take; updateLayout clamps to it last.
	 */
	private float minY, maxOffsetX, offsetX, offsetY;
	private float titleHeight;
	private Context context;

	/**
	 * Each value is captured by initValues only while it is still 0, so a captured value that
	 * happens to be 0 is taken again on the next change.
	 */
	private int centerX, leftSpacing, targetCenterY, toolbarHalfHeight,
			startSize;
	private float toolbarStartY;
	private boolean initialized = false;
	private float scaleRatio;
	private static final float SHRINK_RATIO = 0.3f;

	private int lastToolbarHeight;
	private float lastToolbarY;

	private static final int DEFAULT_HEIGHT = 80;

	/**
	 * Default constructor for inflating Behaviors from layout. The Behavior
	 * will have the chance to parse any custom attributes.
	 * 
	 * @param context
	 * @param attrs
	 */
	public ImageViewBehavior(Context context, AttributeSet attrs) {
		super();

		this.context = context;

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					StyleResources.StyleIds.ImageViewBehavior);

			// Indexes follow the ImageViewBehavior style array; any missing attribute gives 0.
			minY = typedArray.getDimension(1, 0);
			maxOffsetX = typedArray.getDimension(4, 0);
			offsetX = typedArray.getDimension(3, 0);
			offsetY = typedArray.getDimension(2, 0);
			titleHeight = typedArray.getDimension(0, 0);

			typedArray.recycle();
		}
	}

	/**
	 * Depends on a Toolbar. When the parent height changes, the last stored
	 * Y position of the image view is restored.
	 */
	@Override
	public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, CircleImageView child,
			View target) {
		if (target instanceof Toolbar) {

			if ((coordinatorLayout != null) && (child != null)) {
				// When the parent height differs from the one last seen, the image Y stored at
				// that time is put back. Nothing is restored on the first call, while
				// lastToolbarHeight is still 0.
				if ((lastToolbarHeight != 0) && (lastToolbarHeight != coordinatorLayout.getHeight())) {
					child.setY(lastToolbarY);
				}

				lastToolbarHeight = coordinatorLayout.getHeight();
				lastToolbarY = child.getY();
			}

			return true;
		}
		return false;
	}

	/**
	 * Called when the dependent view changes; updates position and size of
	 * the image view.
	 */
	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, CircleImageView fab,
			View dependency) {

		// initValues must run first, because updateLayout divides by toolbarStartY and scaleRatio,
		// which are captured there.
		initValues(fab, dependency);
		updateLayout(fab, dependency);

		return false;
	}

	/**
	 * Called when the parent CoordinatorLayout lays out the child.
	 */
	@Override
	public boolean onLayoutChild(CoordinatorLayout parent, CircleImageView fab,
			int layoutDirection) {
		boolean result = super.onLayoutChild(parent, fab, layoutDirection);

		if (initialized) {
			// Uses the first dependency as the toolbar; before the first dependency change the
			// captured values would still be 0, so the call is skipped.
			updateLayout(fab, parent.getDependencies(fab).get(0));
		}

		return result;
	}

	private float unusedOffset;

	void updateLayout(CircleImageView fab, View dependency) {
		// 툴바의 위치 변화에 따라 이미지뷰의 위치와 크기를 조정한다.

		int width = (int) toolbarStartY;
		// ratio is the toolbar's current Y over its starting Y, truncated to int in width: 1 at
		// rest, falling toward 0 as the toolbar moves up.
		float ratio = dependency.getY() / width;

		if (ratio < scaleRatio) {
			// fraction runs from 0 at the threshold to 1 when the toolbar reaches Y 0. For
			// example, scaleRatio 0.5 and ratio 0.25 give fraction 0.5, so the image center is
			// halfway from centerX to leftSpacing.
			float fraction = (scaleRatio - ratio) / scaleRatio;
			float x = fraction * (centerX - leftSpacing)
					+ fab.getHeight() / 2;
			float y = (float) (targetCenterY - toolbarHalfHeight)
					* (1 - ratio) + (fab.getHeight() / 2);

			fab.setX(centerX - x);
			fab.setY(targetCenterY - y);

			// At fraction 1 the image shrinks all the way to titleHeight.
			float delta = (startSize - titleHeight) * fraction;

			CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) fab
					.getLayoutParams();
			lp.width = (int) (startSize - delta);
			lp.height = (int) (startSize - delta);

			fab.setLayoutParams(lp);

		} else {
			// Above the threshold the image is centered on centerX at full startSize and only
			// moves vertically.
			float y = (float) (targetCenterY - toolbarHalfHeight) * (1 - ratio)
					+ startSize / 2;

			fab.setX(centerX - fab.getWidth() / 2);
			fab.setY(targetCenterY - y);

			CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) fab
					.getLayoutParams();
			lp.width = startSize;
			lp.height = startSize;

			fab.setLayoutParams(lp);

		}

		if (fab.getY() < minY) {
			fab.setY(minY);
		}
	}

	private void initValues(CircleImageView fab, View dependency) {
		if (targetCenterY == 0) {
			targetCenterY = (int) (dependency.getY());
		}
		if (toolbarHalfHeight == 0) {
			toolbarHalfHeight = dependency.getHeight() / 2;
		}
		if (startSize == 0) {
			startSize = fab.getHeight();
		}
		if (centerX == 0) {
			centerX = (int) (fab.getX() + fab.getWidth() / 2);
		}
		if (leftSpacing == 0) {
			// The shrinking image's center moves toward this X: the resource spacing plus half the
			// title height.
			leftSpacing = context.getResources().getDimensionPixelOffset(R.dimen.profile_image_left_spacing)+(int)titleHeight / 2;
		}
		if (toolbarStartY == 0) {
			toolbarStartY = dependency.getY();
		}
		if (scaleRatio == 0f) {
			// For an image of 120, a title of 40, a toolbar start Y of 300 and a half height of
			// 50: toolbarHeight = 250 * 2 = 500, so scaleRatio = 80 / 500 = 0.16.
			float toolbarHeight = (targetCenterY - toolbarHalfHeight)
					* 2;
			scaleRatio = (fab.getHeight() - titleHeight) / toolbarHeight;
		}
		initialized = true;
	}
}
