/*
 * Turns typed recipients into chips. Each token is a run of text (source text plus the first split
 * character) covered by a TokenImageSpan that draws the subclass's view, followed by a plain
 * space. Tokens come from picking a suggestion, typing a split character (caught by
 * TokenTextWatcher), or the editor action (onEditorAction to performCompletion), and all end in
 * replaceText or addObject. The watcher also turns any deletion that touches a token into removal
 * of the whole token. The editing flag is shared state: every edit this class makes to its own
 * text is wrapped in it so the watcher ignores that edit.
 */
package com.ixriren.bizbox.next.tab.view.tokenautocomplete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 입력한 받는 사람을 토큰(칩)으로 바꿔 보여주는 자동완성 입력창
 *
 * Each token is an object kept in the text as a span that draws the view from getViewForObject.
 * A token is made when a suggestion is picked, when a split character is typed, or when the
 * editor action is pressed; typed text that no suggestion covers goes through defaultObject.
 * Deleting any character of a token removes the whole token.
 */
public abstract class TokenCompleteTextView extends MultiAutoCompleteTextView implements TextView.OnEditorActionListener {

    public static final String TAG = "TokenAutoComplete";

    public interface TokenListener {
        void onTokenAdded(Object token);

        void onTokenRemoved(Object token);
    }

    /**
     * Typing any of these ends a token; the first one is also the character written into each
     * token's text, so the array must not be empty.
     */
    private char[] splitChar = {',', ';'};
    /**
     * One instance, used both by the base class and directly by completionStart.
     */
    private final SplitCharTokenizer tokenizer = new SplitCharTokenizer();
    /**
     * Item picked from the suggestion list: set in convertSelectionToString, then used and cleared
     * by the next replaceText.
     */
    private Object selectedObject;
    private TokenListener tokenListener;
    private TokenClickListener tokenClickListener;
    /**
     * Compared against the live token count, so lowering it does not remove tokens already
     * present.
     */
    private int tokenLimit = -1;               // -1: no limit
    /**
     * Stops initialize from adding a second TokenTextWatcher when it runs again; two watchers
     * would both handle each deletion and split character.
     */
    private boolean watcherAdded = false;
    /**
     * Checked by TokenTextWatcher so insertions and deletions made here are not taken for user
     * typing.
     */
    private boolean editing = false;           // true while this view changes its own text

