/*
 * Base for pixel filters working on ARGB int arrays laid out row by row, each returning a new
 * array of the same length. It also holds shared helpers: a luminance in 0..1, a clamp from 0..1
 * floats back to 0..255 channels, and a Sobel edge magnitude.
 */
package com.quavimex.scanner.gmage;

import android.graphics.Color;

/**
 * An effect over a picture's pixels (ARGB ints, row by row), computed on the CPU.
 */
public abstract class GPUImageFilter {

    abstract int[] apply(int[] pixels, int width, int height);

    static float luminance(int pixel) {
        // Weighted sum of the channels, divided by 255; white gives 1, black 0.
        return (0.299f * Color.red(pixel) + 0.587f * Color.green(pixel) + 0.114f * Color.blue(pixel)) / 255f;
    }

    static int clamp(float value) {
        // Example: clamp(0.75) is round(191.25) = 191; clamp(1.2) would be 306 and is capped at
        // 255.
        return Math.max(0, Math.min(255, Math.round(value * 255f)));
    }

    /** Sobel gradient magnitude of the luminance at each pixel, edges clamped. */
    static float[] sobel(float[] lum, int width, int height) {
        float[] magnitude = new float[lum.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float tl = at(lum, width, height, x - 1, y - 1), t = at(lum, width, height, x, y - 1);
                float tr = at(lum, width, height, x + 1, y - 1), l = at(lum, width, height, x - 1, y);
                float r = at(lum, width, height, x + 1, y), bl = at(lum, width, height, x - 1, y + 1);
                float b = at(lum, width, height, x, y + 1), br = at(lum, width, height, x + 1, y + 1);
                // Top row against bottom row, so this measures change along y; v compares left and
                // right columns.
                float h = -tl - 2 * t - tr + bl + 2 * b + br;
                float v = -bl - 2 * l - tl + br + 2 * r + tr;
                // With luminance in 0..1 the magnitude can exceed 1; callers either clamp it or
                // compare it with a threshold.
                magnitude[y * width + x] = (float) Math.sqrt(h * h + v * v);
            }
        }
        return magnitude;
    }

    private static float at(float[] values, int width, int height, int x, int y) {
        // Out-of-range neighbours repeat the nearest border pixel, so border pixels see no edge
        // beyond the picture.
        x = Math.max(0, Math.min(width - 1, x));
        y = Math.max(0, Math.min(height - 1, y));
        return values[y * width + x];
    }
}
