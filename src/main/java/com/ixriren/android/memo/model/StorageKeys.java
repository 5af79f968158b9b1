/*
 * Holds the string keys used when storing stroke settings, memo data and recorded touches.
 * TouchRecord writes and reads its JSON fields under the TOUCH_ keys.
 */
package com.ixriren.android.memo.model;

public class StorageKeys {

		// STROKE KEY
		public static final String STROKE_STYLE = "stroke_style";
		public static final String STROKE_WIDTH = "stroke_width";
		public static final String STROKE_COLOR = "stroke_color";
		public static final String STROKE_PATHLIST = "stroke_pathlist";
		// MEMO KEY
		public static final String BG_FILE_PATH = "bg_file_path";
		public static final String BG_VIEW_MODE = "bg_view_mode";
		public static final String TEMP_FILE_PATH = "temp_file_path";
		public static final String FILE_NAME = "file_name";
		public static final String DRAW_STACK_LIST = "draw_stack_list";
		public static final String DRAW_WIDTH = "draw_width";
		public static final String DRAW_HEIGHT = "draw_height";
		public static final String DRAW_VERSION = "draw_version";
		/**
		 * Keys for one touch record: its action code, position and pressure. A record read without
		 * the pressure key gets 1.
		 */
		public static final String TOUCH_ACTION = "touch_action";
		public static final String TOUCH_X = "touch_x";
		public static final String TOUCH_Y = "touch_y";
		public static final String TOUCH_PRESSURE = "touch_pressure";
}
