// Stand-in for pdfium-android's com.shockwave.pdfium.PdfPasswordException: thrown when an
// encrypted PDF is opened without a password.
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {

    public PdfPasswordException() {
        super();
    }

    public PdfPasswordException(String detailMessage) {
        super(detailMessage);
    }
}
