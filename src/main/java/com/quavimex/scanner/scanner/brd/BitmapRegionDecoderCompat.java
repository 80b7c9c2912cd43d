/*
 * Wraps one picture file. create opens it once and reads its size, keeping either a
 * BitmapRegionDecoder or, when that cannot open the file, only the path for full decodes.
 * decodeScaled picks a power-of-two sample size and goes through decodeRegion, which in the
 * fallback case crops out of a whole decode.
 */
package com.quavimex.scanner.scanner.brd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import java.io.IOException;

/**
 * Reads a picture's size without decoding it and decodes it, or a part of it, scaled down.
 * Formats BitmapRegionDecoder cannot open (GIF, BMP) are decoded whole through BitmapFactory.
 */
public class BitmapRegionDecoderCompat {
    private final String path;
    private final BitmapRegionDecoder decoder;
    private final int width;
    private final int height;

    private BitmapRegionDecoderCompat(String path) throws IOException {
        this.path = path;
        BitmapRegionDecoder d = null;
        try {
            // An IOException here, as for formats the region decoder does not support, leaves
            // decoder null and sends every later decode through BitmapFactory.
            d = BitmapRegionDecoder.newInstance(path, false);
        } catch (IOException e) {
            d = null;
        }
        decoder = d;
        if (d != null) {
            width = d.getWidth();
            height = d.getHeight();
        } else {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Reads only the header, filling outWidth and outHeight without allocating pixels.
            // Sizes of zero or less mean the file could not be decoded, so create throws.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            if (o.outWidth <= 0 || o.outHeight <= 0) {
                throw new IOException("Cannot decode " + path);
            }
            width = o.outWidth;
            height = o.outHeight;
        }
    }

    public static BitmapRegionDecoderCompat create(String path) throws IOException {
        return new BitmapRegionDecoderCompat(path);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
        if (decoder != null) {
            return decoder.decodeRegion(rect, options);
        }
        Bitmap whole = BitmapFactory.decodeFile(path, options);
        if (whole == null) {
            return null;
        }
        // rect is in full-size pixels, so it is divided by the sample size to crop the smaller
        // decode; the min calls keep the crop inside the decoded bitmap.
        int s = options != null && options.inSampleSize > 1 ? options.inSampleSize : 1;
        Bitmap part = Bitmap.createBitmap(whole, rect.left / s, rect.top / s,
                Math.min(rect.width() / s, whole.getWidth() - rect.left / s),
                Math.min(rect.height() / s, whole.getHeight() - rect.top / s));
        // createBitmap can return the source itself when the crop covers all of it, so whole is
        // recycled only when it is a different object.
        if (part != whole) {
            whole.recycle();
        }
        return part;
    }

    /**
     * The whole picture scaled to fit inside maxWidth by maxHeight, keeping its aspect ratio
     * (never scaled up).
     */
    public Bitmap decodeScaled(int maxWidth, int maxHeight) {
        double scale = Math.min(1.0, Math.min((double) maxWidth / width, (double) maxHeight / height));
        int w = Math.max(1, (int) Math.round(width * scale));
        int h = Math.max(1, (int) Math.round(height * scale));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the halved picture still reaches the target. E.g.
        // 4000x3000 into 1000x1000 gives a target of 1000x750 and a sample of 4; that decodes
        // exactly 1000x750, which is returned without rescaling.
        while (width / (options.inSampleSize * 2) >= w && height / (options.inSampleSize * 2) >= h) {
            options.inSampleSize *= 2;
        }
        Bitmap sampled = decodeRegion(new Rect(0, 0, width, height), options);
        if (sampled == null) {
            return null;
        }
        if (sampled.getWidth() == w && sampled.getHeight() == h) {
            return sampled;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(sampled, w, h, true);
        if (scaled != sampled) {
            sampled.recycle();
        }
        return scaled;
    }
}
