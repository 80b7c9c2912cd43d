/*
 * Sends a frame to the native smoothing routine with no tunable configs, so both extra arguments
 * are fixed at 0 and resetConfig is empty.
 */
package com.quavimex.scanner.opencvcamera.lib.impl;

import com.quavimex.scanner.opencvcamera.lib.Filter;
import com.quavimex.scanner.opencvcamera.lib.FilterType;
import com.quavimex.scanner.opencvcamera.lib.Native;

import org.opencv.core.Mat;

public class SmoothFilter extends Filter {
    public SmoothFilter(FilterType filterType){
        super(filterType);

        mDefaultScaleFactor = 0.8;

        resetConfig();
    }

    @Override
    public void process(Mat src ,Mat dst) {
        Native.smoothnoiseFilter(src.getNativeObjAddr(), dst.getNativeObjAddr(), 0, 0);
    }

    @Override
    public void resetConfig(){}
}
