package com.quavimex.scanner.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.quavimex.scanner.pdfviewer.listener.OnLoadCompleteListener;
import com.quavimex.scanner.pdfviewer.listener.OnPageChangeListener;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one page of a PDF at a time, rendered by pdfbox-android: a horizontal swipe turns the page,
 * a double tap zooms in or out. Built through fromFile/fromUri and the Configurator.
 */
public class PDFView extends View {
    private static final float RENDER_SCALE = 1.5f;
    private static final float THUMBNAIL_SCALE = 0.5f;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int touchSlop;
    private ScrollBar scrollBar;
    private PDDocument document;
    private PDFRenderer renderer;
    private Bitmap pageBitmap;
    private OnPageChangeListener onPageChangeListener;
    private boolean swipeEnabled;
    private boolean doubleTapEnabled;
    private int page;
    private float zoom = 1f;
    private float downX, downY;
    private long lastTapTime;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(null, uri);
    }

    public int getPageCount() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    /** Shows a page (1-based) and tells the listener. */
    public void jumpTo(int page) {
        if (renderer == null || page < 1 || page > getPageCount()) {
            return;
        }
        try {
            Bitmap bitmap = renderer.renderImage(page - 1, RENDER_SCALE);
            if (pageBitmap != null) {
                pageBitmap.recycle();
            }
            pageBitmap = bitmap;
            this.page = page;
            zoom = 1f;
        } catch (IOException e) {
            Log.e("PDFView", "page " + page, e);
            return;
        }
        if (scrollBar != null) {
            scrollBar.pageChanged(page, getPageCount());
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page, getPageCount());
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (swipeEnabled && Math.abs(dx) > Math.max(touchSlop, getWidth() / 5)
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    jumpTo(dx < 0 ? page + 1 : page - 1);
                } else if (Math.abs(dx) < touchSlop) {
                    long now = event.getEventTime();
                    if (doubleTapEnabled && now - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                        zoom = zoom > 1f ? 1f : 2f;
                        invalidate();
                        lastTapTime = 0;
                    } else {
                        lastTapTime = now;
                        performClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageBitmap == null || pageBitmap.isRecycled()) {
            return;
        }
        // Fits the page to the view, then zooms around the centre.
        float fit = Math.min((float) getWidth() / pageBitmap.getWidth(), (float) getHeight() / pageBitmap.getHeight());
        float w = pageBitmap.getWidth() * fit * zoom;
        float h = pageBitmap.getHeight() * fit * zoom;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        canvas.drawBitmap(pageBitmap, null, new RectF(left, top, left + w, top + h), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (document != null) {
            try {
                document.close();
            } catch (IOException ignored) {
            }
            document = null;
            renderer = null;
        }
    }

    public class Configurator {
        private final File file;
        private final Uri uri;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private boolean swipe, antialiasing, doubleTap;

        Configurator(File file, Uri uri) {
            this.file = file;
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator enableSwipe() {
            this.swipe = true;
            return this;
        }

        public Configurator enableAntialiasing() {
            this.antialiasing = true;
            return this;
        }

        public Configurator enableDoubletap() {
            this.doubleTap = true;
            return this;
        }

        /** Opens the document, shows the default page, then hands the listener a thumbnail. */
        public void load() {
            PDFView.this.onPageChangeListener = onPageChangeListener;
            swipeEnabled = swipe;
            doubleTapEnabled = doubleTap;
            paint.setAntiAlias(antialiasing);
            try {
                PDFBoxResourceLoader.init(getContext().getApplicationContext());
                if (file != null) {
                    document = PDDocument.load(file);
                } else {
                    InputStream in = getContext().getContentResolver().openInputStream(uri);
                    try {
                        document = PDDocument.load(in);
                    } finally {
                        in.close();
                    }
                }
                renderer = new PDFRenderer(document);
                jumpTo(defaultPage);
                if (onLoadCompleteListener != null) {
                    onLoadCompleteListener.onLoadComplete(renderer.renderImage(0, THUMBNAIL_SCALE));
                }
            } catch (IOException e) {
                Log.e("PDFView", "load", e);
            }
        }
    }
}
