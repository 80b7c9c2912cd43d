/*
 * Finds a document's outline in a photo and straightens it. getPoints turns the picture grey,
 * blurs it, finds edges and contours, and keeps the biggest convex four-sided shape as corner
 * candidates. getScannedBitmap maps four corners onto an upright rectangle with a perspective
 * warp. The two share no state: getPoints returns its corners unordered, while getScannedBitmap
 * needs them named as top-left, top-right, bottom-left and bottom-right.
 */
package com.quavimex.scanner.scanner;

import android.graphics.Bitmap;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

/**
 * Document corner detection and perspective correction, with OpenCV.
 */
public class ScannerNative {

    static {
        // Runs once, when the class is first used, so OpenCV's native code is loaded before any
        // Mat below is built.
        OpenCVLoader.initDebug();
    }

    /**
     * Corners of the largest convex four-cornered contour of the picture, as {x0,x1,x2,x3,
     * y0,y1,y2,y3} in no particular order; the picture's own corners when there is none.
     */
    public static float[] getPoints(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        Mat gray = new Mat();
        Imgproc.cvtColor(src, gray, Imgproc.COLOR_RGBA2GRAY);
        // The 5x5 blur smooths out noise so that Canny reports fewer tiny edges.
        Imgproc.GaussianBlur(gray, gray, new Size(5, 5), 0);
        Mat edges = new Mat();
        Imgproc.Canny(gray, edges, 50, 150);
        // Dilating with an empty kernel uses OpenCV's default 3x3 shape, which joins broken edge
        // pieces into closed outlines.
        Imgproc.dilate(edges, edges, new Mat());
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        // RETR_LIST returns every contour, inner ones too, with no nesting, so a page lying inside
        // a frame still competes by area.
        Imgproc.findContours(edges, contours, hierarchy, Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);

        Point[] best = null;
        // Area floor: a quad must cover more than 2% of the picture, e.g. 16000 square pixels for
        // 1000 by 800. Each accepted quad raises the floor, so the largest one is left at the end.
        double bestArea = w * h * 0.02;
        for (MatOfPoint contour : contours) {
            MatOfPoint2f curve = new MatOfPoint2f(contour.toArray());
            MatOfPoint2f approx = new MatOfPoint2f();
            // Simplifies the outline with a tolerance of 2% of its perimeter, so a slightly wavy
            // page edge collapses to four points.
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
            double area = Imgproc.contourArea(approx);
            if (approx.total() == 4 && area > bestArea
                    && Imgproc.isContourConvex(new MatOfPoint(approx.toArray()))) {
                best = approx.toArray();
                bestArea = area;
            }
        }
        // Mats hold native memory, so they are released explicitly rather than left for garbage
        // collection.
        src.release();
        gray.release();
        edges.release();
        hierarchy.release();
        if (best == null) {
            // Fallback corners (0,0), (w,0), (0,h), (w,h), laid out as all x values, then all y
            // values.
            return new float[] {0, w, 0, w, 0, 0, h, h};
        }
        float[] points = new float[8];
        // x values fill indices 0-3 and y values 4-7, in the order approxPolyDP returned the
        // points.
        for (int i = 0; i < 4; i++) {
            points[i] = (float) best[i].x;
            points[i + 4] = (float) best[i].y;
        }
        return points;
    }

    /**
     * The quadrilateral top-left (x1,y1), top-right (x2,y2), bottom-left (x3,y3), bottom-right
     * (x4,y4) warped to an upright rectangle as wide as its longer horizontal edge and as high as
     * its longer vertical edge.
     */
    public static Bitmap getScannedBitmap(Bitmap bitmap, float x1, float y1, float x2, float y2,
            float x3, float y3, float x4, float y4) {
        // Takes the longer of the top and bottom edges, e.g. 300 and 320 give a result 320 pixels
        // wide; the height comes likewise from the left and right edges.
        double width = Math.max(Math.hypot(x2 - x1, y2 - y1), Math.hypot(x4 - x3, y4 - y3));
        double height = Math.max(Math.hypot(x3 - x1, y3 - y1), Math.hypot(x4 - x2, y4 - y2));
        int w = (int) Math.round(width);
        int h = (int) Math.round(height);
        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        // x4,y4 comes before x3,y3 so that the source corners run clockwise and pair with the
        // destination corners (0,0), (w,0), (w,h), (0,h).
        MatOfPoint2f from = new MatOfPoint2f(new Point(x1, y1), new Point(x2, y2),
                new Point(x4, y4), new Point(x3, y3));
        MatOfPoint2f to = new MatOfPoint2f(new Point(0, 0), new Point(w, 0), new Point(w, h),
                new Point(0, h));
        Mat transform = Imgproc.getPerspectiveTransform(from, to);
        Mat dst = new Mat();
        Imgproc.warpPerspective(src, dst, transform, new Size(w, h));
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dst, result);
        src.release();
        transform.release();
        dst.release();
        return result;
    }
}
