// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.util.FitPolicy (the library is
// not served): how pages are fitted into the view.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
