/*
 * Gives the common classes one place to look up layout, view id, string and drawable resource ids,
 * each constant copying the matching R value.
 */
package com.ixriren.bizbox.next.common;

/**
 * The resources that the common classes use, by the names they use them under.
 */
public class AppResources {

	/**
	 * Each nested class mirrors one R class under the same field names, so a resource renamed in R
	 * must be renamed here as well.
	 */
	public static final class layout {
		public static final int dialog_common_message_confirm = R.layout.dialog_common_message_confirm;
	}

	public static final class id {
		public static final int ll_title_area = R.id.ll_title_area;
		public static final int title = R.id.title;
		public static final int title_icon = R.id.title_icon;
		public static final int message = R.id.message;
		public static final int content = R.id.content;
		public static final int rl_cancel = R.id.rl_cancel;
		public static final int tv_cancel = R.id.tv_cancel;
		public static final int rl_middle = R.id.rl_middle;
		public static final int tv_middle = R.id.tv_middle;
		public static final int rl_confirm = R.id.rl_confirm;
		public static final int tv_confirm = R.id.tv_confirm;
	}

	/**
	 * String ids, including the name netwowrk_error exactly as the resource has it.
	 */
	public static final class StringIds {
		public static final int error_title = R.string.error_title;
		public static final int error_nosupport_app = R.string.error_nosupport_app;
		public static final int error_ssl_cert_invalid = R.string.error_ssl_cert_invalid;
		public static final int plz_input_text = R.string.plz_input_text;
		public static final int data_error = R.string.data_error;
		public static final int netwowrk_error = R.string.netwowrk_error;
		public static final int connect_error = R.string.connect_error;
		public static final int url_error = R.string.url_error;
		public static final int server_error = R.string.server_error;
	}

	public static final class DrawableResources {
		public static final int ico_dialog_error = R.drawable.ico_dialog_error;
		public static final int bg_button_one_selector = R.drawable.bg_button_one_selector;
		public static final int bg_button_left_selector = R.drawable.bg_button_left_selector;
		public static final int bg_button_right_selector = R.drawable.bg_button_right_selector;
		public static final int bg_button_middle_selector = R.drawable.bg_button_middle_selector;
	}
}
