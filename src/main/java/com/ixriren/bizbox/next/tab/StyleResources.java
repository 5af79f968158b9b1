/*
 * Gathers the generated R.styleable attribute arrays of the app's custom views under one holder,
 * so views can reach them through these names. StyleIds holds every set. Styleable repeats a few
 * of them by reading the StyleIds fields, so both names give one and the same array. Nothing here
 * computes or changes a value; the classes only hold references fixed at class initialisation.
 */
package com.ixriren.bizbox.next.tab;

/**
 * Attribute sets of the app's custom views, read with obtainStyledAttributes. The views read the
 * values by index, so each set keeps the order of its declare-styleable.
 */
public final class StyleResources {

	/**
	 * The private constructor stops instances; the class only holds the nested constants.
	 */
	private StyleResources() {
	}

	public static final class StyleIds {
		/**
		 * Each field holds the R.styleable array object itself, not a copy, so index constants
		 * generated next to it still point at the right attribute.
		 */
		public static final int[] CWidgetContainerStyle = R.styleable.CWidgetContainerStyle;
		public static final int[] CWidgetStyle = R.styleable.CWidgetStyle;
		public static final int[] CheckGroupLinearLayout = R.styleable.CheckGroupLinearLayout;
		public static final int[] CommonRadioButton = R.styleable.CommonRadioButton;
		public static final int[] CommonSwipeListView = R.styleable.CommonSwipeListView;
		public static final int[] CommonSwipeTreeView = R.styleable.CommonSwipeTreeView;
		public static final int[] CommonTitleView = R.styleable.CommonTitleView;
		public static final int[] DateWheelView = R.styleable.DateWheelView;
		public static final int[] EditClearTextBox = R.styleable.EditClearTextBox;
		public static final int[] EmployeeNameSearchEditClearTextBox = R.styleable.EmployeeNameSearchEditClearTextBox;
		public static final int[] ImageViewBehavior = R.styleable.ImageViewBehavior;
		public static final int[] MaxHeightScrollView = R.styleable.MaxHeightScrollView;
		public static final int[] MessageImageView = R.styleable.MessageImageView;
		public static final int[] NoDataEmptyDetailView = R.styleable.NoDataEmptyDetailView;
		public static final int[] NoDataEmptyView = R.styleable.NoDataEmptyView;
		public static final int[] NoticeButtonView = R.styleable.NoticeButtonView;
		public static final int[] RadioLayout = R.styleable.RadioLayout;
		public static final int[] Schedule_OneWeekView = R.styleable.Schedule_OneWeekView;
		public static final int[] ScrollbarPanelListView = R.styleable.ScrollbarPanelListView;
		public static final int[] TouchLinearLayout = R.styleable.TouchLinearLayout;
	}

	/** The same sets, under the name some views use. */
	public static final class Styleable {
		/**
		 * These read the StyleIds fields, so a set can be added here only once it exists in
		 * StyleIds.
		 */
		public static final int[] CommonSwipeListView = StyleIds.CommonSwipeListView;
		public static final int[] EditClearTextBox = StyleIds.EditClearTextBox;
		public static final int[] Schedule_OneWeekView = StyleIds.Schedule_OneWeekView;
	}
}
