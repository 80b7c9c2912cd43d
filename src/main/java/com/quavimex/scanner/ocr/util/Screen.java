/*
 * Locks an activity to the orientation it is currently shown in. It uses the display's rotation
 * together with its current width and height to choose portrait, landscape or one of their
 * reversed forms. The size comes from Display.getSize on newer API levels and from the older
 * getWidth/getHeight calls otherwise.
 */
package com.quavimex.scanner.ocr.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Surface;

/**
 * screen orientation setting
 */
public class Screen {

    public static class Orientation {
    }

    /**
     * Locks the activity to the orientation matching the current rotation and screen shape.
     */
    @SuppressLint("NewApi")
    public static void setScreenOrientation(Activity activity) {
        // get screen size through window manager
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width;
        int height;

        // auto switch according to build version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // getSize exists only from API 13, so older devices take the deprecated getters in the
            // else branch; this is why the NewApi lint warning is suppressed.
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }

        // The reported size already reflects rotation, so one shape means different things per
        // rotation. For example, a 1920x1080 report at ROTATION_90 breaks out to LANDSCAPE after
        // the switch, while a 1080x1920 report at ROTATION_90 gives REVERSE_PORTRAIT.
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                if (width <= height) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    return;
                }
                break;
            case Surface.ROTATION_180:
                if (height > width) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    return;
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                return;
            case Surface.ROTATION_270:
                if (width > height) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    return;
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            // ROTATION_0 lands here: a screen taller than it is wide locks to portrait, otherwise
            // it breaks to landscape.
            default:
                if (height > width) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                }
                break;
        }
        // Reached only through the breaks, from ROTATION_90 when width > height and from the
        // default case when width >= height.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
