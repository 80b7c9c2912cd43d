package com.quavimex.scanner.scanner.views;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of the photo preview: the picture fitted into the page. Pictures are edited in place
 * (crop, rotate, filters), so a page is loaded afresh each time, never from a cache.
 */
public class PhotoPreview extends ImageView {
    private static final DisplayImageOptions FRESH = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .build();

    public PhotoPreview(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Loads the picture at a file:// uri; the stamp is the time of the load. */
    public void loadImage(String uri, long stamp) {
        ImageLoader.getInstance().displayImage(uri, this, FRESH);
    }
}
