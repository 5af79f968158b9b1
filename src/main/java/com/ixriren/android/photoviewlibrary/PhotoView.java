/*
 * ImageView subclass that hands tap, swipe-dismiss and update handling to a PhotoViewAttacher
 * built in each constructor. After every image change through the three setters, it tells the
 * attacher to update.
 */
package com.ixriren.android.photoviewlibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 확대/축소가 되는 이미지 뷰 (PhotoViewAttacher 를 붙인 ImageView)
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        super(context);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Runs after the super constructor in all three constructors, so the attacher exists for
        // every later call on this view.
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        // Both setters only forward to the attacher and keep no state here.
        attacher.setOnViewTapListener(listener);
    }

    public void setSwipeDismissController(SwipeDismissController controller) {
        attacher.setSwipeDismissController(controller);
    }

    // a new image starts unzoomed (the attacher is null while the super constructor runs)
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }
}
