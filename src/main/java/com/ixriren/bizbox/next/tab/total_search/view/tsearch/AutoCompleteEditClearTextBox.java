/*
 * Builds a search box from an inflated layout: a single-line AutoCompleteTextView and a cancel
 * ImageView that is shown only while the field holds text. The constructor reads the view's XML
 * attributes into fields and inflates the child layout into itself. onFinishInflate then looks up
 * the two children and applies those fields, so the fields must be filled before it runs. Text
 * changes, editor actions and cancel clicks go to one optional SearchBoxListener, and a cancel
 * click empties the field first.
 */
package com.ixriren.bizbox.next.tab.total_search.view.tsearch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;

/**
 * Registers itself as the cancel button's click listener, so onClick has to check which view was
 * clicked.
 */
public class AutoCompleteEditClearTextBox extends LinearLayout implements View.OnClickListener {
    private static final int ATTR_ICON_INDEX = 0;
    private static final int ATTR_BOOLEAN_INDEX = 1;
    private static final int ATTR_STRING_INDEX = 2;

    private Drawable cancelIcon;
    /**
     * True by default, in which case an editor action only hides the soft keyboard and never
     * reaches the listener.
     */
    private boolean hideKeyboardOnAction = true;
    private String hintText;
    private int imeOptions = EditorInfo.IME_ACTION_SEARCH;
    /**
     * Chooses the input type in setupEditText: 1 gives URI text, 2 gives password text, and 0 or
     * any other value gives plain text.
     */
    private int inputTypeMode;
    /**
     * Stays 0 when the attribute is absent, and setupEditText treats 0 as no style to apply.
     */
    private int hintAppearanceResId;
    private ImageView cancelButton;
    private AutoCompleteTextView editText;
    private SearchBoxListener searchBoxListener;

    public interface SearchBoxListener {

        void onTextChanged(CharSequence s, int start, int before, int count);

        void onCancel();

        void onEditorAction(int actionId);
    }

    public AutoCompleteEditClearTextBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleResources.Styleable.EditClearTextBox);
        if (typedArray != null) {
            // getIndexCount counts only the attributes present in the XML, so any attribute that
            // is not set keeps its field initializer.
            int count = typedArray.getIndexCount();
            for (int i = 0; i < count; ++i) {
                int attrIdx = typedArray.getIndex(i);
                // Each case is an index into the EditClearTextBox styleable array, and an index
                // outside 0 to 5 is ignored.
                switch (attrIdx) {
                    case 0:
                        cancelIcon = typedArray.getDrawable(attrIdx);
                        break;
                    case 1:
                        hideKeyboardOnAction = typedArray.getBoolean(attrIdx, true);
                        break;
                    case 2:
                        hintText = typedArray.getString(attrIdx);
                        break;
                    case 3:
                        imeOptions = typedArray.getInt(attrIdx, EditorInfo.IME_ACTION_SEARCH);
                        break;
                    case 4:
                        inputTypeMode = typedArray.getInt(attrIdx, 0);
                        break;
                    case 5:
                        hintAppearanceResId = typedArray.getResourceId(attrIdx, -1);
                    default:
                        break;
                }
            }
        }

        // Inflating with this view as the root adds the layout's children to this LinearLayout, so
        // findViewById in the setup methods can find them.
        inflate(getContext(), R.layout.view_common_auto_complete_editcleartextbox, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both steps need the children inflated by the constructor. The text watcher added in
        // setupEditText uses cancelButton, which is set up first here.
        setupCancelButton();
        setupEditText();
    }

    private void setupCancelButton() {
        cancelButton = (ImageView) findViewById(R.id.search_cancel);
        cancelButton.setOnClickListener(this);
        // Hidden at the start because the field begins empty; the text watcher shows it once text
        // appears.
        cancelButton.setVisibility(View.GONE);

        // Without a cancel icon attribute, the layout's own image is kept.
        if (cancelIcon != null) {
            cancelButton.setImageDrawable(cancelIcon);
        }
    }

    private void setupEditText() {
        editText = (AutoCompleteTextView) findViewById(R.id.search_keyword);
        editText.setImeOptions(imeOptions);

        if (hintText != null) {
            editText.setHint(hintText);
        }

        // The check skips both the 0 of an absent attribute and the -1 default of getResourceId.
        // The style is applied to the field's whole text, not only to the hint.
        if (hintAppearanceResId > 0) {
            editText.setTextAppearance(getContext(), hintAppearanceResId);
        }

        editText.setSingleLine(true);

        switch (inputTypeMode) {
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                break;
            case 2:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With hideKeyboardOnAction set, only the keyboard is hidden and onEditorAction
                // is not called. The listener hears editor actions only when the flag is false.
                if (hideKeyboardOnAction) {
                    InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getWindowToken() != null) {
                        inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
                    }
                } else {
                    if (searchBoxListener != null) {
                        searchBoxListener.onEditorAction(actionId);
                    }
                }
                // Returning false leaves the action unconsumed, so the view's default handling
                // still runs after the keyboard is hidden or the listener is called.
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // For example, typing "a" into an empty field shows the button, and deleting it
                // hides the button again. The visibility checks skip calls that would change
                // nothing.
                if (s == null || s.length() < 1) {
                    if (cancelButton.getVisibility() != View.GONE) {
                        cancelButton.setVisibility(View.GONE);
                    }
                } else {
                    if (cancelButton.getVisibility() != View.VISIBLE) {
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                }

                // The listener hears about the change after the button's visibility is updated,
                // and it gets the watcher's arguments unchanged.
                if (searchBoxListener != null) {
                    searchBoxListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The suggestion drop-down is sized to match its parent in both width and height.
        editText.setDropDownWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        editText.setDropDownHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        KeyboardUtils.setDefaultEnterKeyAction(editText);
    }

    /**
     * 텍스트가 변경시 호출될 Listener 설정
     */
    public void setOnSearchBoxListener(SearchBoxListener listener) {
        // Only one listener is kept, so a later call replaces it. Passing null stops all
        // callbacks, since each call site checks for null.
        this.searchBoxListener = listener;
    }

    public String getTextString() {
        return editText.getText().toString();
    }

    public void setTextString(String text) {
        editText.setText(text);
    }

    /**
     * selectionPos must lie between 0 and the text's length, or setSelection throws
     * IndexOutOfBoundsException. For "abc" with 3, the cursor lands at the end.
     */
    public void setTextAndSelection(String text, int selectionPos) {
        editText.setText(text);
        editText.setSelection(selectionPos);
    }

    /**
     * Returns the inner field itself, so callers can attach an adapter or change it directly.
     */
    public AutoCompleteTextView getEditText() {
        return editText;
    }

    @Override
    public void onClick(View v) {
        // The check limits the clear-and-cancel behaviour to clicks on the cancel button.
        if (v == cancelButton) {
            // Clearing fires the text watcher, which hides the button and sends onTextChanged
            // before onCancel is called.
            editText.setText("");
            if (searchBoxListener != null) {
                searchBoxListener.onCancel();
            }
        }
    }
}
