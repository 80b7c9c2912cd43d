package com.quavimex.scanner.ocr.documents.creation;

/**
 * Outcome of ImageLoadAsyncTask; its ordinal is handed to OcrImageLoadListener.
 */
public enum PixLoadStatus {
    SUCCESS, IMAGE_NOT_LOADED
}
