package com.quavimex.scanner.opencvcamera.lib;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

import java.lang.reflect.Field;

/**
 * The filters' effects on RGBA Mats given by their native addresses (Mat.getNativeObjAddr()):
 * src is read, dst receives the result.
 */
public class Native {

    public static void magicStyle(long src, long dst, int unused, int ratio) {
        Mat rgb = rgb(src);
        Mat out = new Mat();
        Photo.stylization(rgb, out, 60, ratio / 100f);
        toDst(out, dst);
        rgb.release();
    }

    public static void normal(long src, long dst, int hue, int saturation, int lightness) {
        Mat hsv = new Mat();
        Mat rgb = rgb(src);
        Imgproc.cvtColor(rgb, hsv, Imgproc.COLOR_RGB2HSV);
        Core.add(hsv, new Scalar(hue, saturation, lightness), hsv);
        Imgproc.cvtColor(hsv, rgb, Imgproc.COLOR_HSV2RGB);
        toDst(rgb, dst);
        hsv.release();
    }

    public static void oilPaintFilter(long src, long dst, int radius, int levels) {
        Mat rgb = rgb(src);
        Mat out = new Mat();
        Imgproc.pyrMeanShiftFiltering(rgb, out, Math.max(1, radius / 4), Math.max(1, levels));
        toDst(out, dst);
        rgb.release();
    }

    public static void pastel(long src, long dst, int size, int ratio) {
        Mat rgb = rgb(src);
        Mat gray = new Mat();
        Mat out = new Mat();
        Photo.pencilSketch(rgb, gray, out, Math.max(1, size), ratio / 1000f, 0.02f);
        toDst(out, dst);
        rgb.release();
        gray.release();
    }

    public static void sepiaEffect(long src, long dst, int unused1, int unused2) {
        Mat rgb = rgb(src);
        Mat kernel = new Mat(3, 3, CvType.CV_32F);
        kernel.put(0, 0, 0.393, 0.769, 0.189, 0.349, 0.686, 0.168, 0.272, 0.534, 0.131);
        Mat out = new Mat();
        Core.transform(rgb, out, kernel);
        toDst(out, dst);
        rgb.release();
        kernel.release();
    }

    public static void smoothnoiseFilter(long src, long dst, int unused1, int unused2) {
        Mat rgb = rgb(src);
        Mat out = new Mat();
        Imgproc.bilateralFilter(rgb, out, 9, 75, 75);
        toDst(out, dst);
        rgb.release();
    }

    public static void stylization(long src, long dst, int unused, int ratio) {
        Mat rgb = rgb(src);
        Mat gray = new Mat();
        Mat out = new Mat();
        Photo.pencilSketch(rgb, gray, out, 60, ratio / 1000f, 0.02f);
        Imgproc.cvtColor(gray, out, Imgproc.COLOR_GRAY2RGB);
        toDst(out, dst);
        rgb.release();
        gray.release();
    }

    /** An RGB copy of the Mat at address src. */
    private static Mat rgb(long src) {
        Mat in = borrow(src);
        Mat rgb = new Mat();
        Imgproc.cvtColor(in, rgb, Imgproc.COLOR_RGBA2RGB);
        giveBack(in);
        return rgb;
    }

    /** out (RGB) as RGBA into the Mat at address dst; out is released. */
    private static void toDst(Mat out, long dst) {
        Mat d = borrow(dst);
        Imgproc.cvtColor(out, d, Imgproc.COLOR_RGB2RGBA);
        giveBack(d);
        out.release();
    }

    private static Mat borrow(long address) {
        return new Mat(address);
    }

    /**
     * The Mat at the address belongs to its caller: the borrowed wrapper lets go of it, so that
     * the wrapper's finalizer does not free it.
     */
    private static void giveBack(Mat borrowed) {
        try {
            Field field = Mat.class.getDeclaredField("nativeObj");
            field.setAccessible(true);
            field.setLong(borrowed, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
