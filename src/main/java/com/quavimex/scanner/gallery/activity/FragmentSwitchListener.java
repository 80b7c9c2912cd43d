/*
 * Callback asking the host to show another mode, album and title.
 */
package com.quavimex.scanner.gallery.activity;

public interface FragmentSwitchListener {
    void SwitchTo(int OpenMode, int albumIndex, String title);
}
