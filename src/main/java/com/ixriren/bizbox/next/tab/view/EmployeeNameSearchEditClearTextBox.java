/*
 * An employee-name search field built around an EmployeeNameCompletionView, with a clear button
 * and an optional custom icon, all reporting to one EmployeeNameSearchListener. The constructor
 * reads XML attributes and inflates the child layout. onFinishInflate finds the children,
 * configures the completion view and switches real-time token mode on. That mode decides whether
 * the stored EmployeeSearchAdapter is attached and how editor actions are routed. Most public
 * methods forward to the completion view and return early while it is null. The listener receives
 * text changes, search actions, clear clicks and custom-icon clicks.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;
import com.ixriren.bizbox.next.tab.organize.adapter.EmployeeSearchAdapter;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.view.EmployeeNameCompletionView;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;

import java.util.List;

public class EmployeeNameSearchEditClearTextBox extends LinearLayout implements View.OnClickListener {

    /**
     * Positions in the styleable array returned by getIndex; the bare cases 3 and 4 read
     * inputTypeMode and textAppearanceId.
     */
    private static final int ICON_INDEX = 0;
    private static final int ENABLED_INDEX = 1;
    private static final int HINT_INDEX = 2;

    private EmployeeNameCompletionView completionView = null;
    private ImageView cancelButton = null;

    private EmployeeSearchAdapter filteredAdapter = null;

    private EmployeeNameSearchListener searchListener = null;

    private Drawable cancelIcon = null;
    private boolean hideKeyboardOnEnter = true;
    private String hintText;

    /**
     * Shared by setUseCancelButton, the text watcher and onClick; while false the watcher leaves
     * the button as it is and a click is ignored.
     */
    private boolean cancelButtonEnabled = true;

    private int inputTypeMode;

    /**
     * Starts true and onFinishInflate sets it to true again, so the adapter is attached and
     * token-aware editor handling is active unless setRealTimeSearchTokenMode(false) is called
     * later.
     */
    private boolean realTimeSearchTokenMode = true;

    /**
     * Only stored and returned by its accessor pair; nothing else in this class reads it.
     */
    private boolean lastUseTokenEditTextSelectTab = false;

    private int textAppearanceId;

    public EmployeeNameSearchEditClearTextBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleResources.StyleIds.EmployeeNameSearchEditClearTextBox);
        if (a != null) {
            // Only attributes present in XML are visited, so absent ones keep their field
            // defaults, e.g. hideKeyboardOnEnter stays true.
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {

                int attr = a.getIndex(i);
                switch (attr) {
                    case ICON_INDEX:
                        cancelIcon = a.getDrawable(attr);
                        break;
                    case ENABLED_INDEX:
                        hideKeyboardOnEnter = a.getBoolean(attr, true);
                        break;

                    case HINT_INDEX:
                        hintText = a.getString(attr);
                        break;

                    case 3:
                        inputTypeMode = a.getInt(attr, 0);
                        break;

                    case 4:
                        textAppearanceId = a.getResourceId(attr, -1);
                        break;
                }
            }
        }

        inflate(getContext(), R.layout.view_common_employeename_editcleartextbox, this);
    }

    public void setRealTimeSearchTokenMode(boolean on) {
        this.realTimeSearchTokenMode = on;
        // completionView is dereferenced without a guard, so this may only run after
        // initCompletionView has found the view; onFinishInflate keeps that order.
        this.completionView.setRealTimeSearchTokenMode(this.realTimeSearchTokenMode);

        if (this.realTimeSearchTokenMode) {
            // Attaches whatever adapter is stored; this is null until
            // setEmployeeNameFilteredArrayAdapter has been called.
            this.completionView.setAdapter(this.filteredAdapter);

            this.completionView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean result = false;
                    List<EmployeeInfo> list = EmployeeNameSearchEditClearTextBox.this.completionView.getObjects();
                    // While tokens exist, the completion view's own onEditorAction handles the
                    // action and its return value is passed back. With no tokens, the shared
                    // handling runs and false is returned.
                    if (list != null && !list.isEmpty()) {
                        if (EmployeeNameSearchEditClearTextBox.this.completionView != null) {
                            return EmployeeNameSearchEditClearTextBox.this.completionView.onEditorAction(v, actionId, event);
                        }
                    } else {
                        EmployeeNameSearchEditClearTextBox.this.handleEditorAction(v, actionId, event);
                    }

                    return result;
                }
            });
        } else {
            // With the mode off the adapter is detached, but filteredAdapter is kept, so switching
            // the mode back on reattaches it.
            this.completionView.setAdapter(null);

            this.completionView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean result = false;
                    // Always returns false, leaving the action unconsumed for the framework's
                    // default handling.
                    EmployeeNameSearchEditClearTextBox.this.handleEditorAction(v, actionId, event);
                    return result;
                }
            });
        }
    }

    private void handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Either hides the soft keyboard or notifies the listener, never both; hiding needs a
        // window token, so nothing happens while the view is detached.
        if (EmployeeNameSearchEditClearTextBox.this.hideKeyboardOnEnter) {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder token = getWindowToken();
            if (token != null) {
                manager.hideSoftInputFromWindow(token, 0);
            }
        } else {
            if (EmployeeNameSearchEditClearTextBox.this.searchListener != null) {
                searchListener.onSearchAction(actionId);
            }
        }
    }

    public boolean isRealTimeSearchTokenMode() {
        return this.realTimeSearchTokenMode;
    }

    public void resetCompletionView() {
        // Passes true to clearAll; setCompletionViewEnabled lets a caller pass false instead.
        setCompletionViewEnabled(true);
    }

    public void setCompletionViewEnabled(boolean enabled) {
        if (completionView == null) return;
        this.completionView.clearAll(enabled);
    }

    public void setEmployeeNameDialogDropDownBackgroundResource(int id) {
        if (this.completionView == null) return;
        this.completionView.setDropDownBackgroundResource(id);
    }

    public void setEmployeeNameFilteredArrayAdapter(EmployeeSearchAdapter adapter) {
        if (this.completionView == null) return;

        // The adapter is stored only when the completion view exists. It is attached at once only
        // in real-time mode; otherwise it waits for setRealTimeSearchTokenMode(true).
        this.filteredAdapter = adapter;
        if (this.realTimeSearchTokenMode) {
            this.completionView.setAdapter(this.filteredAdapter);
        }
    }

    public void setOnEditTextClickListener(OnClickListener l) {
        if (this.completionView == null) return;

        this.completionView.setOnClickListener(l);
    }

    public void setOnEmployeeNameDialogItemClickListener(AdapterView.OnItemClickListener l) {
        if (this.completionView == null) return;

        this.completionView.setOnItemClickListener(l);
    }

    public void setOnEmployeeNameCompletionViewListener(EmployeeNameCompletionView.OnEmployeeNameCompletionViewListener l) {
        if (this.completionView == null) return;

        this.completionView.setOnEmployeeNameCompletionViewListener(l);
    }

    public void setUseCancelButton(boolean enable) {
        if (this.cancelButton == null) return;
        cancelButtonEnabled = enable;

        // Shows the button at once even when the field is empty. While enabled, the watcher takes
        // over visibility on the next text change; once disabled, the button stays hidden because
        // the watcher no longer touches it.
        if (cancelButtonEnabled) {
            this.cancelButton.setVisibility(View.VISIBLE);
        } else {
            this.cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        initCancelButton();
        initCompletionView();
        // Runs after initCompletionView so that setRealTimeSearchTokenMode finds a non-null
        // completion view to configure.
        setRealTimeSearchTokenMode(true);
    }

    private void initCancelButton() {
        this.cancelButton = (ImageView) findViewById(R.id.search_cancel);
        // The clear button is optional in the layout; without it the constructor's icon is never
        // applied.
        if (this.cancelButton == null) {
            return;
        }

        this.cancelButton.setOnClickListener(this);
        this.cancelButton.setVisibility(View.GONE);
        if (this.cancelIcon != null) {
            this.cancelButton.setImageDrawable(this.cancelIcon);
        }
    }

    private void initCompletionView()
    {
        this.completionView = (EmployeeNameCompletionView) findViewById(R.id.search_word);
        if (this.completionView == null) {
            return;
        }

        if (hintText != null) {
            this.completionView.setHint(hintText);
        }

        // Only ids above 0 are applied, so the 0 default and the -1 fallback both leave the layout
        // styling.
        if (textAppearanceId > 0)   this.completionView.setTextAppearance(getContext(), textAppearanceId);

        this.completionView.setSingleLine(true);

        // 1 gives URI text, 2 gives password text, and any other value, including the default 0,
        // gives plain text.
        switch (inputTypeMode) {
            case 1: //uri
                this.completionView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                break;
            case 2: //pwd
                this.completionView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;

            default: //txt
                this.completionView.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        this.completionView.initialize();

        this.completionView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (cancelButtonEnabled) {
                    // Example: entering "Kim" shows the button and clearing the field hides it,
                    // but only while cancelButtonEnabled is true. The listener is told of every
                    // change either way.
                    if ((s == null) || (s.length() < 1)) {
                        if (cancelButton.getVisibility() != View.GONE) {
                            cancelButton.setVisibility(View.GONE);
                        }
                    } else {
                        if (cancelButton.getVisibility() != View.VISIBLE) {
                            cancelButton.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (searchListener != null)
                    searchListener.onSearchTextChanged(s, start, before, count);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        KeyboardUtils.setDefaultEnterKeyAction(this.completionView);
    }

    public void setOnEmployeeNameSearchEditClearTextBox(EmployeeNameSearchListener l) {
        this.searchListener = l;
    }

    public String getTextString() {
        if (this.completionView == null) return null;
        return this.completionView.getText().toString();
    }

    public void setTextString(String s) {
        if (this.completionView == null) return;

        this.completionView.setText(s);
        // s must not be null, since its length is used to put the cursor at the end of the new
        // text.
        this.completionView.setSelection(s.length());
    }

    public void setDropDownTextString(final String s) {
        // Posting to the view's queue runs the update later on the UI thread, after work already
        // queued. Focus is requested first, then the text is set with the cursor at its end, and
        // then the completion view is asked to filter on s.
        this.completionView.post(new Runnable() {
            @Override
            public void run() {
                if (!EmployeeNameSearchEditClearTextBox.this.completionView.hasFocus()) {
                    EmployeeNameSearchEditClearTextBox.this.completionView.requestFocus();
                }
                EmployeeNameSearchEditClearTextBox.this.completionView.setText(s);
                EmployeeNameSearchEditClearTextBox.this.completionView.setSelection(s.length());
                EmployeeNameSearchEditClearTextBox.this.completionView.performFiltering(s, 0, s.length(), 0);
            }
        });
    }

    public void setLastUseTokenEditTextSelectTab(boolean lastUseTokenEditTextSelectTab) {
        this.lastUseTokenEditTextSelectTab = lastUseTokenEditTextSelectTab;
    }

    public boolean isLastUseTokenEditTextSelectTab() {
        return lastUseTokenEditTextSelectTab;
    }

    public EmployeeNameCompletionView getEmployeeNameCompletionView() {
        return this.completionView;
    }

    public EmployeeSearchAdapter getEmployeeNameFilteredArrayAdapter() {
        return this.filteredAdapter;
    }

    public List<EmployeeInfo> getEmployeeTokens() {
        // Returns null when the completion view is absent, so callers must tell that apart from an
        // empty token list.
        if (this.completionView == null) return null;
        return this.completionView.getObjects();
    }

    public boolean isDropDownShowing() {
        if (this.completionView == null) return false;
        return this.completionView.isPopupShowing();
    }

    public void hideDropDown() {
        if (this.completionView == null) return;
        // The showing check makes repeated calls harmless; showDropDown uses the same guard the
        // other way round.
        if (!this.completionView.isPopupShowing()) return;

        this.completionView.dismissDropDown();
    }

    public void showDropDown() {
        if (this.completionView == null) return;
        if (this.completionView.isPopupShowing()) return;

        this.completionView.showDropDown();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            if (!cancelButtonEnabled) return;
            // The tokens and text are cleared through clearAll(true) before onClearClicked, so the
            // listener sees an already reset field.
            resetCompletionView();
            if (searchListener != null) {
                searchListener.onClearClicked();
            }
        }
    }

    public void setCustomIcon(int... icons) {
        // Only one icon view exists, so only the first vararg is used. For example,
        // setCustomIcon(a, b) applies a and ignores b, and calling it with no arguments changes
        // nothing.
        int [] iconIds = {R.id.search_custom_icon};
        for (int i = 0; i < icons.length; i++) {
            if (i >= iconIds.length) {
                break;
            }
            ImageView customIcon = (ImageView) findViewById(iconIds[i]);
            // The tag keeps the id that was passed in, even 0 or a negative value, so a click
            // handler can read it from the view.
            customIcon.setTag(icons[i]);
            // A positive id shows the icon and routes clicks to onCustomIconClicked. Any other
            // value hides it and removes the click listener.
            if (icons[i] > 0) {
                customIcon.setImageResource(icons[i]);
                customIcon.setVisibility(View.VISIBLE);

                customIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (searchListener != null) {
                            searchListener.onCustomIconClicked(v);
                        }
                    }
                });
            } else {
                customIcon.setImageDrawable(null);
                customIcon.setVisibility(View.GONE);
                customIcon.setOnClickListener(null);
            }
        }
    }

    public void setCustomIconSelected(boolean selected) {
        ImageView customIcon = (ImageView) findViewById(R.id.search_custom_icon);
        // Unlike setCustomIcon, this has no null guard, so the layout must contain
        // search_custom_icon.
        customIcon.setSelected(selected);
    }

    public interface EmployeeNameSearchListener {
        void onSearchTextChanged(CharSequence s, int start, int before, int count);
        void onSearchAction(int actionId);

        void onClearClicked();

        void onCustomIconClicked(View customIcon);
    }

    /**
     * Every callback is empty, so a subclass overrides only the ones it needs, e.g. just
     * onClearClicked.
     */
    public static class OnClearTextListener implements EmployeeNameSearchListener {

        @Override
        public void onSearchTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onSearchAction(int actionId) {

        }

        @Override
        public void onClearClicked() {

        }

        @Override
        public void onCustomIconClicked(View customIcon) {

        }
    }
}
