package com.quavimex.scanner.pdfviewer.listener;

/**
 * Hears the page the viewer shows; page is 1-based.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
