/*
 * Shows a row of text buttons in a popup just above an anchor view, with a down arrow shifted so
 * it points at the anchor's centre. The constructor inflates the bubble layout and passes it to
 * the PopupHelper base as content. Each show method calls preparePopup, fills the row through
 * buildMenuItems and bindItem, measures the content and then computes a position. updatePosition
 * reuses the measurements left by an earlier show, so one of the show methods must run first. A
 * tap on a button goes to the listener stored in that button's PopupMenuInfo.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;

/**
 * 버블 버튼 팝업 메뉴
 * 
 * 
 */
public class BubbleButtonPopupMenu extends PopupHelper {
	private final String tag = BubbleButtonPopupMenu.class.getSimpleName();

	/**
	 * Array order gives the left-to-right order of the buttons.
	 */
	private PopupMenuInfo[] popupMenuInfos = null;

	private final LayoutInflater inflater;
	private final Context context;
	private final View menuView;

	/**
	 * 컨트럭터
	 * 
	 * @param anchor
	 * @param popupMenuInfo
	 */
	public BubbleButtonPopupMenu(View anchor, PopupMenuInfo[] popupMenuInfo) {
		super(anchor);

		// A null or empty array is rejected here, so buildMenuItems always gets at least one entry
		// when the object comes from this constructor.
		if (popupMenuInfo == null || popupMenuInfo.length == 0) {
			throw new IllegalArgumentException("popupMenuInfo wrong~!! (popupMenuInfo : " + popupMenuInfo + ")");
		}

		this.context = anchor.getContext();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, which is why the show methods set its layout params explicitly
		// before measuring.
		this.menuView = inflater.inflate(R.layout.popup_bubble_button, null);
		this.popupMenuInfos = popupMenuInfo;

		setContentView(menuView);
	}

	/**
	 * 화면좌표 기준 표시함.
	 */
	public void showAtScreenLocation() {

		// Works in screen coordinates and passes the anchor itself as the parent view to
		// showAtLocation.
		preparePopup();

		int[] location = new int[2];

		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		buildMenuItems();
		// content view measure
		menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The measure call sets the measured sizes of the menu and of its arrow child, and the
		// position and arrow margin below are computed from them.
		menuView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int menuHeight = menuView.getMeasuredHeight();
		int menuWidth = menuView.getMeasuredWidth();
		int screenWidth = 0;

		// display metrics
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			Point size = new Point();
			windowManager.getDefaultDisplay().getSize(size);
			screenWidth = size.x;
			size.y = size.y;
		} else {
			Display display = windowManager.getDefaultDisplay();
			screenWidth = display.getWidth();
			display.getHeight();
		}

