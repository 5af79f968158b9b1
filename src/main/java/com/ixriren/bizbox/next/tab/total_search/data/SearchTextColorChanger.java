/*
 * Highlights each search word inside a list text by making every occurrence bold and coloured, and
 * returns a Spannable for display.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.ixriren.bizbox.next.common.util.StringUtils;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchTextColorChanger {

    /**
     * 
     * @MethodDescription 검색어와 일치하는 부분 색변경.
     * @param word - 검색어
     * @param originTxt - 목록에서 뿌려주는 전체텍스트
     */
    public static Spannable getSearchTextColorChange(String word, String originTxt, int color) {
        // Returns null rather than the plain text when StringUtils.isEmpty flags either input.
        if (StringUtils.isEmpty(word) || StringUtils.isEmpty(originTxt)) {
            return null;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(originTxt);
        // Splits the query on whitespace, so "team plan" highlights each word separately; in "team
        // plan for team" it marks 0–4, 14–18 and 5–9.
        StringTokenizer wordTokenizer = new StringTokenizer(word);
        while (wordTokenizer.hasMoreElements()) {
            // 검색어는 정규식이 아닌 문자 그대로 비교
            Matcher matcher = Pattern.compile(Pattern.quote(wordTokenizer.nextToken())).matcher(stringBuilder);
            // Matching is case-sensitive and non-overlapping; the spans leave the text unchanged,
            // so match offsets stay valid across tokens.
            while (matcher.find()) {
                // set bold here
                stringBuilder.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // set color here
                stringBuilder.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return stringBuilder;
    }
}
