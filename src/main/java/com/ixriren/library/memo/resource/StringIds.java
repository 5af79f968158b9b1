/*
 * Holds only static int ids of string resources; the private constructor means it is never
 * instantiated.
 */
package com.ixriren.library.memo.resource;

import com.ixriren.bizbox.next.tab.R;

/**
 * 스케치(메모) 화면에서 쓰는 문자열 리소스
 */
public final class StringIds {
    private StringIds() {}

    /** The screen size changed (rotation or system bars), so the crop frame was reset. */
    public static final int systemui_alert = R.string.systemui_alert;

    /** The crop area cannot be enlarged beyond the maximum zoom. */
    public static final int maxscale_alert = R.string.maxscale_alert;
}
