package com.quavimex.scanner.opencvcamera.lib;

import org.opencv.core.Mat;

import java.util.ArrayList;
import java.util.List;

/**
 * An image effect with its tunable settings.
 */
public abstract class Filter {

    /** One named setting of a filter. */
    public static class FilterConfig {
        public String name;
        public int value;

        public FilterConfig(String name) {
            this.name = name;
        }
    }

    protected FilterType mFilterType;
    protected List<FilterConfig> mFilterConfigs = new ArrayList<FilterConfig>();
    protected double mDefaultScaleFactor;

    public Filter(FilterType filterType) {
        mFilterType = filterType;
    }

    public abstract void process(Mat src, Mat dst);

    public abstract void resetConfig();
}
