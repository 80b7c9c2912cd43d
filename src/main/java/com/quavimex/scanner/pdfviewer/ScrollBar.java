/*
 * Draws the handle as a gray rectangle one page's share of the height tall, at the current 1-based
 * page; pageChanged stores the page and count and asks for a redraw.
 */
package com.quavimex.scanner.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin vertical bar beside the PDFView whose handle shows which part of the document is shown.
 */
public class ScrollBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int page = 1;
    private int pageCount = 0;

    public ScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    void pageChanged(int page, int pageCount) {
        this.page = page;
        this.pageCount = pageCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a positive count arrives, which also keeps the division below
        // from running by zero.
        if (pageCount <= 0) {
            return;
        }
        // Example: a 600 px bar with 4 pages gives a 150 px handle, so page 3 spans 300 to 450.
        float handle = (float) getHeight() / pageCount;
        canvas.drawRect(0, handle * (page - 1), getWidth(), handle * page, paint);
    }
}
