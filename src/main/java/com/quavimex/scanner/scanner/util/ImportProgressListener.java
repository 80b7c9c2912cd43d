package com.quavimex.scanner.scanner.util;

/**
 * Told how far an import or a save of pictures has come.
 */
public interface ImportProgressListener {
    void DoProgress(int progress, int max, int what);
}
