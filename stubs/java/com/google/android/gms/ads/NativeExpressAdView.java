/*
 * Stand-in for Google Mobile Ads' NativeExpressAdView. No ad network can be reached here, so a
 * load request ends, as the real view does when no ad is served, with onAdFailedToLoad(no fill)
 * on the main thread; the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    private AdListener adListener;
    private boolean loading = false;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Ends the view: a load still under way no longer reaches its listener. */
    public void destroy() {
        adListener = null;
    }
}
