/*
 * Turns plain text into HTML-safe text, escapes percent signs, wraps a fragment in a minimal UTF-8
 * document, adds a charset meta tag, and inserts markup at the start or end of the body. The
 * insertion helpers first wrap any input lacking a <body tag through wrapHtmlDocument. They then
 * find tags by searching a lowercased copy and splice into the original string at those positions.
 */
package com.ixriren.bizbox.next.tab.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

    /**
     * Position codes for insertAtPosition; POSITION_NONE matches neither case there.
     */
    public static final byte POSITION_NONE = 0;
    public static final byte POSITION_AFTER_BODY_TAG = 1;
    public static final byte POSITION_BEFORE_BODY_END = 2;

    /**
     * Alternation order matters here. \r\n comes before \r and \n, so a CR LF pair becomes one
     * <br> rather than two, and " +" takes a whole run of spaces as one match.
     */
    private final static Pattern specialCharPattern = Pattern.compile(" +|\r\n|\r|\n|<|>|&");
    private final static Pattern percentPattern = Pattern.compile("[%]");

    /**
     * html 엔터티 변환
     * @param src origin
     * @return 변환된 문자열
     */
    public static String encodeHtmlEntities(String src){
        // When nothing matches, the same src instance is returned without building a copy.
        Matcher matcher = specialCharPattern.matcher(src);
        if( matcher.find() ) {
            StringBuilder buffer = new StringBuilder();
            int lastEndPos = 0;
            do {
                int pos = matcher.start();
                int matchLen = matcher.end() - pos;
                // append previous
                buffer.append( src.substring(lastEndPos,pos) );

                // append new matched
                lastEndPos = matcher.end();
                // The first character of the match picks the replacement.
                int pointCode = src.codePointAt(pos);

                if( pointCode == 32 ) {   // space
                    // A run of n spaces becomes n-1 &nbsp; entities plus one plain space, so three
                    // spaces give "&nbsp;&nbsp; " and keep their width while the line can still
                    // wrap there.
                    for(int i = 1 ; i < matchLen ; i++)
                        buffer.append("&nbsp;");
                    buffer.append(' ');
                } else if( pointCode == 13 || pointCode == 10 ) {   // \r \n
                    buffer.append("<br>");
                } else if( pointCode == 60/*'<'*/) {
                    buffer.append("&lt;");
                } else if( pointCode == 62/*'>'*/) {
                    buffer.append("&gt;");
                } else if( pointCode == 38/*'&'*/) {
                    buffer.append("&amp;");
                }
            } while( matcher.find() );

            // append string from scan position of last match
            buffer.append( src.substring(lastEndPos) );
            return buffer.toString();
        }
        return src;
    }

    public static String escapePercent(String src){
        // replace special char
        Matcher matcher = percentPattern.matcher(src);
        if( matcher.find() ) {
            StringBuilder buffer = new StringBuilder();
            int lastEndPos = 0;
            do {
                // %
                int pos = matcher.start();
                // append previous
                buffer.append( src.substring(lastEndPos,pos) );

                // append new matched
                lastEndPos = matcher.end();
                int pointCode = src.codePointAt(pos);
                if( pointCode == 37/* '%' */) {
                    // Each % becomes the text "&#37", written without a trailing semicolon.
                    buffer.append("&#37");
                }
            } while( matcher.find() );

            // append string from scan position of last match
            buffer.append( src.substring(lastEndPos) );
            return buffer.toString();
        }
        return src;
    }

    /**
     * html document wrapping
     * @param bodyStr bodyString
     * @return html
     */
    public static String wrapHtmlDocument(String bodyStr) {

        // The body string is inserted as it is, with no escaping.
        StringBuffer sb = new StringBuffer();
        sb.append("<html>\n");
        sb.append("<head>\n");
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" >\n");
        sb.append("</head>\n");
        sb.append("<body>\n");
        sb.append(bodyStr);
        sb.append("</body>\n");
        sb.append("</html>");

        return sb.toString();
    }

    /**
     * insert charset tag at html
     * 
     * @param charSet charset
     * @param html html string
     * @return html
     */
    public static String injectCharset(String charSet, String html) {

        StringBuffer buffer = new StringBuffer();

        // Any "charset=" after the first character counts as an existing declaration, so the HTML
        // comes back unchanged.
        if(html.toLowerCase().indexOf("charset=") > 0) return html;

        if(html.toLowerCase().indexOf("<body") < 0) {
            // Input with no <body tag is wrapped first, so the later search for <body finds one.
            html = wrapHtmlDocument(html);
        }

        // Example: for "<body>hi</body>", which has no </head>, the result is "<html>\n<head>\n",
        // the new meta tag, "</head>\n", the text from <body onward and a closing </html>.
        int headEndTagPos = html.toLowerCase().indexOf("</head>");
        if(headEndTagPos != -1) {
            buffer.append(html.substring(0, headEndTagPos));
        } else {
            buffer.append("<html>\n<head>\n");
        }
        buffer.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
        buffer.append(charSet);
        buffer.append("\" >\n");
        if(headEndTagPos != -1) {
            buffer.append(html.substring(headEndTagPos, html.length()));
        } else {
            buffer.append("</head>\n");
            // Anything before <body is dropped in this branch, since only the text from <body
            // onward is copied.
            buffer.append(html.substring(html.toLowerCase().indexOf("<body"), html.length()));
        }

        // The closing tag is added only when the source lacks one.
        if(html.toLowerCase().indexOf("</html>") == -1) {
            buffer.append("</html>");
        }

        return buffer.toString();
    }

    /**
     * insert string at position
     * @param position {@code POSITION_AFTER_BODY_TAG, POSITION_BEFORE_BODY_END} or {@code POSITION_NONE}
     * @param html origin html string
     * @param insertString string to insert
     * @return html string
     */
    public static String insertAtPosition(byte position, String html, String insertString) {

        StringBuffer buffer = new StringBuffer();

        // Wrapping guarantees a <body tag for both cases below.
        if(html.toLowerCase().indexOf("<body") < 0) {
            html = wrapHtmlDocument(html);
        }

        switch(position) {
            case POSITION_AFTER_BODY_TAG: {
                int bodyEndTagPos = html.toLowerCase().indexOf("<body");
                // Inserts after the '>' that closes the opening body tag, so attributes such as
                // <body class=x> stay intact.
                bodyEndTagPos = html.toLowerCase().indexOf('>', bodyEndTagPos) + 1;

                buffer.append(html.substring(0, bodyEndTagPos))
                        .append(insertString)
                        .append(html.substring(bodyEndTagPos, html.length()));
                break; }
            case POSITION_BEFORE_BODY_END: {
                // Inserts right before </body>, after all existing body content.
                int bodyEndTagPos = html.toLowerCase().indexOf("</body>");

                buffer.append(html.substring(0, bodyEndTagPos))
                        .append(insertString)
                        .append(html.substring(bodyEndTagPos, html.length()));
                break; }
        }

        // For POSITION_NONE or any other code neither case runs, so the result is an empty string.
        return buffer.toString();
    }

}
