/*
 * Renders a reusable title bar: a left button, up to three right buttons, a centre title (text or
 * image with optional side icons) and a hidden edit-menu grid that slides in over the bar. The
 * constructor reads styled attributes into fields and inflates the layout, and onFinishInflate
 * then applies those fields through the init and update methods. Each button stores its TYPE_ code
 * as its view tag. onClick reads that tag, opens the edit grid for TYPE_EDIT, animates the menu
 * icon for TYPE_MENU and forwards the code to the TitleListener. Edit-menu items come from an XML
 * menu resource or a caller's list, are padded to full rows and are bound by the inner
 * EditMenuAdapter, whose clicks report item ids to the same listener.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;
import com.ixriren.bizbox.next.tab.data.EditMenuData;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 액티비티 상단에 공용으로 사용되는 타이틀 레이아웃
 */
public class CommonTitleView extends LinearLayout implements View.OnClickListener {

    /**
     * Type codes are stored as tags on the title buttons and passed back through
     * TitleListener.onTitleButtonClick. Each init method handles only the codes in its own switch
     * and hides its button for any other code, so a code valid on one side may hide the button on
     * another.
     */
    public static final int TYPE_ADD_TEXT = 31;
    public static final int TYPE_MODIFY_TEXT = 32;
    public static final int TYPE_EDIT_TEXT = 33;
    public static final int TYPE_MY = 101;
    public static final int TYPE_SEARCH = 34;
    public static final int TYPE_MAIN = 35;
    public static final int TYPE_MYGROUP = 42;

    /**
     * Namespace used by loadEditMenu to read the android:id, android:icon and android:title
     * attributes of each menu item.
     */
    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	protected static final String TAG = "CommonTitleView";

    /**
     * Default for every button type field; it matches no case in any init switch, so a button left
     * at TYPE_NONE is hidden.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_BACK = 1;
    public static final int TYPE_CANCEL = 2;
    public static final int TYPE_ADD = 3;
    public static final int TYPE_CONFIRM = 4;
    public static final int TYPE_EMPTY_5 = 5;
    public static final int TYPE_APPROVAL = 6;
    public static final int TYPE_EMPTY_7 = 7;
    public static final int TYPE_MENU = 8;
    public static final int TYPE_EDIT = 9;
    public static final int TYPE_SEND = 10;
    public static final int TYPE_CLOSE_TEXT = 11;
    public static final int TYPE_FINISH = 12;
    public static final int TYPE_ADD_LABEL = 13;
    public static final int TYPE_NOTICE = 14;
    public static final int TYPE_DOOR_OPEN = 15;
    public static final int TYPE_CAPTURE = 16;
    public static final int TYPE_SUGGEST_ADD = 17;
    public static final int TYPE_CHECK_NONE = 18;
    public static final int TYPE_CLOSE_ICON = 19;
    public static final int TYPE_SAVE = 20;
    public static final int TYPE_CAPTURE_RIGHT = 21;
    public static final int TYPE_EXPAND = 22;
    public static final int TYPE_THIRD_CAPTURE = 23;
    public static final int TYPE_CUSTOM = 100;

    /**
     * 타이틀의 클릭 리스너로 연결할 함수명
     */
    private String titleClickMethodName;
    /**
     * Listener for taps on the centre area. It is set either from the title_onclick attribute in
     * the constructor or by the setter methods, and updateTitleCenter reapplies it each time the
     * centre is refreshed.
     */
    private View.OnClickListener titleClickListener;

    /**
     * 좌,우 버튼 아이콘, 텍스트
     */
    private int leftButtonType = TYPE_NONE;
    /**
     * Button type codes for the right buttons. Each is read from attributes, applied by its init
     * method and changed only through its setter, which re-runs that init method.
     */
    private int rightButtonType = TYPE_NONE;
    private int rightSecondButtonType = TYPE_NONE;
    private int rightThirdButtonType = TYPE_NONE;

    /**
     * 편집메뉴를 보여줄때 편집메뉴에 deflate할 메뉴 항목 ID
     */
    private int editMenuResId;

    /**
     * Receiver for button clicks, edit item clicks and layout switches. While it is null, onClick
     * does nothing at all, including opening the edit layout.
     */
    private TitleListener titleListener;

    /**
     * 일반 타이틀 레이아웃
     */
    private View nativeLayout;

    /**
     * 좌,우 아이콘
     */
    private Drawable leftIcon;
    private Drawable rightIcon;

    /**
     * 타이틀 텍스트
     */
    private String titleText;

    /**
     * 편집 레이아웃
     */
    private View editLayout;

    /**
     * 편집 폼의 최대 컬럼 개수
     */
    private final int maxColumns = 4;

    /**
     * 타이틀 중앙에 보일 아이콘
     */
    private Drawable titleImage;

    /**
     * 타이틀 중앙부분 패딩
     */
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;

    /**
     * 타이틀 바 배경 사용 여부
     */
    private boolean hasBackground = true;

    /**
     * Chooses the item layout when the edit adapter is first created. EditMenuAdapter.bindView
     * also reads this outer field to decide whether to set row backgrounds, even for lists bound
     * through setEditMenuItems with false.
     */
    private boolean newEditMenu = false;

    /**
     * Forwards the id of a clicked view to titleListener.onEditItemClick.
     */
    private View.OnClickListener editItemClickListener;

