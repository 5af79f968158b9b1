/*
 * Groups literal integer resource identifiers into non-instantiable nested classes by kind:
 * dimensions, menu and alert strings, miscellaneous entries, layouts and widget ids. Because each
 * is a static final int, Java copies the value into any code that reads it at compile time, so a
 * changed value takes effect only after dependent code is recompiled. The same name can appear in
 * two groups with different values, as eraser_all_clear does, so references must be qualified by
 * the nested class.
 */
package com.ixriren.resources;

public final class ResourceIds {
    /**
     * Private constructors here and in each nested class stop instantiation, since only the
     * constants are meant to be used.
     */
    private ResourceIds() {}

    /**
     * Horizontal and vertical activity margin dimension ids.
     */
    public static final class DimenIds {
        public static final int activity_horizontal_margin = 2131165261;
        public static final int activity_vertical_margin = 2131165262;
        private DimenIds() {}
    }

    /**
     * String ids named for pen, eraser and stroke-style menu entries, together with several alert
     * and warning messages.
     */
    public static final class MenuIds {
        public static final int cancel = 2131689781;
        public static final int change = 2131689786;
        public static final int changecolor = 2131689788;
        public static final int dash = 2131689958;
        public static final int emboss = 2131690112;
        public static final int eraser_all_clear = 2131690114;
        public static final int eraser_setting = 2131690115;
        public static final int highlight = 2131690233;
        public static final int maxscale_alert = 2131690396;
        public static final int pen_setting = 2131690855;
        public static final int round = 2131691189;
        public static final int stackfull_warnning = 2131691568;
        public static final int systemui_alert = 2131691583;
        private MenuIds() {}
    }

    /**
     * Ids for a button text color, the launcher icon and a transparent entry.
     */
    public static final class MiscIds {
        public static final int button_text_color = 2131232209;
        public static final int ic_launcher = 2131232427;
        public static final int transparent = 2131234023;
        private MiscIds() {}
    }

    /**
     * Layout ids for the pen and eraser setting dialogs.
     */
    public static final class LayoutIds {
        public static final int eraser_setting_dialog = 2131427531;
        public static final int pen_setting_dialog = 2131427692;
        private LayoutIds() {}
    }

    /**
     * View ids named for pen and eraser sizers, layouts, the color picker and stroke-style
     * buttons.
     */
    public static final class WidgetIds {
        public static final int dash_btn = 2131296744;
        public static final int emboss_btn = 2131296790;
        public static final int eraser_all_clear = 2131296810;
        public static final int eraser_sizer = 2131296811;
        public static final int eraser_sizer_layout = 2131296812;
        public static final int pen_colorpickview = 2131297982;
        public static final int pen_mode_layout = 2131297983;
        public static final int pen_sizer = 2131297984;
        public static final int pen_sizer_layout = 2131297985;
        public static final int round_btn = 2131298079;
        private WidgetIds() {}
    }
}
