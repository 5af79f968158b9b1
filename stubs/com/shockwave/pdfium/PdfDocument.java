// Stand-in for pdfium-android's com.shockwave.pdfium.PdfDocument (native pdfium, cannot run on
// the JVM): holds what the stand-in PdfiumCore read from the file, its page count and page size.
package com.shockwave.pdfium;

public class PdfDocument {

    int pageCount;
    int pageWidthPoint;
    int pageHeightPoint;

    PdfDocument() {
    }
}