    /**
     * Restores the static menu icon after the close animation started by resetMenuIcon. A Handler
     * built with no Looper argument binds to the constructing thread's looper, so messages run on
     * that thread.
     */
    private Handler menuIconHandler;

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Created before attribute parsing; it dereferences titleListener when it runs, so it
        // depends on setOnTitleListener having been called.
        editItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleListener.onEditItemClick(v.getId());
            }
        };

        // Only a TYPE_MENU message is acted on. It replaces whatever drawable the right image
        // holds with the static menu icon, ending the animated drawable shown by resetMenuIcon.
        menuIconHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case TYPE_MENU:
                        ImageView menuIcon = (ImageView) CommonTitleView.this.findViewById(R.id.common_title_right_image);
                        menuIcon.setImageResource(R.drawable.nav_btn_menu);
                        break;
                    default:
                        break;
                }
            }
        };

        // TypedArray와 Attributes처리
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleResources.StyleIds.CommonTitleView);
        if (a != null) {
            int count = a.getIndexCount();
            for (int i = 0; i < count; ++i) {
                int attr = a.getIndex(i);
                switch (attr) {
                    case 0:
                        hasBackground = a.getBoolean(attr, true);
                        break;
                    case 1:
                        leftButtonType = a.getInt(attr, TYPE_NONE);
                        break;
                    case 2:
                        rightButtonType = a.getInt(attr, TYPE_NONE);
                        break;
                    case 3:
                        rightSecondButtonType = a.getInt(attr, TYPE_NONE);
                        break;
                    case 4:
                        rightThirdButtonType = a.getInt(attr, TYPE_NONE);
                        break;
                    case 5:
                        this.editMenuResId = a.getResourceId(attr, 0);
                        break;
                    case 6:
                        this.leftIcon = a.getDrawable(attr);
                        break;
                    case 7:
                        this.rightIcon = a.getDrawable(attr);
                        break;
                    case 8:
                        this.titleImage = a.getDrawable(attr);
                        break;
                    case 10:
                        this.titleText = a.getString(attr);
                        break;
                    case 11:
                        this.newEditMenu = a.getBoolean(attr, false);
                        break;
                    case 9:
                        // The named method is looked up on the Context's class on the first tap,
                        // not here, so a wrong name fails only when the title is tapped.
                        this.titleClickMethodName = a.getString(attr);
                        // A restricted Context cannot be used for reflective callbacks, so the
                        // attribute is rejected outright during construction.
                        if (getContext().isRestricted()) {
                            throw new IllegalStateException("The title_onclick attribute cannot be "
                                    + "used within a restricted context");
                        }

                        if (this.titleClickMethodName != null) {
                            this.titleClickListener = new View.OnClickListener() {
                                private Method clickMethod;

                                @Override
                                public void onClick(View v) {
                                    // The lookup result is cached in the anonymous listener, so
                                    // the reflective search runs only once per listener. getMethod
                                    // finds only public methods whose single parameter is
                                    // CommonTitleView.
                                    if (this.clickMethod == null) {
                                        try {
                                            this.clickMethod = (getContext().getClass().getMethod(titleClickMethodName, new Class[]{CommonTitleView.class}));
                                        } catch (NoSuchMethodException e) {
                                            int id = getId();
                                            // An id is added to the error message only when the
                                            // view has one. Resolving its entry name gives a
                                            // readable resource name instead of a raw integer.
                                            String idText = id == NO_ID ? "" : " with id '" + getContext().getResources().getResourceEntryName(id) + "'";
                                            throw new IllegalStateException("Could not find a method " + titleClickMethodName
                                                    + "(View) in the activity "
                                                    + getContext().getClass()
                                                    + " for onClick handler"
                                                    + " on view " + getClass() + idText, e);
                                        }
                                    }

                                    try {
                                        // The view itself is passed as the argument. Exceptions
                                        // thrown inside the called method arrive wrapped in
                                        // InvocationTargetException and are rethrown as
                                        // IllegalStateException with the cause kept.
                                        this.clickMethod.invoke(getContext(), new Object[]{CommonTitleView.this});
                                    } catch (IllegalAccessException e) {
                                        throw new IllegalStateException(
                                                "Could not execute non public method of the activity", e);
                                    } catch (InvocationTargetException e) {
                                        throw new IllegalStateException(
                                                "Could not execute method of the activity", e);
                                    }
                                }
                            };
                        }
                        break;
                }
            }
        }

        // Inflating into this makes the title layout's children direct content of this
        // LinearLayout. The findViewById calls below depend on that, and so does every method that
        // looks up the title views.
        View.inflate(getContext(), R.layout.view_common_title, this);

        this.nativeLayout = findViewById(R.id.common_title_native_layout);
        this.editLayout = findViewById(R.id.common_title_edit_layout);

        // Captures the centre padding before any update changes it; see the padding fields.
        LinearLayout llCenter = (LinearLayout) this.nativeLayout.findViewById(R.id.common_title_center);
        paddingLeft = llCenter.getPaddingLeft();
        paddingTop = llCenter.getPaddingTop();
        paddingRight = llCenter.getPaddingRight();
        paddingBottom = llCenter.getPaddingBottom();

        // Applied once here; setTitleBackGroundColor can still replace the colour later.
        if (!hasBackground) this.nativeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
	}

    /**
     * Takes effect only on the next bind. bindEditMenuItems reads the flag again only when
     * creating a new adapter, while bindView reads the field at each bind.
     */
    public void setNewEditMenu(boolean newEditMenu) {
        this.newEditMenu = newEditMenu;
    }

    /**
     * inflate 완료 후 버튼과 타이틀을 초기화한다.
     */
    @Override
    protected void onFinishInflate() {
        // Runs after the constructor has filled the type, text and icon fields, so each init
        // method below sees the values from XML. initRightSecondButton runs before
        // updateTitleCenter, which checks the second button's type to pad the centre.
        super.onFinishInflate();

        initLeftButton();
        initRightButton();
        initRightSecondButton();
        initRightThirdButton();
        updateTitleCenter();
        updateLeftIcon();
        updateRightIcon();
    }

    /**
     * Called from the init methods for edit-capable types. Re-initialising a button therefore
     * hides the edit overlay again and reloads editMenuRes into the grid.
     */
    private void initEditLayout(int editMenuRes) {
        this.editLayout.setVisibility(View.GONE);

        // The close bar always returns to the native layout, which also notifies the listener
        // through showNativeLayout.
        View closeBar = this.editLayout.findViewById(R.id.common_title_edit_close);
        closeBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNativeLayout();
            }
        });

        loadEditMenu(editMenuRes);
    }

    /**
     * 편집 메뉴 XML파일을 로드하여 편집 메뉴 항목으로 설정한다.
     */
    public void loadEditMenu(int editMenuRes) {
        // A 0 resource means no menu, and the grid is left as it is.
        if (editMenuRes == 0) {
            return;
        }
        this.editMenuResId = editMenuRes;
        List<EditMenuData> items = new ArrayList<EditMenuData>();

        // Each <item> start tag becomes one EditMenuData, in document order. A missing id, icon or
        // title attribute yields 0 for that field, and tags with other names are ignored.
        XmlResourceParser parser = getResources().getXml(editMenuRes);
        try {
            // Advancing once moves past the start of the document before the loop reads event
            // types.
            parser.next();
            int eventType = parser.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_DOCUMENT:
                        break;
                    case XmlResourceParser.START_TAG:
                        if ("item".equals(parser.getName())) {
                            int id = parser.getAttributeResourceValue(ANDROID_NS, "id", 0);
                            int iconResId = parser.getAttributeResourceValue(ANDROID_NS, "icon", 0);
                            int titleResId = parser.getAttributeResourceValue(ANDROID_NS, "title", 0);
                            items.add(new EditMenuData(id, iconResId, titleResId));
                        }
                        break;
                    case XmlResourceParser.TEXT:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            // A parse error stops the loop but still falls through to binding, so items read
            // before the error are shown and later ones are lost.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Binds with the current newEditMenu field, so setNewEditMenu must be called before
        // loadEditMenu for the choice to apply to a new adapter.
        bindEditMenuItems(items, this.newEditMenu);
    }

    /**
     * 편집 메뉴 항목을 설정한다.
     */
    public void setEditMenuItems(List<EditMenuData> items) {
        // Always asks for the classic item layout when it creates the adapter. If an adapter
        // already exists, its layout is reused unchanged.
        bindEditMenuItems(items, false);
    }

    /**
     * Fills the edit grid with items, padding the list with null entries so the last row is full.
     * The passed list itself is modified by the padding. The newEditMenu parameter matters only
     * when no adapter exists yet.
     */
    public void bindEditMenuItems(List<EditMenuData> items, boolean newEditMenu) {
        GridView gridView = (GridView) this.editLayout.findViewById(R.id.common_title_edit_form);

        int itemCount = items.size();

        // Fewer than four items use one column per item. For example, 3 items give 3 columns and
        // no padding, and an empty list sets 0 columns.
        if (itemCount < maxColumns) {
            gridView.setNumColumns(itemCount);
        } else {
            // 기본값:4줄
            gridView.setNumColumns(maxColumns);

            // Pads to a multiple of maxColumns. For example, with 6 items, 6 % 4 = 2, so 4 - 2 = 2
            // null entries are added at indices 6 and 7, giving two full rows of 4. With 8 items
            // nothing is added.
            int restItems = itemCount % maxColumns;
            if (restItems != 0) {
                int count = maxColumns - restItems;
                for (int i = 0; i < count; i++) {
                    EditMenuData emptyItem = null;
                    items.add(itemCount + i, emptyItem);
                }
            }
        }

        EditMenuAdapter adapter = null;
        // The layout choice and the right divider line are set only when the first adapter is
        // created. Later calls only replace the adapter's contents.
        if (gridView.getAdapter() == null) {
            if (newEditMenu) {
                findViewById(R.id.view_right_line).setVisibility(GONE);
                adapter = new EditMenuAdapter(getContext(), R.layout.view_common_title_edit_item_new, items);
            } else {
                findViewById(R.id.view_right_line).setVisibility(VISIBLE);
                adapter = new EditMenuAdapter(getContext(), R.layout.view_common_title_edit_item, items);
            }

            gridView.setAdapter(adapter);
        } else {
            adapter = (EditMenuAdapter) gridView.getAdapter();
            // clear() here is the overridden one, so it also empties the disabled id list. Items
            // disabled before a rebind must be disabled again.
            adapter.clear();
            adapter.addAll2(items);
        }
    }

    /**
     * Adds the id to the adapter's disabled set, which bindView reads when it next binds a row.
     * The call is ignored if no adapter has been set yet.
     */
    public void disableEditMenuItem(int id) {
        GridView gridView = (GridView) this.editLayout.findViewById(R.id.common_title_edit_form);
        if (gridView == null) return;

        EditMenuAdapter adapter = (EditMenuAdapter) gridView.getAdapter();
        if (adapter == null) return;

        adapter.addDisabledId(id);
    }

    /**
     * Same as disableEditMenuItem for several ids; it is ignored while the grid has no adapter.
     */
    public void disableEditMenuItems(List<Integer> ids) {
        GridView gridView = (GridView) this.editLayout.findViewById(R.id.common_title_edit_form);
        if (gridView == null) return;

        EditMenuAdapter adapter = (EditMenuAdapter) gridView.getAdapter();
        if (adapter == null) return;

        adapter.addDisabledIds(ids);
    }

    /**
     * Resets the stored resource first, so buttons initialised later load no menu, even when the
     * grid has no adapter or is already empty.
     */
    public void clearEditMenu() {
        this.editMenuResId = 0;
        GridView gridView = (GridView) this.editLayout.findViewById(R.id.common_title_edit_form);
        if (gridView == null) {
            return;
        }
        if (gridView.getAdapter() == null) {
            return;
        }
        EditMenuAdapter adapter = (EditMenuAdapter) gridView.getAdapter();
        if (adapter.isEmpty()) {
            return;
        }

        // Clearing also drops the disabled ids. Invalidating tells the grid its data is no longer
        // valid rather than merely changed.
        adapter.clear();
        adapter.notifyDataSetInvalidated();
    }

    /**
     * Binds one EditMenuData per grid cell. Null entries are the padding cells added by
     * bindEditMenuItems, and the disabled ids are kept here so they survive rebinding of rows.
     */
    class EditMenuAdapter extends BaseListAdapter<EditMenuData> {
        private List<Integer> disabledIds = new ArrayList<Integer>();

        public EditMenuAdapter(Context context, int itemResource, List<EditMenuData> items) {
            super(context, itemResource, items);
        }

        @Override
        public void bindView(int position, final EditMenuData item, View view, ViewGroup parent) {
            ImageView iconImage = (ImageView) view.findViewById(R.id.common_title_edit_icon);
            TextView titleText = (TextView) view.findViewById(R.id.common_title_edit_text);

            // Padding cells get no id and no click listener, so taps on them never reach the
            // TitleListener.
            if (item == null) {
                if (!newEditMenu) {
                    // For the classic layout, the background depends on the cell before it. For
                    // example, with 6 items padded to 8, cell 6 follows the real item at 5 and
                    // gets bg_edit_item_2_none, while cell 7 follows a null and gets
                    // bg_edit_item_3_none.
                    if (position > 1 && getItem(position - 1) != null) {
                        view.setBackgroundResource(R.drawable.bg_edit_item_2_none);
                    } else {
                        view.setBackgroundResource(R.drawable.bg_edit_item_3_none);
                    }
                }
                view.setId(View.NO_ID);
                view.setOnClickListener(null);
                iconImage.setImageDrawable(null);
                titleText.setText(null);
            } else {
                final int id = item.getId();

                // Views are recycled, so the enabled state is set in both branches to undo a state
                // left on a reused view.
                if (disabledIds.contains(id)) {
                    view.setEnabled(false);
                    iconImage.setEnabled(false);
                    titleText.setEnabled(false);
                } else {
                    view.setEnabled(true);
                    iconImage.setEnabled(true);
                    titleText.setEnabled(true);
                }

                // The item id becomes the view id, and the click listener reads it back with getId
                // and reports it. titleListener must be set before an item is tapped.
                view.setId(id);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        titleListener.onEditItemClick(v.getId());
                    }
                });
                if (!newEditMenu) {
                    // Cells in the first row (positions 0 to 3) use one selector, and every later
                    // row uses the second one.
                    if (position < maxColumns) {
                        view.setBackgroundResource(R.drawable.bg_edit_item_selector);
                    } else {
                        view.setBackgroundResource(R.drawable.bg_edit_item_2_selector);
                    }
                }
                iconImage.setImageResource(item.getIconResId());
                titleText.setText(item.getTitleResId());
            }
        }

        /**
         * Takes effect when rows are next bound; nothing here asks the grid to redraw.
         */
        public void addDisabledId(int id) {
            disabledIds.add(id);
        }

        public void addDisabledIds(List<Integer> ids) {
            disabledIds.addAll(ids);
        }

        /**
         * Clears the disabled ids together with the items, so an id disabled for one menu does not
         * carry over to the next list.
         */
        @Override
        public void clear() {
            disabledIds.clear();
            super.clear();
        }
    }

    /**
     * 편집메뉴 선택 후, 편집 뷰를 접고 일반 뷰를 펼친다.
     */
    public void showNativeLayout() {
        // Visibility is switched before the animations start. The native bar slides down from one
        // bar height above into place, and the edit overlay slides from its place down by the same
        // height.
        this.nativeLayout.setVisibility(View.VISIBLE);
        this.editLayout.setVisibility(View.GONE);

        this.nativeLayout.startAnimation(createSlideAnimation(getContext(), -this.nativeLayout.getHeight(), 0, null));
        this.editLayout.startAnimation(createSlideAnimation(getContext(), 0, this.nativeLayout.getHeight(), null));

        // Raising the native layout puts it above the edit overlay in drawing and touch order.
        this.nativeLayout.bringToFront();

        if (this.titleListener != null) {
            this.titleListener.onNativeLayoutShown();
        }
    }

    /**
     * 일반 메뉴 선택 후, 일반 메뉴 뷰를 접고 편집 뷰를 펼친다.
     */
    public void showEditLayout() {
        // Mirror of showNativeLayout: the native bar slides up out of view while the edit overlay
        // slides in from one bar height below. Both distances use nativeLayout's height.
        this.nativeLayout.setVisibility(View.GONE);
        this.editLayout.setVisibility(View.VISIBLE);

        this.nativeLayout.startAnimation(createSlideAnimation(getContext(), 0, -this.nativeLayout.getHeight(), null));
        this.editLayout.startAnimation(createSlideAnimation(getContext(), this.nativeLayout.getHeight(), 0, null));

        this.editLayout.bringToFront();

        // The listener is told after the switch. onClick then stops forwarding button codes
        // because isEditLayoutShown returns true.
        if (this.titleListener != null) {
            this.titleListener.onEditLayoutShown();
        }
    }

    /**
     * 세로 방향 슬라이드(이동) 애니메이션 객체 리턴
     */
    public Animation createSlideAnimation(final Context context, int startH, int endH, Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(false);
        Animation animation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, startH,
                TranslateAnimation.ABSOLUTE, endH);
        animation.setDuration(200);
        animation.setAnimationListener(listener);
        set.addAnimation(animation);
        set.setFillAfter(true);
        return set;
    }

    /**
     * Tested only by visibility, so this is already true while the slide-in animation is still
     * running.
     */
    public boolean isEditLayoutShown() {
        return this.editLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 편집 항목을 갱신한다.
     */
    public void updateEditMenuItem(EditMenuData item) {
        // Ids of 0 or below are rejected, so items parsed without an android:id attribute (id 0)
        // can never be updated here.
        if (item == null || item.getId() <= 0) return;

        GridView gridView = (GridView) this.editLayout.findViewById(R.id.common_title_edit_form);
        if (gridView == null) return;

        if (gridView.getAdapter() == null) return;

        EditMenuAdapter adapter = (EditMenuAdapter) gridView.getAdapter();
        if (adapter.isEmpty()) return;

        // Only the first matching item is changed. Its icon and title are copied in place and the
        // grid is refreshed; if no id matches, nothing happens.
        for (int i = 0; i < adapter.getCount(); i++) {
            EditMenuData eItem = adapter.getItem(i);
            if (eItem == null) continue; // 빈항목 – 건너뜀

            if (item.getId() == eItem.getId()) {
                eItem.setIconResId(item.getIconResId());
                eItem.setTitleResId(item.getTitleResId());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 편집 항목을 제거한다.
     */
    public void removeEditMenuItem(int itemId) {
        // Only an id of 0 is rejected here, unlike updateEditMenuItem, which also rejects negative
        // ids.
        if (itemId == 0) return;

        GridView gridView = (GridView) this.editLayout.findViewById(R.id.common_title_edit_form);
        if (gridView == null) return;

        if (gridView.getAdapter() == null) return;

        EditMenuAdapter adapter = (EditMenuAdapter) gridView.getAdapter();
        if (adapter.isEmpty()) return;

        for (int i = 0; i < adapter.getCount(); i++) {
            EditMenuData eItem = adapter.getItem(i);
            if (eItem == null) continue; // 빈항목 – 건너뜀

            if (itemId == eItem.getId()) {
                // The first matching item is removed and the loop stops, so duplicate ids need one
                // call each.
                adapter.removeAt(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        // getCount still includes padding cells, so the column count shrinks only when the total
        // drops below four. For example, 5 items padded to 8 become 7 after one removal and stay
        // at 4 columns.
        int itemCount = adapter.getCount();
        if (itemCount < maxColumns) {
            gridView.setNumColumns(itemCount);
        }
    }

    /**
     * 타이틀 좌측 버튼을 초기화
     */
    private void initLeftButton() {
        // The type code stored as the tag is what onClick reads. The button is made visible here,
        // and the default case hides it again for codes this switch does not handle.
        View btn_left = findViewById(R.id.common_title_left);
        btn_left.setTag(this.leftButtonType);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);

        ImageView ivLeftImage = (ImageView) btn_left.findViewById(R.id.common_title_left_image);
        TextView tvLeftText = (TextView) btn_left.findViewById(R.id.common_title_left_text);
        NoticeButtonView noticeLeftButton = (NoticeButtonView) btn_left.findViewById(R.id.common_title_left_notice);
        ivLeftImage.setVisibility(View.GONE);
        tvLeftText.setVisibility(View.GONE);
        noticeLeftButton.setVisibility(View.GONE);

        // The left button handles TYPE_MAIN, TYPE_BACK, TYPE_CANCEL, TYPE_CLOSE_TEXT and
        // TYPE_NOTICE. Any other code, including TYPE_MENU, hides the button.
        switch (this.leftButtonType) {
            case TYPE_MAIN:
                ivLeftImage.setImageResource(R.drawable.nav_btn_main);
                ivLeftImage.setVisibility(View.VISIBLE);
                break;
            case TYPE_BACK:
                ivLeftImage.setImageResource(R.drawable.nav_btn_back);
                ivLeftImage.setVisibility(View.VISIBLE);
                break;
            case TYPE_CANCEL:
                tvLeftText.setText(R.string.btn_cancel);
                tvLeftText.setVisibility(View.VISIBLE);
                break;
            case TYPE_CLOSE_TEXT:
                tvLeftText.setText(R.string.btn_close);
                tvLeftText.setVisibility(View.VISIBLE);
                break;
            case TYPE_NOTICE:
                // The badge starts at zero; setNoticeCount updates it later.
                noticeLeftButton.setNoticeCount(0);
                noticeLeftButton.setVisibility(View.VISIBLE);
                break;
            default:
                // 타입이 나와있지 않을경우 해당 버튼을 숨김
                btn_left.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets the text view even when the current right type shows an icon, in which case the text
     * stays hidden.
     */
    public void setRightButtonText(String text) {
        TextView tvBottomRightText = (TextView) findViewById(R.id.common_title_right_text);
        tvBottomRightText.setText(text);
    }

    /**
     * 타이틀 우측 메인 버튼을 초기화
     */
    private void initRightButton() {
        // Same pattern as initLeftButton, for the main right button. Its image view is also the
        // one the TYPE_MENU click animation and menuIconHandler change.
        View btn_right = findViewById(R.id.common_title_right);
        btn_right.setTag(rightButtonType);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(this);

        ImageView ivRightImage = (ImageView) btn_right.findViewById(R.id.common_title_right_image);
        TextView tvRightText = (TextView) btn_right.findViewById(R.id.common_title_right_text);
        NoticeButtonView noticeRightButton = (NoticeButtonView) btn_right.findViewById(R.id.common_title_right_notice);
        ivRightImage.setVisibility(View.GONE);
        tvRightText.setVisibility(View.GONE);
        noticeRightButton.setVisibility(View.GONE);

        switch (this.rightButtonType) {
            case TYPE_ADD:
                ivRightImage.setImageResource(R.drawable.nav_btn_add);
                ivRightImage.setVisibility(View.VISIBLE);
                break;
            case TYPE_ADD_TEXT:
                tvRightText.setText(R.string.add);
                tvRightText.setVisibility(View.VISIBLE);
                break;
            case TYPE_MODIFY_TEXT:
                tvRightText.setText(R.string.btn_modify);
                tvRightText.setVisibility(View.VISIBLE);
                break;
            case TYPE_EDIT_TEXT:
                tvRightText.setText(R.string.btn_edit);
                tvRightText.setVisibility(View.VISIBLE);
                break;
            case TYPE_MENU:
                ivRightImage.setImageResource(R.drawable.nav_btn_menu);
                ivRightImage.setVisibility(View.VISIBLE);
                break;
            case TYPE_EDIT:
                ivRightImage.setImageResource(R.drawable.nav_btn_edt);
                ivRightImage.setVisibility(View.VISIBLE);
                // An edit button also prepares the edit overlay from editMenuResId. That value
                // must be set, from the attribute or an earlier loadEditMenu, before this runs, or
                // the grid stays empty.
                initEditLayout(this.editMenuResId);
                break;
            case TYPE_APPROVAL:
                tvRightText.setText(R.string.btn_approval);
                tvRightText.setVisibility(View.VISIBLE);
                break;
            case TYPE_SEND:
                tvRightText.setText(R.string.btn_send);
                tvRightText.setVisibility(View.VISIBLE);
                break;
            case TYPE_CONFIRM:
                tvRightText.setText(R.string.btn_confirm);
                tvRightText.setVisibility(View.VISIBLE);
                break;
            // These types keep the button visible and clickable but show no icon or text, so the
            // button still reports its code in onClick.
            case TYPE_EMPTY_5:
            case TYPE_EMPTY_7:
                // 버튼 영역은 보이되 내용은 표시하지 않음
                break;
            case TYPE_FINISH:
                tvRightText.setText(R.string.btn_finish);
                tvRightText.setVisibility(View.VISIBLE);
                break;
            case TYPE_ADD_LABEL:
                tvRightText.setText(R.string.btn_add);
                tvRightText.setVisibility(View.VISIBLE);
                break;
            case TYPE_NOTICE:
                noticeRightButton.setNoticeCount(0);
                noticeRightButton.setVisibility(View.VISIBLE);
                break;
            case TYPE_SUGGEST_ADD:
                tvRightText.setText(R.string.btn_suggest_add);
                tvRightText.setVisibility(View.VISIBLE);
                break;
            case TYPE_CHECK_NONE:
                ivRightImage.setImageResource(R.drawable.nav_btn_check_none);
                ivRightImage.setVisibility(View.VISIBLE);
                break;
            case TYPE_CLOSE_ICON:
                ivRightImage.setImageResource(R.drawable.nav_btn_close);
                ivRightImage.setVisibility(View.VISIBLE);
                break;
            case TYPE_SAVE:
                tvRightText.setText(R.string.btn_save);
                tvRightText.setVisibility(View.VISIBLE);
                break;
            case TYPE_MYGROUP:
                ivRightImage.setImageResource(R.drawable.nav_btn_mygroup_selector);
                ivRightImage.setVisibility(View.VISIBLE);
                break;
            case TYPE_CAPTURE_RIGHT:
                ivRightImage.setImageResource(R.drawable.nav_btn_capture);
                ivRightImage.setVisibility(View.VISIBLE);
                break;
            default:
                // 타입이 나와있지 않을경우 해당 버튼을 숨김
                btn_right.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 타이틀 우측 서브 버튼을 초기화
     */
    private void initRightSecondButton() {
        // The second right button also narrows the centre title. updateCenterMargins runs at the
        // end because it reads this button's final visibility.
        View btn_second_right = findViewById(R.id.common_title_second_right);
        btn_second_right.setTag(rightSecondButtonType);
        btn_second_right.setVisibility(View.VISIBLE);
        btn_second_right.setOnClickListener(this);

        ImageView ivSecondImage = (ImageView) btn_second_right.findViewById(R.id.common_title_right_second_image);
        NoticeButtonView noticeSecondButton = (NoticeButtonView) btn_second_right.findViewById(R.id.common_title_right_second_notice);
        ivSecondImage.setVisibility(View.GONE);
        noticeSecondButton.setVisibility(View.GONE);

        switch (this.rightSecondButtonType) {
            case TYPE_EDIT:
                ivSecondImage.setImageResource(R.drawable.nav_btn_edt);
                ivSecondImage.setVisibility(View.VISIBLE);
                // Like the main right button, TYPE_EDIT here also sets up the edit overlay.
                initEditLayout(this.editMenuResId);
                break;
            case TYPE_MY:
                ivSecondImage.setImageResource(R.drawable.nav_btn_my);
                ivSecondImage.setVisibility(View.VISIBLE);
                break;
            case TYPE_NOTICE:
                noticeSecondButton.setNoticeCount(0);
                noticeSecondButton.setVisibility(View.VISIBLE);
                break;
            case TYPE_DOOR_OPEN:
                ivSecondImage.setImageResource(R.drawable.btn_dooropen_selector);
                ivSecondImage.setVisibility(View.VISIBLE);
                break;
            case TYPE_CAPTURE:
                ivSecondImage.setImageResource(R.drawable.nav_btn_capture);
                ivSecondImage.setVisibility(View.VISIBLE);
                break;
            case TYPE_EXPAND:
                ivSecondImage.setImageResource(R.drawable.nav_btn_expand_selector);
                ivSecondImage.setVisibility(View.VISIBLE);
                break;
            case TYPE_SEARCH:
                ivSecondImage.setImageResource(R.drawable.btn_search_icon);
                // Only this type sets a background on the image. Changing to another type later
                // leaves that background in place, because the other cases only set the image.
                ivSecondImage.setBackgroundResource(R.drawable.btn_search_bg_selector);
                ivSecondImage.setVisibility(View.VISIBLE);
                break;
            default:
                // 타입이 나와있지 않을경우 해당 버튼을 숨김
                btn_second_right.setVisibility(View.GONE);
                break;
        }

        updateCenterMargins();
    }

    /**
     * 타이틀 우측 세번째 버튼을 초기화
     */
    private void initRightThirdButton() {
        // Only TYPE_THIRD_CAPTURE shows this button, and it also initialises the edit overlay.
        // Every other code hides it.
        View btn_third_right = findViewById(R.id.common_title_third_right);
        btn_third_right.setTag(rightThirdButtonType);
        btn_third_right.setVisibility(View.VISIBLE);
        btn_third_right.setOnClickListener(this);

        ImageView ivThirdImage = (ImageView) btn_third_right.findViewById(R.id.common_title_right_third_image);
        NoticeButtonView noticeThirdButton = (NoticeButtonView) btn_third_right.findViewById(R.id.common_title_right_third_notice);
        ivThirdImage.setVisibility(View.GONE);
        noticeThirdButton.setVisibility(View.GONE);

        switch (this.rightThirdButtonType) {
            case TYPE_THIRD_CAPTURE:
                ivThirdImage.setImageResource(R.drawable.nav_btn_capture);
                ivThirdImage.setVisibility(View.VISIBLE);
                initEditLayout(this.editMenuResId);
                break;
            default:
                // 타입이 나와있지 않을경우 해당 버튼을 숨김
                btn_third_right.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets the centre title's side margins so it clears the buttons: 60dp on each side when the
     * second right button is visible, otherwise 85dp if the saved locale is Locale.ENGLISH and
     * 40dp for any other locale. The existing left and right margins read first are always
     * overwritten.
     */
    private void updateCenterMargins() {
        View llCenter = findViewById(R.id.common_title_center);
        RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) llCenter.getLayoutParams();

        int leftMargin = rlLayoutParams.leftMargin;
        int rightMargin = rlLayoutParams.rightMargin;

        View btn_second_right = findViewById(R.id.common_title_second_right);
        if (btn_second_right.getVisibility() == VISIBLE) {
            leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    getResources().getDisplayMetrics());
            rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    getResources().getDisplayMetrics());
        } else {
            // 영문일때는 양쪽 마진을 넓게 조정
            if (BizboxNextApplication.getSavedLocale(getContext()) == Locale.ENGLISH) {
                leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85,
                        getResources().getDisplayMetrics());
                rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85,
                        getResources().getDisplayMetrics());
            } else {
                leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                        getResources().getDisplayMetrics());
                rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                        getResources().getDisplayMetrics());
            }
        }

        // The top and bottom margins are kept. The layout params object is changed in place
        // without being set back on the view.
        rlLayoutParams.setMargins(leftMargin, rlLayoutParams.topMargin, rightMargin,
                rlLayoutParams.bottomMargin);
    }

    /**
     * 액티비티에서 타이틀을 클릭 시 리스너를 설정한다. xml의 title_onclick 속성과 혼용 가능함.
     */
    public void setTitleOnClickListner(View.OnClickListener listener) {
        // Passing a null tag clears any tag set earlier by setCenterClickListener.
        setCenterClickListener(null, listener);
    }

    /**
     * 타이틀 클릭시 전달할 tag와 리스너를 설정한다.
     * tag는 onClick에서는 따로 처리하는 부분없이 view.getTag()로 받는다.
     */
    public void setCenterClickListener(Object tagObj, View.OnClickListener listener) {
        // The listener is stored in the field as well, so a later updateTitleCenter, for example
        // from setTitleText, reapplies it instead of dropping it.
        this.titleClickListener = listener;

        LinearLayout llCenter = (LinearLayout) findViewById(R.id.common_title_center);
        llCenter.setTag(tagObj);
        llCenter.setOnClickListener(this.titleClickListener);
    }

    /**
     * 타이틀 text, image, 클릭 리스너 설정
     */
    private void updateTitleCenter() {
        LinearLayout llCenter = (LinearLayout) findViewById(R.id.common_title_center);
        ImageView ivCenterImage = (ImageView) llCenter.findViewById(R.id.common_title_center_image);
        TextView tvCenterText = (TextView) llCenter.findViewById(R.id.common_title_center_text);
        ivCenterImage.setVisibility(View.GONE);
        tvCenterText.setVisibility(View.GONE);

        if (this.titleText != null) {
            llCenter.setVisibility(View.VISIBLE);
            tvCenterText.setText(this.titleText);
            tvCenterText.setVisibility(View.VISIBLE);
            // Selecting the text view is what lets it scroll if its layout uses marquee
            // ellipsizing.
            tvCenterText.setSelected(true);
        } else if (this.titleImage != null) {
            llCenter.setVisibility(View.VISIBLE);
            ivCenterImage.setImageDrawable(this.titleImage);
            ivCenterImage.setVisibility(View.VISIBLE);
        } else {
            llCenter.setVisibility(View.GONE);
        }

        // Reapplying through setTitleOnClickListner also resets the centre's tag to null.
        setTitleOnClickListner(this.titleClickListener);

        // Half an icon width is added to each side of the padding captured in the constructor. For
        // example, with 10px padding and a 40px icon width, both sides become 10 + 20 = 30px,
        // whatever number of times this runs.
        if (this.rightSecondButtonType != TYPE_NONE) {
            int width = getResources().getDimensionPixelSize(R.dimen.title_icon_width);
            llCenter.setPadding(paddingLeft + width / 2, paddingTop, paddingRight + width / 2, paddingBottom);
        }
    }

    private void updateLeftIcon() {
        ImageView iconView = (ImageView) findViewById(R.id.common_title_center_left_icon);
        if (this.leftIcon != null) {
            iconView.setImageDrawable(this.leftIcon);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike updateLeftIcon, the drawable is also cleared when no icon is set.
     */
    private void updateRightIcon() {
        ImageView iconView = (ImageView) findViewById(R.id.common_title_center_right_icon);
        if (this.rightIcon != null) {
            iconView.setImageDrawable(this.rightIcon);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setImageDrawable(null);
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * TitleListener을 구현하여 연결한다.
     *
     * @param listener 타이틀 리스너
     */
    public void setOnTitleListener(TitleListener listener) {
        this.titleListener = listener;
    }

    /**
     * 좌측 버튼 타입 변경
     *
     * @param titleType TYPE_BACK, TYPE_CANCEL, TYPE_MENU 등 CommonTitleView.TYPE_ 참고.
     */
    public void setLeftButton(int titleType) {
        // The button is rebuilt only when the type changes, so setting the current type again does
        // not reset its icon or text.
        if (titleType != this.leftButtonType) {
            this.leftButtonType = titleType;
            initLeftButton();
        }
    }

    /**
     * 우측 버튼 타입 변경
     *
     * @param titleType TYPE_BACK, TYPE_CANCEL, TYPE_MENU 등 CommonTitleView.TYPE_ 참고.
     */
    public void setRightButton(int titleType) {
        // Changing to TYPE_EDIT also re-runs initEditLayout, which hides the overlay and reloads
        // editMenuResId.
        if (titleType != this.rightButtonType) {
            this.rightButtonType = titleType;
            initRightButton();
        }
    }

    /**
     * 우측 서브 버튼 타입을 변경.
     *
     * @param titleType TYPE_EDIT 등 CommonTitleView.TYPE_ 참고.
     */
    public void setRightSecondButton(int titleType) {
        if (titleType != this.rightSecondButtonType) {
            this.rightSecondButtonType = titleType;
            initRightSecondButton();
        }
    }

    /**
     * 타이틀 우측 세번째 아이템 설정
     */
    public void setRightThirdButton(int titleType) {
        if (titleType != this.rightThirdButtonType) {
            this.rightThirdButtonType = titleType;
            initRightThirdButton();
        }
    }


    /**
     * 우측 버튼 타입 반환
     */
    public int getRightButtonType() {
        return this.rightButtonType;
    }

    /**
     * 우측 서브 버튼 이미지 바꾸기
     */
    public void setRightSecondButtonImageChange(int resId) {
        // Replaces only the image. The type tag is unchanged, so clicks still report the old type
        // code.
        View btnSecondRight = findViewById(R.id.common_title_second_right);
        ImageView imgView = (ImageView) btnSecondRight.findViewById(R.id.common_title_right_second_image);
        imgView.setImageResource(resId);
    }

    /**
     * 우측 서브 버튼의 표시 여부를 동적으로 변경
     */
    public void setVisibleRightSecondButton(int visibility) {
        // The title margins are recalculated because they depend on this button's visibility.
        // Padding from updateTitleCenter is not changed.
        View btnSecondRight = findViewById(R.id.common_title_second_right);
        btnSecondRight.setVisibility(visibility);

        updateCenterMargins();
    }

    /**
     * 타이틀 내용을 설정한다.
     *
     * @param text 타이틀 내용
     */
    public void setTitleText(String text) {
        // Text takes precedence over any title image in updateTitleCenter, so setting non-null
        // text hides the image.
        this.titleText = text;
        updateTitleCenter();
    }

    /**
     * 타이틀 텍스트 반환
     */
    public String getTitleText() {
        return this.titleText;
    }

    /**
     * Returns the centre image view directly; changes made through it are replaced the next time
     * updateTitleCenter shows or hides the image.
     */
    public ImageView getTitleImageView(){
        return (ImageView) findViewById(R.id.common_title_center_image);
    }


    /**
     * 알림 좌측 혹은 서브 우측 버튼에 알림 개수 설정
     */
    public void setNoticeCount(int count) {
        // Only the left notice view and the second right notice view are reached here. The left
        // one wins when both use TYPE_NOTICE, and nothing happens when neither does.
        NoticeButtonView curButtonView = null;

        if (this.leftButtonType == TYPE_NOTICE) {
            curButtonView = (NoticeButtonView) findViewById(R.id.common_title_left_notice);
        } else if (this.rightSecondButtonType == TYPE_NOTICE) {
            curButtonView = (NoticeButtonView) findViewById(R.id.common_title_right_second_notice);
        }

        if (curButtonView != null) {
            curButtonView.setNoticeCount(count);
        }
    }

    /**
     * 편집레이아웃의 타이틀 업데이트
     */
    public void setEditTitletext(String title) {
        // Sets the text view with the edit-text id inside the overlay, the same id used for item
        // titles in the grid cells.
        if (editLayout == null) return;

        TextView tvEditTitle = (TextView) editLayout.findViewById(R.id.common_title_edit_text);

        tvEditTitle.setText(title);
    }

    /**
     * 외부에서 커스텀 리스너를 사용하는 경우 설정한다.
     */
    public void setTitleClickListener(View.OnClickListener listener) {
        // The listener is stored and applied through updateTitleCenter, which also refreshes the
        // title content.
        this.titleClickListener = listener;
        updateTitleCenter();
    }

    /**
     * 외부에서 타이틀에 사용할 이미지를 설정한다.
     * <p>타이틀 이미지가 설정되면 텍스트는 무시된다.</p>
     *
     * @param drawable 콘텐트로 설정할 Drawable
     */
    public void setTitleImage(Drawable drawable) {
        this.titleImage = drawable;
        // Because text takes precedence in updateTitleCenter, the text is cleared so the new image
        // can show. Setting a null image leaves the text as it is.
        if(this.titleImage != null) this.titleText = null;
        updateTitleCenter();
    }

    /**
     * 타이틀에 설정된 텍스트 좌 아이콘을 수정한다.
     *
     * @param drawable 콘텐트로 설정할 Drawable
     */
    public void setTitleLeftIcon(Drawable drawable) {
        this.leftIcon = drawable;
        updateLeftIcon();
    }

    /**
     * 타이틀에 설정된 텍스트 우 아이콘을 수정한다.
     *
     * @param drawable 콘텐트로 설정할 Drawable
     */
    public void setTitleRightIcon(Drawable drawable) {
        this.rightIcon = drawable;
        updateRightIcon();
    }

    /**
     * resId is a colour resource, resolved before it is applied. The colour replaces the
     * transparent colour set when the background was disabled.
     */
    public void setTitleBackGroundColor(int resId) {
        this.nativeLayout.setBackgroundColor(getResources().getColor(resId));
    }

    @Override
    public void onClick(View v) {
        if (this.titleListener != null) {
            // Only the title buttons register this listener, and each has an Integer type tag from
            // its init method. Any other view routed here would need the same tag.
            int clickedButtonType = (Integer) v.getTag();

            // TYPE_EDIT opens the overlay first. Because isEditLayoutShown is then true, the edit
            // button's own code is not reported to the listener.
            if (clickedButtonType == TYPE_EDIT) {
                showEditLayout();
            } else if (clickedButtonType == TYPE_MENU) {
                ImageView menuIcon = (ImageView) v.findViewById(R.id.common_title_right_image);
                // The open animation plays only when the icon is on screen. The drawable set from
                // the resource must be an AnimationDrawable for the cast to succeed.
                if (menuIcon.isShown()) {
                    menuIcon.setImageResource(R.drawable.nav_btn_menu_open_gif);
                    AnimationDrawable m = (AnimationDrawable) menuIcon.getDrawable();
                    m.start();
                }
            }

            // Button codes are reported only while the native layout is in front. For example, a
            // TYPE_MENU tap is reported, but a TYPE_EDIT tap is not, since it has just opened the
            // overlay.
            if (!isEditLayoutShown()) {
                this.titleListener.onTitleButtonClick(clickedButtonType);
            }
        }
    }

    /** Reports a back-button click to the title listener, as a tap on it would. */
    public void performBackClick() {
        // Goes straight to the listener and skips the edit-layout check in onClick, so the back
        // code is reported even while the edit overlay is shown.
        if (this.titleListener != null) {
            this.titleListener.onTitleButtonClick(TYPE_BACK);
        }
    }

    public void resetMenuIcon() {
        ImageView menuIcon = (ImageView) CommonTitleView.this.findViewById(R.id.common_title_right_image);
        // Nothing happens if the right image is not on screen. When it is, the close animation
        // plays and a TYPE_MENU message is sent 600 ms later to menuIconHandler, which sets the
        // static menu icon.
        if (menuIcon.isShown()) {
            menuIcon.setImageResource(R.drawable.nav_btn_menu_close_gif);
            AnimationDrawable m = (AnimationDrawable) menuIcon.getDrawable();
            m.start();

            // 애니메이션이 끝날 즈음 핸들러에서 메뉴 아이콘을 원래대로 되돌린다.
            menuIconHandler.sendEmptyMessageDelayed(TYPE_MENU, 600);
        }
    }

    /**
     * 타이틀 레이아웃에 일어나는 이벤트 핸들러
     *
     */
    public interface TitleListener {
        /**
         * Receives the type code stored on the tapped button, such as TYPE_BACK or TYPE_MENU, and
         * is called only while the native layout is shown.
         */
        public void onTitleButtonClick(int buttonType);

        /**
         * Receives the android:id of the tapped edit item; padding cells never call it.
         */
        public void onEditItemClick(int itemId);

        /**
         * Called after the native bar has been brought to the front and its slide animation has
         * started.
         */
        public void onNativeLayoutShown();

        /**
         * Called after the edit overlay has become visible and its slide animation has started.
         */
        public void onEditLayoutShown();
    }
}
