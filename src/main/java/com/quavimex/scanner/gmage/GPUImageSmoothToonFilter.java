/*
 * Produces a colour cartoon in three passes over the same pixel grid. A 3x3 box blur comes first.
 * Sobel edges are then taken on the blurred luminance. Each pixel turns black where the edge
 * passes the threshold, or else gets the blurred colour rounded to a few levels; the original
 * alpha is kept throughout.
 */
package com.quavimex.scanner.gmage;

import android.graphics.Color;

/**
 * Cartoon in colour: the picture blurred, its colours cut to a few levels, and strong edges
 * drawn black.
 */
public class GPUImageSmoothToonFilter extends GPUImageFilter {
    /**
     * Compared with the Sobel magnitude of luminance in 0..1; higher values leave fewer black
     * outlines.
     */
    private static final float THRESHOLD = 0.2f;
    /**
     * Rounding to tenths gives 11 possible values per channel, 0 through 10 tenths.
     */
    private static final float LEVELS = 10f;

    @Override
    int[] apply(int[] pixels, int width, int height) {
        int[] blurred = blur(pixels, width, height);
        float[] lum = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            lum[i] = luminance(blurred[i]);
        }
        float[] edges = sobel(lum, width, height);
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            if (edges[i] > THRESHOLD) {
                // Edges are decided on the blurred picture, so noise the blur removed draws no
                // outline.
                out[i] = Color.argb(Color.alpha(pixels[i]), 0, 0, 0);
            } else {
                out[i] = Color.argb(Color.alpha(pixels[i]), level(Color.red(blurred[i])),
                        level(Color.green(blurred[i])), level(Color.blue(blurred[i])));
            }
        }
        return out;
    }

    private static int level(int channel) {
        // Example: channel 200 gives 200/255*10 + 0.5 = 8.34, floor 8, 0.8, then 204; channel 255
        // stays 255.
        return clamp((float) Math.floor(channel / 255f * LEVELS + 0.5f) / LEVELS);
    }

    /** 3x3 box blur, edges clamped. */
    private static int[] blur(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = 0, g = 0, b = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        // Neighbour indices are clamped to the border, so each output averages
                        // exactly nine samples.
                        int p = pixels[Math.max(0, Math.min(height - 1, y + dy)) * width
                                + Math.max(0, Math.min(width - 1, x + dx))];
                        r += Color.red(p);
                        g += Color.green(p);
                        b += Color.blue(p);
                    }
                }
                // Integer division truncates; the largest sum, 9*255 = 2295, fits easily. Alpha
                // comes from the centre pixel only.
                out[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]), r / 9, g / 9, b / 9);
            }
        }
        return out;
    }
}
