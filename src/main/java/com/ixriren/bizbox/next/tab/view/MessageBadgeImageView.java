/*
 * Image view that turns a positive message count into a looping two-frame animation. The animation
 * alternates between the current image and an alternate image, each with the count drawn over a
 * badge bitmap. setImageDrawable records the default drawable and, when it shows a bitmap, the
 * original frame source. setMessageCount rebuilds the frames from those bitmaps, or restores the
 * default drawable when the count drops to zero or below.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixriren.bizbox.next.tab.StyleResources;

public class MessageBadgeImageView extends ImageView {
    private Bitmap originalBitmap; // 현재 설정된 이미지
    private Bitmap alternateBitmap; // 다른쪽의 이미지
    private Bitmap badgeBitmap; // 뱃지 이미지
    private int messageCount; // 메시지 카운트

    private BadgeAnimationDrawable animation; // 애니메이션 drawable
    private Drawable defaultDrawable; // 기본 이미지 (메시지 카운트가 0일 경우)
    private int currentFrame = -1; // 애니메이션 현재 프레임

    /**
     * Badge origin in the source image's pixel coordinates; attributes can override it. The count
     * text is centred on the badge relative to this point.
     */
    private float badgeX = 80;
    private float badgeY = 5;

    public MessageBadgeImageView(Context context) {
        super(context);
    }

    public MessageBadgeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBadgeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources r = this.getResources();
        // Attribute index 3 supplies the alternate bitmap, 0 the badge bitmap, and 1 and 2 the
        // badge x and y. Both drawables are cast to BitmapDrawable.
        TypedArray ta = r.obtainAttributes(attrs, StyleResources.StyleIds.MessageImageView);
        if(ta != null) {
            int N = ta.getIndexCount();
            for(int i = 0; i < N; i++) {
                int attr = ta.getIndex(i);
                if(attr == 3) {
                    BitmapDrawable bd = (BitmapDrawable) ta.getDrawable(attr);
                    if(bd != null) {
                        alternateBitmap = bd.getBitmap();
                    }
                } else if(attr == 0) {
                    BitmapDrawable bd = (BitmapDrawable) ta.getDrawable(attr);
                    if(bd != null) {
                        badgeBitmap = bd.getBitmap();
                    }
                } else if(attr == 1) {
                    this.badgeX = ta.getFloat(attr, badgeX);
                } else if(attr == 2) {
                    this.badgeY = ta.getFloat(attr, badgeY);
                }
            }
        }
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        if(this.messageCount == messageCount) {
            // When the count is unchanged, no frames are rebuilt; an animation that has stopped is
            // only posted again so it resumes.
            if(this.messageCount > 0 && animation != null && !animation.isRunning()) {
                post(animation);
            }
            return;
        }
        this.messageCount = messageCount;
        if(animation != null && animation.isRunning()) {
            animation.stop();
        }
        animation = null; // 메시지가 있을 경우 새로운 AnimationDrawable 생성해야 함.
        // A zero or negative count shows the last drawable passed to setImageDrawable.
        if(this.messageCount <= 0) {
            setImageDrawable(defaultDrawable);
        } else {
            BitmapDrawable od = composeBadge(originalBitmap, this.messageCount);
            BitmapDrawable ad = composeBadge(alternateBitmap, this.messageCount);
            // A missing original or alternate bitmap yields a null frame, which is skipped, so the
            // animation may hold one frame or none.
            animation = new BadgeAnimationDrawable();
            if(od != null)
                animation.addFrame(od, 500);
            if(ad != null)
                animation.addFrame(ad, 500);
            animation.setOneShot(false);
            animation.selectDrawable(0);
            currentFrame = 0;
            // Calls super directly so the override below does not record the animation as the
            // default drawable or the original bitmap.
            super.setImageDrawable(animation);
            // Posting the drawable as a Runnable advances it one frame on the UI thread, which
            // schedules the next frames 500 ms apart.
            post(animation);
        }
    }

    private BitmapDrawable composeBadge(Bitmap original, int count) {
        if(original == null) {
            return null;
        }
        Bitmap badge = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(badge);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if(count <= 0) {
            c.drawBitmap(original, 0, 0, paint);
        } else {
            paint.setTextSize(12.0f);
            paint.setColor(Color.WHITE);

            c.drawBitmap(original, 0, 0, paint);

            if(badgeBitmap != null) {
                c.drawBitmap(badgeBitmap, badgeX, badgeY, paint);

                int fh;
                float fw;

                // Centres the count on the badge. x adds half of the badge width minus the text
                // width. y centres the ascent-plus-descent height, shifted up 2 px, and then adds
                // the ascent to reach a baseline. Example: a 20 px badge, 7 px text and badgeX 80
                // give x = 86.5.
                fh = Math.abs((int) paint.ascent());
                fw = paint.measureText(String.valueOf(count));

                float h = -(int)paint.ascent() + paint.descent();
                float x = badgeX + (badgeBitmap.getWidth() - fw) / 2.0f;
                float y = (badgeY - 2.0f) + (badgeBitmap.getHeight() - h) / 2.0f;

                c.drawText(String.valueOf(count), x, y + fh, paint);
            }
        }

        BitmapDrawable db = new BitmapDrawable(getContext().getResources(), badge);
        db.setVisible(true, true);
        return db;
    }

    @Override public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // Whatever is set here, including null, becomes the drawable shown when the count is zero.
        defaultDrawable = getDrawable();
        BitmapDrawable bd = null;

        if(defaultDrawable != null && defaultDrawable instanceof StateListDrawable) {
            // For a state list, only the bitmap of the currently selected state is taken; it is
            // cast to BitmapDrawable.
            bd = (BitmapDrawable) ((StateListDrawable)defaultDrawable).getCurrent();
        } else if(defaultDrawable != null && defaultDrawable instanceof BitmapDrawable) {
            bd = (BitmapDrawable) getDrawable();
        }
        
        setClickable(true);
        setFocusable(true);

        if(bd != null)
            setOriginalBitmap(bd.getBitmap());
    }

    @Override public void setImageResource(int resId) {
        Drawable d = getResources().getDrawable(resId);
        setImageDrawable(d);
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        this.originalBitmap = bitmap;
    }

    /**
     * Animation whose intrinsic size follows its current frame, so the view sizes itself to the
     * badge frames. With no current frame it reports -1, which means no intrinsic size.
     */
    class BadgeAnimationDrawable extends AnimationDrawable {
        @Override
        public int getIntrinsicWidth() {
            Drawable cd = getCurrent();
            return cd != null ? cd.getIntrinsicWidth() : -1;
        }

        @Override
        public int getIntrinsicHeight() {
            Drawable cd = getCurrent();
            return cd != null ? cd.getIntrinsicHeight() : -1;
        }
    }
}
