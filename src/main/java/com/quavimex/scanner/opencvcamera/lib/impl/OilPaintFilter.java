/*
 * Passes a frame and two configs, Radius and Levels, to the native oil paint routine; resetConfig
 * sets them to 60 and 40.
 */
package com.quavimex.scanner.opencvcamera.lib.impl;

import com.quavimex.scanner.opencvcamera.lib.Filter;
import com.quavimex.scanner.opencvcamera.lib.FilterType;
import com.quavimex.scanner.opencvcamera.lib.Native;

import org.opencv.core.Mat;

public class OilPaintFilter extends Filter {
    public OilPaintFilter(FilterType filterType){
        super(filterType);

        mFilterConfigs.add(new FilterConfig("Radius"));
        mFilterConfigs.add(new FilterConfig("Levels"));
        mDefaultScaleFactor = 0.8;

        resetConfig();
    }

    @Override
    public void process(Mat src ,Mat dst) {
        // Index 0 is Radius and 1 is Levels, following the add order in the constructor.
        Native.oilPaintFilter(src.getNativeObjAddr(), dst.getNativeObjAddr(), mFilterConfigs.get(0).value, mFilterConfigs.get(1).value);
    }

    @Override
    public void resetConfig() {
        mFilterConfigs.get(0).value = 60;
        mFilterConfigs.get(1).value = 40;
    }
}
