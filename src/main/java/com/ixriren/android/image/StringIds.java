/*
 * Holds the application-name string resource identifier in a non-instantiable nested class.
 */
package com.ixriren.android.image;

public final class StringIds {
    private StringIds() {}

    public static final class AppStrings {
        public static final int app_name = 2131689673;
        private AppStrings() {}
    }
}
