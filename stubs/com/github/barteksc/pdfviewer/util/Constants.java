// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.util.Constants (the library is
// not served): the rendering settings the caller tunes; the stand-in PDFView does not render.
package com.github.barteksc.pdfviewer.util;

public class Constants {

    public static float THUMBNAIL_RATIO = 0.3f;

    public static float PART_SIZE = 256;

    public static int PRELOAD_OFFSET = 20;
}