    public TokenCompleteTextView(Context context) {
        super(context);
        initialize();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Sets up the tokenizer, the editor action and the token watcher; may be called again after
     * the input type has been changed.
     */
    public void initialize() {
        setTokenizer(tokenizer);
        setOnEditorActionListener(this);
        if (!watcherAdded) {
            addTextChangedListener(new TokenTextWatcher());
            watcherAdded = true;
        }
    }

    /**
     * 토큰으로 보여줄 뷰
     */
    protected abstract View getViewForObject(Object object);

    /**
     * 목록에서 고르지 않은 입력 글자에 해당하는 객체 (없으면 null)
     */
    protected abstract Object defaultObject(String completionText);

    public void setSplitChar(char[] splitChar) {
        this.splitChar = splitChar;
    }

    public void setSplitChar(char splitChar) {
        setSplitChar(new char[]{splitChar});
    }

    public void setTokenListener(TokenListener listener) {
        this.tokenListener = listener;
    }

    public void setTokenClickListener(TokenClickListener listener) {
        this.tokenClickListener = listener;
    }

    /**
     * 현재 토큰 객체 목록 (입력 순서)
     */
    public List getObjects() {
        ArrayList<Object> objects = new ArrayList<Object>();
        // Spans come sorted by start offset, so the list follows the order tokens appear in the
        // text, not the order they were added.
        for (TokenImageSpan span : sortedSpans(getText())) {
            objects.add(span.token);
        }
        return objects;
    }

    /**
     * 토큰 최대 개수 (-1 이면 제한 없음)
     */
    public void setTokenLimit(int tokenLimit) {
        this.tokenLimit = tokenLimit;
    }

    private boolean isTokenLimitReached() {
        // Recounts tokens from the spans on each call. Example: a limit of 3 with three tokens
        // gives true, so further adds are ignored.
        return tokenLimit != -1 && getObjects().size() >= tokenLimit;
    }

    public void addObject(Object object) {
        addObject(object, null);
    }

    public void addObjects(List objects) {
        for (Object object : objects) {
            addObject(object);
        }
    }

    /**
     * 토큰을 기존 토큰들 뒤에 추가한다
     *
     * @param sourceText the text kept under the token; the object's text when empty
     */
    public void addObject(Object object, CharSequence sourceText) {
        // Null objects and adds past the limit are dropped with no listener call.
        if (object == null || isTokenLimitReached()) {
            return;
        }
        Editable editable = getText();
        // Example: an object whose String.valueOf is "Kim", with null sourceText and the default
        // split characters, gives the token text "Kim, ".
        CharSequence text = (sourceText == null || sourceText.length() == 0) ? String.valueOf(object) : sourceText;
        editing = true;
        // Inserted after the last token and its trailing space, so any text still being typed
        // stays after the tokens. The editing flag keeps the watcher from reading the inserted
        // comma as a typed split character.
        editable.insert(tokensEnd(editable), tokenText(object, text));
        editing = false;
        if (tokenListener != null) {
            tokenListener.onTokenAdded(object);
        }
    }

    public void removeObject(Object object) {
        Editable editable = getText();
        for (TokenImageSpan span : sortedSpans(editable)) {
            // Every token equal to the object is removed, not just the first; equals is called on
            // the stored token, which is never null because null objects are never turned into
            // tokens.
            if (span.token.equals(object)) {
                removeSpan(editable, span);
            }
        }
    }

    /**
     * 토큰과 입력 글자를 모두 지운다
     *
     * @param notify whether the token listener is told of each removed token
     */
    public void clearAll(boolean notify) {
        // The listener is held in a local and nulled when not notifying, so removeSpan's
        // onTokenRemoved calls go nowhere; it is put back before the text is cleared.
        TokenListener listener = tokenListener;
        if (!notify) {
            tokenListener = null;
        }
        Editable editable = getText();
        for (TokenImageSpan span : sortedSpans(editable)) {
            removeSpan(editable, span);
        }
        tokenListener = listener;
        editing = true;
        // Clears any typed text left after the tokens, under the editing flag so the watcher does
        // nothing.
        editable.clear();
        editing = false;
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // Recorded before the null checks so replaceText, which the base class calls with the
        // returned text, can turn this item into a token; a null item clears the record.
        selectedObject = selectedItem;
        // Without an adapter the base conversion is skipped and the item's own string is used.
        if (getAdapter() == null || selectedItem == null) {
            return selectedItem == null ? "" : String.valueOf(selectedItem);
        }
        return super.convertSelectionToString(selectedItem);
    }

    /**
     * Turns the text being typed into a token for the object last passed to
     * convertSelectionToString, or for defaultObject(text).
     */
    @Override
    protected void replaceText(CharSequence text) {
        // A picked suggestion wins; otherwise the subclass maps the typed text to an object or
        // returns null.
        Object object = selectedObject != null ? selectedObject : defaultObject(text.toString());
        // Cleared at once so a later completion of free text doesn't reuse a stale pick.
        selectedObject = null;
        // Ends any input-method composition before the text under it is replaced.
        clearComposingText();
        // On null or a full list the typed text is left as it was.
        if (object == null || isTokenLimitReached()) {
            return;
        }
        Editable editable = getText();
        // A negative selection end (no cursor) falls back to the end of the text.
        int end = getSelectionEnd() < 0 ? editable.length() : getSelectionEnd();
        // Example: text "Kim, Le" with the cursor at 7 gives start 5, so "Le" is replaced by the
        // new token.
        int start = completionStart(editable, end);
        SpannableStringBuilder token = tokenText(object, text);
        editing = true;
        editable.replace(start, end, token);
        editing = false;
        // The cursor goes just after the new token's trailing space; min keeps it in range.
        setSelection(Math.min(editable.length(), start + token.length()));
        dismissDropDown();
        if (tokenListener != null) {
            tokenListener.onTokenAdded(object);
        }
    }

    /**
     * With no suggestion chosen, the first suggestion is taken, else defaultObject of the text.
     */
    @Override
    public void performCompletion() {
        // This class picks the item itself only when no suggestion row is highlighted and enough
        // text is typed; otherwise the base class completes the highlighted row.
        if (getListSelection() == ListView.INVALID_POSITION && enoughToFilter()) {
            ListAdapter adapter = getAdapter();
            // Example: typing "le" with suggestions [Lee, Leon] gives Lee; with no adapter or no
            // suggestions the typed text goes to defaultObject.
            Object object = (adapter != null && adapter.getCount() > 0)
                    ? adapter.getItem(0) : defaultObject(currentCompletionText());
            if (object != null) {
                // Going through convertSelectionToString sets selectedObject, so replaceText uses
                // this object rather than calling defaultObject again.
                replaceText(convertSelectionToString(object));
            }
        } else {
            super.performCompletion();
        }
    }

    @Override
    public void performFiltering(CharSequence text, int start, int end, int keyCode) {
        super.performFiltering(text, start, end, keyCode);
    }

    /**
     * The editor action turns the text being typed into a token.
     */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Consumes the action only when non-blank text is being typed; returning false lets the
        // system run the action's default behaviour.
        if (currentCompletionText().trim().length() > 0 && enoughToFilter()) {
            performCompletion();
            return true;
        }
        return false;
    }

