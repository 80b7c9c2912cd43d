/*
 * Turns a picture into a grey pencil sketch: luminance, then Sobel magnitude, then one grey level
 * per pixel.
 */
package com.quavimex.scanner.gmage;

import android.graphics.Color;

/**
 * Pencil sketch: the grey picture's edges (Sobel) drawn dark on white.
 */
public class GPUImageSketchFilter extends GPUImageFilter {

    @Override
    int[] apply(int[] pixels, int width, int height) {
        float[] lum = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            lum[i] = luminance(pixels[i]);
        }
        float[] edges = sobel(lum, width, height);
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // Strong edges turn dark: magnitude 0 stays white (255), 0.25 gives 191, and 1 or more
            // gives black.
            int grey = clamp(1f - edges[i]);
            out[i] = Color.argb(Color.alpha(pixels[i]), grey, grey, grey);
        }
        return out;
    }
}
