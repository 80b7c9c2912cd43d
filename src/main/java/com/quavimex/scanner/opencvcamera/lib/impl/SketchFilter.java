/*
 * Sends a frame to the native stylization routine with one Ratio config that resets to 60. Its
 * scale factor of 0.4 is half the 0.8 set by the other filters here.
 */
package com.quavimex.scanner.opencvcamera.lib.impl;

import com.quavimex.scanner.opencvcamera.lib.Filter;
import com.quavimex.scanner.opencvcamera.lib.FilterType;
import com.quavimex.scanner.opencvcamera.lib.Native;

import org.opencv.core.Mat;

public class SketchFilter extends Filter {
    public SketchFilter(FilterType filterType){
        super(filterType);

        mFilterConfigs.add(new FilterConfig("Ratio"));
        mDefaultScaleFactor = 0.4;

        resetConfig();
    }

    @Override
    public void process(Mat src ,Mat dst) {
        // The 0 argument is fixed, so only Ratio changes the call.
        Native.stylization(src.getNativeObjAddr(), dst.getNativeObjAddr(), 0, mFilterConfigs.get(0).value);
    }

    @Override
    public void resetConfig() {
        mFilterConfigs.get(0).value = 60;
    }
}
