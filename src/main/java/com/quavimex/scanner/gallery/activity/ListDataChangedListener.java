package com.quavimex.scanner.gallery.activity;

import com.quavimex.scanner.gallery.component.PhoneMediaControl;

/**
 * Told by the album grid which pictures are ticked; answers whether a path is already ticked.
 */
public interface ListDataChangedListener {
    boolean IsPathIncache(String path);

    void OnItemSelectChanged(boolean isSelected, PhoneMediaControl.PhotoEntry entry);
}
