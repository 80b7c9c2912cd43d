/*
 * Stand-in for Google Mobile Ads' AdSize: the size of an ad in dp (the stand-in view serves no ad,
 * so the size is not kept).
 */
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
