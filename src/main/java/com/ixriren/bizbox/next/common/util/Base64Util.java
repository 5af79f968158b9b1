/*
 * Converts between bytes and Base64 text through stream-based encoder and decoder classes, and
 * decodes MIME encoded-words such as those in mail headers. decodeMimeWords finds each
 * =?charset?B|Q?text?= word. It decodes B words with the platform Base64 class and Q words with
 * decodeQuotedPrintable, then turns the bytes into text in the named charset. Errors are logged or
 * printed and are not passed on to the caller.
 */
package com.ixriren.bizbox.next.common.util;

import android.util.Base64;
import android.util.Log;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.util.base64.Base64Decoder;
import com.ixriren.bizbox.next.common.util.base64.Base64Encoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Base64Util {

    public static String encode(byte[] data) {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Base64Encoder encoder = new Base64Encoder(in, out);
        try {
            encoder.encode();
        } catch (Exception e) {
            NextLog.errorWithException("Base64Util", "encode() Exception:", e);
        }
        // If encoding throws, whatever was written before the failure is still returned. The
        // string is built with the platform default charset and trimmed of leading and trailing
        // whitespace.
        byte[] encodeData = out.toByteArray();
        return new String(encodeData).trim();

    }

    public static byte[] decode(String s) {
        // Uses the platform default charset. On a decoding failure the bytes produced so far are
        // returned, possibly an empty array.
        ByteArrayInputStream in = new ByteArrayInputStream(s.getBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Base64Decoder decoder = new Base64Decoder(in, out);
        try {
            decoder.decode();
        } catch (Exception e) {
            NextLog.errorWithException("Base64Util", "decode() Exception:", e);
            e.printStackTrace();
        }
        return out.toByteArray();

    }

    /** Quoted-Printable 디코딩. "=\r\n"(soft line break)은 건너뛴다. */
    @SuppressWarnings("cast")
    public static final byte[] decodeQuotedPrintable(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i];
            // An escape reads the next two bytes as hex digits: =4A gives (4 << 4) + 10 = 74.
            if (b == '=') {
                try {
                    int u = Character.digit((char) bytes[++i], 16);
                    // A soft line break =\r\n writes nothing and resumes after the \n. A \r that
                    // is not followed by \n falls through, and since u is -1 the method returns
                    // null.
                    if ('\r' == (char) bytes[i]) {
                        i++;
                        if ('\n' == (char) bytes[i]) {
                            continue;
                        }
                    }
                    int l = Character.digit((char) bytes[++i], 16);
                    if (u == -1 || l == -1) {
                        return null;
                    }
                    buffer.write((char) ((u << 4) + l));
                } catch (ArrayIndexOutOfBoundsException e) {
                    // An escape cut off at the end of the array, such as a trailing =, yields null
                    // rather than partial output.
                    return null;
                }
            } else {
                buffer.write(b);
            }
        }
        return buffer.toByteArray();
    }

    public static String decodeMimeWords(String encoded) {
        if (encoded == null) {
            return encoded;
        }
        if (encoded.length() == 0) {
            return encoded;
        }
        try {
            if (encoded.indexOf("=?") < 0) {
                return encoded;
            }
            // Line breaks are removed first, so an encoded-word folded across header lines can
            // still match the pattern.
            encoded = encoded.replaceAll("\r\n", "");

            String pattern = "=\\?(.*?)\\?([QqBb])\\?(.*?)\\?=";
            Pattern patternCompiler = Pattern.compile(pattern);
            Matcher matcher;
            // The matcher keeps scanning the original string, so replacing text in encoded inside
            // the loop does not shift its positions.
            matcher = patternCompiler.matcher(encoded);
            while (matcher.find()) {
                String charset = matcher.group(1);
                String decodeType = matcher.group(2);
                String source = matcher.group(3);

                if (charset == null || charset.length() == 0) {
                    Log.e("Base64Util", "charset : [" + charset + "]");
                    charset = "utf-8";
                }
                if (decodeType == null || decodeType.length() == 0) {
                    Log.e("Base64Util", "decodeType : [" + decodeType + "]");
                    decodeType = "B";
                } else {
                    decodeType = decodeType.toUpperCase();
                }

                if (source == null || source.length() == 0) {
                    continue;
                }

                byte[] sourceArray = source.getBytes("utf-8");
                byte[] buffer = null;
                String decoded = null;

                if ("B".equals(decodeType)) {
                    buffer = Base64.decode(sourceArray, 0);
                } else if ("Q".equals(decodeType)) {
                    // In Q encoding an underscore stands for a space, so it is replaced before the
                    // quoted-printable pass.
                    buffer = decodeQuotedPrintable(source.replace('_', ' ').getBytes("utf-8"));
                }
                // If decoding yields null or no bytes, the word is left undecoded in the result.
                if (buffer == null || buffer.length == 0)
                    decoded = null;
                else {
                    decoded = new String(buffer, charset);
                }
                if (decoded != null) {

                    // String.replace swaps every occurrence of this same encoded-word at once.
                    encoded = encoded.replace(matcher.group(), decoded);
                }

            }
        } catch (Exception e) {
            // Bad Base64 input or an unsupported charset ends up here, and the text decoded up to
            // that point is returned.
            e.printStackTrace();
        }

        return encoded;

    }

}
