/*
 * Adds a label badge to an ImageView: the setters store visibility and text and call invalidate,
 * and onDraw paints a red box with white bold text over the image after the normal drawing.
 */
package com.quavimex.scanner.scanner.labelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with a label in its top-left corner ("NEW" unless set), drawn only while visible.
 */
public class LabelImageView extends ImageView {
    private boolean labelVisible = false;
    private String labelText = "NEW";
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelImageView(Context context) {
        this(context, null);
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.parseColor("#E53935"));
        textPaint.setColor(Color.WHITE);
        // 14 times the display density, e.g. 42 pixels at density 3.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        textPaint.setFakeBoldText(true);
    }

    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
        invalidate();
    }

    public void setLabelText(String text) {
        labelText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labelVisible) {
            // The padding is a third of the text size, e.g. 14 of 42, giving a box 70 pixels high;
            // the baseline sits the text's descent above the bottom padding.
            float pad = textPaint.getTextSize() / 3;
            float width = textPaint.measureText(labelText) + 2 * pad;
            float height = textPaint.getTextSize() + 2 * pad;
            canvas.drawRect(0, 0, width, height, backPaint);
            canvas.drawText(labelText, pad, height - pad - textPaint.descent(), textPaint);
        }
    }
}
