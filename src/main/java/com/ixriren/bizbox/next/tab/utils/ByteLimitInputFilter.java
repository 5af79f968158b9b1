/*
 * Limits an Android text field by a byte-based measure in a given charset rather than by character
 * count. filter rebuilds the text as it would read after the edit, remainingCapacity converts its
 * byte size into room left, and filter trims the inserted characters to fit.
 */
package com.ixriren.bizbox.next.tab.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public class ByteLimitInputFilter implements InputFilter {

    protected int maxLength;
    private String charsetName;

    public ByteLimitInputFilter(int maxLength, String charsetName) {
        this.maxLength = maxLength;
        this.charsetName = charsetName;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String before = new String();
        before += dest.subSequence(0, dstart);
        before += source.subSequence(start, end);
        before += dest.subSequence(dend, dest.length());
        // Example: with maxLength 10 in UTF-8, dest "abc" and two Hangul syllables typed at its
        // end, the new text has 5 characters and 9 bytes. Capacity is 10 - (9 - 5) = 6, and
        // subtracting the 3 kept dest characters leaves 3, enough for both.
        int remaining = remainingCapacity(before);
        remaining -= (dest.length() - (dend - dstart));
        // No room drops the insertion, room for all of it returns null so Android keeps it
        // unchanged, and otherwise only the leading part that fits is kept.
        if(remaining <= 0) return "";
        if(remaining >= end - start) return null;
        return source.subSequence(start, start + remaining);
    }

    protected int remainingCapacity(String text) {
        return maxLength - (measureBytes(text) - text.length());
    }

    private int measureBytes(String text){
        try{
            return text.getBytes(charsetName).length;
        } catch(UnsupportedEncodingException e){
            // 지원하지 않는 문자셋이면 0 을 반환한다.
        }
        // With an unsupported charset the count is 0, so remainingCapacity becomes maxLength plus
        // the text length.
        return 0;
    }
}
