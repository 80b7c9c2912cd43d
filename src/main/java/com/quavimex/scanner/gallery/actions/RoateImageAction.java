/*
 * Plain public holder for a path, a bitmap and an isRotated flag.
 */
package com.quavimex.scanner.gallery.actions;

import android.graphics.Bitmap;

public class RoateImageAction {
    public boolean isRotated;
    public String path;
    public Bitmap bitmap;
}
