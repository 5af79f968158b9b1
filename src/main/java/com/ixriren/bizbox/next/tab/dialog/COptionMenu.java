/*
 * Shows a list of caller-added menu entries as a dim-backed dialog anchored to the bottom of the
 * screen, with an optional separate bottom entry below them. The addItem and setBottomItem methods
 * build each entry's TextView and optional ImageView right away and keep them in AddMenuData
 * records. buildItems turns those records into clickable rows the first time onCreate runs, and
 * again on each refreshLayout call, reusing the same child views. A tapped row goes to the
 * registered listener, and then the dialog is dismissed.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;

import java.util.ArrayList;

/**
 * menu dialog
 *
 */
public class COptionMenu extends Dialog implements View.OnClickListener {
    /**
     * Id given to the bottom entry added through setBottomItem; setBottomItemRes uses the string
     * resource id instead.
     */
    public static final int BOTTOM_MENU_ID = 99;

    private Context context;

    /**
     * Container for the rows; it is assigned only in onCreate, so buildItems and refreshLayout
     * need the dialog to have been created first.
     */
    private LinearLayout buttonGroup;

    private ArrayList<AddMenuData> items;
    private AddMenuData bottomItem;

    private View.OnClickListener itemClickListener = null;

    public COptionMenu(Context ctx) {
        super(ctx);

        this.context = ctx;

        items = new ArrayList<AddMenuData>();

        setCanceledOnTouchOutside(true);
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, or the platform
        // rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_optionmenu);

        buttonGroup = (LinearLayout) findViewById(R.id.btn_group);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A transparent window background lets the rounded row drawables show their own shape
        // instead of a rectangular frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        getWindow().setDimAmount(0.6f);

        buildItems();
    }

