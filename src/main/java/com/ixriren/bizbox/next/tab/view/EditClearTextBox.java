/*
 * A search field made of an EditText and a clear button, configured from XML attributes and
 * reporting to one SearchBoxListener. The constructor reads the attributes into fields and
 * inflates the child layout. onFinishInflate then finds the children and applies those fields. A
 * text watcher shows the clear button only while there is text and forwards every change to the
 * listener. An editor action either hides the soft keyboard or is passed on as onSearchAction,
 * depending on one attribute.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.StyleResources;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;

public class EditClearTextBox extends LinearLayout implements View.OnClickListener {

    /**
     * Compared against a.getIndex(i), so these are positions in the styleable array; the bare
     * cases 3, 4 and 5 below follow the same scheme for imeOptions, inputTypeMode and
     * textAppearanceId.
     */
    private static final int ICON_INDEX = 0;
    private static final int ENABLED_INDEX = 1;
    private static final int HINT_INDEX = 2;

    private SearchBoxListener searchBoxListener;

    private EditText editText;
    private ImageView cancelButton;

    private Drawable cancelIcon;
    /**
     * When true, an editor action only hides the keyboard and the listener's onSearchAction is not
     * called; only false lets the action reach the listener.
     */
    private boolean hideKeyboardOnEnter = true;
    private String hintText;
    private int imeOptions = EditorInfo.IME_ACTION_SEARCH;

    private int inputTypeMode;

    /**
     * Stays 0 when the attribute is absent, and an unresolved lookup yields -1; initEditText
     * applies it only when it is above 0, so neither value is used.
     */
    private int textAppearanceId;


    public EditClearTextBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleResources.StyleIds.EditClearTextBox);
        if (a != null) {
            // getIndexCount visits only attributes actually set in XML, so any field not visited
            // keeps its declared default, e.g. imeOptions stays IME_ACTION_SEARCH.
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
                        imeOptions = a.getInt(attr, EditorInfo.IME_ACTION_SEARCH);
                        break;

                    case 4:
                        inputTypeMode = a.getInt(attr, 0);
                        break;

                    case 5:
                        textAppearanceId = a.getResourceId(attr, -1);
                        break;
                }
            }
        }

        // Inflating here, before onFinishInflate runs, is what lets findViewById in the init
        // methods locate search_cancel and search_keyword.
        inflate(getContext(), R.layout.view_common_editcleartextbox, this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Both init methods read fields filled by the constructor; the text watcher added in
        // initEditText uses cancelButton, so the button must be set up first.
        initCancelButton();
        initEditText();
    }

    private void initCancelButton() {
        cancelButton = (ImageView)findViewById(R.id.search_cancel);

        cancelButton.setOnClickListener(this);
        cancelButton.setVisibility(View.GONE);
        if (cancelIcon != null) {
            cancelButton.setImageDrawable(cancelIcon);
        }
    }

    private void initEditText()
    {
        this.editText = (EditText) findViewById(R.id.search_keyword);
        this.editText.setImeOptions(imeOptions);

        if (hintText != null) {
            editText.setHint(hintText);
        }

        // textAppearanceId is only applied when above 0, so an absent attribute leaves the
        // layout's own styling.
        if (textAppearanceId > 0)   this.editText.setTextAppearance(getContext(), textAppearanceId);

        this.editText.setSingleLine(true);

        // inputTypeMode 1 selects URI text and 2 selects password; 0 or any other value falls to
        // plain text.
        switch (inputTypeMode) {
            case 1: //uri
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                break;
            case 2: //pwd
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;

            default: //txt
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (hideKeyboardOnEnter) {
                    InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    IBinder token = getWindowToken();
                    if (token != null) {
                        manager.hideSoftInputFromWindow(token, 0);
                    }
                } else {
                    if (searchBoxListener != null) {
                        searchBoxListener.onSearchAction(actionId);
                    }
                }

                // Returning false leaves the action unconsumed, so the framework's default
                // handling for the action still runs.
                return false;
            }

        });

        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "a" makes the length 1 and shows the button; deleting it makes
                // the length 0 and hides it. The visibility checks skip setVisibility calls when
                // the state already matches.
                if ((s == null) || (s.length() < 1)) {
                    if (cancelButton.getVisibility() != View.GONE) {
                        cancelButton.setVisibility(View.GONE);
                    }
                } else {
                    if (cancelButton.getVisibility() != View.VISIBLE) {
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                }

                if (searchBoxListener != null)
                    searchBoxListener.onSearchTextChanged(s, start, before, count);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        KeyboardUtils.setDefaultEnterKeyAction(this.editText);
    }

    public void setOnSearchBoxListener(SearchBoxListener l) {
        this.searchBoxListener = l;
    }

    public String getTextString() {
        return this.editText.getText().toString();
    }

    public void setTextString(String s) {
        this.editText.setText(s);
    }

    public void setTextWithCursor(String s, int cursorPosition) {
        this.editText.setText(s);
        // cursorPosition must lie between 0 and s.length(), since setSelection takes an index into
        // the new text.
        this.editText.setSelection(cursorPosition);
    }

    public EditText getEditText() {
        return this.editText;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // Setting empty text fires onTextChanged first, which hides the button and sends
            // onSearchTextChanged with an empty sequence before onClearClicked is called.
            this.editText.setText("");
            if (searchBoxListener != null) {
                searchBoxListener.onClearClicked();
            }
        }
    }

    public interface SearchBoxListener {
        void onClearClicked();
        void onSearchTextChanged(CharSequence s, int start, int before, int count);
        void onSearchAction(int actionId);
    }
}
