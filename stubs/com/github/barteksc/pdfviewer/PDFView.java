// Stand-in for android-pdf-viewer's com.github.barteksc.pdfviewer.PDFView (the library is not
// served and its renderer is native pdfium). It renders nothing: load() reads the file through the
// stand-in PdfiumCore, then reports the page count (onLoad) and the current page (onPageChange),
// or the error (onError, e.g. PdfPasswordException), on the main thread as the real view does.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;

public class PDFView extends RelativeLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int pageCount = 0;
    private int currentPage = 0;
    private boolean recycled = true;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public void jumpTo(int page) {
        if (recycled || pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    public void recycle() {
        recycled = true;
        pageCount = 0;
        currentPage = 0;
        onPageChangeListener = null;
    }

    public class Configurator {

        private final File file;
        private int defaultPage = 0;
        private String password;
        private OnErrorListener onErrorListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * This stub drops the fit policy, while the library uses it to fit pages to the view's
         * width, height or both.
         */
        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        /**
         * This stub drops the spacing, while the library puts that many dp between pages.
         */
        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /**
         * This stub never calls the scroll listener, unlike the library, which reports page
         * scrolling to it.
         */
        public Configurator onPageScroll(OnPageScrollListener onPageScrollListener) {
            return this;
        }

        /**
         * This stub drops the page-error listener and never calls it, while the library reports a
         * page that fails to render.
         */
        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public void load() {
            recycle();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PdfDocument document;
                    ParcelFileDescriptor fd = null;
                    try {
                        fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                        PdfiumCore core = new PdfiumCore(getContext());
                        document = core.newDocument(fd, password);
                        pageCount = core.getPageCount(document);
                    } catch (Throwable t) {
                        if (onErrorListener != null) {
                            onErrorListener.onError(t);
                        }
                        return;
                    } finally {
                        if (fd != null) {
                            try {
                                fd.close();
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    }
                    recycled = false;
                    PDFView.this.onPageChangeListener = onPageChangeListener;
                    if (onLoadCompleteListener != null) {
                        onLoadCompleteListener.loadComplete(pageCount);
                    }
                    jumpTo(defaultPage);
                }
            });
        }
    }
}
