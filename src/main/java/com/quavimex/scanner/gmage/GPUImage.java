package com.quavimex.scanner.gmage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies one filter to one picture: setFilter sets the filter, setImage the picture, and
 * getBitmapWithFilterApplied returns a new bitmap with the filter applied.
 */
public class GPUImage {
    private GPUImageFilter filter;
    private Bitmap image;

    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
    }

    public Bitmap getBitmapWithFilterApplied() {
        int width = image.getWidth(), height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        if (filter != null) {
            pixels = filter.apply(pixels, width, height);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
