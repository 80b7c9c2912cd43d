package com.quavimex.scanner.scanner.views;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.quavimex.scanner.R;
import com.quavimex.scanner.db.bean.OrderDb;
import com.quavimex.scanner.refreshlayout.SwipyRefreshLayout;
import com.quavimex.scanner.scanner.DbUtils;

/**
 * Base of the main screen's lists. The sort order of each list (DbUtils' codes 0..7) is kept in
 * the seeded order row: scans, PDFs and GIFs each in their own column. initView joins the list's
 * pull-to-refresh to the activity and shows the empty text while the list is empty.
 */
public abstract class BaseFragment extends Fragment {
    /** Column of the order row this list keeps its sort in: 0 scans, 1 PDFs, 2 GIFs. */
    protected int sortColumn = 0;

    public abstract void DoRefresh();

    public int GetSortType() {
        OrderDb order = DbUtils.getOrders(getActivity()).get(0);
        Integer sort = sortColumn == 1 ? order.getMPdfOder()
                : sortColumn == 2 ? order.getMGifOder() : order.getMScanOder();
        return sort == null ? 3 : sort;
    }

    public void SetSortType(int sort) {
        OrderDb order = DbUtils.getOrders(getActivity()).get(0);
        if (sortColumn == 1) {
            order.setMPdfOder(sort);
        } else if (sortColumn == 2) {
            order.setMGifOder(sort);
        } else {
            order.setMScanOder(sort);
        }
        DbUtils.saveOrder(getActivity(), order);
        DoRefresh();
    }

    public void initView(View layout) {
        SwipyRefreshLayout refreshLayout = (SwipyRefreshLayout) layout.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnSwipyRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayout refreshed, int direction) {
                DoRefresh();
                // The main screen (ScannerActivity.onRefresh) shows its ad and stops the spinner.
                ((SwipyRefreshLayout.OnSwipyRefreshListener) getActivity()).onRefresh(refreshed, direction);
            }
        });
        View empty = layout.findViewWithTag("empty");
        if (empty != null && refreshLayout.getChildCount() > 0) {
            for (int i = 0; i < refreshLayout.getChildCount(); i++) {
                if (refreshLayout.getChildAt(i) instanceof AdapterView) {
                    ((AdapterView<?>) refreshLayout.getChildAt(i)).setEmptyView(empty);
                }
            }
        }
    }
}
