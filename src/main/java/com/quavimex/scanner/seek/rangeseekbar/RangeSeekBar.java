/*
 * Holds one whole-number value clamped between a minimum and a maximum. The value is set by touch
 * or by code, drawn as a thumb on a line with its number, and reported to the listener only on
 * release. Touch and drawing share one mapping: the track runs from one thumb radius inside the
 * left edge to one radius inside the right.
 */
package com.quavimex.scanner.seek.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with one thumb choosing a whole number between a minimum and a maximum; the value is shown
 * beside the thumb and reported to the listener when the thumb is released.
 */
public class RangeSeekBar extends View {

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValueChanged(Number value);
    }

    private int minValue = 0;
    private int maxValue = 100;
    private int selectedMaxValue = 100;
    private OnRangeSeekBarChangeListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.parseColor("#1677d5"));
        thumbPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setRangeValues(int min, int max) {
        minValue = min;
        maxValue = max;
        // Re-clamps the current value to the new range.
        setSelectedMaxValue(selectedMaxValue);
    }

    public void setSelectedMaxValue(int value) {
        // For example, with range 0 to 100, a value of 150 becomes 100. If the minimum exceeds the
        // maximum, the result is the minimum.
        selectedMaxValue = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    private float radius() {
        // The radius is a quarter of the height, so the thumb fills half the height and the track
        // is inset by one radius on each side.
        return getHeight() / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float left = radius();
        float span = getWidth() - 2 * left;
        // With no track width or an empty range, the event is not consumed and the value stays.
        if (span <= 0 || maxValue <= minValue) {
            return false;
        }
        // For example, width 200 and height 40 give a radius of 10 and a span of 180. A touch at x
        // = 100 gives a fraction of 0.5, which becomes 50 on a 0 to 100 range.
        float fraction = Math.max(0, Math.min(1, (event.getX() - left) / span));
        setSelectedMaxValue(Math.round(minValue + fraction * (maxValue - minValue)));
        // Moves only redraw the thumb; the listener hears the value once, on release.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onRangeSeekBarValueChanged(selectedMaxValue);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float y = getHeight() / 2f;
        float span = getWidth() - 2 * r;
        // Inverse of the touch mapping. An empty range draws the thumb at the left end.
        float x = r + (maxValue > minValue ? span * (selectedMaxValue - minValue) / (maxValue - minValue) : 0);
        canvas.drawLine(r, y, getWidth() - r, y, linePaint);
        canvas.drawCircle(x, y, r, thumbPaint);
        // The label starts just right of the thumb but no further than three radii before the
        // right edge, so it stays inside the view.
        canvas.drawText("" + selectedMaxValue, Math.min(x + r, getWidth() - 3 * r), y - r, thumbPaint);
    }
}
