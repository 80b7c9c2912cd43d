/*
 * Passes a frame and two configs, Size and Ratio, to the native pastel routine; resetConfig sets
 * them to 60 and 40.
 */
package com.quavimex.scanner.opencvcamera.lib.impl;

import com.quavimex.scanner.opencvcamera.lib.Filter;
import com.quavimex.scanner.opencvcamera.lib.FilterType;
import com.quavimex.scanner.opencvcamera.lib.Native;

import org.opencv.core.Mat;

public class PastelPaintFilter extends Filter {
    public PastelPaintFilter(FilterType filterType){
        super(filterType);

        mFilterConfigs.add(new FilterConfig("Size"));
        mFilterConfigs.add(new FilterConfig("Ratio"));
        mDefaultScaleFactor = 0.8;

        resetConfig();
    }

    @Override
    public void process(Mat src ,Mat dst) {
        // Index 0 is Size and 1 is Ratio, following the add order in the constructor.
        Native.pastel(src.getNativeObjAddr(), dst.getNativeObjAddr(), mFilterConfigs.get(0).value, mFilterConfigs.get(1).value);
    }

    @Override
    public void resetConfig() {
        mFilterConfigs.get(0).value = 60;
        mFilterConfigs.get(1).value = 40;
    }

}
