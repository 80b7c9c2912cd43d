package com.quavimex.scanner.scanner.gif;

/**
 * Progress of ManagerUtil.makePreviewImages: one call per frame, then the end.
 */
public interface GifPreviewProgressListener {
    void onGifPreviewProgress(int progress, int max);

    void onGifPreviewFinished();
}
