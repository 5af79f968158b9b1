/*
 * Builds a notice button: the layout's icon with a count badge, inflated straight into this
 * FrameLayout. The constructor copies styled attributes into fields (gravity, badge backgrounds,
 * starting count, display text, badge margins), and onFinishInflate applies them once. The count,
 * text and mention setters store their value and call refreshCountView, which chooses what the
 * badge shows from the mention flag, the count, the custom background and the text. onLayout then
 * moves the badge sideways after each layout pass so that it straddles the right edge of the other
 * children.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;

/**
 * 메뉴 알림 아이콘 위젯
 * 
 *
 */
public class NoticeButtonView extends FrameLayout {
    /**
     * Set from an attribute or by setNoticeIcon; while it is null, onFinishInflate leaves the icon
     * view's own drawable in place.
     */
    private Drawable noticeIcon;
    /**
     * Shared by the icon's layout params and the text badge's layout params.
     */
    private int gravity = Gravity.NO_GRAVITY;
    
    /**
     * When set, the badge shows this drawable with no text instead of the numeric badge.
     */
    private Drawable countBackground;
    /**
     * Background for the mention badge; when null, the alpha badge resource is used.
     */
    private Drawable mentionBackground;
    
    /**
     * The badge is visible only while this is above zero; zero and negative values hide it.
     */
    private int noticeCount;
    /**
     * When it is not empty, this replaces the number in the text badge, and only there.
     */
    private String displayAlphabet;
    /**
     * Takes precedence over the count: while true, the count and text are ignored.
     */
    private boolean noticeMention;
    
    /**
     * Found once in the constructor and then reused by refreshCountView and onLayout.
     */
    private TextView countView;
    
    public NoticeButtonView(final Context context) {
        this(context, null);
    }

    public NoticeButtonView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeButtonView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        
        // Attaching to this view makes the layout's views direct children, which findViewById and
        // the child loop in onLayout rely on.
        LayoutInflater.from(context).inflate(R.layout.view_notice, this, true);
        
        countView = (TextView) findViewById(R.id.iv_notice_count);
        
