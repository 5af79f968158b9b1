// Stand-in for TiffBitmapFactory's org.beyka.tiffbitmapfactory.TiffConverter (native libtiff,
// cannot run on the JVM): it reads the asked TIFF directory (page) through javax.imageio and
// writes it as a JPEG with ImageIO.
package org.beyka.tiffbitmapfactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

public class TiffConverter {

    public static class ConverterOptions {
        /** When true a failure throws instead of returning false. */
        public boolean throwExceptions = false;
        /** Largest ARGB page (in bytes) that may be converted. */
        public long availableMemory = 8000 * 8000 * 4;
        /** Zero-based directory (page) of the TIFF to convert. */
        public int readTiffDirectory = 0;
    }

    /**
     * Converts one page of the TIFF at tiff into a JPEG at jpg. Returns false when the page
     * cannot be read or written (or throws, with throwExceptions set).
     */
    public static boolean convertTiffJpg(String tiff, String jpg, ConverterOptions options, IProgressListener listener) {
        if (options == null) {
            options = new ConverterOptions();
        }
        ImageReader reader = null;
        ImageInputStream in = null;
        try {
            in = new FileImageInputStream(new File(tiff));
            reader = TiffBitmapFactory.openTiffReader(in);
            if (reader == null) {
                throw new IOException("Not a TIFF file: " + tiff);
            }
            int page = options.readTiffDirectory;
            if (page < 0 || page >= reader.getNumImages(true)) {
                throw new IOException("No directory " + page + " in " + tiff);
            }
            BufferedImage image = TiffBitmapFactory.readPage(reader, page, 1, options.availableMemory);
            if (image == null) {
                throw new IOException("Not enough memory for directory " + page + " of " + tiff);
            }
            long total = (long) image.getWidth() * image.getHeight();
            // JPEG has no alpha: draw the page on an opaque white RGB image
            BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = rgb.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, rgb.getWidth(), rgb.getHeight());
            g.drawImage(image, 0, 0, null);
            g.dispose();
            if (!ImageIO.write(rgb, "jpg", new File(jpg))) {
                throw new IOException("No JPEG writer");
            }
            // The listener is called only once, after the JPEG has been written, with processed
            // equal to total; the library's converter reports progress while the conversion runs.
            if (listener != null) {
                listener.reportProgress(total, total);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            if (options.throwExceptions) {
                throw new RuntimeException(e);
            }
            return false;
        } finally {
            TiffBitmapFactory.close(reader, in);
        }
    }
}
