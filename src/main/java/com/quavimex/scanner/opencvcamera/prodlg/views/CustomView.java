/*
 * Shows one bitmap from a list, stretched into a fixed square. showFrame records the index and
 * posts a message to the view's handler. The handler invalidates the view, and onDraw then paints
 * the chosen frame. The view always measures itself size by size.
 */
package com.quavimex.scanner.opencvcamera.prodlg.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

public class CustomView extends View {
    private List<Bitmap> frames;
    private RectF bounds;
    private int size;
    private int frameIndex = 0;

    public CustomView(Context context, int size, List<Bitmap> frames) {
        super(context);
        this.size = size;
        this.bounds = new RectF(0f, 0f, size, size);
        this.frames = frames;
    }

    /**
     * Created while the view is constructed, so messages are handled on the constructing thread's
     * Looper and showFrame may be called from other threads. The weak reference turns pending
     * messages into no-ops once the view is collected.
     */
    private Handler updateHandler = new CustomUpdateHandler(CustomView.this);

    public final void showFrame(int index) {
        frameIndex = index;
        updateHandler.sendEmptyMessage(0);
    }

    private static class CustomUpdateHandler extends Handler {
        WeakReference<CustomView> viewRef;

        public CustomUpdateHandler(CustomView view) {
            viewRef = new WeakReference<CustomView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomView view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d("23232", "draw");
        // The index set by showFrame must be valid for the list, or get throws.
        Bitmap bitmap = frames.get(frameIndex);
        // A null source rectangle draws the whole bitmap, scaled into bounds.
        canvas.drawBitmap(bitmap, null, bounds, null);
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        setMeasuredDimension(this.size, this.size);
    }
}
