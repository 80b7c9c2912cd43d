package com.quavimex.scanner.scanner.util;

/**
 * Told how a picture print started by ScanUtil.printBitmapWithCallback ended.
 */
public interface PrintCallbackListener {
    void onPrintFinished(int albumId, int picId);

    void onPrintCancel();

    void onPrintError();
}
