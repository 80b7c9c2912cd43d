package com.quavimex.scanner.scanner.util;

/**
 * Told by the rename dialog the position it was opened for and the new name typed.
 */
public interface RenameClickListener {
    void rename(int position, String name);
}