    private void buildItems() {
        // Clearing first means a rebuild from refreshLayout replaces the rows rather than adding a
        // second copy of them.
        buttonGroup.removeAllViews();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();

        // The window is stretched to the display's current width, so calling it again after a
        // rotation picks up the new width.
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        boolean needDivider = false;

        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                // Reset for every row so only the rows chosen below get a divider after them.
                needDivider = false;
                AddMenuData itemData = items.get(i);

                LinearLayout item = new LinearLayout(context);
                item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                item.setOrientation(LinearLayout.HORIZONTAL);
                item.setGravity(Gravity.CENTER);
                item.setId(itemData.id);

                if (itemData.data != null) {
                    // The caller's data goes in the plain tag, and the title goes in a keyed tag,
                    // so a click listener can read both back from the row view.
                    item.setTag(itemData.data);
                }

                // The TextView is created once in addItem and reused on every rebuild; it is
                // detached from its old row before being added to a new row.
                TextView textView = itemData.titleView;
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                // A 44 dp minimum height keeps each row the same touch size whatever its text
                // size.
                textView.setMinHeight((int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 44, getContext().getResources().getDisplayMetrics()));

                item.setTag(R.string.optionmenu_titlekey, textView.getText());

                android.widget.LinearLayout.LayoutParams itemParams = new android.widget.LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                Drawable background;
                // The shape depends on position. One item gets the fully rounded sheet; with three
                // items the rows come out as top, divider, middle, divider, bottom. With two items
                // they come out as top, divider, bottom. The last row never gets a divider.
                if (i == 0) {// 첫번째
                    if (1 == items.size()) {// 전부 둥근버튼
                        background = context.getResources().getDrawable(R.drawable.img_sheet_all_selector);
                    } else {// 위 둥근 버튼
                        background = context.getResources().getDrawable(R.drawable.img_sheet_top_selector);
                        needDivider = true;// 구분선
                    }
                } else if (i == items.size() - 1){// 마지막
                    background = context.getResources().getDrawable(R.drawable.img_sheet_btm_selector);
                } else {// 사각형 버튼
                    background = context.getResources().getDrawable(R.drawable.img_sheet_mid_selector);
                    needDivider = true;// 구분선
                }

                // 텍스트 설정
                textView.setTextColor(context.getResources().getColorStateList(R.color.text_color_caption_selector));
                textView.setLayoutParams(itemParams);

                if (itemData.iconView != null) {// icon
                    ImageView imageView = itemData.iconView;
                    imageView.setLayoutParams(itemParams);
                    ((LayoutParams) imageView.getLayoutParams()).rightMargin =
                            (int) (5.0f * context.getResources().getDisplayMetrics().density);
                    // ViewGroup.addView throws if the child already has a parent, so the reused
                    // views are taken out of the previous build's rows first.
                    detachFromParent(itemData.iconView);
                    item.addView(itemData.iconView);
                }

                detachFromParent(textView);
                item.addView(textView);

                item.setBackground(background);
                // Every row sends its clicks to this dialog's onClick, which then forwards the row
                // view to the caller.
                item.setOnClickListener(this);

                buttonGroup.addView(item);

                if (needDivider) {
                    addDivider();
                }
            }
        }

        // The bottom entry is drawn apart from the list. It has a 6.6 dp gap above it and always
        // uses the fully rounded background. It gets no keyed title tag, and setBottomItem never
        // sets data, so its plain tag stays unset.
        if (bottomItem != null) {
            LinearLayout item = new LinearLayout(context);
            item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            item.setOrientation(LinearLayout.HORIZONTAL);
            item.setGravity(Gravity.CENTER);
            final int dime = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 6.6f, getContext().getResources().getDisplayMetrics());
            ((LayoutParams) item.getLayoutParams()).topMargin = dime;
            item.setId(bottomItem.id);

            if (bottomItem.data != null) {
                item.setTag(bottomItem.data);
            }

            TextView textView = bottomItem.titleView;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            textView.setGravity(Gravity.CENTER);
            textView.setMinHeight((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 44, getContext().getResources().getDisplayMetrics()));

            android.widget.LinearLayout.LayoutParams itemParams = new android.widget.LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            textView.setTextColor(context.getResources().getColorStateList(R.color.text_color_caption_selector));
            textView.setLayoutParams(itemParams);

            if (bottomItem.iconView != null) {// icon
                ImageView imageView = bottomItem.iconView;
                imageView.setLayoutParams(itemParams);
                ((LayoutParams) imageView.getLayoutParams()).rightMargin =
                        (int) (5.0f * context.getResources().getDisplayMetrics().density);
                detachFromParent(bottomItem.iconView);
                item.addView(bottomItem.iconView);
            }

            detachFromParent(textView);
            item.addView(textView);
            item.setBackground(context.getResources().getDrawable(R.drawable.img_sheet_all_selector));

            item.setOnClickListener(this);
            buttonGroup.addView(item);
        }
    }

    /**
     * 항목 구분선 추가
     */
    private void addDivider() {
        View viewDivider = new View(context);
        viewDivider.setBackgroundResource(R.color.linecol1);
        LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                        getContext().getResources().getDisplayMetrics()));
        viewDivider.setLayoutParams(dividerParams);
        buttonGroup.addView(viewDivider);
    }

    /**
     * Removes the view from whatever ViewGroup holds it; a view with no parent is left as it is.
     */
    private static void detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 레이아웃 다시 구성
     *
     * @param newConfig
     */
    public void refreshLayout(Configuration newConfig) {
        // The configuration argument is not read; the call just rebuilds the rows and the window
        // width from the current state.
        buildItems();
    }

    /**
     * 메뉴에 항목 추가
     *
     * @param title 타이틀
     */
    public void addItem(String title) {
        // Integer.MIN_VALUE means "no id given", so the full overload uses the item's position as
        // its id.
        addItem(Integer.MIN_VALUE, title, null, null);
    }

    public void addItem(String title, Drawable icon) {
        addItem(Integer.MIN_VALUE, title, icon, null);
    }

    /**
     * 메뉴에 항목 추가
     *
     * @param id    아이디
     * @param title 타이틀
     */
    public void addItem(int id, String title) {
        addItem(id, title, null, null);
    }

    public void addItem(int id, String title, Drawable icon) {
        addItem(id, title, icon, null);
    }

    /**
     * 메뉴에 항목 추가
     *
     * @param title 타이틀
     * @param data  데이터
     */
    public void addItem(String title, Object data) {
        addItem(Integer.MIN_VALUE, title, null, data);
    }

    public void addItem(String title, Drawable icon, Object data) {
        addItem(Integer.MIN_VALUE, title, icon, data);
    }

    /**
     * 메뉴에 항목 추가
     *
     * @param id    아이디
     * @param title 타이틀
     * @param data  데이터
     */
    public void addItem(int id, String title, Object data) {
        addItem(id, title, null, data);
    }

    /**
     * 메뉴에 항목 추가
     *
     * @param id    아이디
     * @param title 타이틀
     * @param data  데이터
     */
    public void addItem(int id, String title, Drawable icon, Object data) {
        // Views are created here, when the item is added. An item added after the dialog is first
        // shown appears only after refreshLayout rebuilds the rows.
        AddMenuData menuData = new AddMenuData();
        TextView textView = new TextView(context);
        textView.setText(title);


        if (id == Integer.MIN_VALUE) {
            // The automatic id is the item's index when added. For example, adding "A" and then
            // "B" without ids gives them 0 and 1.
            menuData.id = items.size();
        } else {
            menuData.id = id;
        }

        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            menuData.iconView = iconView;
        }

        if (data != null) {
            menuData.data = data;
        }

        menuData.titleView = textView;

        items.add(menuData);
    }

    public void setBottomItem(String title) {
        setBottomItem(title, null);
    }

    public void setBottomItem(String title, Drawable icon) {
        // Only the first call sets the bottom entry; later calls return without changing it.
        if (bottomItem != null) {
            return;
        }

        final AddMenuData menuData = new AddMenuData();
        final TextView textView = new TextView(context);

        textView.setText(title);
        menuData.id = COptionMenu.BOTTOM_MENU_ID;

        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            menuData.iconView = iconView;
        }

        menuData.titleView = textView;
        bottomItem = menuData;
    }

    public void setBottomItemRes(int titleRes) {
        setBottomItemRes(titleRes, (Drawable) null);
    }

    public void setBottomItemRes(int titleRes, Drawable icon) {
        if (bottomItem != null) {
            return;
        }

        final AddMenuData menuData = new AddMenuData();
        final TextView textView = new TextView(context);
        textView.setText(context.getString(titleRes));
        // The title's resource id also serves as the bottom row's view id, so a listener can tell
        // it apart by that resource.
        menuData.id = titleRes;

        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            menuData.iconView = iconView;
        }

        menuData.titleView = textView;
        bottomItem = menuData;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * With no listener registered, a tap does nothing and the dialog stays open; with one, the
     * listener runs before dismiss.
     */
    @Override
    public void onClick(View view) {
        View.OnClickListener listener = itemClickListener;
        if (listener != null) {
            listener.onClick(view);
            dismiss();
        }
    }

    /**
     * Holds one entry: the row view id, the prebuilt title and icon views reused on every rebuild,
     * and the optional data placed in the row's tag.
     */
    class AddMenuData {
        public int id;
        public TextView titleView;
        public Object data;
        public ImageView iconView;
    }
}
