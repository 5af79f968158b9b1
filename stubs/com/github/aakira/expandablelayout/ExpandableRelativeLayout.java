// Stand-in for ExpandableLayout's com.github.aakira.expandablelayout.ExpandableRelativeLayout (the
// library is not served): a RelativeLayout that expands (shown) and collapses (gone) at once,
// without animation. It starts expanded only when app:ael_expanded="true" is set in the layout.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private boolean expanded;

    public ExpandableRelativeLayout(Context context) {
        this(context, null);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        expanded = attrs != null && attrs.getAttributeBooleanValue(RES_AUTO, "ael_expanded", false);
        if (!expanded) {
            setVisibility(View.GONE);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        setVisibility(View.VISIBLE);
    }

    public void collapse() {
        expanded = false;
        setVisibility(View.GONE);
    }
}
