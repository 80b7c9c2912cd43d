/*
 * Computes where to draw a ring of radial line segments ("petals") and what colour each one gets.
 * The constructor fills sine and cosine tables for petalCount evenly spaced angles. computePetals
 * reads those tables, so the petalCount passed to it must not exceed the one the tables were built
 * with. interpolateColors is static and does not use the tables: it produces one linearly blended
 * colour per petal.
 */
package com.quavimex.scanner.opencvcamera.prodlg.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class FlowerDataCalc {
    private double[] sinTbl, cosTbl;

    public FlowerDataCalc(int petalCount) {
        sinTbl = new double[petalCount];
        cosTbl = new double[petalCount];
        // Angle between neighbouring petals: with 12 petals it is 30 degrees, so entry i holds the
        // sine and cosine of i times 30 degrees.
        double alpha = (Math.PI * 2.0d) / petalCount;
        for (int i = 0; i < petalCount; i++) {
            sinTbl[i] = Math.sin(alpha * i);
            cosTbl[i] = Math.cos(alpha * i);
        }
    }

    public final List<PetalCoordinate> computePetals(final int size, final int innerSize,
            final int outerSize, final int petalCount, final int viewHeight) {
        List<PetalCoordinate> petals = new ArrayList<PetalCoordinate>(petalCount);
        double cx = (double) size / 2;
        double cy = (double) viewHeight / 2;
        // r is the distance of each segment's first point from the centre and R the distance of
        // its second point; size 100, innerSize 40 and outerSize 90 give r 30 and R 45.
        double r = (double) (size - innerSize) / 2;
        double R = (double) (outerSize) / 2;
        for (int i = 0; i < petalCount; i++) {
            double Ri = cosTbl[i] * r;
            double Rj = sinTbl[i] * r;
            double ri = cosTbl[i] * R;
            double rj = sinTbl[i] * R;

            // Coordinates are truncated to int; the first coordinate is offset from cy and the
            // second from cx.
            int x0 = (int) (cy - Ri);
            int y0 = (int) (Rj + cx);
            int x1 = (int) (cy - ri);
            int y1 = (int) (rj + cx);
            PetalCoordinate pc = new PetalCoordinate(x0, y0, x1, y1);
            petals.add(pc);
        }
        return petals;
    }

    public static int[] interpolateColors(int c1, int c2, int colorCount, int alpha) {
        int[] colors = new int[colorCount];
        int r1, r2, g1, g2, b1, b2;
        r1 = Color.red(c1);
        g1 = Color.green(c1);
        b1 = Color.blue(c1);
        r2 = Color.red(c2);
        g2 = Color.green(c2);
        b2 = Color.blue(c2);
        // Per-step change of each channel, so colorCount must be at least 2 for the step to be
        // finite; blending red from 0 to 255 over 4 colours gives a step of 85 and reds 0, 85,
        // 170, 255.
        double dr = (double) (r2 - r1) / (colorCount - 1);
        double dg = (double) (g2 - g1) / (colorCount - 1);
        double db = (double) (b2 - b1) / (colorCount - 1);

        for (int i = 0; i < colorCount; i++) {
            colors[i] = Color.argb(alpha, (int) (r1 + i * dr), (int) (g1 + i * dg), (int) (b1 + i * db));
        }
        return colors;
    }
}
