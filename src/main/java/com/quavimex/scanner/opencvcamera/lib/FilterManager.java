package com.quavimex.scanner.opencvcamera.lib;

/**
 * The process's current filter and its scale factor.
 */
public class FilterManager {
    private static FilterManager instance;

    private FilterType currentFilter = FilterType.NORMAL;
    private double filterScaleFactor;

    public static synchronized FilterManager getInstance() {
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    public void setCurrentFilter(FilterType filterType) {
        currentFilter = filterType;
    }

    public void setFilterScaleFactor(double scaleFactor) {
        filterScaleFactor = scaleFactor;
    }
}
