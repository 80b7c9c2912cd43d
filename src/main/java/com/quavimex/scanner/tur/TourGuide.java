/*
 * A fluent setup (init, with, setPointer, setToolTip, setOverlay) comes first, then playOn. playOn
 * clears any earlier layer and adds one full-size FrameLayout to the activity's content view. It
 * places the dim view, a ring view and a text tip in that layer, using the target's position
 * relative to the content view, and adds each part only if it was set. The layer is the state
 * shared between playOn and cleanUp.
 */
package com.quavimex.scanner.tur;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Highlights one view at a time: playOn lays the overlay, a pointer over the view and the tool
 * tip over the activity's content; cleanUp removes them. None of them takes touches, so with the
 * Click technique the user taps the highlighted view itself to go on.
 */
public class TourGuide {

    public enum Technique {
        Click
    }

    private final Activity activity;
    private Technique technique = Technique.Click;
    private Pointer pointer;
    private ToolTip toolTip;
    private Overlay overlay;
    /**
     * The FrameLayout added by the last playOn, or null when nothing is shown.
     */
    private FrameLayout layer;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        this.technique = technique;
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        this.pointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    public TourGuide playOn(final View target) {
        // Clears an earlier step so only one layer sits over the content at a time.
        cleanUp();
        final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        layer = new FrameLayout(activity);
        // It is added after the existing children, so it draws above them.
        root.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int[] rootAt = new int[2];
        int[] at = new int[2];
        // Both positions are window coordinates; subtracting gives the target's offset inside the
        // content view, which the margins use. Example: content at (0, 80) and target at (40, 300)
        // give x 40, y 220.
        root.getLocationInWindow(rootAt);
        target.getLocationInWindow(at);
        int x = at[0] - rootAt[0];
        int y = at[1] - rootAt[1];
        if (overlay != null) {
            View dim = new View(activity);
            dim.setBackgroundColor(overlay.color);
            layer.addView(dim, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            if (overlay.enterAnimation != null) {
                dim.startAnimation(overlay.enterAnimation);
            }
        }
        if (pointer != null) {
            // The ring is a square the size of the target's shorter side, at least 24 px, centred
            // on the target. Example: a 200 by 60 target at (40, 220) gives size 60, left 40 + 100
            // - 30 = 110, top 220 + 30 - 30 = 220.
            int size = Math.max(24, Math.min(target.getWidth(), target.getHeight()));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.leftMargin = x + target.getWidth() / 2 - size / 2;
            lp.topMargin = y + target.getHeight() / 2 - size / 2;
            layer.addView(new PointerView(activity, pointer.color), lp);
        }
        if (toolTip != null) {
            TextView tip = new TextView(activity);
            tip.setText(toolTip.title + "\n" + toolTip.description);
            tip.setBackgroundColor(Color.WHITE);
            tip.setTextColor(Color.BLACK);
            tip.setPadding(16, 12, 16, 12);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int g = toolTip.gravity;
            // RIGHT starts the tip at the target's right edge. LEFT anchors the tip's right edge
            // to the target's left edge through a right margin of root width minus x. Any other
            // gravity lines it up with the target's left edge.
            if ((g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                lp.leftMargin = x + target.getWidth();
            } else if ((g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                lp.gravity = Gravity.RIGHT;
                lp.rightMargin = Math.max(0, root.getWidth() - x);
            } else {
                lp.leftMargin = x;
            }
            if ((g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                // The |= keeps a RIGHT set just above, so a top-left tip sits above and left of
                // the target. Example: root height 1000 and y 220 give a bottom margin of 780, so
                // the tip's bottom meets the target's top; Math.max keeps the margin at zero or
                // more.
                lp.gravity |= Gravity.BOTTOM;
                lp.bottomMargin = Math.max(0, root.getHeight() - y);
            } else if ((g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                lp.topMargin = y + target.getHeight();
            } else {
                lp.topMargin = y;
            }
            layer.addView(tip, lp);
        }
        return this;
    }

    public void cleanUp() {
        if (layer != null) {
            ViewGroup parent = (ViewGroup) layer.getParent();
            // The exit animation runs on the first child, which is the dim view when the overlay
            // was set before playOn.
            if (overlay != null && overlay.exitAnimation != null && layer.getChildCount() > 0) {
                layer.getChildAt(0).startAnimation(overlay.exitAnimation);
            }
            if (parent != null) {
                parent.removeView(layer);
            }
            // Nulled so that a second cleanUp, or the one at the start of playOn, does nothing.
            layer = null;
        }
    }

    private static class PointerView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PointerView(Context context, int color) {
            super(context);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The radius is half the width less 4 px, so the 6 px stroke, 3 px of which lies
            // outside the circle, stays inside the view.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - 4, paint);
        }
    }
}
