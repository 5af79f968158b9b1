/*
 * Tells MultiAutoCompleteTextView where the mention being typed starts and ends, and how a chosen
 * item is closed off. A token starts right after the nearest "@" before the cursor with no
 * whitespace in between. It ends at the first whitespace at or after the cursor, or at the end of
 * the text.
 */
package com.ixriren.bizbox.next.tab.utils.LinkableTextUtils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

/**
 * Finds the mention being typed: the text after an "@" up to the cursor, with no space in it.
 * Without an "@" there is no token, so no list is offered.
 */
public class MentionTokenizer implements MultiAutoCompleteTextView.Tokenizer {

	public static final char MENTION_MARK = '@';

	@Override
	public int findTokenStart(CharSequence text, int cursor) {
		int i = cursor;
		while (i > 0) {
			char c = text.charAt(i - 1);
			if (c == MENTION_MARK) {
				// For "hi @ab" with the cursor at 6 this returns 4; LinkableEditText steps back
				// one to take in the "@".
				return i;
			}
			if (Character.isWhitespace(c)) {
				break;
			}
			i--;
		}
		// Returning the cursor gives an empty token.
		return cursor;
	}

	@Override
	public int findTokenEnd(CharSequence text, int cursor) {
		int i = cursor;
		int len = text.length();
		while (i < len) {
			if (Character.isWhitespace(text.charAt(i))) {
				return i;
			}
			i++;
		}
		return len;
	}

	@Override
	public CharSequence terminateToken(CharSequence text) {
		int i = text.length();
		if (i > 0 && Character.isWhitespace(text.charAt(i - 1))) {
			return text;
		}
		if (text instanceof Spanned) {
			// Spans are copied onto the new text so any link on the item survives the added space.
			SpannableString sp = new SpannableString(text + " ");
			TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
			return sp;
		}
		return text + " ";
	}
}
