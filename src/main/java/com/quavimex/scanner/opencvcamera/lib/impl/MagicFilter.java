/*
 * Runs one native style effect on a frame. It has a single tunable config, which resetConfig sets
 * to 70.
 */
package com.quavimex.scanner.opencvcamera.lib.impl;

import com.quavimex.scanner.opencvcamera.lib.Filter;
import com.quavimex.scanner.opencvcamera.lib.FilterType;
import com.quavimex.scanner.opencvcamera.lib.Native;

import org.opencv.core.Mat;

public class MagicFilter extends Filter {
    public MagicFilter(FilterType filterType){
        super(filterType);

        // The config must be added before resetConfig runs, since resetConfig writes index 0 of
        // the list.
        mFilterConfigs.add(new FilterConfig("ratio"));
        mDefaultScaleFactor = 0.8;

        resetConfig();
    }

    @Override
    public void process(Mat src ,Mat dst) {
        // The third argument is fixed at 0, so only the config value changes the call.
        Native.magicStyle(src.getNativeObjAddr(), dst.getNativeObjAddr(), 0, mFilterConfigs.get(0).value);
    }

    @Override
    public void resetConfig() {
        mFilterConfigs.get(0).value = 70;
    }
}
