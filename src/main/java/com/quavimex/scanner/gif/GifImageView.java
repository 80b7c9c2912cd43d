/*
 * An ImageView subclass that only adds the two-argument constructor used when inflating from
 * layout XML.
 */
package com.quavimex.scanner.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that shows a GifDrawable.
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
