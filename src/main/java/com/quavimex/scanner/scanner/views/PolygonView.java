/*
 * Lets the user place four corners over a picture. Four handle images are children of the frame,
 * and each is moved by its own drag listener. dispatchDraw draws lines between the handle centres
 * after the children are drawn. getPoints reads each handle's top-left and sorts the points into
 * corner keys by their side of the mean. On finger lift the line colour shows whether that sorting
 * gave four distinct corners.
 */
package com.quavimex.scanner.scanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavimex.scanner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Four draggable corner handles joined by lines. A handle's position is its top-left, so with
 * the view laid out scan_point_offset beyond the picture on each side, the handle's centre sits
 * on the picture's point.
 */
public class PolygonView extends FrameLayout {
    /**
     * Handle i is placed from key i by setPoints. getPoints sorts by position instead, so a handle
     * dragged past another is reported under a different key.
     */
    private final ImageView[] handles = new ImageView[4];
    private final Paint linePaint = new Paint();

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 4; i++) {
            handles[i] = new ImageView(context);
            handles[i].setImageResource(R.drawable.crop_handle);
            // Each handle gets its own listener, so each one keeps its own touch-down point.
            handles[i].setOnTouchListener(new DragListener());
            addView(handles[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        linePaint.setColor(getResources().getColor(R.color.crop_line));
        linePaint.setStrokeWidth(2);
        linePaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    /**
     * Keys 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, by the side of the points'
     * mean each point lies on. Two points on one side share a key, so the map has fewer than four.
     */
    public static Map<Integer, PointF> getOrderedPoints(List<PointF> points) {
        // The mean is built by adding each coordinate divided by the count. An empty list leaves
        // the mean at zero and returns an empty map.
        PointF mid = new PointF();
        for (PointF point : points) {
            mid.x += point.x / points.size();
            mid.y += point.y / points.size();
        }
        Map<Integer, PointF> ordered = new HashMap<Integer, PointF>();
        for (PointF point : points) {
            // A point lying exactly on the mean's x or y matches no branch and keeps -1.
            int index = -1;
            if (point.x < mid.x && point.y < mid.y) {
                index = 0;
            } else if (point.x > mid.x && point.y < mid.y) {
                index = 1;
            } else if (point.x < mid.x && point.y > mid.y) {
                index = 2;
            } else if (point.x > mid.x && point.y > mid.y) {
                index = 3;
            }
            // A later point with the same key overwrites the earlier one. For example, (0,0),
            // (2,0), (10,1) and (10,10) give a mean of (5.5, 2.75). Both (0,0) and (2,0) take key
            // 0 and (10,10) takes key 3, leaving three entries.
            ordered.put(index, point);
        }
        return ordered;
    }

    public static boolean isValidShape(Map<Integer, PointF> points) {
        // Four keys with none of them -1 means exactly one point for each of 0 to 3.
        return points.size() == 4 && !points.containsKey(-1);
    }

    public Map<Integer, PointF> getPoints() {
        List<PointF> points = new ArrayList<PointF>();
        for (ImageView handle : handles) {
            points.add(new PointF(handle.getX(), handle.getY()));
        }
        return getOrderedPoints(points);
    }

    /**
     * Expects keys 0 to 3 to be present, one for each handle.
     */
    public void setPoints(Map<Integer, PointF> points) {
        for (int i = 0; i < 4; i++) {
            handles[i].setX(points.get(i).x);
            handles[i].setY(points.get(i).y);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Visiting 0, 1, 3, 2 and back to 0 goes top-left, top-right, bottom-right, bottom-left.
        // This draws the outline instead of crossing diagonals.
        int[] order = {0, 1, 3, 2, 0};
        for (int i = 0; i < 4; i++) {
            ImageView a = handles[order[i]];
            ImageView b = handles[order[i + 1]];
            canvas.drawLine(a.getX() + a.getWidth() / 2, a.getY() + a.getHeight() / 2,
                    b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2, linePaint);
        }
    }

    /** Moves a handle with the finger, keeping it inside the view; the line colour tells a valid shape. */
    private class DragListener implements OnTouchListener {
        private final PointF down = new PointF();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The down point is in the handle's own coordinates.
                    down.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The new position is the current position plus the finger's offset from where
                    // it went down. Because the handle moves with the finger, that offset stays
                    // small on each move.
                    float x = v.getX() + event.getX() - down.x;
                    float y = v.getY() + event.getY() - down.y;
                    // A move that would put any edge outside the view is dropped whole, so the
                    // handle stays put rather than sliding along the border.
                    if (x >= 0 && y >= 0 && x + v.getWidth() <= getWidth() && y + v.getHeight() <= getHeight()) {
                        v.setX(x);
                        v.setY(y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    linePaint.setColor(getResources().getColor(isValidShape(getPoints())
                            ? R.color.crop_line : R.color.crop_line_invalid));
                    break;
                default:
                    break;
            }
            // Redraws on every event so the lines follow the handle.
            invalidate();
            // Consuming the down event keeps move and up events coming to this handle.
            return true;
        }
    }
}
