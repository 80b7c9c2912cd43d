/*
 * Adjusts a frame's hue, saturation and lightness through one native call, using three configs
 * that resetConfig sets back to 0.
 */
package com.quavimex.scanner.opencvcamera.lib.impl;

import com.quavimex.scanner.opencvcamera.lib.Filter;
import com.quavimex.scanner.opencvcamera.lib.FilterType;
import com.quavimex.scanner.opencvcamera.lib.Native;

import org.opencv.core.Mat;

public class NormalFilter extends Filter {
    public NormalFilter(FilterType filterType){
        super(filterType);

        // All three configs are added before resetConfig runs, because it writes indices 0 to 2
        // and would throw IndexOutOfBoundsException on a shorter list.
        mFilterConfigs.add(new FilterConfig("Hue"));
        mFilterConfigs.add(new FilterConfig("Saturation"));
        mFilterConfigs.add(new FilterConfig("Lightness"));
        mDefaultScaleFactor = 0.8;

        // Called last so every config starts from the values written in resetConfig.
        resetConfig();
    }

    @Override
    public void process(Mat src ,Mat dst) {
        // Index 0 is Hue, 1 is Saturation and 2 is Lightness, matching the add order in the
        // constructor.
        Native.normal(src.getNativeObjAddr(), dst.getNativeObjAddr(), mFilterConfigs.get(0).value, mFilterConfigs.get(1).value, mFilterConfigs.get(2).value);
    }

    @Override
    public void resetConfig() {
        mFilterConfigs.get(0).value = 0;
        mFilterConfigs.get(1).value = 0;
        mFilterConfigs.get(2).value = 0;
    }
}
