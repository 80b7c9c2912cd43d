package com.quavimex.scanner.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.quavimex.scanner.scanner.ScannerNative;
import com.quavimex.scanner.scanner.views.PolygonView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScannerNativeTest {

    /** A light quadrilateral (corners TL, TR, BR, BL) on a dark background. */
    static Bitmap page(int w, int h, float[] quad) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(30, 30, 30));
        Path path = new Path();
        path.moveTo(quad[0], quad[1]);
        for (int i = 2; i < 8; i += 2) {
            path.lineTo(quad[i], quad[i + 1]);
        }
        path.close();
        Paint paint = new Paint();
        paint.setColor(Color.rgb(235, 235, 225));
        canvas.drawPath(path, paint);
        return bitmap;
    }

    static void assertNear(float x, float y, PointF p, float tolerance) {
        assertTrue("expected (" + x + "," + y + ") got " + p,
                Math.abs(p.x - x) <= tolerance && Math.abs(p.y - y) <= tolerance);
    }

    @Test
    public void blankPictureGivesItsOwnCorners() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        float[] found = ScannerNative.getPoints(bitmap);
        List<PointF> points = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            points.add(new PointF(found[i], found[i + 4]));
        }
        Map<Integer, PointF> ordered = PolygonView.getOrderedPoints(points);
        assertNear(0, 0, ordered.get(0), 0);
        assertNear(200, 100, ordered.get(3), 0);
        // points on one side of the mean do not make a shape
        points.set(3, new PointF(0, 0));
        assertFalse(PolygonView.isValidShape(PolygonView.getOrderedPoints(points)));
    }
}
