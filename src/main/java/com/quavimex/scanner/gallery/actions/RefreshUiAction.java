/*
 * Carries the album and photo indices of one photo, optionally with a new width, height and size.
 * When the two-index constructor is used, those three stay 0 and isRefresh stays true.
 */
package com.quavimex.scanner.gallery.actions;

/**
 * Refresh UI Action
 */
public class RefreshUiAction {

    public boolean isRefresh = true;
    public int newWidth = 0;
    public int newHeight = 0;
    public long newSize = 0L;
    public long albumIndex = 0;
    public long photoIndex = 0;

    /**
     * Private, so every instance is built with both indices.
     */
    private RefreshUiAction() {

    }

    public RefreshUiAction(long albumIndex, long photoIndex) {
        this.albumIndex = albumIndex;
        this.photoIndex = photoIndex;
    }

    public RefreshUiAction(long albumIndex, long photoIndex, int newWidth, int newHeight, long newSize) {
        this.albumIndex = albumIndex;
        this.photoIndex = photoIndex;

        this.newWidth = newWidth;
        this.newHeight = newHeight;
        this.newSize = newSize;
    }
}
