/*
 * Builds and places a font-size choice menu that drops down below an anchor view, with an up-arrow
 * pointing at the anchor's centre. The caller passes one PopupMenuInfo per choice; show() inflates
 * one row per entry, measures the menu, and works out a screen position from the anchor's
 * on-screen rectangle and either the display size or a caller-supplied offset rectangle. Each row
 * keeps its PopupMenuInfo as its tag, and a tap moves the selected state to that row and calls
 * that entry's own listener. setSelectedBtnId must be called before show(), because the initial
 * selection is applied while the rows are bound.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;

public class FontSizeChangePopupMenu extends PopupHelper {

	private final Context context;
	private final LayoutInflater inflater;

	private final View menuView;

	/**
	 * Receives the popup, the tapped entry's button id, the entry itself and the row view that was
	 * tapped.
	 */
	public interface OnPopupMenuSelectedListener {
		public void onPopupMenuSelected(PopupHelper popup, int btnId, PopupMenuInfo popupMenuInfo, View view);
	}

	/**
	 * Holds the values for one menu row: the id matched against the selected id, a text size in
	 * pixels, the label, and the listener called when this row is tapped. The scale value is
	 * stored here but is never read in this class.
	 */
	public static class PopupMenuInfo {
		private int btnId;
		private float textSize;
		private String btnText;
		private float scale;
		private OnPopupMenuSelectedListener onPopupMenuSelectedListener;

		public PopupMenuInfo(int btnId, float textSize, String btnText, float scale, OnPopupMenuSelectedListener onPopupMenuSelectedListener) {
			this.btnId = btnId;
			this.textSize = textSize;
			this.btnText = btnText;
			this.scale = scale;
			this.onPopupMenuSelectedListener = onPopupMenuSelectedListener;
		}

		public int getBtnId() {
			return btnId;
		}

		public float getTextSize() {
			return textSize;
		}

		public String getBtnText() {
			return btnText;
		}

		public float getScale() {
			return scale;
		}

		public OnPopupMenuSelectedListener getOnPopupMenuSelectedListener() {
			return onPopupMenuSelectedListener;
		}
	}

	private PopupMenuInfo[] menuInfos = null;

	/**
	 * When not null, screen coordinates are shifted into this rectangle's frame and its size
	 * replaces the display size in show().
	 */
	private Rect offsetRect;

	/**
	 * Defaults to 0, so if setSelectedBtnId is never called, any entry whose id is 0 starts out
	 * selected.
	 */
	private int selectedBtnId;

	private View selectedView;

	public FontSizeChangePopupMenu(View anchor, PopupMenuInfo[] listPopupMenuInfo) {
		this(anchor, listPopupMenuInfo, null);
	}

	/**
	 * Inflates the menu shell once. The rows are added later, each time show() runs.
	 */
	public FontSizeChangePopupMenu(View anchor, PopupMenuInfo[] listPopupMenuInfo, Rect offsetRect) {
		super(anchor);

		// Rejects a null or empty array, so addMenuItems always has at least one entry to bind.
		if (listPopupMenuInfo == null || listPopupMenuInfo.length == 0) {
			throw new IllegalArgumentException("listPopupMenuInfo wrong~!! (listPopupMenuInfo : " + listPopupMenuInfo + ")");
		}

		context = anchor.getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.dialog_fontchange_popup_menu, null);
		this.menuInfos = listPopupMenuInfo;
		this.offsetRect = offsetRect;
		setContentView(menuView);
	}

	public void show() {

		preparePopup();

		int[] location = new int[2];

		anchor.getLocationOnScreen(location);
		// Only positive offsets are subtracted. A zero or negative left or top leaves the screen
		// coordinate as it is.
		if(offsetRect != null && offsetRect.left > 0){
			location[0] -= offsetRect.left;
		}
		if(offsetRect != null && offsetRect.top > 0){
			location[1] -= offsetRect.top;
		}
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		// Rows must be added before measuring, or the measured width and height would not include
		// them.
		addMenuItems();

		// make menuView dimension to accurate numbers
		menuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The measured sizes of the menu and of its arrow child are read right after this call.
		// Without it they would still be zero.
		menuView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int widthOfpopupWindow = menuView.getMeasuredWidth();
		int heightOfpopupWindow = menuView.getMeasuredHeight();

		int widthOfDisplay = 0;
		int heightOfDisplay = 0;

		if(offsetRect == null){
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				Point display = new Point();
				Display wmDisplay = windowManager.getDefaultDisplay();
				wmDisplay.getSize(display);
				widthOfDisplay = display.x;
				heightOfDisplay = display.y;
			}else{
				Display dp = windowManager.getDefaultDisplay();
				widthOfDisplay = dp.getWidth();
				heightOfDisplay = dp.getHeight();
			}
		} else {
			widthOfDisplay = offsetRect.width();
			heightOfDisplay = offsetRect.height();
		}

		// 5 dp converted to pixels; at density 2.0 this is 10 px.
		int paddingPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());

		int xPos = 0;
		// Example: display 1080 wide, anchor left 900 and width 100, menu width 300. Since 900 +
		// 300 > 1080, xPos = 900 - 200 + 10 = 710, which lines the menu's right edge up with the
		// anchor's right edge, shifted 10 px to the right.
		if(anchorRect.left + widthOfpopupWindow > widthOfDisplay){
			xPos = (anchorRect.left - (widthOfpopupWindow - anchor.getWidth())) + paddingPixel;
		} else {
			// A menu narrower than the anchor is centred under it. Otherwise its left edge sits
			// one padding to the left of the anchor.
			if(anchor.getWidth() > widthOfpopupWindow){
				xPos = anchorRect.centerX() - widthOfpopupWindow / 2;
			} else{
				xPos = anchorRect.left - paddingPixel;
			}
		}

		// Display below the anchor
		int yPos = anchorRect.bottom;

		View arrowUp = menuView.findViewById(R.id.arrow_up);
		View popupMenuLayout = menuView.findViewById(R.id.layout_popup_menu);

		// The anchor's centre, measured from the menu's left edge. With centreX 950 and xPos 710
		// this is 240; an arrow 20 wide then gets leftMargin 230, so the arrow's centre sits under
		// the anchor's centre.
		int anchorCenterX = anchorRect.centerX() - xPos;

		int arrowWidth = arrowUp.getMeasuredWidth();
		int arrowHeight = arrowUp.getMeasuredHeight();

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrowUp.getLayoutParams();
		// Pushing the menu body down by the arrow height minus 1 dp makes the body overlap the
		// arrow by one dp. With an arrow of zero height there is no margin.
		params.leftMargin = anchorCenterX - arrowWidth / 2;

		((ViewGroup.MarginLayoutParams) popupMenuLayout.getLayoutParams()).topMargin = arrowHeight == 0 ? 0 : arrowHeight - (int) (context.getResources().getDisplayMetrics().density * 1);

		// Show the popup menu
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	/**
	 * Repositions a menu that is already showing, using the sizes measured in the last show().
	 * Unlike show(), it does not apply offsetRect or the 5 dp padding, and it always uses the
	 * default display's size.
	 */
	public void update() {
		int[] location = new int[2];

		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

		int heightOfpopupWindow = menuView.getMeasuredHeight();
		int widthOfpopupWindow = menuView.getMeasuredWidth();

		int widthOfDisplay = 0;
		int heightOfDisplay = 0;
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			Point display = new Point();
			Display wmDisplay = windowManager.getDefaultDisplay();
			wmDisplay.getSize(display);
			widthOfDisplay = display.x;
			heightOfDisplay = display.y;
		}else{
			Display dp = windowManager.getDefaultDisplay();
			widthOfDisplay = dp.getWidth();
			heightOfDisplay = dp.getHeight();
		}

		int xPos = 0;
		if(anchorRect.left + widthOfpopupWindow > widthOfDisplay){
			xPos = anchorRect.left - (widthOfpopupWindow - anchor.getWidth());
		} else {
			if(anchor.getWidth() > widthOfpopupWindow){
				xPos = anchorRect.centerX() - widthOfpopupWindow / 2;
			} else{
				xPos = anchorRect.left;
			}
		}

		// Display below the anchor
		int yPos = anchorRect.bottom;

		View arrowUp = menuView.findViewById(R.id.arrow_up);
		View popupMenuLayout = menuView.findViewById(R.id.layout_popup_menu);

		int anchorCenterX = anchorRect.centerX() - xPos;
		int arrowWidth = arrowUp.getMeasuredWidth();
		int arrowHeight = arrowUp.getMeasuredHeight();

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrowUp.getLayoutParams();
		params.leftMargin = anchorCenterX - arrowWidth / 2;

		((ViewGroup.MarginLayoutParams) popupMenuLayout.getLayoutParams()).topMargin = arrowHeight != 0 ?  arrowHeight - (int) (context.getResources().getDisplayMetrics().density * 1) : 0;

		// Also passes the measured size, so the window is resized to match the content measured
		// earlier.
		popupWindow.update(xPos, yPos, widthOfpopupWindow, heightOfpopupWindow);
	}

	public void setSelectedBtnId(int buttonId) {
		this.selectedBtnId = buttonId;
	}

	/**
	 * Clears the row container first, so calling show() again rebuilds the rows instead of adding
	 * duplicates.
	 */
	private void addMenuItems() {
		if (menuInfos == null || menuInfos.length == 0) {
			return;
		}

		// layout_popup_menu
		ViewGroup menuLayout = (ViewGroup) menuView.findViewById(R.id.layout_popup_menu);
		menuLayout.removeAllViews();
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < menuInfos.length; i++) {
			View menuItem = inflater.inflate(R.layout.view_fontchange_popup_menu_item, menuLayout, false);

			menuLayout.addView(menuItem);

			bindMenuItem(menuItem, menuInfos[i]);
		}
	}

	private void addSeparatorLine(LayoutInflater inflater, ViewGroup menuLayout) {
		// Add seperator line
		final View menuItem = inflater.inflate(R.layout.view_bubble_button_seperator_line, menuLayout, false);

		menuLayout.addView(menuItem);
	}

	/**
	 * Null views or entries are skipped silently.
	 */
	private void bindMenuItem(View menuItem, PopupMenuInfo menuInfo) {
		if (menuItem == null)
			return;

		if (menuInfo == null)
			return;

		TextView titleMenu = (TextView) menuItem.findViewById(R.id.title);
		// The size is applied in raw pixels (COMPLEX_UNIT_PX), not scaled units.
		titleMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuInfo.getTextSize());
		String btnMenuText = menuInfo.getBtnText();

		// A null or empty label hides the title with GONE, so the row takes up no space for it.
		if (btnMenuText != null && btnMenuText.length() != 0) {
			titleMenu.setText(menuInfo.getBtnText());
			titleMenu.setVisibility(View.VISIBLE);
		} else {
			titleMenu.setText(null);
			titleMenu.setVisibility(View.GONE);
		}

		// Only rows bound after setSelectedBtnId runs pick up the selection.
		if (selectedBtnId == menuInfo.getBtnId()) {
			selectedView = menuItem;
			selectedView.setSelected(true);
		}

		menuItem.setFocusable(true);
		menuItem.setClickable(true);
		menuItem.setTag(menuInfo);
		menuItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Object tag = v.getTag();
				if (tag == null) {
					return;
				}

				// Clears the previous row's selected state, so at most one row looks selected at a
				// time.
				if (selectedView != null) {
					selectedView.setSelected(false);
				}

				selectedView = v;
				selectedView.setSelected(true);

				PopupMenuInfo menuInfo = (PopupMenuInfo) tag;

				OnPopupMenuSelectedListener onPopupMenuSelectedListener = menuInfo.getOnPopupMenuSelectedListener();

				if (onPopupMenuSelectedListener != null) {
					onPopupMenuSelectedListener.onPopupMenuSelected(FontSizeChangePopupMenu.this, menuInfo.getBtnId(), menuInfo, v);
				}
			}

		});
	}

}
