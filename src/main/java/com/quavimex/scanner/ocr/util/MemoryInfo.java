/*
 * A class with no members; its private constructor prevents any instances from being made.
 */
package com.quavimex.scanner.ocr.util;

public class MemoryInfo {
    private MemoryInfo() {
    }
}
