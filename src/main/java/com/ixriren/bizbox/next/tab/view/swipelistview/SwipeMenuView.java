/*
 * Builds a horizontal strip of buttons from a SwipeMenu2: one vertical button per item, with an
 * icon above a title, each as wide as its item's width. Each button's view id is set to its index
 * in the menu. onClick reads the index back from that id and reports it together with this view
 * and the menu. The adapter sets the row position after construction, and here it is only stored
 * and handed back.
 */
package com.ixriren.bizbox.next.tab.view.swipelistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;

import java.util.List;

/**
 * 행 오른쪽에 숨어 있는 메뉴 버튼들
 *
 * One child per menu item, in the order they were added; each child holds an icon
 * (R.id.listview_item_slidemenu_icon) and a title (R.id.listview_item_slidemenu_text).
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(SwipeMenuView view, SwipeMenu2 menu, int index);
    }

    private SwipeMenu2 menu;
    private OnMenuItemClickListener listener;
    private int position;

    public SwipeMenuView(SwipeMenu2 menu) {
        super(menu.getContext());
        this.menu = menu;
        setOrientation(HORIZONTAL);

        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i), i);
        }
    }

    private void addItem(SwipeMenuItem item, int index) {
        LinearLayout button = new LinearLayout(getContext());
        // The id is the item's index (0, 1, 2, ...), which onClick relies on; the same ids repeat
        // in every row.
        button.setId(index);
        button.setOrientation(VERTICAL);
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        button.setBackground(item.getBackground());
        button.setOnClickListener(this);

        ImageView icon = new ImageView(getContext());
        icon.setId(R.id.listview_item_slidemenu_icon);
        icon.setImageDrawable(item.getIcon());
        // A null icon, or below a null title, is hidden with GONE so the other part is centred
        // alone.
        icon.setVisibility(item.getIcon() != null ? VISIBLE : GONE);
        button.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(getContext());
        title.setId(R.id.listview_item_slidemenu_text);
        title.setGravity(Gravity.CENTER);
        // Order matters: the appearance is applied first, then a nonzero size or colour overrides
        // it; zero keeps the appearance's value.
        if (item.getTitleAppearance() != 0) {
            title.setTextAppearance(getContext(), item.getTitleAppearance());
        }
        if (item.getTitleSize() > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
        }
        if (item.getTitleColor() != 0) {
            title.setTextColor(item.getTitleColor());
        }
        title.setText(item.getTitle());
        title.setVisibility(item.getTitle() != null ? VISIBLE : GONE);
        button.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(button);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The clicked view's id is its item index, as set in addItem.
            listener.onMenuItemClick(this, menu, v.getId());
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public SwipeMenu2 getMenu() {
        return menu;
    }

    /**
     * Adapter position of the row this menu belongs to.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
