package com.quavimex.scanner.pdfviewer.listener;

import android.graphics.Bitmap;

/**
 * Hears that the document has loaded, with a thumbnail of its first page.
 */
public interface OnLoadCompleteListener {
    void onLoadComplete(Bitmap thumbnail);
}
