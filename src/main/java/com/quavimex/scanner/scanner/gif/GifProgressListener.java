package com.quavimex.scanner.scanner.gif;

/**
 * Progress of ManagerUtil.createGifFromAlbum: one call per frame, then the end (made or failed).
 */
public interface GifProgressListener {
    void onGifProgress(int progress, int max);

    void onGifProgressFinished();
}
