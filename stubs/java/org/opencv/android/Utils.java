/*
 * Stands in for org.opencv.android.Utils of OpenCV's Android AAR, whose bitmap conversion is
 * native code built for Android only. Same conversion in Java: ARGB_8888 pixels to and from an
 * RGBA Mat (CV_8UC4), or a grey one (CV_8UC1) to Bitmap.
 */
package org.opencv.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /** Bitmap → Mat of type CV_8UC4 (RGBA), of the bitmap's size. */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] data = new byte[w * h * 4];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            data[i * 4] = (byte) Color.red(p);
            data[i * 4 + 1] = (byte) Color.green(p);
            data[i * 4 + 2] = (byte) Color.blue(p);
            data[i * 4 + 3] = (byte) Color.alpha(p);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /** Mat of type CV_8UC1, CV_8UC3 (RGB) or CV_8UC4 (RGBA), of the bitmap's size → Bitmap. */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        if (mat.cols() != w || mat.rows() != h || mat.depth() != CvType.CV_8U) {
            throw new IllegalArgumentException("Mat " + mat + " does not fit bitmap " + w + "x" + h);
        }
        int cn = mat.channels();
        byte[] data = new byte[w * h * cn];
        mat.get(0, 0, data);
        // Written as RGBA bytes, as the native code does, so immutable bitmaps take them too.
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0; i < w * h; i++) {
            int o = i * cn;
            rgba[i * 4] = data[o];
            rgba[i * 4 + 1] = data[cn == 1 ? o : o + 1];
            rgba[i * 4 + 2] = data[cn == 1 ? o : o + 2];
            rgba[i * 4 + 3] = cn == 4 ? data[o + 3] : (byte) 255;
        }
        bmp.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
    }
}
