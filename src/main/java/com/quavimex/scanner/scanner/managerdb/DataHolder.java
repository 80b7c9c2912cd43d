/*
 * Process-wide singleton that passes one bitmap and a number between callers; reset clears both.
 */
package com.quavimex.scanner.scanner.managerdb;

import android.graphics.Bitmap;

public class DataHolder {
    private static DataHolder instance = null;

    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    private long marker, number;
    private Bitmap bitmap;

    public final void setNumber(long number) {
        this.number = number;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final void reset() {
        marker = 0;
        number = 0;
        // Dropping the reference lets the bitmap be collected once no other holder keeps it.
        bitmap = null;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final long getNumber() {
        return number;
    }
}
