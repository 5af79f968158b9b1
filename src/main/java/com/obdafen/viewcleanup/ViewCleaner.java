/*
 * Tears down a view tree: for a root and each descendant, depth first, it clears listeners, the
 * touch delegate, drawable callbacks, background, animation, content description and tag. It also
 * recycles the bitmap behind any ImageView's BitmapDrawable and destroys any WebView, and it
 * empties each ViewGroup after its children are processed. Most setter calls have their own catch.
 * An exception from an unguarded step instead propagates up to clean or cleanById, which swallow
 * it and stop the rest of the traversal.
 */
package com.obdafen.viewcleanup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

public class ViewCleaner {

    /**
     * A null root is ignored.
     */
    public static void clean(View targetView){
        if (targetView != null) {
            try {
                releaseView(targetView);
                if(targetView instanceof ViewGroup){
                    cleanChildren((ViewGroup) targetView);
                }
            } catch (Exception e){}
        }
    }

    /**
     * Nothing happens when the id is not found in the activity's hierarchy.
     */
    public static void cleanById(Activity activityHavingTheViewToBeCleaned, int viewId){
        try {
            View view = activityHavingTheViewToBeCleaned.findViewById(viewId);

            if (view != null) {
                releaseView(view);
                if(view instanceof ViewGroup){
                    cleanChildren((ViewGroup) view);
                }
            }
        } catch (Exception e){}
    }

    /**
     * childCount is read before the loop, and the children stay attached until every one has been
     * released, so indices remain valid during the walk.
     */
    private static void cleanChildren(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childNode = parent.getChildAt(i);
            releaseView(childNode);
            if(childNode instanceof ViewGroup){
                cleanChildren((ViewGroup)childNode);
            }
        }

        try {
            // Removal comes after the recursion, so deeper levels are released before their
            // parents detach them.
            parent.removeAllViews();
        } catch (Exception e){}
    }

    private static void releaseView(View targetView) {
        try {
            targetView.setOnClickListener(null);
        } catch (Exception e) {}

        try {
            targetView.setOnCreateContextMenuListener(null);
        } catch (Exception e) {}

        try {
            targetView.setOnFocusChangeListener(null);
        } catch (Exception e) {}

        try {
            targetView.setOnKeyListener(null);
        } catch (Exception e) {}

        try {
            targetView.setOnLongClickListener(null);
        } catch (Exception e) {}

        try {
            targetView.setOnClickListener(null);
        } catch (Exception e) {}

        try {
            targetView.setTouchDelegate(null);
        } catch (Exception e) {}

        // Clearing the background's callback detaches the drawable from this view before the
        // background itself is removed below.
        Drawable bg = targetView.getBackground();

        if(bg!=null){
            try {
                bg.setCallback(null);
            } catch (Exception e) {}
        }

        if(targetView instanceof ImageView){
            ImageView image = (ImageView) targetView;

            Drawable imageDrawable = image.getDrawable();

            if(imageDrawable!=null){
                imageDrawable.setCallback(null);
            }

            if(imageDrawable instanceof BitmapDrawable){
                Bitmap bitmap = ((BitmapDrawable)imageDrawable).getBitmap();

                // After recycle the bitmap can no longer be drawn, so a bitmap shared with another
                // view or cache becomes unusable there too.
                bitmap.recycle();
            }
            image.setImageDrawable(null);
        } else if(targetView instanceof WebView){
            // A destroyed WebView cannot be used again, so only call this on views that are being
            // discarded.
            targetView.destroyDrawingCache();
            ((WebView)targetView).destroy();
        }

        try {
            targetView.setBackgroundDrawable(null);
        } catch (Exception e) {}

        try {
            targetView.setAnimation(null);
        } catch (Exception e) {}

        try {
            targetView.setContentDescription(null);
        } catch (Exception e) {}

        try {
            targetView.setTag(null);
        } catch (Exception e) {}

    }
}
