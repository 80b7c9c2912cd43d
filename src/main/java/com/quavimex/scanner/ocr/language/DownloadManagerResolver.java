package com.quavimex.scanner.ocr.language;

/**
 * Held by OCRLanguageActivity; it has no members of its own, since nothing calls any.
 */
public class DownloadManagerResolver {
}
