package com.quavimex.scanner.ocr;

/**
 * Told by ImageLoadAsyncTask when a picture has been loaded for the OCR engine.
 */
public interface OcrImageLoadListener {
    /**
     * @param pixPointer the engine's image handle (a Leptonica Pix address), 0 when loading failed
     * @param status     the ordinal of a PixLoadStatus
     */
    void onOcrImageLoaded(long pixPointer, int status);
}
