// Stand-in for pdfium-android's com.shockwave.pdfium.PdfiumCore (native pdfium, cannot run on the
// JVM). It does not render: it reads the file to count its pages (the "/Type /Page" objects, not
// "/Pages") and the first /MediaBox for the page size, asks for a password when the file is
// encrypted, and "renders" a page as a blank white bitmap.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // The descriptor stays open: the caller owns and closes it.
        InputStream in = new FileInputStream(fd.getFileDescriptor());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return parse(out.toByteArray(), password);
    }

    static PdfDocument parse(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("File is not a PDF");
        }
        // Any non-empty password is accepted without being checked, while pdfium throws
        // PdfPasswordException for a wrong one.
        if (text.contains("/Encrypt") && (password == null || password.length() == 0)) {
            throw new PdfPasswordException("Password required or incorrect password.");
        }
        PdfDocument document = new PdfDocument();
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            document.pageCount++;
        }
        document.pageWidthPoint = 612;
        document.pageHeightPoint = 792;
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) {
            document.pageWidthPoint = Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
            document.pageHeightPoint = Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
        }
        return document;
    }

    public void closeDocument(PdfDocument doc) {
        // Nothing native is held: a closed document has no pages left to open.
        doc.pageCount = 0;
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageCount;
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= doc.pageCount) {
            throw new IllegalArgumentException("Page index out of range: " + pageIndex);
        }
        // The page index is returned as the handle, and no page is loaded; pdfium returns a
        // pointer to a native page.
        return pageIndex;
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        // The size from the first /MediaBox is returned for every index, while pdfium gives each
        // page its own size.
        return doc.pageWidthPoint;
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return doc.pageHeightPoint;
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
        bitmap.eraseColor(Color.WHITE);
    }
}
