package com.ixriren.android.image;

import java.net.URL;
import java.util.ArrayList;

/**
 * 메시지에 포함된 URL 파싱하는 클래스
 */
public class UrlParser {
    public static final int MODE_ALL = 0;
    // 첫번째 URL만 return
    public static final int MODE_FIRST = 1;

    // 단순 파싱 후 값 리턴.
    public static ArrayList<String> extractUrls(String input, int mode) {

        ArrayList<String> result = new ArrayList<String>();
        // Splits only on single spaces, so a URL next to a tab or newline stays joined to it.
        // Tokens that URL rejects are dropped, and null input throws.
        String[] tokens = input.split(" ");
        for (String token : tokens) {
            try {
                result.add(new URL(token).toString());
            } catch (Exception e) {
                //ignore 
            }

            // Any mode other than MODE_FIRST collects every URL.
            if (mode == MODE_FIRST && result.size() > 0) {
                // 한개만 리턴해야할 경우 첫번째 발견된 URL을 즉시 리턴한다.
                break;
            }
        }
        return result;
    }

    // 모든 URL을 파싱해서 리턴.
    public static ArrayList<String> extractAllUrls(String input) {
        return extractUrls(input, MODE_ALL);
    }
}
