package com.ixriren.bizbox.next.tab.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * gzip 압축 처리
     * [ 기본 버퍼 크기 사용 ]
     *
     * @param src
     * @return 입력이 null 이거나 비어 있으면 null
     */
    public static byte[] compress(byte[] src)
    {
        return compress(src, -1);
    }

    /**
     * gzip 압축 처리
     *
     * @param src
     * @param level 0보다 크면 GZIP 스트림의 버퍼 크기로 사용, 그 외에는 기본값
     * @return 입력이 null 이거나 비어 있으면 null
     */
    public static byte[] compress(byte[] src, int level)
    {
        if(src == null || src.length == 0)
            return null;

        // On any exception the caller gets this empty array, while null or empty input returns
        // null, so callers must handle both.
        byte[] rtnData = new byte[0];

        ByteArrayOutputStream byteOut = null;
        GZIPOutputStream gzip = null;
        try {
            // The initial capacity is the input size, a guess that lets the buffer grow if the
            // compressed output is larger.
            byteOut = new ByteArrayOutputStream(src.length);

            if(level > 0) {
                // level is passed as the GZIPOutputStream buffer size, not a compression level; 0
                // or a negative value falls back to the default buffer.
                gzip = new GZIPOutputStream(byteOut, level);
            }else {
                gzip = new GZIPOutputStream(byteOut);
            }

            gzip.write(src);
            // Closing gzip here writes the trailer before toByteArray; reading byteOut earlier
            // would return an incomplete stream.
            gzip.close();

            rtnData = byteOut.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(byteOut != null) {
                try {
                    byteOut.flush();
                } catch (IOException e) {
                }
                try {
                    byteOut.close();
                } catch (IOException e) {
                }
            }
            // gzip was already closed on success; this second close only matters when write
            // failed, and a repeated close has no effect.
            if(gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                }
            }
        }

        return rtnData;
    }

    /**
     * gzip 압축 해제
     * [ 기본 버퍼 크기 사용 ]
     *
     * @param src
     * @return 실패 시 빈 배열
     */
    public static byte[] decompress(byte[] src)
    {
        return decompress(src, -1);
    }

    /**
     * gzip 압축 해제
     *
     * @param src
     * @param level 0보다 크면 GZIP 스트림의 버퍼 크기로 사용, 그 외에는 기본값
     * @return 실패 시 빈 배열
     */
    public static byte[] decompress(byte[] src, int level)
    {
        // On failure, including null or non-gzip input, an empty array is returned rather than
        // null, unlike compress.
        byte[] rtnData = new byte[0];

        ByteArrayInputStream byteIn = null;
        GZIPInputStream gzip = null;
        ByteArrayOutputStream byteOut = null;
        try {
            byteIn = new ByteArrayInputStream(src);

            byteOut = new ByteArrayOutputStream();

            if(level > 0) {
                // As with compress, level is the inflater buffer size, not a compression level.
                gzip = new GZIPInputStream(byteIn, level);

            }else {
                gzip = new GZIPInputStream(byteIn);
            }

            byte[] bBuf = new byte[1024];
            int bLen = 0;
            // read returns -1 only at the end of the gzip stream; a truncated stream throws
            // instead, and the result stays empty.
            while((bLen = gzip.read(bBuf)) != -1) {
                byteOut.write(bBuf, 0 , bLen);
            }

            rtnData = byteOut.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(byteIn != null) {
                try {
                    byteIn.close();
                } catch (IOException e) {
                }
            }
            if(byteOut != null) {
                try {
                    byteOut.flush();
                } catch (IOException e) {
                }
                try {
                    byteOut.close();
                } catch (IOException e) {
                }
            }
            if(gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                }
            }
        }

        return rtnData;
    }
}
