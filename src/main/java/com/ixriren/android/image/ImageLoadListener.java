/*
 * Callback receiving a loaded bitmap, its target ImageView and cache path.
 */
package com.ixriren.android.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener {
	public void onImageLoaded(ImageView imageView, Bitmap bm, String cachePath);
}
