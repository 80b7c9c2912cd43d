package com.quavimex.scanner.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container for one scrolling child. A pull from the top reports the layout and
 * the direction TOP to its listener; finishRefresh stops the spinner.
 */
public class SwipyRefreshLayout extends SwipeRefreshLayout {
    public static final int TOP = 0;

    public interface OnSwipyRefreshListener {
        void onRefresh(SwipyRefreshLayout layout, int direction);
    }

    public SwipyRefreshLayout(Context context) {
        super(context);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnSwipyRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SwipyRefreshLayout.this, TOP);
            }
        });
    }

    public void finishRefresh() {
        setRefreshing(false);
    }
}
