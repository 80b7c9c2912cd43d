/*
 * Draws a rounded background square, a ring of coloured line segments and, optionally, a string.
 * The constructor sizes the view, builds the paints and asks FlowerDataCalc for segment endpoints
 * and a colour gradient, which every draw reuses. setOffset changes which colour each segment
 * takes and posts to a handler that invalidates the view. Raising the offset step by step
 * therefore makes the colours travel around the ring.
 */
package com.quavimex.scanner.opencvcamera.prodlg.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavimex.scanner.opencvcamera.prodlg.components.FlowerDataCalc;
import com.quavimex.scanner.opencvcamera.prodlg.components.PetalCoordinate;

import java.lang.ref.WeakReference;
import java.util.List;

public final class FlowerView extends View {
    private Paint backgroundPaint;
    private Paint petalPaint;
    private RectF bounds;
    private float cornerRadius;
    private int[] colors;
    private List<PetalCoordinate> petals;
    private int petalCount;
    private int size;
    private int padding;
    private int viewSize;
    private String text;
    private Paint textPaint;
    private boolean hasText;
    private int textHeight;
    private int textWidth;

    public FlowerView(Context context, int size, int bgColor, float bgAlpha, float cornerRadius,
            int petalWidth, int petalCount, float petalAlpha, float petalInnerRatio,
            float petalOuterRatio, int startColor, int endColor, String text, float textSize,
            int textColor, float textAlpha, int padding, boolean hasText) {
        super(context);
        this.padding = padding;

        // hasText ends true only for a non-empty string with the flag set; it controls sizing
        // only, while drawing the string depends only on text being non-null.
        if (text == null || text.length() == 0 || !hasText) {
            this.hasText = false;
        } else {
            this.hasText = true;
        }

        this.size = size;
        this.petalCount = petalCount;
        this.cornerRadius = cornerRadius;
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(bgColor);
        this.backgroundPaint.setAlpha((int) (bgAlpha * 255));

        this.petalPaint = new Paint();
        this.petalPaint.setAntiAlias(true);
        this.petalPaint.setStrokeWidth(petalWidth);
        this.petalPaint.setStrokeCap(Paint.Cap.ROUND);

        // With no string, padding is forced to 0 and textHeight stays 0, so the no-text sizes
        // reduce to size by size.
        if (text == null || text.length() == 0) {
            this.padding = 0;
        } else {
            this.text = text;
            this.textPaint = new Paint();
            this.textPaint.setAntiAlias(true);
            this.textPaint.setColor(textColor);
            this.textPaint.setAlpha((int) (textAlpha * 255));
            this.textPaint.setTextSize(textSize);
            android.graphics.Rect textBound = new android.graphics.Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBound);
            // Height and width of the string's tight bounds, used to enlarge the view and to
            // centre the string horizontally.
            this.textHeight = textBound.bottom - textBound.top;
            this.textWidth = textBound.right - textBound.left;
        }

        // With text the view becomes a larger square: size 100, textHeight 20 and padding 10 give
        // 130 by 130.
        if (this.hasText) {
            this.bounds = new RectF(0f, 0f, this.size + textHeight + this.padding, this.size
                    + textHeight + this.padding);
            this.viewSize = this.size + textHeight + this.padding;
        } else {
            this.bounds = new RectF(0f, 0f, this.size, this.size + textHeight + this.padding);
            this.viewSize = this.size;
        }

        // The ratios scale size, so size 100 with ratios 0.4 and 0.9 gives innerSize 40 and
        // outerSize 90. Passing viewSize as the height centres the ring on half of the possibly
        // enlarged view.
        this.petals = new FlowerDataCalc(petalCount).computePetals(this.size,
                (int) (size * petalInnerRatio), (int) (size * petalOuterRatio), petalCount,
                viewSize);
        // One colour per petal, with petalAlpha scaled from 0..1 to 0..255.
        this.colors = FlowerDataCalc.interpolateColors(startColor, endColor, petalCount,
                (int) (petalAlpha * 255));
    }

    private int animOffset;

    public final void setOffset(int offset) {
        this.animOffset = offset;
        updateHandler.sendEmptyMessage(0);
    }

    /**
     * Bound to the constructing thread's Looper and holding the view weakly, so setOffset can be
     * called from other threads.
     */
    private Handler updateHandler = new FlowerUpdateHandler(FlowerView.this);

    private static class FlowerUpdateHandler extends Handler {
        WeakReference<FlowerView> viewRef;

        public FlowerUpdateHandler(FlowerView view) {
            viewRef = new WeakReference<FlowerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            FlowerView view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        for (int k = 0; k < petalCount; k++) {
            PetalCoordinate crd = petals.get(k);
            // Shifts the gradient along the petals: with 12 petals and offset 3, petal 10 uses
            // colour 1. The offset should be non-negative, because a negative remainder is not a
            // valid index.
            int colorIndex = (k + animOffset) % petalCount;
            petalPaint.setColor(colors[colorIndex]);
            canvas.drawLine(crd.getStartX(), crd.getStartY(), crd.getEndX(), crd.getEndY(), petalPaint);
        }
        if (text != null) {
            // The baseline sits at y = size, and x centres the string on viewSize: viewSize 130
            // and textWidth 60 start it at 35.
            canvas.drawText(text, (viewSize / 2) - (textWidth / 2), size, textPaint);
        }
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        // Matches the bounds built in the constructor, so the background fills exactly the
        // measured area.
        if (this.hasText) {
            setMeasuredDimension(size + textHeight + padding, size + textHeight + padding);
        } else {
            setMeasuredDimension(size, size + textHeight + padding);
        }
    }
}
