package com.quavimex.scanner.ocr.util;

/**
 * resource util
 */
public class ResourceUtils {
}
