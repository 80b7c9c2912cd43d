/*
 * Draws a progress pie: a rounded background square, a stroked ring, and a filled wedge inside the
 * ring whose angle comes from setSweep. setSweep stores the angle and posts to a handler that
 * invalidates the view, so each new sweep is drawn on the next frame. The view always measures
 * size by size.
 */
package com.quavimex.scanner.opencvcamera.prodlg.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

public final class PieView extends View {
    private int size;
    private float holeRatio;
    private Paint backgroundPaint;
    private Paint ringPaint;
    private Paint arcPaint;
    private RectF outerBounds;
    private RectF innerBounds;
    private float cornerRadius;

    public PieView(Context context, int size, int bgColor, float bgAlpha, float cornerRadius,
            float holeRatio, float ringRatio, int ringSize, int ringColor, float ringAlpha,
            int arcColor, float arcAlpha) {
        super(context);
        this.size = size;
        this.cornerRadius = cornerRadius;

        this.holeRatio = holeRatio;
        this.outerBounds = new RectF(0f, 0f, size, size);
        // Total inset of the wedge area: size 100 with holeRatio 0.1 and ringRatio 0.1 gives diff
        // 20, so innerBounds spans 10 to 90 on both axes.
        float diff = size * (holeRatio + ringRatio);
        this.innerBounds = new RectF(0f + diff / 2, 0f + (diff / 2), size - diff / 2, size - diff
                / 2);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(bgColor);
        this.backgroundPaint.setAlpha((int) (bgAlpha * 255));
        this.ringPaint = new Paint();
        this.ringPaint.setAntiAlias(true);
        // The stroke is centred on the circle's path, so half of ringSize lies outside the radius
        // used in onDraw.
        this.ringPaint.setStrokeWidth(ringSize);
        this.ringPaint.setColor(ringColor);
        this.ringPaint.setAlpha((int) (255 * ringAlpha));
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.arcPaint = new Paint();
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setColor(arcColor);
        this.arcPaint.setAlpha((int) (arcAlpha * 255));
    }

    private float sweep;

    public final void setSweep(float sweep) {
        this.sweep = sweep;
        updateHandler.sendEmptyMessage(0);
    }

    /**
     * Runs on the constructing thread's Looper and holds the view weakly, so setSweep can be
     * called from other threads.
     */
    private Handler updateHandler = new PieUpdateHandler(PieView.this);

    private static class PieUpdateHandler extends Handler {
        WeakReference<PieView> viewRef;

        public PieUpdateHandler(PieView view) {
            viewRef = new WeakReference<PieView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PieView view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.drawRoundRect(outerBounds, cornerRadius, cornerRadius, backgroundPaint);
        // The centre uses integer division; size 100 with holeRatio 0.1 gives a radius of 45.
        canvas.drawCircle(size / 2, size / 2, size * (1 - holeRatio) / 2, ringPaint);
        Log.d("23232", "--" + sweep);
        // Starting at -90 degrees puts the wedge's first edge at twelve o'clock, and it grows
        // clockwise. useCenter closes it through the centre, so a sweep of 180 fills the right
        // half.
        canvas.drawArc(innerBounds, -90, sweep, true, arcPaint);
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(size, size);
    }
}