		int xPos = 0;
		int yPos = 0;
		// calculate xPos by screen area
		int marginOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources()
				.getDisplayMetrics());
		// Example with a screen 1080 wide, anchor left 900, anchor width 100 and menu width 300:
		// 900+300 > 1080, so xPos = 900-(300-100) = 700, which lines the menu's right edge up with
		// the anchor's right edge; the 5 dp offset, in pixels, is then added.
		if (anchorRect.left + menuWidth > screenWidth) {
			xPos = anchorRect.left - (menuWidth - anchor.getWidth());
			xPos += marginOffset;
		} else {
			if (anchor.getWidth() > menuWidth) {
				// When the anchor is wider than the menu, the menu is centred on it. Example:
				// anchor 100..500 and menu 300 give 300-150 = 150.
				xPos = anchorRect.centerX() - (menuWidth / 2);
			} else {
				// Otherwise the menu starts at the anchor's left edge, moved 5 dp further left.
				xPos = anchorRect.left - marginOffset;
			}
		}

		// place the menu above the anchor
		yPos = anchorRect.top - menuHeight;

		AppLog.debug(tag, "show () Location xPos:" + xPos + ", yPos:" + yPos);

		// init arrow
		View arrowDown = menuView.findViewById(R.id.arrow_down);

		// calculate margin left
		int arrow_margin_gap = 0;
		// The arrow's left margin puts its centre under the anchor's centre. Example: centerX 750,
		// xPos 700 and an arrow 20 wide give 50-10 = 40.
		int arrrow_life_offset = anchorRect.centerX() - xPos;

		int arrowWidth = arrowDown.getMeasuredWidth();
		// calculate left margin for arrow
		arrow_margin_gap = arrrow_life_offset - (arrowWidth / 2);
		((ViewGroup.MarginLayoutParams) arrowDown.getLayoutParams()).leftMargin = arrow_margin_gap;

		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	/**
	 * 윈도우좌표 기준 표시함.
	 */
	public void showAtWindowLocation() {

		// Same computation as showAtScreenLocation but in window coordinates, with the anchor's
		// root view as the parent.
		preparePopup();

		int[] location = new int[2];

		anchor.getLocationInWindow(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		buildMenuItems();
		// content view measure
		menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		menuView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int menuHeight = menuView.getMeasuredHeight();
		int menuWidth = menuView.getMeasuredWidth();
		int screenWidth = 0;

		// display metrics
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			Point size = new Point();
			windowManager.getDefaultDisplay().getSize(size);
			screenWidth = size.x;
			size.y = size.y;
		} else {
			Display display = windowManager.getDefaultDisplay();
			screenWidth = display.getWidth();
			display.getHeight();
		}

		int xPos = 0;
		int yPos = 0;
		// calculate xPos by screen area
		int marginOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources()
				.getDisplayMetrics());
		if (anchorRect.left + menuWidth > screenWidth) {
			xPos = anchorRect.left - (menuWidth - anchor.getWidth());
			xPos += marginOffset;
		} else {
			if (anchor.getWidth() > menuWidth) {
				xPos = anchorRect.centerX() - (menuWidth / 2);
			} else {
				xPos = anchorRect.left - marginOffset;
			}
		}

		// place the menu above the anchor
		yPos = anchorRect.top - menuHeight;

		AppLog.debug(tag, "show () Location xPos:" + xPos + ", yPos:" + yPos);

		// init arrow
		View arrowDown = menuView.findViewById(R.id.arrow_down);

		// calculate margin left
		int arrow_margin_gap = 0;
		int arrrow_life_offset = anchorRect.centerX() - xPos;

		int arrowWidth = arrowDown.getMeasuredWidth();
		// calculate left margin for arrow
		arrow_margin_gap = arrrow_life_offset - (arrowWidth / 2);
		((ViewGroup.MarginLayoutParams) arrowDown.getLayoutParams()).leftMargin = arrow_margin_gap;

		popupWindow.showAtLocation(anchor.getRootView(), Gravity.NO_GRAVITY, xPos, yPos);
	}

	/**
	 * 팝업메뉴 위치 변경.<BR>
	 * - 이미 show된 상태에서만 유효.
	 */
	public void updatePosition() {

		// Does not call preparePopup, build items or measure; it relies on the sizes measured
		// during the last show and moves and resizes the existing window.
		int[] location = new int[2];

		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		int menuHeight = menuView.getMeasuredHeight();
		int menuWidth = menuView.getMeasuredWidth();
		int screenWidth = 0;

		// display metrics
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			Point size = new Point();
			windowManager.getDefaultDisplay().getSize(size);
			screenWidth = size.x;
			size.y = size.y;
		} else {
			Display display = windowManager.getDefaultDisplay();
			screenWidth = display.getWidth();
			display.getHeight();
		}

		int xPos = 0;
		int yPos = 0;
		// calculate xPos by screen area
		if (anchorRect.left + menuWidth > screenWidth) {
			// Same placement rules as the show methods, except that the 5 dp margin is not applied
			// in either branch.
			xPos = anchorRect.left - (menuWidth - anchor.getWidth());
		} else {
			if (anchor.getWidth() > menuWidth) {
				xPos = anchorRect.centerX() - (menuWidth / 2);
			} else {
				xPos = anchorRect.left;
			}
		}

		// place the menu above the anchor
		yPos = anchorRect.top - menuHeight;

		// init arrow
		View arrowDown = menuView.findViewById(R.id.arrow_down);

		// calculate margin left
		int arrow_margin_gap = 0;
		int arrrow_life_offset = anchorRect.centerX() - xPos;

		int arrowWidth = arrowDown.getMeasuredWidth();
		// calculate left margin for arrow
		arrow_margin_gap = arrrow_life_offset - (arrowWidth / 2);
		((ViewGroup.MarginLayoutParams) arrowDown.getLayoutParams()).leftMargin = arrow_margin_gap;

		// Passes the measured width and height together with the new position.
		popupWindow.update(xPos, yPos, menuWidth, menuHeight); 
	}

	private void buildMenuItems() {
		if (popupMenuInfos == null || popupMenuInfos.length == 0) {
			return;
		}
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup layout = (ViewGroup) menuView.findViewById(R.id.layout_bubble_button_item);
		// A lone button gets the selector for a single button, and no separator is added.
		if (popupMenuInfos.length == 1) {
			TextView btnTextView = (TextView) inflater.inflate(R.layout.view_bubble_button_item, layout, false);
			btnTextView.setBackgroundResource(R.drawable.talk_longbtn_one_selector);
			layout.addView(btnTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			bindItem(btnTextView, popupMenuInfos[0]);
		} else {
			for (int i = 0; i < popupMenuInfos.length; i++) {
				TextView btnTextView = (TextView) inflater.inflate(R.layout.view_bubble_button_item, layout, false);
				layout.addView(btnTextView);
				// Separators follow every button except the last. With three items the row is
				// button, separator, button, separator, button, and the first and last buttons get
				// the left and right end selectors.
				if (i == 0) {
					btnTextView.setBackgroundResource(R.drawable.talk_longbtn_left_selector);
					addSeparator(inflater, layout);
				} else if (i == (popupMenuInfos.length - 1)) {
					btnTextView.setBackgroundResource(R.drawable.talk_longbtn_right_selector);
				} else {
					btnTextView.setBackgroundResource(R.drawable.talk_longbtn_center_selector);
					addSeparator(inflater, layout);
				}
				bindItem(btnTextView, popupMenuInfos[i]);
			}
		}
	}

	private void addSeparator(LayoutInflater inflater, ViewGroup layout) {
		layout.addView(inflater.inflate(R.layout.view_bubble_button_seperator_line, layout, false));
	}

	private void bindItem(TextView btnTextView, PopupMenuInfo popupMenuInfo) {
		if (btnTextView == null) {
			return;
		}
		if (popupMenuInfo != null) {
			btnTextView.setText(popupMenuInfo.getBtnText());
		}
		btnTextView.setFocusable(true);
		btnTextView.setClickable(true);

		// The PopupMenuInfo is stored as the view tag so the shared click handler can get it back
		// from whichever button was tapped.
		btnTextView.setTag(popupMenuInfo);

		btnTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object selectedObj = v.getTag();
				// A button bound with a null PopupMenuInfo ignores taps.
				if (selectedObj == null) {
					return;
				}
				PopupMenuInfo popupMenuInfo = (PopupMenuInfo) selectedObj;
				OnPopupMenuSelectedListener listener = popupMenuInfo.getOnPopupMenuSelectedListener();
				if (listener != null) {
					// The listener gets this popup, the entry's btnId, the entry itself and the
					// tapped view; closing the popup is up to the listener.
					listener.onPopupMenuSelected(BubbleButtonPopupMenu.this, popupMenuInfo.getBtnId(), popupMenuInfo, v);
				}
			}
		});

	}

	/**
	 * 메뉴 선택 리스너
	 * 
	 * 
	 */
	public static interface OnPopupMenuSelectedListener {
		/**
		 * 메뉴 선택됨.
		 * 
		 * @param popupHelper
		 * @param id
		 * @param btnModelData
		 * @param view
		 */
		void onPopupMenuSelected(PopupHelper popupHelper, int id, PopupMenuInfo btnModelData, View view);
	}

	/**
	 * 팝업메뉴 데이터
	 * 
	 * 
	 */
	public static class PopupMenuInfo {
		/**
		 * Value handed to the listener as its id argument, so that one listener can tell several
		 * buttons apart.
		 */
		private int btnId;
		private String btnText;
		private Object btnModelData;
		private OnPopupMenuSelectedListener onPopupMenuSelectedListener;

		/**
		 * 컨트럭터
		 * 
		 * @param btnId
		 * @param btnText
		 * @param onPopupMenuSelectedListener
		 */
		public PopupMenuInfo(int btnId, String btnText, OnPopupMenuSelectedListener onPopupMenuSelectedListener) {
			// Delegates with null model data.
			this(btnId, btnText, null, onPopupMenuSelectedListener);
		}

		/**
		 * 컨트럭터
		 * 
		 * @param btnId
		 * @param btnText
		 * @param btnModelData
		 * @param onPopupMenuSelectedListener
		 */
		public PopupMenuInfo(int btnId, String btnText, Object btnModelData,
				OnPopupMenuSelectedListener onPopupMenuSelectedListener) {
			super();
			this.btnId = btnId;
			this.btnText = btnText;
			this.btnModelData = btnModelData;
			this.onPopupMenuSelectedListener = onPopupMenuSelectedListener;
		}

		public int getBtnId() {
			return btnId;
		}

		public Object getBtnModelData() {
			return btnModelData;
		}

		public String getBtnText() {
			return btnText;
		}

		public OnPopupMenuSelectedListener getOnPopupMenuSelectedListener() {
			return onPopupMenuSelectedListener;
		}
	}
}
