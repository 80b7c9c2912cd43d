/*
 * Recolours each pixel independently through a fixed 3x3 sepia matrix, keeping its alpha; width
 * and height are unused.
 */
package com.quavimex.scanner.gmage;

import android.graphics.Color;

/**
 * Sepia tone: each pixel through the sepia colour matrix.
 */
public class GPUImageSepiaFilter extends GPUImageFilter {

    @Override
    int[] apply(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            float r = Color.red(pixels[i]) / 255f, g = Color.green(pixels[i]) / 255f, b = Color.blue(pixels[i]) / 255f;
            // Rows can sum past 1 and are clamped: white (1,1,1) gives red 1.2, green 1.0, blue
            // 0.8, i.e. (255, 255, 204).
            out[i] = Color.argb(Color.alpha(pixels[i]),
                    clamp(0.3588f * r + 0.7044f * g + 0.1368f * b),
                    clamp(0.2990f * r + 0.5870f * g + 0.1140f * b),
                    clamp(0.2392f * r + 0.4696f * g + 0.0912f * b));
        }
        return out;
    }
}