        // Taken before the loop so the margin cases can edit the params object already attached to
        // the badge; no setLayoutParams call follows.
        android.widget.FrameLayout.LayoutParams countlp = (android.widget.FrameLayout.LayoutParams) countView.getLayoutParams();
        
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleResources.StyleIds.NoticeButtonView);
        if (a != null) {
            // Only attributes present in the array are visited, so any attribute that is absent
            // keeps its field default.
            int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                
                // getIndex returns a position in StyleIds.NoticeButtonView, not an attribute id,
                // so each case number depends on that array's order.
                switch (attr) {
                case 0:
                    gravity = a.getInt(attr, Gravity.NO_GRAVITY);
                    break;
                 
                case 4:
                    countBackground = a.getDrawable(attr);
                    break;
                    
                case 1:
                    mentionBackground = a.getDrawable(attr);
                    break;
                    
                case 2:
                    noticeCount = a.getInt(attr, 0);
                    break;
                    
                case 3:
                    noticeIcon = a.getDrawable(attr);
                    break;
                    
                case 5:
                    displayAlphabet = a.getString(attr);
                    break;
                    
                case 6:
                    // Replaces only the left margin and keeps the other three; case 7 does the
                    // same for the top margin.
                    countlp.setMargins(a.getDimensionPixelSize(attr, 0), countlp.topMargin, countlp.rightMargin, countlp.bottomMargin);
                    break;
                    
                case 7:
                    countlp.setMargins(countlp.leftMargin, a.getDimensionPixelSize(attr, 0), countlp.rightMargin, countlp.bottomMargin);
                    break;
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // updateIconGravity runs only when an attribute supplied an icon, so the gravity attribute
        // alone does not move the icon here.
        if (noticeIcon != null) {
            updateIconGravity();
        }
        
        // Passing false means the first refresh never changes the icon's selected state.
        refreshCountView(false);
    }

    /**
     * The badge sits on the top-right corner of the button's icon or word (inside the button),
     * whatever their size and the badge's margins.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Ends as the largest right edge among the other children with nonzero width, so empty or
        // zero-width children cannot pull the badge.
        int edge = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != countView && child.getWidth() > 0) {
                edge = Math.max(edge, child.getRight());
            }
        }
        int width = countView.getWidth();
        // Target left is edge minus half the badge width, clamped to between 0 and parent width
        // minus badge width. For example, edge 80, badge 20 and parent 90 give 70; edge 88 gives
        // 78, clamped to 70. The shift is the target minus the current left, because
        // super.onLayout has just reset the position.
        countView.offsetLeftAndRight(Math.max(0, Math.min(edge - width / 2, getWidth() - width)) - countView.getLeft());
    }

    private void updateIconGravity() {
        ImageView icon = (ImageView) findViewById(R.id.iv_notice_icon);
        icon.setImageDrawable(noticeIcon);
        
        android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) icon.getLayoutParams();
        // Only the params field is changed, with no requestLayout, so the new gravity takes effect
        // at the next layout pass.
        if (lp.gravity != gravity) {
            lp.gravity = gravity;
        }        
    }
    
    /**
     * animating only decides whether the icon's selected state follows the count; the badge is
     * updated either way.
     */
    private void refreshCountView(final boolean animating) {
        if (noticeMention) {
            countView.setVisibility(VISIBLE);
            countView.setText("");
            
            if (mentionBackground == null) {
                countView.setBackgroundResource(R.drawable.notice_num_bg_alpha);
            } else {
                countView.setBackground(mentionBackground);
            }
        } else {
            ImageView icon = (ImageView) findViewById(R.id.iv_notice_icon);
            
            // When the count is zero or negative the badge goes INVISIBLE, not GONE, so it keeps
            // its space in the layout.
            if (noticeCount > 0) {
                if (animating) {
                	icon.setSelected(true);
                }
                
                countView.setVisibility(VISIBLE);
                
                if (countBackground == null) {
                    String text = null;
                    if (StringUtils.isNotEmpty(displayAlphabet)) {
                        text = displayAlphabet;
                    } else {
                        // For example, 100 shows "99+" and 7 shows "7".
                        text = noticeCount > 99 ? "99+" : String.valueOf(noticeCount);
                    }
                    
                    countView.setText(text);
                    countView.setBackgroundResource(R.drawable.notice_num_bg);
                    
                    // Gravity is applied to the badge only in the text branch; the
                    // custom-background branch keeps the badge's current gravity.
                    android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) countView.getLayoutParams();
                    if (lp.gravity != gravity) {
                        lp.gravity = gravity;
                    }
                } else {
                    countView.setText("");
                    countView.setBackground(countBackground);
                }
            } else {
                if (animating) {
                	icon.setSelected(false);
                }
                
                countView.setVisibility(INVISIBLE);
            }
        }
    }
    
    /**
     * 알림 아이콘 설정
     */
    public void setNoticeIcon(final Drawable icon) {
        noticeIcon = icon;
        updateIconGravity();
    }
    
    /**
     * 알림 아이콘 사이즈 설정
     */
    public void setIconSize(final int widthDp, final int heightDp, final ImageView.ScaleType scaleType) {
        ImageView icon = (ImageView) findViewById(R.id.iv_notice_icon);
        if (icon == null) {
            return;
        }
        
        if (scaleType != null) {
            icon.setScaleType(scaleType);
        }
        
        LayoutParams lp = (LayoutParams) icon.getLayoutParams();
        
        // Non-negative values are converted from dp to px and truncated, so 24 at density 2.0
        // gives 48. Negative values pass through unchanged, so MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) still work.
        if (widthDp >= 0) {
            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources().getDisplayMetrics());
        } else {
            lp.width = widthDp;
        }
        
        if (heightDp >= 0) {
            lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, getResources().getDisplayMetrics());
        } else {
            lp.height = heightDp;
        }
        
        requestLayout();
        invalidate();
    }
    
    /**
     * 알림 갯수 설정
     */
    public void setNoticeCount(final int count) {
        updateNoticeCount(count, false);
    }

    /**
     * 알림 갯수 갱신
     * 
     * @param count 갯수
     * @param animating 아이콘 선택 상태 갱신 여부 
     */
    public void updateNoticeCount(final int count, final boolean animating) {
        // The count is stored even while a mention is shown, and it reappears once
        // setNoticeMention(false) is called.
        noticeCount = count;
        refreshCountView(animating);
    }

    /**
     * text 설정
     */
    public void setDisplayAlphabet(final String text) {
        // The text shows only while the count is above zero and no custom count background is set.
        displayAlphabet = text;
        refreshCountView(false);
    }

    public void setNoticeMention(final boolean mention) {
        noticeMention = mention;
        refreshCountView(false);
    }
}
