/*
 * Loads a background image from the app's assets, falling back to a drawable resource of the same
 * name. It leaves the current image unchanged when neither is found. Nothing loads until
 * loadBackgroundImage is called, because the constructor only stores the context.
 */
package com.ixriren.bizbox.next.tab.home.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class IvMainBackground extends ImageView {

    private Context context;

    private final String imageName = "img_main_pad";

    public IvMainBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void loadBackgroundImage() {
        Drawable drawable = null;

        try {
            InputStream is = context.getResources().getAssets().open(imageName + ".png");
            drawable = Drawable.createFromStream(is, null);
            is.close();
        } catch (Exception e) {
            // Any exception while reading the asset, such as a missing file, triggers a lookup by
            // name. getIdentifier returns 0 when no such drawable exists.
            int old = context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());
            if (old != 0) {
                drawable = ResourcesCompat.getDrawable(getResources(), old, null);
            }
        }
        if (drawable != null) {
            this.setImageDrawable(drawable);
        }
    }

}