    /**
     * 토큰 뒤에 입력 중인 글자
     */
    protected String currentCompletionText() {
        Editable editable = getText();
        int end = getSelectionEnd() < 0 ? editable.length() : getSelectionEnd();
        // Empty when the cursor sits right after a token and its space.
        return editable.subSequence(completionStart(editable, end), end).toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class handles the touch first (cursor placement, selection) and its result is
        // returned unchanged; the token lookup only adds the click callback.
        boolean handled = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && tokenClickListener != null) {
            // Character offset under the finger, tested against each span's half-open range
            // [start, end).
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Editable editable = getText();
            for (TokenImageSpan span : sortedSpans(editable)) {
                // The trailing space lies outside the span, so a touch that maps to it reports no
                // token.
                if (offset >= editable.getSpanStart(span) && offset < editable.getSpanEnd(span)) {
                    tokenClickListener.onTokenClick(span.token);
                    break;
                }
            }
        }
        return handled;
    }

    private boolean isSplitChar(char c) {
        for (char split : splitChar) {
            if (split == c) {
                return true;
            }
        }
        return false;
    }

    // token text: the source text and a split character under the span, then a space
    private SpannableStringBuilder tokenText(Object object, CharSequence text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // The first split character closes the token text, so the tokenizer sees text typed next
        // as a new token.
        ssb.append(splitChar[0]);
        int spanEnd = ssb.length();
        ssb.append(' ');
        // The span covers the source text and split character but not the space, and
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside it. Example: "Kim" gives
        // "Kim, " with the span on offsets 0 to 4. The view is built once here, per token.
        ssb.setSpan(new TokenImageSpan(getViewForObject(object), object), 0, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private int tokensEnd(Editable editable) {
        // Zero when there are no tokens, so the first token goes at the start.
        int end = 0;
        for (TokenImageSpan span : sortedSpans(editable)) {
            end = Math.max(end, editable.getSpanEnd(span));
        }
        // the space after the last token
        if (end < editable.length() && editable.charAt(end) == ' ') {
            // Example: one token "Kim, " gives span end 4 with a space there, so the result is 5.
            end++;
        }
        return end;
    }

    // start of the text being typed: never inside a token
    private int completionStart(Editable editable, int end) {
        // Clamped at 0 because the tokenizer walks back from the cursor.
        int start = Math.max(0, tokenizer.findTokenStart(editable, end));
        // Moves the start past any token ending between it and the cursor, so typed text never
        // includes part of a chip.
        for (TokenImageSpan span : sortedSpans(editable)) {
            int spanEnd = editable.getSpanEnd(span);
            if (spanEnd > start && spanEnd <= end) {
                start = spanEnd;
            }
        }
        // Leading spaces are not part of the typed text.
        while (start < end && editable.charAt(start) == ' ') {
            start++;
        }
        return start;
    }

    private void removeSpan(Editable editable, TokenImageSpan span) {
        // Offsets are read before the span is removed, since afterwards they would be -1.
        int start = editable.getSpanStart(span);
        int end = editable.getSpanEnd(span);
        editable.removeSpan(span);
        // A span already detached (start -1) or empty has no text left to delete, but the listener
        // is still told below.
        if (start >= 0 && end > start) {
            // The trailing space goes with the token so removals leave no gaps.
            if (end < editable.length() && editable.charAt(end) == ' ') {
                end++;
            }
            // Deleted under the editing flag so the watcher doesn't collect this as a user
            // deletion.
            editing = true;
            editable.delete(start, end);
            editing = false;
        }
        if (tokenListener != null) {
            tokenListener.onTokenRemoved(span.token);
        }
    }

    private static TokenImageSpan[] sortedSpans(final Editable editable) {
        // Sorted by start offset so every caller walks tokens in text order.
        TokenImageSpan[] spans = editable.getSpans(0, editable.length(), TokenImageSpan.class);
        Arrays.sort(spans, new Comparator<TokenImageSpan>() {
            @Override
            public int compare(TokenImageSpan a, TokenImageSpan b) {
                return editable.getSpanStart(a) - editable.getSpanStart(b);
            }
        });
        return spans;
    }

    /**
     * Tokens end at any of the split characters.
     */
    private class SplitCharTokenizer implements Tokenizer {

        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            // Example: "a, bc" with the cursor at 5 walks back to 2 (just after the comma), then
            // past the space to 3.
            int i = cursor;
            while (i > 0 && !isSplitChar(text.charAt(i - 1))) {
                i--;
            }
            while (i < cursor && text.charAt(i) == ' ') {
                i++;
            }
            return i;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            int i = cursor;
            // Stops on the next split character or at the end of the text.
            while (i < text.length() && !isSplitChar(text.charAt(i))) {
                i++;
            }
            return i;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            // Returned unchanged; replaceText builds the token text and its split character
            // itself.
            return text;
        }
    }

    /**
     * Removes a token whose text was partly deleted, and makes a token when a split character is
     * typed.
     */
    private class TokenTextWatcher implements TextWatcher {

        /**
         * Tokens touched by a pending deletion, gathered before the change and handled after it.
         */
        private final List<TokenImageSpan> deleted = new ArrayList<TokenImageSpan>();
        /**
         * Offset of a split character typed as a single-character insert, or -1 when none is
         * pending.
         */
        private int splitAt = -1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Only net deletions by the user matter: this class's own edits, pure insertions and
            // same-length replacements are skipped.
            if (editing || count <= after || !(s instanceof Spanned)) {
                return;
            }
            Spanned spanned = (Spanned) s;
            // Spans must be read before the change, because a span whose text is wholly deleted is
            // dropped from the text and can't be found afterwards.
            for (TokenImageSpan span : spanned.getSpans(start, start + count, TokenImageSpan.class)) {
                // getSpans also returns spans that only touch the range at an edge; this test
                // keeps the ones that overlap it. Example: deleting offset 4 (the space) after a
                // token spanning 0 to 4 leaves that token out.
                if (spanned.getSpanEnd(span) > start && spanned.getSpanStart(span) < start + count) {
                    deleted.add(span);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only one typed character counts; a paste or multi-character change is not treated as
            // a split.
            if (!editing && before == 0 && count == 1 && isSplitChar(s.charAt(start))) {
                splitAt = start;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editing) {
                return;
            }
            if (!deleted.isEmpty()) {
                // Copied and cleared first so the list is already empty while removeSpan edits the
                // text.
                List<TokenImageSpan> spans = new ArrayList<TokenImageSpan>(deleted);
                deleted.clear();
                for (TokenImageSpan span : spans) {
                    // A partly deleted token is still attached, so removeSpan deletes the rest of
                    // its text; a wholly deleted one is gone and only the listener needs telling.
                    if (s.getSpanStart(span) >= 0) {
                        removeSpan(s, span);
                    } else if (tokenListener != null) {
                        tokenListener.onTokenRemoved(span.token);
                    }
                }
            }
            if (splitAt >= 0) {
                int at = splitAt;
                splitAt = -1;
                // Rechecked because the text may have changed since onTextChanged.
                if (at < s.length() && isSplitChar(s.charAt(at))) {
                    editing = true;
                    // The typed split character is dropped because tokenText writes its own.
                    s.delete(at, at + 1);
                    editing = false;
                    // performCompletion then makes a token from the text before the removed
                    // character: the highlighted or first suggestion, or defaultObject.
                    if (enoughToFilter()) {
                        performCompletion();
                    }
                }
            }
        }
    }

    /**
     * Draws the token's view in place of its text.
     */
    private class TokenImageSpan extends ReplacementSpan {

        /**
         * Built once per token in tokenText and only measured and drawn here; it is never added to
         * a parent.
         */
        private final View view;
        private final Object token;

        TokenImageSpan(View view, Object token) {
            this.view = view;
            this.token = token;
        }

        private void prepareView() {
            // Width left for text inside the padding; zero or less before this view is laid out,
            // in which case the token is measured without a limit.
            int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int widthSpec = maxWidth > 0
                    ? MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Laid out at the origin so draw can place it by translating the canvas.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            prepareView();
            if (fm != null) {
                // the line grows to the height of the token view
                int need = view.getMeasuredHeight() - (fm.descent - fm.ascent);
                // Example: a 60 px view on a 40 px font line gives need 20, so ascent grows by 10
                // and descent by 10; for need 21 the extra pixel goes below.
                if (need > 0) {
                    int ascent = need / 2;
                    int descent = need - ascent;
                    fm.ascent -= ascent;
                    fm.descent += descent;
                    fm.top -= ascent;
                    fm.bottom += descent;
                }
            }
            // The token takes exactly its view's width on the line, whatever the length of the
            // text underneath.
            return view.getMeasuredWidth();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            prepareView();
            canvas.save();
            // Centred between the line's top and bottom; when the view is taller than the line the
            // offset stays 0 and it is drawn from the top.
            canvas.translate(x, top + Math.max(0, (bottom - top - view.getMeasuredHeight()) / 2));
            view.draw(canvas);
            canvas.restore();
        }
    }
}
