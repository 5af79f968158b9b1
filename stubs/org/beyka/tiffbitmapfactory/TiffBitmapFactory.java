// Stand-in for TiffBitmapFactory's org.beyka.tiffbitmapfactory.TiffBitmapFactory (native libtiff,
// cannot run on the JVM): it reads the TIFF through javax.imageio (TIFF plugin of the JDK) and
// returns the first directory (page) as an android Bitmap, or only its bounds and page count.
package org.beyka.tiffbitmapfactory;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

public class TiffBitmapFactory {

    public static class Options {
        /** Only fill outWidth, outHeight and outDirectoryCount; no bitmap is returned. */
        public boolean inJustDecodeBounds = false;
        /** Power-of-two subsampling, as with BitmapFactory. */
        public int inSampleSize = 1;
        /** Largest ARGB bitmap (in bytes) that may be decoded; a bigger one is not decoded. */
        public long inAvailableMemory = 8000 * 8000 * 4;

        public int outWidth = -1;
        public int outHeight = -1;
        public int outDirectoryCount = 0;
    }

    /**
     * Decodes the first page. Returns null when the file cannot be read, when only bounds were
     * asked for, or when the decoded bitmap would not fit in inAvailableMemory.
     */
    public static Bitmap decodeFile(File file, Options options) {
        if (options == null) {
            options = new Options();
        }
        options.outWidth = -1;
        options.outHeight = -1;
        options.outDirectoryCount = 0;

        ImageReader reader = null;
        ImageInputStream in = null;
        try {
            in = new FileImageInputStream(file);
            reader = openTiffReader(in);
            if (reader == null) {
                return null;
            }
            options.outDirectoryCount = reader.getNumImages(true);
            if (options.outDirectoryCount < 1) {
                return null;
            }
            options.outWidth = reader.getWidth(0);
            options.outHeight = reader.getHeight(0);
            if (options.inJustDecodeBounds) {
                return null;
            }
            BufferedImage image = readPage(reader, 0, options.inSampleSize, options.inAvailableMemory);
            return image == null ? null : toBitmap(image);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            close(reader, in);
        }
    }

    static ImageReader openTiffReader(ImageInputStream in) {
        Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
        while (readers.hasNext()) {
            ImageReader reader = readers.next();
            try {
                String format = reader.getFormatName();
                if ("tif".equalsIgnoreCase(format) || "tiff".equalsIgnoreCase(format)) {
                    reader.setInput(in, false, true);
                    return reader;
                }
            } catch (IOException e) {
                // try the next reader
            }
            reader.dispose();
        }
        return null;
    }

    /** Reads one directory, subsampled; null when it would need more than availableMemory. */
    static BufferedImage readPage(ImageReader reader, int page, int sampleSize, long availableMemory) throws IOException {
        int sample = Math.max(1, sampleSize);
        long width = (reader.getWidth(page) + sample - 1) / sample;
        long height = (reader.getHeight(page) + sample - 1) / sample;
        if (availableMemory > 0 && width * height * 4 > availableMemory) {
            return null;
        }
        ImageReadParam param = reader.getDefaultReadParam();
        param.setSourceSubsampling(sample, sample, 0, 0);
        return reader.read(page, param);
    }

    static Bitmap toBitmap(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    static void close(ImageReader reader, ImageInputStream in) {
        if (reader != null) {
            reader.dispose();
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
