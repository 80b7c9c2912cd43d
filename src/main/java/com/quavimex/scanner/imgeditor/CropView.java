/*
 * Shows a picture fitted into the view with a crop frame drawn over it, held in picture pixel
 * coordinates. onSizeChanged builds a picture-to-view matrix and its inverse. Touches are mapped
 * back to picture coordinates, so drags resize or move the frame in picture pixels. getCropRect
 * then returns the frame rounded to whole pixels.
 */
package com.quavimex.scanner.imgeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted to the view with a crop frame over it. A corner dragged resizes the
 * frame (keeping its ratio unless the ratio is adjustable); a drag inside moves it when it is
 * movable. The frame stays on the picture unless cropping out of bounds is allowed.
 */
public class CropView extends View {
    /**
     * Corner grab radius in dp; nearestCorner converts it to picture pixels.
     */
    private static final float TOUCH_SLOP_DP = 24;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Picture to view, fit-centred; toImage is its inverse, used for touches and the grab radius.
     */
    private final Matrix toView = new Matrix();
    private final Matrix toImage = new Matrix();
    private Bitmap image;
    /**
     * Picture pixel coordinates; may extend past the picture only when outOfBounds is set.
     */
    private RectF crop;
    private boolean outOfBounds, movable, ratioAdjustable;
    /**
     * Corner being dragged: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, or -1 for
     * none.
     */
    private int corner = -1;
    private boolean moving;
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.YELLOW);
    }

    public void setImage(Bitmap image, boolean outOfBounds, boolean movable, boolean ratioAdjustable) {
        this.image = image;
        this.outOfBounds = outOfBounds;
        this.movable = movable;
        this.ratioAdjustable = ratioAdjustable;
        // The frame starts as the whole picture, discarding any earlier frame.
        crop = new RectF(0, 0, image.getWidth(), image.getHeight());
        invalidate();
    }

    public Rect getCropRect() {
        Rect rect = new Rect();
        crop.round(rect);
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (image != null) {
            toView.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            toView.invert(toImage);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        canvas.drawBitmap(image, toView, null);
        RectF frame = new RectF();
        toView.mapRect(frame, crop);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        toImage.mapPoints(point);
        float x = point[0], y = point[1];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                corner = nearestCorner(x, y);
                // A corner grab wins over a move, so a touch near a corner never moves the frame.
                moving = corner < 0 && movable && crop.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (corner >= 0) {
                    dragCorner(x, y);
                } else if (moving) {
                    // Moved by the delta since the previous event; lastX and lastY are updated
                    // after every event, including the down.
                    crop.offset(x - lastX, y - lastY);
                    if (!outOfBounds) {
                        // Pushes the frame back inside: left at -30 gives an offset of +30, right
                        // 20 past the width gives -20.
                        crop.offset(Math.max(0, -crop.left) - Math.max(0, crop.right - image.getWidth()),
                                Math.max(0, -crop.top) - Math.max(0, crop.bottom - image.getHeight()));
                    }
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the gesture.
                corner = -1;
                moving = false;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private int nearestCorner(float x, float y) {
        // dp times density gives view pixels, and mapRadius(1) turns them into picture pixels; at
        // density 2 and view scale 0.5 the radius is 24*2*2 = 96.
        float slop = TOUCH_SLOP_DP * getResources().getDisplayMetrics().density * toImage.mapRadius(1);
        float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.right, crop.bottom}, {crop.left, crop.bottom}};
        for (int i = 0; i < corners.length; i++) {
            // Corners are tried in index order and the first one within the radius wins.
            if (Math.hypot(corners[i][0] - x, corners[i][1] - y) <= slop) {
                return i;
            }
        }
        return -1;
    }

    private void dragCorner(float x, float y) {
        if (!outOfBounds) {
            x = Math.max(0, Math.min(image.getWidth(), x));
            y = Math.max(0, Math.min(image.getHeight(), y));
        }
        // The ratio comes from the frame as it is before this step.
        float ratio = crop.width() / crop.height();
        boolean left = corner == 0 || corner == 3, top = corner == 0 || corner == 1;
        // The corner opposite the dragged one stays fixed.
        float fixedX = left ? crop.right : crop.left, fixedY = top ? crop.bottom : crop.top;
        // At least 1 pixel per side; abs lets the finger cross the fixed corner, but the frame
        // still grows on its original side.
        float width = Math.max(1, Math.abs(x - fixedX)), height = Math.max(1, Math.abs(y - fixedY));
        if (!ratioAdjustable) {
            // Height follows width: ratio 2 and width 300 give height 150.
            height = width / ratio;
        }
        crop.set(left ? fixedX - width : fixedX, top ? fixedY - height : fixedY,
                left ? fixedX : fixedX + width, top ? fixedY : fixedY + height);
    }
}
