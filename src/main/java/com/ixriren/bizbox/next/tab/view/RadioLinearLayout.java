/*
 * Makes the checkable children of a LinearLayout act as one radio group. addView registers each
 * CheckableView and each CompoundButton. For any other ViewGroup child it registers the first
 * CompoundButton directly inside it, and it hooks each registered child's check callback into
 * checkView. checkView unchecks the previously checked id, checks the new one and tells the
 * listener, so checkedId names one checked child, or -1 for none. indexById records the order in
 * which children were registered, which indexOfId and checkByIndex use; removeView and
 * removeAllViews keep both in step.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.tab.StyleResources;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RadioLinearLayout extends LinearLayout {
    public interface CheckedChangeListener {
        void onCheckedChanged(RadioLinearLayout layout, int checkedId);
    }

    /**
     * Source of ids for children that have none; starts at 100000 and rises by one per id handed
     * out.
     */
    private int providerId = 100000;
    private RadioLinearLayout.CheckedChangeListener listener;
    private int checkedId = -1;
    private boolean weighted = false;
    /**
     * Maps a registered child id to its registration position, counted from 0.
     */
    private HashMap<Integer, Integer> indexById = new HashMap();

    public RadioLinearLayout(Context context) {
        super(context);
    }

    public RadioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the styleable entry at index 0 is read; it turns on even weighting in onLayout.
        TypedArray ary = this.getContext().obtainStyledAttributes(attrs, StyleResources.StyleIds.RadioLayout);
        if(ary != null) {
            int count = ary.getIndexCount();
            for(int i = 0; i < count; ++i) {
                int attr = ary.getIndex(i);
                switch(attr) {
                    case 0:
                        this.weighted = ary.getBoolean(attr, false);
                        break;
                }
            }
        }
    }

    public void setOnCheckedChangeListener(RadioLinearLayout.CheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * ViewGroup's other addView overloads end up here, so children inflated from XML are
     * registered too. Registration runs before the child is attached, and children of any other
     * type are added without tracking.
     */
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if(child instanceof CheckableView) {
            this.registerCustomView(child, index, params);
        } else if(((child instanceof ViewGroup)) || ((child instanceof CompoundButton))) {
            this.registerButton(child, index, params);
        }

        super.addView(child, index, params);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each child gets an equal share of 100, using integer division: 3 children get a
        // weight of 33 each, and 7 children get 14 each.
        if(this.weighted && this.getOrientation() == HORIZONTAL) {
            int count = this.getChildCount();
            if(count <= 0) {
                return;
            }
            int weight = 100 / count;

            for(int i = 0; i < count; ++i) {
                LayoutParams lp = (LayoutParams)this.getChildAt(i).getLayoutParams();
                // Weights are written after super.onLayout and without requesting a new layout, so
                // they take effect on a later measure pass.
                lp.weight = (float)weight;
            }
        }

    }

    /**
     * A CheckableView must carry a non-negative id or this throws. If it arrives checked, it
     * becomes the group's checked child only when none is checked yet; otherwise it is unchecked,
     * so the first checked child added wins.
     */
    private final void registerCustomView(final View view, int index, ViewGroup.LayoutParams params) {
        CheckableView child = (CheckableView)view;
        if(child == null) {
            return;
        }

        if(view.getId() < 0) {
            throw new IllegalArgumentException("not exsit View ID");
        }

        view.setClickable(true);
        view.setFocusable(true);
        if(child.isChecked()) {
            if(this.checkedId == -1) {
                this.checkedId = ((View)child).getId();
            } else {
                child.setChecked(false);
            }
        }

        // Only a change to checked calls checkView; the uncheck of the previous child is done by
        // checkView itself.
        child.setOnCheckedChangeWidgetListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(View buttonView, boolean isChecked) {
                if(isChecked) {
                    RadioLinearLayout.this.checkView(buttonView);
                }

            }
        });
        this.trackView(view);
    }

    /**
     * Only direct children of a ViewGroup are searched, so a button nested deeper is not
     * registered. A button without an id gets one from getProviderID so that findViewById can find
     * it later.
     */
    private final void registerButton(View view, int index, ViewGroup.LayoutParams params) {
        Object child = null;
        if(view instanceof ViewGroup) {
            child = this.findFirstButton((ViewGroup)view);
        } else if(view instanceof CompoundButton) {
            child = (CompoundButton)view;
        }

        if(child == null) {
            return;
        }

        if(((CompoundButton)child).getId() == 0 || ((CompoundButton)child).getId() == View.NO_ID) {
            ((CompoundButton)child).setId(this.getProviderID());
        }

        if(((CompoundButton)child).isChecked()) {
            if(this.checkedId == -1) {
                this.checkedId = ((CompoundButton)child).getId();
            } else {
                ((CompoundButton)child).setChecked(false);
            }
        }

        // ListenerRadioButton children are hooked through their common-widget listener. Other
        // buttons get the standard listener, which replaces any listener set on them earlier.
        if(child instanceof ListenerRadioButton) {
            ((ListenerRadioButton)child).setOnCheckedChangeCommonWidgetListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        RadioLinearLayout.this.checkView((View)buttonView);
                    }

                }
            });
        } else {
            ((CompoundButton)child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        RadioLinearLayout.this.checkView((View)buttonView);
                    }

                }
            });
        }

        // The button, not its wrapper, is tracked, so indexById and checkedId hold the button's
        // id.
        this.trackView((View)child);
    }

    private void trackView(View view) {
        if(view == null) {
            return;
        }
        int id = view.getId();
        if(id == 0) {
            id = this.getProviderID();
            view.setId(id);
        }
        // The index is the current map size, so ids are numbered in the order they were added.
        // Removing a view shifts later indexes down, and adding the same id twice
        // overwrites its earlier index.
        this.indexById.put(id, this.indexById.size());
    }

    private int getProviderID() {
        return this.providerId++;
    }

    /**
     * Removal closes the gap: with indexes A=0, B=1 and C=2, removing B leaves A=0 and C=1.
     */
    private void untrackView(View view) {
        if(view == null) {
            return;
        }
        int id = view.getId();
        if(this.indexById.containsKey(id)) {
            int removed = this.indexById.remove(id);
            for (Map.Entry<Integer, Integer> entry : this.indexById.entrySet()) {
                if (entry.getValue() > removed) {
                    entry.setValue(entry.getValue() - 1);
                }
            }
        }
    }

    public void removeAllViews() {
        this.checkedId = -1;
        this.indexById.clear();
        super.removeAllViews();
    }

    /**
     * For a wrapper ViewGroup, the tracked id is that of its first button. That id is cleared from
     * checkedId and untracked first, and the view's own id is then handled the same way.
     */
    public void removeView(View view) {
        if (view instanceof ViewGroup) {
            CompoundButton child = this.findFirstButton((ViewGroup)view);
            if (child != null && child.getId() == this.checkedId) {
                this.checkedId = -1;
            }
            this.untrackView((View) child);
        }
        if (this.checkedId == view.getId()) {
            this.checkedId = -1;
        }
        this.untrackView(view);
        super.removeView(view);
    }

    /**
     * findViewById searches this layout and its descendants, so ids of buttons inside wrappers
     * work. The result is false when the id is missing, belongs to an unhandled type or is already
     * checked.
     */
    public boolean checkById(int id) {
        View view = this.findViewById(id);
        if(view == null) {
            return false;
        } else if(view instanceof CompoundButton) {
            return this.checkView((CompoundButton)view);
        } else if(view instanceof CheckableView) {
            return this.checkView(view);
        } else if(view instanceof ViewGroup) {
            // This cast assumes every plain ViewGroup found by id is a RadioGroupLayout.
            return this.checkView((View)this.findFirstButton((RadioGroupLayout)view));
        }
        return false;
    }

    public Object getCheckedButtonTag() {
        if (this.checkedId == -1) {
            return null;
        }
        View view = this.findViewById(this.checkedId);
        return view.getTag();
    }

    public int getCheckedButtonId() {
        return this.checkedId;
    }

    /**
     * Checking the new button can fire its listener, which calls back here with the id already in
     * checkedId; the early return ends that echo. Example: with 100000 checked, checking 100001
     * unchecks 100000, sets checkedId to 100001 and checks it, and the echoed call returns false.
     */
    private final boolean checkView(View view) {
        if (view == null) {
            return false;
        }
        int id = view.getId();

        if (id == this.checkedId) {
            return false;
        }

        this.setButtonChecked(this.checkedId, false);

        this.checkedId = id;

        this.setButtonChecked(this.checkedId, true);
        // Changes made while this layout is invisible or gone are not reported to the listener.
        if (this.listener != null && this.getVisibility() == View.VISIBLE) {
            this.listener.onCheckedChanged(this, this.checkedId);
        }
        return true;
    }

    /**
     * Returns true whenever a view has the id, even one that is neither a CompoundButton nor a
     * CheckableView.
     */
    private boolean setButtonChecked(int id, boolean checked) {
        if (id == -1) return false;
        View view = this.findViewById(id);
        if (view == null) return false;

        if (view instanceof CompoundButton) {
            ((CompoundButton)view).setChecked(checked);
        } else if (view instanceof CheckableView) {
            ((CheckableView)view).setChecked(checked);
        }
        return true;
    }

    public void clearChecked() {
        // Unchecks the currently checked child, if any, and resets checkedId.
        this.setButtonChecked(this.checkedId, false);
        // The listener is not called when the check is cleared.
        this.checkedId = -1;
    }

    private CompoundButton findFirstButton(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return null;
        }

        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof CompoundButton) {
                return (CompoundButton)child;
            }
        }
        return null;
    }

    public int indexOfId(int id) {
        if (this.indexById.isEmpty()) {
            return -1;
        }
        // An id that is missing while the map holds other entries also returns -1.
        Integer index = this.indexById.get(id);
        return index == null ? -1 : index;
    }

    /**
     * Scans every id for the one registered at that position and checks it. True means only that a
     * matching id was found, even if checkById changed nothing. Example: with A=0 and B=1, index 1
     * checks B.
     */
    public boolean checkByIndex(int index) {
        if (this.indexById.isEmpty()) return false;
        Iterator iterator = this.indexById.keySet().iterator();

        while (iterator.hasNext()) {
            int id = (Integer) iterator.next();
            if (index == this.indexById.get(id)) {
                this.checkById(id);
                return true;
            }
        }
        return false;
    }
}
