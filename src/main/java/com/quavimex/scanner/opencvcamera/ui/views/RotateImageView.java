package com.quavimex.scanner.opencvcamera.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button of the camera screen.
 */
public class RotateImageView extends ImageView {
    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
